/*
 * Input filter that accepts an edit only if the resulting text parses as a number whose integer
 * part is at most 9999 when positiveOnly is set, or 999 otherwise, with no more than maxDigits
 * decimal places. It builds the text that would result by splicing the inserted characters into
 * dest, and rejects the edit by returning "".
 */
package cn.lanvelio.minddoctor.framework.ui.widget.text;

import android.text.InputFilter;
import android.text.Spanned;

public class DecimalInputFilter implements InputFilter {

    private boolean positiveOnly = false;

    private int maxDigits;

    public DecimalInputFilter(boolean isJPY, int digit) {
        this.positiveOnly = isJPY;
        this.maxDigits = digit;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                               int dend) {

        // Deletions (empty source), whitespace-only input and a lone "." typed by itself are
        // always accepted.
        if("".equals(source.toString().trim()) || ".".equals(source.toString())){
            return null;
        }

        //原始字符串
        String sourceText = dest.toString();

        //要写入的字符串
        String content = new StringBuffer(sourceText).replace(dstart, dend, source.subSequence(start, end).toString()).toString();

        // Exactly two parts means there are digits after a point. "12." splits into just "12",
        // because split drops trailing empty strings, and is checked as a whole number below.
        String[] split = content.split("\\.");

        if (split.length == 2) {
            //小数点
            //整数位

            boolean integerSatisfy = false;

            double v = 0;

            try {
                // An empty integer part, as in ".5", fails to parse and the edit is rejected.
                v = Double.parseDouble(split[0]);
            } catch (Exception e) {
                return "";
            }

            if(positiveOnly){
                // The small tolerance compares doubles: "10000.1" has integer part 10000, which is
                // more than 9999, so it is rejected.
                integerSatisfy = !(v - 9999 > 0.000001);
            } else {
                integerSatisfy = !(v - 999 > 0.000001);
            }

            //小数位

            boolean decimalSatisfy = false;

            try {
                char[] chars = split[1].toCharArray();
                // With maxDigits 2, "3.14" passes and "3.145" is rejected.
                decimalSatisfy = chars.length <= maxDigits;
            } catch (Exception e) {
            }

            if (!integerSatisfy || !decimalSatisfy) {
                return "";
            } else {
                return source;
            }
        } else {
            double v = 0;

            try {
                // Text with more than one point, such as "1.2.3", or with non-numeric characters
                // fails to parse and falls through to the rejection.
                v = Double.parseDouble(content);
                if(positiveOnly){
                    return v > 9999 ? "" : source;
                } else {
                    return v > 999 ? "" : source;
                }
            } catch (Exception e) {
            }
            return "";
        }
    }
}
