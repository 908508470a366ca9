/*
 * Records timing state for native processing results and logs how long each result took relative
 * to the one before it. logOnProcessedTimeProfile holds the only logic. It measures the gap since
 * mProcessReferenceTime and switches between two phases: a visual-info phase, begun by a
 * stability-detection result, and a ROI phase, begun by the first generic-info result after it. It
 * then moves mProcessReferenceTime to now. The other reference times and flags are plain getters
 * and setters, and the flags set here decide which message the next result is logged with.
 */
package com.samsung.android.bixbyvision.framework.jni;

import com.samsung.android.bixbyvision.framework.utils.BVUtils;
import com.samsung.android.sdk.bixbyvision.vision.utils.SbvLog;
import com.samsung.android.sdk.bixbyvision.vision.utils.SbvVisionCommonLibConstants;

class BVNativeProxyTimeProfile {
    private long mCaptureReferenceTime;
    private boolean mFirstRoiInfoReceived;
    private long mFirstRoiInfoReferenceTime;
    private boolean mFirstRoiTrackReceived;
    private long mFirstRoiTrackReferenceTime;
    private boolean mFirstVisualInfoReceived;
    private long mFirstVisualInfoReferenceTime;
    /**
     * Written on every stability-detection result so the first generic-info result can report its
     * distance from the latest one; it has no accessor.
     */
    private long mLastVisualInfoReferenceTime;
    private long mPauseResumeReferenceTime;
    private long mProcessReferenceTime;
    private long mReferenceTime;

    public BVNativeProxyTimeProfile() {
    }

    public long getCaptureReferenceTime() {
        return this.mCaptureReferenceTime;
    }

    public boolean getFirstRoiInfoReceived() {
        return this.mFirstRoiInfoReceived;
    }

    public long getFirstRoiInfoReferenceTime() {
        return this.mFirstRoiInfoReferenceTime;
    }

    public boolean getFirstRoiTrackReceived() {
        return this.mFirstRoiTrackReceived;
    }

    public long getFirstRoiTrackReferenceTime() {
        return this.mFirstRoiTrackReferenceTime;
    }

    public boolean getFirstVisualInfoReceived() {
        return this.mFirstVisualInfoReceived;
    }

    public long getFirstVisualInfoReferenceTime() {
        return this.mFirstVisualInfoReferenceTime;
    }

    public long getPauseResumeReferenceTime() {
        return this.mPauseResumeReferenceTime;
    }

    public long getProcessReferenceTime() {
        return this.mProcessReferenceTime;
    }

    public long getReferenceTime() {
        return this.mReferenceTime;
    }

    /**
     * Must be called once per processed result, in arrival order, because each call measures from
     * the previous call's time and then overwrites it; result must not be null, as its toString is
     * used for the log.
     */
    public void logOnProcessedTimeProfile(String tag, int clientId, int type, StringBuilder result) {
        long current = System.currentTimeMillis();
        // Example: a previous result at 1000 ms and this one at 1250 ms gives timeDiff 250. Before
        // setProcessReferenceTime or any earlier call the reference is 0, so the first diff is the
        // raw epoch time.
        long timeDiff = current - this.mProcessReferenceTime;
        if (type == SbvVisionCommonLibConstants.OUTPUT_TYPE_STABILITY_DETECTION_INFO) {
            if (this.mFirstVisualInfoReceived) {
                SbvLog.p(tag, "rest onProcessed<" + clientId + ">: " + timeDiff + "ms type<" + BVUtils.getOutputTypeName(type) + "> result<" + result.toString() + ">");
            } else {
                SbvLog.p(tag, "first visual effects onProcessed<" + clientId + ">: " + timeDiff + "ms type<" + BVUtils.getOutputTypeName(type) + "> result<" + result.toString() + ">");
                this.mFirstVisualInfoReceived = true;
                this.mFirstVisualInfoReferenceTime = current;
                // Starting a visual phase clears the ROI flags, so the next generic-info result is
                // again treated as the first one.
                this.mFirstRoiInfoReceived = false;
                this.mFirstRoiTrackReceived = false;
            }
            this.mLastVisualInfoReferenceTime = current;
        } else if (this.mFirstRoiInfoReceived || type != SbvVisionCommonLibConstants.OUTPUT_TYPE_GENERIC_INFO) {
            SbvLog.p(tag, "rest onProcessed<" + clientId + ">: " + timeDiff + "ms type<" + BVUtils.getOutputTypeName(type) + "> result<" + result.toString() + ">");
        } else {
            // Example: first visual info at 1000, latest visual info at 1400 and generic info at
            // 1500 logs 500 ms and 100 ms.
            SbvLog.p(tag, "first visual info to first roi info onProcessed<" + clientId + ">: " + (current - this.mFirstVisualInfoReferenceTime) + "ms, last visual info to first roi info" + (current - this.mLastVisualInfoReferenceTime) + "ms type<" + BVUtils.getOutputTypeName(type) + "> result<" + result.toString() + ">");
            this.mFirstRoiInfoReceived = true;
            this.mFirstRoiInfoReferenceTime = current;
            // Clearing this makes the next stability-detection result count as the first of a new
            // visual phase.
            this.mFirstVisualInfoReceived = false;
        }
        this.mProcessReferenceTime = current;
    }

    public void setCaptureReferenceTime(long captureReferenceTime) {
        this.mCaptureReferenceTime = captureReferenceTime;
    }

    public void setFirstRoiInfoReceived(boolean firstRoiInfoReceived) {
        this.mFirstRoiInfoReceived = firstRoiInfoReceived;
    }

    public void setFirstRoiInfoReferenceTime(long firstRoiInfoReferenceTime) {
        this.mFirstRoiInfoReferenceTime = firstRoiInfoReferenceTime;
    }

    public void setFirstRoiTrackReceived(boolean firstRoiTrackReceived) {
        this.mFirstRoiTrackReceived = firstRoiTrackReceived;
    }

    public void setFirstRoiTrackReferenceTime(long firstRoiTrackReferenceTime) {
        this.mFirstRoiTrackReferenceTime = firstRoiTrackReferenceTime;
    }

    public void setFirstVisualInfoReceived(boolean firstVisualInfoReceived) {
        this.mFirstVisualInfoReceived = firstVisualInfoReceived;
    }

    public void setFirstVisualInfoReferenceTime(long firstVisualInfoReferenceTime) {
        this.mFirstVisualInfoReferenceTime = firstVisualInfoReferenceTime;
    }

    public void setPauseResumeReferenceTime(long pauseResumeReferenceTime) {
        this.mPauseResumeReferenceTime = pauseResumeReferenceTime;
    }

    public void setProcessReferenceTime(long processReferenceTime) {
        this.mProcessReferenceTime = processReferenceTime;
    }

    public void setReferenceTime(long referenceTime) {
        this.mReferenceTime = referenceTime;
    }
}
