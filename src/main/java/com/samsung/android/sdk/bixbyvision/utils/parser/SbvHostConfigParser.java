/*
 * Builds the list of SbvMode entries declared in a host config XML by walking pull-parser events
 * once. Start tags collect the host app, each mode's name and default-vendor flag, template ids
 * and input types into local variables. A mode end tag turns the collected values into an SbvMode.
 * Modes missing required attributes are skipped, so the result can be empty but is never null.
 */
package com.samsung.android.sdk.bixbyvision.utils.parser;

import com.samsung.android.sdk.bixbyvision.utils.SbvFwUtils;
import com.samsung.android.sdk.bixbyvision.vision.SbvMode;
import com.samsung.android.sdk.bixbyvision.vision.utils.SbvLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SbvHostConfigParser extends SbvConfigParser {
    private final static String                     TAG = SbvHostConfigParser.class.getSimpleName();

    public List<SbvMode> parseModeInfo() throws IOException, XmlPullParserException {
        int eventType = mParser.getEventType();
        String defaultVendorSupport = null;
        List<SbvMode> modeList = new ArrayList<>();
        String appPackage = null;
        String modeName = null;
        String moduleInputFormat = "";
        String id = "";

        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if(mParser.getName().equalsIgnoreCase("application")) {
                        // appPackage is not reset per mode, so the value from the application tag
                        // applies to every mode that follows it.
                        appPackage = mParser.getAttributeValue(null, "app");
                    } else if (mParser.getName().equalsIgnoreCase("mode")) {
                        modeName = mParser.getAttributeValue(null, "name");
                        defaultVendorSupport = mParser.getAttributeValue(null, "defaultVendorSupport");
                        // Each mode start clears the template ids and inputs collected for the
                        // previous mode.
                        moduleInputFormat = "";
                        id = "";
                    } else if (mParser.getName().equalsIgnoreCase("template")) {
                        // Template ids accumulate colon-terminated, so two templates with ids 1
                        // and 2 give "1:2:".
                        id = id + mParser.getAttributeValue(null, "id");
                        id = id + ":";
                    } else if (mParser.getName().equalsIgnoreCase("moduleProfile")) {
                        // Because the inputs are reset at each moduleProfile start, a mode's input
                        // format reflects only its last moduleProfile.
                        moduleInputFormat = "";
                    } else if (mParser.getName().equalsIgnoreCase("inputParam")) {
                        String param = mParser.getAttributeValue(null, "type");
                        if (param != null) {
                            moduleInputFormat += SbvFwUtils.findInputFormat(param.toUpperCase(Locale.ENGLISH));
                            moduleInputFormat += ":";
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (mParser.getName().equalsIgnoreCase("moduleProfile")) {
                        // An empty input list is only logged; the mode is still built.
                        if (moduleInputFormat.isEmpty()) {
                            SbvLog.e(TAG, "parseModeInfo(), moduleProfile i/p format is incorrect in xml");
                        }
                    } else if (mParser.getName().equalsIgnoreCase("mode")) {
                        if (modeName == null || appPackage == null || defaultVendorSupport == null) {
                            SbvLog.e(TAG, "parseModeInfo(), Host XML format is not correct !");
                            // This break leaves only the switch, so the mode is skipped and the
                            // loop continues with the next event.
                            break;
                        }

                        SbvMode mode = new SbvMode(modeName, mPackageName,
                                SbvFwUtils.findModeId(modeName.toUpperCase(Locale.ENGLISH)),
                                SbvFwUtils.findHostAppId(appPackage, mPackageName),
                                SbvFwUtils.parseString(id),
                                "True".equalsIgnoreCase(defaultVendorSupport));

                        mode.setModuleInputFormat(SbvFwUtils.parseString(moduleInputFormat));
                        modeList.add(mode);
                    }
                    break;
                default:
                    break;
            }
            eventType = mParser.next();
        }
        return modeList;
    }
}
