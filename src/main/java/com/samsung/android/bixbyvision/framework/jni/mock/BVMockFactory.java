/*
 * Chooses which mock stands in for the native layer from the requested mode ids. It returns a lens
 * mock for the listed detection modes and text, a beauty or fitting mock for those two modes, and
 * null otherwise.
 */
package com.samsung.android.bixbyvision.framework.jni.mock;

import com.samsung.android.sdk.bixbyvision.utils.constants.SbvConstants;
import com.samsung.android.sdk.bixbyvision.vision.utils.SbvLog;

import java.util.ArrayList;

public class BVMockFactory {
    private static final String TAG = BVMockFactory.class.getSimpleName();

    /**
     * modeIds must not be null; an empty list or an unlisted first mode yields null, the latter
     * with a debug log.
     */
    public static BVMockNative getMock(ArrayList<Integer> modeIds) {
        if (!modeIds.isEmpty()) {
            // Only the first id counts: [BEAUTY, TEXT] gives a BVMockBeauty.
            int modeId = modeIds.get(0);
            switch (modeId) {
                case SbvConstants.MODE_TYPE_SHOPPING:
                case SbvConstants.MODE_TYPE_WINE:
                case SbvConstants.MODE_TYPE_BARCODE:
                case SbvConstants.MODE_TYPE_FOOD:
                case SbvConstants.MODE_TYPE_CAR:
                case SbvConstants.MODE_TYPE_POSTER:
                    return new BVMockLens();
                case SbvConstants.MODE_TYPE_BEAUTY:
                    return new BVMockBeauty();
                case SbvConstants.MODE_TYPE_TEXT:
                    return new BVMockLens();
                case SbvConstants.MODE_TYPE_FITTING:
                    return new BVMockFitting();
                default:
                    SbvLog.d(TAG, "modeId implementation not added yet!");
                    break;
            }
        }
        return null;
    }
}
