/*
 * Holds one detection result (id, timestamp, bookmark, mode, result type, API version and a list
 * of per-module entries) and moves it between processes as a Parcelable. writeToParcel and the
 * Parcel constructor handle the same seven fields in the same order, and CREATOR calls that
 * constructor to rebuild an instance. setApiVersion also copies the version into every entry
 * currently in the list. A nested holder carries a region rectangle.
 */
package com.samsung.android.sdk.bixbyvision.vision.detector.result;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.sdk.bixbyvision.vision.detector.result.entry.SbvObjectBaseResultEntry;
import com.samsung.android.sdk.bixbyvision.vision.utils.SbvLog;

import java.util.ArrayList;

public class SbvObjectBaseResult implements Parcelable, Cloneable {

    protected int mId;
    protected long mTimeStamp;
    protected String mBookmark;
    protected int mModeId;
    protected int mResultType;
    protected int mApiVersion;
    protected ArrayList<SbvObjectBaseResultEntry> mModuleResultEntries;

    private static final String TAG = SbvObjectBaseResult.class.getSimpleName();


    public SbvObjectBaseResult() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: API version, id, timestamp,
     * bookmark, mode, result type, entry list. Reordering either side without the other shifts
     * every later value. The entries' class loader is passed so readArrayList can rebuild the
     * entry objects.
     */
    public SbvObjectBaseResult(Parcel in) {
        mApiVersion = in.readInt();
        mId = in.readInt();
        mTimeStamp = in.readLong();
        mBookmark = in.readString();
        mModeId = in.readInt();
        mResultType = in.readInt();
        mModuleResultEntries = in.readArrayList(SbvObjectBaseResultEntry.class.getClassLoader());
    }


    /**
     * The Parcelable machinery uses this to rebuild instances. newArray only allocates an array of
     * the requested size whose slots are all null.
     */
    public static final Creator<SbvObjectBaseResult> CREATOR = new Creator<SbvObjectBaseResult>() {
        @Override
        public SbvObjectBaseResult createFromParcel(Parcel in) {
            return new SbvObjectBaseResult(in);
        }

        @Override
        public SbvObjectBaseResult[] newArray(int size) {
            return new SbvObjectBaseResult[size];
        }
    };

    @Override
    public Object clone() {
        Object obj = null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException ex) {
            SbvLog.e(TAG, "CloneNotSupportedException ! " + ex.getMessage());
        }

        return obj;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBookmark() {
        return mBookmark;
    }

    public int getId() {
        return mId;
    }

    public int getModeId() {
        return mModeId;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show up in this result.
     */
    public ArrayList<SbvObjectBaseResultEntry> getModuleResultEntries() {
        return mModuleResultEntries;
    }

    public int getResultType() {
        return mResultType;
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }

    /**
     * A null list leaves only this object's field changed. Entries set later through
     * setModuleResultEntries keep whatever version they already had.
     */
    public void setApiVersion(int apiVersion) {
        mApiVersion = apiVersion;
        if (mModuleResultEntries != null) {
            for (SbvObjectBaseResultEntry entry : mModuleResultEntries) {
                entry.setApiVersion(apiVersion);
            }
        }
    }

    public void setId(int id) {
        this.mId = id;
    }

    public void setModeId(int mModeId) {
        this.mModeId = mModeId;
    }

    public void setModuleResultEntries(ArrayList<SbvObjectBaseResultEntry> moduleResultEntries) {
        this.mModuleResultEntries = moduleResultEntries;
    }

    public void setResultType(int resultType) {
        this.mResultType = resultType;
    }

    public void setTimeStamp(long timeStamp) {
        this.mTimeStamp = timeStamp;
    }

    @Override
    public String toString() {
        return "SbvObjectBaseResult{" +
                "mId=" + mId +
                ", mApiVersion=" + mApiVersion +
                "', mBookmark=" + mBookmark +
                "', mModeid=" + mModeId +
                "', mResultType=" + mResultType +
                "', mVendorResultEntries=" + mModuleResultEntries +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor's reads.
        dest.writeInt(mApiVersion);
        dest.writeInt(mId);
        dest.writeLong(mTimeStamp);
        dest.writeString(mBookmark);
        dest.writeInt(mModeId);
        dest.writeInt(mResultType);
        dest.writeList(mModuleResultEntries);

    }

    /**
     * Keeps the rectangle reference as given, and getRoiRect returns that same object without
     * copying it.
     */
    public static class RoiTrackerInfo {
        private Rect mRect;

        public RoiTrackerInfo(int roiId, Rect rect) {
            this.mRect = rect;
        }

        public Rect getRoiRect() {
            return this.mRect;
        }
    }


}
