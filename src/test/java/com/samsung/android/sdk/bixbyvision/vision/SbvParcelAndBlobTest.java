/*
 * Sends configs, properties and depth results through a Parcel, and blobs through a shared-memory
 * writer and reader, then checks that the values come back. throughParcel writes a marker int
 * after each object. A creator that reads too few or too many bytes then fails the marker check
 * instead of passing. Camera and image configs are read back through the common SbvSourceConfig
 * creator, so that creator must rebuild the right subclass from the parcel. The blob test also
 * checks that a null row comes back as an empty blob and that a writer cannot be initialized again
 * after deinitialize.
 */
package com.samsung.android.sdk.bixbyvision.vision;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.sdk.bixbyvision.vision.config.SbvCameraConfig;
import com.samsung.android.sdk.bixbyvision.vision.config.SbvImageConfig;
import com.samsung.android.sdk.bixbyvision.vision.config.SbvSourceConfig;
import com.samsung.android.sdk.bixbyvision.vision.data.SbvDepthInfo;
import com.samsung.android.sdk.bixbyvision.vision.data.SbvPlaneInfo;
import com.samsung.android.sdk.bixbyvision.vision.internal.SbvBlobChannelReader;
import com.samsung.android.sdk.bixbyvision.vision.internal.SbvBlobChannelWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * What a client app and the service hand each other across processes: parcelled configs, properties
 * and results, and blobs in shared memory.
 */
@RunWith(RobolectricTestRunner.class)
public class SbvParcelAndBlobTest {

    // writes the object and a marker after it, reads both back
    private static <T> T throughParcel(Parcelable object, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        object.writeToParcel(parcel, 0);
        parcel.writeInt(4242);
        // Rewinds to the start; without this the creator would begin reading past the marker.
        parcel.setDataPosition(0);
        T read = creator.createFromParcel(parcel);
        // The marker must be the very next int, which proves the creator used exactly what
        // writeToParcel wrote.
        assertEquals(4242, parcel.readInt());
        // Recycled only after every read, since a recycled parcel goes back to the pool.
        parcel.recycle();
        return read;
    }

    @Test
    public void configsKeepWhatTheClientSet() {
        SbvCameraConfig camera = new SbvCameraConfig();
        camera.setCameraId(2);
        // The cast only succeeds if the shared creator rebuilds an SbvCameraConfig and not some
        // other source config.
        SbvCameraConfig cameraRead = (SbvCameraConfig) throughParcel(camera, SbvSourceConfig.CREATOR);
        assertEquals(2, cameraRead.getCameraId());
        // The zoom level was never set, so this checks that the 1x default comes back.
        assertEquals(SbvCameraConfig.CAMERA_ZOOM_LEVEL_1X, cameraRead.getZoomLevel());

        SbvImageConfig image = new SbvImageConfig();
        image.setFilePath("/sdcard/shelf.jpg");
        assertEquals("/sdcard/shelf.jpg", ((SbvImageConfig) throughParcel(image, SbvSourceConfig.CREATOR)).getFilePath());

        // no surface yet
        throughParcel(new SbvClientConfig(), SbvClientConfig.CREATOR);
        // a vendor's module gets its config with no formats
        assertTrue(throughParcel(SbvModuleConfig.create(1), SbvModuleConfig.CREATOR).getInputFormat().isEmpty());
    }

    @Test
    public void propertiesAndDepthResultsKeepTheirValues() {
        SbvProperty zoom = throughParcel(new SbvProperty(SbvProperty.PROPERTY_KEY_CAMERA_ZOOM_LEVEL, 2000), SbvProperty.CREATOR);
        assertEquals(2000, zoom.getValue());
        // The property must still report valid once read back, not just keep its value.
        assertTrue(zoom.isValid());

        SbvDepthInfo depth = new SbvDepthInfo();
        SbvPlaneInfo plane = new SbvPlaneInfo(2);
        plane.setId(7);
        plane.setZ(1.5f);
        plane.setModel(new float[]{0.25f, 0.5f});
        plane.addPolygon(new PointF(1, 2));
        depth.addLowTexturedPlane(plane);
        // Only the list is read back, so every nested plane field (id, z, model, polygon) must
        // come through the depth info's own parcelling.
        List<SbvPlaneInfo> planes = throughParcel(depth, SbvDepthInfo.CREATOR).getLowTexturedPlanes();
        assertEquals(1, planes.size());
        assertEquals(7, planes.get(0).getId());
        // A delta of 0 requires the floats to come back exactly, not just close.
        assertEquals(1.5f, planes.get(0).getZ(), 0f);
        assertArrayEquals(new float[]{0.25f, 0.5f}, planes.get(0).getModel(), 0f);
        assertEquals(new PointF(1, 2), planes.get(0).getPolygon().get(0));
    }

    @Test
    public void blobsKeepAnEmptyRowAndAWriterEndsAtDeinitialize() {
        SbvBlobChannelWriter writer = new SbvBlobChannelWriter(1024);
        // The writer is initialized before any write.
        writer.initialize();
        ArrayList<byte[]> blobs = new ArrayList<>();
        blobs.add(new byte[]{1, 2, 3});
        ArrayList<float[]> rows = new ArrayList<>();
        rows.add(null);
        rows.add(new float[]{1f});
        // One 3-byte blob and two float rows, the first of them null, all go into the shared
        // memory.
        assertTrue(writer.writeBlobs(blobs, rows));
        SbvBlobChannelReader reader = new SbvBlobChannelReader();
        reader.map(writer.getSharedMemory());
        List<byte[]> read = reader.readBlobs(writer.getBlobInfo());
        // Three entries: the blob, then one per row, in the order they were written.
        assertEquals(3, read.size());
        // The null row reads back as an empty array rather than being dropped, so later rows keep
        // their positions.
        assertEquals(0, read.get(1).length);
        // One float takes 4 bytes.
        assertEquals(4, read.get(2).length);

        writer.deinitialize();
        // Once deinitialized, the writer refuses a second initialize.
        assertFalse(writer.initialize());
    }
}
