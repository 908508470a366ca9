/*
 * Creates a new module proxy on each call: type 1 gives native and type 0 gives remote.
 */
package com.samsung.android.bixbyvision.framework.module;

class BVModuleFactory {

    public BVModuleFactory() {}

    public static BVModuleProxy getProxy(int proxyType) {
        if (proxyType == 1)
            return new BVNativeModuleProxy();
        else if (proxyType == 0)
            return new BVRemoteModuleProxy();
        // Any other type returns null.
        return null;
    }
}
