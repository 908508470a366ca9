/*
 * Exercises a vendor whose processing module lives in another app's service. Each test installs a
 * privileged host and a vendor app and maps the vendor's module component to a VendorModuleManager
 * binder, which Robolectric returns on bindService. It then starts the vendor through the
 * framework as the host's client 1. The tests cover paging results through the bookmark and the
 * result cache, a client image used as the ROI, and errors from refused requests, lost or
 * unbindable services, and a request that times out.
 */
package com.samsung.android.bixbyvision.framework.module;

import static com.samsung.android.bixbyvision.framework.VendorApps.HOST;
import static com.samsung.android.bixbyvision.framework.VendorApps.PRIVILEGED;
import static com.samsung.android.bixbyvision.framework.VendorApps.REMOTE_MODULE;
import static com.samsung.android.bixbyvision.framework.VendorApps.VENDOR;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;

import com.example.vendor.VendorModuleManager;
import com.samsung.android.bixbyvision.framework.VendorApps;
import com.samsung.android.bixbyvision.framework.core.BVVisionService;
import com.samsung.android.bixbyvision.framework.core.RecordingClientCallback;
import com.samsung.android.bixbyvision.framework.utils.BVUtils;
import com.samsung.android.sdk.bixbyvision.utils.constants.SbvConstants;
import com.samsung.android.sdk.bixbyvision.vision.IBVVisionManager;
import com.samsung.android.sdk.bixbyvision.vision.SbvModeResult;
import com.samsung.android.sdk.bixbyvision.vision.SbvModuleRequest;
import com.samsung.android.sdk.bixbyvision.vision.SbvVendor;
import com.samsung.android.sdk.bixbyvision.vision.config.SbvCameraConfig;
import com.samsung.android.sdk.bixbyvision.vision.config.SbvImageConfig;
import com.samsung.android.sdk.bixbyvision.vision.config.SbvSourceConfig;
import com.samsung.android.sdk.bixbyvision.vision.data.SbvRoiInfo;
import com.samsung.android.sdk.bixbyvision.vision.vendor.result.entry.SbvVendorBaseResultEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * A vendor whose module is another app's service (the stand-in in stubs/), bound through
 * IBVRemoteModuleManager, its results coming back through IBVVisionCallback.
 */
@RunWith(RobolectricTestRunner.class)
public class BVRemoteModuleTest {
    /**
     * This is the component the framework binds for the vendor's module; the registry test checks
     * the same class name in the installed vendor's module profile.
     */
    private static final ComponentName MODULE = new ComponentName(VENDOR, "com.example.vendor.ModuleService");
    /**
     * Set on the vendor before start: asset validation off and a single mode, id 1, with
     * RoiInformation false.
     */
    private static final String SHOPPING_MODE = "{\"ValidateAssets\":false,\"ModeConfiguration\":[{\"ModeId\":1,"
            + "\"ConfigurableParams\":{\"RoiInformation\":false}}]}";

    private final Application mApplication = RuntimeEnvironment.getApplication();
    private ServiceController<BVVisionService> mService;
    private IBVVisionManager mManager;
    private RecordingClientCallback mCallback;

    @Before
    public void installVendorApps() throws Exception {
        // Cleared so that BVVisionService registers its package event receiver again against this
        // test's new application.
        ReflectionHelpers.setStaticField(BVVisionService.class, "sPackageEventReceiver", null);
        BVUtils.initialiseFramework(mApplication);
        // Only SHOPPING is listed for the vendor here; the OCR tests store their own list again
        // before starting.
        VendorApps.storeServerLists(VENDOR, "SHOPPING");
        VendorApps.install("host", PRIVILEGED);
        VendorApps.install("vendor", REMOTE_MODULE);
    }

    @After
    public void destroyService() throws Exception {
        // mService is assigned only in startVendor, so every test must have started a vendor
        // before this runs.
        RecordingClientCallback.whileClockMoves(mService::destroy);
    }

