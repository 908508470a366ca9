/*
 * Reads a client's vision config XML and turns each vendorProfile into an SbvVendor that holds its
 * modules, UI, country and greeting settings. parseVendorInfo walks the pull-parser events. Each
 * start tag hands its attributes to parseVendorInfoInternal, which stores them in fields. Each end
 * tag goes to updateVendorInfo: a moduleProfile end builds an SbvModule and appends it to the
 * current module list, and a vendorProfile end validates the stored fields and builds the vendor.
 * State passes between tags only through these fields, so the order of tags in the XML matters.
 * configure must have succeeded first so that mParser is set.
 */
package com.samsung.android.sdk.bixbyvision.utils.parser;

import com.samsung.android.sdk.bixbyvision.utils.SbvFwUtils;
import com.samsung.android.sdk.bixbyvision.utils.constants.SbvConstants;
import com.samsung.android.sdk.bixbyvision.vision.SbvGreetingInfo;
import com.samsung.android.sdk.bixbyvision.vision.SbvModule;
import com.samsung.android.sdk.bixbyvision.vision.SbvStubVendor;
import com.samsung.android.sdk.bixbyvision.vision.SbvVendor;
import com.samsung.android.sdk.bixbyvision.vision.utils.SbvLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SbvClientConfigParser extends SbvConfigParser {
    private final static String TAG = SbvClientConfigParser.class.getSimpleName();
    /**
     * Reset to false at the start of each parseVendorInfo call and set to true by a vendorProfile
     * start tag. uiProfile attributes are read only while it is true, so a uiProfile that comes
     * before any vendorProfile is ignored.
     */
    private boolean         mIsClient;
    private int             mEventType;

    private String                  mUiResPath;
    private String                  mUiTemplateId;
    private SbvModule               mModuleConfigInfo;
    /**
     * Each moduleProfile end tag appends here. A vendorProfile start tag replaces the list with a
     * new one, so the next vendor's modules never go into the list already handed to the previous
     * vendor.
     */
    private ArrayList<SbvModule>    mModuleConfigInfos       = new ArrayList<SbvModule>();
    private SbvVendor               mVendorInfo;
    private String                  mVendorTargetModeType;
    private String                  mVendorTargetBindingType;
    /**
     * Stays null until the first localizationProfile starts. It then holds colon-terminated codes;
     * for example, two countrySupported tags give "KR:US:".
     */
    private StringBuilder           mCountriesSupported;

    private String                  mVendorNameKey;
    // attributes of parsed parameters
    private String                  mParam;
    private String                  mCountryCode;
    private String                  mClassName;
    private String                  mRemoteActivity;
    private String                  mLinkActivity;
    private String                  mSettingsActivity;
    private String                  mVendorTargetApp;
    private String                  mVendorTargetClient;
    /**
     * These start empty so that += in the inputParam and outputParam cases builds "X:" rather than
     * a string beginning with "null".
     */
    private String                  mInputFormat             = "";
    private String                  mOutputFormat            = "";
    private String                  mSchemaVersion;
    private String                  mDescriptionHeaderKey;
    private String                  mDescriptionContentKey;
    private String                  mGreetingImageKey;
    private String                  mCategoryKey;

    private SbvGreetingInfo         mGreetingInfo;
    private String                  mTncUrl;
    private String                  mUiInputType;

    private void parseClientGreetingProfile() {
        mCategoryKey = mParser.getAttributeValue(null, "categoryKey");
        mDescriptionHeaderKey = mParser.getAttributeValue(null, "descriptionHeaderKey");
        mDescriptionContentKey = mParser.getAttributeValue(null, "descriptionContentKey");
        mGreetingImageKey = mParser.getAttributeValue(null, "greetingImageKey");
    }

    private void parseClientModuleProfile() {
        mClassName = mParser.getAttributeValue(null, "remoteModuleImpl");
        // Clearing the formats at each moduleProfile start means a module collects only the params
        // that appear between its own start and end tags.
        mInputFormat = "";
        mOutputFormat = "";
    }

    private void parseClientUiProfile(){
        mUiResPath = mParser.getAttributeValue(null, "simpleIconResPath");
        mUiTemplateId = mParser.getAttributeValue(null, "uiTemplateId");
        mRemoteActivity = mParser.getAttributeValue(null, "remoteActivityImpl");
        mLinkActivity = mParser.getAttributeValue(null, "linkActivityImpl");
        mTncUrl = mParser.getAttributeValue(null, "tncUrl");
        mSettingsActivity = mParser.getAttributeValue(null, "settingsActivityImpl");
        mUiInputType = mParser.getAttributeValue(null, "uiInputType");

        // A missing icon path is only logged here; the vendorProfile end check is what rejects the
        // vendor.
        if (mUiResPath == null) {
            SbvLog.e(TAG, "parseVendorInfo(), simpleIconResPath is missing");
        }
    }

    private void parseClientVendorInfo() {
        mModuleConfigInfos = new ArrayList<SbvModule>();
        mIsClient = true;
        // mSchemaVersion comes from the application start tag, so that tag must come before
        // vendorProfile. For any other schema version, or none, the mode type becomes "NA", which
        // is non-null and so passes the null test at the vendor end.
        if ("1.0".equals(mSchemaVersion)) {
            mVendorTargetModeType = mParser.getAttributeValue(null, "targetModeType");
        } else {
            mVendorTargetModeType = "NA";
        }
        mVendorTargetApp = mParser.getAttributeValue(null, "targetApp");
        mVendorNameKey = mParser.getAttributeValue(null, "nameKey");
        mVendorTargetBindingType = mParser.getAttributeValue(null, "targetBindingType");
        mVendorTargetClient = mParser.getAttributeValue(null, "targetClient");
        mInputFormat = "";
        mOutputFormat = "";
        // Clearing these stops values from the previous vendor leaking into this one.
        mClassName = "";
    }

    private void parseVendorInfoInternal() {
        // Tag names are matched case-sensitively here, while updateVendorInfo matches end tags
        // with equalsIgnoreCase.
        switch (mParser.getName()) {
            case "moduleProfile":
                parseClientModuleProfile();
                break;
            case "countrySupported":
                mCountryCode = mParser.getAttributeValue(null, "countryCode");
                // A countrySupported tag that comes before any localizationProfile is dropped with
                // a warning.
                if (mCountriesSupported != null) {
                    mCountriesSupported.append(mCountryCode).append(":");
                } else {
                    SbvLog.w(TAG, "parseVendorInfo(), countries supported list is null");
                }
                break;
            case "uiProfile":
                if (mIsClient) {
                    parseClientUiProfile();
                }
                break;
            case "localizationProfile":
                // start a new country list for each localization profile
                mCountriesSupported = new StringBuilder();
                break;
            case "outputParam":
                mParam = mParser.getAttributeValue(null, "type");
                if (mParam != null) {
                    // Each output type is upper-cased, mapped through findOutputFormat and
                    // followed by ":". A tag with no type attribute adds nothing.
                    mOutputFormat += SbvFwUtils.findOutputFormat(mParam.toUpperCase(Locale.ENGLISH));
                    mOutputFormat += ":";
                }
                break;
            case "vendorProfile":
                parseClientVendorInfo();
                break;
            case "inputParam":
                mParam = mParser.getAttributeValue(null, "type");
                if (mParam != null) {
                    mInputFormat += SbvFwUtils.findInputFormat(mParam.toUpperCase(Locale.ENGLISH));
                    mInputFormat += ":";
                }
                break;
            case "greetingProfile":
                parseClientGreetingProfile();
                break;
            case "application":
                mSchemaVersion = mParser.getAttributeValue(null, "schemaVersion");
                break;
            default:
                break;
        }
    }

    /**
     * Handles end tags. Only moduleProfile and vendorProfile do any work; every other end tag
     * returns true and leaves the fields unchanged. A false return makes parseVendorInfo stop the
     * whole parse.
     */
    private boolean updateVendorInfo(ArrayList<SbvVendor> vendorInfoList) {

        if (mParser.getName().equalsIgnoreCase("moduleProfile")) {
            // If the module's collected mode, class and formats fail this check, the entire parse
            // is aborted.
            if (!SbvFwUtils.validateModuleProfile(mVendorTargetModeType, mClassName,
                    mInputFormat, mOutputFormat, mVendorTargetBindingType)) {
                SbvLog.e(TAG, "parseVendorInfo(), moduleProfile data format is incorrect in "
                        + "xml");
                return false;
            }
            // end of moduleProfile tag, so create the module for it
            mModuleConfigInfo = new SbvModule(mClassName, mPackageName,
                    SbvFwUtils.findModeId(mVendorTargetModeType.toUpperCase(Locale.ENGLISH)),
                    SbvFwUtils.parseString(mInputFormat), SbvFwUtils.parseString(mOutputFormat));
            mModuleConfigInfos.add(mModuleConfigInfo);
        } else if (mParser.getName().equalsIgnoreCase("vendorProfile")) {
            // The vendor is accepted only when it has a binding type, a mode type or a LINK
            // binding, a package name, a name key starting with "@string/", a target app and an
            // icon path.
            if ((mVendorTargetBindingType != null) && ((mVendorTargetModeType != null ||
                    SbvConstants.BINDING_TYPE_LINK == SbvFwUtils.findBindingType(
                            mVendorTargetBindingType.toUpperCase(Locale.ENGLISH)))) &&
                    mPackageName != null && validVendorNameKey() && (mVendorTargetApp != null)
                    && mUiResPath != null) {

                try {
                    // substring(8) strips the 8-character "@string/" prefix that
                    // validVendorNameKey checked, so "@string/app_name" becomes "app_name".
                    mVendorInfo = new SbvVendor(mContext, mVendorNameKey.substring(8), mPackageName);
                } catch (InstantiationException e) {
                    SbvLog.e(TAG, "" + e);
                    return false;
                }
                mVendorInfo.setBindingType(SbvFwUtils.findBindingType(
                        mVendorTargetBindingType.toUpperCase(Locale.ENGLISH)));

                if (mVendorInfo.getBindingType() != SbvConstants.BINDING_TYPE_LINK) {
                    // Any binding other than LINK needs a mode id.
                    if (mVendorTargetModeType == null) {
                        SbvLog.e(TAG, "parseVendorInfo(),mVendorTargetModeType is null");
                        return false;
                    }
                    mVendorInfo.setModeId(SbvFwUtils
                            .findModeId(mVendorTargetModeType.toUpperCase(Locale.ENGLISH)));
                }
                // no target client in xml, fall back to the default one
                if (mVendorTargetClient == null) {
                    mVendorInfo.setTargetClient(SbvStubVendor.TARGET_SESSION_BOTH);
                } else if (validateVendorTargetClient()) {
                    mVendorInfo.setTargetClientString(mVendorTargetClient);
                } else {
                    SbvLog.e(TAG, "vendor target client in xml is not valid: "
                            + mVendorTargetClient);
                    return false;
                }
                mVendorInfo.setResultSize(SbvConstants.VENDOR_DEFAULT_RESULT_SIZE);
                mVendorInfo.setModuleProfiles(mModuleConfigInfos);
                mVendorInfo.setHostAppId(SbvFwUtils.findHostAppId(
                        mVendorTargetApp.toUpperCase(Locale.ENGLISH), mPackageName));
                mVendorInfo.setIsDefault(false);

                mVendorInfo.setLogoPathKey(mUiResPath);
                mVendorInfo.setTncUrl(mTncUrl);
                if (mUiTemplateId != null) {
                    // Integer.parseInt throws NumberFormatException for a non-numeric id. That
                    // exception propagates out of parseVendorInfo instead of producing a false
                    // return.
                    mVendorInfo.setUiTemplateId(Integer.parseInt(mUiTemplateId));
                }
                // A missing uiInputType is passed on as null, and findUiInputType also receives
                // the binding type.
                mVendorInfo.setUiInputType(SbvFwUtils.findUiInputType(mUiInputType != null ?
                        mUiInputType.toUpperCase(Locale.ENGLISH) : mUiInputType,
                        mVendorInfo.getBindingType()));
                if (mCountriesSupported != null) {
                    // The colon-joined string, for example "KR:US:", is split by
                    // parseStringToStrings. The cast requires that method to return an ArrayList
                    // at runtime.
                    String countriesSupported = mCountriesSupported.toString();
                    mVendorInfo.setSupportedCountryCodes(
                            (ArrayList<String>) SbvFwUtils.parseStringToStrings(countriesSupported));
                }
                // With a null list the vendor is still built and checked but is not collected.
                if (vendorInfoList != null) {
                    vendorInfoList.add(mVendorInfo);
                }
                mVendorInfo.setRemoteActivity(mRemoteActivity);
                // A PARTIAL binding without a remote activity produces only a warning; the vendor
                // is kept.
                if (mVendorInfo.getBindingType() == SbvConstants.BINDING_TYPE_PARTIAL
                        && mRemoteActivity == null) {
                    SbvLog.w(TAG, "parseVendorInfo(),vendor data format is incorrect in xml"
                            + ", remote activity implementation not found");
                }

                // A LINK binding requires a link activity plus all four greeting keys with the
                // right resource prefixes; if any one is missing, the parse fails.
                if (mVendorInfo.getBindingType() == SbvConstants.BINDING_TYPE_LINK) {
                    if (mLinkActivity == null) {
                        SbvLog.e(TAG, "parseVendorInfo(): vendor data format is incorrect in " +
                                "xml, link activity implementation not found");
                        return false;
                    } else if (mCategoryKey == null || mDescriptionHeaderKey == null ||
                            mDescriptionContentKey == null || mGreetingImageKey == null) {
                        SbvLog.e(TAG, "parseVendorInfo(): vendor data format is incorrect in " +
                                "xml, link activity implementation not found");
                        return false;
                    } else if (!(mCategoryKey.startsWith("@string/")
                            && mDescriptionHeaderKey.startsWith("@string/")
                            && mDescriptionContentKey.startsWith("@string/")
                            && mGreetingImageKey.startsWith("@drawable/"))) {
                        SbvLog.e(TAG, "parseVendorInfo(): vendor data format is incorrect in " +
                                "xml, resource prefixes incorrect!");
                        return false;
                    } else {
                        mVendorInfo.setLinkActivity(mLinkActivity);
                        // substring(8) removes "@string/" and substring(10) removes the
                        // 10-character "@drawable/", so "@drawable/logo" becomes "logo".
                        mGreetingInfo = new SbvGreetingInfo(mVendorInfo.getId(),
                                mCategoryKey.substring(8), mDescriptionHeaderKey.substring(8),
                                mDescriptionContentKey.substring(8), mGreetingImageKey.substring(10));

                        // fetchValues resolves the keys against the vendor's package; if it fails,
                        // the whole parse stops.
                        if (!mGreetingInfo.fetchValues(mContext, mVendorInfo.getPackage())) {
                            return false;
                        }

                        mVendorInfo.setGreetingInfo(mGreetingInfo);
                    }
                }

                mVendorInfo.setSettingsActivity(mSettingsActivity);
                // Clearing these stops a later vendor in the same document from inheriting this
                // vendor's greeting and link values.
                mDescriptionHeaderKey = null;
                mDescriptionContentKey = null;
                mCategoryKey = null;
                mLinkActivity = null;
            } else {
                SbvLog.e(TAG, "parseVendorInfo(), vendor data format is incorrect in xml");
                return false;
            }
        }
        return true;
    }

    private boolean validVendorNameKey() {
        if (mVendorNameKey == null) {
            return false;
        } else
            return mVendorNameKey.startsWith("@string/");
    }

    private boolean validateVendorTargetClient() {
        // The match is case-sensitive, and the method relies on the caller having already ruled
        // out a null target client.
        return (mVendorTargetClient.equals("CAMERA")
                || mVendorTargetClient.equals("IMAGE")
                || mVendorTargetClient.equals("BOTH"));
    }

    /**
     * Walks from the parser's current event to END_DOCUMENT. It returns true only if every end-tag
     * check passes; the first failure returns false, and any later vendors in the document are not
     * read.
     */
    public boolean parseVendorInfo(ArrayList<SbvVendor> vendorInfoList)
            throws IOException, XmlPullParserException {
        mEventType = mParser.getEventType();
        mIsClient = false;
        while (mEventType != XmlPullParser.END_DOCUMENT) {
            switch (mEventType) {
                case XmlPullParser.START_TAG:
                    parseVendorInfoInternal();
                    break;

                case XmlPullParser.END_TAG:
                    // a tag ended: create and populate module or vendor info from the collected values
                    if (!updateVendorInfo(vendorInfoList)) {
                        return false;
                    }
                    break;
                default:
                    break;
            }
            // IOException and XmlPullParserException from advancing the parser propagate to the
            // caller.
            mEventType = mParser.next();
        }
        return true;
    }
}
