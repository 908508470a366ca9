/*
 * Creates a named, fixed-size Android SharedMemory region and writes lists of byte blobs into it,
 * each as a 4-byte little-endian length followed by its bytes, packed from offset 0. The
 * constructor creates the region or enters an error state. initialize maps it read-write and must
 * come before writeBlobs, and deinitialize unmaps and closes it, after which initialize refuses to
 * run again. Each successful write records in a shared SbvBlobInfo the start offset 0 and the blob
 * count, which a reader needs along with the region. All public methods are synchronized on the
 * writer, so writes and state changes do not interleave.
 */
package com.samsung.android.sdk.bixbyvision.vision.internal;

import android.os.SharedMemory;
import android.system.ErrnoException;
import android.system.OsConstants;

import com.samsung.android.sdk.bixbyvision.vision.SbvBlobInfo;
import com.samsung.android.sdk.bixbyvision.vision.utils.SbvLog;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ReadOnlyBufferException;
import java.util.ArrayList;
import java.util.UUID;

public class SbvBlobChannelWriter {
    private static final String TAG = SbvBlobChannelWriter.class.getSimpleName();

    private static final int STATE_ERROR = -1;
    private static final int STATE_DEINITIALIZED = 1;
    private static final int STATE_INITIALIZED = 2;
    private static final int INT_ZERO = 0;

    /**
     * A random UUID name, so each writer's region gets its own name.
     */
    private final String mName = UUID.randomUUID().toString();

    private int mState;
    /**
     * One instance for the writer's whole lifetime; getBlobInfo hands out this same object, so
     * later writes change what callers already hold.
     */
    private final SbvBlobInfo mBlobInfo = new SbvBlobInfo();

    private int mCurrentOffset;

    private SharedMemory mSharedMemory;
    private ByteBuffer mSharedMemoryMap;

    /**
     * size is the region's byte capacity, which bounds the total of all prefixes plus blob bytes
     * in a single write.
     */
    public SbvBlobChannelWriter(int size) {
        try {
            mSharedMemory = SharedMemory.create(mName, size);
            mState = STATE_DEINITIALIZED;
        } catch (ErrnoException e) {
            SbvLog.e(TAG, "failed to create shared memory : : " + e);
            mState = STATE_ERROR;
        }
    }

    public synchronized void deinitialize() {
        if (mState == STATE_ERROR) {
            SbvLog.w(TAG, "deinitialize called in wrong state : " + mState);
            return;
        } else if (mState == STATE_DEINITIALIZED && mSharedMemory == null) {
            SbvLog.w(TAG, "Trying to deinitialize an already deinitialzed shared memory.");
            return;
        }

        if (mSharedMemoryMap != null) {
            SharedMemory.unmap(mSharedMemoryMap);
            mSharedMemoryMap = null;
        }

        if (mSharedMemory != null) {
            mSharedMemory.close();
            mSharedMemory = null;
        }

        mState = STATE_DEINITIALIZED;
    }

    public synchronized SbvBlobInfo getBlobInfo() {
        return mBlobInfo;
    }

    public synchronized SharedMemory getSharedMemory() {
        return mSharedMemory;
    }

    public synchronized ByteBuffer getSharedMemoryMap() {
        return mSharedMemoryMap;
    }

    /**
     * Maps the whole region read-write and resets the recorded offset and count to 0, so a fresh
     * writer reports no blobs until the first write.
     */
    public synchronized boolean initialize() {
        // deinitialize closed the shared memory for good
        if (mState == STATE_ERROR || mSharedMemory == null) {
            SbvLog.e(TAG, "initialize called in wrong state : " + mState);
            return false;
        } else if (mState == STATE_INITIALIZED) {
            SbvLog.w(TAG, "Trying to initialize an already initialzed shared memory.");
            return false;
        }

        try {
            mSharedMemoryMap = mSharedMemory.map(OsConstants.PROT_READ | OsConstants.PROT_WRITE, 0, mSharedMemory.getSize());
            mSharedMemoryMap.order(ByteOrder.LITTLE_ENDIAN);
            mCurrentOffset = INT_ZERO;
            mBlobInfo.setBlobOffset(INT_ZERO);
            mBlobInfo.setBlobCount(INT_ZERO);
            mState = STATE_INITIALIZED;
            return true;
        } catch (ErrnoException e) {
            SbvLog.e(TAG, "initialize(), Exception! " + e);
            return false;
        }
    }

