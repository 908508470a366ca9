/*
 * Holds an image tag, an API version and a list of tag-type codes taken from the TAG_TYPE
 * constants, and converts them to and from a Parcel. The layout is the version int, the tag
 * string, a type count, and then that many type ints. writeToParcel produces this layout, and the
 * Parcel constructor, readFromParcelInternal and CREATOR consume it.
 */
package com.samsung.android.sdk.bixbyvision.vision.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SbvImageInfo implements Parcelable {

    public static final int TAG_TYPE_INVALID = -1;
    public static final int TAG_TYPE_MOVIE_POSTER = 0;
    public static final int TAG_TYPE_CAR = 1;
    public static final int TAG_TYPE_FOOD = 2;
    public static final int TAG_TYPE_WINE = 3;
    public static final int TAG_TYPE_PERSON = 4;
    public static final int TAG_TYPE_ANIMAL = 5;
    public static final int TAG_TYPE_PLANT = 6;
    public static final int TAG_TYPE_LANDMARK = 7;
    public static final int TAG_TYPE_DOCUMENT = 8;
    public static final int TAG_TYPE_MAX_ATTRIBUTE = 9;

    protected int mApiVersion;
    /**
     * Stored separately from mTagTypes and used as the loop bound when writing, so the list must
     * hold at least this many entries.
     */
    private int mTypeCount;
    private String mTag;
    private List<Integer> mTagTypes;

    public SbvImageInfo() {
    }

    /**
     * Reads the same layout as readFromParcelInternal; CREATOR uses makeFromParcel rather than
     * this constructor.
     */
    public SbvImageInfo(Parcel in) {
        mApiVersion = in.readInt();
        if (mTagTypes == null)
            mTagTypes = new ArrayList<>();

        mTag = in.readString();
        mTypeCount = in.readInt();
        int typeSize = mTypeCount;
        for (int i = 0; i < typeSize; i++)
            mTagTypes.add(in.readInt());
    }

    public static final Creator<SbvImageInfo> CREATOR = new Creator<SbvImageInfo>() {
        @Override
        public SbvImageInfo createFromParcel(Parcel in) {
            return SbvImageInfo.makeFromParcel(in);
        }

        @Override
        public SbvImageInfo[] newArray(int size) {
            return new SbvImageInfo[size];
        }
    };

    public static SbvImageInfo makeFromParcel(Parcel parcel) {
        SbvImageInfo imageInfo = new SbvImageInfo();
        imageInfo.readFromParcelInternal(parcel);
        return imageInfo;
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
     * Returns the tag detected in the image
     * @return tag
     */
    public String getTag() {
        return mTag;
    }

    /**
     * Returns the list of SbvImageInfo tag categories
     * @return list of tag types
     */
    public List<Integer> getTagTypes() {
        // Returns the internal list itself, which stays null until a parcel has been read, because
        // no setter assigns it.
        return mTagTypes;
    }

    /**
     * Returns the number of SbvImageInfo tag categories
     * @return number of tag types
     */
    public int getTypeCount() {
        return mTypeCount;
    }

    /**
     * For example, after the version and tag, a count of 2 followed by ints 1 and 3 yields the tag
     * types TAG_TYPE_CAR and TAG_TYPE_WINE. An existing list is kept and added to rather than
     * cleared, so reading twice into one object leaves the earlier types in place.
     */
    public void readFromParcelInternal(final Parcel parcel) {
        mApiVersion = parcel.readInt();
        mTag = parcel.readString();
        mTypeCount = parcel.readInt();

        if (mTagTypes == null)
            mTagTypes = new ArrayList<Integer>();

        for (int i = 0; i < mTypeCount; i++) {
            mTagTypes.add(parcel.readInt());
        }
    }

    public void setApiVersion(int apiVersion){
        this.mApiVersion = apiVersion;
    }

    public void setTag(String mTag) {
        this.mTag = mTag;
    }

    @Override
    public String toString() {
        return "ImageInfo{" +
                "" +
                ", mTag='" + mTag + '\'' +
                ", mTypeCount='" + mTypeCount + '\'' +
                ", mTagTypes='" + (mTagTypes != null ? mTagTypes.toString() : mTagTypes) + '\'' +
                '}';
    }

    /**
     * An instance built with the no-arg constructor has a count of 0, so the null list is never
     * touched; a nonzero count relies on the list filled by a parcel read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mApiVersion);
        dest.writeString(mTag);
        dest.writeInt(mTypeCount);
        for (int i = 0; i < mTypeCount; i++)
            dest.writeInt(mTagTypes.get(i));
    }
}
