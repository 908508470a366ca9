package com.samsung.android.sdk.bixbyvision.vision;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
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

        Uri first = vendor.dumpImage(new byte[]{1, 2});
        byte[] preview = {7, 8, 9};
        Uri uri = vendor.dumpImage(preview);
        assertTrue(uri.toString(), uri.toString().startsWith(
                "content://com.samsung.android.bixbyvision.framework.visionsdk.provider/"));
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(preview, in.readAllBytes());
        }
        assertEquals("com.example.vendor " + uri + " " + Intent.FLAG_GRANT_READ_URI_PERMISSION, grants.get(1));
        // the older dump was cleared
        assertEquals(1, new File(context.getCacheDir(), "previewBufferDump").list().length);
        assertTrue(!first.equals(uri));

        vendor.setContext(null);
        assertNull(vendor.dumpImage(preview));
    }
}
