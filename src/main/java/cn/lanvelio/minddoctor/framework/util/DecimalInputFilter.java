/*
 * An InputFilter that accepts only digits and a dot and keeps at most DECIMAL_DIGITS places after
 * the dot; returning "" rejects the typed text, and returning it unchanged accepts it.
 */
package cn.lanvelio.minddoctor.framework.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DecimalInputFilter implements InputFilter {
    // 小数的位数
    public static final int DECIMAL_DIGITS = 2;
    private static final String DOT = ".";

    private Pattern numberPattern = Pattern.compile("([0-9]|\\.)*");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceText = source.toString();
        String destText = dest.toString();
        //验证删除等按键
        if (TextUtils.isEmpty(sourceText)) {
            // 首位，转为"0."
            if (dstart == 0 && destText.indexOf(DOT) == 1) return "0";
            return "";
        }
        Matcher matcher = numberPattern.matcher(source);
        // 已经输入小数点的情况
        if (destText.contains(DOT)) {
            if (!matcher.matches()) {
                return "";
            } else {
                if (DOT.equals(source)) { // 只能输入一个小数点
                    return "";
                }
            }
            // 验证小数位精度是否正确
            int index = destText.indexOf(DOT);
            // Counts the dot plus the digits after it. For "3.14" the dot is at 1 and length is 3,
            // so any insert after the dot is refused; "3.1" gives 2 and still takes one more
            // digit.
            int length = destText.trim().length() - index;
            //控制小数位精度
            if (length > DECIMAL_DIGITS && dstart > index) {
                return "";
            }

        } else {
            // 没有输入小数点的情况下，只能输入小数点和数字
            if (!matcher.matches()) {
                return "";
            } else {
                // 第一个位置如果是小数点，转为"0."
                if (DOT.equals(source) && dstart == 0) {
                    return "0.";
                }
                // 第一个位置如果是0，不能输入字符
                if ("0".equals(source) && dstart == 0) {
                    return "";
                }
            }
        }
        return sourceText;
    }
}
