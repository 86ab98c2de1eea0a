// Stand-in for Vungle's ProtocolHttpGateway (ad SDK, not rebuilt): the nested listener its dagger factory builds.
package com.vungle.publisher.protocol;

public class ProtocolHttpGateway {
    public static class PrepareLocalAdEventListener {
    }
}
