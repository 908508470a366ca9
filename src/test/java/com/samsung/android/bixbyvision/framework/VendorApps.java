/*
 * Test fixtures that stand in for the host's side. install reads a vendor APK's package info,
 * points its source dirs at the file so its resources can be loaded, and registers those
 * resources. It then installs the package and adds components with intent filters, so lookups by
 * action find them. storeServerLists saves white-list and stub-list JSON with resultCode 0 into
 * the preferences, as the server's answers are kept.
 */
package com.samsung.android.bixbyvision.framework;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.samsung.android.bixbyvision.framework.utils.BVPreferenceUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;

/**
 * The host's part: installs the vendor apps packaged from src/test/vendors into Robolectric's
 * package manager, and stores the white list and stub list their server would send.
 */
public final class VendorApps {
    public static final String HOST = "com.example.host";
    public static final String VENDOR = "com.example.vendor";
    public static final String PRIVILEGED = "com.samsung.android.sdk.bixbyvision.vision.ext";
    public static final String REMOTE_MODULE = "com.samsung.android.sdk.bixbyvision.vision.IBVRemoteModuleManager";

    /** Installs target/vendors/NAME.apk with a component for each binding action; returns its package. */
    public static String install(String name, String... actions) throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // The path is relative to the working directory, so the APKs must already be built under
        // target/vendors; if the file is absent, info is null and the next line throws.
        String apk = new File("target/vendors/" + name + ".apk").getAbsolutePath();
        PackageInfo info = pm.getPackageArchiveInfo(apk, PackageManager.GET_META_DATA);
        // getResourcesForApplication loads from the source dir, so both dirs must point at the APK
        // first.
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk;
        ShadowPackageManager.resources.put(info.packageName, pm.getResourcesForApplication(info.applicationInfo));
        shadowOf(pm).installPackage(info);
        for (String action : actions) {
            // The remote-module action gets a service named PACKAGE.ModuleService. Every other
            // action is filtered on one shared PACKAGE.Binding activity, which the IfNotPresent
            // call creates only once.
            if (action.equals(REMOTE_MODULE)) {
                ComponentName service = new ComponentName(info.packageName, info.packageName + ".ModuleService");
                shadowOf(pm).addServiceIfNotPresent(service);
                shadowOf(pm).addIntentFilterForService(service, new IntentFilter(action));
            } else {
                ComponentName activity = new ComponentName(info.packageName, info.packageName + ".Binding");
                shadowOf(pm).addActivityIfNotPresent(activity);
                shadowOf(pm).addIntentFilterForActivity(activity, new IntentFilter(action));
            }
        }
        return info.packageName;
    }

    /** Stores the white list (package -> mode) and one stub vendor, as the server's answers are kept. */
    public static void storeServerLists(String whiteListed, String mode) {
        Context context = RuntimeEnvironment.getApplication();
        // The JSON is built by concatenation with no escaping, so the package and mode must not
        // contain quotes or backslashes.
        BVPreferenceUtils.saveWhitelistInfo(context, "{\"resultCode\":0,\"pkginfo\":[{\"pkgname\":\""
                + whiteListed + "\",\"mode\":\"" + mode + "\"}]}");
        // appName is itself a JSON array held in a string, which is why its quotes are escaped
        // twice.
        BVPreferenceUtils.saveStublistInfo(context, "{\"resultCode\":0,\"stub\":[{\"packageName\":\"com.example.stub\","
                + "\"bindingType\":1,\"appName\":\"[{\\\"other\\\":\\\"Stub vendor\\\"}]\"}]}");
    }
}
