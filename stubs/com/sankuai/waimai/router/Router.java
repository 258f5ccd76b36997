/*
 * Returns a service for an interface by taking the first implementation that ServiceLoader finds;
 * the key is ignored here, whereas WMRouter picks the implementation registered under that key.
 */
package com.sankuai.waimai.router;

import java.util.Iterator;
import java.util.ServiceLoader;

/**
 * Stand-in for WMRouter's Router (not served by a registry here): a service is the one
 * implementation of its interface named in META-INF/services.
 */
public final class Router {

    private Router() {
    }

    @SuppressWarnings("unchecked")
    public static <I, T extends I> T getService(Class<I> type, String key) {
        Iterator<I> services = ServiceLoader.load(type, type.getClassLoader()).iterator();
        return services.hasNext() ? (T) services.next() : null;
    }
}
