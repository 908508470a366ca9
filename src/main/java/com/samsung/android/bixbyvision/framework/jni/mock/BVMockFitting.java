/*
 * Fitting-mode mock that, one second after each process call, fills the shared buffer writer with
 * a fixed synthetic payload and then hands BVNativeProxy a parcel announcing one fitting-info
 * result for the request. The buffer writer comes from the mock passed to configure, which takes
 * it from BVMockNative.initialize, so configure must run after initialize or the runnable fails on
 * a null buffer. The payload is two ints, a zeroed byte block, four ints, count-prefixed float
 * arrays, five ints and a long, the same on every call.
 */
package com.samsung.android.bixbyvision.framework.jni.mock;

import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;

import com.samsung.android.bixbyvision.framework.jni.BVNativeProxy;
import com.samsung.android.sdk.bixbyvision.utils.constants.SbvConstants;
import com.samsung.android.sdk.bixbyvision.vision.SbvModuleRequest;
import com.samsung.android.sdk.bixbyvision.vision.ext.data.SbvFaceAlignmentInfo;
import com.samsung.android.sdk.bixbyvision.vision.utils.SbvLog;
import com.samsung.android.sdk.bixbyvision.vision.utils.SbvVisionCommonLibConstants;

class BVMockFitting extends BVMockNative {
    private static final String TAG = BVMockFitting.class.getSimpleName();

    public BVMockFitting() {
    }

    @Override
    public void configure(BVMockNative mock) {
        this.mHandler = mock.mHandler;
        this.mContext = mock.mContext;
        this.mIsDefaultVendorSelected = mock.mIsDefaultVendorSelected;
        this.mMockRoiId = mock.mMockRoiId;
        this.mBufferWriter = mock.mBufferWriter;
        this.mModeConfiguration = mock.mModeConfiguration;
    }

    @Override
    public void process(final int clientId, SbvModuleRequest request) {
        SbvLog.d(TAG, "process(JNI_MOCK) req : " + (request == null ? null : request.toString()));
        final String requestId = request != null ? request.getQueryId() : null;
        // Posts to a new main-looper handler rather than mHandler, so the result arrives on the
        // main thread and is not cleared by deInitialize's removeCallbacksAndMessages.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                SbvLog.d(TAG, "onProcessed(JNI_MOCK)");
                // Rewinding makes each result overwrite the previous one from offset 0 instead of
                // appending past it.
                if (mBufferWriter.position() != 0) {
                    mBufferWriter.position(0);
                }
                // From offset 0 the writes total 3110772 bytes (8 + 3110400 + 16 + 5 count ints ×
                // 4 + 75 floats × 4 + 20 + 8), so a buffer with less room throws
                // BufferOverflowException inside the runnable.
                byte[] data = new byte[3110400];
                mBufferWriter.putInt(1080);
                mBufferWriter.putInt(1920);
                mBufferWriter.put(data, 0, 3110400);
                mBufferWriter.putInt(3);
                mBufferWriter.putInt(0);
                mBufferWriter.putInt(0);
                mBufferWriter.putInt(1);
                // Each float array is preceded by its length as an int: 3 here, then 24, 16, 16
                // and 16.
                mBufferWriter.putInt(3);
                for (int i = 0; i < 3; i++) {
                    mBufferWriter.putFloat(0.0f);
                }
                mBufferWriter.putInt(24);
                for (int i = 0; i < 24; i++) {
                    mBufferWriter.putFloat(-80.6875f);
                }
                mBufferWriter.putInt(16);
                for (int i = 0; i < 16; i++) {
                    mBufferWriter.putFloat(-80.6875f);
                }
                mBufferWriter.putInt(16);
                mBufferWriter.putFloat(1.0f);
                mBufferWriter.putFloat(0.0f);
                mBufferWriter.putFloat(1.0f);
                mBufferWriter.putFloat(0.0f);
                mBufferWriter.putFloat(1.0f);
                mBufferWriter.putFloat(0.0f);
                mBufferWriter.putFloat(1.0f);
                mBufferWriter.putFloat(0.0f);
                mBufferWriter.putFloat(1.0f);
                mBufferWriter.putFloat(0.0f);
                mBufferWriter.putFloat(1.0f);
                mBufferWriter.putFloat(0.0f);
                mBufferWriter.putFloat(1.0f);
                mBufferWriter.putFloat(0.0f);
                mBufferWriter.putFloat(1.0f);
                mBufferWriter.putFloat(0.0f);
                mBufferWriter.putInt(16);
                mBufferWriter.putFloat(2.777f);
                mBufferWriter.putFloat(0.0f);
                mBufferWriter.putFloat(1.0f);
                mBufferWriter.putFloat(0.0f);
                mBufferWriter.putFloat(1.0f);
                mBufferWriter.putFloat(0.0f);
                mBufferWriter.putFloat(1.0f);
                mBufferWriter.putFloat(-1.0004f);
                mBufferWriter.putFloat(1.0f);
                mBufferWriter.putFloat(0.0f);
                mBufferWriter.putFloat(1.0f);
                mBufferWriter.putFloat(0.0f);
                mBufferWriter.putFloat(1.0f);
                mBufferWriter.putFloat(0.0f);
                mBufferWriter.putFloat(1.0f);
                mBufferWriter.putFloat(0.0f);
                mBufferWriter.putInt(1);
                mBufferWriter.putInt(240);
                mBufferWriter.putInt(953);
                mBufferWriter.putInt(-926);
                mBufferWriter.putInt(1639);
                mBufferWriter.putLong(1442308164);
                // requestId is null when process got no request; Parcel.writeString accepts null,
                // so the reader must allow it.
                Parcel parcel = Parcel.obtain();
                SbvFaceAlignmentInfo faceAlignmentInfo = new SbvFaceAlignmentInfo();
                parcel.writeString(requestId);
                parcel.writeInt(1);
                parcel.writeLong(1442308164);
                parcel.writeInt(SbvVisionCommonLibConstants.OUTPUT_TYPE_FITTING_INFO);
                parcel.writeInt(1);
                parcel.writeInt(SbvConstants.MODE_TYPE_FITTING);
                parcel.writeLong(1442308164);
                faceAlignmentInfo.writeToParcelInternal(parcel, 0);
                // Rewinding to 0 lets onProcessed read the fields from the start; otherwise reads
                // would begin after the written data.
                parcel.setDataPosition(0);
                BVNativeProxy.getInstance().onProcessed(clientId, parcel);
            }
        }, 1000);
    }
}
