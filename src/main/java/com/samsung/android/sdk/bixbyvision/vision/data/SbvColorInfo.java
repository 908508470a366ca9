/*
 * Carries dominant-color results as a Parcelable: one most-dominant color value plus a list of
 * ColorInfo entries, each with a color and its percentage. Two readers fill it. CREATOR and
 * makeFromParcel read the layout that writeToParcel produces: API version, dominant color, then
 * the list. makeFromNativeParcel reads a layout that has no API version, so setApiVersion is
 * called afterward to stamp the version on the holder and on every entry already in the list.
 */
package com.samsung.android.sdk.bixbyvision.vision.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SbvColorInfo implements Parcelable {

    /**
     * One color entry. Its Parcel constructor and writeToParcel use the same order (API version,
     * color, percent), and its CREATOR lets the outer list be rebuilt by readArrayList.
     */
    public static class ColorInfo implements Parcelable{
        int mColor;
        int mApiVersion;
        int mPercent;

        /**
         * Used by the native reader, which sets mColor and mPercent directly and leaves
         * mApiVersion at 0 until the outer setApiVersion runs.
         */
        public ColorInfo(){
        }

        public ColorInfo(Parcel in) {
            mApiVersion = in.readInt();
            mColor = in.readInt();
            mPercent = in.readInt();
        }

        public static final Creator<ColorInfo> CREATOR = new Creator<ColorInfo>() {
            @Override
            public ColorInfo createFromParcel(Parcel in) {
                return new ColorInfo(in);
            }

            @Override
            public ColorInfo[] newArray(int size) {
                return new ColorInfo[size];
            }
        };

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
         * Returns the percentage of color value in the image
         * @return percentage of dominant color
         */
        public int getColorPercent() {
            return mPercent;
        }

        /**
         * Returns the dominant color value in the image
         * @return color value
         */
        public int getColorValue() {
            return mColor;
        }

        @Override
        public String toString() {
            return "ColorInfo{" +
                    "" +
                    ", mColor='" + mColor + '\'' +
                    ", mPercent='" + mPercent + '\'' +
                    '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(mApiVersion);
            dest.writeInt(mColor);
            dest.writeInt(mPercent);
        }
    }

    /**
     * Rebuilds an instance from the layout written by writeToParcel; CREATOR delegates here.
     */
    public static SbvColorInfo makeFromParcel(Parcel parcel) {
        SbvColorInfo colorInfo = new SbvColorInfo();
        colorInfo.readFromParcelInternal(parcel);
        return colorInfo;
    }

    protected int mApiVersion;
    private List<ColorInfo> mColorInfo;
    private int mDominantColor;

    public static final Creator<SbvColorInfo> CREATOR = new Creator<SbvColorInfo>() {
        @Override
        public SbvColorInfo createFromParcel(Parcel in) {
            return SbvColorInfo.makeFromParcel(in);
        }

        @Override
        public SbvColorInfo[] newArray(int size) {
            return new SbvColorInfo[size];
        }
    };

    /**
     * Builds the color information from a native parcel
     * @return SbvColorInfo
     */
    public static SbvColorInfo makeFromNativeParcel(Parcel parcel) {
        // The native layout carries no API version, so the result reports 0 until setApiVersion is
        // called.
        SbvColorInfo colorInfo = new SbvColorInfo();
        colorInfo.readFromNativeParcelInternal(parcel);
        return colorInfo;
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
     * Returns the list of detected dominant colors in the image
     * @return List of dominant color values
     */
    public List<ColorInfo> getColorInfo() {
        return mColorInfo;
    }

    /**
     * Returns the detected dominant color in the image
     * @return most dominant color value
     */
    public int getDominantColor() {
        return mDominantColor;
    }

    /**
     * Field order must match writeToParcel: API version, dominant color, then the list.
     * readArrayList uses ColorInfo's class loader to find its CREATOR for each element.
     */
    public void readFromParcelInternal(final Parcel parcel) {
        mApiVersion = parcel.readInt();
        mDominantColor = parcel.readInt();
        mColorInfo = parcel.readArrayList(ColorInfo.class.getClassLoader());
    }

    private void readFromNativeParcelInternal(final Parcel parcel) {
        // The list starts null on a new instance; each parsed entry is appended to it.
        if (mColorInfo == null )
            mColorInfo = new ArrayList<>();

        mDominantColor = parcel.readInt();
        // Count of color/percent pairs that follow. For example, a count of 2 consumes four more
        // ints, read as color then percent for each entry, while a count of 0 or less leaves the
        // list empty.
        int colorInfoSize = parcel.readInt() ;

        for (int i=0; i < colorInfoSize; i++){
            ColorInfo colorInfo = new ColorInfo();
            colorInfo.mColor = parcel.readInt();
            colorInfo.mPercent = parcel.readInt();
            mColorInfo.add(colorInfo);
        }
    }

    /**
     * Copies the version onto every entry so each ColorInfo reports the same value as the holder;
     * entries added after this call keep their own value.
     */
    public void setApiVersion(int apiVersion){
        this.mApiVersion = apiVersion;

        if(mColorInfo != null) {
            for (int i = 0; i < mColorInfo.size(); i++){
                mColorInfo.get(i).mApiVersion = this.mApiVersion;
            }
        }
    }

    @Override
    public String toString() {

        StringBuilder colorInfo = new StringBuilder();
        colorInfo.append(" mDominantColor = " + mDominantColor);

        // Skips the entries when no list has been read.
        if (mColorInfo != null) {
            for (int i=0; i< mColorInfo.size(); i++){
                colorInfo.append(" ColorInfo : ");
                colorInfo.append(mColorInfo.get(i).toString());
            }
        }

        return "SbvColorInfo{" +
                "" +
                ", mColorInfo='" + colorInfo.toString() + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // This order is the contract readFromParcelInternal relies on; writeList stores each
        // ColorInfo through its own writeToParcel.
        dest.writeInt(mApiVersion);
        dest.writeInt(mDominantColor);
        dest.writeList(mColorInfo);
    }
}
