/*
 * Holds a tag string and an API version number and carries them across Android Parcels.
 * writeToParcel writes the version int and then the tag. makeFromParcel, which CREATOR calls,
 * reads them back in the same order through readFromParcelInternal, so those two methods must
 * change together.
 */
package com.samsung.android.sdk.bixbyvision.vision.data;

import android.os.Parcel;
import android.os.Parcelable;

public class SbvPosterInfo implements Parcelable {
    protected int mApiVersion;
    private String mTag;

    public SbvPosterInfo(){

    }

    public SbvPosterInfo(Parcel in) {
        mTag  = in.readString();
    }

    /**
     * Starts from an empty instance and lets readFromParcelInternal consume one int and then one
     * string, exactly what writeToParcel produced.
     */
    public static SbvPosterInfo makeFromParcel(Parcel in) {
        SbvPosterInfo info = new SbvPosterInfo();
        info.readFromParcelInternal(in);

        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mApiVersion);
        dest.writeString(mTag);
    }

    public static final Creator<SbvPosterInfo> CREATOR = new Creator<SbvPosterInfo>() {
        @Override
        public SbvPosterInfo createFromParcel(Parcel in) {
            return makeFromParcel(in);
        }

        @Override
        public SbvPosterInfo[] newArray(int size) {
            return new SbvPosterInfo[size];
        }
    };


    public int getApiVersion() {
        return mApiVersion;
    }

    public String getTag() {
        return mTag;
    }


    /**
     * The int must be read before the string; reversing them would misread every parcel written by
     * writeToParcel.
     */
    public void readFromParcelInternal(Parcel in) {
        mApiVersion = in.readInt();
        mTag  = in.readString();
    }

    public void setApiVersion(int apiVersion) {
        mApiVersion = apiVersion;
    }

    public void setTag(String tag) {
        mTag = tag;
    }


    /**
     * Only the tag is shown; the API version is left out.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PosterInfo{")
                .append(", mTag='").append(mTag).append('\'')
                .append('}');
        return sb.toString();
    }
}
