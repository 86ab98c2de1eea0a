// Stand-in for the ad SDK's ServerHost (ad service, not rebuilt): the ad server's host, from the system
// property telveza.server.host.
package com.telveza.ads.net;

public class ServerHost {
    public static String getHost() {
        return System.getProperty("telveza.server.host", "telveza.example");
    }
}
