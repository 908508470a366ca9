/*
 * Holds one recognition request: its input type, regions of interest, image sources (file path or
 * URI, bitmap, media Image, blob), camera and AR arrays, timing values and a query id. The request
 * can cross processes as a Parcelable, where writeToParcel and the Parcel constructor must handle
 * the same fields in the same order. It can be copied with clone, which gives the copy its own
 * list of ROI entries. setApiVersion stamps the version on the request and on each ROI entry
 * already in the list, so it belongs after the list is filled.
 */
package com.samsung.android.sdk.bixbyvision.vision;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.Image;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.sdk.bixbyvision.vision.data.SbvRoiInfo;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Module request information
 */
public class SbvModuleRequest implements Parcelable, Cloneable {
    /**
     * Bixby Vision SDK performs 'receipt capture' if this type is set
     * @see SbvCore
     */
    public static final int INPUT_TYPE_ROI = 1;
    private static final int INPUT_TYPE_BARCODE = 2;
    private static final int INPUT_TYPE_TAG = 3;

    /**
     * Unused
     * @hide
     */
    private static final int INPUT_TYPE_LAT_LONG = 4;

    /**
     * Set this type to do ArCore recognition
     * @hide
     */
    public static final int INPUT_TYPE_ARCORE = 20;


    /**
     * Set this type on the Double Tap Button Press
     * @hide
     */
    public static final int INPUT_TYPE_BOOKMARK = 9;


    /**
     * Set this type to do General image recognition
     * @hide
     */
    public static final int INPUT_TYPE_FRAME = 10;

    public SbvBlobInfo getBlobInfo() {
        return mBlobInfo;
    }

    public void setBlobInfo(SbvBlobInfo blobInfo) {
        mBlobInfo = blobInfo;
    }

    public void setType(int type) {
        mType = type;
    }

    /**
     * Returns the list held by this request, not a copy, so a caller that adds or removes entries
     * changes this request.
     */
    public final ArrayList<SbvRoiInfo> getRoiImages() {
        return mRoiImages;
    }

