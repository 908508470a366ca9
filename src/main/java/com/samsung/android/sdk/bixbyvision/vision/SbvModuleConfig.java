/*
 * Carries the settings for one vision module run: which class and package to use, the mode id or
 * ids, the input and output format lists, the engine choice flags, and the source image as a
 * bitmap or byte buffers. It also holds options such as the process timeout, classification-only
 * and EXIF rotation. Callers build it with a constructor or create(int), fill it through setters,
 * and read it back through getters. As a Parcelable it sends only the API version across a parcel,
 * so every other field is rebuilt at its default on the receiving side.
 */
package com.samsung.android.sdk.bixbyvision.vision;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.sdk.bixbyvision.utils.SbvFwUtils;
import com.samsung.android.sdk.bixbyvision.vision.utils.SbvLog;

import java.io.FileDescriptor;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class SbvModuleConfig implements Parcelable {
    private static final String TAG = "SbvModuleConfig";

    /**
     * Values accepted by setOutputMode; the field starts at OUTPUT_MODE_SIMO, and setOutputMode
     * takes any int without checking it against these three.
     */
    public static final int OUTPUT_MODE_SISO = 1;
    public static final int OUTPUT_MODE_SIMO = 2;
    public static final int OUTPUT_MODE_MISO = 3;
    private String mClassName;
    private String mPackageName;
    private int mModeId;
    /**
     * Starts as an empty list so getInputFormat can copy it even when no constructor or setter
     * supplied one; a null passed to setInputFormat or to the six-argument constructor replaces it
     * and makes getInputFormat throw NullPointerException.
     */
    private List<Integer> mInputFormat = new ArrayList<>();
    private List<Integer> mOutputFormat;
    private boolean mUseNativeEngine;
    private long mId;
    private ArrayList<Integer> mModeIdList;
    private Bitmap mBitmapRaw;
    private ByteBuffer mBufferReader;
    private ByteBuffer mBufferWriter;
    private int mApiVersion;
    private int mOutputMode = OUTPUT_MODE_SIMO;
    private Context mContext;
    private int mBitmapFormat;
    private String mModeConfiguration;
    private boolean mEnableProcessTimeOut;
    /**
     * Protected, so subclasses can set it directly as well as through setUseClassificationOnly.
     */
    protected boolean mUseClassificationOnly;
    private int mExifRotation;
    private boolean mUseLocalEngine;

    public static final Creator<SbvModuleConfig> CREATOR = new Creator<SbvModuleConfig>() {
        @Override
        public SbvModuleConfig createFromParcel(Parcel in) {
            return new SbvModuleConfig(in);
        }

        @Override
        public SbvModuleConfig[] newArray(int size) {
            return new SbvModuleConfig[size];
        }
    };

    /**
     * Within this class only create calls this; it turns the timeout flag on as the public
     * constructors do, while the class name, package name and lists keep their defaults until set.
     */
    private SbvModuleConfig() {
        mEnableProcessTimeOut = true;
    }

    public SbvModuleConfig(String className, String packageName, int modeId) {
        this.mClassName = className;
        this.mPackageName = packageName;
        this.mModeId = modeId;
        mEnableProcessTimeOut = true;
    }

    /**
     * Stores both format lists by reference, so later changes the caller makes to them appear in
     * this config.
     */
    public SbvModuleConfig(long id, int modeId, String className, String packageName, List<Integer> inputFormat, List<Integer> outputFormat) {
        this.mId = id;
        this.mClassName = className;
        this.mPackageName = packageName;
        this.mModeId = modeId;
        this.mInputFormat = inputFormat;
        this.mOutputFormat = outputFormat;
        mEnableProcessTimeOut = true;
    }

    /**
     * Gives each config its own fresh empty input and output lists, so a new config returns an
     * empty output list rather than null and no two configs share a list.
     */
    public static SbvModuleConfig create(int modeId) {
        SbvModuleConfig sbvModuleConfig = new SbvModuleConfig();
        sbvModuleConfig.setModeId(modeId);
        sbvModuleConfig.setInputFormat(new ArrayList<>());
        sbvModuleConfig.setOutputFormat(new ArrayList<>());
        return sbvModuleConfig;
    }

    /**
     * Reads back only the API version written by writeToParcel; the timeout flag is not set here,
     * so a config made from a parcel reports isProcessTimeOutEnabled as false, while mOutputMode
     * and mInputFormat keep their field initial values.
     */
    public SbvModuleConfig(Parcel in) {
        mApiVersion = in.readInt();
    }

    public String getClassName() {
        return mClassName;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public ArrayList<Integer> getInputFormat() {
        // Returns a copy, so callers can change the result without affecting this config;
        // getOutputFormat, by contrast, returns the stored list itself.
        return new ArrayList<>(mInputFormat);
    }

    public List<Integer> getOutputFormat() {
        return mOutputFormat;
    }

    public boolean isLocalEngineUsed() {
        return mUseLocalEngine;
    }

    public boolean isNativeEngineUsed() {
        return mUseNativeEngine;
    }

    public int getModeId() {
        return mModeId;
    }

    public ArrayList<Integer> getModeIdList() {
        // Null until setModeIdList is called, because no constructor fills it.
        return mModeIdList;
    }

    public long getId() {
        return mId;
    }

    public void setClassName(String className) {
        this.mClassName = className;
    }

    public void setPackageName(String packageName) {
        this.mPackageName = packageName;
    }

    public void setInputFormat(List<Integer> inputFormat) {
        this.mInputFormat = inputFormat;
    }

    public void setOutputFormat(List<Integer> outputFormat) {
        this.mOutputFormat = outputFormat;
    }

    public void setModeId(int modeId) {
        this.mModeId = modeId;
    }

    public void setModeIdList(ArrayList<Integer> modeIdList) {
        this.mModeIdList = modeIdList;
    }

    public void setContext(final Context context) {
        this.mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void setRawBitmap(Bitmap rawBitmap) {
        this.mBitmapRaw = rawBitmap;
    }

    public Bitmap getRawBitmap() {
        return mBitmapRaw;
    }

    public void setBufferReader(final ByteBuffer bufferReader) {
        this.mBufferReader = bufferReader;
    }

    public void setBufferWriter(final ByteBuffer bufferWriter) {
        this.mBufferWriter = bufferWriter;
    }

    public ByteBuffer getBufferReader() {
        return mBufferReader;
    }

    public ByteBuffer getBufferWriter() {
        return mBufferWriter;
    }

    public void setOutputMode(int outputMode) {
        this.mOutputMode = outputMode;
    }

    public int getOutputMode() {
        return mOutputMode;
    }

    public void setBitmapFormat(final int format) {
        this.mBitmapFormat = format;
    }

    public int getBitmapFormat() {
        return mBitmapFormat;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean loadRawBitmap(final FileDescriptor fd) {
        // A null descriptor returns false before anything changes, so the current bitmap is kept.
        if (fd == null) {
            SbvLog.w(TAG, "failed to load raw bitmap - fd is null!");
            return false;
        }

        // The old bitmap is recycled before the new load is tried, so if SbvFwUtils.getRawBitmap
        // returns null the config ends with no bitmap and the old one can no longer be used.
        if (mBitmapRaw != null && !mBitmapRaw.isRecycled()) {
            mBitmapRaw.recycle();
        }

        mBitmapRaw = SbvFwUtils.getRawBitmap(fd);

        return mBitmapRaw != null;
    }

    public void useNativeEngine(boolean bNativeEngine) {
        this.mUseNativeEngine = bNativeEngine;
    }

    public void useLocalEngine(boolean bLocalEngine) {
        this.mUseLocalEngine = bLocalEngine;
    }

    public void setModeConfiguration(final String modeConfig) {
        this.mModeConfiguration = modeConfig;
    }

    public String getModeConfiguration() {
        return mModeConfiguration;
    }

    public void enableProcessTimeOut(boolean enable) {
        this.mEnableProcessTimeOut = enable;
    }

    public boolean isProcessTimeOutEnabled() {
        return mEnableProcessTimeOut;
    }

    public boolean useClassificationOnly() {
        return mUseClassificationOnly;
    }

    public void setUseClassificationOnly(boolean useClassificationOnly) {
        this.mUseClassificationOnly = useClassificationOnly;
    }

    public int getExifRotation() {
        return mExifRotation;
    }

    public void setExifRotation(int exifRotation) {
        this.mExifRotation = exifRotation;
    }

    public void setApiVersion(int apiVersion) {
        this.mApiVersion = apiVersion;
    }

    public int getApiVersion() {
        return mApiVersion;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the API version as the only field; createFromParcel reads it back in the same
        // order through the Parcel constructor.
        dest.writeInt(mApiVersion);
    }

    @Override
    public String toString() {
        // Prints the raw bitmap's byte count, or the word empty when none is set, and leaves out
        // mModeIdList, mContext and mUseLocalEngine.
        return "SbvModuleConfig{"
                + "mClassName='" + mClassName + '\''
                + ", mPackageName='" + mPackageName + '\''
                + ", mInputFormat='" + mInputFormat + '\''
                + ", mOutputFormat='" + mOutputFormat + '\''
                + ", mModeId=" + mModeId
                + ", mOutputMode=" + mOutputMode
                + ", mApiVersion=" + mApiVersion
                + ", mId=" + mId
                + ", mUseNativeEngine=" + mUseNativeEngine
                + ", mEnableProcessTimeOut=" + mEnableProcessTimeOut
                + ", mUseClassificationOnly=" + mUseClassificationOnly
                + ", mUseNativeEngine=" + (mBitmapRaw == null ? "empty" : mBitmapRaw.getByteCount())
                + ", mread=" + mBufferReader
                + ", mwrite=" + mBufferWriter
                + ", mModeConfiguration=" + mModeConfiguration
                + ", mBitmapFormat=" + mBitmapFormat
                + ", mExifRotation=" + mExifRotation
                + " }";
    }
}
