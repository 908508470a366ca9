/*
 * Checks, under Robolectric, two ways an SbvVendor passes data to a vendor app. The first test
 * dumps images to content URIs and records each grantUriPermission call through a context wrapper.
 * It then checks that a dump can be read back, that the vendor package got read access, and that
 * only one dump file stays in the cache folder. The second test expects a generic binding to
 * launch a share only once a module of the vendor's mode exists and one of the vendor's activities
 * accepts the share.
 */
package com.samsung.android.sdk.bixbyvision.vision;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SbvBaseVendorTest {

    @Test
    public void dumpImageGivesAProviderUriReadableByTheVendor() throws Exception {
        // Each grant is stored as "package uri flags", so a whole call can be checked with one
        // string compare.
        List<String> grants = new ArrayList<>();
        Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public void grantUriPermission(String toPackage, Uri uri, int modeFlags) {
                grants.add(toPackage + " " + uri + " " + modeFlags);
            }
        };
        SbvVendor vendor = new SbvVendor(15);
        vendor.setPackage("com.example.vendor");
        vendor.setContext(context);

        // This first dump only exists so the second can replace it: afterwards the cache folder
        // must hold one file, and the two URIs must differ.
        Uri first = vendor.dumpImage(new byte[]{1, 2});
        byte[] preview = {7, 8, 9};
        Uri uri = vendor.dumpImage(preview);
        assertTrue(uri.toString(), uri.toString().startsWith(
                "content://com.samsung.android.bixbyvision.framework.visionsdk.provider/"));
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(preview, in.readAllBytes());
        }
        // Index 1 is the grant made for the second dump; index 0 was made for the first.
        assertEquals("com.example.vendor " + uri + " " + Intent.FLAG_GRANT_READ_URI_PERMISSION, grants.get(1));
        // the older dump was cleared
        assertEquals(1, new File(context.getCacheDir(), "previewBufferDump").list().length);
        assertTrue(!first.equals(uri));

        // With no context left, a dump yields null instead of a URI.
        vendor.setContext(null);
        assertNull(vendor.dumpImage(preview));
    }

    @Test
    public void aGenericBindingSharesWithTheVendorThroughAModuleOfItsMode() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        SbvVendor vendor = new SbvVendor(15);
        vendor.setPackage("com.example.vendor");
        vendor.setBindingType(SbvBaseVendor.BINDING_TYPE_GENERIC);
        vendor.setModuleProfiles(new ArrayList<>(List.of(
                new SbvModule(null, "com.example.vendor", 1, List.of(3), List.of()))));
        // no module of the vendor's mode
        assertFalse(vendor.launchView(context, null, "text"));

        vendor.setModeId(1);
        // With activity checking on, the shadow refuses to start an intent that no activity
        // resolves, so launchView must report false here rather than seem to succeed.
        shadowOf(context).checkActivities(true);
        // no activity of the vendor takes the share
        assertFalse(vendor.launchView(context, null, "text"));

        ComponentName share = new ComponentName("com.example.vendor", "com.example.vendor.Share");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(share);
        // An implicit start only resolves to activities whose filter carries CATEGORY_DEFAULT, so
        // the filter needs that category as well as ACTION_SEND for text/plain.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "text/plain");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(share, filter);
        assertTrue(vendor.launchView(context, null, "text"));
        // The text passed to launchView must arrive as EXTRA_TEXT on the intent that was started.
        assertEquals("text", shadowOf(context).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }
}
