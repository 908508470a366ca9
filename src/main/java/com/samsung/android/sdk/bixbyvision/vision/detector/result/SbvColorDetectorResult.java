/*
 * Wraps one color-detection payload as a result object that can cross process boundaries as a
 * Parcel, tagged with the color output type and a mode id. The Parcel constructor and
 * writeToParcel mirror each other: base-class fields go first, then the single nested color info.
 */
package com.samsung.android.sdk.bixbyvision.vision.detector.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.sdk.bixbyvision.vision.data.SbvColorInfo;
import com.samsung.android.sdk.bixbyvision.vision.utils.SbvVisionCommonLibConstants;

public class SbvColorDetectorResult extends SbvObjectBaseResult implements Parcelable {

    public static final Creator<SbvColorDetectorResult> CREATOR = new Creator<SbvColorDetectorResult>() {
        @Override
        public SbvColorDetectorResult createFromParcel(Parcel in) {
            return new SbvColorDetectorResult(in);
        }

        @Override
        public SbvColorDetectorResult[] newArray(int size) {
            return new SbvColorDetectorResult[size];
        }
    };
    private SbvColorInfo mInfo;

    /**
     * Sets only the result type, the mode id and the payload, and leaves the timestamp untouched.
     */
    public SbvColorDetectorResult(int modeId, SbvColorInfo info) {
        mResultType = SbvVisionCommonLibConstants.OUTPUT_TYPE_COLOR_INFO;
        mModeId = modeId;
        this.mInfo = info;
    }

    public SbvColorDetectorResult(Parcel in) {
        super(in);
        // Must run after super(in) so the read order matches writeToParcel. A null payload written
        // there comes back as null.
        mInfo = in.readParcelable(SbvColorInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public SbvColorInfo getInfo() {
        return mInfo;
    }

    @Override
    public long getTimeStamp() {
        return mTimeStamp;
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
        // The payload is printed through its own toString.
        return "SbvColorDetectorResult{" +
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
