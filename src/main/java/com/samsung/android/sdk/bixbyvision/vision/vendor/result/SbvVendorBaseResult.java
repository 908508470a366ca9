/*
 * Holds one vendor result (timestamp, id, bookmark, mode, result type and a list of entries) and
 * carries it across processes as a Parcelable. The Parcel holds no field names, so writeToParcel
 * and the Parcel constructor must keep the same field order. setApiVersion stores the version and
 * pushes it into each entry present at that moment. clone gives a shallow copy.
 */
package com.samsung.android.sdk.bixbyvision.vision.vendor.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.sdk.bixbyvision.vision.utils.SbvLog;
import com.samsung.android.sdk.bixbyvision.vision.vendor.result.entry.SbvVendorBaseResultEntry;

import java.util.ArrayList;

public class SbvVendorBaseResult  implements Parcelable, Cloneable {

    /**
     * Android calls createFromParcel, which runs the Parcel constructor, to rebuild a result;
     * newArray only allocates an empty typed array.
     */
    public static final Creator<SbvVendorBaseResult> CREATOR
            = new Creator<SbvVendorBaseResult>() {
        public SbvVendorBaseResult createFromParcel(Parcel in) {
            return new SbvVendorBaseResult(in);
        }

        public SbvVendorBaseResult[] newArray(int size) {
            return new SbvVendorBaseResult[size];
        }
    };

    private static final String TAG = SbvVendorBaseResult.class.getSimpleName();

    protected long mTimeStamp;
    protected int mRoiId;
    private String mBookmark;
    protected int mModeId;
    protected int mResultType;
    protected ArrayList<SbvVendorBaseResultEntry> mVendorResultEntries;
    private int mApiVersion;

    public SbvVendorBaseResult () {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, and reordering either side
     * shifts every later read. The entry class loader lets readArrayList find and recreate the
     * Parcelable entries.
     */
    public SbvVendorBaseResult(Parcel in) {
        mApiVersion = in.readInt();
        mRoiId = in.readInt();
        mTimeStamp = in.readLong();
        mBookmark = in.readString();
        mModeId = in.readInt();
        mResultType = in.readInt();
        mVendorResultEntries = in.readArrayList(SbvVendorBaseResultEntry.class.getClassLoader());
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException cnse) {
            SbvLog.e(TAG, "CloneNotSupportedException ! " + cnse.getMessage());
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBookmark() {
        return mBookmark;
    }

    public int getId() {
        return mRoiId;
    }

    public int getModeId() {
        return mModeId;
    }

    public int getResultType() {
        return mResultType;
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }

    public ArrayList<SbvVendorBaseResultEntry> getVendorResultEntries() {
        return mVendorResultEntries;
    }

    /**
     * Skips a null list. Entries attached later with setVendorResultEntries keep their own
     * version, so call this after attaching them.
     */
    public void setApiVersion(int apiVersion) {
        mApiVersion = apiVersion;
        if (mVendorResultEntries != null) {
            for (SbvVendorBaseResultEntry resultEntry : mVendorResultEntries) {
                resultEntry.setApiVersion(apiVersion);
            }
        }
    }

    public void setBookmark(String bookmark) {
        mBookmark = bookmark;
    }

    public void setId(int id) {
        mRoiId = id;
    }

    public void setModeId(int modeId) {
        this.mModeId = modeId;
    }

    public void setTimeStamp(long timeStamp) {
        mTimeStamp = timeStamp;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so the caller's later edits show up here.
     */
    public void setVendorResultEntries(ArrayList<SbvVendorBaseResultEntry> vendorResultEntries) {
        this.mVendorResultEntries = vendorResultEntries;
    }

    @Override
    public String toString() {
        return "SbvVendorBaseResult{" +
                "mRoiId=" + mRoiId +
                ", mApiVersion=" + mApiVersion +
                "\', mBookmark=" + mBookmark +
                "\', mModeid=" + mModeId +
                "\', mResultType=" + mResultType +
                "\', mVendorResultEntries=" + mVendorResultEntries +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mApiVersion);
        dest.writeInt(mRoiId);
        dest.writeLong(mTimeStamp);
        dest.writeString(mBookmark);
        dest.writeInt(mModeId);
        dest.writeInt(mResultType);
        dest.writeList(mVendorResultEntries);
    }
}
