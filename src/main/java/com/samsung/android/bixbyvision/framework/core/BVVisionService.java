/*
 * Runs the framework's bound Android service and ties its lifecycle to the shared BVVisionManager,
 * always fetched through the application context. onCreate sets the log prefix, stores the current
 * locales, registers a package-event receiver on Oreo or later, fetches the API version code and
 * configures the manager. onBind returns that manager as the binder only for the expected action.
 * Locale changes are forwarded to the manager, and onDestroy releases it.
 */
package com.samsung.android.bixbyvision.framework.core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;
import android.os.LocaleList;

import com.samsung.android.bixbyvision.framework.receivers.BVPackageEventReceiver;
import com.samsung.android.bixbyvision.framework.utils.BVUtils;
import com.samsung.android.sdk.bixbyvision.utils.constants.SbvConstants;
import com.samsung.android.sdk.bixbyvision.vision.utils.SbvLog;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * This is the entry point into framework. All notifications and service binding requests
 * go via this service.
 */
public class BVVisionService extends Service {

    private static final String TAG = BVVisionService.class.getSimpleName();

    /**
     * Static, so one receiver serves the whole process; registerForPackageEvents creates it at
     * most once.
     */
    private static BVPackageEventReceiver sPackageEventReceiver;
    private Context mContext;
    /**
     * Holds the locales from onCreate or from the last handled change, and onConfigurationChanged
     * compares against it.
     */
    private LocaleList mLocaleList;

    /**
     * The null check runs under the class lock, so repeated or concurrent calls register only one
     * receiver, and it is bound to the application context.
     */
    private static synchronized void registerForPackageEvents(Context context) {
        if (sPackageEventReceiver == null) {
            sPackageEventReceiver = new BVPackageEventReceiver();
            BVUtils.registerForPackageEvents(context.getApplicationContext(), sPackageEventReceiver);
        }
    }

    /**
     * Dumps the framework version and state of the vision manager.
     *
     * {@inheritDoc}
     */
    @Override
    public void dump(FileDescriptor fileDescriptor, PrintWriter writer, String[] args) {
        writer.println(SbvLog.LOG_TAG + " "
                + "Framework Version Code: "
                + BVUtils.getVersionName(this));
        BVVisionManager.getInstance(getApplicationContext()).dump(writer);
        super.dump(fileDescriptor, writer, args);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IBinder onBind(Intent intent) {
        SbvLog.d(TAG, "onBind");

        // Stays null for a null intent or any other action, so those bind requests get no binder.
        IBinder binder = null;
        if (intent != null
                && SbvConstants.SERVICE_INTENT_ACTION.equals(intent.getAction())) {
            binder = BVVisionManager.getInstance(getApplicationContext());
        }

        return binder;
    }

    /**
     * This gets notified in case of configuration change.
     * Currently locale change event is handled.
     *
     * {@inheritDoc}
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SbvLog.i(TAG, "onConfigurationChanged");

        // A change that leaves the locales equal, such as a rotation, skips the manager; otherwise
        // the stored list is updated before handleLocaleChanged runs.
        if (!mLocaleList.equals(newConfig.getLocales())) {
            SbvLog.d(TAG, "locale has changed : " + newConfig.getLocales().toString());
            mLocaleList = newConfig.getLocales();
            BVVisionManager.getInstance(getApplicationContext()).handleLocaleChanged();
        }

        super.onConfigurationChanged(newConfig);
    }

    /**
     * This gets called first. All the base resources are initialised here.
     *
     * {@inheritDoc}
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // Set before the first log call so every later line carries this prefix.
        SbvLog.LOG_TAG = "BV_FW ";

        SbvLog.i(TAG, "onCreate() ver: " + BVUtils.getVersionName(this));
        mContext = this;
        mLocaleList = getResources().getConfiguration().getLocales();

        if (BVUtils.isRunningOnOreoOrGreater()) {
            registerForPackageEvents(mContext);
        }
        BVUtils.fetchApiVersionCode(mContext);
        // Runs last, after the locale snapshot, receiver registration and version fetch.
        BVVisionManager.getInstance(getApplicationContext()).configure();
    }

    /**
     * Releases the vision manager when the service is destroyed.
     *
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {
        SbvLog.w(TAG, "onDestroy");
        BVVisionManager.getInstance(getApplicationContext()).release();
        super.onDestroy();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onUnbind(Intent intent) {
        SbvLog.w(TAG, "onUnbind");
        return super.onUnbind(intent);
    }
}
