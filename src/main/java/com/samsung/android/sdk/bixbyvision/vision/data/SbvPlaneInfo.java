/*
 * Plain holder for one detected plane: an id, x/y/z values, a polygon outline of points and a
 * float array model. It is not Parcelable, so it is filled through its setters and addPolygon.
 */
package com.samsung.android.sdk.bixbyvision.vision.data;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Arrays;

public class SbvPlaneInfo {

    private int mPlaneId;
    private float mX;
    private float mY;
    private float mZ;
    private ArrayList<PointF> mPolygon;
    private float[] mModel;

    /**
     * size fixes the initial length of the model array, which starts zero-filled; setModel can
     * later replace it with an array of any length.
     */
    public SbvPlaneInfo(int size) {
        mPolygon = new ArrayList<>();
        mModel = new float[size];
    }

    /**
     * Appends to the list that getPolygon returns, so points come back in insertion order.
     */
    public void addPolygon(PointF point){
        mPolygon.add(point);
    }

    public int getId() {
        return mPlaneId;
    }

    public float[] getModel() {
        return mModel;
    }

    public ArrayList<PointF> getPolygon() {
        return mPolygon;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public float getZ() {
        return mZ;
    }

    public void setId(int id) {
        this.mPlaneId = id;
    }

    public void setModel(float[] mModel) {
        this.mModel = mModel;
    }

    public void setX(float x) {
        this.mX = x;
    }

    public void setY(float y) {
        this.mY = y;
    }

    public void setZ(float z) {
        this.mZ = z;
    }


    /**
     * Prints only the number of polygon points, not their coordinates.
     */
    @Override
    public String toString() {
        return "SbvPlaneInfo{" +
                "mPolygon=" + mPolygon.size() +
                ", mX=" + mX +
                ", mY=" + mY +
                ", mZ=" + mZ +
                ", mModel=" + Arrays.toString(mModel) +
                ", mPlaneId=" + mPlaneId +
                '}';
    }
}
