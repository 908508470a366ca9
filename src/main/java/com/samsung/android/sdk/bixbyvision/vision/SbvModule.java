/*
 * Describes one loadable module and moves that description across a Parcel. The description holds
 * a class and package name, the mode it serves, its own id and its vendor's id, and lists of input
 * and output format codes. Either constructor or the setters fill it. writeToParcel writes the
 * fields in a fixed order that the Parcel constructor, reached through CREATOR, reads back. The
 * API version travels in the parcel but is only set, never exposed by a getter.
 */
package com.samsung.android.sdk.bixbyvision.vision;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SbvModule implements Parcelable {
    private String mClassName;
    private String mPackageName;
    private List<Integer> mInputFormat;
    private List<Integer> mOutputFormat;
    private int mModeId;
    private long mId;
    private int mApiVersion;
    private long mVendorId;

    /**
     * This form sets every field except mApiVersion, which stays 0 until setApiVersion is called.
     */
    public SbvModule(long id, int modeId, long vendorId, String className, String packageName, List<Integer> inputFormat, List<Integer> outputFormat) {
        this.mId = id;
        this.mClassName = className;
        this.mPackageName = packageName;
        this.mModeId = modeId;
        // Format lists are kept by reference, not copied, so later changes by the caller show
        // through the getters and in the parcel.
        this.mInputFormat = inputFormat;
        this.mOutputFormat = outputFormat;
        this.mVendorId = vendorId;
    }

    /**
     * This short form leaves mId, mVendorId and mApiVersion at 0. A module built this way reports
     * id 0 and vendor 0 until setId and setVendorId are called.
     */
    public SbvModule(String className, String packageName, int modeId, List<Integer> inputFormat, List<Integer> outputFormat) {
        this.mClassName = className;
        this.mPackageName = packageName;
        this.mModeId = modeId;
        this.mInputFormat = inputFormat;
        this.mOutputFormat = outputFormat;
    }

    public static final Creator<SbvModule> CREATOR = new Creator<SbvModule>() {
        @Override
        public SbvModule createFromParcel(Parcel in) {
            return new SbvModule(in);
        }

        @Override
        public SbvModule[] newArray(int size) {
            return new SbvModule[size];
        }
    };

    /**
     * Reads field for field in the writer's order: int, string, string, long, int, long, list,
     * list. Any change to writeToParcel must be matched here, or every later value is misread.
     */
    public SbvModule(Parcel in) {
        mApiVersion = in.readInt();
        mClassName = in.readString();
        mPackageName = in.readString();
        mId = in.readLong();
        mModeId = in.readInt();
        mVendorId = in.readLong();
        // readArrayList rebuilds an ArrayList of boxed Integers from the tagged values writeList
        // wrote. A list written as null reads back as null.
        mInputFormat = in.readArrayList(Integer.class.getClassLoader());
        mOutputFormat = in.readArrayList(Integer.class.getClassLoader());
    }

    public String getClassName() {
        return mClassName;
    }

    public String getPackageName() {
        return mPackageName;
    }

    /**
     * Returns the stored list reference, which may be null if none was given.
     */
    public List<Integer> getInputFormat() {
        return mInputFormat;
    }

    public List<Integer> getOutputFormat() {
        return mOutputFormat;
    }

    public int getModeId() {
        return mModeId;
    }

    public long getId() {
        return mId;
    }

    public long getVendorId() {
        return mVendorId;
    }

    /**
     * The value is stored only so writeToParcel can send it.
     */
    public void setApiVersion(int apiVersion) {
        this.mApiVersion = apiVersion;
    }

    public void setClassName(String className) {
        this.mClassName = className;
    }

    public void setPackageName(String packageName) {
        this.mPackageName = packageName;
    }

    public void setInputFormat(List<Integer> inputFormat) {
        this.mInputFormat = inputFormat;
    }

    public void setOutputFormat(List<Integer> outputFormat) {
        this.mOutputFormat = outputFormat;
    }

    public void setModeId(int modeId) {
        this.mModeId = modeId;
    }

    public void setId(long id) {
        this.mId = id;
    }

    public void setVendorId(long vendorId) {
        this.mVendorId = vendorId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mApiVersion);
        dest.writeString(mClassName);
        dest.writeString(mPackageName);
        dest.writeLong(mId);
        dest.writeInt(mModeId);
        dest.writeLong(mVendorId);
        // writeList records a type tag before each Integer, which is what readArrayList relies on
        // to rebuild the elements.
        dest.writeList(mInputFormat);
        dest.writeList(mOutputFormat);
    }

    @Override
    public String toString() {
        // Null format lists print as the word null. mApiVersion is not part of this text.
        return "SbvModule{"
                + "mClassName='" + mClassName + '\''
                + ", mPackageName='" + mPackageName + '\''
                + ", mInputFormat='" + (mInputFormat != null ? mInputFormat.toString() : "null") + '\''
                + ", mOutputFormat='" + (mOutputFormat != null ? mOutputFormat.toString() : "null") + '\''
                + ", mModeId=" + mModeId
                + ", mId=" + mId
                + ", mVendorId=" + mVendorId
                + '}';
    }
}
