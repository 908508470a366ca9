/*
 * Beauty-mode mock that inherits every lifecycle callback from the base mock and produces no
 * processing results.
 */
package com.samsung.android.bixbyvision.framework.jni.mock;

import com.samsung.android.sdk.bixbyvision.vision.SbvModuleRequest;

public class BVMockBeauty extends BVMockNative {
    private static final String TAG = "BVMockBeauty";

    /**
     * Copies the shared state except the buffer writer, which this mock never uses.
     */
    @Override
    public void configure(BVMockNative mock) {
        this.mHandler = mock.mHandler;
        this.mContext = mock.mContext;
        this.mIsDefaultVendorSelected = mock.mIsDefaultVendorSelected;
        this.mMockRoiId = mock.mMockRoiId;
        this.mModeConfiguration = mock.mModeConfiguration;
    }

    @Override
    public void process(int clientId, SbvModuleRequest request) {
    }
}
