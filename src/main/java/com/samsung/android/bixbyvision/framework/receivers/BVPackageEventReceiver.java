/*
 * Receives package added, removed and changed broadcasts and passes the relevant ones to
 * BVVisionManager.processPackageEvent on the vision handler thread. Each forwarded event uses
 * goAsync, so the broadcast stays open until the posted work calls finish. A removal is first
 * recorded in mUninstalledPackages and only handled after
 * SbvConstants.PACKAGE_REMOVED_EVENT_HANDLING_DELAY_MS. If a valid add for the same package
 * arrives in that window, the record is cleared and the delayed removal does nothing. Changed
 * events are turned into added or removed according to the package's enabled state.
 */
package com.samsung.android.bixbyvision.framework.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.samsung.android.bixbyvision.framework.core.BVThreadManager;
import com.samsung.android.bixbyvision.framework.core.BVVisionManager;
import com.samsung.android.bixbyvision.framework.utils.BVFileUtil;
import com.samsung.android.sdk.bixbyvision.utils.constants.SbvConstants;
import com.samsung.android.sdk.bixbyvision.vision.utils.SbvLog;

import java.util.HashSet;
import java.util.Set;

public class BVPackageEventReceiver extends BroadcastReceiver {
    private static final String TAG = BVPackageEventReceiver.class.getSimpleName();
    /**
     * Package names with a pending delayed removal. The broadcast path writes it and the vision
     * handler reads it, so every access locks on the set itself.
     */
    private final Set<String> mUninstalledPackages = new HashSet<>();

    private void processPackageEvent(final Context context, final String action, final String packageName) {
        // The pending result keeps the broadcast alive after onReceive returns, and finish must
        // run once the posted work has completed.
        final PendingResult result = goAsync();
        BVThreadManager.getInstance().getVisionHandler().post(new Runnable() {
            public void run() {
                BVVisionManager.getInstance(context.getApplicationContext()).processPackageEvent(action, packageName);
                result.finish();
            }
        });
    }

    private void validateAndExecuteAsynch(final Context context, final Intent intent) {
        // Package broadcasts name the package in the intent's data URI, so without data there is
        // no package to act on.
        if (intent.getData() == null) {
            SbvLog.w(TAG, "failed to parse vendor manifest - null intent data received!");
            return;
        }
        // For a URI such as "package:com.example.app", the scheme-specific part is the bare name
        // "com.example.app".
        final String packageName = intent.getData().getSchemeSpecificPart();
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            if (validatePackage(context, packageName)) {
                // A valid add cancels any removal still waiting for this package, so a
                // remove-then-add pair reaches the manager only as the add.
                removePackage(packageName);
                processPackageEvent(context, intent.getAction(), packageName);
            }
        } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
            // The delayed task checks this mark when it runs. That lets a later add suppress the
            // removal.
            addPackage(packageName);
            final PendingResult pendingResult = goAsync();
            BVThreadManager.getInstance().getVisionHandler().postDelayed(new Runnable() {
                public void run() {
                    // The mark is gone if an add for this package was handled during the delay. In
                    // that case the removal is dropped.
                    if (hasPackage(packageName)) {
                        BVVisionManager.getInstance(context.getApplicationContext()).processPackageEvent(intent.getAction(), packageName);
                        removePackage(packageName);
                    }
                    // finish runs whether or not the removal was forwarded, so the broadcast is
                    // always closed.
                    pendingResult.finish();
                }
            }, SbvConstants.PACKAGE_REMOVED_EVENT_HANDLING_DELAY_MS);
        } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_CHANGED) && validatePackage(context, packageName)) {
            // Both disabled states are reported as a removal. Any other setting, including the
            // default, is reported as an add.
            int enabledFlag = context.getPackageManager().getApplicationEnabledSetting(packageName);
            if (enabledFlag == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    || enabledFlag == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
                SbvLog.d(TAG, "package disabled : " + packageName);
                // The intent's action is rewritten so that the manager sees the translated action.
                // This path skips the removal delay and the pending set.
                intent.setAction(Intent.ACTION_PACKAGE_REMOVED);
            } else {
                SbvLog.d(TAG, "package enabled : " + packageName);
                intent.setAction(Intent.ACTION_PACKAGE_ADDED);
            }
            processPackageEvent(context, intent.getAction(), packageName);
        }
    }

    /**
     * Returns true only when BVFileUtil finds a config file path for the package and the package
     * is not this app's own.
     */
    private boolean validatePackage(Context context, String packageName) {
        if (BVFileUtil.getConfigFilePath(context, packageName) == null) {
            SbvLog.v(TAG, "ConfigFilePath is missing for pkg: " + packageName);
            return false;
        } else if (packageName.equals(context.getPackageName())) {
            return false;
        } else {
            return true;
        }
    }

    public void addPackage(String packageName) {
        synchronized (this.mUninstalledPackages) {
            this.mUninstalledPackages.add(packageName);
        }
    }

    public boolean hasPackage(String packageName) {
        synchronized (this.mUninstalledPackages) {
            return this.mUninstalledPackages.contains(packageName);
        }
    }

    public void onReceive(Context context, Intent intent) {
        // A null intent or action cannot be dispatched, so it is logged and dropped.
        if (intent == null || intent.getAction() == null) {
            SbvLog.w(TAG, "invalid broadcast received!");
            return;
        }
        String action = intent.getAction();
        // Only the three package actions are handled, and they share one path. Every other action
        // is logged and ignored.
        switch (action) {
            case Intent.ACTION_PACKAGE_CHANGED:
            case Intent.ACTION_PACKAGE_REMOVED:
            case Intent.ACTION_PACKAGE_ADDED:
                SbvLog.v(TAG, "onReceive(): " + action);
                validateAndExecuteAsynch(context, intent);
                return;
            default:
                SbvLog.w(TAG, "onReceive(): ignoring action received - " + action);
                return;
        }
    }

    public void removePackage(String packageName) {
        synchronized (this.mUninstalledPackages) {
            this.mUninstalledPackages.remove(packageName);
        }
    }
}
