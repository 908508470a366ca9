package com.samsung.android.sdk.bixbyvision.vision;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SharedMemory;

import com.samsung.android.sdk.bixbyvision.vision.utils.SbvLog;
import com.samsung.android.sdk.bixbyvision.vision.utils.SbvVisionCommonLibConstants;
import com.samsung.android.sdk.bixbyvision.vision.utils.SbvVisionCommonLibUtils;

import java.util.ArrayList;

/**
 * The Bixby Vision Vendor Apk Model.
 */

public class SbvVendor extends SbvBaseVendor implements Parcelable {
    public static final int BINDING_TYPE_FULL = 1;
    public static final int BINDING_TYPE_ALL = 6;
    public static final Creator<SbvVendor> CREATOR = new Creator<SbvVendor>() {
        @Override
        public SbvVendor createFromParcel(Parcel in) {
            return new SbvVendor(in);
        }

        @Override
        public SbvVendor[] newArray(int size) {
            return new SbvVendor[size];
        }
    };
    private static final String TAG = "SbvVendor";
    private static final int TARGET_SESSION_BOTH = 3;
    private long mId;
    private int mUiTemplateId;
    private int mResultSize;
    private String mSettingsActivity;
    private boolean mIsDefault;
    private ArrayList<String> mSupportedCountryCodes;
    private int mHostAppId;
    private String mTncUrl;
    private String mName;
    private boolean mIsStub;
    private SbvGreetingInfo mGreetingInfo;
    private String mLogoPathKey;
    private byte[] mLogo;
    private Drawable mLogoDrawable;
    private int mApiVersionCode;
    private int mVendorApiVersionCode;
    private String mModeConfiguration;
    private String mDeviceCategory;
    private String mMinAppVersion;
    private String mMaxAppVersion;
    private SharedMemory mSharedMemory;

    /**
     * Instantiates a new {@link SbvVendor} object.
     *
     * @param modeId the mode id
     */
    public SbvVendor(int modeId) {
        // Only the custom mode is accepted. For any other mode the error is logged and the object
        // keeps all default field values, including a null module list.
        if (modeId == SbvVisionCommonLibConstants.MODE_TYPE_CUSTOM) {
            mModeId = modeId;
            mIsDefault = true;
        } else {
            SbvLog.e(TAG, "vendor not supported for modeid : " + modeId);
        }
    }

    /**
     * mNameKey and mPackage must be set before getNameFromKey runs, because the name is resolved
     * from them. The module list starts empty and binding is full, so these modules are not
     * parcelled.
     */
    public SbvVendor(Context context, String nameKey, String pkgName) throws InstantiationException {
        mApiVersionCode = SbvVisionCommonLibUtils.getApiVersionCode();
        mNameKey = nameKey;
        mPackage = pkgName;
        mModuleProfiles = new ArrayList<>();
        mBindingType = BINDING_TYPE_FULL;
        mName = getNameFromKey(context);
    }

    /**
     * Instantiates a new {@link SbvVendor} object.
     *
     * @param context                 the context
     * @param id                      the id
     * @param modeId                  the mode id
     * @param targetClientString      the target client
     * @param nameKey                 the name key
     * @param pkgName                 the pkg name (resource path)
     * @param logoKey                 the logo key
     * @param moduleProfiles          the module profiles
     * @param isDefault               whether it is a default or not
     * @param uiTemplateId            the ui template id
     * @param uiInputType             the ui input type
     * @param bindingType             the binding type
     * @param remoteActivityClassName the remote activity class name
     * @param linkActivityClassName   the link activity class name
     * @param settingsActivity        the settings activity
     * @param supportedCountryCodes   the supported country codes
     * @param hostAppId               the host app id
     * @param tncUrl                  the terms and conditions url
     */
    public SbvVendor(Context context, long id, int modeId, String targetClientString, String nameKey, String pkgName, String logoKey, ArrayList<SbvModule> moduleProfiles, boolean isDefault, int uiTemplateId, int uiInputType, int bindingType, String remoteActivityClassName, String linkActivityClassName, String settingsActivity, ArrayList<String> supportedCountryCodes, int hostAppId, String tncUrl) throws InstantiationException {
        mId = id;
        mModeId = modeId;
        mTargetClientString = targetClientString;
        // Runs after mTargetClientString is assigned because the int value is derived from that
        // string.
        mTargetClient = fetchTargetClientIntValue();
        mNameKey = nameKey;
        mPackage = pkgName;
        mLogoPathKey = logoKey;
        mModuleProfiles = moduleProfiles;
        mIsDefault = isDefault;
        mUiTemplateId = uiTemplateId;
        mUiInputType = uiInputType;
        mBindingType = bindingType;
        mRemoteActivity = remoteActivityClassName;
        mLinkActivity = linkActivityClassName;
        mSettingsActivity = settingsActivity;
        mSupportedCountryCodes = supportedCountryCodes;
        mHostAppId = hostAppId;
        mTncUrl = tncUrl;
        // The result size always starts at the library default here; use setResultSize to change
        // it.
        mResultSize = SbvVisionCommonLibConstants.VENDOR_DEFAULT_RESULT_SIZE;
        // Called after mNameKey and mPackage are set; resolving the name depends on both.
        mName = getNameFromKey(context);
        mApiVersionCode = SbvVisionCommonLibUtils.getApiVersionCode();
    }


