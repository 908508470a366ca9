package com.samsung.android.sdk.bixbyvision.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.BaseBundle;
import android.os.Build;
import android.util.Pair;

import com.samsung.android.sdk.bixbyvision.vision.utils.SbvLog;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class SbvFwUtils {
    public static final int INVALID_ORDINAL = -1;
    private static final String TAG = SbvFwUtils.class.getSimpleName();

    /**
     * Should be % 4
     **/
    private static final int SMALL_MAX_LIMIT_GPU = 640;
    private static final int BIG_MAX_LIMIT_GPU = 1080;
    private static int mImageHeightOriginal = -1;
    private static int mImageWidthOriginal = -1;

    private static final int EXIF_ROTATION_FLIP_VERTICAL = 4;
    private static final int EXIF_ROTATION_TRANSPOSE = 5;
    private static final int EXIF_ROTATION_TRANSVERSE = 7;
    private static final int EXIF_ROTATION_180 = 3;
    private static final int EXIF_ROTATION_90 = 6;
    private static final int EXIF_ROTATION_270 = 8;
    private static final int EXIF_ROTATION_FLIP_HORIZONTAL = 2;

    public static int getVisionConfigVersion(Context context, String pkgName) {
        //to set default so that if tag not found in manifest
        //app can choose to have check for compatibility based on its versionName
        int vcj_version = -1;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            BaseBundle bundle;
            if (ai != null && (bundle = ai.metaData) != null) {
                vcj_version = bundle.getInt("VisionConfigVersion", -1);
                if (vcj_version == -1) {
                    SbvLog.w(TAG, "getSchemaVersionCode(), SchemaVersionCode is missing for pkg: " + pkgName);
                }
            } else {
                SbvLog.e(TAG, "getSchemaVersionCode(), Failed to get the application info for pkg: " + pkgName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            SbvLog.e(TAG, "Package not found with name " + pkgName);
        }
        return vcj_version;
    }

    public static List<Integer> parseString(String s) {
        List<Integer> numbers = new ArrayList<>();
        if (s != null && !s.isEmpty()) {
            String[] tokens = s.split(":");
            for (String token : tokens) {
                numbers.add(Integer.valueOf(token));
            }
        }
        return numbers;
    }

    public static List<String> parseStringToStrings(String s) {
        String[] tokens = s.split(":");
        List<String> strings = new ArrayList<>();
        Collections.addAll(strings, tokens);
        return strings;
    }

    public static int getBitmapFormatOrdinalValue(Bitmap bitmap) {
        Bitmap.Config config = bitmap.getConfig();
        if (config.name().equalsIgnoreCase(Bitmap.Config.ARGB_8888.toString())) {
            return Bitmap.Config.ARGB_8888.ordinal();
        } else if (config.name().equalsIgnoreCase(Bitmap.Config.RGB_565.toString())) {
            return Bitmap.Config.RGB_565.ordinal();
        } else if (config.name().equalsIgnoreCase(Bitmap.Config.RGBA_F16.toString())) {
            return Bitmap.Config.RGBA_F16.ordinal();
        } else {
            return INVALID_ORDINAL;
        }
    }

    public static int calculateInSampleSize(int height, int width) {
        if (width <= height) {
            //swap
            int temp = height;
            height = width;
            width = temp;
        }
        final int reqHeight;
        final int reqWidth;
        if (width > BIG_MAX_LIMIT_GPU || height > SMALL_MAX_LIMIT_GPU) {
            reqHeight = SMALL_MAX_LIMIT_GPU;
            reqWidth = BIG_MAX_LIMIT_GPU;
        } else {
            return 1;
        }
        int inSampleSize = 1;
        // Calculate ratios
        final int heightRatio = width / reqWidth;
        final int widthRatio = height / reqHeight;

        if (heightRatio >= 1 && widthRatio >= 1) {
            // Choose the smallest ratio as inSampleSize value
            inSampleSize = Math.min(heightRatio, widthRatio);
        }
        return inSampleSize;
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Bitmap rotateBitmap(Bitmap bitmap, FileDescriptor fd) throws IOException {
        Matrix matrix = null;
        try {
            int rotation = 0;

            ExifInterface exif = new ExifInterface(fd);
            int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            switch (exifOrientation) {
                case EXIF_ROTATION_90:
                    rotation = 90;
                    matrix = new Matrix();
                    matrix.postRotate(rotation);
                    SbvLog.v(TAG, "getImageOrientation(): rotation: " + rotation);
                    break;
                case EXIF_ROTATION_180:
                    rotation = 180;
                    matrix = new Matrix();
                    matrix.postRotate(rotation);
                    SbvLog.v(TAG, "getImageOrientation(): rotation: " + rotation);
                    break;
                case EXIF_ROTATION_270:
                    rotation = 270;
                    matrix = new Matrix();
                    matrix.postRotate(rotation);
                    SbvLog.v(TAG, "getImageOrientation(): rotation: " + rotation);
                    break;
                default:
                    rotation = 0;
                    SbvLog.v(TAG, "getImageOrientation(): rotation: " + rotation);
                    return bitmap;
            }
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } finally {
            if (matrix != null && bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static int geExifRotation(FileDescriptor fd) throws IOException {
        int rotation = 0;
        if (fd == null) {
            return rotation;
        }
        ExifInterface exif = new ExifInterface(fd);
        int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        switch (exifOrientation) {
            case EXIF_ROTATION_90:
            case EXIF_ROTATION_180:
            case EXIF_ROTATION_270:
            case EXIF_ROTATION_FLIP_VERTICAL:
            case EXIF_ROTATION_FLIP_HORIZONTAL:
            case EXIF_ROTATION_TRANSPOSE:
            case EXIF_ROTATION_TRANSVERSE:
                rotation = exifOrientation;
                break;
            default:
                rotation = 0;
                break;
        }
        SbvLog.d(TAG, "exifOrientation : " + rotation);
        return rotation;
    }

    public static String[] parsePath(String assetFile) {
        String[] tokens = assetFile.split("/");
        String[] tokensRev = null;
        int numOfTokens = tokens.length;
        if (numOfTokens > 0) {
            tokensRev = new String[tokens.length];
            for (int i = 0; i < tokens.length; i++) {
                tokensRev[tokens.length - i - 1] = tokens[i];
            }
        }
        return tokensRev;
    }

    public static Bitmap getRawBitmap(FileDescriptor fd) {
        if (fd == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(fd, null, options);
        mImageHeightOriginal = options.outHeight;
        mImageWidthOriginal = options.outWidth;
        options.inSampleSize = calculateInSampleSize(options.outHeight, options.outWidth);
        SbvLog.i(TAG, " before bitmap decode: sample Size: " + options.inSampleSize
                + " res: " + mImageWidthOriginal + "x" + mImageHeightOriginal
                + " size(MB): " + mImageWidthOriginal * mImageHeightOriginal / (1024 * 1024));
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fd, null, options);
        if (bitmap == null) {
            SbvLog.e(TAG, "FileNotFoundException is occured!");
            return null;
        }
        // A bitmap without config (e.g. decoded from a GIF) is copied into an ARGB_8888 bitmap.
        Bitmap.Config config = bitmap.getConfig();
        if (config == null) {
            if ((bitmap.getWidth() * bitmap.getHeight()) == bitmap.getByteCount()) {
                SbvLog.i(TAG, "converting gif - bitmap before conversion decoded: size: " + bitmap.getByteCount()
                        + " res: " + bitmap.getWidth() + "x" + bitmap.getHeight() + " density: " + bitmap.getDensity());
                // make an ARGB data bitmap from GIF
                Bitmap tempBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
                bitmap.recycle();
                bitmap = tempBitmap;
            } else {
                SbvLog.e(TAG, "Decoded Bitmap. Not Supported: size: " + bitmap.getByteCount()
                        + " res: " + bitmap.getWidth() + "x" + bitmap.getHeight() + " config: null ");
                bitmap.recycle();
                return null;
            }
        } else if (config.name() == null || INVALID_ORDINAL == getBitmapFormatOrdinalValue(bitmap)) {
            SbvLog.e(TAG, "Decoded Bitmap. Not Supported !!: size: " + bitmap.getByteCount()
                    + " res: " + bitmap.getWidth() + "x" + bitmap.getHeight() + " config: " + config.name());
            bitmap.recycle();
            return null;
        }
        config = bitmap.getConfig();
        SbvLog.i(TAG, "bitmap decoded: size: " + bitmap.getByteCount()
                + " res: " + bitmap.getWidth() + "x" + bitmap.getHeight() + " config: " + (config == null ? "null" : config.name()));

        return bitmap;
    }

    private static int generateUniqueAppId(String hostappPackage) {
        return hostappPackage == null ? -1 : hostappPackage.hashCode();
    }

    public static int findHostAppId(String name, String hostappPackage) {
        int uniqueAppId = -1;
        switch (name) {
            case "BIXBY_VISION":
                uniqueAppId = 1;
                break;
            case "BV_TEST":
                uniqueAppId = 100;
                break;
            case "BV_TEST_AR":
                uniqueAppId = 101;
                break;
            case "BV_SIMPLE_TEST":
                uniqueAppId = 102;
                break;
            case "BIXBY_VISION_SIMPLE":
                uniqueAppId = generateUniqueAppId(hostappPackage);
                break;
            default:
                uniqueAppId = -1;
                break;
        }
        return uniqueAppId;
    }

    public static int findModeId(String name) {
        int modeId = 0;
        switch (name) {
            case "SHOPPING":
                modeId = 1;
                break;
            case "WINE":
                modeId = 2;
                break;
            case "BARCODE":
                modeId = 3;
                break;
            case "BOOK":
                modeId = 4;
                break;
            case "IMAGE":
                modeId = 5;
                break;
            case "FOOD":
                modeId = 6;
                break;
            case "BEAUTY":
                modeId = 7;
                break;
            case "PLACE":
                modeId = 8;
                break;
            case "TEXT":
                modeId = 9;
                break;
            case "OCR":
                modeId = 11;
                break;
            case "ALL":
                modeId = 12;
                break;
            case "CUSTOM":
                modeId = 15;
                break;
            case "DEPTH":
                modeId = 16;
                break;
            case "SALIENCY":
                modeId = 18;
                break;
            case "CAR":
                modeId = 19;
                break;
            case "POSTER":
                modeId = 20;
                break;
            default:
                modeId = 0;
                break;
        }
        return modeId;
    }

    public static int findOutputFormat(String name) {
        int outputFormat = -1;
        switch (name) {
            case "TYPE_IMAGE":
                outputFormat = 6;
                break;
            case "TYPE_SHOPPING":
                outputFormat = 5;
                break;
            case "TYPE_BOOK":
                outputFormat = 8;
                break;
            case "TYPE_WINE":
                outputFormat = 9;
                break;
            case "TYPE_OCR":
                outputFormat = 12;
                break;
            case "TYPE_FOOD":
                outputFormat = 16;
                break;
            case "TYPE_VISUAL_EFFECTS_INFO":
                outputFormat = 1;
                break;
            case "TYPE_SALIENCY_DETECTION_INFO":
                outputFormat = 30;
                break;
            default:
                outputFormat = -1;
                break;
        }
        return outputFormat;
    }

    public static int findInputFormat(String name) {
        int inputFormat = -1;
        switch (name) {
            case "TYPE_BARCODE":
                inputFormat = 2;
                break;
            case "TYPE_LAT_LONG":
                inputFormat = 4;
                break;
            case "TYPE_ROI":
                inputFormat = 1;
                break;
            case "TYPE_TEXT":
                inputFormat = 3;
                break;
            case "TYPE_BOOKMARK":
                inputFormat = 9;
                break;
            default:
                inputFormat = -1;
                break;
        }
        return inputFormat;
    }

    public static int findBindingType(String name) {
        int btype = -1;
        switch (name) {
            case "FULL":
            case "":
                btype = 1;//in case c path has no binding type
                break;
            case "PARTIAL":
                btype = 2;
                break;
            case "LINK":
                btype = 4;
                break;
            case "GENERIC":
                btype = 5;
                break;
            case "ALL":
                btype = 6;
                break;
        }
        return btype;
    }

    public static String getResourceStringValue(Context context, String pkgName, String resourceKey) {
        String value = null;
        Resources res;
        try {
            res = context.getPackageManager().getResourcesForApplication(pkgName);
        } catch (PackageManager.NameNotFoundException e) {
            SbvLog.e(TAG, "Could not find package: " + e);
            return null;
        }
        // 0 means the resource was not found
        int resource = res.getIdentifier(resourceKey, "string", pkgName);

        if (0 == resource) {
            SbvLog.e(TAG, "Resource not found for package : " + pkgName);
        } else {
            value = res.getString(resource);
        }
        return value;
    }

    public static Pair<Integer, Integer> getImageResolutionActual() {
        return new Pair<Integer, Integer>(mImageWidthOriginal, mImageHeightOriginal);
    }

    public static boolean validateModuleProfile(String schemaId, String targetServiceClass,
                                                String targetServicePackage, String moduleType, String bindingType) {
        if (schemaId == null || bindingType == null) {
            return false;
        }
        final int bType = SbvFwUtils.findBindingType(bindingType.toUpperCase(Locale.ENGLISH));

        if (bType == 1) {
            return !((targetServiceClass == null || targetServiceClass.isEmpty())
                    || (targetServicePackage.isEmpty()) || (moduleType.isEmpty()));
        } else if (bType == 2 || bType == 5) {
            return !(targetServicePackage.isEmpty());
        }

        return true;
    }

    public static int findUiInputType(String uiInputType, int moduleId) {
        int uiInput = -1;
        if (uiInputType == null) { // since roi is not mandated
            if (moduleId == 2 || moduleId == 5) {
                return 10;
            } else {
                return uiInput;
            }
        }
        if (moduleId == 1 || moduleId == 4) {
            return uiInput;
        }
        switch (uiInputType) {
            case "TYPE_ROI":
                uiInput = 1;
                break;
            case "TYPE_FRAME":
                uiInput = 10;
                break;
            case "":
                uiInput = 10;//in case c roi has no uiInputType type
                break;
            default:
                uiInput = -1;
                break;
        }
        return uiInput;
    }

    public static boolean isAssetFilePath(String filePath) {
        boolean result = false;
        int slash = filePath.indexOf("/");
        if (slash != -1) {
            try {
                String assetPrefix = filePath.substring(0, slash);
                result = assetPrefix.equalsIgnoreCase("assets");
            } catch (IndexOutOfBoundsException e) {
                SbvLog.e(TAG, "Incorrect filePath is provided !!" + filePath);
            }
        }
        return result;
    }
}
