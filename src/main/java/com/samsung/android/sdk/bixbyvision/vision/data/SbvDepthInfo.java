/*
 * Carries depth results (a start time, blob info, a depth map and a list of low-textured planes)
 * and converts them to and from two parcel layouts. The regular layout is written by writeToParcel
 * and read by makeFromParcel or CREATOR: it begins with the API version, followed by the start
 * time, the blob info and the planes. A separate native layout, read by makeFromNativeParcel,
 * holds only a blob offset and a blob count. The depth map is set and read only through its
 * accessors, and writeToParcel does not write it.
 */
package com.samsung.android.sdk.bixbyvision.vision.data;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.sdk.bixbyvision.vision.SbvBlobInfo;

import java.util.ArrayList;

public class SbvDepthInfo implements Parcelable {

    private long mStartTime;
    private ArrayList<SbvPlaneInfo> mLowTexturedPlanes = new ArrayList<>();
    private byte[] mDepthMap;
    private SbvBlobInfo mBlobInfo;
    private int mApiVersion;

    /**
     * Only this constructor creates an SbvBlobInfo up front, and readFromNativeParcelInternal
     * depends on that object already existing.
     */
    public SbvDepthInfo() {
        mBlobInfo = new SbvBlobInfo();
    }

    /**
     * Consumes only the leading version int, leaving mBlobInfo null; makeFromParcel then reads the
     * rest, and readFromParcelInternal replaces the null blob info with the parcelled one.
     */
    private SbvDepthInfo(Parcel in){
        mApiVersion = in.readInt();
        mLowTexturedPlanes = new ArrayList<>();
    }


    public static SbvDepthInfo makeFromParcel(Parcel in){
        SbvDepthInfo depthInfo= new SbvDepthInfo(in);
        depthInfo.readFromParcelInternal(in);
        return depthInfo;
    }

    public static final Creator<SbvDepthInfo> CREATOR = new Creator<SbvDepthInfo>() {
        @Override
        public SbvDepthInfo createFromParcel(Parcel source) {
            return SbvDepthInfo.makeFromParcel(source);
        }

        @Override
        public SbvDepthInfo[] newArray(int size) {
            return new SbvDepthInfo[size];
        }
    };

    /**
     * Builds the depth information from a native parcel
     * @return SbvDepthInfo
     */
    public static SbvDepthInfo makeFromNativeParcel(Parcel parcel) {
        // Uses the public constructor so that mBlobInfo already exists when its offset and count
        // are set.
        SbvDepthInfo depthInfo = new SbvDepthInfo();
        depthInfo.readFromNativeParcelInternal(parcel);
        return depthInfo;
    }

    public void addLowTexturedPlane(SbvPlaneInfo planeInfo){
        mLowTexturedPlanes.add(planeInfo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the Blob information including blob counts and offset
     * @return SbvBlobInfo Blob information
     */
    public SbvBlobInfo getBlobInfo() {
        return mBlobInfo;
    }

    /**
     * Returns the depth map
     * @return byte array of depth map
     */
    public byte[] getDepthMap(){
        return mDepthMap;
    }

    /**
     * Returns the list of low textured planes
     * @return ArrayList of planes
     */
    public ArrayList<SbvPlaneInfo> getLowTexturedPlanes() {
        return mLowTexturedPlanes;
    }

    /**
     * Returns the start time of the depth image request.
     * @return start time in ms
     */
    public long getStartTime(){
        return mStartTime;
    }

    /**
     * The native layout is two ints, offset first and then count; for example, ints 64 and 3 give
     * a blob offset of 64 and a blob count of 3.
     */
    private void readFromNativeParcelInternal(final Parcel parcel) {

        int blobOffset = parcel.readInt() ;
        int blobCount = parcel.readInt() ;

        mBlobInfo.setBlobOffset(blobOffset);
        mBlobInfo.setBlobCount(blobCount);
    }

    /**
     * Mirrors writeToParcelInternal field for field. The plane count tells how many plane records
     * follow, each made of an id, x, y and z, a float-array model, and a typed PointF list whose
     * points are added to the plane one at a time. Planes are appended to the list that the Parcel
     * constructor has just reset to empty.
     */
    private void readFromParcelInternal(final Parcel parcel) {
        mStartTime = parcel.readLong();
        mBlobInfo = parcel.readParcelable(SbvBlobInfo.class.getClassLoader());
        int planeCount = parcel.readInt();
        for (int i = 0; i < planeCount; i++) {
            SbvPlaneInfo plane = new SbvPlaneInfo(0);
            plane.setId(parcel.readInt());
            plane.setX(parcel.readFloat());
            plane.setY(parcel.readFloat());
            plane.setZ(parcel.readFloat());
            plane.setModel(parcel.createFloatArray());
            for (PointF point : parcel.createTypedArrayList(PointF.CREATOR)) {
                plane.addPolygon(point);
            }
            mLowTexturedPlanes.add(plane);
        }
    }



    public void setApiVersion(int apiVersion){
        this.mApiVersion = apiVersion;
    }

    public void setBlobInfo(SbvBlobInfo mBlobInfo) {
        this.mBlobInfo = mBlobInfo;
    }

    public void setDepthMap(byte[] depth) {
        this.mDepthMap = depth;
    }

    /**
     * The list is stored as given, not copied; a null list would make writeToParcelInternal fail
     * when it calls size().
     */
    public void setLowTexturedPlanes(ArrayList<SbvPlaneInfo> mLowTexturedPlanes) {
        this.mLowTexturedPlanes = mLowTexturedPlanes;
    }


    public void setStartTime(long startTime){
        this.mStartTime = startTime;
    }


    @Override
    public String toString() {
        return "SbvDepthInfo{" + "mApiVersion=" + mApiVersion +
                "mStartTime=" + mStartTime +
                "mDepthMap=" + (mDepthMap != null? mDepthMap.length: null) +
                "mLowTexturedPlanes=" + mLowTexturedPlanes +
                "mBlobInfo=" + (mBlobInfo != null? mBlobInfo.toString(): "null") +
                '\'' + '}';
    }

    /**
     * The version must come first because the private Parcel constructor reads it before
     * readFromParcelInternal reads the remaining fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mApiVersion);
        writeToParcelInternal(dest, flags);
    }

    public void writeToParcelInternal(final Parcel dest, final int flags) {

        dest.writeLong(mStartTime);
        dest.writeParcelable(mBlobInfo, flags);
        dest.writeInt(mLowTexturedPlanes.size());
        for (SbvPlaneInfo plane : mLowTexturedPlanes) {
            dest.writeInt(plane.getId());
            dest.writeFloat(plane.getX());
            dest.writeFloat(plane.getY());
            dest.writeFloat(plane.getZ());
            dest.writeFloatArray(plane.getModel());
            dest.writeTypedList(plane.getPolygon());
        }

    }
}
