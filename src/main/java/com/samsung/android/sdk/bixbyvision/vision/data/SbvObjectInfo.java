/*
 * Holds a single object tag string with an API version as a Parcelable. It uses the same layout as
 * the food result: a version int and then a tag string, written by writeToParcel and read back by
 * makeFromParcel through CREATOR.
 */
package com.samsung.android.sdk.bixbyvision.vision.data;

import android.os.Parcel;
import android.os.Parcelable;

public class SbvObjectInfo implements Parcelable {

    private String mTag;
    protected int mApiVersion;

    /**
     * Private, so code outside this class builds instances through the Parcel constructor or
     * makeFromParcel.
     */
    private SbvObjectInfo() {
    }

    /**
     * Reads only the tag string; mApiVersion stays 0 unless setApiVersion is called.
     */
    public SbvObjectInfo(Parcel in) {
        mTag = in.readString();
    }

    public static final Creator<SbvObjectInfo> CREATOR = new Creator<SbvObjectInfo>() {
        @Override
        public SbvObjectInfo createFromParcel(Parcel in) {
            return SbvObjectInfo.makeFromParcel(in);
        }

        @Override
        public SbvObjectInfo[] newArray(int size) {
            return new SbvObjectInfo[size];
        }
    };

    public static SbvObjectInfo makeFromParcel(Parcel parcel) {
        SbvObjectInfo objectInfo = new SbvObjectInfo();
        objectInfo.readFromParcelInternal(parcel);
        return objectInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the API version
     * @return API version
     */
    public int getApiVersion() {
        return mApiVersion;
    }

    /**
     * Returns the object tag
     * @return tag
     */
    public String getTag() {
        return mTag;
    }

    /**
     * Reads in writeToParcel's order, the version before the tag.
     */
    private void readFromParcelInternal(final Parcel parcel) {
        mApiVersion = parcel.readInt();
        mTag = parcel.readString();
    }


    public void setApiVersion(int apiVersion){
        this.mApiVersion = apiVersion;
    }

    public void setTag(String mTag) {
        this.mTag = mTag;
    }

    @Override
    public String toString() {
        return "SbvObjectInfo{" +
                "mTag='" + mTag + '\'' +
                ", mApiVersion=" + mApiVersion +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mApiVersion);
        dest.writeString(mTag);

    }
}
