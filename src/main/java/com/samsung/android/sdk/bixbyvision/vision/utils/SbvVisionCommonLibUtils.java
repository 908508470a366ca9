/*
 * Static helpers that read another installed app's resources by package name: a string resource,
 * an "@mipmap" or "@drawable" style path turned into a Drawable or into PNG bytes, and a method
 * that empties a preview-buffer dump folder in this app's cache directory. Both drawable methods
 * take the same steps: null checks, getResourcesForApplication, a prefix-based identifier lookup,
 * and then a branch on the extension of the resolved resource file (XML or PNG). An API version
 * code is kept in a volatile static field, so a value set on one thread is seen by the others.
 * Nothing here reads that field except its getter.
 */
package com.samsung.android.sdk.bixbyvision.vision.utils;

import static com.samsung.android.sdk.bixbyvision.vision.utils.SbvVisionCommonLibConstants.FILE_TYPE_PNG;
import static com.samsung.android.sdk.bixbyvision.vision.utils.SbvVisionCommonLibConstants.FILE_TYPE_XML;
import static com.samsung.android.sdk.bixbyvision.vision.utils.SbvVisionCommonLibConstants.RES_TYPE_DRAWABLE;
import static com.samsung.android.sdk.bixbyvision.vision.utils.SbvVisionCommonLibConstants.RES_TYPE_MIPMAP;
import static com.samsung.android.sdk.bixbyvision.vision.utils.SbvVisionCommonLibConstants.XML_DRAWABLE_PREFIX;
import static com.samsung.android.sdk.bixbyvision.vision.utils.SbvVisionCommonLibConstants.XML_MIPMAP_PREFIX;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Utility class used by Bixby Vision Call Library
 */
public class SbvVisionCommonLibUtils {

    /**
     * Holds 0 until setApiVersionCode is first called; volatile makes each write visible to reads
     * on any thread.
     */
    private static volatile int sApiVersionCode;

    private static final String TAG = "SbvVisionCommonLibUtils";

    /**
     * Get the resources of the strings names specified in the
     * vendor dev's xml
     *
     * @return The String
     */
    public static String getResourceStringValue(Context context, String pkgName, String resName) {
        Resources res;
        try {
            // Loads the Resources of the named package, not the caller's; if that package is not
            // installed, the method logs and returns null.
            res = context.getPackageManager().getResourcesForApplication(pkgName);
        } catch (PackageManager.NameNotFoundException exception) {
            SbvLog.e(TAG, "Could not find package: " + exception);
            return null;
        }

        // getIdentifier reports an unknown name with 0; the result is compared against the
        // library's invalid-id constant before getString is called.
        final int resId = res.getIdentifier(resName,
                SbvVisionCommonLibConstants.RES_TYPE_STRING, pkgName);
        if (resId == SbvVisionCommonLibConstants.INVALID_RESOURCE_ID) {
            SbvLog.e(TAG, "Resource not found for package : "
                    + pkgName);
            return null;
        } else {
            return res.getString(resId);
        }
    }

    /**
     * Sets the Api Version code
     */
    public static void setApiVersionCode(int versionCode) {
        sApiVersionCode = versionCode;
    }

    /**
     * Gets the Api Version code
     *
     * @return the Api Version code
     */
    public static int getApiVersionCode() {
        return sApiVersionCode;
    }

