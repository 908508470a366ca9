/*
 * End-to-end tests of a client session against the bound BVVisionService and the test build's
 * native engine, whose BVMockLens serves mode 19. Before each test the service is created and
 * bound, initService runs for "com.example.client", and client 1 is created. Each test drives
 * IBVVisionManager calls and awaits named callback events, whose argument arrays are indexed to
 * check codes and results. After each test the service is destroyed inside whileClockMoves.
 */
package com.samsung.android.bixbyvision.framework.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcel;
import android.os.SharedMemory;
import android.util.Log;

import com.samsung.android.bixbyvision.framework.jni.BVNativeProxy;
import com.samsung.android.sdk.bixbyvision.utils.constants.SbvConstants;
import com.samsung.android.sdk.bixbyvision.vision.IBVVisionManager;
import com.samsung.android.sdk.bixbyvision.vision.SbvBlobInfo;
import com.samsung.android.sdk.bixbyvision.vision.SbvModeResult;
import com.samsung.android.sdk.bixbyvision.vision.SbvModuleRequest;
import com.samsung.android.sdk.bixbyvision.vision.SbvProperty;
import com.samsung.android.sdk.bixbyvision.vision.SbvVendor;
import com.samsung.android.sdk.bixbyvision.vision.config.SbvCameraConfig;
import com.samsung.android.sdk.bixbyvision.vision.config.SbvImageConfig;
import com.samsung.android.sdk.bixbyvision.vision.internal.SbvBlobChannelReader;
import com.samsung.android.sdk.bixbyvision.vision.internal.SbvBlobChannelWriter;
import com.samsung.android.sdk.bixbyvision.vision.result.SbvCaptureResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

/**
 * A client session through the bound service, on the native engine's stand-in (jni/mock).
 */
@RunWith(RobolectricTestRunner.class)
public class BVClientSessionTest {
    // mode 19 is served by the stand-in's BVMockLens
    static final String LENS_MODE = "{\"ValidateAssets\":false,\"ModeConfiguration\":[{\"ModeId\":19,"
            + "\"ConfigurableParams\":{\"RoiInformation\":false}}]}";

    private ServiceController<BVVisionService> mService;
    private IBVVisionManager mManager;
    private RecordingClientCallback mCallback;
    /**
     * The initService answer: API level, version, framework pid and the shared memory for
     * captures.
     */
    private Bundle mAnswer;

    @Before
    public void bindAndCreateClient() throws Exception {
        mService = Robolectric.buildService(BVVisionService.class).create();
        // onBind returns a local binder, so asInterface yields the service's own object; later
        // tests rely on this by casting mManager and by seeing configure fill in their own config
        // object.
        mManager = IBVVisionManager.Stub.asInterface(mService.get().onBind(new Intent(SbvConstants.SERVICE_INTENT_ACTION)));
        mCallback = new RecordingClientCallback(false);
        mAnswer = mCallback.initService(mManager, "com.example.client");
        mManager.createClient(1, 1);
    }

    @After
    public void destroyService() throws Exception {
        if (mService != null) {
            // Null when the test already destroyed the service itself, so it is not destroyed
            // twice.
            RecordingClientCallback.whileClockMoves(mService::destroy);
        }
    }

    private SbvVendor configureAndStart(SbvVendor custom) throws Exception {
        mManager.configure(1, new SbvCameraConfig());
        // start is only issued after configure has completed.
        mCallback.await("onConfigured");
        custom.setModeConfiguration(LENS_MODE);
        mManager.start(1, custom);
        mCallback.await("onStarted");
        // the camera stream's first frame
        mCallback.await("onModeResult");
        return custom;
    }

    private SbvVendor customVendor() throws Exception {
        mManager.getVendors(1, 15);
        // Argument 3 of onVendorResult is the vendor list; the test takes its first entry.
        return ((List<SbvVendor>) mCallback.await("onVendorResult")[3]).get(0);
    }

    @Test
    public void initServiceAnswersAndDeinitServiceForgetsThePackage() throws Exception {
        assertEquals(104, mAnswer.getInt("api_version_code"));
        assertEquals("3.8.73.0", mAnswer.getString("version_name"));
        // The service runs in the test process, so the reported framework pid is our own.
        assertEquals(android.os.Process.myPid(), mAnswer.getInt("framework_pid"));
        assertNotNull(mAnswer.getParcelable("shared_memory"));

        mManager.deinitService();
        mManager.createClient(2, 1);
        mManager.configure(2, new SbvCameraConfig());
        // After deinitService the package is forgotten, so neither the new client nor its
        // configure produces any callback.
        mCallback.assertQuiet();
    }

