package com.calnelor.platform.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class SystemUtils {

    private static final int LOG_PIECE = 3000;

    /**
     * Returns the application meta-data string for key, or null when there is none.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData == null ? null : appInfo.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Logs the whole message when show is true, in pieces, as logcat cuts long lines.
     */
    public static void showAllLog(String msg, boolean show) {
        if (!show || msg == null) {
            return;
        }
        for (int i = 0; i < msg.length(); i += LOG_PIECE) {
            Log.d("platform", msg.substring(i, Math.min(msg.length(), i + LOG_PIECE)));
        }
    }
}