    /**
     * Instantiates a copy of the given vendor.
     *
     * @param vendor the vendor
     */
    public SbvVendor(SbvVendor vendor) {
        mId = vendor.getId();
        mModeId = vendor.getModeId();
        mHostAppId = vendor.getHostAppId();
        mResultSize = vendor.getNoOfRecords();
        mUiTemplateId = vendor.getUITemplateId();
        mUiInputType = vendor.getUiInputType();
        mBindingType = vendor.getBindingType();
        mRemoteActivity = vendor.getRemoteActivity();
        mLinkActivity = vendor.getLinkActivity();
        mSettingsActivity = vendor.getSettingsActivity();
        mName = vendor.getName();
        mPackage = vendor.getPackage();
        mLogo = vendor.getLogo();
        mLogoDrawable = vendor.getLogoDrawbale();
        mLogoPathKey = vendor.getLogoPathKey();
        mIsDefault = vendor.isDefault();
        mContext = vendor.mContext;
        mSupportedCountryCodes = vendor.getSupportedCountryCodes();
        mTncUrl = vendor.getTncUrl();
        mIsStub = vendor.isStub();
        mModuleProfiles = vendor.getModuleProfiles();
        mGreetingInfo = vendor.mGreetingInfo;
        mApiVersionCode = vendor.mApiVersionCode;
        mModeConfiguration = vendor.getModeConfiguration();
        mTargetClient = vendor.getTargetClient();
        mTargetClientString = vendor.getTargetClientString();
        mNameKey = vendor.getNameKey();
        mDeviceCategory = vendor.getDeviceCategory();
        mMinAppVersion = vendor.getMinVersionOfHostAppSupported();
        mMaxAppVersion = vendor.getMaxVersionOfHostAppSupported();
        mSharedMemory = vendor.getSharedMemory();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; any change to one side must be
     * made to the other or every later field is read from the wrong offset. mNameKey, mContext,
     * mLogo, mLogoDrawable and mVendorApiVersionCode are not read here, so they keep their
     * defaults after unparcelling.
     */
    public SbvVendor(Parcel in) {
        mApiVersionCode = in.readInt();
        mId = in.readLong();
        mModeId = in.readInt();
        mName = in.readString();
        mPackage = in.readString();
        mHostAppId = in.readInt();
        mIsDefault = in.readByte() == 1;
        mResultSize = in.readInt();
        mUiTemplateId = in.readInt();
        mUiInputType = in.readInt();
        mBindingType = in.readInt();
        mRemoteActivity = in.readString();
        mLinkActivity = in.readString();
        mSettingsActivity = in.readString();
        mSupportedCountryCodes = in.createStringArrayList();
        mTncUrl = in.readString();
        mGreetingInfo = in.readParcelable(SbvGreetingInfo.class.getClassLoader());
        mIsStub = in.readByte() == 1;
        mLogoPathKey = in.readString();
        mModeConfiguration = in.readString();
        // module profiles are only parcelled for partial and generic binding
        if (mBindingType == BINDING_TYPE_PARTIAL || mBindingType == BINDING_TYPE_GENERIC) {
            mModuleProfiles = in.readArrayList(SbvModule.class.getClassLoader());
        }
        mTargetClient = in.readInt();
        mDeviceCategory = in.readString();
        mMinAppVersion = in.readString();
        mMaxAppVersion = in.readString();
        mSharedMemory = in.readParcelable(SharedMemory.class.getClassLoader());
    }

    /**
     * Adds the module.
     *
     * @param module the module
     */
    public void addModule(SbvModule module) {
        // Throws NullPointerException if the list is null, as it is after the mode-id constructor
        // or after unparcelling a vendor whose binding type is not partial or generic.
        mModuleProfiles.add(module);
    }

    /**
     * Is default boolean.
     *
     * @return the boolean
     */
    public boolean isDefault() {
        return mIsDefault;
    }

    /**
     * Gets vendor id.
     *
     * @return the vendor id
     */
    public long getId() {
        return mId;
    }

    @Override
    public String toString() {
        return "SbvVendor{"
                + "mId=" + mId
                + ", mModeId=" + mModeId
                + ", mTargetClient=" + mTargetClient
                + ", mTargetClientString= " + mTargetClientString
                + ", mHostAppId=" + mHostAppId
                + ", mName='" + mName + '\''
                + ", mPackage='" + mPackage + '\''
                + ", mIsDefault=" + mIsDefault
                + ", mResultSize=" + mResultSize
                + ", mUiTemplateId=" + mUiTemplateId
                + ", mUiInputType=" + mUiInputType
                + ", mBindingType=" + mBindingType
                + ", mRemoteActivity='" + mRemoteActivity + '\''
                + ", mLinkActivity='" + mLinkActivity + '\''
                + ", mSettingsActivity='" + mSettingsActivity + '\''
                + ", mModuleProfiles=" + mModuleProfiles
                + ", mSupportedCountryCodes=" + mSupportedCountryCodes
                + ", mTncUrl='" + mTncUrl + '\''
                + ", mIsStub= " + mIsStub
                + ", mGreetingInfo=" + mGreetingInfo
                + ", mLogoPathKey=" + mLogoPathKey
                + ", mApiVersionCode=" + mApiVersionCode
                + ", mVendorApiVersionCode=" + mVendorApiVersionCode
                + ", mModeConfiguration=" + mModeConfiguration
                + ", mDeviceCategory=" + mDeviceCategory
                + ", mMinAppVersion='" + mMinAppVersion + '\''
                + ", mMaxAppVersion='" + mMaxAppVersion + '\''
                + ", mSharedMemory=" + mSharedMemory
                + '}';
    }

    /**
     * Sets vendor id.
     *
     * @param id the id
     */
    public void setId(long id) {
        this.mId = id;
    }

    /**
     * Sets is default.
     *
     * @param isDefault the is default
     */
    public void setIsDefault(boolean isDefault) {
        this.mIsDefault = isDefault;
    }

    /**
     * Gets module profiles.
     *
     * @return the module profiles
     */
    public ArrayList<SbvModule> getModuleProfiles() {
        return mModuleProfiles;
    }

    /**
     * Sets module profiles.
     *
     * @param moduleProfiles the module profiles
     */
    public void setModuleProfiles(ArrayList<SbvModule> moduleProfiles) {
        this.mModuleProfiles = moduleProfiles;
    }

    /**
     * Gets the binding type.
     *
     * @return the binding type
     */
    public int getBindingType() {
        return mBindingType;
    }

    /**
     * Sets binding type.
     *
     * @param bindingType the binding type
     */
    public void setBindingType(int bindingType) {
        mBindingType = bindingType;
    }

    /**
     * Gets supported country codes.
     *
     * @return the supported country codes
     */
    public ArrayList<String> getSupportedCountryCodes() {
        return mSupportedCountryCodes;
    }

    /**
     * Sets supported country codes.
     *
     * @param supportedCountryCodes the supported country codes
     */
    public void setSupportedCountryCodes(ArrayList<String> supportedCountryCodes) {
        this.mSupportedCountryCodes = supportedCountryCodes;
    }

    /**
     * Gets tnc url.
     *
     * @return the tnc url
     */
    public String getTncUrl() {
        return mTncUrl;
    }

    /**
     * Sets tnc url.
     *
     * @param tncUrl the tnc url
     */
    public void setTncUrl(String tncUrl) {
        mTncUrl = tncUrl;
    }

    public boolean isStub() {
        return mIsStub;
    }

    /**
     * Sets is stub.
     *
     * @param isStub the is stub
     */
    public void setIsStub(boolean isStub) {
        mIsStub = isStub;
    }

    /**
     * Gets greeting info.
     *
     * @return the greeting info
     */
    public SbvGreetingInfo getGreetingInfo() {
        // The image is loaded only when a context is set, a key is present and no image is cached
        // yet. If loading fails, the image stays null and the next call tries again.
        if (mContext != null && mGreetingInfo != null) {
            if (mGreetingInfo.getGreetingImageKey() != null && mGreetingInfo.getGreetingImage() == null) { // null check to avoid multiple string parsing.
                //Get greeting image
                PackageManager pm = mContext.getApplicationContext().getPackageManager();
                try {
                    Resources pkgResources = pm.getResourcesForApplication(mPackage);

                    // getIdentifier returns 0 for an unknown name; getDrawable then throws
                    // Resources.NotFoundException, which is caught below, so the vendor is
                    // returned without an image.
                    int id = pkgResources.getIdentifier(mGreetingInfo.getGreetingImageKey(), "drawable", mPackage);
                    mGreetingInfo.setGreetingImage(pkgResources.getDrawable(id, null));

                } catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
                    SbvLog.e(TAG, "package name not found " + e);
                }
            }
        }

        return mGreetingInfo;
    }

