package com.samsung.android.bixbyvision.framework.module;

import com.samsung.android.sdk.bixbyvision.vision.SbvModuleResponse;

public interface IBVModuleProxyCallback {
    void onInitialized(int cid);
    void onProcessed(int cid, SbvModuleResponse bxbVisionResult);
    void onDeinitialized(int cid);
    void onError(int cid,int operationCode, int errorCode, String queryID);
}
