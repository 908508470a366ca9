/*
 * Reads the application tag of a package's vision config XML into an SbvPackageInfo. The name key
 * is resolved to a string from the package's resources, the schema version is parsed as a float,
 * and the package's installed vision config version is attached. Without a valid application tag
 * the result is null.
 */
package com.samsung.android.sdk.bixbyvision.utils.parser;

import com.samsung.android.sdk.bixbyvision.utils.SbvFwUtils;
import com.samsung.android.sdk.bixbyvision.vision.SbvPackageInfo;
import com.samsung.android.sdk.bixbyvision.vision.utils.SbvLog;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SbvPackageConfigParser extends SbvConfigParser {
    private final static String TAG = SbvPackageConfigParser.class.getSimpleName();

    public SbvPackageInfo parsePackageInfo() throws IOException, XmlPullParserException {
        int eventType = mParser.getEventType();
        SbvPackageInfo packageInfo = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if(mParser.getName().equalsIgnoreCase("application")) {
                        String keyName = mParser.getAttributeValue(null, "nameKey");
                        String schemaVersion = mParser.getAttributeValue(null, "schemaVersion");
                        // The version is looked up before the attributes are checked, so it is
                        // fetched even when the method then returns early.
                        int visionVersion = SbvFwUtils.getVisionConfigVersion(mContext, mPackageName);
                        if (keyName == null || schemaVersion == null) {
                            SbvLog.e(TAG, "parsePackageInfo() , XML format is incorrect , SchemaVersion is missing");
                            // This returns whatever was built so far, which is null unless an
                            // earlier application tag succeeded.
                            return packageInfo;
                        }
                        String name = SbvFwUtils.getResourceStringValue(mContext, mPackageName, keyName);
                        // Float.parseFloat throws NumberFormatException for a non-numeric
                        // schemaVersion. If there are several application tags, the last one
                        // replaces earlier results.
                        packageInfo = new SbvPackageInfo(mPackageName, name, Float.parseFloat(schemaVersion), visionVersion);
                    }
                    break;
                case XmlPullParser.END_TAG:
                default:
                    break;
            }
            eventType = mParser.next();
        }
        return packageInfo;
    }
}
