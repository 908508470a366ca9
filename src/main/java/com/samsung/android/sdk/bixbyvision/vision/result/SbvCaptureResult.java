/*
 * Holds one capture's data: image width, height and format code, thumbnail and skin-care flags, a
 * bitmap, JPEG bytes, a byte buffer and blob info, plus an API version. It is a Parcelable, and
 * its Parcel constructor reads fields in the same order writeToParcel writes them: API version,
 * the two flags as bytes, blob info, bitmap, width, height, format. The JPEG bytes and the byte
 * buffer are never written, so a copy rebuilt from a parcel has both null. Every other field is
 * read and set through plain getters and setters with no checks.
 */
package com.samsung.android.sdk.bixbyvision.vision.result;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.sdk.bixbyvision.vision.SbvBlobInfo;

import java.nio.ByteBuffer;

public class SbvCaptureResult implements Parcelable {
  /**
   * Format codes for mFormat; the class only stores and parcels the value and never checks it
   * against this list.
   */
  public static final int FORMAT_ALPHA_8 = 1;
  public static final int FORMAT_ARGB_8888 = 2;
  public static final int FORMAT_HARDWARE = 3;
  public static final int FORMAT_JPEG = 6;
  public static final int FORMAT_NV21 = 7;
  public static final int FORMAT_PRIVATE = 8;
  public static final int FORMAT_RAW10 = 9;
  public static final int FORMAT_RGBA_F16 = 4;
  public static final int FORMAT_RGB_565 = 5;
  /**
   * Android uses this creator to rebuild instances through the Parcel constructor and to allocate
   * typed arrays.
   */
  public static final Creator<SbvCaptureResult> CREATOR = new Creator<SbvCaptureResult>() {
    public SbvCaptureResult createFromParcel(Parcel parcel) {
      return new SbvCaptureResult(parcel);
    }

    public SbvCaptureResult[] newArray(int size) {
      return new SbvCaptureResult[size];
    }
  };
  private Bitmap mBitmap;
  private SbvBlobInfo mBlobInfo;
  private ByteBuffer mByteBuffer;
  private int mApiVersion = 0;
  private int mWidth = 0;
  private int mHeight = 0;
  private int mFormat = 0;
  private boolean mIsThumbnail = false;
  private boolean mIsSkinCare = false;
  private byte[] mJpeg;

  public SbvCaptureResult() {}

  /**
   * This order must match writeToParcel; a change on one side shifts every later field. A blob
   * info or bitmap written as null reads back as null.
   */
  public SbvCaptureResult(Parcel parcel) {
    mApiVersion = parcel.readInt();
    // Any non-zero byte reads as true, while writeToParcel writes only 1 or 0.
    mIsThumbnail = parcel.readByte() != 0;
    mIsSkinCare = parcel.readByte() != 0;
    mBlobInfo = parcel.readParcelable(SbvBlobInfo.class.getClassLoader());
    mBitmap = parcel.readParcelable(Bitmap.class.getClassLoader());
    mWidth = parcel.readInt();
    mHeight = parcel.readInt();
    mFormat = parcel.readInt();
  }

  public int describeContents() {
    return 0;
  }

  public Bitmap getBitmap() {
    return this.mBitmap;
  }

  public SbvBlobInfo getBlobInfo() {
    return this.mBlobInfo;
  }

  public ByteBuffer getByteBuffer() {
    return this.mByteBuffer;
  }

  public int getFormat() {
    return this.mFormat;
  }

  public int getHeight() {
    return this.mHeight;
  }

  public byte[] getJpeg() {
    return this.mJpeg;
  }

  public int getWidth() {
    return this.mWidth;
  }

  public boolean isSkinCare() {
    return this.mIsSkinCare;
  }

  public boolean isThumbnail() {
    return this.mIsThumbnail;
  }

  public void setApiVersion(int apiVersion) {
    this.mApiVersion = apiVersion;
  }

  public void setBitmap(Bitmap bitmap) {
    this.mBitmap = bitmap;
  }

  public void setBlobInfo(SbvBlobInfo blobInfo) {
    this.mBlobInfo = blobInfo;
  }

  public void setByteBuffer(ByteBuffer byteBuffer) {
    this.mByteBuffer = byteBuffer;
  }

  public void setFormat(int format) {
    this.mFormat = format;
  }

  public void setHeight(int height) {
    this.mHeight = height;
  }

  public void setIsSkinCare(boolean isSkinCare) {
    this.mIsSkinCare = isSkinCare;
  }

  public void setIsThumbnail(boolean isThumbnail) {
    this.mIsThumbnail = isThumbnail;
  }

  public void setJpeg(byte[] jpeg) {
    this.mJpeg = jpeg;
  }

  public void setWidth(int width) {
    this.mWidth = width;
  }

  /**
   * A missing JPEG, buffer or bitmap prints as "null!" instead of failing; these three appear only
   * by length, capacity or byte count, never by content.
   */
  public String toString() {
    StringBuilder builder =
        new StringBuilder()
            .append("SbvCaptureResult{")
            .append("mApiVersion=")
            .append(this.mApiVersion)
            .append(", mWidth =")
            .append(this.mWidth)
            .append(", mHeight=")
            .append(this.mHeight)
            .append(", mFormat = ")
            .append(this.mFormat)
            .append(", mIsThumbnail = ")
            .append(this.mIsThumbnail)
            .append(", mIsSkinCare = ")
            .append(this.mIsSkinCare)
            .append(", mJpeg length = ")
            .append(this.mJpeg != null ? this.mJpeg.length : "null!")
            .append(", mByteBuffer capacity =")
            .append(this.mByteBuffer != null ? this.mByteBuffer.capacity() : "null!")
            .append(", mBlobInfo =")
            .append(this.mBlobInfo)
            .append(", mBitmap byte count =")
            .append(this.mBitmap != null ? this.mBitmap.getByteCount() : "null!")
            .append('}');
    return builder.toString();
  }

  /**
   * The flags value is passed on unchanged to the nested blob info and bitmap.
   */
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeInt(this.mApiVersion);
    parcel.writeByte(this.mIsThumbnail ? (byte) 1 : 0);
    parcel.writeByte(this.mIsSkinCare ? (byte) 1 : 0);
    parcel.writeParcelable(this.mBlobInfo, flags);
    parcel.writeParcelable(this.mBitmap, flags);
    parcel.writeInt(this.mWidth);
    parcel.writeInt(this.mHeight);
    parcel.writeInt(this.mFormat);
  }
}
