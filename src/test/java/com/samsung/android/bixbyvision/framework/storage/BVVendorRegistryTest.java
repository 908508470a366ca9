/*
 * Tests how vendors declared by installed packages are registered and reach a host app's client. A
 * category query returns vendors and stubs, while some installed packages are refused. Package
 * add, change, update and remove broadcasts change the vendors pushed to clients, and a locale
 * change or a cloud sync completion pushes them again. The last test checks what the service's
 * dump prints. Each test starts from a freshly initialised framework with a white list and a
 * privileged host installed, and destroys its service afterwards while the clock moves.
 */
package com.samsung.android.bixbyvision.framework.storage;

import static com.samsung.android.bixbyvision.framework.VendorApps.HOST;
import static com.samsung.android.bixbyvision.framework.VendorApps.PRIVILEGED;
import static com.samsung.android.bixbyvision.framework.VendorApps.REMOTE_MODULE;
import static com.samsung.android.bixbyvision.framework.VendorApps.VENDOR;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;

import com.samsung.android.bixbyvision.framework.VendorApps;
import com.samsung.android.bixbyvision.framework.core.BVVisionManager;
import com.samsung.android.bixbyvision.framework.core.BVVisionService;
import com.samsung.android.bixbyvision.framework.core.RecordingClientCallback;
import com.samsung.android.bixbyvision.framework.utils.BVUtils;
import com.samsung.android.sdk.bixbyvision.utils.constants.SbvConstants;
import com.samsung.android.sdk.bixbyvision.vision.IBVVisionManager;
import com.samsung.android.sdk.bixbyvision.vision.SbvStubVendor;
import com.samsung.android.sdk.bixbyvision.vision.SbvVendor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Vendors from installed packages' vision_config.xml, kept in SQLite, reaching a host app's client.
 */
@RunWith(RobolectricTestRunner.class)
public class BVVendorRegistryTest {
    private final Context mContext = RuntimeEnvironment.getApplication();
    private ServiceController<BVVisionService> mService;
    private IBVVisionManager mManager;
    private RecordingClientCallback mCallback;

    @Before
    public void installHostAndStoreServerLists() throws Exception {
        // the receiver is registered once a process; each test here has a new application
        ReflectionHelpers.setStaticField(BVVisionService.class, "sPackageEventReceiver", null);
        // the framework ran before: its preferences are not cleared again at start
        BVUtils.initialiseFramework(mContext);
        // Only the vendor package is listed for SHOPPING unless a test stores another package.
        VendorApps.storeServerLists(VENDOR, "SHOPPING");
        VendorApps.install("host", PRIVILEGED);
    }

    private void startServiceAndClient() throws Exception {
        // Packages installed before this call are seen when the service starts. Packages installed
        // later reach it only through package broadcasts, a cloud sync or a locale change.
        mService = Robolectric.buildService(BVVisionService.class).create();
        mManager = IBVVisionManager.Stub.asInterface(mService.get().onBind(new Intent(SbvConstants.SERVICE_INTENT_ACTION)));
        mCallback = new RecordingClientCallback(false);
        mCallback.initService(mManager, HOST);
        // The client is never configured: category queries and pushed vendor lists work without
        // configure.
        mManager.createClient(1, 1);
    }

    @After
    public void destroyService() throws Exception {
        RecordingClientCallback.whileClockMoves(mService::destroy);
    }

    private List<String> vendorNames(Object[] event) {
        List<String> names = new ArrayList<>();
        // Index 3 of onVendorResultByCategory is its vendor list, after the name, the client id
        // and the mode.
        for (SbvVendor vendor : (List<SbvVendor>) event[3]) {
            names.add(vendor.getName());
        }
        return names;
    }

    // vendors pushed to clients: category 6, the registered non-default ones (and stubs)
    private List<String> pushedVendors() throws Exception {
        return vendorNames(mCallback.await("onVendorResultByCategory"));
    }

    private void packageEvent(String action, String pkg) {
        // The package name travels as the intent's package: data URI, as in real package
        // broadcasts.
        mContext.sendBroadcast(new Intent(action, Uri.parse("package:" + pkg)));
    }

    @Test
    public void installedVendorsAndStubsReachTheHostsClient() throws Exception {
        VendorApps.install("vendor", REMOTE_MODULE);
        startServiceAndClient();
        mManager.getVendorsByCategory(1, 7);
        Object[] event = mCallback.await("onVendorResultByCategory");
        // The SHOPPING vendor comes first, then the installed one; index 4 is the list of stub
        // vendors.
        assertEquals(List.of("SHOPPING", "Example vendor"), vendorNames(event));
        assertEquals("Stub vendor", ((List<SbvStubVendor>) event[4]).get(0).getName());

        // The installed vendor's mode id and module component come from its package's declared
        // config.
        SbvVendor vendor = ((List<SbvVendor>) event[3]).get(1);
        assertEquals(1, vendor.getModeId());
        assertEquals("com.example.vendor.ModuleService", vendor.getModuleProfiles().get(0).getClassName());
    }

