/*
 * Drives the native engine for one client: each call checks the lifecycle state, then forwards to
 * the BVNativeProxy singleton keyed by mClientId, so registerCallback must have set the client id
 * first. initialize registers this object as the engine's callback for the client before posting
 * the timeout and calling the engine, so a reply has somewhere to land. onDeinitialized drops that
 * registration before the base class resets the state.
 */
package com.samsung.android.bixbyvision.framework.module;

import com.samsung.android.bixbyvision.framework.jni.BVNativeProxy;
import com.samsung.android.sdk.bixbyvision.utils.constants.SbvConstants;
import com.samsung.android.sdk.bixbyvision.vision.SbvModuleConfig;
import com.samsung.android.sdk.bixbyvision.vision.SbvModuleRequest;
import com.samsung.android.sdk.bixbyvision.vision.utils.SbvLog;

/**
 * Module proxy of the native engine: drives {@link BVNativeProxy} for its client, which delivers
 * the results back on the vision handler through {@link IBVModuleChildProxyCallback}.
 */
class BVNativeModuleProxy extends BVModuleProxy implements IBVModuleChildProxyCallback {
    private static final String TAG = BVNativeModuleProxy.class.getSimpleName();

    public BVNativeModuleProxy() {
        mProxyType = 1;
    }

    @Override
    public void initialize(SbvModuleConfig config) {
        // Initialisation is only accepted when deinitialised; otherwise the client gets an
        // invalid-state error and nothing changes.
        if (mState != 6) {
            SbvLog.e(TAG, "failed to initialize! invalid state: " + stateType.get(mState));
            onError(SbvConstants.OPERATION_INITIALIZE, SbvConstants.ERROR_CODE_INVALID_STATE, null);
            return;
        }
        mModuleConfig = config;
        mState = 1;
        BVNativeProxy.getInstance().registerModuleCallback(mClientId, this);
        postTimeOutRunnable();
        BVNativeProxy.getInstance().initialize(mClientId, config);
    }

    @Override
    public void process(SbvModuleRequest request) {
        // Outside states 2 to 4 a request is only logged and no error reaches the client. No
        // per-request timeout is posted here.
        if (!isInitialised()) {
            SbvLog.w(TAG, "client<" + mClientId + "> failed to process! invalid state: " + stateType.get(mState));
            return;
        }
        BVNativeProxy.getInstance().process(mClientId, request);
    }

    @Override
    public void deInitialize() {
        if (!isInitialised()) {
            SbvLog.e(TAG, "failed to deInitialize! invalid state: " + stateType.get(mState));
            onError(SbvConstants.OPERATION_DEINITIALIZE, SbvConstants.ERROR_CODE_INVALID_STATE, null);
            return;
        }
        // The state is set to 5 before postTimeOutRunnable so that the deinit delay is chosen.
        mState = 5;
        postTimeOutRunnable();
        BVNativeProxy.getInstance().deInitialize(mClientId);
    }

    @Override
    public void onDeinitialized() {
        // Runs both on an engine reply and on a deinit timeout, since the base timeout calls
        // handleonDeinitialized, so the registration is dropped either way.
        BVNativeProxy.getInstance().unregisterModuleCallback(mClientId);
        super.onDeinitialized();
    }
}
