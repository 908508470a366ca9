/*
 * Holds one module's answer to a query: its id, type, tag, timestamp, notified flag and two result
 * lists, one of detector results and one of vendor results. It crosses processes as an Android
 * Parcelable, and writeToParcel and the Parcel constructor must handle the same fields in the same
 * order. Only the API version, query id, timestamp, type and vendor results are parcelled. Module
 * results, tag and the notified flag come out of a parcel as null, null and false. setApiVersion
 * also pushes the version into every module result held at the time of the call.
 */
package com.samsung.android.sdk.bixbyvision.vision;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.sdk.bixbyvision.vision.detector.result.SbvObjectBaseResult;
import com.samsung.android.sdk.bixbyvision.vision.vendor.result.SbvVendorBaseResult;

import java.util.ArrayList;

/**
 * Module response information
 */
public class SbvModuleResponse implements Parcelable {

    protected String mQueryId;

    protected int mType;

    protected ArrayList<SbvObjectBaseResult> mModuleResults;

    protected ArrayList<SbvVendorBaseResult> mVendorResults;

    protected String mTag;

    private int mApiVersion;
    private boolean mNotified;
    private long mTimeStamp;

    /**
     * Reads fields in exactly the order writeToParcel writes them (int, string, long, int, list);
     * changing one side without the other misaligns every later read.
     */
    public SbvModuleResponse(Parcel in) {
        mApiVersion = in.readInt();
        mQueryId = in.readString();
        mTimeStamp = in.readLong();
        mType = in.readInt();
        // The vendor result class's loader is passed so the parcelled list elements can be
        // instantiated on this side.
        mVendorResults = in.readArrayList(SbvVendorBaseResult.class.getClassLoader());
    }

    public SbvModuleResponse() {
    }

    public static final Creator<SbvModuleResponse> CREATOR = new Creator<SbvModuleResponse>() {
        @Override
        public SbvModuleResponse createFromParcel(Parcel in) {
            return new SbvModuleResponse(in);
        }

        @Override
        public SbvModuleResponse[] newArray(int size) {
            return new SbvModuleResponse[size];
        }
    };

    public String getQueryId() {
        return mQueryId;
    }

    public void setQueryId(String id) {
        mQueryId = id;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public void setTag(String value) { mTag = value; }

    public String getTag() { return mTag; }

    public  ArrayList<SbvObjectBaseResult> getModuleResults() {
        return mModuleResults;
    }

    public void setModuleResults(ArrayList<SbvObjectBaseResult> moduleResults) {
        mModuleResults = moduleResults;
    }

    public ArrayList<SbvVendorBaseResult> getVendorResults() {
        return mVendorResults;
    }

    public void setVendorResults(ArrayList<SbvVendorBaseResult> vendorResults) {
        mVendorResults = vendorResults;
    }

    /**
     * Only results already in mModuleResults are updated, so call this after setModuleResults; a
     * list set later keeps whatever versions its results had. With a null list, only the version
     * is recorded.
     */
    public void setApiVersion(int version) {
        mApiVersion = version;
        if(mModuleResults != null){
            for (SbvObjectBaseResult result : mModuleResults) {
                result.setApiVersion(version);
            }
        }
    }

    public void setNotified(boolean notified) { mNotified = notified; }

    public boolean isNotified() {
        return mNotified;
    }

    public void setTimeStamp(long timeStamp) {
        mTimeStamp = timeStamp;
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mApiVersion);
        dest.writeString(mQueryId);
        dest.writeLong(mTimeStamp);
        dest.writeInt(mType);
        dest.writeList(mVendorResults);
    }

    @Override
    public String toString() {
        return "SbvModuleResponse{" +
                "mQueryId='" + mQueryId + '\'' +
                ", mType=" + mType +
                ", mModuleResults=" + mModuleResults +
                ", mVendorResults=" + mVendorResults +
                ", mTag='" + mTag + '\'' +
                ", mApiVersion=" + mApiVersion +
                ", mNotified=" + mNotified +
                ", mTimeStamp=" + mTimeStamp +
                '}';
    }
}
