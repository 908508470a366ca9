/*
 * Holds a vendor's greeting text first as resource keys and, after resolution, as the strings
 * those keys name. The key constructor stores only keys; fetchValues then looks each key up in the
 * vendor package's string resources and fills the resolved fields. Parceling carries the resolved
 * strings, the vendor id, the API version and the image key, but not the other keys or the
 * drawable, so a copy rebuilt from a Parcel holds null for those. The copy constructor duplicates
 * every field by reference.
 */
package com.samsung.android.sdk.bixbyvision.vision;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.sdk.bixbyvision.vision.utils.SbvLog;

/**
 * Class holding vendor greeting info.
 *
 */
public final class SbvGreetingInfo  implements Parcelable {

    private static final String TAG = SbvGreetingInfo.class.getSimpleName();

    /** Greeting specific fields start **/
    private long mVendorId;
    /**
     * Each field ending in Key names a string resource in the vendor package; the matching field
     * without Key holds its resolved text.
     */
    private String mCategoryKey;
    private String mCategory;
    private String mDescriptionHeaderKey;
    private String mDescriptionHeader;
    private String mDescriptionContentKey;
    private String mDescriptionContent;
    private String mGreetingImageKey;
    /**
     * Set only through setGreetingImage; nothing here resolves mGreetingImageKey into a drawable.
     */
    private Drawable mGreetingImage;
    /** Greeting specific fields end **/

    private int mApiVersion;

    /**
     * The arguments are resource keys, not display text; the resolved fields stay null until
     * fetchValues runs, and mApiVersion stays 0 until setApiVersion.
     */
    public SbvGreetingInfo(long vendorId, String category, String descriptionHeader, String descriptionContent, String greetingImage) {
        this.mVendorId = vendorId;
        this.mCategoryKey = category;
        this.mDescriptionHeaderKey = descriptionHeader;
        this.mDescriptionContentKey = descriptionContent;
        this.mGreetingImageKey = greetingImage;
    }

    /**
     * Copies references, so the Drawable instance is shared with the source object.
     */
    public SbvGreetingInfo(SbvGreetingInfo greetingInfo){
        this.mApiVersion = greetingInfo.mApiVersion;
        this.mVendorId = greetingInfo.getVendorId();
        this.mCategory = greetingInfo.getCategory();
        this.mDescriptionHeader = greetingInfo.getDescriptionHeader();
        this.mDescriptionContent = greetingInfo.getDescriptionContent();
        this.mGreetingImageKey = greetingInfo.getGreetingImageKey();
        this.mGreetingImage = greetingInfo.getGreetingImage();
        this.mCategoryKey = greetingInfo.getCategoryKey();
        this.mDescriptionHeaderKey = greetingInfo.getDescriptionHeaderKey();
        this.mDescriptionContentKey = greetingInfo.getDescriptionContentKey();
    }

    public String getCategoryKey() {
        return mCategoryKey;
    }

    public String getDescriptionHeaderKey() {
        return mDescriptionHeaderKey;
    }

    public String getDescriptionContentKey() {
        return mDescriptionContentKey;
    }

    @Override
    public String toString() {
        // The API version and the drawable are left out of the text.
        return "SbvGreetingInfo{" +
                "mVendorId=" + mVendorId +
                ", mCategoryKey='" + mCategoryKey + '\'' +
                ", mCategory='" + mCategory + '\'' +
                ", mDescriptionHeaderKey='" + mDescriptionHeaderKey + '\'' +
                ", mDescriptionHeader='" + mDescriptionHeader + '\'' +
                ", mDescriptionContentKey='" + mDescriptionContentKey + '\'' +
                ", mDescriptionContent='" + mDescriptionContent + '\'' +
                ", mGreetingImageKey='" + mGreetingImageKey + '\'' +
                '}';
    }

