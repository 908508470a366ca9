/*
 * Stand-in for a vendor app's remote module service: another app's IBVRemoteModuleManager,
 * which can't be had here. The host (a test, under Robolectric) hands it to bindService for the
 * component the vendor's vision_config.xml names. It keeps each client's IBVVisionCallback and
 * shared memory from configure, answers initialize and deInitialize through the callback, and
 * answers process with vendor results it computes from the request: for each ROI, read back from
 * the shared memory, entries describing that ROI, a page at a time, with a bookmark while more
 * remain; a bookmark request pages on from it.
 */
package com.example.vendor;

import android.os.Bundle;
import android.os.RemoteException;
import android.os.SharedMemory;

import com.samsung.android.sdk.bixbyvision.vision.IBVRemoteModuleManager;
import com.samsung.android.sdk.bixbyvision.vision.IBVVisionCallback;
import com.samsung.android.sdk.bixbyvision.vision.SbvModuleConfig;
import com.samsung.android.sdk.bixbyvision.vision.SbvModuleRequest;
import com.samsung.android.sdk.bixbyvision.vision.SbvModuleResponse;
import com.samsung.android.sdk.bixbyvision.vision.data.SbvRoiInfo;
import com.samsung.android.sdk.bixbyvision.vision.internal.SbvBlobChannelReader;
import com.samsung.android.sdk.bixbyvision.vision.vendor.result.SbvVendorBaseResult;
import com.samsung.android.sdk.bixbyvision.vision.vendor.result.entry.SbvVendorBaseResultEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

public class VendorModuleManager extends IBVRemoteModuleManager.Stub {
    public static final int PAGE = 3;
    public static final int TOTAL = 8;
    private static final int REMOTE_ERROR_INVALID_PARAMETERS = -2;

    private final Map<Integer, IBVVisionCallback> mCallbacks = new HashMap<>();
    private final Map<Integer, SbvBlobChannelReader> mReaders = new HashMap<>();
    // what each client's ROI showed, by "clientId/roiId"
    private final Map<String, String> mRois = new HashMap<>();

    @Override
    public void configure(int clientId, Bundle params) {
        mCallbacks.put(clientId, IBVVisionCallback.Stub.asInterface(params.getBinder("vision_callback")));
        SharedMemory memory = params.getParcelable("shared_memory");
        if (memory != null) {
            SbvBlobChannelReader reader = new SbvBlobChannelReader();
            reader.map(memory);
            mReaders.put(clientId, reader);
        }
        params.putString("version_name", "1.0");
    }

    @Override
    public void initialize(int clientId, SbvModuleConfig config) throws RemoteException {
        mCallbacks.get(clientId).onInitialized();
    }

    @Override
    public void process(int clientId, SbvModuleRequest request) throws RemoteException {
        List<SbvRoiInfo> rois = request.getRoiImages();
        if (rois == null || rois.isEmpty()) {
            mCallbacks.get(clientId).onError(REMOTE_ERROR_INVALID_PARAMETERS, request.getQueryId());
            return;
        }
        ArrayList<SbvVendorBaseResult> results = new ArrayList<>();
        if (request.getType() == 9) {
            for (SbvRoiInfo roi : rois) {
                results.add(page(clientId, roi.getId(), Integer.parseInt(request.getBookmark())));
            }
        } else {
            List<byte[]> blobs = request.getBlobInfo() == null ? new ArrayList<>()
                    : mReaders.get(clientId).readBlobs(request.getBlobInfo());
            for (int i = 0; i < rois.size(); i++) {
                byte[] image = i < blobs.size() ? blobs.get(i) : rois.get(i).getRoi();
                CRC32 crc = new CRC32();
                crc.update(image);
                mRois.put(clientId + "/" + rois.get(i).getId(),
                        image.length + " bytes, crc " + Long.toHexString(crc.getValue()));
                results.add(page(clientId, rois.get(i).getId(), 0));
            }
        }
        SbvModuleResponse response = new SbvModuleResponse();
        response.setType(5);
        response.setQueryId(request.getQueryId());
        response.setVendorResults(results);
        mCallbacks.get(clientId).onProcessed(response);
    }

    // the entries from {@code from} on, a page of them, for the given ROI
    private SbvVendorBaseResult page(int clientId, int roiId, int from) {
        SbvVendorBaseResult result = new SbvVendorBaseResult();
        result.setId(roiId);
        ArrayList<SbvVendorBaseResultEntry> entries = new ArrayList<>();
        int to = Math.min(from + PAGE, TOTAL);
        for (int i = from; i < to; i++) {
            SbvVendorBaseResultEntry entry = new SbvVendorBaseResultEntry();
            entry.setTitle("match " + i);
            entry.setDescription("roi " + roiId + ": " + mRois.get(clientId + "/" + roiId));
            entries.add(entry);
        }
        result.setVendorResultEntries(entries);
        result.setBookmark(to < TOTAL ? String.valueOf(to) : null);
        return result;
    }

    @Override
    public void deInitialize(int clientId) throws RemoteException {
        mCallbacks.get(clientId).onDeinitialized();
    }

    @Override
    public void release(int clientId) {
        mCallbacks.remove(clientId);
        SbvBlobChannelReader reader = mReaders.remove(clientId);
        if (reader != null) {
            reader.unmap();
        }
    }
}
