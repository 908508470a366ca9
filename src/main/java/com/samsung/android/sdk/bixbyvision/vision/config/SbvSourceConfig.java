/*
 * Holds the settings shared by every vision source (API version, source type, input availability,
 * native-engine flag, cropping rectangle and EXIF rotation) and moves them across process
 * boundaries as a Parcelable. writeToParcel and the Parcel constructor must agree on field order,
 * and subclasses rely on that shared prefix. The CREATOR does not build this class directly: it
 * reads the source type from the parcel and hands the whole parcel to the camera or image subclass
 * creator.
 */
package com.samsung.android.sdk.bixbyvision.vision.config;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.samsung.android.sdk.bixbyvision.vision.utils.SbvLog;

/**
 * Base configuration class. Contains all the source config common info
 */
public class SbvSourceConfig implements Parcelable {

    public static final int INPUT_AVAILABILITY_TYPE_DYNAMIC = 2;
    public static final int INPUT_AVAILABILITY_TYPE_INVALID = 0;
    public static final int INPUT_AVAILABILITY_TYPE_STATIC = 1;
    public static final int SOURCE_TYPE_BOTH = 3;
    public static final int SOURCE_TYPE_CAMERA = 1;
    public static final int SOURCE_TYPE_IMAGE = 2;
    public static final int SOURCE_TYPE_INVALID = 0;
    private static final String TAG = "SbvSourceConfig";
    protected Rect mCroppingInfo;
    protected int mExifRotation;
    protected int mInputAvailabilityType;
    protected int mApiVersion;
    protected int mSourceType;
    protected boolean mUseNativeEngine;

    /**
     * Source type is left at 0 (SOURCE_TYPE_INVALID) here; only availability and the native-engine
     * flag get non-zero defaults.
     */
    public SbvSourceConfig() {
        mInputAvailabilityType = INPUT_AVAILABILITY_TYPE_STATIC;
        mUseNativeEngine = true;
    }

    /**
     * Reads in exactly the order writeToParcel writes; the native-engine flag is true only for a
     * byte equal to 1.
     */
    public SbvSourceConfig(Parcel in) {
        mApiVersion = in.readInt();

        mSourceType = in.readInt();
        mUseNativeEngine = in.readByte() == 1;
        mInputAvailabilityType = in.readInt();
        // SOURCE_TYPE_BOTH also reaches this warning, because only camera and image count as known
        // here.
        if (mSourceType != SOURCE_TYPE_CAMERA && mSourceType != SOURCE_TYPE_IMAGE) {
            Log.w(TAG, "BV_SDK SbvSourceConfig(Parcel) : unknown type<" + mSourceType + "> received! " + this);
        }
    }

    /**
     * Both creators delegate to createFromParcelInternal, so unparcelling yields a subclass
     * instance or null, never a bare SbvSourceConfig.
     */
    public static final Creator<SbvSourceConfig> CREATOR = new Creator<SbvSourceConfig>() {
        @Override
        public SbvSourceConfig createFromParcel(Parcel in) {
            return createFromParcelInternal(in);
        }

        @Override
        public SbvSourceConfig[] newArray(int size) {
            return new SbvSourceConfig[size];
        }
    };

    // Peeks at the source type (written after the api version) to pick the matching subclass creator.
    private static SbvSourceConfig createFromParcelInternal(Parcel in) {
        int dataPosition = in.dataPosition();
        in.readInt();
        int type = in.readInt();
        // Rewinding matters because the subclass creator reads from the API version onward;
        // without it that creator would start two ints late and misread every field.
        in.setDataPosition(dataPosition);
        // For example, a parcel holding API version 3 then type 1 rewinds to the first int and is
        // read by the camera config creator; type 2 goes to the image config creator.
        switch (type) {
            case SOURCE_TYPE_CAMERA: {
                return SbvCameraConfig.CREATOR.createFromParcel(in);
            }
            case SOURCE_TYPE_IMAGE: {
                return SbvImageConfig.CREATOR.createFromParcel(in);
            }
            default: {
                SbvLog.w(TAG, "SbvSourceConfig(Parcel) : unknown type<" + type + "> received!");
                // Types 0 and 3 (SOURCE_TYPE_BOTH) both fall here, so callers of CREATOR must
                // handle a null result.
                return null;
            }
        }
    }

    private void setSourceType(int type) {
        mSourceType = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getApiVersion() {
        return mApiVersion;
    }

    public Rect getCroppingInfo() {
        return mCroppingInfo;
    }

    public int getExifRotation() {
        return mExifRotation;
    }

    public int getInputAvailabilityType() {
        return mInputAvailabilityType;
    }

    public int getSourceType() {
        return mSourceType;
    }

    public void release() {

    }

    public void setApiVersion(int apiVersion) {
        mApiVersion = apiVersion;
    }

    public void setCroppingInfo(Rect croppingInfo) {
        this.mCroppingInfo = croppingInfo;
    }

    public void setExifRotation(int exifRotation) {
        this.mExifRotation = exifRotation;
    }

    public void setInputAvailabilityType(int type) {
        mInputAvailabilityType = type;
    }

    public void setUseNativeEngine(boolean useNativeEngine) {
        this.mUseNativeEngine = useNativeEngine;
    }

    @Override
    public String toString() {
        StringBuilder sbvSourceConfigInformation = new StringBuilder(100);
        sbvSourceConfigInformation.append("ApiVersion: ").append(mApiVersion).append(" SourceType: ").append(mSourceType).append(" mInputAvailabilityType: ").append(mInputAvailabilityType)
                .append(" mUseNativeEngine: ").append(mUseNativeEngine)
                .append(" mExifRotation: ").append(mExifRotation).append(" ");
        return sbvSourceConfigInformation.toString();
    }

    public boolean useNativeEngine() {
        return mUseNativeEngine;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only these four fields go into the parcel, so cropping info and EXIF rotation are not
        // carried by this base write.
        dest.writeInt(mApiVersion);
        dest.writeInt(mSourceType);
        dest.writeByte((byte) (mUseNativeEngine ? 1 : 0));
        dest.writeInt(mInputAvailabilityType);
    }
}
