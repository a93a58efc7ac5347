/*
 * Turns the http and https URLSpans already in a TextView's spanned text into click handlers that
 * open the link in WebActivity. linkify copies the text, swaps each matching URLSpan in the copy
 * for a ClickableUrlSpan over the same range, and sets the copy back on the view; the inner span
 * uses the helper's context field when clicked.
 */
package cn.lanvelio.minddoctor.framework.util.webview;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import cn.lanvelio.minddoctor.assistant.web.WebActivity;

import java.util.LinkedList;

/**
 * 将text中的http、https链接转换成可点击的链接，点击后在WebActivity中打开
 */

public class LinkifyHelper {

    private Context context;

    public LinkifyHelper(Context context) {
        this.context = context;
    }

    public void linkify(TextView tv) {
        CharSequence text = tv.getText();
        // Text that is not spanned has no URLSpans to convert, so it is left untouched.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable)tv.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);

            if (urls.length == 0) {
                return;
            }

            // The copy keeps the original URLSpans; for each matched link its URLSpan is
            // replaced by a ClickableUrlSpan over the same range.
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);

            // 收集所有http、https链接
            LinkedList<String> existUrls = new LinkedList<String>();
            for (URLSpan span : urls) {
                String url = span.getURL();
                if (url.indexOf("http://") == 0 || url.indexOf("https://") == 0) {
                    existUrls.add(url);
                }
            }
            // 逐一添加可点击的url link
            for (URLSpan span : urls) {
                String url = span.getURL();
                if (url.indexOf("http://") == 0 || url.indexOf("https://") == 0) {
                    ssb.removeSpan(span);
                    // Start and end are read from the original spannable; they still fit the copy
                    // because the builder was made from the same text and its length has not
                    // changed.
                    ssb.setSpan(new ClickableUrlSpan(context, url),
                            sp.getSpanStart(span),
                            sp.getSpanEnd(span),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            tv.setText(ssb);
        }
    }

    class ClickableUrlSpan extends ClickableSpan {

        private final String url;

        public ClickableUrlSpan(Context context, String url) {
            this.url = url;
            // Also overwrites the outer helper's context field, which onClick uses to start the
            // activity.
            LinkifyHelper.this.context = context;
        }

        @Override
        public void onClick(View widget) {
            // The link reaches WebActivity as the "h5_url" extra.
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("h5_url", url);
            context.startActivity(intent);
        }
    }

}
