/*
 * Holds a blob offset, a blob count and an API version as plain ints, and carries them across
 * processes through Android's Parcel, with setters to fill it before writing.
 */
package com.samsung.android.sdk.bixbyvision.vision;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *
 * @ingroup BIXBYVISIONSDK
 * @brief Class for returning total number of blobs detected in the input image.
 *
 */
public class SbvBlobInfo implements Parcelable {
    private int mBlobOffset;
    private int mBlobCount;
    private int mApiVersion;

    public SbvBlobInfo() {
    }

    @Override
    public int describeContents() {
        // No special content flags are reported, since only three ints are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order of API version, offset, then count must match the read order in the
        // Parcel constructor; swapping either side would silently exchange values.
        dest.writeInt(mApiVersion);
        dest.writeInt(mBlobOffset);
        dest.writeInt(mBlobCount);
    }

    /**
     * Reads the ints back in the order writeToParcel wrote them.
     */
    public SbvBlobInfo(Parcel in) {
        mApiVersion = in.readInt();
        mBlobOffset = in.readInt();
        mBlobCount = in.readInt();
    }

    public static final Parcelable.Creator<SbvBlobInfo> CREATOR = new Parcelable.Creator<SbvBlobInfo>() {
        @Override
        public SbvBlobInfo createFromParcel(Parcel source) {
            return new SbvBlobInfo(source);
        }

        @Override
        public SbvBlobInfo[] newArray(int size) {
            return new SbvBlobInfo[size];
        }
    };

    @Override
    public String toString() {
        return "SbvBlobInfo{" +
                "mBlobOffset=" + mBlobOffset +
                ", mBlobCount=" + mBlobCount +
                ", mApiVersion=" + mApiVersion +
                '}';
    }


    public int getBlobCount() {
        return mBlobCount;
    }

    public void setBlobCount(int mBlobCount) {
        this.mBlobCount = mBlobCount;
    }

    public int getBlobOffset() {
        return mBlobOffset;
    }

    public void setBlobOffset(int mBlobOffset) {
        this.mBlobOffset = mBlobOffset;
    }

    /**
     * The API version is set only here or by the Parcel constructor, and is then carried through
     * the parcel and shown in toString.
     */
    public void setApiVersion(int mApiVersion) {
        this.mApiVersion = mApiVersion;
    }
}
