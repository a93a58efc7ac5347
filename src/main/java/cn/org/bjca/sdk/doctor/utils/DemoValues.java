/*
 * Stores signature settings in one private SharedPreferences file. The singleton's instance
 * methods read and write through the preferences set by init, so init must run before getEnvType
 * or set. The static clientId and doctorId methods open the same file from any Context each time
 * and do not need init.
 */
package cn.org.bjca.sdk.doctor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.org.bjca.sdk.core.values.EnvType;

/**
 * 签名相关的本地设置：厂商 clientId、医生 id 与签名服务器环境，存于 SharedPreferences。
 */
public class DemoValues {

    private static final String PREFS_NAME = "bjca_demo_values";
    private static final String KEY_CLIENT_ID = "clientId";
    private static final String KEY_DOCTOR_ID = "doctorId";
    private static final String KEY_ENV_TYPE = "envType";
    /** 签名服务为本应用分配的厂商 clientId，未另行设置时使用 */
    private static final String DEFAULT_CLIENT_ID = "minddoctor";

    private static final DemoValues INSTANCE = new DemoValues();

    private SharedPreferences preferences;

    private DemoValues() {
    }

    public static DemoValues getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Must be called before getEnvType or set, because those read this field, which is null
        // until then.
        preferences = prefs(context);
    }

    /**
     * 未设置时为正式环境
     */
    public EnvType getEnvType() {
        String value = preferences.getString(KEY_ENV_TYPE, null);
        // The stored text must be an EnvType constant name, since valueOf throws for any other
        // non-empty value.
        return TextUtils.isEmpty(value) ? EnvType.PUBLIC : EnvType.valueOf(value);
    }

    /**
     * Writes any key in the shared file; use KEY_ENV_TYPE with an EnvType name so that getEnvType
     * can read it back.
     */
    public void set(String key, String value) {
        // apply writes asynchronously, but the in-memory value is visible to later reads at once.
        preferences.edit().putString(key, value).apply();
    }

    public static String getClientId(Context context) {
        return prefs(context).getString(KEY_CLIENT_ID, DEFAULT_CLIENT_ID);
    }

    public static void setClientId(Context context, String clientId) {
        prefs(context).edit().putString(KEY_CLIENT_ID, clientId).apply();
    }

    public static String getDoctorId(Context context) {
        // Returns an empty string when no doctor id has been saved.
        return prefs(context).getString(KEY_DOCTOR_ID, "");
    }

    public static void setDoctorId(Context context, String doctorId) {
        prefs(context).edit().putString(KEY_DOCTOR_ID, doctorId).apply();
    }

    private static SharedPreferences prefs(Context context) {
        // Uses the application context so the same file is opened whichever Context is passed.
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
