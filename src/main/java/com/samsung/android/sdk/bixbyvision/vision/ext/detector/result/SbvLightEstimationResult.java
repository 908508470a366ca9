/*
 * A parcelable detector result that carries one light estimation info object, tagged with the
 * light-estimation result type and a mode id. writeToParcel writes the base fields through super
 * and then the info, and the Parcel constructor reads them back in the same order, so the two must
 * stay matched. setApiVersion passes the version on to the info so that the nested object follows
 * it.
 */
package com.samsung.android.sdk.bixbyvision.vision.ext.detector.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.sdk.bixbyvision.vision.detector.result.SbvObjectBaseResult;
import com.samsung.android.sdk.bixbyvision.vision.ext.data.SbvLightEstimationInfo;
import com.samsung.android.sdk.bixbyvision.vision.utils.SbvVisionCommonLibConstants;

public class SbvLightEstimationResult extends SbvObjectBaseResult implements Parcelable {

    public static final Creator<SbvLightEstimationResult> CREATOR = new Creator<SbvLightEstimationResult>() {
        @Override
        public SbvLightEstimationResult createFromParcel(Parcel in) {
            return new SbvLightEstimationResult(in);
        }

        @Override
        public SbvLightEstimationResult[] newArray(int size) {
            return new SbvLightEstimationResult[size];
        }
    };

    private SbvLightEstimationInfo mInfo;

    public SbvLightEstimationResult(int modeId, SbvLightEstimationInfo info) {
        // The result type is fixed here; the Parcel constructor instead takes it from the base
        // fields read by super(in).
        mResultType = SbvVisionCommonLibConstants.OUTPUT_TYPE_LIGHT_ESTIMATION_INFO;
        mModeId = modeId;
        mInfo = info;
    }

    public SbvLightEstimationResult(Parcel in) {
        super(in);
        // The info's class loader is needed to unparcel it; an info written as null reads back as
        // null.
        mInfo = in.readParcelable(SbvLightEstimationInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public SbvLightEstimationInfo getInfo() {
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
        return "SbvLightEstimationResult{" +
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
