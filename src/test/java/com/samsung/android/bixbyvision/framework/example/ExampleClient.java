/*
 * Walks one whole client session against the service in-process and prints each callback. The
 * session runs the handshake, client creation and camera configuration, then a vendor query. It
 * then starts the first vendor with a mode configuration, sends one processing request, and ends
 * with stop, release, destroy and deinit. Each manager call is followed by an await for the
 * callback it produces, because RecordingClientCallback fails on any event that arrives out of
 * order.
 */
package com.samsung.android.bixbyvision.framework.example;

import android.content.Intent;
import android.os.Bundle;

import com.samsung.android.bixbyvision.framework.core.BVVisionService;
import com.samsung.android.bixbyvision.framework.core.RecordingClientCallback;
import com.samsung.android.sdk.bixbyvision.utils.constants.SbvConstants;
import com.samsung.android.sdk.bixbyvision.vision.IBVVisionManager;
import com.samsung.android.sdk.bixbyvision.vision.SbvModuleRequest;
import com.samsung.android.sdk.bixbyvision.vision.SbvVendor;
import com.samsung.android.sdk.bixbyvision.vision.config.SbvCameraConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

/**
 * Example client: binds BVVisionService under Robolectric as a vision client app does, runs one
 * session on the native engine (the code's own mock) and prints each callback it gets.
 * Run with: mvn -q test -Dtest=ExampleClient
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleClient {

    @Test
    public void session() throws Exception {
        ServiceController<BVVisionService> service = Robolectric.buildService(BVVisionService.class).create();
        IBVVisionManager manager = IBVVisionManager.Stub.asInterface(
                service.get().onBind(new Intent(SbvConstants.SERVICE_INTENT_ACTION)));
        RecordingClientCallback callback = new RecordingClientCallback(true);

        Bundle answer = callback.initService(manager, "com.example.client");
        System.out.println("initService: api " + answer.getInt("api_version_code")
                + ", version " + answer.getString("version_name"));
        manager.createClient(1, 1);
        manager.configure(1, new SbvCameraConfig());
        callback.await("onConfigured");

        manager.getVendors(1, 15);
        // Index 3 is onVendorResult's vendor list, after the name, the client id and the mode; the
        // first vendor in that list is the one used.
        SbvVendor custom = ((List<SbvVendor>) callback.await("onVendorResult")[3]).get(0);
        // The JSON is set on the vendor object itself before start, so the configuration travels
        // to the framework together with the vendor.
        custom.setModeConfiguration("{\"ValidateAssets\":false,\"ModeConfiguration\":[{\"ModeId\":19,"
                + "\"ConfigurableParams\":{\"RoiInformation\":false}}]}");
        manager.start(1, custom);
        callback.await("onStarted");
        // Starting yields two callbacks in this order: onStarted, then a first onModeResult.
        callback.await("onModeResult");

        SbvModuleRequest request = new SbvModuleRequest();
        request.setType(20);
        manager.process(1, request);
        // The processing request answers with one more onModeResult for the same client.
        callback.await("onModeResult");

        manager.stop(1, custom);
        callback.await("onStopped");
        manager.release(1);
        callback.await("onReleased");
        manager.destroyClient(1);
        callback.await("onDestroyed");
        manager.deinitService();
        // destroy blocks the calling thread while framework threads wait on the clock, so it must
        // run under whileClockMoves or it would never finish.
        RecordingClientCallback.whileClockMoves(service::destroy);
    }
}
