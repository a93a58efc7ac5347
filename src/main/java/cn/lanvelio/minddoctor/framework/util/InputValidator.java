/*
 * Input checks of two kinds plus a few app-state helpers. The static checks show a toast through
 * ToastUtils2 and return false on bad input. The instance checks, used through the getInstance
 * singleton, throw an Exception carrying a localized message and otherwise return this, so they
 * can be chained. The class also holds a static click debouncer and reads upgrade and message
 * flags from SpUtils.
 */
package cn.lanvelio.minddoctor.framework.util;

import android.widget.Toast;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.assistant.upgrade.UpgradeUtils;
import cn.lanvelio.minddoctor.framework.ui.widget.ToastUtils2;
import app.util2.StringUtils;

import com.alibaba.fastjson.JSON;

import appversion.AppVersionInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 验证数据是否合法
 *
 */
public class InputValidator {

    private static InputValidator instance;
    private static long lastClickTime;

    /**
     * 验证手机号是否合法
     */
    public static boolean checkMobile(String mobielNum) {
        // Empty or null input passes here, unlike in checkMobileStrict; otherwise the number must
        // be 11 characters starting with "1".
        if (StringUtils.isEmpty(mobielNum)) {
            return true;
        } else if (mobielNum.length() != 11) {
            ToastUtils2.show(BaseApplication.getInstance(), R.string.exception_phonenum_length, Toast.LENGTH_SHORT);
            return false;
        } else if (!mobielNum.startsWith("1")) {
            ToastUtils2.show(BaseApplication.getInstance(), R.string.exception_phonenum_format, Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    /**
     * 验证手机号是否合法
     */
    public static boolean checkMobileStrict(String mobielNum) {
        if (StringUtils.isEmpty(mobielNum)) {
            ToastUtils2.show(BaseApplication.getInstance(), R.string.exception_phonenum_empty, Toast.LENGTH_SHORT);
            return false;
        } else if (mobielNum.length() != 11) {
            ToastUtils2.show(BaseApplication.getInstance(), R.string.exception_phonenum_length, Toast.LENGTH_SHORT);
            return false;
        } else if (!mobielNum.matches("^[1][3,4,5,6,7,8,9][0-9]{9}")) {
            ToastUtils2.show(BaseApplication.getInstance(), R.string.exception_phonenum_format, Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    public static boolean checkNameLength(String name) {
        // name must not be null; fewer than 2 characters fails.
        if (name.length() < 2) {
            ToastUtils2.show(BaseApplication.getInstance(), R.string.exception_name_not_less_two_words, Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    public static boolean checkPassword(String password) {
        if (StringUtils.isEmpty(password)) {
            ToastUtils2.show(BaseApplication.getInstance(), R.string.exception_password_empty, Toast.LENGTH_SHORT);
            return false;
        }
        // The length limits are inclusive: 6 to 18 characters pass.
        if (password.length() < 6) {
            ToastUtils2.show(BaseApplication.getInstance(), R.string.exception_password_length_little,Toast.LENGTH_SHORT);
            return false;
        } else if (password.length() > 18) {
            ToastUtils2.show(BaseApplication.getInstance(), R.string.exception_password_length_much,Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    private static boolean matchesRegex(String str, String regex) {
        // Compiles the pattern on every call and requires the whole string to match.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    public InputValidator checkEmail(String email) throws Exception {
        if (!StringUtils.isValidEmail(email)) {
            throw new Exception(StringUtils.getStringById(R.string.check_email_format_error));
        }

        return this;
    }

    public InputValidator checkMethodName(String methodName) throws Exception {
        checkNotEmpty(methodName, StringUtils.getStringById(R.string.check_email_format_error));
        // Accepts "ctt.", then "account" or "deal", then one more dot-separated segment of 1 to 50
        // letters or digits; for example "ctt.account.login" passes and "ctt.deal.a.b" fails.
        if (!matchesRegex(methodName, "^ctt\\.(account|deal)(\\.[a-zA-Z0-9]{1,50})$")) {
            throw new Exception(StringUtils.getStringById(R.string.check_method_format_error) + methodName);
        }
        return this;

    }

    public InputValidator checkMobileNo(String mobileNo) throws Exception {
        if (!StringUtils.isPhoneNumber(mobileNo)) {
            throw new Exception(StringUtils.getStringById(R.string.check_mobile_no_error));
        }

        return this;
    }

    public InputValidator checkObjectNotEmpty(Object object) throws Exception {
        if (object == null) {
            throw new Exception(StringUtils.getStringById(R.string.check_object_null));
        } else if ("String".equals(object.getClass().getSimpleName())) {
            if (String.valueOf(object).isEmpty()) {
                throw new Exception(StringUtils.getStringById(R.string.check_object_format_error));
            }
        }

        return this;
    }

    public InputValidator checkNotEmpty(Object object, String message) throws Exception {
        if (object == null) {
            // The null case prints the stack trace before throwing; the empty-String case throws
            // without printing.
            try {
                throw new Exception(message);
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }
        }
        if ("String".equals(object.getClass().getSimpleName())) {
            if (String.valueOf(object).isEmpty()) {
                throw new Exception(message);
            }
        }

        return this;
    }

    public boolean isNotEmpty(Object object) {
        if (object == null) {
            return false;
        } else if ("String".equals(object.getClass().getSimpleName())) {
            if (String.valueOf(object).isEmpty()) {
                return false;
            }
        }

        return true;
    }

    public InputValidator checkVerifyNo(String verifyNo) throws Exception {
        checkNotEmpty(verifyNo, StringUtils.getStringById(R.string.check_verify_no_null));
        // Exactly four digits: "0371" passes and "123" fails.
        if (!matchesRegex(verifyNo, "^\\d{4}$")) {
            throw new Exception(StringUtils.getStringById(R.string.check_verify_no_format_error));
        }

        return this;
    }

    public static synchronized boolean isRapidClick() {
        long curTime = System.currentTimeMillis();
        // lastClickTime moves only on an accepted click, so the 500 ms window counts from the last
        // accepted one: clicks at 0, 300 and 600 ms give false, true, false.
        long times = curTime - lastClickTime;
        if (times < 500) { //小于500毫秒
            return true;  //为快速点击事件
        } else {
            lastClickTime = curTime;
            return false;  //为正常点击事件
        }
    }

    // is upgrade
    public static boolean needsUpgrade() {
        String upgradeVersion = SpUtils.getInstance().getString("upgrade_version");
        // No stored upgrade info means no upgrade; otherwise the stored JSON is parsed into
        // AppVersionInfo, and its appVersion is compared by UpgradeUtils.isNewerVersion.
        if (StringUtils.isEmpty(upgradeVersion))return false;

        AppVersionInfo appVersionInfo =  JSON.parseObject(upgradeVersion, AppVersionInfo.class);
        return UpgradeUtils.isNewerVersion(appVersionInfo.appVersion);
    }

    public static boolean isGlobalReadMessageEnabled() {
        // Reads the same preference key as isGlobalReadMessageSet, so the two return the same
        // value.
        return SpUtils.getInstance().getBoolean("pre_global_read_message");
    }

    public static boolean isGlobalReadMessageSet() {
        return SpUtils.getInstance().getBoolean("pre_global_read_message");
    }

    public static synchronized InputValidator getInstance() {
        if (instance == null) {
            instance = new InputValidator();
        }
        return instance;
    }

    /**
     * 校验名字长度和格式
     */
    public static boolean checkNameFormat(String name) {
        // Whole-string match of 2 to 30 characters, each a CJK ideograph in U+4E00 to U+9FA5, a
        // Latin letter or a dot; name must not be null.
        return name.matches("^[\\u4E00-\\u9FA5A-Za-z.]{2,30}$");
    }
}
