/*
 * Checks that the service hands out a binder only for the service intent action. That binder wraps
 * to the framework's BVVisionManager, and any other action binds to null.
 */
package com.samsung.android.bixbyvision.framework.core;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.IBinder;

import com.samsung.android.sdk.bixbyvision.utils.constants.SbvConstants;
import com.samsung.android.sdk.bixbyvision.vision.IBVVisionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BVVisionServiceTest {

    @Test
    public void bindGivesTheVisionManagerOnlyForTheServiceAction() {
        // create() runs onCreate under Robolectric, so the service is fully set up before onBind
        // is called on it directly.
        BVVisionService service = Robolectric.buildService(BVVisionService.class).create().get();

        IBinder binder = service.onBind(new Intent(SbvConstants.SERVICE_INTENT_ACTION));
        assertTrue(IBVVisionManager.Stub.asInterface(binder) instanceof BVVisionManager);
        assertNull(service.onBind(new Intent("some.other.action")));
    }
}