    @Test
    public void customVendorStartsProcessesAndStops() throws Exception {
        mManager.getVendors(1, 3);
        // Asking for vendors with 3 returns an empty list in this setup.
        assertTrue(((List<?>) mCallback.await("onVendorResult")[3]).isEmpty());
        SbvVendor custom = configureAndStart(customVendor());
        assertEquals(15, custom.getModeId());

        SbvModuleRequest request = new SbvModuleRequest();
        request.setType(20);
        mManager.process(1, request);
        SbvModeResult result = (SbvModeResult) mCallback.await("onModeResult")[3];
        // The module result keeps the request's query id, and its single output has type 25.
        assertEquals(request.getQueryId(), result.getQueryId());
        assertEquals(25, result.getModuleResults().get(0).getResultType());

        // a depth output holds the engine's thread until the response is handed on, also when
        // another output follows it
        BVThreadManager.getInstance().getVisionHandler().post(() -> LockSupport.parkNanos(200_000_000L));
        // Two outputs, depth then generic, must both reach the client in one result.
        BVNativeProxy.getInstance().onProcessed(1, engineResponse(21, 25));
        assertTrue(mCallback.hasEvents());
        assertEquals(2, ((SbvModeResult) mCallback.await("onModeResult")[3]).getModuleResults().size());

        // its result is still on the way when the client is released
        mManager.process(1, request);
        // Stop, release and destroy follow while that request is still pending; the final
        // assertQuiet checks that nothing arrives after onDestroyed.
        mManager.stop(1, custom);
        mCallback.await("onStopped");
        mManager.release(1);
        mCallback.await("onReleased");
        mManager.destroyClient(1);
        mCallback.await("onDestroyed");
        mCallback.assertQuiet();
    }