    /**
     * Sets greeting info.
     *
     * @param greetingInfo Sbv greeting info
     */
    public void setGreetingInfo(SbvGreetingInfo greetingInfo) {
        mGreetingInfo = greetingInfo;
    }


    /**
     * Getter for property 'UITemplateId'.
     *
     * @return value for property 'UITemplateId'.
     */
    public int getUITemplateId() {
        return mUiTemplateId;
    }

    /**
     * Setter for property 'UITemplateId'.
     *
     * @param uiTemplateId Value to set for property 'uiTemplateId'.
     */
    public void setUiTemplateId(int uiTemplateId) {
        this.mUiTemplateId = uiTemplateId;
    }

    /**
     * Getter for property 'logoPathKey'.
     *
     * @return value for property 'logoPathKey'.
     */
    public String getLogoPathKey() {
        return mLogoPathKey;
    }

    /**
     * Setter for property 'logoPathKey'.
     *
     * @param logoPathKey Value to set for property 'logoPathKey'.
     */
    public void setLogoPathKey(String logoPathKey) {
        this.mLogoPathKey = logoPathKey;
    }

    /**
     * Getter for property 'nameKey'.
     *
     * @return value for property 'nameKey'.
     */
    public String getNameKey() {
        return mNameKey;
    }

    /**
     * Setter for property 'nameKey'.
     *
     * @param nameKey Value to set for property 'nameKey'.
     */
    public void setNameKey(String nameKey) {
        this.mNameKey = nameKey;
    }

