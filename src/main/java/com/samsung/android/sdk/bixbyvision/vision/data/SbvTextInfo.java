/*
 * Carries a text tag and an API version number across Android Parcels. writeToParcel stores the
 * version int and then the tag. makeFromParcel, which CREATOR uses, builds an empty instance and
 * fills it through readFromParcelInternal in that same order, so any new field must be added to
 * both methods at matching positions.
 */
package com.samsung.android.sdk.bixbyvision.vision.data;

import android.os.Parcel;
import android.os.Parcelable;

public class SbvTextInfo implements Parcelable {
    protected int mApiVersion;
    private String mTag;

    public SbvTextInfo(){

    }

    public SbvTextInfo(Parcel in) {
        mTag  = in.readString();
    }

    /**
     * Reads one int and then one string, which is exactly what writeToParcel wrote.
     */
    public static SbvTextInfo makeFromParcel(Parcel in) {
        SbvTextInfo info = new SbvTextInfo();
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

    public static final Creator<SbvTextInfo> CREATOR = new Creator<SbvTextInfo>() {
        @Override
        public SbvTextInfo createFromParcel(Parcel in) {
            return makeFromParcel(in);
        }

        @Override
        public SbvTextInfo[] newArray(int size) {
            return new SbvTextInfo[size];
        }
    };


    public int getApiVersion() {
        return mApiVersion;
    }

    public String getTag() {
        return mTag;
    }


    /**
     * This order mirrors writeToParcel; changing one without the other corrupts every read.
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
     * Only the tag is printed; the version is omitted.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("TextInfo{")
                .append(", mTag='").append(mTag).append('\'')
                .append('}');
        return sb.toString();
    }
}
