/*
 * Carries one stability-detection result: a feature type, a motion vector (X, Y), a stability flag
 * and either corner points or line segments, chosen by the type. Two readers share one body order:
 * makeFromNativeParcel reads a layout with no leading version int, while CREATOR reads the layout
 * that writeToParcel produces, where this object, each Line and each Point starts with its own api
 * version int. setApiVersion pushes one version down to every nested element, so all levels write
 * the same value.
 */
package com.samsung.android.sdk.bixbyvision.vision.data;

import android.os.Parcel;
import android.os.Parcelable;

public class SbvStabilityDetectionInfo implements Parcelable {
    /**
     * Type codes that decide which array holds data; FEATURE_TYPE_BLOB has no case in the readers
     * or the writer, so for it only the header is read or written and both arrays stay null.
     */
    public static final int FEATURE_TYPE_BLOB = 3;
    public static final int FEATURE_TYPE_HARRIS_CORNER = 1;
    public static final int FEATURE_TYPE_LINE_SEGMENT = 2;
    private int mApiVersion;
    private Line[] mLines;
    private int mMvFlag;
    private int mMvX;
    private int mMvY;
    private Point[] mPoints;
    private int mType;

    /**
     * Used only by makeFromNativeParcel, so mApiVersion stays 0 until setApiVersion is called.
     */
    private SbvStabilityDetectionInfo() {

    }

    /**
     * Reads only the leading version int; makeFromParcel must then call readFromParcelInternal so
     * the rest of the stream is consumed in order.
     */
    private SbvStabilityDetectionInfo(Parcel in) {
        mApiVersion = in.readInt();
    }

    /**
     * Builds a corner-style result directly; mLines stays null and mApiVersion stays 0.
     */
    public SbvStabilityDetectionInfo(int type, int mvX, int mvY, int mvFlag, Point[] points) {
        mType = type;
        mMvX = mvX;
        mMvY = mvY;
        mMvFlag = mvFlag;
        mPoints = points;
    }

    public static SbvStabilityDetectionInfo makeFromNativeParcel(Parcel in) {
        SbvStabilityDetectionInfo info = new SbvStabilityDetectionInfo();
        info.readFromNativeParcelInternal(in);
        return info;
    }

    private static SbvStabilityDetectionInfo makeFromParcel(Parcel in) {
        SbvStabilityDetectionInfo info = new SbvStabilityDetectionInfo(in);
        info.readFromParcelInternal(in);
        return info;
    }

    /**
     * Native order is type, count, mvX, mvY, then the items; corner points are four ints each with
     * no version, and mvFlag follows them. Example: type 1 with count 2 reads 4 + 2*4 + 1 = 13
     * ints. Lines still go through Line.makeFromParcel, so each line and each endpoint is read
     * with its own version int.
     */
    private void readFromNativeParcelInternal(Parcel in) {
        mType = in.readInt();
        int count = in.readInt();
        mMvX = in.readInt();
        mMvY = in.readInt();
        switch (mType) {
            case FEATURE_TYPE_LINE_SEGMENT:
                mLines = Line.CREATOR.newArray(count);
                for (int i = 0; i < count; i++) {
                    mLines[i] = Line.makeFromParcel(in);
                }
                return;
            case FEATURE_TYPE_HARRIS_CORNER:
                mPoints = Point.CREATOR.newArray(count);
                for (int i = 0; i < count; i++) {
                    mPoints[i] = Point.makeFromNativeParcel(in);
                }
                mMvFlag = in.readInt();
                return;
            default:
                return;
        }
    }

