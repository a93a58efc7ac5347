/*
 * Layout wrapping a text view that displays the startText and endText attributes joined together,
 * with the endText part made a clickable span in highlightColor that notifies a listener. init
 * inflates the layout, builds fullText and applies the span once during construction. setContent
 * replaces the whole text with a plain string, so the span and its click handling no longer apply.
 */
package cn.lanvelio.minddoctor.framework.ui.widget.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lanvelio.minddoctor.R;
import app.util2.StringUtils;

public class EndPartClickableView extends LinearLayout{

    public interface ClickTextListener{
        void onTextClick();
    }

    private TextView contentView;

    private String endText;

    private String startText;

    private String fullText;

    /**
     * Default color, used when the attribute is not set.
     */
    private int highlightColor = 0xFFFFA320;


    private SpannableString spannable;

    private ClickTextListener clickListener;

    private Context context;

    public EndPartClickableView(Context context) {
        this(context, null);
    }

    public EndPartClickableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EndPartClickableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.TextViewEndPartClickable);
        if (typedArray == null) {
            return;
        }
        // Positions in the TextViewEndPartClickable styleable array; reordering its attributes
        // changes which value each read gets.
        startText = typedArray.getString(2);
        endText = typedArray.getString(1);
        highlightColor = typedArray.getColor(0, highlightColor);
        typedArray.recycle();
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_textview_end_part_clickable, this);
        initViews();
        applySpan();
    }

    /**
     * The span covers the last endText.length() characters of fullText, which are exactly endText.
     * An empty endText gives a zero-length span at the end.
     */
    private void applySpan() {
        spannable = new SpannableString(fullText);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (clickListener != null){
                    clickListener.onTextClick();
                }
                contentView.requestLayout();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(highlightColor);
            }
        }, fullText.length() - endText.length(), fullText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        contentView.setText(spannable);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }


    private void initViews() {
        contentView = (TextView) findViewById(R.id.content);
        // Missing attributes become empty strings so the concatenation and the span offsets work.
        if (startText == null) startText = "";
        if (endText == null) endText = "";

        if (!StringUtils.isEmpty(endText)) {
            fullText = startText + endText;
        }else {
            fullText = startText;
        }
    }

    public void setContent(String string){
        contentView.setText(string);
    }

    public void setOnClickTextClickListener(ClickTextListener onClickTextClickListener){
        clickListener = onClickTextClickListener;
    }

}
