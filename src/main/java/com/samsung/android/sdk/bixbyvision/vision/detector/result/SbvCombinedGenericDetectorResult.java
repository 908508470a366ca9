/*
 * Holds the outcome of a generic detection pass. It may carry any mix of food, wine, scan, text,
 * object, car, poster, image, quick-tag and color payloads, plus a region id, a region rectangle
 * and an optional raw byte buffer. There are two ways to fill it: the private Parcel constructor,
 * used by CREATOR, reads exactly what writeToParcel wrote, while makeFromNativeParcel reads a
 * different layout through readFromParcelInternal. In both layouts each optional payload is
 * preceded by a presence byte, so writer and reader must list the fields in the same order.
 * setApiVersion fans one version out to every payload that is present.
 */
package com.samsung.android.sdk.bixbyvision.vision.detector.result;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.sdk.bixbyvision.vision.data.SbvCarInfo;
import com.samsung.android.sdk.bixbyvision.vision.data.SbvColorInfo;
import com.samsung.android.sdk.bixbyvision.vision.data.SbvFoodInfo;
import com.samsung.android.sdk.bixbyvision.vision.data.SbvImageInfo;
import com.samsung.android.sdk.bixbyvision.vision.data.SbvObjectInfo;
import com.samsung.android.sdk.bixbyvision.vision.data.SbvPosterInfo;
import com.samsung.android.sdk.bixbyvision.vision.data.SbvQuickTagInfo;
import com.samsung.android.sdk.bixbyvision.vision.data.SbvScanInfo;
import com.samsung.android.sdk.bixbyvision.vision.data.SbvTextInfo;
import com.samsung.android.sdk.bixbyvision.vision.data.SbvWineInfo;
import com.samsung.android.sdk.bixbyvision.vision.utils.SbvVisionCommonLibConstants;

import java.util.ArrayList;

