/*
 * Holds the results of one face-alignment pass on a frame: per-step success flags, frame size,
 * face orientation, model/view/projection matrices, landmarks, face rectangles, an image buffer or
 * bitmap, a frame-sync flag, an API version and a start time. Callers fill it with setters or
 * addFaceRect and read it back with getters. When parceled, only the API version and the start
 * time are written and read back, so a copy made from a parcel has every other field at its
 * default.
 */
package com.samsung.android.sdk.bixbyvision.vision.ext.data;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;

public class SbvFaceAlignmentInfo implements Parcelable {

    /**
     * Starts as a three-element zero array; setSuccessFlag replaces the reference rather than
     * copying into it, so the length afterwards is whatever the caller passed.
     */
    private int[] mSuccessFlag = new int[3];
    private int mWidth;
    private int mHeight;
    private float[] mFaceOrientation = new float[3];
    private float[] mModelMat;
    private float[] mViewMat;
    private float[] mProjMat;
    private float[] mLandmark;
    /**
     * Starts as an empty list so addFaceRect works before any setFaceRect call; after
     * setFaceRect(null), addFaceRect throws NullPointerException.
     */
    private ArrayList<Rect> mFaceRect = new ArrayList<>();
    private byte[] mImageBuffer;
    private Bitmap mBitmap;
    private boolean mFrameSyncEnabled;
    private int mApiVersion;
    private long mStartTime;

    public SbvFaceAlignmentInfo() {
    }

    /**
     * Like the other array and list getters, this returns the stored object itself, so changes the
     * caller makes are seen by this instance.
     */
    public int[] getSuccessFlag() {
        return mSuccessFlag;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public float[] getFaceOrientation() {
        return mFaceOrientation;
    }

    public float[] getModelMat() {
        return mModelMat;
    }

    public float[] getViewMat() {
        return mViewMat;
    }

    public float[] getProjMat() {
        return mProjMat;
    }

    public float[] getLandmark() {
        return mLandmark;
    }

    public ArrayList<Rect> getFaceRect() {
        return mFaceRect;
    }

    public byte[] getImageBuffer() {
        return mImageBuffer;
    }

    public boolean getFrameSyncEnabled() {
        return mFrameSyncEnabled;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public int getApiVersion() {
        return mApiVersion;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public void setSuccessFlag(int[] successFlag) {
        mSuccessFlag = successFlag;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public void setFaceOrientation(float[] faceOrientation) {
        mFaceOrientation = faceOrientation;
    }

    public void setModelMat(float[] modelMat) {
        mModelMat = modelMat;
    }

    public void setViewMat(float[] viewMat) {
        mViewMat = viewMat;
    }

    public void setProjMat(float[] projMat) {
        mProjMat = projMat;
    }

    public void setLandmark(float[] landmark) {
        mLandmark = landmark;
    }

    public void setFaceRect(ArrayList<Rect> faceRect) {
        mFaceRect = faceRect;
    }

    public void setImageBuffer(byte[] imageBuffer) {
        mImageBuffer = imageBuffer;
    }

    public void setFrameSyncEnabled(boolean frameSyncEnabled) {
        mFrameSyncEnabled = frameSyncEnabled;
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public void setApiVersion(int apiVersion) {
        mApiVersion = apiVersion;
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    public void addFaceRect(Rect rect) {
        mFaceRect.add(rect);
    }

    @Override
    public String toString() {
        // Arrays.toString prints "null" for unset matrices or landmarks, and the list and bitmap
        // print "null!" when absent. The bitmap shows only its byte count, and the image buffer
        // and frame-sync flag are left out.
        return "SbvFaceAlignmentInfo{" +
            "mSuccessFlag=" + Arrays.toString(mSuccessFlag) +
            ", mFrameSize=" + mWidth + " * " + mHeight +
            ", mFaceOrientation=" + Arrays.toString(mFaceOrientation) +
            ", mModelMat=" + Arrays.toString(mModelMat) +
            ", mViewMat=" + Arrays.toString(mViewMat) +
            ", mProjMat=" + Arrays.toString(mProjMat) +
            ", mLandmark=" + Arrays.toString(mLandmark) +
            ", mFaceRect=" + ((mFaceRect != null) ? mFaceRect : "null!") +
            ", mBitmap byte count =" + ((mBitmap != null) ? mBitmap.getByteCount() : "null!") +
            ", mApiVersion=" + mApiVersion +
            ", mStartTime=" + mStartTime +
            '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int is written before writeToParcelInternal adds the long, and the Parcel
        // constructor must read them in that same order.
        dest.writeInt(mApiVersion);

        writeToParcelInternal(dest, flags);
    }

    /**
     * Public and separate from writeToParcel, so calling it alone writes the start time without
     * the version that the Parcel constructor reads first.
     */
    public void writeToParcelInternal(Parcel dest, int flags) {
        dest.writeLong(mStartTime);
    }

    public static final Parcelable.Creator<SbvFaceAlignmentInfo> CREATOR = new Parcelable.Creator<SbvFaceAlignmentInfo>() {
        @Override
        public SbvFaceAlignmentInfo createFromParcel(Parcel in) {
            SbvFaceAlignmentInfo faceAlignInfo = new SbvFaceAlignmentInfo(in);
            return faceAlignInfo;
        }

        @Override
        public SbvFaceAlignmentInfo[] newArray(int size) {
            return new SbvFaceAlignmentInfo[size];
        }
    };

    /**
     * Reads the int then the long, matching writeToParcel. mSuccessFlag and mFaceOrientation still
     * get their three-element arrays from the field initializers, while the other arrays and the
     * bitmap stay null.
     */
    public SbvFaceAlignmentInfo(Parcel in) {
        mFaceRect = new ArrayList<>();
        mApiVersion = in.readInt();
        mStartTime = in.readLong();
    }
}
