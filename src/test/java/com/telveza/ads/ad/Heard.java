package com.telveza.ads.ad;

import java.lang.reflect.Proxy;
import java.util.List;

/** An adapter listener of the given interface keeping the calls it hears: "onAdLoaded", "onAdFailed:error". */
public class Heard {
    public static <T> T listener(Class<T> type, List<String> heard) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            // A call with two or more arguments is recorded with its second argument after a
            // colon.
            heard.add(method.getName() + (args.length > 1 ? ":" + args[1] : ""));
            // Returning null means the interface's methods must not return primitives.
            return null;
        }));
    }
}
