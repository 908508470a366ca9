/*
 * Declares the per-client callbacks for operation outcomes: configuration, pause, resume, release,
 * property set, preview rendering change, screen capture and errors, each keyed by the int client
 * id passed first.
 */
package com.samsung.android.bixbyvision.framework.jni;

import com.samsung.android.sdk.bixbyvision.vision.SbvClientConfig;
import com.samsung.android.sdk.bixbyvision.vision.result.SbvCaptureResult;

public interface IBVNativeProxyCallback {
    public void onConfigured(int clientId, SbvClientConfig clientConfig);

    public void onError(int clientId, int operationCode, int errorCode);

    public void onPaused(int clientId);

    public void onPreviewRenderingStatusChanged(int clientId, boolean isRendering);

    public void onPropertySet(int clientId, int key, boolean status);

    public void onReleased(int clientId, boolean result);

    public void onResumed(int clientId);

    public void onScreenCaptured(int clientId, int captureMode, SbvCaptureResult captureResult);
}
