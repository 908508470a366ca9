/*
 * Wraps a depth-map payload as a result tagged with the depth output type and a mode id. It is
 * parcelled as base-class fields followed by the single depth info. getDepthMap and toString read
 * through the wrapped depth info rather than holding their own copy of the map.
 */
package com.samsung.android.sdk.bixbyvision.vision.detector.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.sdk.bixbyvision.vision.data.SbvDepthInfo;
import com.samsung.android.sdk.bixbyvision.vision.utils.SbvVisionCommonLibConstants;

public class SbvDepthMapDetectorResult extends SbvObjectBaseResult implements Parcelable {

    public static final Creator<SbvDepthMapDetectorResult> CREATOR = new Creator<SbvDepthMapDetectorResult>() {
        @Override
        public SbvDepthMapDetectorResult createFromParcel(Parcel in) {
            return new SbvDepthMapDetectorResult(in);
        }

        @Override
        public SbvDepthMapDetectorResult[] newArray(int size) {
            return new SbvDepthMapDetectorResult[size];
        }
    };

    private SbvDepthInfo mDepthMapInfo;

    public SbvDepthMapDetectorResult(int modeId, SbvDepthInfo depthMapInfo) {
        mResultType = SbvVisionCommonLibConstants.OUTPUT_TYPE_DEPTH_INFO;
        mModeId = modeId;
        this.mDepthMapInfo = depthMapInfo;
    }

    public SbvDepthMapDetectorResult(Parcel in) {
        super(in);
        // Read after super(in) to mirror writeToParcel. A null written there reads back as null.
        mDepthMapInfo = in.readParcelable(SbvDepthInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public SbvDepthInfo getDepthInfo() {
        return mDepthMapInfo;
    }

    /**
     * Delegates to the depth info, so a depth info must be present. It returns whatever array that
     * object holds.
     */
    public byte[] getDepthMap() {
        return mDepthMapInfo.getDepthMap();
    }

    @Override
    public void setApiVersion(int apiVersion) {
        super.setApiVersion(apiVersion);
        if (mDepthMapInfo != null) {
            mDepthMapInfo.setApiVersion(apiVersion);
        }
    }

    @Override
    public String toString() {
        // Like getDepthMap, this expects a depth info to be present. A non-empty map is shown by
        // its length, so a 307200-byte map prints mDepthMap=307200; a null or empty map is printed
        // as the array value itself. The low-textured plane list is reported only by its size.
        byte[] depthMap = mDepthMapInfo.getDepthMap();

        return "SbvDepthMapDetectorResult{" +
               "mDepthMap=" + ((depthMap != null && depthMap.length > 0) ? depthMap.length : depthMap) +
               ", mLowTexturedPlanes=" + mDepthMapInfo.getLowTexturedPlanes().size() +
               '}';
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);

        out.writeParcelable(mDepthMapInfo, flags);
    }
}
