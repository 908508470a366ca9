/*
 * Wraps one saliency info object as a detector result that can cross process boundaries as a
 * Parcelable. The first constructor tags the result with the saliency output type and a mode id.
 * The Parcel constructor and writeToParcel mirror each other: the superclass's data comes first,
 * then the info as a nested parcelable. setApiVersion passes the version down to the info so that
 * both carry the same value.
 */
package com.samsung.android.sdk.bixbyvision.vision.detector.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.sdk.bixbyvision.vision.data.SbvSaliencyInfo;
import com.samsung.android.sdk.bixbyvision.vision.utils.SbvVisionCommonLibConstants;

public class SbvSaliencyDetectorResult extends SbvObjectBaseResult implements Parcelable {

    protected SbvSaliencyInfo mInfo;

    public SbvSaliencyDetectorResult(int modId, SbvSaliencyInfo info) {
        super();
        // Assigned after super() returns, so this saliency tag replaces whatever the base
        // constructor left in the field.
        mResultType = SbvVisionCommonLibConstants.OUTPUT_TYPE_SALIENCY_DETECTION_INFO;
        this.mModeId = modId;
        this.mInfo = info;
    }

    public SbvSaliencyDetectorResult(Parcel in) {
        super(in);
        // Runs only after super(in) has consumed the base fields, matching the write order. The
        // info class's loader lets the nested parcelable be resolved.
        mInfo = in.readParcelable(SbvSaliencyInfo.class.getClassLoader());
    }

    public static final Creator<SbvSaliencyDetectorResult> CREATOR = new Creator<SbvSaliencyDetectorResult>() {
        @Override
        public SbvSaliencyDetectorResult createFromParcel(Parcel in) {
            return new SbvSaliencyDetectorResult(in);
        }

        @Override
        public SbvSaliencyDetectorResult[] newArray(int size) {
            return new SbvSaliencyDetectorResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public SbvSaliencyInfo getInfo() {
        return mInfo;
    }

    @Override
    public void setApiVersion(int apiVersion) {
        super.setApiVersion(apiVersion);
        // The info may be null, since both the constructor and setSaliencyInfo accept null, so
        // propagation is skipped then.
        if(mInfo != null) {
            mInfo.setApiVersion(apiVersion);
        }
    }

    @Override
    public void setModeId(int modId) {
        mModeId = modId;
    }

    public void setSaliencyInfo(SbvSaliencyInfo info) {
        this.mInfo = info;
    }

    @Override
    public String toString() {
        return "SbvSaliencyDetectorResult{" +
                "mInfo=" + mInfo +
                '}' + " "
                ;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null info is written as a null parcelable, and the Parcel constructor reads it back as
        // null.
        dest.writeParcelable(mInfo, flags);
    }

}