    // the engine's custom response (type 20) with one output of each type: depth or generic
    private static Parcel engineResponse(int... types) {
        // The fields are written in the order the engine side reads them: an id string, the output
        // count and a long, then for each output its type, a 1 and either the depth fields (type
        // 21) or the generic fields.
        Parcel parcel = Parcel.obtain();
        parcel.writeString("engine");
        parcel.writeInt(types.length);
        parcel.writeLong(1L);
        for (int type : types) {
            parcel.writeInt(type);
            parcel.writeInt(1);
            if (type == 21) {
                parcel.writeInt(21);
                parcel.writeLong(1L);
                parcel.writeInt(0);
                parcel.writeInt(0);
            } else {
                parcel.writeLong(1L);
                parcel.writeInt(1);
                parcel.writeByteArray(new byte[4]);
                parcel.writeParcelable(new Rect(0, 0, 2, 2), 0);
            }
        }
        // Rewinds so that reading starts at the first field instead of past the end.
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void startErrors() throws Exception {
        mManager.configure(1, new SbvCameraConfig());
        mCallback.await("onConfigured");
        SbvVendor unknown = new SbvVendor(1);
        unknown.setId(4242);
        mManager.start(1, unknown);
        // An unknown vendor id is rejected at once; argument 3 of onError holds the error code.
        assertEquals(-16, mCallback.await("onError")[3]);

        // a mode the engine doesn't serve times out
        SbvVendor custom = customVendor();
        custom.setModeConfiguration(LENS_MODE.replace("19", "99"));
        mManager.start(1, custom);
        // Mode 99 gets no engine reply, so start fails through a timeout rather than an immediate
        // rejection.
        mCallback.await("onError");
    }

    @Test
    public void imageSources() throws Exception {
        SbvImageConfig bitmapless = new SbvImageConfig();
        bitmapless.setInputType(SbvImageConfig.INPUT_TYPE_BITMAP);
        mManager.configure(1, bitmapless);
        // Bitmap input without a bitmap is refused with the same error code.
        assertEquals(-16, mCallback.await("onError")[3]);

        SbvImageConfig image = new SbvImageConfig();
        image.setInputType(SbvImageConfig.INPUT_TYPE_BITMAP);
        image.setRawBitmap(Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        mManager.configure(1, image);
        mCallback.await("onConfigured");
        // configure filled in the caller's own config object, since the manager is the local
        // object and nothing is copied.
        assertEquals(64, image.getOriginalImageWidth());
    }

    @Test
    public void pauseResumeAndPreviewRendering() throws Exception {
        mManager.pause(1);
        // pause before configure, and resume while not paused, both fail; after configure, pause
        // then resume succeed.
        mCallback.await("onError");
        mManager.configure(1, new SbvCameraConfig());
        mCallback.await("onConfigured");
        mManager.resume(1, null);
        mCallback.await("onError");

        mManager.pause(1);
        mCallback.await("onPaused");
        mManager.resume(1, null);
        mCallback.await("onResumed");

        mManager.pausePreviewRendering(1);
        // Argument 2 of the event is the new rendering state.
        assertFalse((Boolean) mCallback.await("onPreviewRenderingStatusChanged")[2]);
        mManager.resumePreviewRendering(1);
        assertTrue((Boolean) mCallback.await("onPreviewRenderingStatusChanged")[2]);
    }

    @Test
    public void propertiesReachTheEngineWithTheMakeupJsonFromSharedMemory() throws Exception {
        mManager.setProperties(1, new ArrayList<>(Collections.singletonList(new SbvProperty(1, "x"))));
        // Properties are refused before the session is configured and started.
        mCallback.await("onError");

        SbvBlobChannelWriter clientMemory = new SbvBlobChannelWriter(4096);
        clientMemory.initialize();
        ArrayList<byte[]> json = new ArrayList<>();
        json.add("{\"lip\":\"red\"}".getBytes());
        // The JSON is written as a blob into client-owned shared memory, which reaches the engine
        // through the vendor at start.
        clientMemory.writeBlobs(json);
        SbvVendor custom = customVendor();
        custom.setSharedMemory(clientMemory.getSharedMemory());
        configureAndStart(custom);

        mManager.setProperties(1, new ArrayList<>(Collections.singletonList(
                new SbvProperty(3, clientMemory.getBlobInfo()))));
        Bundle bundle = new Bundle();
        bundle.putParcelableArray("property_array", new SbvProperty[]{new SbvProperty(1, "on")});
        mManager.setProperty(1, bundle);
        // Neither property call produces a callback, so the engine's log lines are the only
        // evidence that the values arrived.
        mCallback.assertQuiet();
        StringBuilder logged = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            logged.append(item.msg).append('\n');
        }
        // The blob-info property must come back as the JSON read from shared memory, and the plain
        // property as its string.
        assertTrue(logged.toString().contains("property value :  {\"lip\":\"red\"}"));
        assertTrue(logged.toString().contains("property value :  on"));
    }

    @Test
    public void captureScreenPutsTheJpegInSharedMemory() throws Exception {
        mManager.captureScreen(1, 0, null);
        mCallback.await("onError");
        mManager.configure(1, new SbvCameraConfig());
        mCallback.await("onConfigured");

        SbvBlobChannelReader reader = new SbvBlobChannelReader();
        // Maps the shared memory that initService returned; capture results only give blob
        // positions inside it.
        reader.map((SharedMemory) mAnswer.getParcelable("shared_memory"));
        mManager.captureScreen(1, 0, null);
        SbvCaptureResult result = (SbvCaptureResult) mCallback.await("onScreenCaptured")[3];
        byte[] jpeg = reader.readBlobs(result.getBlobInfo()).get(0);
        assertEquals((byte) 0xFF, jpeg[0]);
        // The first blob starts with the JPEG start-of-image marker FF D8.
        assertEquals((byte) 0xD8, jpeg[1]);

        mManager.captureScreenV2(1, 0, new Bundle());
        result = (SbvCaptureResult) mCallback.await("onScreenCaptured")[3];
        // The V2 call yields a JPEG of the same length.
        assertEquals(jpeg.length, reader.readBlobs(result.getBlobInfo()).get(0).length);
    }

    @Test
    public void getMoreResultsOfAnotherVendorIsAnError() throws Exception {
        SbvVendor custom = configureAndStart(customVendor());
        SbvVendor other = new SbvVendor(custom);
        other.setId(99);
        // Asking for more results from a vendor id other than the started one raises an error.
        mManager.getMoreResults(1, other, 1);
        mCallback.await("onError");
    }

    @Test
    public void clientProcessDeathReleasesItsClients() throws Exception {
        mManager.configure(1, new SbvCameraConfig());
        mCallback.await("onConfigured");
        BVClientPackage pkg = new BVClientPackage();
        pkg.setProcessId(android.os.Process.myPid());
        // Posted to the vision handler, where the client manager's work runs.
        BVThreadManager.getInstance().getVisionHandler().post(
                () -> BVClientManager.getInstance().handleClientProcessDeath(pkg));
        mCallback.assertQuiet();
        StringWriter dump = new StringWriter();
        BVVisionManager.getInstance(RuntimeEnvironment.getApplication()).dump(new PrintWriter(dump));
        // No client appears in the dump afterwards, and the client got no callback.
        assertFalse(dump.toString().contains("BVClient{"));
    }

    @Test
    public void destroyingTheServiceReleasesItsClientsAndTheManager() throws Exception {
        mManager.configure(1, new SbvCameraConfig());
        mCallback.await("onConfigured");
        // client 1, released already, goes first; the others are released after it
        mManager.createClient(2, 1);
        mManager.configure(2, new SbvCameraConfig());
        mCallback.await("onConfigured");
        mManager.release(1);
        mCallback.await("onReleased");
        RecordingClientCallback.whileClockMoves(mService::destroy);
        // Cleared so that the @After step does not destroy the service again.
        mService = null;
        // Argument 1 of onReleased is the client id, so only client 2 is released by the destroy.
        assertEquals(2, mCallback.await("onReleased")[1]);
        mCallback.await("onDestroyed");
        assertFalse(((BVVisionManager) mManager).isConfigured());
        // The destroyed manager is unconfigured, and getInstance now returns a different object.
        assertTrue(mManager != BVVisionManager.getInstance(RuntimeEnvironment.getApplication()));
    }
}
