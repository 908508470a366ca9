/*
 * Holds the description of one vendor entry as plain fields and carries it between processes as an
 * Android Parcelable. Setters fill the object, writeToParcel flattens it, and the Parcel
 * constructor, reached through CREATOR, rebuilds it by reading the same fields in the same order.
 * The target-session value decides which session kind an entry serves: setTargetClient turns a
 * name into a code, and isMatching tests a requested code against it.
 */
package com.samsung.android.sdk.bixbyvision.vision;

import android.os.Parcel;
import android.os.Parcelable;

public class SbvStubVendor implements Parcelable {

    /**
     * Session codes kept in mTargetClient; BOTH is not tested bit by bit but is matched as a
     * wildcard by isMatching.
     */
    public static final int TARGET_SESSION_CAMERA = 1;
    private static final String TARGET_SESSION_CAMERA_NAME = "CAMERA";
    public static final int TARGET_SESSION_IMAGE = 2;
    private static final String TARGET_SESSION_IMAGE_NAME = "IMAGE";
    public static final int TARGET_SESSION_BOTH = 3;

    /**
     * Read and written only by the parcel methods and its setter; no getter exposes it.
     */
    private int mApiVersion;
    private String mVersion;
    private int mBindingType;
    private String mImage;
    private String mDeeplink;
    private String mPackageName;
    private String mExpiration;
    private String mName;
    private boolean mIsRegistered;
    private String mVolume;
    private String mProvider;
    private int mTargetClient;
    private String mDeviceCategory;
    private String mMinAppVersion;
    private String mMaxAppVersion;

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on one side without the other shifts every later read and corrupts the object.
     */
    public SbvStubVendor(Parcel in) {
        mApiVersion = in.readInt();
        mVersion = in.readString();
        mBindingType = in.readInt();
        mImage = in.readString();
        mDeeplink = in.readString();
        mPackageName = in.readString();
        mExpiration = in.readString();
        mName = in.readString();
        // Only a stored byte of 1 yields true; 0 or any other value yields false.
        mIsRegistered = in.readByte() == 1;
        mVolume = in.readString();
        mProvider = in.readString();
        mTargetClient = in.readInt();
        mDeviceCategory = in.readString();
        mMinAppVersion = in.readString();
        mMaxAppVersion = in.readString();
    }

    public SbvStubVendor() {}

    /**
     * Android uses this to rebuild instances and arrays of them from a Parcel; the field must be
     * public, static and named CREATOR.
     */
    public static final Creator<SbvStubVendor> CREATOR = new Creator<SbvStubVendor>() {
        @Override
        public SbvStubVendor createFromParcel(Parcel in) {
            return new SbvStubVendor(in);
        }

        @Override
        public SbvStubVendor[] newArray(int size) {
            return new SbvStubVendor[size];
        }
    };

    public int getBindingType() {
        return mBindingType;
    }

    public String getDeeplink() {
        return mDeeplink;
    }

    public String getDeviceCategory() {
        return mDeviceCategory;
    }

    public String getExpiration() {
        return mExpiration;
    }

    public String getImage() {
        return mImage;
    }

    public String getMaxVersionOfHostAppSupported() {
        return mMaxAppVersion;
    }

    public String getMinVersionOfHostAppSupported() {
        return mMinAppVersion;
    }

    public String getName() {
        return mName;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getProvider() {
        return mProvider;
    }

    public int getTargetClient() {
        return mTargetClient;
    }

    public String getVersion() {
        return mVersion;
    }

    public String getVolume() {
        return mVolume;
    }

    /**
     * True when the stored code equals the request or is BOTH; for example, stored 3 matches a
     * request of 1 or 2, while stored 2 matches a request of 1 is false.
     */
    public boolean isMatching(int target) {
        return mTargetClient == target || mTargetClient == TARGET_SESSION_BOTH;
    }

    public boolean isRegistered() {
        return mIsRegistered;
    }

    public void setApiVersion(int apiVersion) {
        mApiVersion = apiVersion;
    }

    public void setBindingType(int bindingType) {
        mBindingType = bindingType;
    }

    public void setDeeplink(String deeplink) {
        mDeeplink = deeplink;
    }

    public void setDeviceCategory(String deviceCategory) {
        mDeviceCategory = deviceCategory;
    }

    public void setExpiration(String expiration) {
        mExpiration = expiration;
    }

    public void setImage(String image) {
        mImage = image;
    }

    public void setIsRegistered(boolean isRegistered) {
        mIsRegistered = isRegistered;
    }

    public void setMaxVerOfHostAppSupported(String maxVerOfHostAppSupported) {
        mMaxAppVersion = maxVerOfHostAppSupported;
    }

    public void setMinVerOfHostAppSupported(String minVerOfHostAppSupported) {
        mMinAppVersion = minVerOfHostAppSupported;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public void setProvider(String provider) {
        mProvider = provider;
    }

    /**
     * Maps a session name to a code case-insensitively, so "camera" gives 1 and "Image" gives 2;
     * null, empty or any other text falls through to BOTH (3), since equalsIgnoreCase on null
     * returns false.
     */
    public void setTargetClient(String targetSession) {

        if(TARGET_SESSION_CAMERA_NAME.equalsIgnoreCase(targetSession))
            mTargetClient = TARGET_SESSION_CAMERA;
        else if(TARGET_SESSION_IMAGE_NAME.equalsIgnoreCase(targetSession))
            mTargetClient = TARGET_SESSION_IMAGE;
        else
            mTargetClient = TARGET_SESSION_BOTH;
    }

    public void setVersion(String version) {
        mVersion = version;
    }

    public void setVolume(String volume) {
        mVolume = volume;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Prints field values for logging, but mImage is shown only as its length, or "null" when
     * absent, so image contents stay out of the output.
     */
    @Override
    public String toString() {
        return "SbvStubVendor{" +
                "mBindingType=" + mBindingType +
                ", mDeeplink='" + mDeeplink + '\'' +
                ", mPackageName='" + mPackageName + '\'' +
                ", mVersion='" + mVersion + '\'' +
                ", mExpiration='" + mExpiration + '\'' +
                ", mName='" + mName + '\'' +
                ", mIsRegistered=" + mIsRegistered +
                ", mImage='" + (mImage!=null?mImage.length():null) + '\'' +
                ", mVolume=" + mVolume +
                ", mProvider='" + mProvider + '\'' +
                ", mTargetClient='" + mTargetClient + '\'' +
                ", mDeviceCategory=" + mDeviceCategory +
                ", mMinAppVersion='" + mMinAppVersion + '\'' +
                ", mMaxAppVersion='" + mMaxAppVersion + '\'' +
                '}';
    }

    /**
     * The flags argument is ignored, and the fields are written in a fixed order that the Parcel
     * constructor must mirror exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mApiVersion);
        dest.writeString(mVersion);
        dest.writeInt(mBindingType);
        dest.writeString(mImage);
        dest.writeString(mDeeplink);
        dest.writeString(mPackageName);
        dest.writeString(mExpiration);
        dest.writeString(mName);
        // A boolean is stored as one byte, 1 for true and 0 for false, and the constructor decodes
        // it by comparing against 1.
        dest.writeByte((byte) (mIsRegistered ? 1 : 0));
        dest.writeString(mVolume);
        dest.writeString(mProvider);
        dest.writeInt(mTargetClient);
        dest.writeString(mDeviceCategory);
        dest.writeString(mMinAppVersion);
        dest.writeString(mMaxAppVersion);
    }
}
