/*
 * Mutable holder for one client's identity: package name, process id, SDK version name, API
 * version code and callback interface. Values are only set through the setters, which do no checks
 * and no synchronization, so the getters return whatever was last stored. toString combines all
 * five values into one line.
 */
package com.samsung.android.bixbyvision.framework.core;

import com.samsung.android.sdk.bixbyvision.vision.IBVClientCallback;

class BVClientPackage {

    private String mPackageName;
    private int mApiVersionCode;
    private int mProcessId;
    private String mSdkVersionName;
    private IBVClientCallback mClientCallback;

    /**
     * Leaves the strings and callback null and the numbers zero until the matching setters are
     * called.
     */
    public BVClientPackage() {

    }

    public int getApiVersionCode() {
        return mApiVersionCode;
    }

    public IBVClientCallback getClientCallback() {
        return mClientCallback;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public int getProcessId() {
        return mProcessId;
    }

    public String getSdkVersionName() {
        return mSdkVersionName;
    }

    public void setApiVersionCode(int apiVersionCode) {
        mApiVersionCode = apiVersionCode;
    }

    public void setClientCallback(IBVClientCallback clientCallback) {
        mClientCallback = clientCallback;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public void setProcessId(int processId) {
        mProcessId = processId;
    }

    public void setSdkVersionName(String sdkVersionName) {
        mSdkVersionName = sdkVersionName;
    }

    @Override
    public String toString() {
        // The process id goes in the angle brackets, and any unset field prints as "null".
        return "BVClientPackage<" + mProcessId + ">{ " + "Name: " + mPackageName + " SdkVer: " +
               mSdkVersionName + " ApiVersionCode: " + mApiVersionCode +
               ", Callback: '" + mClientCallback +
               "'}";
    }
}
