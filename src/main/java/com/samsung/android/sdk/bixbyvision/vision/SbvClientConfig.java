/*
 * Carries a client's API version and an optional Surface in a form that can be written to and
 * rebuilt from a Parcel.
 */
package com.samsung.android.sdk.bixbyvision.vision;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.Surface;

/**
 *
 * @ingroup BIXBYVISIONSDK
 * @brief Class for providing the preview and config data.
 *
 */
public class SbvClientConfig implements Parcelable {

    private int mApiVersion;
    private Surface mSurface;

    /**
     * Leaves the version at 0 and the surface null until the setters run.
     */
    public SbvClientConfig() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in this order, and the Parcel constructor reads them back in the same
        // order; changing one side requires changing the other.
        dest.writeInt(mApiVersion);
        dest.writeParcelable(mSurface, flags);
    }

    public SbvClientConfig(Parcel in) {
        mApiVersion = in.readInt();
        mSurface = in.readParcelable(Surface.class.getClassLoader());
    }

    public static final Creator<SbvClientConfig> CREATOR = new Creator<SbvClientConfig>() {
        @Override
        public SbvClientConfig createFromParcel(Parcel source) {
            return new SbvClientConfig(source);
        }

        @Override
        public SbvClientConfig[] newArray(int size) {
            return new SbvClientConfig[size];
        }
    };

    public void setApiVersion(int mApiVersion) {
        this.mApiVersion = mApiVersion;
    }


    public void setSurface(Surface surface) {
        this.mSurface = surface;
    }

    public Surface getSurface() {
        return this.mSurface;
    }

    public void release()
    {
        // Releases the surface but keeps the reference, so getSurface still returns the released
        // object afterwards.
        if(mSurface != null)
        {
            mSurface.release();
        }
    }

    @Override
    public String toString() {
        return "Surface: " + mSurface + " ";
    }
}
