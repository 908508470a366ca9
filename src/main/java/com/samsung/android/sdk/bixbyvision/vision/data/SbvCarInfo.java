/*
 * Holds a car tag and an API version and moves them across a Parcel: writeToParcel writes the
 * version int and then the tag string, and both the Parcel constructor and CREATOR (through
 * makeFromParcel) read them back in that same order.
 */
package com.samsung.android.sdk.bixbyvision.vision.data;

import android.os.Parcel;
import android.os.Parcelable;

public class SbvCarInfo implements Parcelable {

    protected int mApiVersion;
    private String mTag;

    public SbvCarInfo(){
    }

    public SbvCarInfo(Parcel in) {
        mApiVersion = in.readInt();
        mTag = in.readString();
    }

    public static final Creator<SbvCarInfo> CREATOR = new Creator<SbvCarInfo>() {
        @Override
        public SbvCarInfo createFromParcel(Parcel in) {
            return SbvCarInfo.makeFromParcel(in);
        }

        @Override
        public SbvCarInfo[] newArray(int size) {
            return new SbvCarInfo[size];
        }
    };

    /**
     * Builds an empty instance and fills it with readFromParcelInternal, so the parcel must be
     * positioned at the version int that writeToParcel wrote.
     */
    public static SbvCarInfo makeFromParcel(Parcel parcel) {
        SbvCarInfo carInfo = new SbvCarInfo();
        carInfo.readFromParcelInternal(parcel);
        return carInfo;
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
     * Returns car tag
     * @return Car info tag
     */
    public String getTag() {
        return mTag;
    }

    public void readFromParcelInternal(final Parcel parcel) {
        mApiVersion = parcel.readInt();
        mTag = parcel.readString();
    }


    public void setApiVersion(int apiVersion){
        this.mApiVersion = apiVersion;
    }

    public void setTag(String mTag) {
        this.mTag = mTag;
    }



    /**
     * The API version is not part of this text.
     */
    @Override
    public String toString() {
        return "CarInfo{" +
                "" +
                ", mTag='" + mTag + '\'' +
                '}';
    }

    /**
     * Any change to this order must be made in readFromParcelInternal and in the Parcel
     * constructor as well, since both read these two values in this sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mApiVersion);
        dest.writeString(mTag);
    }
}
