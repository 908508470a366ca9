/*
 * Carries a quick-tag string and an API version number across Android Parcels. writeToParcel
 * writes the version int first and the tag second. makeFromParcel, reached through CREATOR, hands
 * a fresh instance to readFromParcelInternal, which reads the same two values in the same order,
 * so the writer and the reader must stay in step.
 */
package com.samsung.android.sdk.bixbyvision.vision.data;

import android.os.Parcel;
import android.os.Parcelable;

public class SbvQuickTagInfo implements Parcelable {
    protected int mApiVersion;
    private String mTag;

    public SbvQuickTagInfo(){

    }

    public SbvQuickTagInfo(Parcel in) {
        mTag  = in.readString();
    }

    /**
     * The result is filled entirely by readFromParcelInternal, so it reflects one int followed by
     * one string from the parcel.
     */
    public static SbvQuickTagInfo makeFromParcel(Parcel in) {
        SbvQuickTagInfo info = new SbvQuickTagInfo();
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

    public static final Creator<SbvQuickTagInfo> CREATOR = new Creator<SbvQuickTagInfo>() {
        @Override
        public SbvQuickTagInfo createFromParcel(Parcel in) {
            return makeFromParcel(in);
        }

        @Override
        public SbvQuickTagInfo[] newArray(int size) {
            return new SbvQuickTagInfo[size];
        }
    };


    public int getApiVersion() {
        return mApiVersion;
    }

    public String getTag() {
        return mTag;
    }


    /**
     * Reading the string before the int would shift every field of a parcel written by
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
     * The API version does not appear in this text.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("QuickTagInfo{")
                .append(", mTag='").append(mTag).append('\'')
                .append('}');
        return sb.toString();
    }
}
