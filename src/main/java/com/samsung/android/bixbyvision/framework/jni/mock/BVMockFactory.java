package com.samsung.android.bixbyvision.framework.jni.mock;

import com.samsung.android.sdk.bixbyvision.vision.utils.SbvLog;

import java.util.ArrayList;

public class BVMockFactory {
    private static final String TAG = BVMockFactory.class.getSimpleName();

    public static BVMockNative getMock(ArrayList<Integer> moduleIds) {
        if (!moduleIds.isEmpty()) {
            int moduleId = ((Integer) moduleIds.get(0)).intValue();
            switch (moduleId) {
                case 1:
                case 2:
                case 3:
                case 6:
                case 19:
                case 20:
                    return new BVMockLens();
                case 7:
                    return new BVMockBeauty();
                case 9:
                    return new BVMockLens();
                case 17:
                    return new BVMockFitting();
                default:
                    SbvLog.d(TAG, "modeId implementation not added yet!");
                    break;
            }
        }
        return null;
    }
}
