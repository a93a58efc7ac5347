/*
 * Colors every literal, case-sensitive occurrence of a keyword inside a text and shows the result
 * in a TextView. Each match gets its own foreground span. A null or empty keyword shows the text
 * unstyled.
 */
package app.util2;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HighlightUtils
 * 显示高亮内容的工具类
 */

public class HighlightUtils {

    /**
     * 高亮显示指定字符串内容
     * @param context
     * @param textView
     * @param searchKeyword
     * @param highlightColor
     * @param sourceStr
     */
    public static void highlight(Context context, TextView textView, String searchKeyword,
                                 int highlightColor, String sourceStr) {
        if (context == null || textView == null) {
            return;
        }
        // A null or zero-length keyword skips all span work and shows sourceStr as it is.
        if (StringUtils.isEmpty(searchKeyword)) {
            textView.setText(sourceStr);
            return;
        }
        SpannableString sb = new SpannableString(sourceStr);
        // The keyword is quoted before compiling, so characters such as '.' or '(' match literally.
        Pattern pattern = Pattern.compile(Pattern.quote(searchKeyword));
        Matcher matcher = pattern.matcher(sb);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            // highlightColor is a color resource id resolved through ContextCompat, not an ARGB
            // value. find() resumes after each match, so matches never overlap: "aa" in "aaa"
            // colors only the first two characters.
            sb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, highlightColor)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(sb);
    }
}
