/*
 * Receives initialize, process, deinitialize and error results tagged with a client id; errors
 * also carry operation, error code and query id.
 */
package com.samsung.android.bixbyvision.framework.module;

import com.samsung.android.sdk.bixbyvision.vision.SbvModuleResponse;

public interface IBVModuleCallback {
    void onInitialized(int clientId);
    void onProcessed(int clientId, SbvModuleResponse response);
    void onDeinitialized(int clientId);
    void onError(int clientId, int operationCode, int errorCode, String queryId);
}
