/*
 * Rejects an edit to a numeric field when the text it would produce parses to more than maxValue.
 */
package cn.lanvelio.minddoctor.framework.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 数值输入框的上限：输入后的数值超过 maxValue 时不接受这次输入（返回空串），其余照常
 */
public class MaxValueInputFilter implements InputFilter {

    /**
     * Starts at Double.MAX_VALUE, so there is in effect no limit until setMaxValue is called.
     */
    private double maxValue = Double.MAX_VALUE;

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Builds the would-be text: with dest "12", "5" typed at the end and a limit of 100, the
        // result "125" exceeds 100 and the keystroke is dropped.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        try {
            if (Double.parseDouble(result) > maxValue) {
                return "";
            }
        } catch (NumberFormatException e) {
            // 不是完整数字（如空串或单个小数点），交给提交时的校验
        }
        // Returning null tells the framework to accept the edit unchanged.
        return null;
    }
}
