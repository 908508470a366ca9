/*
 * Holds the description of one mode: a name, a package, a mode id, an app id, the UI template ids
 * it can use, whether default vendor support exists, and an optional list of module input formats.
 * Each getter returns the stored value and each setter replaces it, with no checks.
 */
package com.samsung.android.sdk.bixbyvision.vision;

import java.util.List;

public class SbvMode {
    private String mName;
    private String mPackage;
    private int modeId;
    private int mAppId;
    private List<Integer> mUiTemplates;
    private boolean mHasDefaultVendorSupport;
    /**
     * The constructor does not set this, so it stays null until setModuleInputFormat is called.
     */
    private List<Integer> mModuleInputFormat;

    /**
     * Keeps the given list by reference, so later changes the caller makes to uiTemplates show
     * through getUiTemplates.
     */
    public SbvMode(String name, String aPackage, int modeId, int appId, List<Integer> uiTemplates, boolean hasDefaultVendorSupport) {
        this.mName = name;
        this.mPackage = aPackage;
        this.modeId = modeId;
        this.mAppId = appId;
        this.mUiTemplates = uiTemplates;
        this.mHasDefaultVendorSupport = hasDefaultVendorSupport;
    }

    public String getName() {
        return mName;
    }

    public boolean hasDefaultVendorSupport() {
        return mHasDefaultVendorSupport;
    }

    public int getModeId() {
        return modeId;
    }

    public int getAppId() {
        return mAppId;
    }

    public String getPackage() {
        return mPackage;
    }

    public List<Integer> getUiTemplates() {
        return mUiTemplates;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public void setPackage(String mPackage) {
        this.mPackage = mPackage;
    }

    public void setModeId(int modeId) {
        this.modeId = modeId;
    }

    public void setAppId(int mAppId) {
        this.mAppId = mAppId;
    }

    public void setUiTemplates(List<Integer> mUiTemplates) {
        this.mUiTemplates = mUiTemplates;
    }

    public void setHasDefaultVendorSupport(boolean mHasDefaultVendorSupport) {
        this.mHasDefaultVendorSupport = mHasDefaultVendorSupport;
    }

    public List<Integer> getModuleInputFormat() {
        return mModuleInputFormat;
    }

    public void setModuleInputFormat(List<Integer> moduleInputFormat) {
        this.mModuleInputFormat = moduleInputFormat;
    }

    @Override
    public String toString() {
        // Leaves out mModuleInputFormat, so two modes that differ only in that list print the same
        // text.
        return "SbvMode{"
                + "mName='" + mName + '\''
                + ", mPackage='" + mPackage + '\''
                + ", modeId=" + modeId
                + ", mAppId=" + mAppId
                + ", mUiTemplates=" + mUiTemplates
                + ", mHasDefaultVendorSupport=" + mHasDefaultVendorSupport
                + '}';
    }
}