    @Test
    public void vendorsOffTheWhiteListOrWithoutARequiredAttributeAreNotRegistered() throws Exception {
        VendorApps.storeServerLists("com.example.broken", "SHOPPING");
        VendorApps.install("vendor", REMOTE_MODULE);
        VendorApps.install("broken", REMOTE_MODULE);
        startServiceAndClient();
        mManager.getVendorsByCategory(1, 3);
        // Of the two installed packages, neither appears in this category's list; only SHOPPING
        // does.
        assertEquals(List.of("SHOPPING"), vendorNames(mCallback.await("onVendorResultByCategory")));
    }

    @Test
    public void packageEventsUpdateTheStoreAndPushVendorsToClients() throws Exception {
        startServiceAndClient();
        packageEvent(Intent.ACTION_PACKAGE_ADDED, VENDOR);
        // An add broadcast for a package that is not installed pushes nothing.
        mCallback.assertQuiet();

        VendorApps.install("vendor", REMOTE_MODULE);
        packageEvent(Intent.ACTION_PACKAGE_ADDED, VENDOR);
        // Each package event that changes the store yields one push, which pushedVendors consumes;
        // a second push would fail the next await or assertQuiet.
        assertEquals(List.of("Example vendor"), pushedVendors());

        PackageManager pm = mContext.getPackageManager();
        pm.setApplicationEnabledSetting(VENDOR, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        packageEvent(Intent.ACTION_PACKAGE_CHANGED, VENDOR);
        // Disabling the application drops its vendor from the push, and enabling it again brings
        // the vendor back.
        assertEquals(List.of(), pushedVendors());
        pm.setApplicationEnabledSetting(VENDOR, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 0);
        packageEvent(Intent.ACTION_PACKAGE_CHANGED, VENDOR);
        assertEquals(List.of("Example vendor"), pushedVendors());

        // an update with a new vision config version is registered again, once
        shadowOf(pm).getInternalMutablePackageInfo(VENDOR).applicationInfo.metaData.putInt("VisionConfigVersion", 2);
        packageEvent(Intent.ACTION_PACKAGE_ADDED, VENDOR);
        assertEquals(List.of("Example vendor"), pushedVendors());

        // the framework itself is ignored
        packageEvent(Intent.ACTION_PACKAGE_ADDED, mContext.getPackageName());
        mCallback.assertQuiet();

        // The package is deleted before the broadcast, so the registry finds it gone and pushes an
        // empty list.
        shadowOf(pm).deletePackage(VENDOR);
        packageEvent(Intent.ACTION_PACKAGE_REMOVED, VENDOR);
        assertEquals(List.of(), pushedVendors());
    }

    @Test
    public void localeChangeAndCloudSyncRefreshTheStoreForClients() throws Exception {
        startServiceAndClient();
        VendorApps.install("vendor", REMOTE_MODULE);
        // The cloud sync completion rereads installed packages and picks up the vendor installed
        // after the service started.
        BVVisionManager.getInstance(mContext).handleCloudSyncCompletion();
        assertEquals(List.of("Example vendor"), pushedVendors());

        Configuration config = new Configuration(mContext.getResources().getConfiguration());
        // Changing the locale triggers a refresh that pushes the same vendor list again.
        config.setLocale(Locale.KOREA);
        mService.get().onConfigurationChanged(config);
        assertEquals(List.of("Example vendor"), pushedVendors());
    }

    @Test
    public void dumpPrintsVersionPackagesClientsVendorsAndTheEngine() throws Exception {
        VendorApps.install("vendor", REMOTE_MODULE);
        startServiceAndClient();
        mManager.getVendorsByCategory(1, 2);
        mCallback.await("onVendorResultByCategory");
        StringWriter dump = new StringWriter();
        // The descriptor passed is null; the text goes to the PrintWriter.
        mService.get().dump(null, new PrintWriter(dump), new String[0]);
        String text = dump.toString();
        // Each assertion passes the whole dump as its message, so a failure shows everything that
        // was printed.
        assertTrue(text, text.contains("Framework Version Code: 3.8.73.0"));
        assertTrue(text, text.contains("Name: " + HOST));
        assertTrue(text, text.contains("BVClient{mId=1"));
        assertTrue(text, text.contains("Example vendor"));
        assertTrue(text, text.contains("-mock native-"));
    }
}
