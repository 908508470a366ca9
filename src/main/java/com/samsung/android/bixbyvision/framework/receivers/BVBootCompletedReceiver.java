/*
 * Runs framework startup when the device finishes booting, without blocking the main thread.
 * onReceive accepts the locked, lazy and regular boot-completed actions and passes them to
 * validateAndExecuteAsynch. That method keeps the broadcast open with goAsync and posts work to
 * the vision handler. The work fetches the API version code, initialises the framework with the
 * application context, and then finishes the pending result.
 */
package com.samsung.android.bixbyvision.framework.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.bixbyvision.framework.core.BVThreadManager;
import com.samsung.android.bixbyvision.framework.utils.BVUtils;
import com.samsung.android.sdk.bixbyvision.vision.utils.SbvLog;

public class BVBootCompletedReceiver extends BroadcastReceiver {
    public static final String ACTION_LAZY_BOOT_COMPLETED = "com.samsung.intent.action.LAZY_BOOT_COMPLETE";
    private static final String TAG = BVBootCompletedReceiver.class.getSimpleName();

    private void validateAndExecuteAsynch(final Context context, Intent intent) {
        // goAsync lets onReceive return while the posted work runs; finish must be called
        // afterwards or the broadcast stays pending.
        final PendingResult result = goAsync();
        BVThreadManager.getInstance().getVisionHandler().post(new Runnable() {
            public void run() {
                BVUtils.fetchApiVersionCode(context);
                BVUtils.initialiseFramework(context.getApplicationContext());
                result.finish();
            }
        });
    }

    public void onReceive(Context context, Intent intent) {
        // Sets the shared log tag prefix before any logging in this receiver.
        SbvLog.LOG_TAG = "BV_FW ";
        if (intent == null || intent.getAction() == null) {
            SbvLog.i(TAG, "invalid broadcast received!");
            return;
        }
        String action = intent.getAction();
        SbvLog.i(TAG, "onReceive(): " + action);
        // All three boot actions start the same initialisation, so a device that delivers several
        // of them runs it once per broadcast.
        switch (action) {
            case Intent.ACTION_LOCKED_BOOT_COMPLETED:
            case ACTION_LAZY_BOOT_COMPLETED:
            case Intent.ACTION_BOOT_COMPLETED:
                validateAndExecuteAsynch(context, intent);
                SbvLog.i(TAG, "BootCompleted ");
                return;
            default:
                break;
        }
        SbvLog.e(TAG, "invalid action received!");
    }
}
