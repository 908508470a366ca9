/*
 * Holds face detection results as a Parcelable: a list of face rectangles, an array of landmark
 * points and a face status int. The Parcelable layout is API version, rectangle list, landmark
 * count, x/y pairs, then status. The Parcel constructor consumes the version and makeFromParcel
 * reads the rest, mirroring writeToParcel and writeToParcelInternal. makeFromNativeParcel reads a
 * different layout with no version field, so setApiVersion supplies it afterward.
 */
package com.samsung.android.sdk.bixbyvision.vision.data;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;

public class SbvFaceInfo implements Parcelable {

    private ArrayList<Rect> mFaceRect;
    private Point[] mLandmarkPoints;
    private int mApiVersion;
    private int mFaceStatus;

    public SbvFaceInfo() {
    }

    /**
     * Reads only the leading API version; makeFromParcel then continues from the same position for
     * the remaining fields.
     */
    public SbvFaceInfo(Parcel in){
        mApiVersion = in.readInt();
    }

    public static final Creator<SbvFaceInfo> CREATOR = new Creator<SbvFaceInfo>() {
        @Override
        public SbvFaceInfo createFromParcel(Parcel source) {
            return SbvFaceInfo.makeFromParcel(source);
        }

        @Override
        public SbvFaceInfo[] newArray(int size) {
            return new SbvFaceInfo[size];
        }
    };

    /**
     * Builds the face information from a native parcel
     * @return SbvFaceInfo
     */
    public static SbvFaceInfo makeFromNativeParcel(Parcel parcel) {
        SbvFaceInfo faceInfo = new SbvFaceInfo();
        faceInfo.readFromNativeParcelInternal(parcel);
        return faceInfo;
    }

    public static SbvFaceInfo makeFromParcel(Parcel parcel){
        SbvFaceInfo face = new SbvFaceInfo(parcel);
        face.readFromParcelInternal(parcel);
        return face;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the API version
     * @return API version
     */
    public int getApiVersion() {
        return mApiVersion;
    }

    /**
     * Returns the face rectangle coordinates - left top corner and right bottom corner
     * @return ArrayList of face rectangles
     */
    public ArrayList<Rect> getFaceRect() {
        return mFaceRect;
    }

    /**
     * Returns the face picture status
     * @return face status
     */
    public int getFaceStatus() {
        return mFaceStatus;
    }

    /**
     * Returns the face landmark points
     * @return list of landmark points
     */
    public Point[] getLandmarkPoints() {
        return mLandmarkPoints;
    }

    /**
     * Native layout: face count, each Rect as a parcelable, landmark count, that many x/y int
     * pairs, then the status. Unlike readFromParcelInternal, the rectangles are read one by one
     * with readParcelable rather than as a single list.
     */
    private void readFromNativeParcelInternal(final Parcel parcel) {
        mFaceRect = new ArrayList<>();

        int faceSize = parcel.readInt();

        for (int i =0; i< faceSize; i++) {
            Rect rect = parcel.readParcelable(Rect.class.getClassLoader());
            mFaceRect.add(rect);
        }

        int landmarksize = parcel.readInt();
        // The array length equals the count read, so a count of 0 gives an empty array and a count
        // of 3 consumes six ints in x, y order.
        mLandmarkPoints = new Point[landmarksize];
        for (int j=0; j < landmarksize; j++){
            Point point = new Point();
            point.x = parcel.readInt();
            point.y = parcel.readInt();
            mLandmarkPoints[j] = point;
        }

        mFaceStatus = parcel.readInt();

    }

    /**
     * Must start right after the API version read by the constructor; the order matches
     * writeToParcelInternal exactly.
     */
    private void readFromParcelInternal(final Parcel parcel) {

        mFaceRect = parcel.readArrayList(Rect.class.getClassLoader());

        int landmarkPointLength = parcel.readInt();
        mLandmarkPoints = new Point[landmarkPointLength];
        for (int i =0; i< landmarkPointLength; i++){
            Point point = new Point();
            point.x = parcel.readInt();
            point.y = parcel.readInt();

            mLandmarkPoints[i] = point;
        }

        mFaceStatus = parcel.readInt();

    }

    public void setApiVersion(int apiVersion){
        this.mApiVersion = apiVersion;
    }

    /**
     * Stores the given list itself, so later changes by the caller show through getFaceRect.
     */
    public void setFaceRect(ArrayList<Rect> mFaceRect) {
        this.mFaceRect = mFaceRect;
    }

    public void setLandmarkPoints(Point[] mLandmarkPoints) {
        this.mLandmarkPoints = mLandmarkPoints;
    }

    @Override
    public String toString() {
        return "SbvFaceInfo{" +
                "mFaceRect=" + (mFaceRect!= null? mFaceRect.toString(): "null")+
                "', mLandmarkPoints=" + Arrays.toString(mLandmarkPoints) +
                ", mFaceStatus=" + mFaceStatus +
                '}';
    }

    @Override
    public void writeToParcel( Parcel dest, int flags) {
        dest.writeInt(mApiVersion);
        writeToParcelInternal(dest, flags);
    }


    /**
     * Writes everything after the API version, so it pairs with readFromParcelInternal.
     * mLandmarkPoints must be set before this runs because its length is read directly, and each
     * point becomes two ints.
     */
    public void writeToParcelInternal(final Parcel dest, final int flags) {
        dest.writeList(mFaceRect);

        dest.writeInt(mLandmarkPoints.length);

        for (int i=0; i < mLandmarkPoints.length; i++){
            dest.writeInt(mLandmarkPoints[i].x);
            dest.writeInt(mLandmarkPoints[i].y);
        }

        dest.writeInt(mFaceStatus);

    }
}