    /**
     * Getter for property 'logo'.
     *
     * @return value for property 'logo'.
     */
    public byte[] getLogo() {
        // Default vendors never load a logo from resources, so this returns whatever was set or
        // copied, possibly null. A null result is not cached, so a failed load is retried on every
        // call.
        if (!mIsDefault) {
            if (mLogo == null) {
                // null check for fetching from resource path only once
                mLogo = SbvVisionCommonLibUtils.getByteArrayFromDrawable(mContext, mLogoPathKey, mPackage);
            }
        }

        return mLogo;
    }

    /**
     * Gets the number of records supported by a vendor.
     *
     * @return the number of records
     */
    public int getNoOfRecords() {
        // Returns the same value as getResultSize.
        return mResultSize;
    }

    /**
     * Getter for property 'resultSize'.
     *
     * @return value for property 'resultSize'.
     */
    public int getResultSize() {
        return mResultSize;
    }

    /**
     * Sets the number of records(ie scanresults) supported by a vendor.
     *
     * @param resultSize the result size
     */
    public void setResultSize(int resultSize) {
        this.mResultSize = resultSize;
    }

    /**
     * Getter for property 'package'.
     *
     * @return value for property 'package'.
     */
    public String getPackage() {
        return mPackage;
    }

    /**
     * Setter for property 'package'.
     *
     * @param pkg Value to set for property 'package'.
     */
    public void setPackage(String pkg) {
        this.mPackage = pkg;
    }

    /**
     * Getter for property 'name'.
     *
     * @return value for property 'name'.
     */
    public String getName() {
        return mName;
    }

    /**
     * Setter for property 'name'.
     *
     * @param name Value to set for property 'name'.
     */
    public void setName(String name) {
        this.mName = name;
    }

    /**
     * Getter for property 'remoteActivity'.
     *
     * @return value for property 'remoteActivity'.
     */
    public String getRemoteActivity() {
        return mRemoteActivity;
    }

