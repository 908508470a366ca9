/*
 * Wraps one setting for SbvCore as an integer key, an untyped value and an API version, and
 * carries it across processes as a Parcelable. The key decides the value's encoding: ints for the
 * two orientation keys, a string for the detector sub type, a Rect for cropping, a 1/0 byte for
 * the rescan and focus flags, and Parcel.writeValue for flash, frame rate, zoom level and stop
 * zoom. isValid accepts only these keys with a non-null value, and toString logs a subset of them.
 */
package com.samsung.android.sdk.bixbyvision.vision;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Properties that can be set to SbvCore
 */
public class SbvProperty implements Parcelable {

    /**
     * Input parameter type
     */
    protected int mKey;

    /**
     * The value of input parameter
     */
    protected Object mValue;

    public int getApiVersion() {
        return mApiVersion;
    }

    public void setApiVersion(int version) {
        mApiVersion = version;
    }

    /**
     * Zero until setApiVersion is called, since the key-and-value constructor leaves it unset.
     */
    protected  int mApiVersion;

    /** Property key */
    public static final int PROPERTY_KEY_DEVICE_ORIENTATION = 2;
    /** Property key */
    public static final int PROPERTY_KEY_CROPPING_INFO = 5;
    /** Property key */
    public static final int PROPERTY_KEY_RESCAN = 7;
    /** Property key */
    public static final int PROPERTY_KEY_CAMERA_FLASH = 4;
    /** Property key */
    public static final int PROPERTY_KEY_CAMERA_FRAME_RATE = 9;
    /** Property key */
    public static final int PROPERTY_KEY_SCREEN_ORIENTATION = 10;
    /** Property key */
    public static final int PROPERTY_KEY_DETECTOR_SUB_TYPE = 31;
    /** Property key */
    public static final int PROPERTY_KEY_CAMERA_ZOOM_LEVEL = 12;
    /** Property key */
    public static final int PROPERTY_KEY_CAMERA_STOP_ZOOM = 13;

    /** Property key */
    public static final int PROPERTY_KEY_AF_STATE_FOCUSED = 11;

    /** Use int base value + bv converted BvaFeatures */
    protected static final int PROPERTY_KEY_BV35_FEATURE_BASE_VALUE = 30;

    /** Use int base value + bv external property type, if it was defined */
    protected static final int EXT_PROPERTY_KEY_BASE_VALUE = 50;

    /**
     * Stores the pair as given, without checking that the value's type fits the key; writeToParcel
     * casts by key, so for example an Integer passed with PROPERTY_KEY_RESCAN throws
     * ClassCastException there.
     */
    public SbvProperty( int key, Object value ) {
        mKey = key;
        mValue = value;
    }

    /**
     * Reads the API version, then the key, then a value whose encoding the key selects. A key with
     * no case here, such as 30 or anything from 50 up, reads nothing more and leaves the value
     * null.
     */
    public SbvProperty(Parcel in) {
        mApiVersion = in.readInt();
        mKey = in.readInt();
        switch(mKey) {
            case PROPERTY_KEY_DEVICE_ORIENTATION:
                mValue = in.readInt();
                break;

            case PROPERTY_KEY_SCREEN_ORIENTATION:
                mValue = in.readInt();
                break;

            case PROPERTY_KEY_DETECTOR_SUB_TYPE:
                mValue = in.readString();
                break;

            case PROPERTY_KEY_CROPPING_INFO:
                mValue = in.readParcelable(Rect.class.getClassLoader());
                break;

            case PROPERTY_KEY_RESCAN:
                // Any non-zero byte reads back as true, zero as false.
                mValue = in.readByte() != 0;
                break;
            case PROPERTY_KEY_AF_STATE_FOCUSED:
                mValue = in.readByte() != 0;
                break;
            case PROPERTY_KEY_CAMERA_FLASH:
            case PROPERTY_KEY_CAMERA_FRAME_RATE:
            case PROPERTY_KEY_CAMERA_ZOOM_LEVEL:
            case PROPERTY_KEY_CAMERA_STOP_ZOOM:
                // readValue restores whatever type writeValue tagged, so these four keys accept
                // any type Parcel supports, such as an Integer or a Float.
                mValue = in.readValue(SbvProperty.class.getClassLoader());
                break;
        }
    }

