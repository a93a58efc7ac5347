// Stand-in for the RongCloud IM UI kit's message text helper (io.rong.imkit.utils.TextViewUtils): the text with its
// web links made clickable, done at once, so the callback for a later result is not needed.
package io.rong.imkit.utils;

import android.text.SpannableStringBuilder;
import android.text.util.Linkify;

public class TextViewUtils {
    public static SpannableStringBuilder getSpannable(String content, RegularCallBack callBack) {
        SpannableStringBuilder builder = new SpannableStringBuilder(content == null ? "" : content);
        Linkify.addLinks(builder, Linkify.WEB_URLS);
        return builder;
    }

    public interface RegularCallBack {
        void finish(SpannableStringBuilder textSpannable);
    }
}
