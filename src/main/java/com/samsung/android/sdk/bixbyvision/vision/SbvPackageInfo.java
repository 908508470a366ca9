package com.samsung.android.sdk.bixbyvision.vision;

/**
 * Bixby Vision configuration information
 */
public class SbvPackageInfo {
    /**
     * Create Delta entity information object
     * @param name
     * @param applicationName
     * @param xmlSchemaVersion
     * @param visionConfigVersion
     */
    public SbvPackageInfo(String name, String applicationName, float xmlSchemaVersion, int visionConfigVersion ) {
        this.mName = name;
        this.mAppName = applicationName;
        this.mSchemaVersion = xmlSchemaVersion;
        this.mVisionConfigVersion = visionConfigVersion;
    }

    /**
     * Create Delta entity information object
     * @param name
     * @param applicationName
     * @param versionCode
     * @param apiVersionCode
     * @param xmlSchemaVersion
     * @param visionConfigVersion
     * @hide
     */
    public SbvPackageInfo(String name, String applicationName, int versionCode, int apiVersionCode, float xmlSchemaVersion, int visionConfigVersion ) {
        this.mName = name;
        this.mAppName = applicationName;
        this.mVersionCode = versionCode;
        this.mApiVersionCode = apiVersionCode;
        this.mSchemaVersion = xmlSchemaVersion;
        this.mVisionConfigVersion = visionConfigVersion;
    }

    private String mName;
    private String mAppName;
    private int mVersionCode;
    private int mApiVersionCode;
    private float mSchemaVersion;
    private int mVisionConfigVersion;

    /**
     * Get Delta entity name
     *
     * @return name
     */
    public String getName() {
        return mName;
    }

    /**
     * Set Delta entity name
     *
     * @param name Delta entity name
     */
    public void setName(String name) {
        this.mName = name;
    }

    /**
     * Get Application name
     *
     * @return Application name
     */
    public String getApplicationName() {
        return mAppName;
    }

    /**
     * Set Application name
     *
     * @param applicationName Application name
     */
    public void setApplicationName(String applicationName) {
        this.mAppName = applicationName;
    }

    /**
     * Get Delta entity version
     *
     * @return Delta entity version Code
     */
    public int getVersionCode() {
        return mVersionCode;
    }

    /**
     * Set Delta entity version
     *
     * @param versionCode Delta entity version
     */
    public void setVersionCode(int versionCode) {
        this.mVersionCode = versionCode;
    }

    /**
     * Get Version code of minimum Bixby Vision SDK required
     *
     * @return API Version code
     */
    public int getApiVersionCode() {
        return mApiVersionCode;
    }

    /**
     * Set Version code of minimum Bixby Vision SDK required
     *
     * @param apiVersionCode API version code
     */
    public void setApiVersionCode(int apiVersionCode) {
        this.mApiVersionCode = apiVersionCode;
    }

    /**
     * Get XML schema version
     *
     * @return XML schema version
     */
    public float getXMLSchemaVersion() {
        return mSchemaVersion;
    }

    /**
     * Set XML schema version
     *
     * @param version XML schema version
     */
    public void setXMLSchemaVersion(float version) {
        this.mSchemaVersion = version;
    }

    /**
     * Get Bixby Vision configuration version
     *
     * @return Bixby Vision configuration version
     */
    public int getVisionConfigVersion() {
        return mVisionConfigVersion;
    }

    /**
     * Set Bixby Vision configuration version
     *
     * @param version Vision configuration version
     */
    public void setVisionConfigVersion(int version) {
        this.mVisionConfigVersion = version;
    }

    /**
     * Package information as a readable string
     * @return String
     */
    @Override
    public String toString() {
        return "SbvPackageInfo{ " +
                "mName='" + mName + '\'' +
                " mAppName='" + mAppName + '\'' +
                ", mVersionCode=" + mVersionCode +
                ", mApiVersionCode=" + mApiVersionCode +
                ", mSchemaVersion=" + mSchemaVersion +
                ", mVisionConfigVersion=" + mVisionConfigVersion +
                '}';
    }
}