    /**
     * Same order as the native reader, but each point is five ints because Point.makeFromParcel
     * reads a version first. Example after the version int: type 1 with count 2 reads 4 + 2*5 + 1
     * = 15 ints, and type 2 with count 1 reads 4 + (1 + 5 + 5) = 15.
     */
    private void readFromParcelInternal(Parcel in) {
        mType = in.readInt();
        int count = in.readInt();
        mMvX = in.readInt();
        mMvY = in.readInt();
        switch (mType) {
            case FEATURE_TYPE_LINE_SEGMENT:
                mLines = Line.CREATOR.newArray(count);
                for (int i = 0; i < count; i++) {
                    mLines[i] = Line.makeFromParcel(in);
                }
                return;
            case FEATURE_TYPE_HARRIS_CORNER:
                mPoints = Point.CREATOR.newArray(count);
                for (int i = 0; i < count; i++) {
                    mPoints[i] = Point.makeFromParcel(in);
                }
                mMvFlag = in.readInt();
                return;
            // Any other type reads only the four header ints; mLines, mPoints and mMvFlag keep
            // their defaults.
            default:
                return;
        }
    }

    public int describeContents() {
        return 0;
    }

    public Line[] getLines() {
        return this.mLines;
    }

    public int getMvFlag() {
        return this.mMvFlag;
    }

    public int getMvX() {
        return this.mMvX;
    }

    public int getMvY() {
        return this.mMvY;
    }

    public Point[] getPoints() {
        return this.mPoints;
    }

    public int getType() {
        return this.mType;
    }

    /**
     * True only when the flag is exactly 1; the line-segment readers never read a flag, so a line
     * result read from a parcel keeps 0 and reports false.
     */
    public boolean isStable() {
        return this.mMvFlag == 1;
    }

    /**
     * Run after the arrays are filled, since only elements present at call time receive the
     * version.
     */
    public void setApiVersion(int apiVersion) {
        mApiVersion = apiVersion;
        if (mLines != null) {
            for (Line line : mLines) {
                line.setApiVersion(apiVersion);
            }
        }
        if (mPoints != null) {
            for (Point point : mPoints) {
                point.setApiVersion(apiVersion);
            }
        }
    }

    /**
     * Shows only the first point and first line; a null or empty array is printed as the array
     * reference itself.
     */
    public String toString() {
        return "SbvStabilityDetectionInfo{" +
                "mType=" + mType +
                ", mMvX='" + mMvX + '\'' +
                ", mMvY='" + mMvY + '\'' +
                ", mMvFlag='" + mMvFlag + '\'' +
                ", mApiVersion='" + mApiVersion + '\'' +
                ", mPoints='" + ((mPoints == null || mPoints.length <= 0) ? mPoints : mPoints[0]) + '\'' +
                ", mLines='" + ((mLines == null || mLines.length <= 0) ? mLines : mLines[0]) + '\'' +
                '}';
    }

    /**
     * Field order mirrors the private Parcel constructor followed by readFromParcelInternal;
     * changing one side without the other shifts every later read.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mApiVersion);
        dest.writeInt(mType);
        // Count is the length of the array that matches mType, and 0 for a null array or any other
        // type, so no items are written for them.
        int count = 0;
        switch (mType) {
            case FEATURE_TYPE_LINE_SEGMENT:
                if (mLines != null) {
                    count = mLines.length;
                    break;
                }
                break;
            case FEATURE_TYPE_HARRIS_CORNER:
                if (mPoints != null) {
                    count = mPoints.length;
                    break;
                }
                break;
        }
        dest.writeInt(count);
        dest.writeInt(mMvX);
        dest.writeInt(mMvY);
        switch (mType) {
            case FEATURE_TYPE_LINE_SEGMENT:
                for (int i = 0; i < count; i++) {
                    mLines[i].writeToParcel(dest, flags);
                }
                return;
            case FEATURE_TYPE_HARRIS_CORNER:
                for (int i = 0; i < count; i++) {
                    mPoints[i].writeToParcel(dest, flags);
                }
                // The flag is written only for corner results and only after the points, where
                // both readers expect it.
                dest.writeInt(mMvFlag);
                return;
            default:
                return;
        }
    }

    public static final Creator<SbvStabilityDetectionInfo> CREATOR = new Creator<SbvStabilityDetectionInfo>() {
        public SbvStabilityDetectionInfo createFromParcel(Parcel in) {
            return SbvStabilityDetectionInfo.makeFromParcel(in);
        }

        public SbvStabilityDetectionInfo[] newArray(int size) {
            return new SbvStabilityDetectionInfo[size];
        }
    };

    /**
     * One feature point given as x, y, magnitude and flag, with an api version that leads only the
     * versioned layout.
     */
    public static class Point implements Parcelable {
        private int mApiVersion;
        public int flag;