    //VenderImplementation for preview buffer
    public static Drawable getLogoDrawable(Context context, String resPath, String pkgName) {

        // Stays null, and is returned as null, when the extension is neither XML nor PNG or when
        // an XML parse exception is caught below.
        Drawable drawable = null;

        if (null == context) {
            SbvLog.e(TAG, "getLogoDrawable : Context is null >>>");
            return null;
        } else if (null == resPath) {
            SbvLog.e(TAG, "getLogoDrawable : resPath is null >>>");
            return null;
        } else if (null == pkgName) {
            SbvLog.e(TAG, "getLogoDrawable : pkgName is null >>>");
            return null;
        }
        try {
            // A NameNotFoundException from this lookup is handled by the catch at the bottom,
            // which logs it and returns null.
            Resources resources = context.getApplicationContext().getPackageManager()
                    .getResourcesForApplication(pkgName);
            if (resources == null) {
                SbvLog.e(TAG, "getLogoDrawable(), Failed "
                        + "::getResourcesForApplication returned null >>>");
                return null;
            }
            // Keeps -1 when resPath starts with neither prefix; getValue then throws
            // Resources.NotFoundException, which is caught below, so the result is null.
            int resourceId = -1;
            // The prefix is cut off and only the bare name is looked up, so a path of the mipmap
            // prefix followed by "logo" searches for "logo" in the mipmap type of pkgName.
            if (resPath.startsWith(XML_MIPMAP_PREFIX)) {
                // @mipmap
                resourceId = resources.getIdentifier(resPath.substring(XML_MIPMAP_PREFIX.length()),
                        RES_TYPE_MIPMAP, pkgName);
            } else if (resPath.startsWith(XML_DRAWABLE_PREFIX)) {
                // @drawable
                resourceId = resources.getIdentifier(
                        resPath.substring(XML_DRAWABLE_PREFIX.length()), RES_TYPE_DRAWABLE, pkgName);
            }
            //Check the file extension.
            String extension = null;
            TypedValue resValue = new TypedValue();
            // resolveRefs=true follows resource aliases to the final entry; for a file-based
            // resource, resValue.string holds its packaged path, for example
            // "res/drawable/logo.png".
            resources.getValue(resourceId, resValue, true);
            extension = resValue.string.toString();
            // The kept substring starts at the last dot, so "res/drawable/logo.png" becomes
            // ".png", including the dot, for comparison with the file-type constants.
            extension = extension
                    .substring(extension.lastIndexOf("."), extension.length());

            if (extension.equals(FILE_TYPE_XML)) {

                try {
                    XmlResourceParser parser = resources.getXml(resourceId);
                    // The XML is inflated into a Drawable object here; the parser is closed only
                    // after inflation returns.
                    Drawable icon = Drawable.createFromXml(resources, parser);
                    parser.close();
                    if (null != icon) {
                        drawable = icon;
                    } else {
                        SbvLog.e(TAG, "getLogoDrawable() Failed :: createFromXml()"
                                + " returned  null Drawable >>>" + "fileType : " + FILE_TYPE_XML);
                        return null;
                    }
                } catch (XmlPullParserException e) {
                    // A parse failure is only printed, so drawable stays null and null is
                    // returned.
                    e.printStackTrace();
                } catch (IOException e) {
                    SbvLog.e(TAG, "IOException: " + e);
                }

            } else if (extension.equals(FILE_TYPE_PNG)) {

                // Passing a null theme means theme attributes in the drawable are not resolved.
                Drawable icon = resources.getDrawable(resourceId, null);
                if (null != icon) {
                    drawable = icon;
                } else {
                    SbvLog.e(TAG, "getLogoDrawable() Failed :: createFromXml()"
                            + " returned  null Drawable >>>" + "fileType : " + FILE_TYPE_PNG);
                    return null;
                }
            }

        } catch (PackageManager.NameNotFoundException | Resources.NotFoundException exception) {
            SbvLog.e(TAG, "package name not found " + exception);
        }

        return drawable;
    }

