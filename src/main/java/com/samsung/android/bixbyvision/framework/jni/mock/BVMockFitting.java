package com.samsung.android.bixbyvision.framework.jni.mock;

import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;

import com.samsung.android.bixbyvision.framework.jni.BVNativeProxy;
import com.samsung.android.sdk.bixbyvision.vision.SbvModuleRequest;
import com.samsung.android.sdk.bixbyvision.vision.ext.data.SbvFaceAlignmentInfo;
import com.samsung.android.sdk.bixbyvision.vision.utils.SbvLog;

import java.nio.Buffer;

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
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                SbvLog.d(BVMockFitting.TAG, "onProcessed(JNI_MOCK)");
                if (BVMockFitting.this.mBufferWriter.position() != 0) {
                    ((Buffer) BVMockFitting.this.mBufferWriter).position(0);
                }
                byte[] data = new byte[3110400];
                BVMockFitting.this.mBufferWriter.putInt(1080);
                BVMockFitting.this.mBufferWriter.putInt(1920);
                BVMockFitting.this.mBufferWriter.put(data, 0, 3110400);
                BVMockFitting.this.mBufferWriter.putInt(3);
                BVMockFitting.this.mBufferWriter.putInt(0);
                BVMockFitting.this.mBufferWriter.putInt(0);
                BVMockFitting.this.mBufferWriter.putInt(1);
                BVMockFitting.this.mBufferWriter.putInt(3);
                for (int i = 0; i < 3; i++) {
                    BVMockFitting.this.mBufferWriter.putFloat(0.0f);
                }
                BVMockFitting.this.mBufferWriter.putInt(24);
                for (int i2 = 0; i2 < 24; i2++) {
                    BVMockFitting.this.mBufferWriter.putFloat(-80.6875f);
                }
                BVMockFitting.this.mBufferWriter.putInt(16);
                for (int i3 = 0; i3 < 16; i3++) {
                    BVMockFitting.this.mBufferWriter.putFloat(-80.6875f);
                }
                BVMockFitting.this.mBufferWriter.putInt(16);
                BVMockFitting.this.mBufferWriter.putFloat(1.0f);
                BVMockFitting.this.mBufferWriter.putFloat(0.0f);
                BVMockFitting.this.mBufferWriter.putFloat(1.0f);
                BVMockFitting.this.mBufferWriter.putFloat(0.0f);
                BVMockFitting.this.mBufferWriter.putFloat(1.0f);
                BVMockFitting.this.mBufferWriter.putFloat(0.0f);
                BVMockFitting.this.mBufferWriter.putFloat(1.0f);
                BVMockFitting.this.mBufferWriter.putFloat(0.0f);
                BVMockFitting.this.mBufferWriter.putFloat(1.0f);
                BVMockFitting.this.mBufferWriter.putFloat(0.0f);
                BVMockFitting.this.mBufferWriter.putFloat(1.0f);
                BVMockFitting.this.mBufferWriter.putFloat(0.0f);
                BVMockFitting.this.mBufferWriter.putFloat(1.0f);
                BVMockFitting.this.mBufferWriter.putFloat(0.0f);
                BVMockFitting.this.mBufferWriter.putFloat(1.0f);
                BVMockFitting.this.mBufferWriter.putFloat(0.0f);
                BVMockFitting.this.mBufferWriter.putInt(16);
                BVMockFitting.this.mBufferWriter.putFloat(2.777f);
                BVMockFitting.this.mBufferWriter.putFloat(0.0f);
                BVMockFitting.this.mBufferWriter.putFloat(1.0f);
                BVMockFitting.this.mBufferWriter.putFloat(0.0f);
                BVMockFitting.this.mBufferWriter.putFloat(1.0f);
                BVMockFitting.this.mBufferWriter.putFloat(0.0f);
                BVMockFitting.this.mBufferWriter.putFloat(1.0f);
                BVMockFitting.this.mBufferWriter.putFloat(-1.0004f);
                BVMockFitting.this.mBufferWriter.putFloat(1.0f);
                BVMockFitting.this.mBufferWriter.putFloat(0.0f);
                BVMockFitting.this.mBufferWriter.putFloat(1.0f);
                BVMockFitting.this.mBufferWriter.putFloat(0.0f);
                BVMockFitting.this.mBufferWriter.putFloat(1.0f);
                BVMockFitting.this.mBufferWriter.putFloat(0.0f);
                BVMockFitting.this.mBufferWriter.putFloat(1.0f);
                BVMockFitting.this.mBufferWriter.putFloat(0.0f);
                BVMockFitting.this.mBufferWriter.putInt(1);
                BVMockFitting.this.mBufferWriter.putInt(240);
                BVMockFitting.this.mBufferWriter.putInt(953);
                BVMockFitting.this.mBufferWriter.putInt(-926);
                BVMockFitting.this.mBufferWriter.putInt(1639);
                BVMockFitting.this.mBufferWriter.putLong(1442308164);
                Parcel data2 = Parcel.obtain();
                SbvFaceAlignmentInfo mfKeypoint = new SbvFaceAlignmentInfo();
                data2.writeString(requestId);
                data2.writeInt(1);
                data2.writeLong(1442308164);
                data2.writeInt(17);
                data2.writeInt(1);
                data2.writeInt(17);
                data2.writeLong(1442308164);
                mfKeypoint.writeToParcelInternal(data2, 0);
                data2.setDataPosition(0);
                BVNativeProxy.getInstance().onProcessed(clientId, data2);
            }
        }, 1000);
    }
}