    /**
     * fetch resource values of the given vendor package using the resource keys
     * @return whether all values were fetched.
     */
    public boolean fetchValues(Context context, String vendorKey) {
        String categoryKey = mCategoryKey;
        String descriptionHeaderKey = mDescriptionHeaderKey;
        String descriptionContentKey = mDescriptionContentKey;
        Resources resources;
        try {
            // vendorKey is used as the package name whose resources are loaded; a package that is
            // not installed makes the method return false.
            resources = context.getPackageManager().getResourcesForApplication(vendorKey);
        } catch (PackageManager.NameNotFoundException e) {
            SbvLog.e(TAG, "Could not find package: " + e );
            return false;
        }

        //check whether payload of [string resource] is valid
        int resId = resources.getIdentifier(categoryKey, "string", vendorKey);
        if (resId == 0) {
            SbvLog.e(TAG, "resource not found for package : " + vendorKey + " and resKey: " + categoryKey);
            return false;
        }
        // Keys resolve in the order category, header, content, and the method stops at the first
        // missing one, so earlier fields may already be updated when it returns false. Example:
        // category found and header missing leaves mCategory set and the other two unchanged.
        this.mCategory = resources.getString(resId);

        resId = resources.getIdentifier(descriptionHeaderKey, "string", vendorKey);
        if (resId == 0) {
            SbvLog.e(TAG, "resource not found for package : " + vendorKey + " and resKey: " + descriptionHeaderKey);
            return false;
        }
        this.mDescriptionHeader = resources.getString(resId);

        resId = resources.getIdentifier(descriptionContentKey, "string", vendorKey);
        if (resId == 0) {
            SbvLog.e(TAG, "resource not found for package : " + vendorKey + " and resKey: " + descriptionContentKey);
            return false;
        }
        this.mDescriptionContent = resources.getString(resId);

        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the resolved strings are written, so fetchValues or the setters must run first for
        // the text to arrive; the key fields and the drawable are not written.
        dest.writeInt(mApiVersion);
        dest.writeLong(mVendorId);
        dest.writeString(mCategory);
        dest.writeString(mDescriptionHeader);
        dest.writeString(mDescriptionContent);
        dest.writeString(mGreetingImageKey);

    }
    /**
     * Reads in the same order as writeToParcel; the three text keys and the drawable stay null.
     */
    public SbvGreetingInfo(Parcel in) {
        mApiVersion = in.readInt();
        mVendorId = in.readLong();
        mCategory = in.readString();
        mDescriptionHeader = in.readString();
        mDescriptionContent = in.readString();
        mGreetingImageKey = in.readString();
    }

    public static final Creator<SbvGreetingInfo> CREATOR = new Creator<SbvGreetingInfo>() {
        @Override
        public SbvGreetingInfo createFromParcel(Parcel source) {
            return new SbvGreetingInfo(source);
        }

        @Override
        public SbvGreetingInfo[] newArray(int size) {
            return new SbvGreetingInfo[size];
        }
    };

    public long getVendorId() {
        return mVendorId;
    }

    public void setVendorId(long mVendorId) {
        this.mVendorId = mVendorId;
    }

    public void setCategoryKey(String mCategory) {
        this.mCategoryKey = mCategory;
    }

    public String getCategory() {
        return mCategory;
    }

    public void setCategory(String mCategory) {
        this.mCategory = mCategory;
    }

    public String getDescriptionHeader() {
        return mDescriptionHeader;
    }

    public void setDescriptionHeaderKey(String descriptionHeader) {
        this.mDescriptionHeaderKey = descriptionHeader;
    }

    public void setDescriptionHeader(String descriptionHeader) {
        this.mDescriptionHeader = descriptionHeader;
    }

    public String getDescriptionContent() {
        return mDescriptionContent;
    }

    public void setDescriptionContentKey(String descriptionContent) {
        this.mDescriptionContentKey = descriptionContent;
    }

    public void setDescriptionContent(String descriptionContent) {
        this.mDescriptionContent = descriptionContent;
    }

    public String getGreetingImageKey() {
        return mGreetingImageKey;
    }

    public void setGreetingImageKey(String mGreetingImage) {
        this.mGreetingImageKey = mGreetingImage;
    }

    public Drawable getGreetingImage() {
        return mGreetingImage;
    }

    public void setGreetingImage(Drawable mGreetingImage) {
        this.mGreetingImage = mGreetingImage;
    }

    public void setApiVersion(int mApiVersion) {
        this.mApiVersion = mApiVersion;
    }
}
