/*
 * Compile-time build and service settings: package and version identifiers, release flags, base
 * addresses for web pages and the API, and IDs for third-party SDKs. These are static final
 * primitives and strings, so they are inlined into callers at compile time. Changing a value means
 * recompiling every class that uses it.
 */
package cn.lanvelio.minddoctor;

public final class AppConstants {

    /**
     * As a constant false, code guarded by if (DEBUG) is left out by the compiler.
     */
    public static final boolean DEBUG = false;

    public static final String PACKAGE_NAME = "cn.lanvelio.minddoctor";

    public static final String BUILD_TYPE = "release";

    public static final String FLAVOR = "main";

    public static final int VERSION_CODE = 12368;

    public static final String VERSION_NAME = "1.5.4";

    /**
     * Ends in a query parameter, so callers append its value directly. DISCUSS_URL and ASK_URL
     * likewise end ready for a query string to be appended.
     */
    public static final String RULE_URL_PREFIX = "http://wx.healthsite.example/page/ctsc/rule.html?ts=";

    public static final String API_BASE_URL = "https://api.appsite.example";

    public static final String APP_KEY = "YOUR_APP_KEY";

    public static final String WEB_VERSION = "5.3.4";

    public static final String DISCUSS_URL = "http://wx.healthsite.example/page/clinic/discuss_detail.html?";

    public static final String ASK_URL = "http://wx.healthsite.example/page/ask/detail.html?";

    public static final String TENCENT_APP_ID = "YOUR_TENCENT_APP_ID";

    public static final String EMPTY_VALUE = "";

    public static final String CHANNEL_ID = "12459";

    public static final int IM_SDK_APP_ID = 0;

    public static final String FILE_TYPE = "file";

    public static final String COS_APP_ID = "YOUR_TENCENT_APP_ID";

    public static final String PIC_TYPE = "pic";

    public static final String DOCTOR_WEB_URL = "https://m.appsite.example/doctor";

    public static final int MAX_ATTEMPTS = 3;

    public static final String BUILD_ID = "2020122416581434";

    public static final int MIN_LEVEL = 2;
}