    /**
     * Sets remote activity class name
     *
     * @param remoteActivity the remote activity
     */
    public void setRemoteActivity(String remoteActivity) {
        this.mRemoteActivity = remoteActivity;
    }

    /**
     * Getter for property 'linkActivity'.
     *
     * @return value for property 'linkActivity'.
     */
    public String getLinkActivity() {
        return mLinkActivity;
    }

    /**
     * Sets link activity class name
     *
     * @param linkActivity the link activity
     */

    public void setLinkActivity(String linkActivity) {
        this.mLinkActivity = linkActivity;
    }

    /**
     * Getter for property 'settingsActivity'.
     *
     * @return value for property 'settingsActivity'.
     */
    public String getSettingsActivity() {
        return mSettingsActivity;
    }

    public void setSettingsActivity(String settingsActivity) {
        this.mSettingsActivity = settingsActivity;
    }

    public int getHostAppId() {
        return mHostAppId;
    }

    public void setHostAppId(int hostAppId) {
        this.mHostAppId = hostAppId;
    }

    /**
     * Gets whether the vendor supports remote module or not.
     *
     * @return whether remote module supported or not
     */
    public boolean isRemoteModuleSupported() {
        // A null or empty module list gives false. Otherwise any module with a non-empty class
        // name makes the vendor count as remote.
        if (mModuleProfiles != null) {
            for (SbvModule module : mModuleProfiles) {
                if (module.getClassName() != null && !module.getClassName().isEmpty()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Same effect as setMinApiVersion: sets the effective version and pushes it to the greeting
     * info and every module.
     */
    public void setApiVersion(int apiVersion) {
        mApiVersionCode = apiVersion;

        if (mGreetingInfo != null) {
            mGreetingInfo.setApiVersion(apiVersion);
        }

        if (mModuleProfiles != null) {
            for (SbvModule module : mModuleProfiles) {
                module.setApiVersion(apiVersion);
            }
        }
    }

    /**
     * Gets logo drawbale.
     *
     * @return the logo drawbale
     */
    public Drawable getLogoDrawbale() {
        // Same caching as getLogo: default vendors skip loading, and a null drawable is fetched
        // again on the next call.
        if (!mIsDefault) {
            if (mLogoDrawable == null) {
                mLogoDrawable = SbvVisionCommonLibUtils.getLogoDrawable(mContext, mLogoPathKey, mPackage);
            }
        }
        return mLogoDrawable;
    }

    /**
     * Gets the target client.
     *
     * @return the target client
     */
    public int getTargetClient() {
        return mTargetClient;
    }

    /**
     * Checks whether the vendor targets the given client or both clients.
     *
     * @param targetClient the target client
     * @return whether the vendor matches
     */
    public boolean isMatching(int targetClient) {
        // TARGET_SESSION_BOTH matches any requested client, so a vendor set to it is returned for
        // either session.
        return mTargetClient == targetClient || mTargetClient == TARGET_SESSION_BOTH;
    }


    /**
     * Sets target client.
     *
     * @param targetClient the target client
     */
    public void setTargetClient(int targetClient) {
        // Updates the string form as well so the int and string values stay in sync.
        mTargetClient = targetClient;
        mTargetClientString = fetchTargetClientStringValue();
    }

    /**
     * Sets context.
     *
     * @param context the context
     */
    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * Gets target client string.
     *
     * @return the target client string
     */
    public String getTargetClientString() {
        return mTargetClientString;
    }

    /**
     * Sets target client string and target client int value
     *
     * @param targetClient the target client
     */
    public void setTargetClientString(String targetClient) {
        // Updates the int form from the new string so the two values stay in sync.
        mTargetClientString = targetClient;
        mTargetClient = fetchTargetClientIntValue();
    }

    /**
     * Gets ui input type.
     *
     * @return the ui input type
     */
    public int getUiInputType() {
        return mUiInputType;
    }

    /**
     * Sets ui input type.
     *
     * @param uiInputType the ui input type
     */
    public void setUiInputType(int uiInputType) {
        mUiInputType = uiInputType;
    }

    /**
     * Gets mode id.
     *
     * @return the mode id
     */
    public int getModeId() {
        return mModeId;
    }

    /**
     * Sets mode id.
     *
     * @param modeId the mode id
     */
    public void setModeId(int modeId) {
        mModeId = modeId;
    }

    @Override
    public boolean equals(Object o) {
        // Identity is the id alone; two vendors with the same id are equal even if every other
        // field differs.
        if (o instanceof SbvVendor) {
            return (((SbvVendor) o).getId() == mId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes only mId so it stays consistent with equals.
        return Long.hashCode(mId);
    }

    public String getModeConfiguration() {
        return mModeConfiguration;
    }

    public void setModeConfiguration(String modeConfiguration) {
        mModeConfiguration = modeConfiguration;
    }

    /**
     * Gets the Device category
     *
     * @return the Device category
     */
    public String getDeviceCategory() {
        return mDeviceCategory;
    }

    /**
     * Sets the Device category
     */
    public void setDeviceCategory(String deviceCategory) {
        mDeviceCategory = deviceCategory;
    }

    /**
     * @return the minimum host app version support
     */
    public String getMinVersionOfHostAppSupported() {
        return mMinAppVersion;
    }

    /**
     * sets the minimum host app version supported
     */
    public void setMinVerOfHostAppSupported(String minAppVer) {
        mMinAppVersion = minAppVer;
    }

    /**
     * @return the maximun host app version support
     */
    public String getMaxVersionOfHostAppSupported() {
        return mMaxAppVersion;
    }

    /**
     * sets the maximum host app version supported
     */
    public void setMaxVerOfHostAppSupported(String maxAppVer) {
        mMaxAppVersion = maxAppVer;
    }

    public int getApiVersionCode() {
        return mVendorApiVersionCode;
    }

    /**
     * Keeps the vendor's own code and stores the lower of it and the library code as the effective
     * version. Example: vendor 5, library 7 gives 5; vendor 9, library 7 gives 7. Unlike
     * setMinApiVersion, this does not push the value into the greeting info or the modules.
     */
    public void setApiVersionCode(int apiVersionCode) {
        mVendorApiVersionCode = apiVersionCode;
        mApiVersionCode = mVendorApiVersionCode < SbvVisionCommonLibUtils.getApiVersionCode() ?
                mVendorApiVersionCode : SbvVisionCommonLibUtils.getApiVersionCode();
    }

    public int getMinApiVersion() {
        return mApiVersionCode;
    }

    /**
     * Sets the effective version directly, with no clamping, and pushes it to the greeting info
     * and every module so they all use the same version.
     */
    public void setMinApiVersion(int minApiVersion) {
        mApiVersionCode = minApiVersion;

        if (mGreetingInfo != null) {
            mGreetingInfo.setApiVersion(minApiVersion);
        }

        if (mModuleProfiles != null) {
            for (SbvModule module : mModuleProfiles) {
                module.setApiVersion(minApiVersion);
            }
        }
    }

    public SharedMemory getSharedMemory() {
        return mSharedMemory;
    }

    public void setSharedMemory(SharedMemory sharedMemory) {
        mSharedMemory = sharedMemory;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the effective version in mApiVersionCode, not mVendorApiVersionCode, so the
        // receiver's getMinApiVersion matches the sender's while its getApiVersionCode returns 0.
        dest.writeInt(mApiVersionCode);
        dest.writeLong(mId);
        dest.writeInt(mModeId);
        dest.writeString(mName);
        dest.writeString(mPackage);
        dest.writeInt(mHostAppId);
        dest.writeByte((byte) (mIsDefault ? 1 : 0));
        dest.writeInt(mResultSize);
        dest.writeInt(mUiTemplateId);
        dest.writeInt(mUiInputType);
        dest.writeInt(mBindingType);
        dest.writeString(mRemoteActivity);
        dest.writeString(mLinkActivity);
        dest.writeString(mSettingsActivity);
        dest.writeStringList(mSupportedCountryCodes);
        dest.writeString(mTncUrl);
        dest.writeParcelable(mGreetingInfo, flags);
        dest.writeByte((byte) (mIsStub ? 1 : 0));
        dest.writeString(mLogoPathKey);
        dest.writeString(mModeConfiguration);
        // Must use the same condition as the Parcel constructor; writing the list for other
        // binding types would shift every field read after it.
        if (mBindingType == BINDING_TYPE_PARTIAL || mBindingType == BINDING_TYPE_GENERIC) {
            dest.writeList(mModuleProfiles);
        }
        dest.writeInt(mTargetClient);
        dest.writeString(mDeviceCategory);
        dest.writeString(mMinAppVersion);
        dest.writeString(mMaxAppVersion);
        dest.writeParcelable(mSharedMemory, flags);
    }
}
