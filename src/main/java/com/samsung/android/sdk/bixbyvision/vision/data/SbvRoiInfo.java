package com.samsung.android.sdk.bixbyvision.vision.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.sdk.bixbyvision.vision.utils.SbvLog;

/**
 *   For ROI information.
 */
public class SbvRoiInfo implements Parcelable, Cloneable {
    private static final String TAG = SbvRoiInfo.class.getSimpleName();
    private int mApiVersion;
    private int mId;
    private long mTimeStamp;
    private byte[] mRoi;
    private String mTag;
    private String mFilePath;

    /**
     * Constructor for SbvRoiInfo
     */
    public SbvRoiInfo() {

    }

    public SbvRoiInfo(Parcel in) {
        mApiVersion = in.readInt();
        mId = in.readInt();
        mTimeStamp = in.readLong();
        mRoi = in.createByteArray();
        mFilePath = in.readString();
        mTag = in.readString();
    }

    public static final Creator<SbvRoiInfo> CREATOR = new Creator<SbvRoiInfo>() {
        @Override
        public SbvRoiInfo createFromParcel(Parcel in) {
            return new SbvRoiInfo(in);
        }

        @Override
        public SbvRoiInfo[] newArray(int size) {
            return new SbvRoiInfo[size];
        }
    };

    @Override
    public Object clone() {
        Object object = null;
        try {
            object = super.clone();
        } catch (CloneNotSupportedException e) {
            SbvLog.e(TAG, "CloneNotSupportedException ! " + e.getMessage());
        }
        return object;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mApiVersion);
        dest.writeInt(mId);
        dest.writeLong(mTimeStamp);
        dest.writeByteArray(mRoi);
        dest.writeString(mFilePath);
        dest.writeString(mTag);
    }


    public final String getFilePath() {
        return mFilePath;
    }

    /**
     * Gets the ID of ROI.
     * @return The ID number of an ROI
     */
    public final int getId() {
        return mId;
    }

    /**
     * Gets the ROI as Array of Byte
     * @return The ROI as Array of Byte
     */
    public final byte[] getRoi() {
        return mRoi;
    }

    /**
     * Gets the Tag associated to an ROI.
     * @return The Tag associated to an ROI.
     */
    public final String getTag() {
        return mTag;
    }

    public void setApiVersion(int apiVersion) {
        mApiVersion = apiVersion;
    }

    /**
     * Sets File path for Image ROI format
     * @param filePath File path for Image ROI format
     */
    public void setFilePath(final String filePath) {
        mFilePath = filePath;
    }

    /**
     * Sets the ID number for an ROI.
     * @param id The ID number for an ROI.
     */
    public void setId(final int id) {
        mId = id;
    }

    /**
     * Sets the ROI
     * @param roi The ROI
     */
    public void setRoi(final byte[] roi) {
        mRoi = roi;
    }

    /**
     * Sets the Tag associated to an ROI
     * @param tag The Tag associated to an ROI
     *
     */
    public void setTag(final String tag) {
        mTag = tag;
    }

    @Override
    public String toString() {
        return "SbvRoiInfo{" +
                "mId=" + mId +
                ", mRoi=" + (mRoi != null ? mRoi.length : -1) +
                ", mTag='" + mTag + '\'' +
                '}';
    }
}
