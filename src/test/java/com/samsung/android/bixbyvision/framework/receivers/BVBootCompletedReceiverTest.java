/*
 * Checks that the boot receiver initialises the framework for each of three boot actions, which
 * shows as its version code stored in preferences. Any other action leaves the stored version
 * unset.
 */
package com.samsung.android.bixbyvision.framework.receivers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.samsung.android.bixbyvision.framework.BuildConfig;
import com.samsung.android.bixbyvision.framework.utils.BVPreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BVBootCompletedReceiverTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    // the framework is initialised when it has stored its version in its preferences
    private int frameworkVersionAfter(String action) throws InterruptedException {
        // Preferences are cleared first so that -1, the value read when nothing is stored, means
        // the framework is not yet initialised.
        BVPreferenceUtils.clearPreferences(mContext);
        mContext.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
        // Initialisation may finish off the main looper, so this polls up to 100 times at 10 ms,
        // about one real second, until a version appears.
        for (int i = 0; i < 100 && BVPreferenceUtils.getFrameworkVersion(mContext) == -1; i++) {
            Thread.sleep(10);
        }
        return BVPreferenceUtils.getFrameworkVersion(mContext);
    }

    @Test
    public void bootActionsInitialiseTheFrameworkOthersAreOnlyLogged() throws Exception {
        for (String action : List.of(Intent.ACTION_LOCKED_BOOT_COMPLETED, Intent.ACTION_BOOT_COMPLETED,
                BVBootCompletedReceiver.ACTION_LAZY_BOOT_COMPLETED)) {
            assertEquals(action, BuildConfig.VERSION_CODE, frameworkVersionAfter(action));
        }
        BVPreferenceUtils.clearPreferences(mContext);
        // onReceive is called directly with an action outside the three boot actions.
        new BVBootCompletedReceiver().onReceive(mContext, new Intent("android.intent.action.DREAMING_STARTED"));
        assertEquals(-1, BVPreferenceUtils.getFrameworkVersion(mContext));
    }
}