        public int magnitude;
        public int x;

        public int y;

        /**
         * Reads the four ints with no version, so mApiVersion stays 0.
         */
        public static Point makeFromNativeParcel(Parcel in) {
            Point point = new Point();
            point.readFromParcelInternal(in);
            return point;
        }

        /**
         * Reads the version first, then the four ints.
         */
        public static Point makeFromParcel(Parcel in) {
            Point point = new Point();
            point.readFromParcel(in);
            return point;
        }

        private void readFromParcel(Parcel in) {
            mApiVersion = in.readInt();
            readFromParcelInternal(in);
        }

        private void readFromParcelInternal(Parcel in) {
            x = in.readInt();
            y = in.readInt();
            magnitude = in.readInt();
            flag = in.readInt();
        }

        public int describeContents() {
            return 0;
        }

        public int getMagnitude() {
            return magnitude;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public void setApiVersion(int apiVersion) {
            mApiVersion = apiVersion;
        }

        public String toString() {
            return "Point{" +
                    "x;=" + x +
                    ", y='" + y + '\'' +
                    ", flag='" + flag + '\'' +
                    '}';
        }

        /**
         * Writes five ints, the layout that makeFromParcel expects, not makeFromNativeParcel.
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(mApiVersion);
            dest.writeInt(x);
            dest.writeInt(y);
            dest.writeInt(magnitude);
            dest.writeInt(flag);
        }

        public static final Creator<Point> CREATOR = new Creator<Point>() {
            public Point createFromParcel(Parcel source) {
                return Point.makeFromParcel(source);
            }

            public Point[] newArray(int size) {
                return new Point[size];
            }
        };
    }

    /**
     * A segment given as its start and end points, each written in full with its own version after
     * the line's version.
     */
    public static class Line implements Parcelable {
        private Point end;
        private int mApiVersion;
        private Point start;

        /**
         * Reads only the line's version; makeFromParcel then reads both endpoints.
         */
        private Line(Parcel in) {
            mApiVersion = in.readInt();
        }

        public static Line makeFromParcel(Parcel in) {
            Line line = new Line(in);
            line.readFromParcel(in);
            return line;
        }

        private void readFromParcel(Parcel in) {
            // Start must be read before end to match the order in writeToParcel.
            start = Point.CREATOR.createFromParcel(in);
            end = Point.CREATOR.createFromParcel(in);
        }

        public int describeContents() {
            return 0;
        }

        public Point getEnd() {
            return end;
        }

        public Point getStart() {
            return start;
        }

        /**
         * Passes the version on to both endpoints so the nested writes agree with the line's own.
         */
        public void setApiVersion(int apiVersion) {
            mApiVersion = apiVersion;
            if (start != null) {
                start.setApiVersion(apiVersion);
            }
            if (end != null) {
                end.setApiVersion(apiVersion);
            }
        }

        public void setEnd(Point end) {
            this.end = end;
        }

        public void setStart(Point start) {
            this.start = start;
        }

        /**
         * Both endpoints must be set before writing; a Line from makeFromParcel always has both.
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(mApiVersion);
            start.writeToParcel(dest, flags);
            end.writeToParcel(dest, flags);
        }

        public static final Creator<Line> CREATOR = new Creator<Line>() {
            public Line createFromParcel(Parcel source) {
                return Line.makeFromParcel(source);
            }

            public Line[] newArray(int size) {
                return new Line[size];
            }
        };
    }
}
