package com.samsung.android.sdk.bixbyvision.utils.parser;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import com.samsung.android.bixbyvision.framework.core.ErrorReporter;
import com.samsung.android.sdk.bixbyvision.utils.SbvFwUtils;
import com.samsung.android.sdk.bixbyvision.vision.utils.SbvLog;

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
    protected String            mPakageName;
    protected String            mFilePath;

    private XmlPullParser getXMLParser() throws PackageManager.NameNotFoundException, IOException, XmlPullParserException {

        if (SbvFwUtils.isAssetFilePath(mFilePath)) {
            Context packageContext = mContext.getApplicationContext().createPackageContext(mPakageName, Context.CONTEXT_RESTRICTED);
            mParserStream = packageContext.getAssets().open("vision_config.xml");

            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(mParserStream, null);
            return parser;
        } else {
            String[] filePath = SbvFwUtils.parsePath(mFilePath);
            if (filePath != null && filePath.length >= 2 && filePath[0].length() > 5 &&
                    "xml".equals(filePath[1])) {
                String mXmlFileName = filePath[0].substring(0, filePath[0].length()-4);
                Resources resources =
                        mContext.getApplicationContext().getPackageManager().getResourcesForApplication(mPakageName);
                int id = resources.getIdentifier(mXmlFileName, filePath[1], mPakageName);
                if (id != 0) {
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
        mPakageName = packageName;
        mFilePath = filePath;

        mParser = getXMLParser();
        if (mParser == null) {
            SbvLog.e(TAG, "configure(), xml resource is missing for package : "
                    + mPakageName +" , filepath : " + mFilePath);
            return false;
        }
        return true;
    }

    public void release()
    {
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