    // binds the framework as the host app, and starts the vendor on a camera source
    private SbvVendor startVendor(VendorModuleManager remote) throws Exception {
        SbvCameraConfig camera = new SbvCameraConfig();
        // The camera source is built here; startedVendor still awaits a first onModeResult from it
        // after onStarted.
        camera.setUseNativeEngine(false);
        return startVendor(remote, camera);
    }

    private SbvVendor startVendor(VendorModuleManager remote, SbvSourceConfig source) throws Exception {
        // This must happen before the service is created and the vendor started, so that the
        // framework's bindService for MODULE receives this binder.
        shadowOf(mApplication).setComponentNameAndServiceForBindService(MODULE, remote);
        mService = Robolectric.buildService(BVVisionService.class).create();
        mManager = IBVVisionManager.Stub.asInterface(mService.get().onBind(new Intent(SbvConstants.SERVICE_INTENT_ACTION)));
        mCallback = new RecordingClientCallback(false);
        mCallback.initService(mManager, HOST);
        mManager.createClient(1, 1);
        mManager.configure(1, source);
        mCallback.await("onConfigured");
        mManager.getVendorsByCategory(1, 2);
        // Index 3 of onVendorResultByCategory is the vendor list, after the name, the client id
        // and the mode.
        SbvVendor vendor = ((List<SbvVendor>) mCallback.await("onVendorResultByCategory")[3]).get(0);
        vendor.setModeConfiguration(SHOPPING_MODE);
        // Only start is sent here; callers await onStarted themselves, or onError when the start
        // fails.
        mManager.start(1, vendor);
        return vendor;
    }

    private SbvVendor startedVendor(VendorModuleManager remote) throws Exception {
        SbvVendor vendor = startVendor(remote);
        mCallback.await("onStarted");
        // the camera stream's first frame, from the native engine
        mCallback.await("onModeResult");
        return vendor;
    }

    /**
     * Each ROI's id is its index in the arguments, so the first ROI is id 0, matching the "roi 0"
     * descriptions the vendor returns.
     */
    private SbvModuleRequest roiRequest(byte[]... rois) {
        SbvModuleRequest request = new SbvModuleRequest();
        request.setType(1);
        ArrayList<SbvRoiInfo> infos = new ArrayList<>();
        for (int i = 0; i < rois.length; i++) {
            SbvRoiInfo info = new SbvRoiInfo();
            info.setId(i);
            info.setRoi(rois[i]);
            infos.add(info);
        }
        request.setRoiImages(infos);
        return request;
    }

    private List<SbvVendorBaseResultEntry> vendorEntries() throws Exception {
        // Index 4 is the SbvModeResult, after the name, id, modeType and vendor; only the first
        // vendor result's entries are read.
        return ((SbvModeResult) mCallback.await("onModeResultVendor")[4]).getVendorResults().get(0).getVendorResultEntries();
    }

