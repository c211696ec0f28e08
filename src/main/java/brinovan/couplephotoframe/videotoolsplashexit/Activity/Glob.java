package brinovan.couplephotoframe.videotoolsplashexit.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Values shared by the screens, and the int and boolean preferences of the rate prompt.
 */
public class Glob {

    /** The folder under external storage that the editor saves into. */
    public static String Edit_Folder_name = "CouplePhotoFrame";
    /** Path of the last saved picture. */
    public static String _url;
    public static Uri testUri;
    public static String app_name = "Couple Photo Frame";
    /** This app's own store page. */
    public static String app_link = "https://play.google.com/store/apps/details?id=brinovan.couplephotoframe";
    /** Whether the rate prompt may show. */
    public static boolean dialog = true;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("Glob", Context.MODE_PRIVATE);
    }

    /** Answers 1 where nothing is stored, so the first visit counts as 1. */
    public static int getPref(Context context, String key) {
        return prefs(context).getInt(key, 1);
    }

    public static void setPref(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolPref(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void setBoolPref(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
