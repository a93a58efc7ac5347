// Stand-in for the BJCA e-signature SDK type PreferenceHelper (no registry serves the SDK).
package cn.org.bjca.sdk.core.v3.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the BJCA e-signature SDK type PreferenceHelper: the SDK's key-value store on this device
 * (certificate id, stamp, PIN and sign flags). It writes to the app's SharedPreferences "bjca_sdk";
 * every SDK entry point hands it the current context first, and without one nothing is stored.
 */
public class PreferenceHelper {

    private static Context appContext;

    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    private static SharedPreferences prefs() {
        return appContext == null ? null : appContext.getSharedPreferences("bjca_sdk", Context.MODE_PRIVATE);
    }

    public static String get(String key) {
        SharedPreferences sp = prefs();
        return sp == null ? null : sp.getString(key, null);
    }

    public static boolean getBoolean(String key) {
        SharedPreferences sp = prefs();
        return sp != null && sp.getBoolean(key, false);
    }

    public static void put(String key, Boolean value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putBoolean(key, value != null && value).apply();
        }
    }

    public static void put(String key, String value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putString(key, value).apply();
        }
    }

    public static void remove(String... keys) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            for (String key : keys) {
                editor.remove(key);
            }
            editor.apply();
        }
    }
}
