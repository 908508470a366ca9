/*
 * Reads length-prefixed byte blobs from a read-only, little-endian mapping of an Android
 * SharedMemory region. map must succeed before getByteBuffer or readBlobs will read; both check
 * the mapped state first. Each blob is a 4-byte length followed by that many bytes, with the next
 * blob starting right after, which is the layout SbvBlobChannelWriter produces. Every read moves
 * the position of one shared buffer, and unmap releases both the mapping and the region.
 */
package com.samsung.android.sdk.bixbyvision.vision.internal;

import android.os.SharedMemory;
import android.system.ErrnoException;
import android.system.OsConstants;

import com.samsung.android.sdk.bixbyvision.vision.SbvBlobInfo;
import com.samsung.android.sdk.bixbyvision.vision.utils.SbvLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

public class SbvBlobChannelReader {
    private static final String TAG = SbvBlobChannelReader.class.getSimpleName();

    private static final int MODEL_COUNT = 16;
    private static final int STATE_UNMAPPED = 1;
    protected static final int STATE_MAPPED = 2;
    protected static final int INT_ZERO = 0;
    /**
     * Every read method shares this one buffer, so each call leaves the position wherever that
     * call stopped.
     */
    protected ByteBuffer mByteBuffer;
    protected int mState;

    private SharedMemory mSharedMemory;

    public SbvBlobChannelReader() {
        mState = STATE_UNMAPPED;
    }

    /**
     * Returns the shared buffer itself, positioned at the blob offset. Returns null when unmapped
     * or when the offset is negative or past the limit; an offset equal to the limit is accepted
     * and leaves nothing remaining.
     */
    public ByteBuffer getByteBuffer(SbvBlobInfo blobInfo) {
        if (mState != STATE_MAPPED) {
            SbvLog.e(TAG, "Invalid State: " + mState);
            return null;
        }
        if (mByteBuffer == null) {
            SbvLog.e(TAG, "byteBuffer equal to null while reading blobs");
            return null;
        }

        int offset = blobInfo.getBlobOffset();

        if (offset < 0) {
            SbvLog.e(TAG, "Offset < 0: " + offset);
            return null;
        }
        if (offset > mByteBuffer.limit()) {
            SbvLog.e(TAG, "Offset beyond buffer limit: " + offset);
            return null;
        }

        mByteBuffer.position(offset);
        return mByteBuffer;
    }

    public ByteBuffer getByteBuffer() {
        return mByteBuffer;
    }

    /**
     * On success the reader keeps the region, and unmap later closes it. On null input or a
     * mapping error it returns false and leaves the state unchanged.
     */
    public boolean map(SharedMemory sharedmemory) {
        if (sharedmemory != null) {
            mSharedMemory = sharedmemory;

            try {
                mByteBuffer = sharedmemory.map(OsConstants.PROT_READ, 0, sharedmemory.getSize());
                mByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                mState = STATE_MAPPED;
                return true;
            } catch (ErrnoException e) {
                SbvLog.e(TAG, "failed to map shared memory : " + e);
            }
        } else {
            SbvLog.e(TAG, "null shared memory");
        }

        return false;
    }

    /**
     * Returns either every blob or, on any bad state, offset, count or length, an empty list,
     * never a partial one.
     */
    public ArrayList<byte[]> readBlobs(SbvBlobInfo blobInfo) {
        if (mState != STATE_MAPPED) {
            SbvLog.e(TAG, "Invalid State: " + mState);
            return new ArrayList<>();
        }
        if (mByteBuffer == null) {
            SbvLog.e(TAG, "byteBuffer equal to null while reading blobs");
            return new ArrayList<>();
        }
        int offset = blobInfo.getBlobOffset();
        int blobCount = blobInfo.getBlobCount();

        if (offset < 0) {
            SbvLog.e(TAG, "Offset < 0: " + offset);
            return new ArrayList<>();
        }
        if (blobCount <= 0) {
            SbvLog.e(TAG, "Blob Count <= 0: " + blobCount);
            return new ArrayList<>();
        }

        ArrayList<byte []> outList = new ArrayList<>(blobCount);

        StringBuilder strBuf = new StringBuilder("readBlobs() blobCount: " + blobCount + " lengths: [");
        for (int i = 0; i < blobCount; i++) {
            // Needs four readable bytes for the length prefix; with a limit of 16, offset 13 fails
            // because 13 > 12.
            if (offset < 0 || offset > mByteBuffer.limit() - Integer.BYTES) {
                SbvLog.e(TAG, "Offset beyond buffer limit: " + offset);
                return new ArrayList<>();
            }
            mByteBuffer.position(offset);
            int length = mByteBuffer.getInt();
            if (length < 0) {
                SbvLog.e(TAG, "Length of buffer found to be less than 0: " + length);
                return new ArrayList<>();
            }
            // remaining is measured after getInt, so it already excludes the 4-byte prefix.
            if (length > mByteBuffer.remaining()) {
                SbvLog.e(TAG, "Length of buffer exceeds remaining bytes: " + length);
                return new ArrayList<>();
            }
            strBuf.append("offset: " + offset + " " + length + " bytes, ");
            byte[] bytes = new byte[length];
            int bufPos = mByteBuffer.position();
            mByteBuffer.get(bytes, 0, length);
            outList.add(bytes);
            // For blobs of 3 and 5 bytes starting at 0, the first blob's bytes span 4 to 6, the
            // next prefix sits at 7, its bytes span 11 to 15, and the offset ends at 16.
            offset = bufPos + length;
        }

        strBuf.append("]");
        SbvLog.v(TAG, strBuf.toString());
        return outList;
    }

    /**
     * Reads an int count and then that many little-endian floats from the buffer's current
     * position. A negative count, or one larger than the floats left, yields an empty array.
     */
    public float[] readFloatArray() {
        int length = mByteBuffer.getInt();
        if (length < 0 || length > mByteBuffer.remaining() / Float.BYTES) {
            SbvLog.e(TAG, "Invalid float array length: " + length);
            return new float[0];
        }
        float[] output = new float[length];
        for (int i = 0; i < length; i++) {
            output[i] = mByteBuffer.getFloat();
        }
        return output;
    }

    /**
     * A second call only logs a warning; afterwards map can be called again with a new region.
     */
    public void unmap() {
        if (mState == STATE_UNMAPPED) {
            SbvLog.w(TAG, "Trying to unmap an already unmapped shared memory.");
            return;
        }

        if (mByteBuffer != null) {
            SharedMemory.unmap(mByteBuffer);
            mByteBuffer = null;
        }

        if (mSharedMemory != null) {
            mSharedMemory.close();
            mSharedMemory = null;
        }

        mState = STATE_UNMAPPED;
    }
}
