/*
 * Lazily starts one foreground-priority HandlerThread for vision work and hands out its Handler.
 * release() quits that looper and drops the singleton, so a later getInstance starts a new thread.
 */
package com.samsung.android.bixbyvision.framework.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import com.samsung.android.sdk.bixbyvision.vision.utils.SbvLog;

public class BVThreadManager {

    private static final String TAG = BVThreadManager.class.getSimpleName();
    private static BVThreadManager sInstance;
    private Handler mVisionHandler;
    private Handler mCloudSynchHandler;

    private BVThreadManager() {
    }

    private static synchronized void clearInstance() {
        sInstance = null;
    }

    private void createVisionThread() {

        if (mVisionHandler == null) {
            HandlerThread ht = new HandlerThread("BixbyVisionHandler", Process.THREAD_PRIORITY_FOREGROUND);
            ht.start();
            Looper visionLooper = ht.getLooper();
            // HandlerThread.getLooper waits until the started thread has prepared its looper, and
            // it returns null only if the thread is no longer alive. In that case work falls back
            // to the main looper.
            if (visionLooper == null) {
                SbvLog.w(TAG, "handler thread not started yet! using main thread looper...");
                visionLooper = Looper.getMainLooper();
            }
            mVisionHandler = new Handler(visionLooper);
        }
    }

    public static synchronized BVThreadManager getInstance() {
        if (sInstance == null) {
            sInstance = new BVThreadManager();
        }
        return sInstance;
    }

    public void dumpVisionHandler() {
        if (null != mVisionHandler) {
            Thread.State state = mVisionHandler.getLooper().getThread().getState();
            // The stack is logged only when the vision thread is not RUNNABLE (for example BLOCKED
            // or WAITING), to show where it is stuck.
            if (state != Thread.State.RUNNABLE) {
                SbvLog.w(TAG, " vision thread state: " + state);
                StackTraceElement[] stack = mVisionHandler.getLooper().getThread().getStackTrace();
                if (null != stack) {
                    for (StackTraceElement trace : stack) {
                        SbvLog.w(TAG, " " + trace);
                    }
                }
            }
        }
    }

    /**
     * Synchronized so that concurrent first callers create only one thread.
     */
    public synchronized Handler getVisionHandler() {
        if (null == mVisionHandler) {
            createVisionThread();
        }
        return mVisionHandler;
    }

    public void release() {
        releaseVisionHandler();
        clearInstance();
    }

    public void releaseVisionHandler() {
        if (mVisionHandler != null) {
            Looper visionLooper = mVisionHandler.getLooper();
            // The main looper is never quit, which covers the fallback case in createVisionThread.
            if (!visionLooper.equals(Looper.getMainLooper())) {
                // quitSafely lets messages that are already due run before the looper exits;
                // later-scheduled ones are dropped.
                visionLooper.quitSafely();
            }
            mVisionHandler = null;
        }
    }

}
