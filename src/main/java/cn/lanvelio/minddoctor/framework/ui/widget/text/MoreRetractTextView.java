/*
 * Layout wrapping a text view that, after its first layout, cuts text longer than maxLines to a
 * collapsed form ending in "… " and a more label, and prepares an expanded form ending in a
 * retract label. Tapping the span in either form swaps to the other and switches the text view
 * between maxLines and unlimited lines. A one-shot pre-draw listener registered in init does this
 * once; both SpannableStrings are built there and reach each other through fields.
 */
package cn.lanvelio.minddoctor.framework.ui.widget.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;

public class MoreRetractTextView extends LinearLayout {

    private TextView contentView;

    private int maxLines;

    private String expandedText;

    private String collapsedText;

    private SpannableString collapsedSpan;

    private SpannableString expandedSpan;

    ViewTreeObserver observer;

    public MoreRetractTextView(Context context) {
        this(context, null);
    }

    public MoreRetractTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoreRetractTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.TextViewMoreRetract);
        if (typedArray == null) {
            return;
        }
        // 5 lines when the attribute is not set.
        maxLines = typedArray.getInt(0, 5);
        typedArray.recycle();
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_textview_more_retract, this);
        findViews();
        addPreDrawListener();
    }

    private void addPreDrawListener() {
        observer = contentView.getViewTreeObserver();
        observer.addOnPreDrawListener(preDrawListener);
    }

    public final String ellipsis = "\u2026";

    public final String space = " ";

    /**
     * Runs before the first draw, when the text view's line count is already known.
     */
    public ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (contentView.getLineCount() > maxLines) {
                // 获取到textview的行数

                Layout mLayout = contentView.getLayout();
                String full = mLayout.getText().toString();

                //获取最后一行的起始和结束位置
                int lineStart = mLayout.getLineStart(maxLines - 1);
                int lineEnd = mLayout.getLineEnd(maxLines - 1) ;

                //根据情况，对收起文本做出处理
                if (lineEnd - lineStart >= 15){
                    collapsedText = full.substring(0, lineEnd-5)+ellipsis+space+getContext().getString(R.string.more_spread);
                }else {
                    int temp = lineEnd;
                    if (full.substring(0, temp).endsWith("\n")) {
                        collapsedText = full.substring(0, temp-1) + ellipsis+space+getContext().getString(R.string.more_spread);
                    } else {
                        collapsedText = full.substring(0, temp) + ellipsis+space+getContext().getString(R.string.more_spread);
                    }
                }

                //处理展开文本结尾的<收起>和收起文本的<展开>
                expandedText = full + space + getContext().getString(R.string.retract);

                System.out.println("result" + "");

                //处理span
                collapsedSpan = new SpannableString(collapsedText);
                collapsedSpan.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Expanding lifts the line limit so the whole text with its retract label
                        // is shown.
                        contentView.setMaxLines(Integer.MAX_VALUE);
                        contentView.setText(expandedSpan);
                        //重新绘制布局
                        contentView.requestLayout();
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(ContextCompat.getColor(getContext(), R.color.textview_more_retract));
                    }
                }, collapsedText.length()- 2, collapsedText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Text that already fits never reaches this point, so it is shown without any
                // label.
                contentView.setText(collapsedSpan);
                contentView.setMovementMethod(LinkMovementMethod.getInstance());

                expandedSpan = new SpannableString(expandedText);
                expandedSpan.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Collapsing restores the configured limit along with the shortened text.
                        contentView.setMaxLines(maxLines);
                        contentView.setText(collapsedSpan);
                        //重新绘制布局
                        contentView.requestLayout();
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(ContextCompat.getColor(getContext(), R.color.textview_more_retract));
                    }
                }, expandedText.length() - 2, expandedText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            //监听只执行一次，及时移除
            observer = contentView.getViewTreeObserver();
            // Removed after the first run so later setText calls do not rebuild the spans.
            observer.removeOnPreDrawListener(this);

            return true;
        }
    };

    private void findViews() {
        contentView = (TextView) findViewById(R.id.content);
    }

    /**
     * Sets plain text only; the labels appear only for text that is set before the listener's
     * first run.
     */
    public void setContent(String string){
        contentView.setText(string);
    }
}
