/*
 * Carries lifecycle events keyed by module id instead of client id; errors carry the operation,
 * error code and query id.
 */
package com.samsung.android.bixbyvision.framework.module;

import com.samsung.android.sdk.bixbyvision.vision.SbvModuleResponse;

public interface IBVModuleProxyCallback {
    void onInitialized(int moduleId);
    void onProcessed(int moduleId, SbvModuleResponse response);
    void onDeinitialized(int moduleId);
    void onError(int moduleId, int operationCode, int errorCode, String queryId);
}
