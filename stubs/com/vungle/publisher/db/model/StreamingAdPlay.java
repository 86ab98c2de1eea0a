// Stand-in for Vungle's StreamingAdPlay (ad SDK, not rebuilt): the nested Factory its dagger factory builds.
package com.vungle.publisher.db.model;

public class StreamingAdPlay {
    public static class Factory {
    }
}
