/*
 * Copies bundled assets into app-private storage, finds model files under a fixed vendor
 * directory, dumps bitmaps, opens content URIs, reads a package's config path from its manifest
 * metadata, and runs the host, package and client config parsers. copyData feeds
 * copyAssetDirToDir, which walks the asset tree and recurses into subdirectories. It uses
 * isAssetDirectoryWithContents to tell directories from files and copyAssetToFile, backed by
 * copyFile, for each file. The parse methods share one sequence: get a parser from the factory,
 * configure it, parse, then release it in a finally block. All members are static and no mutable
 * state is shared between calls.
 */
package com.samsung.android.bixbyvision.framework.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.samsung.android.bixbyvision.framework.core.ErrorReporter;
import com.samsung.android.sdk.bixbyvision.utils.parser.SbvClientConfigParser;
import com.samsung.android.sdk.bixbyvision.utils.parser.SbvConfigParser;
import com.samsung.android.sdk.bixbyvision.utils.parser.SbvConfigParserFactory;
import com.samsung.android.sdk.bixbyvision.utils.parser.SbvHostConfigParser;
import com.samsung.android.sdk.bixbyvision.utils.parser.SbvPackageConfigParser;
import com.samsung.android.sdk.bixbyvision.vision.SbvMode;
import com.samsung.android.sdk.bixbyvision.vision.SbvPackageInfo;
import com.samsung.android.sdk.bixbyvision.vision.SbvVendor;
import com.samsung.android.sdk.bixbyvision.vision.utils.SbvLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class BVFileUtil {

    /**
     * Log tag for every message in this class, taken from the simple class name.
     */
    private static final String TAG = BVFileUtil.class.getSimpleName();
    /**
     * Mode string passed to openFileDescriptor in getFileDescriptor.
     */
    public static final String FILE_MODE_READ = "r";
    /**
     * Positions in an underscore-split asset name; getAssetNameWithoutSdkInfo keeps segments 0, 1
     * and 3 and drops segment 2.
     */
    private static final int ASSET_NAME_INDEX_COMPUTING_UNIT = 1;
    private static final int ASSET_NAME_INDEX_CHIPSET_NAME = 0;
    private static final int ASSET_NAME_INDEX_BVVERSION_MODULE = 3;

    /**
     * Returns true only when every non-empty subdirectory and every file with an extension under
     * assetDirPath was copied into dirToCopy. Files already copied stay in place when a later
     * entry fails.
     */
    public static boolean copyAssetDirToDir(Context context, String assetDirPath,
                                            File dirToCopy) {
        // A null context is not checked here; only the path and the target directory are
        // validated.
        if (assetDirPath == null || assetDirPath.isEmpty() || dirToCopy == null) {
            SbvLog.e(TAG, "copyAssetDirToDir() returning...");
            return false;
        }
        // mkdirs may fail silently; the isDirectory check further down turns that case into a
        // false return.
        if (!dirToCopy.exists()) {
            dirToCopy.mkdirs();
            SbvLog.v(TAG, "copyAssetDirToDir(): created dir: " + dirToCopy);
        }

        String assetsPrefix = "asset://";
        int assetsPrefixLen = assetsPrefix.length();
        if (assetDirPath.startsWith(assetsPrefix)) {
            assetDirPath = assetDirPath.substring(assetsPrefixLen);
        }

        SbvLog.v(TAG, "copyAssetDirToDir() assetPath: " + assetDirPath);

        // list stays null if AssetManager throws, and the check below then returns false instead
        // of propagating the error.
        String[] list = null;
        try {
            list = context.getAssets().list(assetDirPath);
        } catch (IOException e) {
            SbvLog.e(TAG, "copyAssetDirToDir(), IOException! " + e.getMessage());
        }

        // An empty or missing asset directory counts as a failure, not as a trivially successful
        // copy.
        if (list != null && list.length > 0 && dirToCopy.isDirectory()) {
            for (String file : list) {
                // Checked before each entry so a cancelled worker thread stops between files; the
                // copy is left partial and false is returned.
                if (Thread.currentThread().isInterrupted()) {
                    return false;
                }
                String path = assetDirPath + "/" + file;
                // Asset files and empty asset directories both list no entries, so only non-empty
                // directories recurse; everything else is handled as a file.
                if (isAssetDirectoryWithContents(context, path)) {
                    // recursive call
                    if (!copyAssetDirToDir(context, path, new File(dirToCopy, file))) {
                        return false;
                    }
                } else {
                    // Entries without an extension are skipped rather than copied, for example
                    // "LICENSE" is ignored while "model.bin" is copied.
                    String extension = getExtension(file);
                    if (extension != null) {
                        if (!copyAssetToFile(context, path, new File(dirToCopy, file))) {
                            return false;
                        }
                    } else {
                        SbvLog.d(TAG, "No extension found. Skipping asset: " + path);
                    }
                }
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * Removes the third underscore-separated segment so that names differing only there compare
     * equal. For example, "a_b_c_d" becomes "abd". Any name that does not split into exactly four
     * parts is returned unchanged.
     */
    public static String getAssetNameWithoutSdkInfo(String assetName) {
        String[] split = assetName.split("_");
        // split drops trailing empty strings, so "a_b_c_" yields three parts and the name is
        // returned unchanged.
        if (split.length == 4) {
            assetName = split[ASSET_NAME_INDEX_CHIPSET_NAME] + split[ASSET_NAME_INDEX_COMPUTING_UNIT] +
                    split[ASSET_NAME_INDEX_BVVERSION_MODULE];
        }
        return assetName;
    }

    /**
     * return all asset directory paths satisfying path/filePath pattern
     *
     * @param path     path is actual path where file is stored
     * @param filePath filePath is expected to be a path with wildcard (*)
     * @return list of models
     */
    public static String[] getAssetFilePathsInDevice(String path, String filePath) {
        File file;
        String subDirPrefix = null;
        if (filePath.indexOf('*') > 0) {
            subDirPrefix = filePath.substring(0, filePath.indexOf('*') - 1);
        }

        String assetName = getAssetNameWithoutSdkInfo(path);
        File assetFileLocation = new File("/vendor/saiv/image_understanding/db/");

        // A changed name means path had four segments. The first device directory whose normalized
        // name matches is then used instead, so a directory that differs only in the third segment
        // still matches.
        if (!assetName.equals(path)) {
            if (assetFileLocation.exists()) {
                File[] listFiles = assetFileLocation.listFiles(File::isDirectory);
                boolean foundFlag = false;
                if (listFiles != null) {
                    for (File filePathFromDevice : listFiles) {
                        if (getAssetNameWithoutSdkInfo(filePathFromDevice.getName()).equals(assetName)) {
                            path = filePathFromDevice.getName();
                            foundFlag = true;
                            break;
                        }
                    }
                }
                // No match, or no vendor directory at all, leaves path empty, which ends in an
                // empty result below.
                if (!foundFlag) {
                    path = "";
                }
            } else {
                path = "";
            }
        }

        // Every failure path returns an empty array, never null.
        if (path.equals("")) {
            return new String[0];
        }

        assetFileLocation = new File("/vendor/saiv/image_understanding/db/" + path);
        // To check the Path of asset exist
        if (!assetFileLocation.exists()) {
            return new String[0];
        }


        // With a wildcard, filePath is replaced by the name of the first subdirectory starting
        // with the prefix. listFiles order is not defined, so which one wins among several matches
        // is not fixed.
        if (subDirPrefix != null) {
            File[] listFilesWrtPath = assetFileLocation.listFiles(File::isDirectory);
            file = null;
            if (listFilesWrtPath != null) {
                for (File fileWrtPath : listFilesWrtPath) {
                    if (fileWrtPath.getName().startsWith(subDirPrefix)) {
                        file = fileWrtPath;
                        break;
                    }
                }
            }
            if (file == null) {
                return new String[0];
            } else {
                filePath = file.getName();
            }
        }

        // The final directory is the vendor root, then path, then the resolved filePath; its
        // immediate entries are returned as absolute paths.
        assetFileLocation = new File(assetFileLocation.getAbsolutePath() + "/" + filePath);
        file = null;
        if (assetFileLocation.exists()) {
            file = assetFileLocation;
        }

        String[] result;
        if (file != null) {
            // File.list returns null for a non-directory, so a plain file at this location also
            // yields an empty array.
            String[] modelFileList = file.list();
            if (modelFileList != null && modelFileList.length > 0) {
                String basePath = file.getAbsolutePath();
                result = new String[modelFileList.length];
                for (int index = 0; index < modelFileList.length; index++) {
                    result[index] = basePath + "/" + modelFileList[index];
                }
            } else {
                result = new String[0];
            }
        } else {
            result = new String[0];
        }

        return result;
    }

    /**
     * Copies one asset to toFile, overwriting it, and returns true only after all bytes were
     * written. On any failure the target is deleted so no truncated file is left behind.
     */
    public static boolean copyAssetToFile(Context context, String assetPath,
                                          File toFile) {
        if (assetPath == null || assetPath.length() == 0) {
            return false;
        }

        // stays false unless the copy completes, so the target is deleted on any failure
        boolean status = false;

        String assetsPrefix = "asset://";
        int assetsPrefixLen = assetsPrefix.length();
        if (assetPath.startsWith(assetsPrefix)) {
            assetPath = assetPath.substring(assetsPrefixLen);
        }

        InputStream in = null;
        OutputStream out = null;

        try {

            // Refuses to overwrite a directory or other non-regular file at the target path.
            if (toFile.exists() && !toFile.isFile()) {
                throw new IOException(toFile.getPath() + " must be a file.");
            }

            in = context.getAssets().open(assetPath);
            out = new FileOutputStream(toFile);
            copyFile(in, out);
            status = true;
        } catch (IOException | NullPointerException e) {
            SbvLog.e(TAG, "copyAssetToFile(), exception! " + e);
            status = false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    ErrorReporter.logIoError("copyAssetToFile(), exception! ", e, TAG);
                }
            }

            // The output is flushed and closed separately so that a flush failure still lets close
            // run. Errors here are only logged and do not change status.
            if (out != null) {
                try {
                    out.flush();
                } catch (IOException e) {
                    ErrorReporter.logIoError("copyAssetToFile(), exception! ", e, TAG);
                }

                try {
                    out.close();
                } catch (IOException e) {
                    ErrorReporter.logIoError("copyAssetToFile(), exception! ", e, TAG);
                }
            }

            // Runs after both streams are closed, so the delete does not race an open handle.
            if (!status) {
                if (!toFile.delete()) {
                    SbvLog.w(TAG, "Failed to delete file : " + toFile);
                }
            }
        }

        return status;
    }

    /**
     * Returns the text after the last '/', or null when the path has no '/'. For example,
     * "dir/a.bin" gives "a.bin", "a.bin" gives null, and "dir/" gives an empty string.
     */
    public static String getFilename(String filePath) {
        String filename = null;

        int index = filePath.lastIndexOf("/");
        if (index < 0) {
            return filename;
        }

        filename = filePath.substring(index + 1);

        return filename;
    }

    /**
     * Returns everything after the first dot of the last path segment, skipping leading dots. For
     * example, "m.tar.gz" gives "tar.gz", ".rc" gives null, and "file." gives null.
     */
    public static String getExtension(String filename) {
        String extension = null;

        int start = filename.lastIndexOf("/") + 1;
        if (start < 0) {
            start = 0;
        }

        // Leading dots are not treated as separators, so hidden-style names without another dot
        // report no extension.
        while (filename.substring(start, start + 1).equals(".")) {
            start++;
        }

        int index = filename.indexOf(".", start);
        if (index < 0) {
            return extension;
        }

        // A dot in the last position means there is nothing after it, so no extension is reported.
        if (index >= filename.length() - 1) {
            return extension;
        }

        extension = filename.substring(index + 1);

        return extension;
    }

    /**
     * Returns true only when the asset path lists at least one entry. Both a missing path and a
     * list failure give false.
     */
    public static boolean isAssetDirectoryWithContents(Context context, String assetPath) {
        boolean isExists = false;
        if (assetPath == null || assetPath.length() == 0) {
            return false;
        }

        if (assetPath.startsWith("asset://")) {
            assetPath = assetPath.substring("asset://".length());
        }

        String[] list = null;
        try {
            list = context.getAssets().list(assetPath);
        } catch (IOException e) {
            SbvLog.e(TAG, "isAssetDirectoryWithContents(), IOException! " + e.getMessage());
        }

        if (list != null && list.length != 0) {
            isExists = true;
        }

        return isExists;
    }

    /**
     * The destination is resolved under the app's files directory, so destFolder is relative to
     * it.
     */
    public static boolean copyData(Context context, String srcFolder, String destFolder) {
        File modelDir = new File(context.getFilesDir(), destFolder);
        SbvLog.d(TAG, "copying assets: " + modelDir.getAbsolutePath());
        return BVFileUtil.copyAssetDirToDir(context, srcFolder, modelDir);
    }

    /**
     * Copies until end of stream in 1024-byte chunks. It does not flush or close either stream;
     * the caller owns both.
     */
    private static void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];

        int length;
        while ((length = in.read(buffer)) != -1) {
            out.write(buffer, 0, length);
        }
    }

    /**
     * path is resolved under the app's files directory before the recursive delete.
     */
    public static boolean delete(Context context, String path) {
        return deleteRecursive(context, new File(context.getFilesDir(), path));
    }

    /**
     * Returns true when the file is already absent. Otherwise the result reflects only the delete
     * of this entry, because the children's results are ignored.
     */
    private static boolean deleteRecursive(Context context, File file) {
        if (file == null || !file.exists()) {
            return true;
        }

        // Children are deleted first because File.delete fails on a directory that still has
        // entries.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    deleteRecursive(context, child);
                }
            }
        }

        boolean deleteStatus = file.delete();
        SbvLog.w(TAG, "deleted[" + deleteStatus + "]:  " + file);
        return deleteStatus;
    }

    /**
     * Returns false when the cache directory is unavailable or does not exist on disk.
     */
    private static boolean validateCachePath(Context context) {
        if (context.getCacheDir() == null) {
            SbvLog.e(TAG, "Cache directory is null.");
            return false;
        }

        if (!context.getCacheDir().exists()) {
            SbvLog.e(TAG, "Cache directory does not exist.");
            return false;
        }

        return true;
    }

    /**
     * Writes the bitmap to a timestamped file in the files directory. A null bitmap is a silent
     * no-op, and write errors propagate as IOException after the stream is closed.
     */
    public static void dumpBitmap(Context context, Bitmap bitmap, boolean isEncoded)
            throws IOException {
        if (bitmap == null) {
            return;
        }
        byte[] imgArray;
        if (isEncoded) {
            imgArray = encode(context, bitmap);
        } else {
            // The raw size is row stride times height. For example, 4000 row bytes and 500 rows
            // give a 2,000,000-byte buffer; the heap buffer's array() then returns all of those
            // pixel bytes.
            int numBytes = bitmap.getRowBytes();
            ByteBuffer buffer = ByteBuffer.allocate(numBytes * bitmap.getHeight());
            bitmap.copyPixelsToBuffer(buffer);
            imgArray = buffer.array();
        }

        // The encoded or raw flag is part of the file name, and the millisecond timestamp
        // separates successive dumps.
        String fileName = (isEncoded ? "encoded" : "raw") + "Dump_" +
                System.currentTimeMillis() + ".jpeg";
        String bitmapPath = context.getFilesDir() + "/" + fileName;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(bitmapPath);
            fos.write(imgArray);
            SbvLog.i(TAG, "dumped file : " + bitmapPath);
            fos.flush();
        } finally {
            if (fos != null) {
                fos.close();
            }
        }
    }

    /**
     * Compresses to JPEG at quality 100 entirely in memory and returns the bytes.
     */
    private static byte[] encode(Context context, Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toByteArray();
    }

    /**
     * Opens the URI read-only and returns null when it is missing or access is denied. The caller
     * must close a non-null descriptor.
     */
    public static ParcelFileDescriptor getFileDescriptor(Context context, Uri uri) {
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            parcelFileDescriptor =
                    context.getContentResolver().openFileDescriptor(uri, FILE_MODE_READ);
        } catch (FileNotFoundException e) {
            SbvLog.e(TAG, "getFileDescriptor(), FileNotFoundException! " + e);
        } catch (SecurityException e) {
            SbvLog.e(TAG, "getFileDescriptor(), SecurityException! " + e);
        }
        return parcelFileDescriptor;
    }

    /**
     * @return list of files( from the path)
     */
    public static String[] getFileNamesFromPaths(String[] filePaths) {
        // The output has the same length as the input. An entry stays null when its path has no
        // file-name component, such as "/".
        String[] fileNames = new String[filePaths.length];
        for (int i = 0; i < filePaths.length; i++) {
            Path path = Paths.get(filePaths[i]);
            Path fileName = path.getFileName();
            if (fileName != null) {
                fileNames[i] = fileName.toString();
            }
        }
        return fileNames;
    }

    /**
     * Reads the config path from the package's manifest meta-data. It returns null when the
     * package, its metadata or the key is missing. An empty value is logged but still returned as
     * is.
     */
    public static String getConfigFilePath(Context context, String pkg) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo ai = null;
        String configFilePath = null;
        try {
            ai = pm.getApplicationInfo(pkg, PackageManager.GET_META_DATA);
            if (null == ai) {
                SbvLog.e(TAG, "getConfigFilePath(), Failed to get the application info for pkg: "
                        + pkg);
                return null;
            }
            BaseBundle metaData = ai.metaData;
            if (null == metaData) {
                SbvLog.w(TAG, "getConfigFilePath(), Failed to get the application metadata info for "
                        + "pkg: " + pkg);
                return null;
            }
            configFilePath = metaData.getString("com.samsung.android.bixbyvision.config");
            if (TextUtils.isEmpty(configFilePath)) {
                SbvLog.w(TAG, "getConfigFilePath(), configFilePath is missing for pkg: " + pkg);
            }

        } catch (PackageManager.NameNotFoundException e) {
            SbvLog.e(TAG, "Package not found with name " + pkg);
        }
        return configFilePath;
    }

    /**
     * Logs a warning and returns false when nothing exists at the given path.
     */
    public static boolean doesModelFilePathExist(String modelFilePath) {
        File modelFile = new File(modelFilePath);
        if (!modelFile.exists()) {
            SbvLog.w(TAG, "model file path not found at: modelFilePath");
            return false;
        }
        return true;
    }

    /**
     * configure must succeed before parseModeInfo is called. The finally block releases the parser
     * on every path, including the early returns, after the return value has been computed.
     * Failures give an empty list, never null.
     */
    public static List<SbvMode> parseHostXML(Context context, String pkg, String configFilePath) {

        SbvConfigParser parser = SbvConfigParserFactory.getParser(SbvConfigParserFactory.CONFIG_TYPE_HOST);
        try {
            if (null == parser) {
                return new ArrayList<>();
            }

            boolean status = parser.configure(context, pkg, configFilePath);
            if (!status)
                return new ArrayList<SbvMode>();

            // The cast relies on the factory returning the host parser type for CONFIG_TYPE_HOST.
            return ((SbvHostConfigParser) parser).parseModeInfo();
        } catch (IOException e) {
            SbvLog.e(TAG, "parseHostXML() ,Error in reading data from XML " + e);
        } catch (PackageManager.NameNotFoundException e) {
            SbvLog.e(TAG, "parseHostXML() ,XML resource not found for package ," +
                    "filepath : " + pkg + " , " + configFilePath);
        } catch (XmlPullParserException e) {
            SbvLog.e(TAG, "parseHostXML() ,Parser unable to parse XML data " + e);
        } finally {
            if (parser != null)
                parser.release();
        }
        return new ArrayList<>();
    }

    /**
     * Same configure, parse and release order as parseHostXML, but every failure, including a
     * missing parser, yields null.
     */
    public static SbvPackageInfo parsePackageXML(Context context, String pkg, String configFilePath) {

        SbvPackageInfo sbvPackageInfo = null;
        SbvConfigParser parser = SbvConfigParserFactory.getParser(SbvConfigParserFactory.CONFIG_TYPE_PACKAGE);
        try {
            if (null == parser) {
                return null;
            }

            boolean status = parser.configure(context, pkg, configFilePath);
            if (!status)
                return null;

            sbvPackageInfo = ((SbvPackageConfigParser) parser).parsePackageInfo();

        } catch (IOException e) {
            SbvLog.e(TAG, "parsePackageXML() ,Error in reading data from XML " + e);
        } catch (PackageManager.NameNotFoundException e) {
            SbvLog.e(TAG, "parsePackageXML() ,XML resource not found for package ," +
                    "filepath : " + pkg + " , " + configFilePath);
        } catch (XmlPullParserException e) {
            SbvLog.e(TAG, "parsePackageXML() ,Parser unable to parse XML data " + e);
        } finally {
            if (parser != null)
                parser.release();
        }
        return sbvPackageInfo;
    }

    /**
     * Fills the caller's sbvVendor list through the client parser and returns the parser's own
     * result. A missing parser, a failed configure or any caught exception gives false; entries
     * added before an exception may remain in the list.
     */
    public static boolean parseClientXML(Context context, String pkg, String configFilePath,
                                         ArrayList<SbvVendor> sbvVendor) {

        SbvConfigParser parser = SbvConfigParserFactory.getParser(SbvConfigParserFactory.CONFIG_TYPE_CLIENT);
        try {
            if (null == parser) {
                return false;
            }
            boolean status = parser.configure(context, pkg, configFilePath);
            if (!status)
                return false;

            return ((SbvClientConfigParser) parser).parseVendorInfo(sbvVendor);

        } catch (IOException e) {
            SbvLog.e(TAG, "parseClientXML() ,Error in reading data from XML " + e);
        } catch (PackageManager.NameNotFoundException e) {
            SbvLog.e(TAG, "parseClientXML() ,XML resource not found for package ," +
                    "filepath : " + pkg + " , " + configFilePath);
        } catch (XmlPullParserException e) {
            SbvLog.e(TAG, "parseClientXML() ,Parser unable to parse XML data " + e);
        } finally {
            if (parser != null)
                parser.release();
        }
        return false;
    }
}
