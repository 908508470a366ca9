/*
 * Carries a label, a tag and a type string, plus an API version, across Android Parcels. There are
 * two layouts. The full one is written by writeToParcel and read by makeFromParcel via CREATOR,
 * and it begins with the version int. The native one, read by the Parcel constructor, holds only
 * the three strings. readFromNativeParcelInternal serves both layouts, so its label, tag, type
 * order must match writeToParcel.
 */
package com.samsung.android.sdk.bixbyvision.vision.data;

import android.os.Parcel;
import android.os.Parcelable;

public class SbvScanInfo implements Parcelable {
    protected int mApiVersion;
    private String mLabel;
    private String mTag;
    private String mType;

    public SbvScanInfo(){

    }
    /**
     * Reads the native layout, which has no version; mApiVersion stays zero unless setApiVersion
     * is called.
     */
    public SbvScanInfo(Parcel in) {
        readFromNativeParcelInternal(in);
    }

    /**
     * Expects the full layout: one int followed by three strings, as writeToParcel produces.
     */
    public static SbvScanInfo makeFromParcel(Parcel in) {
        SbvScanInfo info = new SbvScanInfo();
        info.readFromParcelInternal(in);

        return info;
    }

    /**
     * The version has to be taken first, because writeToParcel places it ahead of the strings.
     */
    private void readFromParcelInternal(Parcel in) {
        mApiVersion = in.readInt();
        readFromNativeParcelInternal(in);
    }

    public void readFromNativeParcelInternal(Parcel in) {
        mLabel  = in.readString();
        mTag  = in.readString();
        mType  = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mApiVersion);
        dest.writeString(mLabel);
        dest.writeString(mTag);
        dest.writeString(mType);
    }

    public int getApiVersion() {
        return mApiVersion;
    }

    public String getLabel() {
        return mLabel;
    }

    public String getTag() {
        return mTag;
    }

    public String getType() {
        return mType;
    }




    public void setApiVersion(int apiVersion) {
        mApiVersion = apiVersion;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    public void setType(String type) {
        mType = type;
    }


    @Override
    public String toString() {
        // The API version is not included in this text.
        final StringBuilder sb = new StringBuilder("ScanInfo{")
                .append(", mLabel='").append(mLabel).append('\'')
                .append(", mTag='").append(mTag).append('\'')
                .append(", mType='").append(mType).append('\'')
                .append('}');
        return sb.toString();
    }

    public static final Creator<SbvScanInfo> CREATOR = new Creator<SbvScanInfo>() {
        @Override
        public SbvScanInfo createFromParcel(Parcel in) {
            return makeFromParcel(in);
        }

        @Override
        public SbvScanInfo[] newArray(int size) {
            return new SbvScanInfo[size];
        }
    };

}
