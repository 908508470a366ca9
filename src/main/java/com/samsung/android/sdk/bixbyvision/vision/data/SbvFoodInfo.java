/*
 * Holds a single food tag string with an API version as a Parcelable. CREATOR goes through
 * makeFromParcel, which reads the version and then the tag, the same order in which writeToParcel
 * writes them.
 */
package com.samsung.android.sdk.bixbyvision.vision.data;

import android.os.Parcel;
import android.os.Parcelable;

public class SbvFoodInfo implements Parcelable {

    protected int mApiVersion;

    private String mTag;

    public static final Creator<SbvFoodInfo> CREATOR = new Creator<SbvFoodInfo>() {
        @Override
        public SbvFoodInfo createFromParcel(Parcel in) {
            return SbvFoodInfo.makeFromParcel(in);
        }

        @Override
        public SbvFoodInfo[] newArray(int size) {
            return new SbvFoodInfo[size];
        }
    };

    public SbvFoodInfo(){
    }

    /**
     * Reads only the tag string from the current position; no version is read here, so mApiVersion
     * stays 0.
     */
    public SbvFoodInfo(Parcel in) {
        mTag = in.readString();
    }

    /**
     * Private, so outside code reaches this reader only through CREATOR.
     */
    private static SbvFoodInfo makeFromParcel(Parcel parcel) {
        SbvFoodInfo foodInfo = new SbvFoodInfo();
        foodInfo.readFromParcelInternal(parcel);
        return foodInfo;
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
     * Returns the food tag
     * @return tag
     */
    public String getTag() {
        return mTag;
    }

    /**
     * Must stay in step with writeToParcel: the int version first, then the tag string.
     */
    private void readFromParcelInternal(final Parcel parcel){
        mApiVersion = parcel.readInt();
        mTag = parcel.readString();
    }

    public void setApiVersion(int apiVersion){
        this.mApiVersion = apiVersion;
    }

    public void setTag(String mTag) {
        this.mTag = mTag;
    }

    @Override
    public String toString() {
        return "FoodInfo{" +
                "" +
                "mTag='" + mTag + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(mApiVersion);
        dest.writeString(mTag);
    }
}
