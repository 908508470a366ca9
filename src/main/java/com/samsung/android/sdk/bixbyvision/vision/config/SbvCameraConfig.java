/*
 * Holds the settings for running a vision task on camera input and carries them across processes
 * as a Parcelable. Callers fill it through the setters, and the code that consumes it reads the
 * values back through the getters. writeToParcel and the Parcel constructor handle the superclass
 * part first and then the fields in one fixed order; any mismatch shifts every later field into
 * the wrong slot. release frees the preview surface before the superclass cleanup runs.
 */
package com.samsung.android.sdk.bixbyvision.vision.config;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.Surface;

/**
 * Camera Configuration class. Contains all the config information to start a vision task from camera
 */
public class SbvCameraConfig extends SbvSourceConfig {

    /**
     * Values stored in mCameraFacing; rear (0) is the default set by the no-argument constructor.
     */
    public static final int CAMERA_FACING_FRONT = 1;
    public static final int CAMERA_FACING_REAR = 0;
    public static final int CAMERA_ZOOM_LEVEL_1X = 1000;
    /**
     * Strings stored in mFlashMode; off is the default set by the no-argument constructor.
     */
    public static final String FLASH_MODE_OFF = "off";
    public static final String FLASH_MODE_ON = "on";
    /**
     * The four orientation values step by 90, one per quarter turn; the orientation setters store
     * any int they get without checking it against these.
     */
    public static final int SBV_ORIENTATION_LANDSCAPE = 0;
    public static final int SBV_ORIENTATION_PORTRAIT = 90;
    public static final int SBV_ORIENTATION_REVERSE_LANDSCAPE = 180;
    public static final int SBV_ORIENTATION_REVERSE_PORTRAIT = 270;

    private int mCameraId, mZoomLevel;
    private int mCameraFacing;
    private int mDeviceOrientation, mScreenOrientation, mSensorOrientation;
    private int mFps;
    private int mInputFrameFormat;
    private int mPreviewHeight, mPreviewWidth;
    private String mFlashMode;
    /**
     * Has no setter here, so its value comes only from the parcel or from a subclass; it stays
     * false after the no-argument constructor.
     */
    protected boolean mNativeRenderPreview;
    private Surface mPreviewSurface;
    /**
     * Forced to false by the no-argument constructor and not written to the parcel, so a copy
     * built from a parcel reads false here unless a subclass sets it.
     */
    protected boolean mDummySurfaceWARNeeded;

    protected boolean mEnableMakupRenderer;

