/*
 * Holds one asset module's name, requested version, module name, file list and download state for
 * handing to a solution. The public constructor derives a solution version and a fixed hash from
 * its arguments, and equals and hashCode both rest on that hash. build() then either resets the
 * asset for a download check or points it at the default file path. createDefault() instead makes
 * a single-path entry without build(). toJSON() serializes the result, and setState() tracks a
 * 1-based state code that indexes DOWNLOAD_STATUS.
 */
package com.samsung.android.bixbyvision.framework.core;

import android.os.ParcelFileDescriptor;

import com.samsung.android.sdk.bixbyvision.vision.utils.SbvLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BVAssetInfo {
    
    private static final String TAG = BVAssetInfo.class.getSimpleName();
    
    private String mName;
    private String mRequestedVersion;
    private String mRequestedVersionForSolution;
    private String mVersionOnDevice;
    private String mModuleName;
    
    private String[] mFilePaths;        //  local module path where it is stored
    /**
     * Starts empty rather than null so toJSON and toString can loop over it before build() fills
     * it.
     */
    private String[] mFileNames = new String[0];
    private ParcelFileDescriptor[] mFileDescriptors;
    private int mNumFiles;
    /**
     * Set once in the public constructor; setModuleName later changes mModuleName but not this
     * value, so equality keeps the module name given at construction.
     */
    private int mHashCode;
    private long mTotalSize;
    private boolean mUseFilePath; //defines if filepath will be used or FD will be used
    private Integer mAllocatedAssetDownloaderId;
    
    public static final int DOWNLOAD_STATUS_NOT_CHECKED = 1; //init state. no info about the asset module
    public static final int DOWNLOAD_STATUS_CHECKING = 2;
    public static final int DOWNLOAD_STATUS_NOT_REQUIRED = 3;
    public static final int DOWNLOAD_STATUS_REQUIRED = 4;
    public static final int DOWNLOAD_STATUS_DOWNLOADING = 5;
    public static final int DOWNLOAD_STATUS_DOWNLOADED = 6; //download complete
    public static final int DOWNLOAD_STATUS_STOPPING = 7;
    
    /**
     * Indexed by state - 1, so this order must match the constants 1 to 7.
     */
    private static final String[] DOWNLOAD_STATUS = {"NOT_CHECKED", "CHECKING", "NOT_REQUIRED", "REQUIRED",
            "DOWNLOADING", "DOWNLOADED", "STOPPING"};
    
    private int mState = DOWNLOAD_STATUS_NOT_CHECKED;
    
    
    public static final String USE_DEFAULT_FILEPATH = "default";
    
    /**
     * Used by createDefault; leaves the name and versions null and the hash 0.
     */
    private BVAssetInfo() {
    }
    
    public BVAssetInfo(String name, String requestVersion, String moduleName) {
        this();
        mName = name;
        mRequestedVersion = requestVersion;
        mModuleName = moduleName;
        
        // the version used for the solution drops everything from the first '#' on
        if (mRequestedVersion.indexOf('#') > 0) {
            // For example "1.0.5#7" gives "1.0.5"; because the test is > 0, a '#' at index 0 does
            // not count and "#7" is kept whole. requestVersion must not be null.
            mRequestedVersionForSolution = mRequestedVersion
                    .substring(0, mRequestedVersion.indexOf('#'));
        } else {
            mRequestedVersionForSolution = mRequestedVersion;
        }
        // The parts are joined without a separator, so only the combined text decides the hash.
        mHashCode = (mName + mRequestedVersionForSolution + mModuleName).hashCode();
        mAllocatedAssetDownloaderId = null;
    }
    
    /**
     * Yields one path with useFilePath true, an empty name list and state still NOT_CHECKED.
     */
    public static BVAssetInfo createDefault(String absoluteFilename) {
        BVAssetInfo assetInfo = new BVAssetInfo();
        assetInfo.mNumFiles = 1;
        assetInfo.mFilePaths = new String[1];
        assetInfo.mFilePaths[0] = absoluteFilename;
        assetInfo.mFileNames = new String[0];
        assetInfo.mUseFilePath = true;
        return assetInfo;
    }
    
    
    /**
     * Reads the character two places after the first '*', which must sit past index 0. For
     * "2.0*x1" the star is at 3, 6 - 3 = 3 > 2 and charAt(5) is '1', so it returns true; "2.0*1"
     * has only 2 characters from the star on and returns false.
     */
    private boolean isForceUpdateRequested() {
        boolean forceUpdate = false;
        
        int starIndex = mRequestedVersion.indexOf('*');
        if (starIndex > 0) {
            if ((mRequestedVersion.length() - starIndex > 2)) {
                char ch = mRequestedVersion.charAt(starIndex + 2);
                if (ch == '1') {
                    forceUpdate = true;
                }
            }
        }
        
        return forceUpdate;
    }
    
    
    public void build(String versionOnDevice) {
        // On a forced update the version on device and file lists are left as they were, and the
        // state drops back to NOT_CHECKED.
        if (isForceUpdateRequested()) {
            mUseFilePath = false;
            setState(DOWNLOAD_STATUS_NOT_CHECKED);
        } else {
            mUseFilePath = true;
            mVersionOnDevice = versionOnDevice;
            mFilePaths = new String[] {
                    USE_DEFAULT_FILEPATH
            };
            mFileNames = new String[] {
                    USE_DEFAULT_FILEPATH
            };
            mNumFiles = mFilePaths.length;
            setState(DOWNLOAD_STATUS_NOT_REQUIRED);
        }
        
    }
    
    @Override
    public boolean equals(Object that) {
        return super.equals(that) || (that instanceof BVAssetInfo && mHashCode == that.hashCode());
    }
    
    public String getName() {
        return mName;
    }
    
    public String getRequestedVersionForSolution() {
        return mRequestedVersionForSolution;
    }
    
    public int getState() {
        return mState;
    }
    
    /**
     * mState must lie in 1 to 7 or the array lookup throws.
     */
    public String getStateValue() {
        return DOWNLOAD_STATUS[mState - 1];
    }
    
    @Override
    public int hashCode() {
        return mHashCode;
    }
    
    public void setAllocatedAssetDownloaderId(Integer downloaderId) {
        this.mAllocatedAssetDownloaderId = downloaderId;
    }
    
    /**
     * Replaces only the first entry and does nothing on an empty array; mFilePaths is null until
     * build() or createDefault() has run.
     */
    public void setFilePath(String filePath) {
        if (mFilePaths.length > 0)
            mFilePaths[0] = filePath;
    }
    
    public void setModuleName(String moduleName) {
        mModuleName = moduleName;
    }
    
    public void setState(int state) {
        // Logs the old and new state names, so both codes must lie in 1 to 7 and mName must be
        // non-null.
        SbvLog.d(TAG, "setState: " + mName.toLowerCase() + " " + DOWNLOAD_STATUS[mState - 1] + " to " + DOWNLOAD_STATUS[state -
                1]);
        mState = state;
    }
    
    public JSONObject toJSON() {
        JSONObject assetJson = new JSONObject();
        try {
            assetJson.put("Name", mName);
            // Sends the version with its '#' suffix removed, not the raw requested version.
            assetJson.put("RequestVersion", mRequestedVersionForSolution);
            assetJson.put("Version", mVersionOnDevice);
            assetJson.put("NumFiles", mNumFiles);
            assetJson.put("UseFilePath", mUseFilePath);
            
            JSONArray fdArray = new JSONArray();
            if (mUseFilePath) {
                for (String str : mFilePaths) {
                    fdArray.put(str);
                }
                assetJson.put("FilePaths", fdArray);
            } else {
                // With file descriptors selected, this writes an array that nothing in this method
                // fills.
                assetJson.put("FileDescriptors", fdArray);
            }
            
            JSONArray nameArray = new JSONArray();
            for (String str : mFileNames) {
                nameArray.put(str);
            }
            assetJson.put("FileNames", nameArray);
            
        } catch (JSONException e) {
            // The exception is only logged, so the caller gets whatever keys were put before the
            // failure.
            SbvLog.e(TAG, "Exception in toJSON " + e);
        }
        
        return assetJson;
    }
    
    @Override
    public String toString() {
        StringBuilder fileDescriptors = new StringBuilder();
        StringBuilder fileNames = new StringBuilder();
        for (int i = 0; i < mFileNames.length; i++) {
            fileNames.append(mFileNames[i] + " ");
        }
        return "AssetInfo > AssetName= " + mName
                + " requestVersionForSolution= " + mRequestedVersionForSolution
                + " requestVersion= " + mRequestedVersion
                + " versionOnDevice= " + mVersionOnDevice
                + "numFiles= " + mNumFiles
                + "useFilePath= " + mUseFilePath
                + "FD's= " + fileDescriptors.toString()
                + "fileNames= " + fileNames.toString()
                + " mState " + getStateValue();
    }
}
