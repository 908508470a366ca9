/*
 * Wraps one stability detection info object as a detector result that can travel as a Parcelable.
 * The first constructor tags the result with the stability output type and a mode id.
 * Serialization writes the superclass's data first and then the info as a nested parcelable, and
 * the Parcel constructor reads them back in that same order. isStable exposes the info's flag and
 * treats a missing info as not stable.
 */
package com.samsung.android.sdk.bixbyvision.vision.detector.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.sdk.bixbyvision.vision.data.SbvStabilityDetectionInfo;
import com.samsung.android.sdk.bixbyvision.vision.utils.SbvVisionCommonLibConstants;

public class SbvStabilityDetectionResult extends SbvObjectBaseResult implements Parcelable {

    protected SbvStabilityDetectionInfo mStabilityDetectionInfo;

    public SbvStabilityDetectionResult(int modId, SbvStabilityDetectionInfo txtDetection) {
        super();

        // Set after super(), so this stability tag is the value left in the field.
        mResultType = SbvVisionCommonLibConstants.OUTPUT_TYPE_STABILITY_DETECTION_INFO;
        this.mModeId = modId;

        this.mStabilityDetectionInfo = txtDetection;
    }

    public SbvStabilityDetectionResult(Parcel in) {
        super(in);
        // Must follow super(in) so the base fields are consumed first, mirroring writeToParcel.
        mStabilityDetectionInfo = in.readParcelable(SbvStabilityDetectionInfo.class.getClassLoader());

    }

    public static final Creator<SbvStabilityDetectionResult> CREATOR = new Creator<SbvStabilityDetectionResult>() {
        @Override
        public SbvStabilityDetectionResult createFromParcel(Parcel in) {
            return new SbvStabilityDetectionResult(in);
        }

        @Override
        public SbvStabilityDetectionResult[] newArray(int size) {
            return new SbvStabilityDetectionResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public SbvStabilityDetectionInfo getInfo() {
        return mStabilityDetectionInfo;
    }

    public boolean isStable() {
        // The info can be null, either passed in as null or read back as null from a parcel. In
        // that case the result reports false rather than throwing.
        if(mStabilityDetectionInfo != null) {
            return mStabilityDetectionInfo.isStable();
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return "SbvStabilityDetectionResult{" +
                "mVisualEffectsInfo=" + mStabilityDetectionInfo +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Appended after the base data. Reordering these two writes would desynchronize the Parcel
        // constructor.
        dest.writeParcelable(mStabilityDetectionInfo, flags);
    }

}
