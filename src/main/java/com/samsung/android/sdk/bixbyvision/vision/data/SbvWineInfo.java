/*
 * Holds a text tag and a sub-region rectangle for a wine result, plus an API version number, and
 * carries them across a Parcel. The CREATOR rebuilds instances through makeFromParcel, which reads
 * the version int, then the tag, then the rectangle, in the same order that writeToParcel writes
 * them. Those two methods must change together.
 */
package com.samsung.android.sdk.bixbyvision.vision.data;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

public class SbvWineInfo implements Parcelable {

    public static final Creator<SbvWineInfo> CREATOR = new Creator<SbvWineInfo>() {
        @Override
        public SbvWineInfo createFromParcel(Parcel in) {
            // This path uses the no-argument constructor and readFromParcelInternal rather than
            // the Parcel constructor, so the leading version int is consumed.
            return SbvWineInfo.makeFromParcel(in);
        }

        @Override
        public SbvWineInfo[] newArray(int size) {
            return new SbvWineInfo[size];
        }
    };

    /**
     * Used for versioning
     */
    protected int mApiVersion;

    private String mTag;

    private RectF mSubRoi;

    public SbvWineInfo() {
    }

    /**
     * Reads only the tag and the rectangle, so mApiVersion keeps its default of 0.
     */
    public SbvWineInfo(Parcel in) {
        mTag = in.readString();
        mSubRoi = in.readParcelable(RectF.class.getClassLoader());
    }

    public static SbvWineInfo makeFromParcel(Parcel parcel) {
        SbvWineInfo obj = new SbvWineInfo();
        obj.readFromParcelInternal(parcel);
        return obj;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getApiVersion() {
        return mApiVersion;
    }

    public RectF getSubRoi() {
        return mSubRoi;
    }

    public String getTag() {
        return mTag;
    }


    public void readFromParcelInternal(Parcel in) {

        // Read in the order they were written
        mApiVersion = in.readInt();

        mTag = in.readString();
        // The RectF class loader lets the nested Parcelable be recreated.
        mSubRoi = in.readParcelable(RectF.class.getClassLoader());
    }

    public void setApiVersion(int apiVersion) {
        mApiVersion = apiVersion;
    }

    public void setSubRoi(RectF subRoi) {
        mSubRoi = subRoi;
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    @Override
    public String toString() {
        // The version is left out, for example "WineInfo{, mTag='red', mSubRoi='null'}".
        return "WineInfo" +
               "{" +
               ", mTag='" + mTag + '\'' +
               ", mSubRoi='" + mSubRoi + '\'' +
               '}';
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {

        // The writing order should be the same with the order of reading from parcel

        // Write the private fields
        out.writeInt(mApiVersion);

        out.writeString(mTag);
        out.writeParcelable(mSubRoi, flags);
    }
}
