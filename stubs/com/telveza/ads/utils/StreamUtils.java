// Stand-in for the ad SDK's StreamUtils (not rebuilt): closes a stream quietly.
package com.telveza.ads.utils;

import java.io.Closeable;
import java.io.IOException;

public class StreamUtils {
    public static void closeQuietly(Closeable stream) {
        if (stream == null) return;
        try {
            stream.close();
        } catch (IOException e) {
            Logger.log("StreamUtils", e);
        }
    }
}