    /**
     * Stores the caller's list by reference; with a null list, setApiVersion skips its ROI loop.
     */
    public final void setRoiImages(ArrayList<SbvRoiInfo> images) {
        mRoiImages = images;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public void setFilePath(String image) {
        mFilePath = image;
    }

    public int getBitmapFormat() {
        return mBitmapFormat;
    }

    public void setBitmapFormat(int bitmapFormat) {
        mBitmapFormat = bitmapFormat;
    }

    private ArrayList<SbvRoiInfo> mRoiImages;
    private String mBarCode;
    private String mBarCodeType;
    private Rect mCroppingInfo;
    private Uri mFileUri;
    private String mFilePath;
    private Bitmap mRawBitmap;
    /**
     * Fixed per request: a random UUID string from the no-argument constructor, or the sender's
     * value when read from a parcel; clone shares it, so a copy reports the same id as its source.
     */
    private String mQueryId;
    private String mTag;
    private int mType;
    private String mBookmark;
    private SbvBlobInfo mBlobInfo;
    private float[] mCameraPose;
    private float[] mPointCloud;
    private float[] mProjectionMatrix;
    private float[] mViewMatrix;
    private float[] mIntrinsicParams;
    private int mExifRotation;
    private boolean mNotified;
    private int mResultSize;
    private long mTimeStamp;
    private long mStartTime;
    private int mBitmapFormat;
    private int mApiVersion;
    private Image mImage;

    /**
     * Reads fields in exactly the order writeToParcel wrote them; a change on one side must be
     * mirrored on the other, or each later field is read from the wrong position. Fields not in
     * the parcel, such as the file path, the float arrays, the Image, the EXIF rotation and the
     * original width and height, keep their defaults (null, 0, false, or -1 for the sizes).
     */
    public SbvModuleRequest(Parcel in) {
        mApiVersion = in.readInt();
        mType = in.readInt();
        mRoiImages = in.readArrayList(SbvRoiInfo.class.getClassLoader());
        mBarCode = in.readString();
        mBarCodeType = in.readString();
        mQueryId = in.readString();
        mTag = in.readString();
        mBookmark = in.readString();
        mResultSize = in.readInt();
        mCroppingInfo = in.readParcelable(Rect.class.getClassLoader());
        mFileUri = in.readParcelable(Uri.class.getClassLoader());
        mTimeStamp = in.readLong();
        mStartTime = in.readLong();
        mBlobInfo = in.readParcelable(SbvBlobInfo.class.getClassLoader());
        mRawBitmap = in.readParcelable(Bitmap.class.getClassLoader());
    }


    public static final Creator<SbvModuleRequest> CREATOR = new Creator<SbvModuleRequest>() {
        @Override
        public SbvModuleRequest createFromParcel(Parcel in) {
            return new SbvModuleRequest(in);
        }

        @Override
        public SbvModuleRequest[] newArray(int size) {
            return new SbvModuleRequest[size];
        }
    };

    /**
     * Stays -1 until setOriginalImageWidth or setOriginalImageHeight is called, so -1 means the
     * size was never set; neither value is carried through a parcel.
     */
    protected int mImageWidthActual = -1;
    protected int mImageHeightActual = -1;

    public int getOriginalImageWidth() { return mImageWidthActual; }
    public int getOriginalImageHeight() { return mImageHeightActual; }

    public void setOriginalImageWidth(int width) { mImageWidthActual = width; }
    public void setOriginalImageHeight(int height) { mImageHeightActual = height; }

    public Rect getCroppingInfo() {
        return mCroppingInfo;
    }

    public void setCroppingInfo(Rect rect) {
        mCroppingInfo = rect;
    }

    public Uri getFileURI() { return mFileUri; }

    public void setFileURI(Uri uri) { mFileUri = uri; }

    public Bitmap getRawBitmap() {
        return mRawBitmap;
    }

    public void setRawBitmap(Bitmap rawBitmap) {
        mRawBitmap = rawBitmap;
    }

    public float[] getCameraPose() { return mCameraPose; }

    public void setCameraPose(float[] pose) { mCameraPose = pose; }

    public float[] getViewMatrix() { return mViewMatrix; }

    public void setViewMatrix(float[] matrix) { mViewMatrix = matrix; }

    public float[] getIntrinsicParams() { return mIntrinsicParams; }

    public void setIntrinsicParams(float[] params) { mIntrinsicParams = params; }

    public float[] getPointCloud() { return mPointCloud; }

    public void setPointCloud(float[] points) { mPointCloud = points; }

    public float[] getProjectionMatrix() { return mProjectionMatrix; }

    public void setProjectionMatrix(float[] projection) { mProjectionMatrix = projection; }

    public long getTimeStamp() { return mTimeStamp; }

    public void setTimeStamp(long timeStamp) { mTimeStamp = timeStamp; }

    public int getExifRotation() {
        return mExifRotation;
    }

    public void setExifRotation(int exifRotation) {
        mExifRotation = exifRotation;
    }

    public void setNotified(boolean notified) { mNotified = notified; }

    public boolean isNotified() { return mNotified; }

    public String getBookmark() { return mBookmark; }

    public void setBookmark(String bookmark) { mBookmark = bookmark; }

    public long getStartTime() { return mStartTime; }

    public void setStartTime(long value) { mStartTime = value;}

    public int getResultSize() { return mResultSize; }

    public void setResultSize(int resultSize) { mResultSize = resultSize; }

    public Image getImage() {
        return mImage;
    }

    public void setImage(Image image) {
        mImage = image;
    }

    public SbvModuleRequest() {
        // The list starts empty rather than null so getRoiImages, setApiVersion and clone can
        // iterate it at once.
        mQueryId = UUID.randomUUID().toString();
        mRoiImages = new ArrayList<>();
    }

    public int getType() {
        return mType;
    }

    public String getQueryId() {
        return mQueryId;
    }

    /**
     * Only entries present at the time of the call are updated; entries added later keep whatever
     * version they had.
     */
    public void setApiVersion(int version) {
        mApiVersion = version;
        if(mRoiImages != null) {
            for (SbvRoiInfo info : mRoiImages) {
                info.setApiVersion(version);
            }
        }
    }

    /**
     * Bixby Vision SDK creates a new module request when clone() is called
     */
    @Override
    public Object clone() {
        try {
            // super.clone makes a shallow copy: strings, Rect, Uri, Bitmap, Image, blob info and
            // float arrays are shared with the source, and only the ROI list is replaced below.
            SbvModuleRequest clonedRequest = (SbvModuleRequest) super.clone();

            // A new list of new SbvRoiInfo objects means edits to the clone's ROI entries do not
            // reach the source.
            ArrayList<SbvRoiInfo> roiInfos = new ArrayList<>();

            for(SbvRoiInfo info : clonedRequest.getRoiImages()) {
                // Only the ROI, tag, file path and id are copied into each new entry; these calls
                // do not copy the API version.
                SbvRoiInfo newInfo = new SbvRoiInfo();
                newInfo.setRoi(info.getRoi());
                newInfo.setTag(info.getTag());
                newInfo.setFilePath(info.getFilePath());
                newInfo.setId(info.getId());

                roiInfos.add(newInfo);
            }

            clonedRequest.setRoiImages(roiInfos);

            return clonedRequest;
        } catch (CloneNotSupportedException e) {
            // Object.clone throws this only for classes that do not implement Cloneable, and this
            // class does, so this branch is not taken through this class.
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The API version goes first and the type second; each write below must match the read at
        // the same position in the Parcel constructor.
        dest.writeInt(mApiVersion);
        dest.writeInt(mType);
        dest.writeList(mRoiImages);
        dest.writeString(mBarCode);
        dest.writeString(mBarCodeType);
        dest.writeString(mQueryId);
        dest.writeString(mTag);
        dest.writeString(mBookmark);
        dest.writeInt(mResultSize);
        dest.writeParcelable(mCroppingInfo, flags);
        dest.writeParcelable(mFileUri, flags);
        dest.writeLong(mTimeStamp);
        dest.writeLong(mStartTime);
        dest.writeParcelable(mBlobInfo, flags);
        dest.writeParcelable(mRawBitmap, flags);
    }

    @Override
    public String toString() {
        // Logs most fields but leaves out the float arrays and the EXIF rotation; ROI entries
        // appear through their own toString.
        return "SbvModuleRequest{" +
                "mType=" + mType +
                ", mRoiImages=" + mRoiImages +
                ", mBarCode='" + mBarCode + '\'' +
                ", mBarCodeType='" + mBarCodeType + '\'' +
                ", mQueryId='" + mQueryId + '\'' +
                ", mTag='" + mTag + '\'' +
                ", mCroppingInfo=" + mCroppingInfo +
                ", mFileUri=" + mFileUri +
                ", mFilePath='" + mFilePath + '\'' +
                ", mRawBitmap=" + mRawBitmap +
                ", mResultSize=" + mResultSize +
                ", mBookmark='" + mBookmark + '\'' +
                ", mApiVersion=" + mApiVersion +
                ", mTimeStamp=" + mTimeStamp +
                ", mStartTime=" + mStartTime +
                ", mImage=" + mImage +
                ", mBlobInfo=" + mBlobInfo +
                ", mNotified=" + mNotified +
                ", mBitmapFormat=" + mBitmapFormat +
                ", mImageWidthActual=" + mImageWidthActual +
                ", mImageHeightActual=" + mImageHeightActual+
                '}';
    }
}