public class SbvCombinedGenericDetectorResult extends SbvObjectBaseResult implements
        Parcelable {

    public static final Creator<SbvCombinedGenericDetectorResult> CREATOR = new Creator<SbvCombinedGenericDetectorResult>() {
        @Override
        public SbvCombinedGenericDetectorResult createFromParcel(Parcel in) {
            return new SbvCombinedGenericDetectorResult(in);
        }

        @Override
        public SbvCombinedGenericDetectorResult[] newArray(int size) {
            return new SbvCombinedGenericDetectorResult[size];
        }
    };

    /**
     * Carried through the Parcelable layout and set by setIsBuffer. The native layout does not
     * read it.
     */
    private boolean mIsBuffer;

    private SbvFoodInfo mFoodInfo;

    private SbvWineInfo mWineInfo;

    /**
     * Null when no scan payload was sent. Otherwise it holds one entry per scan record, and may be
     * empty.
     */
    private ArrayList<SbvScanInfo> mScanInfo;

    private SbvTextInfo mTextInfo;

    private SbvObjectInfo mObjectInfo;

    private SbvCarInfo mCarInfo;

    private SbvPosterInfo mPosterInfo;

    private SbvImageInfo mImageInfo;

    private SbvQuickTagInfo mQuickTagInfo;

    private SbvColorInfo mColorInfo;

    private int mRoiId;

    private Rect mRoi;

    /**
     * Filled only by the native layout or by setBuffer. writeToParcel does not write it, so a copy
     * rebuilt through CREATOR has a null buffer.
     */
    private byte[] mBuffer;

    /**
     * Leaves every payload null so that readFromParcelInternal fills only the ones flagged
     * present.
     */
    private SbvCombinedGenericDetectorResult() {}

    /**
     * Reads base fields first, then the region id, the rectangle and the buffer flag, then one
     * presence byte per payload in the order writeToParcel emits them. Reordering either side
     * shifts every later read.
     */
    private SbvCombinedGenericDetectorResult(Parcel in) {
        super(in);
        mRoiId = in.readInt();
        mRoi = in.readParcelable(Rect.class.getClassLoader());

        mIsBuffer = in.readByte() != 0;

        // Any non-zero byte means a payload follows. A zero leaves the field null and consumes
        // nothing more.
        if (in.readByte() != 0) { // mFoodInfo
            mFoodInfo = in.readParcelable(SbvFoodInfo.class.getClassLoader());
        }

        if (in.readByte() != 0) { // mWineInfo
            mWineInfo = in.readParcelable(SbvWineInfo.class.getClassLoader());
        }

        if (in.readByte() != 0) { // mScanInfo
            // Pairs with writeList in writeToParcel. The class loader lets the list items be
            // recreated as scan infos.
            mScanInfo = in.readArrayList(SbvScanInfo.class.getClassLoader());
        }

        if (in.readByte() != 0) { // mTextInfo
            mTextInfo = in.readParcelable(SbvTextInfo.class.getClassLoader());
        }

        if (in.readByte() != 0) { // mObjectInfo
            mObjectInfo = in.readParcelable(SbvObjectInfo.class.getClassLoader());
        }

        if (in.readByte() != 0) { // mCarInfo
            mCarInfo = in.readParcelable(SbvCarInfo.class.getClassLoader());
        }

        if (in.readByte() != 0) { // mPosterInfo
            mPosterInfo = in.readParcelable(SbvPosterInfo.class.getClassLoader());
        }

        if (in.readByte() != 0) { // mImageInfo
            mImageInfo = in.readParcelable(SbvImageInfo.class.getClassLoader());
        }

        if (in.readByte() != 0) { // mQuickTagInfo
            mQuickTagInfo = in.readParcelable(SbvQuickTagInfo.class.getClassLoader());
        }

        if (in.readByte() != 0) { // mColorInfo
            mColorInfo = in.readParcelable(SbvColorInfo.class.getClassLoader());
        }
    }

    /**
     * Entry point for parcels in the native layout. That layout starts with a timestamp rather
     * than the base-class fields, so a parcel from writeToParcel must not be passed here, nor a
     * native parcel to CREATOR.
     */
    public static SbvCombinedGenericDetectorResult makeFromNativeParcel(Parcel parcel) {
        SbvCombinedGenericDetectorResult obj = new SbvCombinedGenericDetectorResult();
        obj.readFromParcelInternal(parcel);
        return obj;
    }


    /**
     * Does not call the base reader; it sets the result type itself and reads the timestamp
     * directly. mModeId, mIsBuffer and mColorInfo are not read from this layout and stay as the
     * no-argument constructor left them.
     */
    private void readFromParcelInternal(Parcel in) {
        mResultType = SbvVisionCommonLibConstants.OUTPUT_TYPE_GENERIC_INFO;

        // Read in the order they were written
        mTimeStamp = in.readLong();
        mRoiId = in.readInt();
        // createByteArray reads a length-prefixed array and returns null for a negative length, so
        // mBuffer may be null.
        mBuffer = in.createByteArray();
        mRoi = in.readParcelable(Rect.class.getClassLoader());

        if (in.readByte() != 0) { // mFoodInfo
            // Payloads here are built by their Parcel constructors instead of readParcelable, so
            // no class-name header precedes them in this layout.
            mFoodInfo = new SbvFoodInfo(in);
        }

        if (in.readByte() != 0) { // mWineInfo
            mWineInfo = new SbvWineInfo(in);
        }

        if (in.readByte() != 0) { // mScanInfo
            // Scan infos come as a count followed by that many inline records. A count of 2 reads
            // two consecutive SbvScanInfo records, and a count of 0 gives an empty but non-null
            // list.
            int scanInfoSize = in.readInt();
            mScanInfo = new ArrayList<>();

            for (int j = 0; j < scanInfoSize; j++) {
                mScanInfo.add(new SbvScanInfo(in));
            }
        }

        if (in.readByte() != 0) { // mTextInfo
            mTextInfo = new SbvTextInfo(in);
        }

        if (in.readByte() != 0) { // mObjectInfo
            mObjectInfo = new SbvObjectInfo(in);
        }

        if (in.readByte() != 0) { // mCarInfo
            mCarInfo = new SbvCarInfo(in);
        }

        if (in.readByte() != 0) { // mPosterInfo
            mPosterInfo = new SbvPosterInfo(in);
        }

        if (in.readByte() != 0) { // mImageInfo
            mImageInfo = new SbvImageInfo(in);
        }

        if (in.readByte() != 0) { // mQuickTagInfo
            mQuickTagInfo = new SbvQuickTagInfo(in);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public byte[] getBuffer() {
        return mBuffer;
    }


    public SbvCarInfo getCarInfo() {
        return mCarInfo;
    }

    public SbvColorInfo getColorInfo() {
        return mColorInfo;
    }

    public SbvFoodInfo getFoodInfo() {
        return mFoodInfo;
    }

    public SbvImageInfo getImageInfo() {
        return mImageInfo;
    }

    @Override
    public int getModeId() {
        return mModeId;
    }

    public SbvObjectInfo getObjectInfo() {
        return mObjectInfo;
    }

    public SbvPosterInfo getPosterInfo() {
        return mPosterInfo;
    }

    public SbvQuickTagInfo getQuickTagInfo() {
        return mQuickTagInfo;
    }

    public Rect getRoi() {
        return mRoi;
    }

    public int getRoiId() {
        return mRoiId;
    }

    public ArrayList<SbvScanInfo> getScanInfo() {
        return mScanInfo;
    }

    public SbvTextInfo getTextInfo() {
        return mTextInfo;
    }

    @Override
    public long getTimeStamp() {
        return mTimeStamp;
    }

    public SbvWineInfo getWineInfo() {
        return mWineInfo;
    }

    public boolean isBuffer() {
        return mIsBuffer;
    }

    @Override
    public void setApiVersion(int apiVersion) {
        // The base version is set first, then each present payload. Every scan info in the list
        // receives the same value.
        super.setApiVersion(apiVersion);
        if (mFoodInfo != null) {
            mFoodInfo.setApiVersion(apiVersion);
        }

        if (mWineInfo != null) {
            mWineInfo.setApiVersion(apiVersion);
        }

        if (mScanInfo != null) {
            for (SbvScanInfo scanInfo : mScanInfo) {
                scanInfo.setApiVersion(apiVersion);
            }
        }

        if (mTextInfo != null) {
            mTextInfo.setApiVersion(apiVersion);
        }

        if (mObjectInfo != null) {
            mObjectInfo.setApiVersion(apiVersion);
        }

        if (mCarInfo != null) {
            mCarInfo.setApiVersion(apiVersion);
        }

        if (mPosterInfo != null) {
            mPosterInfo.setApiVersion(apiVersion);
        }
        if (mImageInfo != null) {
            mImageInfo.setApiVersion(apiVersion);
        }

        if (mQuickTagInfo != null) {
            mQuickTagInfo.setApiVersion(apiVersion);
        }

        if (mColorInfo != null) {
            mColorInfo.setApiVersion(apiVersion);
        }
    }

    public void setBuffer(byte[] buffer) {
        mBuffer = buffer;
    }

    public void setIsBuffer(boolean isBuffer) {
        mIsBuffer = isBuffer;
    }

    @Override
    public String toString() {
        // The buffer is reported by its length and the rectangle by flattenToString, so raw bytes
        // are never printed.
        return "SbvCombinedGenericDetectorResult{" +
               "mModeId=" + mModeId +
               "mResultType=" + mResultType +
               ", mTimeStamp=" + mTimeStamp +
               ", mRoiId=" + mRoiId +
               ", mBuffer=" + (mBuffer == null ? "null" : mBuffer.length) +
               ", mRoi=" + (mRoi == null ? "null" : mRoi.flattenToString()) +
               ", mFoodInfo=" + mFoodInfo +
               ", mWineInfo=" + mWineInfo +
               ", mScanInfo=" + mScanInfo +
               ", mTextInfo=" + mTextInfo +
               ", mObjectInfo=" + mObjectInfo +
               ", mCarInfo=" + mCarInfo +
               ", mPosterInfo=" + mPosterInfo +
               ", mImageInfo=" + mImageInfo +
               ", mQuickTagInfo=" + mQuickTagInfo +
               ", mColorInfo=" + mColorInfo +
               '}';
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Base fields must go first because the Parcel constructor calls super(in) before reading
        // anything else.
        super.writeToParcel(out, flags);

        // Write the private fields
        out.writeInt(mRoiId);
        out.writeParcelable(mRoi, flags);

        // Stored as a byte because the reader tests it with readByte() != 0.
        out.writeByte((byte) (mIsBuffer ? 1 : 0));

        // Each payload is a flag byte followed, when set, by the payload. For example, with only
        // mTextInfo set, the stream after the buffer flag is 0, 0, 0, 1, the text payload, then
        // six 0 bytes.
        if (mFoodInfo != null) {
            out.writeByte((byte) 1);
            out.writeParcelable(mFoodInfo, flags);
        } else {
            out.writeByte((byte) 0);
        }

        if (mWineInfo != null) {
            out.writeByte((byte) 1);
            out.writeParcelable(mWineInfo, flags);
        } else {
            out.writeByte((byte) 0);
        }

        if (mScanInfo != null) {
            out.writeByte((byte) 1);
            // writeList records each element with type information, which readArrayList on the
            // reading side relies on.
            out.writeList(mScanInfo);
        } else {
            out.writeByte((byte) 0);
        }

        if (mTextInfo != null) {
            out.writeByte((byte) 1);
            out.writeParcelable(mTextInfo, flags);
        } else {
            out.writeByte((byte) 0);
        }

        if (mObjectInfo != null) {
            out.writeByte((byte) 1);
            out.writeParcelable(mObjectInfo, flags);
        } else {
            out.writeByte((byte) 0);
        }

        if (mCarInfo != null) {
            out.writeByte((byte) 1);
            out.writeParcelable(mCarInfo, flags);
        } else {
            out.writeByte((byte) 0);
        }

        if (mPosterInfo != null) {
            out.writeByte((byte) 1);
            out.writeParcelable(mPosterInfo, flags);
        } else {
            out.writeByte((byte) 0);
        }
        if (mImageInfo != null) {
            out.writeByte((byte) 1);
            out.writeParcelable(mImageInfo, flags);
        } else {
            out.writeByte((byte) 0);
        }

        if (mQuickTagInfo != null) {
            out.writeByte((byte) 1);
            out.writeParcelable(mQuickTagInfo, flags);
        } else {
            out.writeByte((byte) 0);
        }

        if (mColorInfo != null) {
            out.writeByte((byte) 1);
            out.writeParcelable(mColorInfo, flags);
        } else {
            out.writeByte((byte) 0);
        }
    }
}
