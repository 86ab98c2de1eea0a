// Stand-in for Smaato's AdDownloaderInterface (ad network SDK, not rebuilt): what downloaded a banner.
package com.smaato.soma;

public interface AdDownloaderInterface {
}
