/*
 * Holds one displayable item of a vendor result: title, description, thumbnail path, deep link,
 * adult flag, and a rating with its maximum. It writes these to a Parcel and reads them back field
 * by field. The read and write order is not the declaration order, because the adult flag comes
 * before both ratings. The API version is set directly or by the owning result's setApiVersion.
 */
package com.samsung.android.sdk.bixbyvision.vision.vendor.result.entry;

import android.os.Parcel;
import android.os.Parcelable;

public class SbvVendorBaseResultEntry implements Parcelable {

    /**
     * The owning result's readArrayList uses this creator to rebuild each entry through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<SbvVendorBaseResultEntry> CREATOR =
            new Parcelable.Creator<SbvVendorBaseResultEntry>() {
                public SbvVendorBaseResultEntry createFromParcel(Parcel in) {
                    return new SbvVendorBaseResultEntry(in);
                }

                public SbvVendorBaseResultEntry[] newArray(int size) {
                    return new SbvVendorBaseResultEntry[size];
                }
            };
    protected String mTitle;
    protected String mDescription;
    protected String mThumbnailPath;
    protected String mDeepLink;
    protected float mRating;
    protected float mRatingMax;
    private int mApiVersion;
    protected boolean mIsAdult;

    public SbvVendorBaseResultEntry() {
    }

    /**
     * Must mirror writeToParcel step for step, with the version first and the ratings last.
     */
    public SbvVendorBaseResultEntry(Parcel in) {
        mApiVersion = in.readInt();
        mTitle = in.readString();
        mDescription = in.readString();
        mThumbnailPath = in.readString();
        mDeepLink = in.readString();
        // The flag travels as one byte, and any nonzero byte reads back as true, not just 1.
        mIsAdult = in.readByte() != 0;
        mRating = in.readFloat();
        mRatingMax = in.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDeepLink() {
        return mDeepLink;
    }

    public String getDescription() {
        return mDescription;
    }

    public float getRating() {
        return mRating;
    }

    public float getRatingMax() {
        return mRatingMax;
    }

    public String getThumbnailPath() {
        return mThumbnailPath;
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean isIsAdult() {
        return mIsAdult;
    }

    public void setAdult(boolean adult) {
        this.mIsAdult = adult;
    }

    /**
     * Only stored, parcelled and shown in toString; nothing else in this class reads it.
     */
    public void setApiVersion(int apiVersion) {
        mApiVersion = apiVersion;
    }

    public void setDeepLink(String deepLink) {
        mDeepLink = deepLink;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setRating(float rating) {
        this.mRating = rating;
    }

    public void setRatingMax(float ratingMax) {
        this.mRatingMax = ratingMax;
    }

    public void setThumbnailPath(String thumbnailPath) {
        mThumbnailPath = thumbnailPath;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    public String toString() {
        return "SbvVendorBaseResultEntry{" +
                ", mApiVersion=" + mApiVersion + "." +
                " mTitle='" + mTitle + '\'' +
                ", mDescription='" + mDescription + '\'' +
                ", mThumbnailPath='" + mThumbnailPath + '\'' +
                ", mDeepLink='" + mDeepLink + '\'' +
                ", mIsAdult=" + mIsAdult +
                ", mRating=" + mRating +
                ", mRatingMax=" + mRatingMax +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor. For example, an adult flag of true
        // goes out as byte 1 and reads back as true. Writing the floats before the byte would
        // misalign every later read.
        dest.writeInt(mApiVersion);
        dest.writeString(mTitle);
        dest.writeString(mDescription);
        dest.writeString(mThumbnailPath);
        dest.writeString(mDeepLink);
        dest.writeByte((byte) (mIsAdult ? 1 : 0));
        dest.writeFloat(mRating);
        dest.writeFloat(mRatingMax);
    }
}
