/*
 * Holds the settings for running a vision task on a still image given as a bitmap, a file path or
 * a Uri, and carries them across processes as a Parcelable. mInputType picks which of the three
 * sources is used. When the inherited availability type is static, writeToParcel writes only the
 * matching source and the Parcel constructor reads back the same branch. The original width and
 * height are not parceled and go back to -1 on each construction. release recycles the bitmap
 * before the superclass cleanup.
 */
package com.samsung.android.sdk.bixbyvision.vision.config;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Image Configuration class. Contains all the config information to start a vision task from image(either of a bitmap, file or image Uri)
 */
public class SbvImageConfig extends SbvSourceConfig implements Parcelable {

    /**
     * Codes for mInputType; with any other value the parcel carries no source data after the input
     * type.
     */
    public static final int INPUT_TYPE_BITMAP = 1;
    public static final int INPUT_TYPE_FILE_PATH = 2;
    public static final int INPUT_TYPE_URI = 3;
    private static final String TAG = "SbvImageConfig";
    protected int mInputType;
    protected Bitmap mSourceBitmap;
    protected String mFilePath;
    protected Uri mFileUri;
    /**
     * -1 means the original size has not been set; both constructors put it back to -1.
     */
    protected int mImageWidthActual;
    protected int mImageHeightActual;

    public static final Creator<SbvImageConfig> CREATOR = new Creator<SbvImageConfig>() {
        @Override
        public SbvImageConfig createFromParcel(Parcel in) {
            return new SbvImageConfig(in);
        }

        @Override
        public SbvImageConfig[] newArray(int size) {
            return new SbvImageConfig[size];
        }
    };

    /**
     * Defaults to file-path input with the size unknown.
     */
    public SbvImageConfig() {
        this.mSourceType = SOURCE_TYPE_IMAGE;
        this.mInputType = INPUT_TYPE_FILE_PATH;
        mImageWidthActual = -1;
        mImageHeightActual = -1;
    }

    public SbvImageConfig(Parcel in) {
        super(in);
        mInputType = in.readInt();
        // Source data is present only for static input. The same test and input-type branch in
        // writeToParcel decided what was written, so the reads stay aligned with the writes.
        if (mInputAvailabilityType == INPUT_AVAILABILITY_TYPE_STATIC) {
            if (mInputType == INPUT_TYPE_BITMAP) {
                mSourceBitmap = in.readParcelable(Bitmap.class.getClassLoader());
            } else if (mInputType == INPUT_TYPE_FILE_PATH) {
                // A file-path source also carries its Uri, which is written ahead of the path
                // string.
                mFileUri = in.readParcelable(Uri.class.getClassLoader());
                mFilePath = in.readString();
            } else if (mInputType == INPUT_TYPE_URI) {
                mFileUri = in.readParcelable(Uri.class.getClassLoader());
            }
        }
        // The dimensions are not part of the parcel, so a copy built from a parcel always starts
        // with the size unknown.
        mImageWidthActual = -1;
        mImageHeightActual = -1;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public Uri getFileURI() {
        return mFileUri;
    }

    public int getInputType() {
        return mInputType;
    }

    public int getOriginalImageHeight() {
        return mImageHeightActual;
    }

    public int getOriginalImageWidth() {
        return mImageWidthActual;
    }

    public Bitmap getRawBitmap() {
        return mSourceBitmap;
    }

    @Override
    public void release() {
        // Skips a bitmap that is already recycled. Recycling frees its pixel memory, so the bitmap
        // must not be used afterwards, including one obtained through getRawBitmap.
        if (mSourceBitmap != null && !mSourceBitmap.isRecycled()) {
            mSourceBitmap.recycle();
        }
        super.release();
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    public void setFileURI(Uri fileUri) {
        mFileUri = fileUri;
    }

    public void setInputType(int inputType) {
        mInputType = inputType;
    }

    public void setOriginalImageHeight(int height) {
        mImageHeightActual = height;
    }

    public void setOriginalImageWidth(int width) {
        mImageWidthActual = width;
    }

    public void setRawBitmap(Bitmap bitmap) {
        mSourceBitmap = bitmap;
    }

    @Override
    public String toString() {
        StringBuilder sbvImageConfigInformation = new StringBuilder(100);
        sbvImageConfigInformation.append("mInputType: ").append(mInputType).append(" Filepath: ").append(mFilePath).append(" FileUri: ").append(mFileUri).append(" Bitmap: ")
                .append(((mSourceBitmap == null) ? "empty" : mSourceBitmap.getByteCount())
        ).append("Imagewidth").append(mImageWidthActual).append(" ImageHeight").append(mImageHeightActual);

        return super.toString() + sbvImageConfigInformation.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(mInputType);
        // For input that is not static, only the input type follows the superclass fields.
        if (mInputAvailabilityType == INPUT_AVAILABILITY_TYPE_STATIC) {
            if (mInputType == INPUT_TYPE_BITMAP) {
                dest.writeParcelable(mSourceBitmap, flags);
            } else if (mInputType == INPUT_TYPE_FILE_PATH) {
                dest.writeParcelable(mFileUri, flags);
                dest.writeString(mFilePath);
            } else if (mInputType == INPUT_TYPE_URI) {
                dest.writeParcelable(mFileUri, flags);
            }
        }
    }
}