    @Test
    public void remoteVendorProcessesRoisPagesOnAndStops() throws Exception {
        SbvVendor vendor = startedVendor(new VendorModuleManager());
        // Starting the vendor binds exactly one service connection, which stop releases at the
        // end.
        assertEquals(1, shadowOf(mApplication).getBoundServiceConnections().size());

        mManager.process(1, roiRequest(new byte[1234]));
        // a page of 3 is less than the vendor's 5 results: the framework asks on with the bookmark
        List<SbvVendorBaseResultEntry> entries = vendorEntries();
        assertEquals(5, entries.size());
        assertEquals("match 4", entries.get(4).getTitle());
        // The description carries the ROI's id and its 1234-byte length, so the request's bytes
        // reached the remote module at full size.
        assertEquals("roi 0: 1234 bytes, crc 4743851", entries.get(0).getDescription());

        // one entry is left in the cache: it is handed over from there
        vendor.setResultSize(1);
        // Titles match 0 to match 4 were delivered, so a result size of 1 returns only the next
        // entry, match 5.
        mManager.getMoreResults(1, vendor, 0);
        assertEquals("match 5", vendorEntries().get(0).getTitle());
        // the cache is short of a page: the vendor is asked on with the bookmark, up to its last
        vendor.setResultSize(5);
        mManager.getMoreResults(1, vendor, 0);
        entries = vendorEntries();
        // Asking for 5 yields only 2 entries, match 6 and match 7, so the vendor's results end at
        // match 7.
        assertEquals(2, entries.size());
        assertEquals("match 7", entries.get(1).getTitle());

        mManager.stop(1, vendor);
        mCallback.await("onStopped");
        // stop unbinds the module's service, which leaves no connections.
        assertTrue(shadowOf(mApplication).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void anImageOfTheClientReachesAnOcrVendorAsItsRoiAndStaysTheClients() throws Exception {
        // white listed for OCR, the vendor's module is its service alone
        VendorApps.storeServerLists(VENDOR, "OCR");
        SbvImageConfig image = new SbvImageConfig();
        image.setInputType(SbvImageConfig.INPUT_TYPE_BITMAP);
        image.setInputAvailabilityType(SbvSourceConfig.INPUT_AVAILABILITY_TYPE_DYNAMIC);
        image.setUseNativeEngine(false);
        startVendor(new VendorModuleManager(), image);
        mCallback.await("onStarted");

        // immutable, as a decoded image is
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, false);
        SbvModuleRequest request = new SbvModuleRequest();
        // With dynamic input availability the image comes with the process request, not with the
        // source config.
        request.setRawBitmap(bitmap);
        mManager.process(1, request);
        // the vendor's results page on with the bookmark, which carries no image
        List<SbvVendorBaseResultEntry> entries = vendorEntries();
        assertEquals(5, entries.size());
        assertTrue(entries.get(0).getDescription().startsWith("roi 0: "));
        assertFalse(bitmap.isRecycled());
    }

    @Test
    public void anOcrVendorStartedOnAStaticImageGetsItAsItsRoi() throws Exception {
        VendorApps.storeServerLists(VENDOR, "OCR");
        SbvImageConfig image = new SbvImageConfig();
        image.setInputType(SbvImageConfig.INPUT_TYPE_BITMAP);
        image.setRawBitmap(Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        image.setUseNativeEngine(false);
        startVendor(new VendorModuleManager(), image);
        mCallback.await("onStarted");
        // No process call is made here: the bitmap in the config alone yields a vendor result
        // right after onStarted.
        assertTrue(vendorEntries().get(0).getDescription().startsWith("roi 0: "));
    }

    @Test
    public void remoteFailuresReachTheClient() throws Exception {
        startedVendor(new VendorModuleManager());
        // the vendor refuses a request without ROI
        SbvModuleRequest noRoi = new SbvModuleRequest();
        noRoi.setType(1);
        mManager.process(1, noRoi);
        // event[3] is onError's errorSource argument; the error argument sits at event[2].
        assertEquals(-16, mCallback.await("onError")[3]);

        // the vendor's service goes away
        shadowOf(mApplication).getBoundServiceConnections().get(0).onServiceDisconnected(MODULE);
        assertEquals(-4, mCallback.await("onError")[3]);
    }

    @Test
    public void aVendorServiceThatCannotBeBoundFailsTheStart() throws Exception {
        // This is set before startVendor, so the framework's bind attempt fails and onError
        // arrives in place of onStarted.
        shadowOf(mApplication).declareComponentUnbindable(MODULE);
        startVendor(new VendorModuleManager());
        assertEquals(-14, mCallback.await("onError")[3]);
    }

    @Test
    public void aRequestTheVendorNeverAnswersTimesOut() throws Exception {
        // This override ignores process, so no result ever returns and only the framework's
        // timeout can answer, within the looper time that await advances.
        startedVendor(new VendorModuleManager() {
            @Override
            public void process(int clientId, SbvModuleRequest request) {
            }
        });
        mManager.process(1, roiRequest(new byte[10]));
        assertEquals(SbvConstants.ERROR_CODE_REQUEST_TIMEOUT, mCallback.await("onError")[3]);
    }
}