    /**
     * Each call overwrites the region from offset 0 rather than appending. For example, blobs of 3
     * and 5 bytes take 4+3+4+5 = 16 bytes. On overflow it returns false with this call's earlier
     * bytes already written, and the blob count keeps its previous value.
     */
    public synchronized boolean writeBlobs(ArrayList<byte []> blobs) {
        if (mState == STATE_ERROR) {
            SbvLog.e(TAG, "writeBlobs called in wrong state : " + mState);
            return false;
        } else if (mState != STATE_INITIALIZED) {
            SbvLog.e(TAG, "Invalid State: " + mState);
            return false;
        }

        if (blobs == null) {
            SbvLog.e(TAG, "blobs is null!");
            return false;
        }

        mCurrentOffset = INT_ZERO;
        mBlobInfo.setBlobOffset(INT_ZERO);
        mSharedMemoryMap.position(INT_ZERO);

        StringBuilder strBuf = new StringBuilder("writeBlobs() blobCount: " + blobs.size() + " lengths: [");
        try {
            for (byte[] blob : blobs) {
                // The length prefix goes first, so a reader can size the array before copying the
                // bytes.
                mSharedMemoryMap.putInt(blob.length);
                mSharedMemoryMap.put(blob);
                strBuf.append(blob.length + " bytes, ");
            }
        } catch (BufferOverflowException | ReadOnlyBufferException e) {
            SbvLog.e(TAG, "writeBlobs(), Exception! " + e);
            return false;
        }

        strBuf.append("]");
        SbvLog.v(TAG, strBuf.toString());
        mBlobInfo.setBlobCount(blobs.size());

        return true;
    }

    /**
     * Appends each float row after the byte blobs as a separate blob of little-endian floats. A
     * row of 2 floats becomes an 8-byte blob with prefix 8, and a null row becomes an empty blob
     * whose prefix is 0.
     */
    public synchronized boolean writeBlobs(ArrayList<byte []> blobs, ArrayList<float []> floatArrays) {
        if (mState == STATE_ERROR) {
            SbvLog.e(TAG, "writeBlobs called in wrong state : " + mState);
            return false;
        } else if (mState != STATE_INITIALIZED) {
            SbvLog.e(TAG, "Invalid State: " + mState);
            return false;
        }

        // Copies into a new list so that appending the float blobs does not alter the caller's
        // list.
        ArrayList<byte []> outList = new ArrayList<>(blobs);
        for (float[] floatRow : floatArrays) {
            byte[] tmpArray;
            if (floatRow == null) {
                tmpArray = new byte[0];
            } else {
                tmpArray = new byte[floatRow.length * Float.BYTES];
                ByteBuffer buffer = ByteBuffer.wrap(tmpArray);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                buffer.asFloatBuffer().put(floatRow);
            }
            outList.add(tmpArray);
        }

        mCurrentOffset = INT_ZERO;
        mBlobInfo.setBlobOffset(INT_ZERO);
        mSharedMemoryMap.position(INT_ZERO);

        StringBuilder strBuf = new StringBuilder("writeBlobs() blobCount: " + outList.size() + " lengths: [");
        try {
            for (byte[] blob : outList) {
                mSharedMemoryMap.putInt(blob.length);
                // A zero-length blob writes only its prefix.
                if (blob.length > 0) {
                    mSharedMemoryMap.put(blob);
                }
                strBuf.append(blob.length + " bytes, ");
            }
        } catch (BufferOverflowException | ReadOnlyBufferException e) {
            SbvLog.e(TAG, "writeBlobs(), Exception! " + e);
            return false;
        }

        strBuf.append("]");
        SbvLog.v(TAG, strBuf.toString());
        // The count covers the float-row blobs too, so it equals blobs.size() plus
        // floatArrays.size().
        mBlobInfo.setBlobCount(outList.size());

        return true;
    }
}
