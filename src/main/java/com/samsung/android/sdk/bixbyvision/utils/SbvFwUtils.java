/*
 * Static helpers for a vision framework. They split colon-separated config strings, read manifest
 * meta-data and string resources from other installed packages, and map configuration names to
 * integer constants for host apps, modes, input/output formats, binding types and UI input types.
 * They also check module profiles and decode an image file descriptor into a downscaled bitmap in
 * a supported pixel format. validateModuleProfile depends on findBindingType, and getRawBitmap
 * depends on calculateInSampleSize and getBitmapFormatOrdinalValue. The only shared state is the
 * original size of the most recently decoded image: getRawBitmap writes it to two static fields
 * and getImageResolutionActual reads it, so a decode must come first.
 */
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

import com.samsung.android.sdk.bixbyvision.utils.constants.SbvConstants;
import com.samsung.android.sdk.bixbyvision.vision.utils.SbvLog;
import com.samsung.android.sdk.bixbyvision.vision.utils.SbvVisionCommonLibConstants;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class SbvFwUtils {
    /**
     * Sentinel returned by getBitmapFormatOrdinalValue for unsupported configs; -1 can never equal
     * a real enum ordinal, which starts at 0.
     */
    public static final int INVALID_ORDINAL = -1;
    private static final String TAG = SbvFwUtils.class.getSimpleName();

    /**
     * Should be % 4
     **/
    private static final int SMALL_MAX_LIMIT_GPU = 640;
    /**
     * Cap for the longer image side. SMALL_MAX_LIMIT_GPU caps the shorter side, so the target box
     * is 1080x640 in either orientation.
     */
    private static final int BIG_MAX_LIMIT_GPU = 1080;
    /**
     * Written only by getRawBitmap from the bounds-only decode, before any sampling, and read by
     * getImageResolutionActual. It stays -1 until the first decode, and each later decode
     * overwrites it for every caller.
     */
    private static int mImageHeightOriginal = -1;
    private static int mImageWidthOriginal = -1;

    /**
     * These values are the standard EXIF orientation tag codes: 2 flip horizontal, 3 rotate 180, 4
     * flip vertical, 5 transpose, 6 rotate 90, 7 transverse, 8 rotate 270.
     */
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
        int visionConfigVersion = SbvConstants.VERSION_CODE_INVALID;
        try {
            // The GET_META_DATA flag is needed; without it ApplicationInfo.metaData is not filled
            // in and the lookup would always fall back to the invalid default.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            BaseBundle bundle;
            if (ai != null && (bundle = ai.metaData) != null) {
                // Bundle.getInt also returns the default when the key holds a non-integer value,
                // so that case is logged the same as a missing key.
                visionConfigVersion = bundle.getInt("VisionConfigVersion", SbvConstants.VERSION_CODE_INVALID);
                if (visionConfigVersion == SbvConstants.VERSION_CODE_INVALID) {
                    SbvLog.w(TAG, "getSchemaVersionCode(), SchemaVersionCode is missing for pkg: " + pkgName);
                }
            } else {
                SbvLog.e(TAG, "getSchemaVersionCode(), Failed to get the application info for pkg: " + pkgName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            SbvLog.e(TAG, "Package not found with name " + pkgName);
        }
        // The result is SbvConstants.VERSION_CODE_INVALID in each failure case: unknown package,
        // no meta-data, or the key missing.
        return visionConfigVersion;
    }

    /**
     * Turns "1:2:3" into [1, 2, 3]. Null or empty input gives an empty list. String.split drops
     * trailing empty tokens, so "1:2:" also gives [1, 2], but an inner empty or non-numeric token
     * such as "1::2" throws NumberFormatException.
     */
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

    /**
     * Unlike parseString, this has no null guard, so s must be non-null. "a:b" gives ["a", "b"],
     * and "" gives a one-element list holding an empty string.
     */
    public static List<String> parseStringToStrings(String s) {
        String[] tokens = s.split(":");
        List<String> strings = new ArrayList<>();
        Collections.addAll(strings, tokens);
        return strings;
    }

    /**
     * Matches by enum name and returns the ordinal only for ARGB_8888, RGB_565 and RGBA_F16. Any
     * other config, such as ALPHA_8, yields INVALID_ORDINAL, which getRawBitmap treats as
     * unsupported. The bitmap's config must be non-null here.
     */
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
        // The swap makes width the longer side and height the shorter one, so portrait and
        // landscape images are measured against the same 1080x640 box.
        if (width <= height) {
            //swap
            int temp = height;
            height = width;
            width = temp;
        }
        final int reqHeight;
        final int reqWidth;
        // An image is downscaled only if one side exceeds its cap. For example, 1920x1080 has a
        // short side of 1080, which is over 640, so it goes on to the ratio step.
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

        // Both ratios must be at least 1. For 1200x500, 500/640 = 0, so the result stays 1 even
        // though the long side is over its cap. 1920x1080 gives min(1, 1) = 1.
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
            // createBitmap with a matrix lays out the rotated pixels, so for 90 or 270 the new
            // bitmap has width and height swapped relative to the input.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } finally {
            // The finally block runs after the rotated copy is made. It recycles the input only
            // when a matrix was built, so after a rotation the caller's original bitmap must not
            // be used again. On the unchanged path the input is returned intact.
            if (matrix != null && bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static int getExifRotation(FileDescriptor fd) throws IOException {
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

    /**
     * Splits on "/" and reverses the pieces, so "assets/models/a.bin" becomes ["a.bin", "models",
     * "assets"] with the file name first.
     */
    public static String[] parsePath(String assetFile) {
        String[] tokens = assetFile.split("/");
        String[] tokensRev = null;
        int numOfTokens = tokens.length;
        // String.split drops trailing empty tokens, so an input made only of slashes, such as "/",
        // gives length 0, and the method then returns null instead of an array.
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
        // The first pass decodes only the bounds, filling outWidth and outHeight without
        // allocating pixels, so that the sample size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(fd, null, options);
        // The original, unsampled size is stored here for getImageResolutionActual. BitmapFactory
        // reports -1 for both sides when the bounds cannot be read.
        mImageHeightOriginal = options.outHeight;
        mImageWidthOriginal = options.outWidth;
        options.inSampleSize = calculateInSampleSize(options.outHeight, options.outWidth);
        SbvLog.i(TAG, " before bitmap decode: sample Size: " + options.inSampleSize
                + " res: " + mImageWidthOriginal + "x" + mImageHeightOriginal
                + " size(MB): " + mImageWidthOriginal * mImageHeightOriginal / (1024 * 1024));
        // The flag has to be reset, or the second decode would again return no bitmap and only
        // refresh the bounds.
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fd, null, options);
        if (bitmap == null) {
            SbvLog.e(TAG, "FileNotFoundException is occured!");
            return null;
        }
        // A bitmap without config (e.g. decoded from a GIF) is copied into an ARGB_8888 bitmap.
        Bitmap.Config config = bitmap.getConfig();
        if (config == null) {
            // With a null config, a byte count equal to width*height means one byte per pixel.
            // Such a bitmap is accepted and copied into ARGB_8888. Any other null-config layout is
            // rejected.
            if ((bitmap.getWidth() * bitmap.getHeight()) == bitmap.getByteCount()) {
                SbvLog.i(TAG, "converting gif - bitmap before conversion decoded: size: " + bitmap.getByteCount()
                        + " res: " + bitmap.getWidth() + "x" + bitmap.getHeight() + " density: " + bitmap.getDensity());
                // make an ARGB data bitmap from GIF
                Bitmap tempBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
                // The original is recycled once the ARGB_8888 copy exists, so only the copy is
                // returned to the caller.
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
        // The config is read again because the bitmap may have been replaced by the ARGB_8888
        // copy.
        config = bitmap.getConfig();
        SbvLog.i(TAG, "bitmap decoded: size: " + bitmap.getByteCount()
                + " res: " + bitmap.getWidth() + "x" + bitmap.getHeight() + " config: " + (config == null ? "null" : config.name()));

        return bitmap;
    }

    private static int generateUniqueAppId(String hostappPackage) {
        // String.hashCode depends only on the characters, so the same package name always maps to
        // the same id. A null package gives SbvConstants.APPLICATION_INVALID.
        return hostappPackage == null ? SbvConstants.APPLICATION_INVALID : hostappPackage.hashCode();
    }

    /**
     * The name is matched exactly and is case-sensitive, and it must be non-null because switch on
     * a null String throws. Only "BIXBY_VISION_SIMPLE" derives its id from hostappPackage; the
     * other known names map to fixed constants.
     */
    public static int findHostAppId(String name, String hostappPackage) {
        int uniqueAppId = SbvConstants.APPLICATION_INVALID;
        switch (name) {
            case "BIXBY_VISION":
                uniqueAppId = SbvConstants.APPLICATION_BIXBY_VISION;
                break;
            case "BV_TEST":
                uniqueAppId = SbvConstants.APPLICATION_BV_TEST;
                break;
            case "BV_TEST_AR":
                uniqueAppId = SbvConstants.APPLICATION_BV_TEST_AR;
                break;
            case "BV_SIMPLE_TEST":
                uniqueAppId = SbvConstants.APPLICATION_BV_SIMPLE_TEST;
                break;
            case "BIXBY_VISION_SIMPLE":
                uniqueAppId = generateUniqueAppId(hostappPackage);
                break;
            default:
                uniqueAppId = SbvConstants.APPLICATION_INVALID;
                break;
        }
        return uniqueAppId;
    }

    /**
     * Exact, case-sensitive lookup from a mode name to its constant. Any unknown name gives
     * SbvConstants.MODE_TYPE_INVALID, and a null name throws.
     */
    public static int findModeId(String name) {
        int modeId = SbvConstants.MODE_TYPE_INVALID;
        switch (name) {
            case "SHOPPING":
                modeId = SbvConstants.MODE_TYPE_SHOPPING;
                break;
            case "WINE":
                modeId = SbvConstants.MODE_TYPE_WINE;
                break;
            case "BARCODE":
                modeId = SbvConstants.MODE_TYPE_BARCODE;
                break;
            case "BOOK":
                modeId = SbvConstants.MODE_TYPE_BOOK;
                break;
            case "IMAGE":
                modeId = SbvConstants.MODE_TYPE_IMAGE;
                break;
            case "FOOD":
                modeId = SbvConstants.MODE_TYPE_FOOD;
                break;
            case "BEAUTY":
                modeId = SbvConstants.MODE_TYPE_BEAUTY;
                break;
            case "PLACE":
                modeId = SbvConstants.MODE_TYPE_PLACE;
                break;
            case "TEXT":
                modeId = SbvConstants.MODE_TYPE_TEXT;
                break;
            case "OCR":
                modeId = SbvConstants.MODE_TYPE_OCR;
                break;
            case "ALL":
                modeId = SbvConstants.MODE_TYPE_ALL;
                break;
            case "CUSTOM":
                modeId = SbvConstants.MODE_TYPE_CUSTOM;
                break;
            case "DEPTH":
                modeId = SbvConstants.MODE_TYPE_DEPTH;
                break;
            case "SALIENCY":
                modeId = SbvConstants.MODE_TYPE_SALIENCY;
                break;
            case "CAR":
                modeId = SbvConstants.MODE_TYPE_CAR;
                break;
            case "POSTER":
                modeId = SbvConstants.MODE_TYPE_POSTER;
                break;
            default:
                modeId = SbvConstants.MODE_TYPE_INVALID;
                break;
        }
        return modeId;
    }

    /**
     * Maps output type names to library constants. "TYPE_VISUAL_EFFECTS_INFO" resolves to the
     * stability-detection constant. Unknown names give OUTPUT_TYPE_INVALID.
     */
    public static int findOutputFormat(String name) {
        int outputFormat = SbvVisionCommonLibConstants.OUTPUT_TYPE_INVALID;
        switch (name) {
            case "TYPE_IMAGE":
                outputFormat = SbvVisionCommonLibConstants.OUTPUT_TYPE_IMAGE;
                break;
            case "TYPE_SHOPPING":
                outputFormat = SbvVisionCommonLibConstants.OUTPUT_TYPE_SHOPPING;
                break;
            case "TYPE_BOOK":
                outputFormat = SbvVisionCommonLibConstants.OUTPUT_TYPE_BOOK;
                break;
            case "TYPE_WINE":
                outputFormat = SbvVisionCommonLibConstants.OUTPUT_TYPE_WINE;
                break;
            case "TYPE_OCR":
                outputFormat = SbvVisionCommonLibConstants.OUTPUT_TYPE_OCR;
                break;
            case "TYPE_FOOD":
                outputFormat = SbvVisionCommonLibConstants.OUTPUT_TYPE_FOOD;
                break;
            case "TYPE_VISUAL_EFFECTS_INFO":
                outputFormat = SbvVisionCommonLibConstants.OUTPUT_TYPE_STABILITY_DETECTION_INFO;
                break;
            case "TYPE_SALIENCY_DETECTION_INFO":
                outputFormat = SbvVisionCommonLibConstants.OUTPUT_TYPE_SALIENCY_DETECTION_INFO;
                break;
            default:
                outputFormat = SbvVisionCommonLibConstants.OUTPUT_TYPE_INVALID;
                break;
        }
        return outputFormat;
    }

    /**
     * Same exact-match pattern as findOutputFormat, but it uses SbvConstants input types. Unknown
     * names give INPUT_TYPE_INVALID.
     */
    public static int findInputFormat(String name) {
        int inputFormat = SbvConstants.INPUT_TYPE_INVALID;
        switch (name) {
            case "TYPE_BARCODE":
                inputFormat = SbvConstants.INPUT_TYPE_BARCODE;
                break;
            case "TYPE_LAT_LONG":
                inputFormat = SbvConstants.INPUT_TYPE_LAT_LONG;
                break;
            case "TYPE_ROI":
                inputFormat = SbvConstants.INPUT_TYPE_ROI;
                break;
            case "TYPE_TEXT":
                inputFormat = SbvConstants.INPUT_TYPE_TEXT;
                break;
            case "TYPE_BOOKMARK":
                inputFormat = SbvConstants.INPUT_TYPE_BOOKMARK;
                break;
            default:
                inputFormat = SbvConstants.INPUT_TYPE_INVALID;
                break;
        }
        return inputFormat;
    }

    public static int findBindingType(String name) {
        int bindingType = SbvConstants.BINDING_TYPE_INVALID;
        // This switch has no default branch, so any unmatched name keeps the initial
        // BINDING_TYPE_INVALID. Matching is case-sensitive, which is why validateModuleProfile
        // upper-cases the name first.
        switch (name) {
            case "FULL":
            case "":
                bindingType = SbvConstants.BINDING_TYPE_FULL;//in case c path has no binding type
                break;
            case "PARTIAL":
                bindingType = SbvConstants.BINDING_TYPE_PARTIAL;
                break;
            case "LINK":
                bindingType = SbvConstants.BINDING_TYPE_LINK;
                break;
            case "GENERIC":
                bindingType = SbvConstants.BINDING_TYPE_GENERIC;
                break;
            case "ALL":
                bindingType = SbvConstants.BINDING_TYPE_ALL;
                break;
        }
        return bindingType;
    }

    public static String getResourceStringValue(Context context, String pkgName, String resourceKey) {
        String value = null;
        Resources res;
        try {
            // This loads the other package's own Resources, so the key is resolved against that
            // app's string table and not the caller's.
            res = context.getPackageManager().getResourcesForApplication(pkgName);
        } catch (PackageManager.NameNotFoundException e) {
            SbvLog.e(TAG, "Could not find package: " + e);
            return null;
        }
        // 0 means the resource was not found
        int resource = res.getIdentifier(resourceKey, "string", pkgName);

        if (SbvVisionCommonLibConstants.INVALID_RESOURCE_ID == resource) {
            SbvLog.e(TAG, "Resource not found for package : " + pkgName);
        } else {
            value = res.getString(resource);
        }
        return value;
    }

    /**
     * Pair order is (width, height) of the last image given to getRawBitmap, before sampling. Both
     * values are -1 if no decode has happened yet.
     */
    public static Pair<Integer, Integer> getImageResolutionActual() {
        return new Pair<Integer, Integer>(mImageWidthOriginal, mImageHeightOriginal);
    }

    public static boolean validateModuleProfile(String schemaId, String targetServiceClass,
                                                String targetServicePackage, String moduleType, String bindingType) {
        if (schemaId == null || bindingType == null) {
            return false;
        }
        // Upper-casing makes "full" and "Full" match, and an empty name also counts as FULL
        // through findBindingType.
        final int bType = SbvFwUtils.findBindingType(bindingType.toUpperCase(Locale.ENGLISH));

        // FULL needs a non-empty class, package and module type, while PARTIAL and GENERIC need
        // only a package. In those branches targetServicePackage, and for FULL moduleType too,
        // must be non-null. LINK, ALL and unrecognized binding types all pass.
        if (bType == SbvConstants.BINDING_TYPE_FULL) {
            return !((targetServiceClass == null || targetServiceClass.isEmpty())
                    || (targetServicePackage.isEmpty()) || (moduleType.isEmpty()));
        } else if (bType == SbvConstants.BINDING_TYPE_PARTIAL || bType == SbvConstants.BINDING_TYPE_GENERIC) {
            return !(targetServicePackage.isEmpty());
        }

        return true;
    }

    /**
     * bindingType must already be a resolved constant, as from findBindingType. A null uiInputType
     * defaults to INPUT_TYPE_FRAME for PARTIAL and GENERIC, and is invalid otherwise.
     */
    public static int findUiInputType(String uiInputType, int bindingType) {
        int uiInput = SbvConstants.INPUT_TYPE_INVALID;
        if (uiInputType == null) { // since roi is not mandated
            if (bindingType == SbvConstants.BINDING_TYPE_PARTIAL || bindingType == SbvConstants.BINDING_TYPE_GENERIC) {
                return SbvConstants.INPUT_TYPE_FRAME;
            } else {
                return uiInput;
            }
        }
        // FULL and LINK bindings take no UI input type, so any value given for them resolves to
        // INPUT_TYPE_INVALID.
        if (bindingType == SbvConstants.BINDING_TYPE_FULL || bindingType == SbvConstants.BINDING_TYPE_LINK) {
            return uiInput;
        }
        switch (uiInputType) {
            case "TYPE_ROI":
                uiInput = SbvConstants.INPUT_TYPE_ROI;
                break;
            case "TYPE_FRAME":
                uiInput = SbvConstants.INPUT_TYPE_FRAME;
                break;
            case "":
                uiInput = SbvConstants.INPUT_TYPE_FRAME;//in case c roi has no uiInputType type
                break;
            default:
                uiInput = SbvConstants.INPUT_TYPE_INVALID;
                break;
        }
        return uiInput;
    }

    public static boolean isAssetFilePath(String filePath) {
        boolean result = false;
        // Only the segment before the first "/" is compared, ignoring case. "Assets/x.bin" is
        // true, while "assets" with no slash and "/assets/x" (empty prefix) are both false.
        // filePath must be non-null.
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
