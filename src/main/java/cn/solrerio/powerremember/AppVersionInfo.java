/*
 * Holds the app's compile-time version strings and feature flags, plus two lookups that read the
 * channel and sub-version names from the manifest meta-data of the running App.
 */
package cn.solrerio.powerremember;

import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.util.ManifestMetaData;

public class AppVersionInfo {
    public static final String CoreVersion = "8660";
    public static final String CoreNAME = "core 8.66";
    public static final String VersionName = "V8.66";
    public static final String VersionCode = "8660";
    /**
     * Built from the constants above at compile time, so it reads "V8.66(core 8.66)".
     */
    public static final String FullName = VersionName + "(" + CoreNAME + ")";
    public static final boolean showMoreAppOfMine = true;
    public static final boolean only4StarUser = false;
    public static final boolean Debuger = false;

    public static enum PointActiveType {
        MEINIUBAO, POINT
    }

    public static final PointActiveType pointActiveType = PointActiveType.POINT;
    /**
     * Returns whatever ManifestMetaData yields for the UMENG_CHANNEL meta-data key of the
     * application from App.getApp().
     */
    public static String getChannelName() {
        return ManifestMetaData.getString(App.getApp(), "UMENG_CHANNEL");
    }

    public static String getSubVersion() {
        return ManifestMetaData.getString(App.getApp(), "SubVersionName");
    }

}
