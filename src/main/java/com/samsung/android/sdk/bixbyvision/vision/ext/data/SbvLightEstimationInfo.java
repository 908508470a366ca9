/*
 * Holds six light-estimation float values and supports two parcel layouts. The CREATOR and
 * writeToParcel path puts an int API version first and then the six floats. makeFromNativeParcel
 * reads only the six floats and leaves the version at its default of zero. Both layouts rely on
 * readFromParcelInternal and writeToParcelInternal sharing one field order. The getters only read
 * fields, and setApiVersion is the sole public method that changes state.
 */
package com.samsung.android.sdk.bixbyvision.vision.ext.data;

import android.os.Parcel;
import android.os.Parcelable;

public class SbvLightEstimationInfo implements Parcelable {
    private float mLightIntensity;
    private float mDirectionOutput0;
    private float mDirectionOutput1;
    private float mFaceLightIntensity;
    private float mLightTypeConfidence;
    private float mLightType;

    /**
     * Only the version-first layout reads and writes this field. After makeFromNativeParcel it
     * stays 0 until setApiVersion is called.
     */
    private int mApiVersion;

    public SbvLightEstimationInfo() {
    }

    public void setApiVersion(int apiVersion) {
        this.mApiVersion = apiVersion;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public float getLightIntensity() {
        return mLightIntensity;
    }

    public float getDirectionOutput0() {
        return mDirectionOutput0;
    }

    public float getmDirectionOutput1() {
        return mDirectionOutput1;
    }

    public float getFaceLightIntensity() {
        return mFaceLightIntensity;
    }

    public float getLightTypeConfidence() {
        return mLightTypeConfidence;
    }

    public float getLightType() {
        return mLightType;
    }

    @Override
    public String toString() {
        return  "SbvLightEstimationInfo{" +
                    "mApiVersion=" + mApiVersion +
                    ", mLightIntensity=" + mLightIntensity +
                    ", mDirectionOutput0=" + mDirectionOutput0 +
                    ", mDirectionOutput1=" + mDirectionOutput1 +
                    ", mFaceLightIntensity=" + mFaceLightIntensity +
                    ", mLightTypeConfidence=" + mLightTypeConfidence +
                    ", mLightType=" + mLightType +
                "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The version must precede the floats because makeFromParcel reads it in the private
        // constructor before it reads any float.
        dest.writeInt(mApiVersion);
        writeToParcelInternal(dest, flags);
    }

    public static final Creator<SbvLightEstimationInfo> CREATOR = new Creator<SbvLightEstimationInfo>() {
        @Override
        public SbvLightEstimationInfo createFromParcel(Parcel in) {
            return makeFromParcel(in);
        }

        @Override
        public SbvLightEstimationInfo[] newArray(int size) {
            return new SbvLightEstimationInfo[size];
        }
    };

    // Native parcels carry only the float values, without the leading API version
    public static SbvLightEstimationInfo makeFromNativeParcel(Parcel in) {
        SbvLightEstimationInfo info = new SbvLightEstimationInfo();
        info.readFromParcelInternal(in);
        return info;
    }

    /**
     * Builds the object in two ordered steps: the private constructor consumes the leading int,
     * then the six floats are read. A parcel holding 2, 0.5f, 0.1f, … yields mApiVersion 2,
     * mLightIntensity 0.5f and mDirectionOutput0 0.1f.
     */
    private static SbvLightEstimationInfo makeFromParcel(Parcel in) {
        SbvLightEstimationInfo info = new SbvLightEstimationInfo(in);
        info.readFromParcelInternal(in);
        return info;
    }

    private SbvLightEstimationInfo(Parcel in) {
        mApiVersion = in.readInt();
    }

    /**
     * Fields are read in exactly the order writeToParcelInternal writes them. Changing the order
     * on one side alone would shift every later value into the wrong field.
     */
    private void readFromParcelInternal(Parcel in) {
        mLightIntensity = in.readFloat();
        mDirectionOutput0 = in.readFloat();
        mDirectionOutput1 = in.readFloat();
        mFaceLightIntensity = in.readFloat();
        mLightTypeConfidence = in.readFloat();
        mLightType = in.readFloat();
    }

    /**
     * The layout this writes is the one makeFromNativeParcel expects, without any version prefix.
     */
    private void writeToParcelInternal(Parcel dest, int flags) {
        dest.writeFloat(mLightIntensity);
        dest.writeFloat(mDirectionOutput0);
        dest.writeFloat(mDirectionOutput1);
        dest.writeFloat(mFaceLightIntensity);
        dest.writeFloat(mLightTypeConfidence);
        dest.writeFloat(mLightType);
    }
}
