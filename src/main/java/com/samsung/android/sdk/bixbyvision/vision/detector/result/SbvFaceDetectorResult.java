/*
 * Wraps a face-detection payload as a result tagged with the face output type and a mode id. It is
 * parcelled as base-class fields followed by the face info, and the Parcel constructor reads them
 * back in that same order.
 */
package com.samsung.android.sdk.bixbyvision.vision.detector.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.sdk.bixbyvision.vision.data.SbvFaceInfo;
import com.samsung.android.sdk.bixbyvision.vision.utils.SbvVisionCommonLibConstants;

public class SbvFaceDetectorResult extends SbvObjectBaseResult implements Parcelable {

    public static final Creator<SbvFaceDetectorResult> CREATOR = new Creator<SbvFaceDetectorResult>() {
        @Override
        public SbvFaceDetectorResult createFromParcel(Parcel in) {
            return new SbvFaceDetectorResult(in);
        }

        @Override
        public SbvFaceDetectorResult[] newArray(int size) {
            return new SbvFaceDetectorResult[size];
        }
    };

    /**
     * Protected, so subclasses can read or replace the payload directly.
     */
    protected SbvFaceInfo mInfo;

    public SbvFaceDetectorResult(int modeId, SbvFaceInfo info) {
        mResultType = SbvVisionCommonLibConstants.OUTPUT_TYPE_FACE_INFO;
        mInfo = info;
        mModeId = modeId;
    }

    public SbvFaceDetectorResult(Parcel in) {
        super(in);
        // Comes after super(in) so reading matches writeToParcel, which writes base fields before
        // the payload.
        mInfo = in.readParcelable(SbvFaceDetectorResult.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public SbvFaceInfo getInfo() {
        return mInfo;
    }


    @Override
    public void setApiVersion(int apiVersion) {
        super.setApiVersion(apiVersion);
        if (mInfo != null) {
            mInfo.setApiVersion(apiVersion);
        }
    }

    @Override
    public String toString() {
        return "SbvFaceDetectorResult{" +
               "mModeId=" + mModeId +
               "mResultType=" + mResultType +
               ", mTimeStamp=" + mTimeStamp +
               ", mFaceInfo=" + mInfo +
               '}';
    }


    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // Must stay after the base write so the order matches the Parcel constructor.
        out.writeParcelable(mInfo, flags);
    }
}
