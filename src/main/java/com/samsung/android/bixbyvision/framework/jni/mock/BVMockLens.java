/*
 * Lens-mode mock that answers each process call after one second with a fixed generic-info result,
 * built as a parcel on the main looper and passed to BVNativeProxy.onProcessed with the request's
 * query id.
 */
package com.samsung.android.bixbyvision.framework.jni.mock;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;

import com.samsung.android.bixbyvision.framework.jni.BVNativeProxy;
import com.samsung.android.sdk.bixbyvision.vision.SbvModuleRequest;
import com.samsung.android.sdk.bixbyvision.vision.utils.SbvLog;
import com.samsung.android.sdk.bixbyvision.vision.utils.SbvVisionCommonLibConstants;

public class BVMockLens extends BVMockNative {
    private static final String TAG = "BVMockLens";

    @Override
    public void configure(BVMockNative mock) {
        this.mHandler = mock.mHandler;
        this.mContext = mock.mContext;
        this.mIsDefaultVendorSelected = mock.mIsDefaultVendorSelected;
        this.mMockRoiId = mock.mMockRoiId;
        this.mModeConfiguration = mock.mModeConfiguration;
    }

    @Override
    public void process(final int clientId, SbvModuleRequest request) {
        SbvLog.d(TAG, "process(JNI_MOCK) req : " + (request == null ? null : request.toString()));
        final String requestId = request != null ? request.getQueryId() : null;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                SbvLog.d(TAG, "onProcessed(JNI_MOCK)");
                // Fields in write order: query id, 1, timestamp, generic-info output type, 1,
                // timestamp, 1, a 100-byte zeroed array and the rectangle (100, 100) to (500,
                // 500); the reader must consume them in this order.
                Parcel data = Parcel.obtain();
                data.writeString(requestId);
                data.writeInt(1);
                data.writeLong(1442308164);
                data.writeInt(SbvVisionCommonLibConstants.OUTPUT_TYPE_GENERIC_INFO);
                data.writeInt(1);
                data.writeLong(1442308164);
                data.writeInt(1);
                data.writeByteArray(new byte[100]);
                data.writeParcelable(new Rect(100, 100, 500, 500), 0);
                data.setDataPosition(0);
                BVNativeProxy.getInstance().onProcessed(clientId, data);
            }
        }, 1000);
    }
}
