package com.samsung.android.sdk.bixbyvision.vision;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Skin care related data of captured image
 */
public class SbvSkinCareData implements Parcelable {

    /**
     * API version
     */
    private int mApiVersion;
    /**
     * ISO value of the captured image
     */
    private int mISO;
    /**
     * Exposure value of the captured image
     */
    private double mExposure;
    /**
     * File Uri of the captured image
     */
    private Uri mFileUri;

    public SbvSkinCareData(Parcel in) {
        mApiVersion = in.readInt();
        mFileUri = in.readParcelable(Uri.class.getClassLoader());
        mExposure = in.readDouble();
        mISO = in.readInt();
    }

    public SbvSkinCareData() {
    }

    public int getApiVersion() {
        return mApiVersion;
    }

    public void setApiVersion(int version) {
        mApiVersion = version;
    }


    public static final Creator<SbvSkinCareData> CREATOR = new Creator<SbvSkinCareData>() {
        @Override
        public SbvSkinCareData createFromParcel(Parcel in) {
            return new SbvSkinCareData(in);
        }

        @Override
        public SbvSkinCareData[] newArray(int size) {
            return new SbvSkinCareData[size];
        }
    };

    /**
     * Set exposure value of the captured image
     *
     * @param exposure exposure value of the captured image
     */
    public void setExposure(double exposure) {
        mExposure = exposure;
    }

    /**
     * Get exposure value of the captured image
     *
     * @return exposure value of the captured image
     */
    public double getExposure() {
        return mExposure;
    }

    /**
     * Set file Uri value of the captured image
     *
     * @param fileUri file Uri value of the captured image
     */
    public void setFileUri(Uri fileUri) {
        mFileUri = fileUri;
    }

    /**
     * Get fileUri value of the captured image
     *
     * @return fileUri value of the captured image
     */
    public Uri getFileUri() {
        return mFileUri;
    }

    /**
     * Set ISO value of the captured image
     *
     * @param iso ISO value of the captured image
     */
    public void setISO(int iso) {
        mISO = iso;
    }

    /**
     * Get ISO value of the captured image
     *
     * @return ISO value of the captured image
     */
    public int getISO() {
        return mISO;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mApiVersion);
        dest.writeParcelable(mFileUri, flags);
        dest.writeDouble(mExposure);
        dest.writeInt(mISO);
    }
}
