/*
 * Stands in for the native vision layer. Each lifecycle call returns at once and later invokes the
 * matching BVNativeProxy callback from a runnable posted on mHandler: after 250 ms for initialize,
 * configure and release(clientId), and after 100 ms for capture, deinitialize, pause, resume and
 * preview-rendering changes. configure(Context, Handler) must come first, because every posting
 * method dereferences mHandler and getByteArray dereferences mContext. initialize also records the
 * vendor flag, buffer writer and mode configuration, which subclasses pick up through
 * configure(BVMockNative); process and configure(BVMockNative) do nothing here.
 */
package com.samsung.android.bixbyvision.framework.jni.mock;

import android.content.Context;
import android.os.Handler;
import android.view.Surface;

import com.samsung.android.bixbyvision.framework.jni.BVNativeProxy;
import com.samsung.android.sdk.bixbyvision.vision.SbvClientConfig;
import com.samsung.android.sdk.bixbyvision.vision.SbvModuleConfig;
import com.samsung.android.sdk.bixbyvision.vision.SbvModuleRequest;
import com.samsung.android.sdk.bixbyvision.vision.SbvProperty;
import com.samsung.android.sdk.bixbyvision.vision.config.SbvSourceConfig;
import com.samsung.android.sdk.bixbyvision.vision.result.SbvCaptureResult;
import com.samsung.android.sdk.bixbyvision.vision.utils.SbvLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public class BVMockNative {
    private static final String TAG = BVMockNative.class.getSimpleName();
    /**
     * Taken from the module config in initialize and shared with the fitting mock, which writes
     * its results into it.
     */
    protected ByteBuffer mBufferWriter;
    protected Context mContext;
    protected Handler mHandler;
    /**
     * True only when both class name and package name are null or empty; for example className ""
     * with packageName null gives true.
     */
    protected boolean mIsDefaultVendorSelected;
    protected int mMockRoiId;
    protected String mModeConfiguration;

    public void configure(Context context, Handler handler) {
        this.mContext = context;
        this.mHandler = handler;
    }

    /**
     * Empty here; subclasses override it to copy this object's state into themselves.
     */
    public void configure(BVMockNative mock) {
    }

    /**
     * After this, any method that posts through mHandler throws NullPointerException until
     * configure(Context, Handler) runs again.
     */
    public void release() {
        this.mContext = null;
        this.mHandler = null;
    }

    public void release(final int clientId) {
        this.mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SbvLog.d(TAG, "onReleased(JNI_MOCK)");
                BVNativeProxy.getInstance().onReleased(clientId, true);
            }
        }, 250);
    }

    public void configure(final int clientId, final SbvSourceConfig config) {
        this.mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SbvLog.d(TAG, "onConfigured(JNI_MOCK)");
                SbvClientConfig clientConfig = new SbvClientConfig();
                // The source type is read but not used, and the reported client config is always a
                // fresh default SbvClientConfig; a null config throws inside the runnable.
                config.getSourceType();
                BVNativeProxy.getInstance().onConfigured(clientId, clientConfig);
            }
        }, 250);
    }

    public void captureScreen(final int clientId, final int options, final byte[] buffer) {
        this.mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SbvLog.d(TAG, "onScreenCaptured(JNI_MOCK)");
                SbvCaptureResult result = new SbvCaptureResult();
                result.setFormat(SbvCaptureResult.FORMAT_JPEG);
                // Without a caller buffer the JPEG comes from the bundled asset, and it is null if
                // that read fails.
                if (buffer != null) {
                    result.setJpeg(buffer);
                } else {
                    result.setJpeg(getByteArray("shopping_sample_1.jpg"));
                }
                BVNativeProxy.getInstance().onScreenCaptured(clientId, options, result);
            }
        }, 100);
    }

    /**
     * Returns 0 at once. When the runnable fires it first drops every message still queued on
     * mHandler; for example, a configure posted 50 ms earlier with its 250 ms delay never reports.
     */
    public int deInitialize(final int clientId) {
        this.mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mHandler.removeCallbacksAndMessages(null);
                SbvLog.d(TAG, "onDeinitialized(JNI_MOCK)");
                BVNativeProxy.getInstance().onDeinitialized(clientId);
            }
        }, 100);
        return 0;
    }

    /**
     * Reads the asset in 102400-byte chunks until read returns -1 and returns the joined bytes, or
     * null on IOException; an empty asset yields an empty array.
     */
    public byte[] getByteArray(String fileName) {
        SbvLog.v(TAG, "getByteArray(): " + fileName);
        try (InputStream is = this.mContext.getAssets().open(fileName)) {
            byte[] buffer = new byte[102400];
            try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
                while (true) {
                    int read = is.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    baos.write(buffer, 0, read);
                }
                is.close();
                SbvLog.i(TAG, "getByteArray(): " + baos.size());
                return baos.toByteArray();
            }
        } catch (IOException e) {
            SbvLog.e(TAG, "getByteArray(), IOException! " + e.getMessage());
            return null;
        }
    }

    public int initialize(final int clientId, final SbvModuleConfig config) {
        this.mIsDefaultVendorSelected = (config.getClassName() == null || config.getClassName().isEmpty()) && (config.getPackageName() == null || config.getPackageName().isEmpty());
        // config must not be null, as its fields are read before anything is posted.
        this.mBufferWriter = config.getBufferWriter();
        this.mModeConfiguration = config.getModeConfiguration();
        this.mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SbvLog.d(TAG, "onInitialized(JNI_MOCK) config: " + config.toString() + " modeConfiguration : " + mModeConfiguration);
                BVNativeProxy.getInstance().onInitialized(clientId);
            }
        }, 250);
        return 0;
    }

    public void pause(final int clientId) {
        this.mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BVNativeProxy.getInstance().onPaused(clientId);
            }
        }, 100);
    }

    public void pausePreviewRendering(final int clientId) {
        this.mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SbvLog.d(TAG, "onPreviewRenderingStatusChanged(JNI_MOCK)");
                BVNativeProxy.getInstance().onPreviewRenderingStatusChanged(clientId, false);
            }
        }, 100);
    }

    public void process(int clientId, SbvModuleRequest request) {
    }

    public void recycle() {
        SbvLog.d(TAG, "mock recycle()!");
    }

    public void resume(final int clientId, Surface surface) {
        this.mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BVNativeProxy.getInstance().onResumed(clientId);
            }
        }, 100);
    }

    public void resumePreviewRendering(final int clientId) {
        this.mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SbvLog.d(TAG, "onPreviewRenderingStatusChanged(JNI_MOCK)");
                BVNativeProxy.getInstance().onPreviewRenderingStatusChanged(clientId, true);
            }
        }, 100);
    }

    /**
     * Only logs each property value after 100 ms; no BVNativeProxy callback is made for
     * properties.
     */
    public void setProperties(final int clientId, final List<SbvProperty> properties) {
        this.mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (properties != null && !properties.isEmpty()) {
                    for (int i = 0; i < properties.size(); i++) {
                        SbvLog.d(TAG, "property value :  " + properties.get(i).getValue());
                    }
                }
            }
        }, 100);
    }
}
