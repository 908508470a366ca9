/*
 * Describes one region by an id and a Rect and moves it across Android Parcels in two layouts. The
 * full layout is written by writeToParcel and read by makeFromParcel via CREATOR: the API version
 * int, then the id int, then the Rect. The native layout drops the leading version and is handled
 * by makeFromNativeParcel and writeToParcelInternal. Both paths share readFromParcelInternal,
 * whose order must mirror writeToParcelInternal.
 */
package com.samsung.android.sdk.bixbyvision.vision.data;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

public class SbvSaliencyInfo implements Parcelable {
    private int mApiVersion;
    private int mId;
    private Rect mRect;

    public SbvSaliencyInfo(){

    }

    /**
     * Consumes only the leading version int; makeFromParcel then calls readFromParcelInternal for
     * the id and Rect that follow.
     */
    private SbvSaliencyInfo(Parcel in) {
        mApiVersion = in.readInt();
    }

    public static SbvSaliencyInfo makeFromParcel(Parcel in) {
        SbvSaliencyInfo info = new SbvSaliencyInfo(in);
        info.readFromParcelInternal(in);

        return info;
    }

    private void readFromParcelInternal(Parcel in) {
        mId = in.readInt();
        // A Rect that was null when writeParcelable stored it reads back as null here.
        mRect = in.readParcelable(Rect.class.getClassLoader());
    }

    /**
     * For parcels that begin directly with the id, the version keeps its default of zero.
     */
    public static SbvSaliencyInfo makeFromNativeParcel(Parcel in) {
        SbvSaliencyInfo info = new SbvSaliencyInfo();
        info.readFromParcelInternal(in);
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mApiVersion);
        writeToParcelInternal(dest, flags);
    }

    public static final Creator<SbvSaliencyInfo> CREATOR = new Creator<SbvSaliencyInfo>() {
        @Override
        public SbvSaliencyInfo createFromParcel(Parcel in) {
            return makeFromParcel(in);
        }

        @Override
        public SbvSaliencyInfo[] newArray(int size) {
            return new SbvSaliencyInfo[size];
        }
    };

    public int getId() {
        return mId;
    }

    public Rect getRect() {
        return mRect;
    }

    public void setApiVersion(int apiVersion) {
        mApiVersion = apiVersion;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setRect(Rect rect) {
        mRect = rect;
    }

    @Override
    public String toString() {
        // A null Rect prints each edge as 0, so the text looks the same as an empty Rect at the
        // origin.
        final StringBuilder sb = new StringBuilder("SbvSaliencyInfo{")
                .append("Rect.left=").append(mRect != null ? mRect.left : 0)
                .append(", Rect.right='").append(mRect != null ? mRect.right : 0).append('\'')
                .append(", Rect.top='").append(mRect != null ? mRect.top : 0).append('\'')
                .append(", Rect.bottom='").append(mRect != null ? mRect.bottom : 0).append('\'')
                .append('}');
        return sb.toString();
    }

    public void writeToParcelInternal(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeParcelable(mRect, flags);
    }

}
