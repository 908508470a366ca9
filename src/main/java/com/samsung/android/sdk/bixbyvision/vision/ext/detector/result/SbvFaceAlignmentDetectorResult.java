/*
 * A parcelable detector result that carries one face alignment info object, tagged with the
 * fitting-info result type and a mode id. writeToParcel writes the base fields through super and
 * then the info, and the Parcel constructor reads them back in the same order, so the two must
 * change together. setApiVersion passes the version on to the info so that the nested object
 * follows it.
 */
package com.samsung.android.sdk.bixbyvision.vision.ext.detector.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.sdk.bixbyvision.vision.detector.result.SbvObjectBaseResult;
import com.samsung.android.sdk.bixbyvision.vision.ext.data.SbvFaceAlignmentInfo;
import com.samsung.android.sdk.bixbyvision.vision.utils.SbvVisionCommonLibConstants;

public class SbvFaceAlignmentDetectorResult extends SbvObjectBaseResult implements Parcelable {

    public static final Creator<SbvFaceAlignmentDetectorResult> CREATOR = new Creator<SbvFaceAlignmentDetectorResult>() {
        @Override
        public SbvFaceAlignmentDetectorResult createFromParcel(Parcel in) {
            return new SbvFaceAlignmentDetectorResult(in);
        }

        @Override
        public SbvFaceAlignmentDetectorResult[] newArray(int size) {
            return new SbvFaceAlignmentDetectorResult[size];
        }
    };

    private SbvFaceAlignmentInfo mInfo;

    public SbvFaceAlignmentDetectorResult(int modeId, SbvFaceAlignmentInfo info) {
        // The result type is fixed here; the Parcel constructor instead takes it from the base
        // fields read by super(in).
        mResultType = SbvVisionCommonLibConstants.OUTPUT_TYPE_FITTING_INFO;
        mModeId = modeId;
        mInfo = info;
    }

    public SbvFaceAlignmentDetectorResult(Parcel in) {
        super(in);
        // The info's class loader is needed to unparcel it; an info written as null reads back as
        // null.
        mInfo = in.readParcelable(SbvFaceAlignmentInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public SbvFaceAlignmentInfo getInfo() {
        return mInfo;
    }

    @Override
    public void setApiVersion(int apiVersion) {
        super.setApiVersion(apiVersion);
        // The info may be null, either from the constructor argument or from the parcel.
        if (mInfo != null) {
            mInfo.setApiVersion(apiVersion);
        }
    }

    @Override
    public String toString() {
        return "SbvFaceAlignmentDetectorResult{" +
               "mModeId=" + mModeId +
               "mResultType=" + mResultType +
               ", mTimeStamp=" + mTimeStamp +
               ", mInfo=" + mInfo +
               '}';
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeParcelable(mInfo, flags);
    }
}
