/*
 * Extends the base property with three extra keys whose values the superclass does not carry in a
 * parcel: two hold an SbvBlobInfo and one holds a boolean. The parcel constructor and
 * writeToParcel each let the superclass handle its part first and then read or write the extra
 * value for these keys, so the two must keep matching cases. isValid skips the superclass check
 * for these keys. setApiVersion and toString always call the superclass and then add handling for
 * each key.
 */
package com.samsung.android.sdk.bixbyvision.vision.ext;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.sdk.bixbyvision.vision.SbvBlobInfo;
import com.samsung.android.sdk.bixbyvision.vision.SbvProperty;

public class SbvExtProperty extends SbvProperty {
    public static final int PROPERTY_KEY_BEAUTY_MAKEUP_PARAM            = 3;
    public static final int PROPERTY_KEY_BEAUTY_FACE_PARAM              = 8;
    public static final int PROPERTY_KEY_BEAUTY_MESH_RENDER             = 51;

    public SbvExtProperty(int key, Object value) {
        super(key, value);
    }

    /**
     * The extra value is read only after super(in) has consumed the base fields, which must
     * include mKey for the switch to work; for any other key nothing more is read here.
     */
    public SbvExtProperty(Parcel in) {
        super(in);

        switch (mKey) {
            case PROPERTY_KEY_BEAUTY_MAKEUP_PARAM:
            case PROPERTY_KEY_BEAUTY_FACE_PARAM:
                mValue = in.readParcelable(SbvBlobInfo.class.getClassLoader());
                break;
            case PROPERTY_KEY_BEAUTY_MESH_RENDER:
                // The boolean travels as one byte, and only the value 1 reads as true.
                mValue = (in.readByte() == 1);
                break;
        }
    }

    @Override
    public boolean isValid() {

        if (mValue == null) {
            return false;
        }

        // For the three extended keys a non-null value is enough. Any other key must also pass
        // super.isValid().
        switch (mKey) {
            case PROPERTY_KEY_BEAUTY_FACE_PARAM:
            case PROPERTY_KEY_BEAUTY_MAKEUP_PARAM:
            case PROPERTY_KEY_BEAUTY_MESH_RENDER:
                break;
            default:
                if (!super.isValid()) {
                    return false;
                }
        }

        return true;

    }

    @Override
    public void setApiVersion(int apiVersion) {
        super.setApiVersion(apiVersion);
        // Blob-valued keys pass the version down to the contained SbvBlobInfo so it follows the
        // property's version; the boolean key has nothing to pass down.
        switch (mKey) {
            case PROPERTY_KEY_BEAUTY_FACE_PARAM:
            case PROPERTY_KEY_BEAUTY_MAKEUP_PARAM:
                ((SbvBlobInfo)mValue).setApiVersion(apiVersion);
                break;
        }
    }

    @Override
    public String toString() {
        String baseStr = super.toString();

        StringBuilder sb = new StringBuilder();
        if (baseStr != null) {
            sb.append(baseStr);
        }

        String valStr = "N.A";
        // For blob keys only the blob count is shown, so a face key holding three blobs appends
        // "[key: 8 value: 3] ". Keys not handled here append "N.A" as their value.
        switch (mKey) {
            case PROPERTY_KEY_BEAUTY_FACE_PARAM:
            case PROPERTY_KEY_BEAUTY_MAKEUP_PARAM:
                SbvBlobInfo blobInfo = (SbvBlobInfo) mValue;
                valStr = String.valueOf(blobInfo.getBlobCount());
                break;
            case PROPERTY_KEY_BEAUTY_MESH_RENDER:
                valStr = mValue.toString();
                break;
        }

        if (valStr != null) {
            sb.append("[key: ");
            sb.append(mKey);
            sb.append(" value: ");
            sb.append(valStr);
            sb.append("] ");
        }

        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        switch (mKey) {
            case PROPERTY_KEY_BEAUTY_MAKEUP_PARAM:
            case PROPERTY_KEY_BEAUTY_FACE_PARAM:
                dest.writeParcelable((Parcelable)mValue, flags);
                break;
            case PROPERTY_KEY_BEAUTY_MESH_RENDER:
                // This mirrors the constructor by writing true as 1 and false as 0 after the
                // superclass fields.
                dest.writeByte((byte) (((Boolean)mValue) ? 1 : 0));
        }
    }

    public static final Creator<SbvExtProperty> CREATOR = new Creator<SbvExtProperty>() {
        @Override
        public SbvExtProperty createFromParcel(Parcel in) {
            return new SbvExtProperty(in);
        }

        @Override
        public SbvExtProperty[] newArray(int size) {
            return new SbvExtProperty[size];
        }
    };
}
