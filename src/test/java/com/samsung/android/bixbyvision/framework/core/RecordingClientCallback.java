/*
 * Records each call the vision service makes on a client callback into a queue, in arrival order,
 * so tests can assert the callback sequence one event at a time. initService sends a client
 * handshake with this object as the callback binder. await and assertQuiet then drain the queue
 * while advancing Robolectric's main looper, so framework work posted there gets to run.
 * whileClockMoves covers the case where the test thread itself blocks: a second thread keeps
 * advancing the shadow system clock until the blocking call returns.
 */
package com.samsung.android.bixbyvision.framework.core;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import org.robolectric.shadows.ShadowSystemClock;

import android.os.Bundle;
import android.os.Looper;

import com.samsung.android.sdk.bixbyvision.vision.IBVClientCallback;
import com.samsung.android.sdk.bixbyvision.vision.IBVVisionManager;
import com.samsung.android.sdk.bixbyvision.vision.SbvBlobInfo;
import com.samsung.android.sdk.bixbyvision.vision.SbvClientConfig;
import com.samsung.android.sdk.bixbyvision.vision.SbvModeResult;
import com.samsung.android.sdk.bixbyvision.vision.SbvStubVendor;
import com.samsung.android.sdk.bixbyvision.vision.SbvVendor;
import com.samsung.android.sdk.bixbyvision.vision.result.SbvCaptureResult;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A vision client's callback, as a client app hands it in with initService: keeps each callback
 * in order, and waits for them while Robolectric's clock moves on.
 */
public class RecordingClientCallback extends IBVClientCallback.Stub {
    /**
     * Each event is an array holding the callback name followed by its arguments. The queue is
     * thread-safe, so record may run on a thread other than the one polling in await.
     */
    private final LinkedBlockingQueue<Object[]> mEvents = new LinkedBlockingQueue<>();
    /**
     * When true, record echoes each callback to standard output, as the example client asks for.
     */
    private final boolean mPrint;

    public RecordingClientCallback(boolean print) {
        mPrint = print;
    }

    /** The handshake a client app makes; returns the service's answer. */
    public Bundle initService(IBVVisionManager manager, String packageName) throws Exception {
        Bundle params = new Bundle();
        params.putString("package_name", packageName);
        params.putString("version_name", "1.0");
        params.putInt("api_version_code", 104);
        // Passing this object as service_callback is how every later callback reaches record.
        params.putBinder("service_callback", this);
        // The bundle handed to the manager is the one returned, so the caller reads whatever it
        // holds once initService returns.
        manager.initService(params);
        return params;
    }

    private void record(Object... event) {
        if (mPrint) {
            System.out.println("callback " + Arrays.deepToString(event));
        }
        // add never blocks, because the queue is unbounded.
        mEvents.add(event);
    }

    /** Waits for the next callback, which must be {@code name}; returns its arguments. */
    public Object[] await(String name) throws InterruptedException {
        // Up to 300 rounds, each advancing the looper 50 ms and sleeping 5 ms, gives about 15
        // simulated seconds and 1.5 real seconds before the test fails.
        for (int i = 0; i < 300; i++) {
            Object[] event = mEvents.poll();
            if (event != null) {
                // Order is strict: an unexpected callback at the head fails the test rather than
                // being skipped. Callers must therefore await every callback in the order the
                // framework sends them.
                if (!name.equals(event[0])) {
                    fail("expected " + name + " but got " + Arrays.deepToString(event));
                }
                return event;
            }
            // Idling the main looper forward runs framework tasks posted with delays. The real
            // sleep gives other threads time to deliver their callbacks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
        fail("no " + name + " came");
        // fail throws, so this return is never reached; Java still requires it.
        return null;
    }

    /** Whether a callback came that is not awaited yet. */
    public boolean hasEvents() {
        return !mEvents.isEmpty();
    }

    /** Lets the framework run for a while; asserts that no callback came. */
    public void assertQuiet() throws InterruptedException {
        // 40 rounds of 50 ms give 2 simulated seconds in which nothing may be recorded.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
        if (!mEvents.isEmpty()) {
            // Only the oldest stray callback is reported.
            fail("unexpected " + Arrays.deepToString(mEvents.peek()));
        }
    }

    /** Runs a call that blocks the main thread while the framework's thread waits on the clock. */
    public static void whileClockMoves(Runnable blocking) throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        // The ticker advances the shadow system clock by 50 ms every 5 ms of real time. This lets
        // a framework thread waiting on that clock make progress while blocking.run holds the test
        // thread.
        Thread ticker = new Thread(() -> {
            while (!done.get()) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(50));
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        ticker.start();
        try {
            blocking.run();
        } finally {
            // This runs in finally so the ticker stops and is joined even when the blocking call
            // throws; otherwise the thread would keep moving the clock during later tests.
            done.set(true);
            ticker.join();
        }
    }

    /**
     * Each override records its name followed by its arguments in order. A caller therefore finds
     * the client id at event[1], the second argument at event[2], the third at event[3], and so
     * on.
     */
    @Override public void onConfigured(int id, SbvClientConfig config) { record("onConfigured", id, config); }
    @Override public void onReleased(int id) { record("onReleased", id); }
    @Override public void onError(int id, int error, int errorSource) { record("onError", id, error, errorSource); }
    @Override public void onScreenCaptured(int id, int status, SbvCaptureResult result) { record("onScreenCaptured", id, status, result); }
    @Override public void onPaused(int id) { record("onPaused", id); }
    @Override public void onResumed(int id) { record("onResumed", id); }
    @Override public void onPreviewRenderingStatusChanged(int id, boolean isRendering) { record("onPreviewRenderingStatusChanged", id, isRendering); }
    @Override public void onStarted(int id, SbvVendor vendor) { record("onStarted", id, vendor); }
    @Override public void onStopped(int id, SbvVendor vendor) { record("onStopped", id, vendor); }
    @Override public void onModeResult(int id, int modeType, SbvModeResult result) { record("onModeResult", id, modeType, result); }
    @Override public void onVendorResult(int id, int mode, List<SbvVendor> vendors) { record("onVendorResult", id, mode, vendors); }
    @Override public void onVendorResultByCategory(int id, int mode, List<SbvVendor> vendors, List<SbvStubVendor> excepts) { record("onVendorResultByCategory", id, mode, vendors, excepts); }
    @Override public void onModeResultVendor(int id, int modeType, SbvVendor vendor, SbvModeResult result) { record("onModeResultVendor", id, modeType, vendor, result); }
    @Override public void onModeResultBlob(int id, int modeType, SbvModeResult result, SbvBlobInfo blobInfo) { record("onModeResultBlob", id, modeType, result, blobInfo); }
    @Override public void onDestroyed(int id) { record("onDestroyed", id); }
    @Override public void onPropertySet(int id, int propertyId, boolean result) { record("onPropertySet", id, propertyId, result); }
}