    /**
     * Resolves a resource the same way as getLogoDrawable, then returns its pixels encoded as PNG;
     * null on any lookup or rendering failure.
     */
    public static byte[] getByteArrayFromDrawable(Context context, String resPath, String pkgName) {

        byte[] byteArray = null;
        Bitmap bitmap = null;

        if (null == context) {
            SbvLog.e(TAG, "getByteArrayFromDrawable : Context is null >>>");
            return null;
        } else if (null == resPath) {
            SbvLog.e(TAG, "getByteArrayFromDrawable : resPath is null >>>");
            return null;
        } else if (null == pkgName) {
            SbvLog.e(TAG, "getByteArrayFromDrawable : pkgName is null >>>");
            return null;
        }
        try {

            Resources resources = context.getApplicationContext().getPackageManager()
                    .getResourcesForApplication(pkgName);
            if (resources == null) {
                SbvLog.e(TAG, "getByteArrayFromDrawable(), Failed "
                        + "::getResourcesForApplication returned null >>>");
                return null;
            }

            int resourceId = -1;
            if (resPath.startsWith(XML_MIPMAP_PREFIX)) {
                // @mipmap
                resourceId = resources.getIdentifier(resPath.substring(XML_MIPMAP_PREFIX.length()),
                        RES_TYPE_MIPMAP, pkgName);
            } else if (resPath.startsWith(XML_DRAWABLE_PREFIX)) {
                // @drawable
                resourceId = resources.getIdentifier(resPath
                        .substring(XML_DRAWABLE_PREFIX.length()), RES_TYPE_DRAWABLE, pkgName);
            }

            //Check the file extension.
            String extension = null;
            TypedValue resValue = new TypedValue();
            resources.getValue(resourceId, resValue, true);
            extension = resValue.string.toString();
            extension = extension
                    .substring(extension.lastIndexOf("."), extension.length());

            if (extension.equals(FILE_TYPE_XML)) {

                try {
                    XmlResourceParser parser = resources.getXml(resourceId);
                    Drawable icon = Drawable.createFromXml(resources, parser);
                    parser.close();

                    if (null != icon) {

                        // An XML drawable has no backing bitmap, so it is rendered through an
                        // off-screen ImageView's drawing cache to get one.
                        ImageView imageView = new ImageView(context.getApplicationContext());
                        imageView.setImageDrawable(icon);
                        imageView.setDrawingCacheEnabled(true);
                        // Measuring with UNSPECIFIED and size 0 lets the view take the drawable's
                        // intrinsic size, for example 48x48; layout then applies that size so the
                        // drawing cache has real dimensions. A drawable with no intrinsic size
                        // gives 0x0 and no cache, which the null check below catches.
                        imageView.measure(View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED),
                                View.MeasureSpec.makeMeasureSpec(0,
                                        View.MeasureSpec.UNSPECIFIED));
                        imageView.layout(0, 0,
                                imageView.getMeasuredWidth(),
                                imageView.getMeasuredHeight());
                        // Must follow measure and layout, because building the cache uses the
                        // view's laid-out width and height.
                        imageView.buildDrawingCache(true);
                        bitmap = imageView.getDrawingCache();
                    } else {
                        SbvLog.e(TAG, "getByteArrayFromDrawable(), Failed"
                                + " :: createFromXml() returned  null Drawable >>>"
                                + "fileType : " + FILE_TYPE_XML);
                        return null;
                    }
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    SbvLog.e(TAG, "IOException: " + e);
                }

            } else if (extension.equals(FILE_TYPE_PNG)) {

                BitmapDrawable bdrawable;
                Drawable icon = resources.getDrawable(resourceId, null);
                if (null != icon) {
                    // A PNG resource is taken to be a BitmapDrawable, and its existing bitmap is
                    // encoded directly without rendering.
                    bdrawable = (BitmapDrawable) icon;
                    bitmap = bdrawable.getBitmap();
                } else {
                    SbvLog.e(TAG, "getByteArrayFromDrawable(), Failed ::"
                            + " returned  null Drawable >>>" + "fileType : " + FILE_TYPE_PNG);
                    return null;
                }
            }

            // Reached with null for an unhandled extension, a caught XML parse error, or an empty
            // drawing cache.
            if (null == bitmap) {
                SbvLog.e(TAG, "getByteArrayFromDrawable(), Failed ::Bitmap is null >>>");
                return null;
            }
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            byteArray = bos.toByteArray();

        } catch (PackageManager.NameNotFoundException | Resources.NotFoundException exception) {
            SbvLog.e(TAG, "package name not found " + exception);
        }
        return byteArray;
    }
    //Clear preview buffer cache
    public static void clearPreviewBufferCache(Context context) {

        // A null context returns silently apart from the log; nothing is deleted.
        if (null == context) {
            SbvLog.e(TAG, "Context is null >>>");
            return;
        }
        // Only this app's own cache directory is touched, never another package's.
        File cacheDir = context.getCacheDir();
        if (null == cacheDir) {
            SbvLog.e(TAG, "cacheDir is null!");
            return;
        }
        // Target path is <cacheDir>/<PREVIEW_BUFFER_DUMP_DIR>; if it does not exist, the method
        // does nothing.
        File defaultDirectory = new File(cacheDir.getAbsolutePath()
                + File.separator
                + SbvVisionCommonLibConstants.PREVIEW_BUFFER_DUMP_DIR);

        if (defaultDirectory.exists()) {
            // listFiles returns null when the path is not a directory or cannot be read; that case
            // returns without deleting anything.
            File[] files = defaultDirectory.listFiles();
            if (null == files) {
                return;
            }

            for (File file : files) {
                // File.delete removes plain files and empty subdirectories only, so non-empty
                // subdirectories remain; each success is logged at warn level and each failure is
                // skipped without a log.
                if (file.delete()) {
                    SbvLog.w(TAG, "Deleted file: " + file.toURI());
                }
            }
        }
    }
    //End of VenderImplementation for preview buffer
}
