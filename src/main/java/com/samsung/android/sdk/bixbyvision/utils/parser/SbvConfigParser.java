/*
 * Locates another package's vision config XML, either in its assets or as an xml resource, and
 * exposes it as mParser for subclasses to walk. configure sets the context, package and path and
 * builds the parser. release then closes whatever source was opened. Subclass parse methods depend
 * on configure having returned true.
 */
package com.samsung.android.sdk.bixbyvision.utils.parser;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import com.samsung.android.bixbyvision.framework.core.ErrorReporter;
import com.samsung.android.sdk.bixbyvision.utils.SbvFwUtils;
import com.samsung.android.sdk.bixbyvision.utils.constants.SbvConstants;
import com.samsung.android.sdk.bixbyvision.vision.utils.SbvLog;
import com.samsung.android.sdk.bixbyvision.vision.utils.SbvVisionCommonLibConstants;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public abstract class SbvConfigParser {
    private static final String            TAG = SbvConfigParser.class.getSimpleName();

    protected InputStream       mParserStream;
    protected XmlPullParser     mParser;
    protected Context           mContext;
    protected String            mPackageName;
    protected String            mFilePath;

    private XmlPullParser getXMLParser() throws PackageManager.NameNotFoundException, IOException, XmlPullParserException {

        if (SbvFwUtils.isAssetFilePath(mFilePath)) {
            // The context belongs to the package that owns the config. NameNotFoundException
            // propagates if that package is not installed.
            Context packageContext = mContext.getApplicationContext().createPackageContext(mPackageName, Context.CONTEXT_RESTRICTED);
            // The asset route always opens "vision_config.xml", whatever else mFilePath contains.
            // The stream is kept in a field so that release can close it.
            mParserStream = packageContext.getAssets().open("vision_config.xml");

            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            // A null encoding lets the pull parser detect the encoding from the stream itself.
            parser.setInput(mParserStream, null);
            return parser;
        } else {
            String[] filePath = SbvFwUtils.parsePath(mFilePath);
            // The resource route needs a parsed path with enough components, a file component
            // longer than XML_VALID_RESOURCE_LENGTH, and a type component that is exactly "xml".
            if (filePath != null && filePath.length >= SbvConstants.XML_PATH_COMPONENTS
                    && filePath[SbvConstants.XML_FILE_INDEX].length() > SbvConstants.XML_VALID_RESOURCE_LENGTH
                    && "xml".equals(filePath[SbvConstants.XML_ATTRIBUTE_INDEX])) {
                // Removes XML_VALID_ATTRIBUTE_LENGTH trailing characters from the file component
                // to get the resource name to look up.
                String xmlFileName = filePath[SbvConstants.XML_FILE_INDEX].substring(0,
                        filePath[SbvConstants.XML_FILE_INDEX].length() - SbvConstants.XML_VALID_ATTRIBUTE_LENGTH);
                Resources resources =
                        mContext.getApplicationContext().getPackageManager().getResourcesForApplication(mPackageName);
                int id = resources.getIdentifier(xmlFileName, filePath[SbvConstants.XML_ATTRIBUTE_INDEX], mPackageName);
                // If the identifier lookup finds nothing, the method falls through to a null
                // return, which configure reports as a missing resource.
                if (id != SbvVisionCommonLibConstants.INVALID_RESOURCE_ID) {
                    return resources.getXml(id);
                }
            }
        }
        return null;
    }

    /**
     *  Configure the parser
     */
    public boolean configure(Context context, String packageName, String filePath)
        throws PackageManager.NameNotFoundException, IOException, XmlPullParserException {
        mContext = context;
        mPackageName = packageName;
        mFilePath = filePath;

        // configure returns false when no parser could be built; exceptions from the package and
        // resource lookups propagate to the caller.
        mParser = getXMLParser();
        if (mParser == null) {
            SbvLog.e(TAG, "configure(), xml resource is missing for package : "
                    + mPackageName +" , filepath : " + mFilePath);
            return false;
        }
        return true;
    }

    public void release()
    {
        // If the asset route was used, its stream is closed; otherwise the resource parser is
        // closed. Call this once, after parsing is finished.
        try {
            if (mParserStream != null) {
                mParserStream.close();
            } else if (mParser instanceof XmlResourceParser) {
                ((XmlResourceParser) mParser).close();
            }
        } catch (IOException e) {
            ErrorReporter.logIoError("IOException : ",e, TAG);
        }
    }
}
