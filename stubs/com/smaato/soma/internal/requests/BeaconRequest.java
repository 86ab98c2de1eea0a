// Stand-in for Smaato's BeaconRequest (ad network SDK, not rebuilt): the SDK's copy reports beacons for packageName.
package com.smaato.soma.internal.requests;

public class BeaconRequest {
    public static String packageName;
}