    public static final Creator<SbvProperty> CREATOR = new Creator<SbvProperty>() {
        @Override
        public SbvProperty createFromParcel(Parcel in) {
            return new SbvProperty(in);
        }

        @Override
        public SbvProperty[] newArray(int size) {
            return new SbvProperty[size];
        }
    };

    public Object getValue() {
        return mValue;
    }

    public void setValue(Object value) {
        mValue = value;
    }

    public int getKey() {
        return mKey;
    }

    public void setKey(int key) {
        mKey = key;
    }

    /**
     * Checks only that the value is non-null and the key is one of the ten listed, not the value's
     * type: key 11 with Boolean.TRUE gives true, key 30 with any value gives false.
     */
    public boolean isValid(){

        if( mValue == null ) {
            return false;
        }

        switch ( mKey ) {
            case PROPERTY_KEY_CAMERA_FLASH:
            case PROPERTY_KEY_DEVICE_ORIENTATION:
            case PROPERTY_KEY_CAMERA_FRAME_RATE:
            case PROPERTY_KEY_RESCAN:
            case PROPERTY_KEY_CAMERA_ZOOM_LEVEL:
            case PROPERTY_KEY_CAMERA_STOP_ZOOM:
            case PROPERTY_KEY_SCREEN_ORIENTATION:
            case PROPERTY_KEY_CROPPING_INFO:
            case PROPERTY_KEY_AF_STATE_FOCUSED:
            case PROPERTY_KEY_DETECTOR_SUB_TYPE:
                return true;
        }

        return false;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mApiVersion);
        dest.writeInt(mKey);
            // Each case must write exactly what the matching case in the Parcel constructor reads;
            // the int and boolean cases unbox, so their value must be non-null.
            switch(mKey) {
                case PROPERTY_KEY_DEVICE_ORIENTATION:
                    dest.writeInt((Integer)mValue);
                    break;

                case PROPERTY_KEY_SCREEN_ORIENTATION:
                    dest.writeInt((Integer)mValue);
                    break;

                case PROPERTY_KEY_DETECTOR_SUB_TYPE:
                    dest.writeString((String) mValue);
                    break;

                case PROPERTY_KEY_CROPPING_INFO:
                    dest.writeParcelable((Rect) mValue, flags);
                    break;

                case PROPERTY_KEY_RESCAN:
                    dest.writeByte((byte) (((Boolean)mValue) ? 1 : 0));
                    break;
                case PROPERTY_KEY_AF_STATE_FOCUSED:
                    dest.writeByte((byte) (((Boolean)mValue) ? 1 : 0));
                    break;
                case PROPERTY_KEY_CAMERA_FLASH:
                case PROPERTY_KEY_CAMERA_FRAME_RATE:
                case PROPERTY_KEY_CAMERA_ZOOM_LEVEL:
                case PROPERTY_KEY_CAMERA_STOP_ZOOM:
                    dest.writeValue(mValue);
                    break;

         }
    }

    /**
     * Represent key and value as string text for logging
     * @return string
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        String value = null;

        // Camera flash, frame rate and any unlisted key leave value null, so the method returns an
        // empty string for them; key 2 with value 90 gives "[key: 2 value: 90] " with a trailing
        // space.
        switch (mKey) {
            case PROPERTY_KEY_CROPPING_INFO:
                // flattenToString gives the four edges separated by spaces, so Rect(0, 0, 100, 50)
                // becomes "0 0 100 50".
                value = ((Rect)mValue).flattenToString();
                break;
            case PROPERTY_KEY_SCREEN_ORIENTATION:
            case PROPERTY_KEY_DEVICE_ORIENTATION:
            case PROPERTY_KEY_RESCAN:
            case PROPERTY_KEY_DETECTOR_SUB_TYPE:
            case PROPERTY_KEY_CAMERA_ZOOM_LEVEL:
            case PROPERTY_KEY_CAMERA_STOP_ZOOM:
            case PROPERTY_KEY_AF_STATE_FOCUSED:
                value = String.valueOf(mValue);
                break;
        }

        if( value != null ) {
            builder.append("[");
            builder.append("key: ").append(String.valueOf(mKey));
            builder.append(" value: ").append(value);
            builder.append("] ");
        }

        return builder.toString();
    }
}