    /**
     * Starts as rear-facing camera 0 at 1x zoom with flash off; preview size, fps, frame format
     * and the orientations keep Java's zero default until set.
     */
    public SbvCameraConfig() {
        this.mSourceType = SOURCE_TYPE_CAMERA;
        mFlashMode = FLASH_MODE_OFF;
        mCameraFacing = CAMERA_FACING_REAR;
        mDummySurfaceWARNeeded = false;
        mEnableMakupRenderer = false;
        this.mCameraId = 0;
        mZoomLevel = CAMERA_ZOOM_LEVEL_1X;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Each boolean comes back
     * from one byte, where any non-zero value means true. The preview surface is null if a null
     * surface was written.
     */
    public SbvCameraConfig(Parcel in) {
        super(in);
        mPreviewWidth = in.readInt();
        mPreviewHeight = in.readInt();
        mDeviceOrientation = in.readInt();
        mInputFrameFormat = in.readInt();
        mSensorOrientation = in.readInt();
        mFps = in.readInt();
        mNativeRenderPreview = in.readByte() != 0;
        mCameraFacing = in.readInt();
        mPreviewSurface = in.readParcelable(Surface.class.getClassLoader());
        mScreenOrientation = in.readInt();
        mEnableMakupRenderer = in.readByte() != 0;
        mCameraId = in.readInt();
        mZoomLevel = in.readInt();
        mFlashMode = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getCameraFacing() {
        return mCameraFacing;
    }

    public int getCameraId() {
        return mCameraId;
    }

    /**
     * Lets the platform rebuild instances from a parcel through the Parcel constructor.
     */
    public static final Creator<SbvCameraConfig> CREATOR = new Creator<SbvCameraConfig>() {
        @Override
        public SbvCameraConfig createFromParcel(Parcel in) {
            return new SbvCameraConfig(in);
        }

        @Override
        public SbvCameraConfig[] newArray(int size) {
            return new SbvCameraConfig[size];
        }
    };

    public int getDeviceOrientation() {
        return mDeviceOrientation;
    }

    public boolean getDummySurfaceWAREnabled() {
        return mDummySurfaceWARNeeded;
    }

    public String getFlashMode() {
        return mFlashMode;
    }

    public int getFps() {
        return mFps;
    }

    public int getInputFrameFormat() {
        return mInputFrameFormat;
    }

    public boolean getMakeupRendererEnabled() {
        return mEnableMakupRenderer;
    }

    public int getPreviewHeight() {
        return mPreviewHeight;
    }

    public Surface getPreviewSurface() {
        return mPreviewSurface;
    }

    public int getPreviewWidth() {
        return mPreviewWidth;
    }

    /**
     * Returns whether the preview is rendered natively.
     *
     * @return true if the preview is rendered natively, else false.
     */
    public boolean getRenderPreview() {
        return mNativeRenderPreview;
    }

    public int getScreenOrientation() {
        return mScreenOrientation;
    }

    public int getSensorOrientation() {
        return mSensorOrientation;
    }

    /**
     * Returns the zoom level; 1000 means 1x zoom.
     * @return  zoom level
     */
    public int getZoomLevel() {
        return mZoomLevel;
    }

    /**
     * Releases the surface held by this config before the superclass cleanup; the field still
     * points to the released surface afterwards.
     */
    @Override
    public void release() {
        if (mPreviewSurface != null) {
            mPreviewSurface.release();
        }
        super.release();
    }

    public void setCameraFacing(int cameraFacing) {
        this.mCameraFacing = cameraFacing;
    }

    public void setCameraId(int mCameraId) {
        this.mCameraId = mCameraId;
    }

    public void setDeviceOrientation(int deviceOrientation) {
        this.mDeviceOrientation = deviceOrientation;
    }

    public void setFlashMode(String flashMode) {
        this.mFlashMode = flashMode;
    }

    public void setFps(int fps) {
        this.mFps = fps;
    }

    public void setInputFrameFormat(int inputFrameFormat) {
        this.mInputFrameFormat = inputFrameFormat;
    }

    public void setPreviewHeight(int previewHeight) {
        this.mPreviewHeight = previewHeight;
    }

    public void setPreviewSurface(Surface mPreviewSurface) {
        this.mPreviewSurface = mPreviewSurface;
    }

    public void setPreviewWidth(int previewWidth) {
        this.mPreviewWidth = previewWidth;
    }

    public void setScreenOrientation(int screenOrientation) {
        this.mScreenOrientation = screenOrientation;
    }

    public void setSensorOrientation(int sensorOrientation) {
        this.mSensorOrientation = sensorOrientation;
    }

    public void setZoomLevel(int zoomLevel) {
        mZoomLevel = zoomLevel;
    }


    @Override
    public String toString() {
        // 300 is only the starting capacity; the builder grows if the text runs longer. The
        // superclass text is placed ahead of these fields.
        StringBuilder sbvCameraConfigInformation = new StringBuilder(300);
        sbvCameraConfigInformation.append("Preview width: ").append(mPreviewWidth).append(" preview height: ").append(mPreviewHeight)
                .append(" Native Render preview: ").append(mNativeRenderPreview).append(" Device orientation: ").append(mDeviceOrientation)
                .append(" Sensor orientation: ").append(mSensorOrientation).append(" Screen orientation: ").append(mScreenOrientation)
                .append(" cameraFacing: ").append(mCameraFacing).append(" frame Format: ").append(mInputFrameFormat)
                .append(" Fps: ").append(mFps)

                .append(" Flash: ").append(mFlashMode).append(" Preview surface: ").append(mPreviewSurface).append(" Dummy Surface enabled : ").append(mDummySurfaceWARNeeded)
                .append(" MakeupRenderer enabled : ").append(mEnableMakupRenderer)
                .append(" cameraId: ").append(mCameraId).append(" Zoom Level: ").append(mZoomLevel).append(" ");

        return super.toString() + sbvCameraConfigInformation.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields go first, matching the super(in) call the Parcel constructor makes
        // before it reads its own fields.
        super.writeToParcel(dest, flags);
        dest.writeInt(mPreviewWidth);
        dest.writeInt(mPreviewHeight);
        dest.writeInt(mDeviceOrientation);
        dest.writeInt(mInputFrameFormat);
        dest.writeInt(mSensorOrientation);
        dest.writeInt(mFps);
        // Booleans are written as one byte, 1 or 0, which the Parcel constructor turns back into a
        // boolean by testing for non-zero.
        dest.writeByte((byte) (mNativeRenderPreview ? 1 : 0));
        dest.writeInt(mCameraFacing);
        // The flags are passed on, so the surface is written under the same rules as the outer
        // parcel.
        dest.writeParcelable(mPreviewSurface, flags);
        dest.writeInt(mScreenOrientation);
        dest.writeByte((byte) (mEnableMakupRenderer ? 1 : 0));
        dest.writeInt(mCameraId);
        dest.writeInt(mZoomLevel);
        dest.writeString(mFlashMode);
    }
}
