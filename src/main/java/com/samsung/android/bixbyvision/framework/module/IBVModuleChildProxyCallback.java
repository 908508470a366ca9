/*
 * Carries the same four lifecycle events with no id; errors carry the operation code, error code
 * and query id.
 */
package com.samsung.android.bixbyvision.framework.module;

import com.samsung.android.sdk.bixbyvision.vision.SbvModuleResponse;

public interface IBVModuleChildProxyCallback {
    void onInitialized();
    void onProcessed(SbvModuleResponse response);
    void onDeinitialized();
    void onError(int operationCode, int errorCode, String queryId);
}
