/*
 * Persists string values in the app-private SharedPreferences file named fingerprint. save writes
 * synchronously with commit and reports whether the write succeeded.
 */
package cn.lanvelio.minddoctor.assistant.finger;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Save data into SharedPreferences
 */

public class FingerprintStorage {

    final String dataKey = "data";
    final String ivKey = "IV";
    private SharedPreferences preferences;

    FingerprintStorage(Context context) {
        preferences = context.getSharedPreferences("fingerprint", Context.MODE_PRIVATE);
    }

    boolean save(String data, String IVdata) {
        SharedPreferences.Editor editor = preferences.edit();
        // The first argument serves as the preference key and the second as the stored value.
        editor.putString(data, IVdata);
        return (editor.commit());
    }

    String load(String data) {
        // Returns an empty string when nothing is stored under the key.
        return (preferences.getString(data, ""));
    }

}
