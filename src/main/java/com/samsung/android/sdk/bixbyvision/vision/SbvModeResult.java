/*
 * Carries one mode's output across a Parcel: an integer output type, a list of module results, a
 * list of vendor results, an API version, a query id and a timestamp. Callers fill it through the
 * setters. writeToParcel flattens the fields in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order. setApiVersion also pushes the version into
 * each module result already held, so it must be called after setModuleResults.
 */
package com.samsung.android.sdk.bixbyvision.vision;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.sdk.bixbyvision.vision.detector.result.SbvObjectBaseResult;
import com.samsung.android.sdk.bixbyvision.vision.vendor.result.SbvVendorBaseResult;

import java.util.ArrayList;

public class SbvModeResult implements Parcelable {
    /**
     * These are candidate values for mType, but setType accepts any int and nothing here checks it
     * against them.
     */
    public static final int OUTPUT_TYPE_STABILITY_DETECTION_INFO = 0x1;
    public static final int OUTPUT_TYPE_SHOPPING = 0x5;


    public static final int OUTPUT_TYPE_IMAGE = 0x6;
    public static final int OUTPUT_TYPE_CUSTOM_INFO = 0x14;
    public static final int OUTPUT_TYPE_FITTING_INFO = 0x11;
    public static final int OUTPUT_TYPE_DEPTH_INFO = 0x15;
    public static final int OUTPUT_TYPE_GENERIC_INFO = 0x19;
    private int mType;
    private ArrayList<SbvObjectBaseResult> mModuleResults;
    private ArrayList<SbvVendorBaseResult> mVendorResults;
    private int mApiVersion;
    private String mQueryId;
    private long mTimeStamp;


    public SbvModeResult() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them: int, int, long, list, list,
     * string. Changing one side without the other shifts every later read. A list written as null
     * comes back as null.
     */
    public SbvModeResult(Parcel in) {
        mApiVersion = in.readInt();
        mType = in.readInt();
        mTimeStamp = in.readLong();
        // The base class's loader is used to resolve each element's concrete Parcelable class, so
        // result subclasses must be loadable through it.
        mModuleResults = in.readArrayList(SbvObjectBaseResult.class.getClassLoader());
        mVendorResults = in.readArrayList(SbvVendorBaseResult.class.getClassLoader());
        mQueryId = in.readString();
    }

    public static final Creator<SbvModeResult> CREATOR = new Creator<SbvModeResult>() {
        @Override
        public SbvModeResult createFromParcel(Parcel in) {
            return new SbvModeResult(in);
        }

        @Override
        public SbvModeResult[] newArray(int size) {
            return new SbvModeResult[size];
        }
    };

    public int getType() {
        return mType;
    }

    /**
     * Returns the held list itself rather than a copy, so caller changes alter this result. It is
     * null until set.
     */
    public ArrayList<SbvObjectBaseResult> getModuleResults() {
        return mModuleResults;
    }

    public ArrayList<SbvVendorBaseResult> getVendorResults() {
        return mVendorResults;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public void setModuleResults(ArrayList<SbvObjectBaseResult> moduleResults) {
        this.mModuleResults = moduleResults;
    }

    public void setVendorResults(ArrayList<SbvVendorBaseResult> vendorResults) {
        this.mVendorResults = vendorResults;
    }

    /**
     * Only module results receive the version, and vendor results are left as they are. A null
     * list is skipped. Elements supplied by a later setModuleResults are not updated.
     */
    public void setApiVersion(int apiVersion) {
        this.mApiVersion = apiVersion;

        if (mModuleResults != null) {
            for (SbvObjectBaseResult objectBaseResult : mModuleResults) {
                objectBaseResult.setApiVersion(apiVersion);
            }
        }
    }

    public String getQueryId() {
        return mQueryId;
    }

    public void setQueryId(String queryId) {
        this.mQueryId = queryId;
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.mTimeStamp = timeStamp;
    }

    @Override
    public int describeContents() {
        // A value of 0 tells the framework that no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format that the Parcel constructor mirrors.
        dest.writeInt(mApiVersion);
        dest.writeInt(mType);
        dest.writeLong(mTimeStamp);
        dest.writeList(mModuleResults);
        dest.writeList(mVendorResults);
        dest.writeString(mQueryId);
    }

    @Override
    public String toString() {
        return "SbvModeResult{"
                + "mType=" + mType
                + ", mModuleResults=" + mModuleResults
                + ", mVendorResults=" + mVendorResults
                + ", mApiVersion=" + mApiVersion
                + ", mQueryId='" + mQueryId + '\''
                + ", mTimeStamp=" + mTimeStamp
                + '}';
    }
}
