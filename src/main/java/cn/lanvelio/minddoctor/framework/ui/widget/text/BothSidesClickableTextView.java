/*
 * Shows text whose leading characters form a clickable, colored span and which can end with a
 * clickable, colored trailing label, cutting the last allowed line with an ellipsis so the label
 * still fits. Every setText, setMaxLines and update call with invalidate true goes through
 * refresh. With a line limit, refresh defers the work to a one-shot pre-draw listener that
 * measures the layout and calls ellipsizeLine; without one, it builds the text and spans directly.
 * All paths end in applySpans, which sets the spanned text and installs LinkMovementMethod so the
 * spans receive taps.
 */
package cn.lanvelio.minddoctor.framework.ui.widget.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;

public class BothSidesClickableTextView extends AppCompatTextView {

    /**
     * Called with the current endText when the trailing span is tapped.
     */
    public interface EndTextClickListener {
        void onEndTextClick(String endText);
    }

    /**
     * Called with the first frontEnd characters of the text that was spanned when the front span
     * is tapped.
     */
    public interface FrontTextClickListener {
        void onFrontTextClick(String frontText);
    }

    /**
     * Cleared only while applySpans calls setText, so the overridden setText skips refresh and the
     * spanned text does not trigger another rebuild.
     */
    private volatile boolean refreshEnabled = true;

    private EndTextClickListener endTextClickListener;

    private FrontTextClickListener frontTextClickListener;

    private String endText;

    /**
     * When true and the text already fits within the line limit, the pre-draw listener still
     * appends the trailing label after the last line, with no ellipsis.
     */
    private boolean forceEnd;

    /**
     * -1 means no line limit; refresh then applies spans at once instead of waiting for a layout.
     */
    private int maxLines = -1;

    private int endTextColor;

    /**
     * Count of leading characters made clickable; -1 turns the front span off.
     */
    private int frontTextLength;

    private int frontTextColor;

    private boolean trimText;

    public final String ellipsis = "\u2026";

    public final String separator = " ";

    /**
     * Removes itself before doing any work, so the setText inside applySpans does not run it
     * again; refresh re-adds it when needed. Returning false cancels the current frame so the
     * rebuilt text is drawn instead.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            final ViewTreeObserver obs = getViewTreeObserver();
            if (obs.isAlive()) {
                obs.removeOnPreDrawListener(this);
                if (!TextUtils.isEmpty(endText)) {
                    final Layout layout = getLayout();
                    // Nothing is laid out yet, so there is nothing to measure; the draw goes ahead
                    // unchanged.
                    if (layout == null) {
                        return true;
                    }

                    final int lineCount = layout.getLineCount();

                    if (lineCount > maxLines || layout.getEllipsisCount(lineCount - 1) > 0) {
                        ellipsizeLine(layout, maxLines, true);
                        return false;
                    }

                    // The text fits, but forceEnd asks for the label anyway, so it goes after the
                    // real last line.
                    if (forceEnd && lineCount > 0) {
                        ellipsizeLine(layout, lineCount, false);
                        return false;
                    }
                }

                // No trailing label was applied, but the front span may still need to be colored.
                if (frontTextLength != -1) {
                    applySpans(getText(), false);
                } else {
                    return true;
                }
                return false;
            }

            return true;
        }
    };

    public BothSidesClickableTextView(Context context) {
        this(context, null);
    }

    public BothSidesClickableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BothSidesClickableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Reads android:maxLines straight from the raw attributes; it stays -1 when the attribute
        // is missing or attrs is null.
        maxLines = attrs == null ? -1 : attrs
                .getAttributeIntValue("http://schemas.android.com/apk/res/android",
                        "maxLines", -1);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.BothSidesTextClickableView);
        if (typedArray == null) {
            return;
        }
        // The indexes are positions in the BothSidesTextClickableView styleable array, so
        // reordering its attributes changes which value each read gets.
        forceEnd = typedArray.getBoolean(2, false);
        trimText = typedArray.getBoolean(3, false);
        frontTextLength = typedArray.getInt(5, -1);
        endText = typedArray.getString(1);
        frontTextColor = typedArray.getColor(
                4,
                ContextCompat.getColor(context, R.color.color_04865e));
        endTextColor = typedArray.getColor(
                0,
                ContextCompat.getColor(context, R.color.textview_more_retract));
        typedArray.recycle();
    }

    /**
     * The forceEnd parameter shadows the field. When it is true, the caller guarantees that text
     * ends with endText, because the last endText.length() characters become the end span.
     */
    private void applySpans(final CharSequence text, boolean forceEnd) {
        SpannableString spannableString = new SpannableString(text);

        final int frontEnd;
        if (frontTextLength != -1 && getText() != "") {

            // Clamps the span to the text: a frontTextLength of 10 on a 6-character text spans 0
            // to 6.
            if (frontTextLength < text.length()) {
                frontEnd = frontTextLength;
            } else {
                frontEnd = text.length();
            }

            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (frontTextClickListener != null) {
                        frontTextClickListener.onFrontTextClick(text.toString().substring(0, frontEnd));
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(frontTextColor);
                }
            }, 0, frontEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (!TextUtils.isEmpty(endText) && forceEnd) {
            // The span starts at text.length() - endText.length(), so it covers the label only if
            // text ends with it.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (endTextClickListener != null) {
                        endTextClickListener.onEndTextClick(endText);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(endTextColor);
                }
            }, text.length() - endText.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        // Guards the overridden setText so this setText does not call refresh again.
        refreshEnabled = false;
        setText(spannableString, TextView.BufferType.SPANNABLE);
        refreshEnabled = true;

        // ClickableSpan only receives taps when the view has a link movement method.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Refreshes application of spans, to be called when span settings change after the text has been set.
     */
    private void refresh() {
        if (refreshEnabled) {
            // Truncation needs a measured layout, so the work waits for the pre-draw listener.
            // Removing the listener before adding it keeps at most one registration.
            if (maxLines != -1) {
                final ViewTreeObserver obs = getViewTreeObserver();
                if (obs.isAlive()) {
                    obs.removeOnPreDrawListener(preDrawListener);
                    obs.addOnPreDrawListener(preDrawListener);
                }
            } else if (!TextUtils.isEmpty(endText)) {
                // Without a line limit, the label is appended after a space unless it is already
                // there, so repeated refreshes do not stack it. For example, "Hello" with endText
                // "More" becomes "Hello More", and a later refresh leaves that text unchanged.
                String currentText = getText().toString();
                applySpans(currentText.endsWith(" " + endText) ? currentText : currentText + " " + endText, true);
            } else if (frontTextLength != -1) {
                applySpans(getText(), false);
            }
        }
    }

    /**
     * line is 1-based. Builds the text before that line, plus that line shortened until "… " and
     * endText fit in the view's inner width, and passes the result to applySpans as text that ends
     * with endText.
     */
    private void ellipsizeLine(Layout layout, int line, boolean showEllipsis) {
        final int lineStart = layout.getLineStart(line - 1);
        final int lineEnd = layout.getLineEnd(line - 1);
        CharSequence result;

        String normalText = getText().toString();
        // Normalizes line endings and drops the line's trailing newline, so the suffix stays on
        // the same visual line.
        String truncatedText = normalText.subSequence(lineStart, lineEnd).toString().replace("\r\n", "\n").replace("\r", "\n");
        if (truncatedText.toString().endsWith("\n")) {
            truncatedText = truncatedText.substring(0, truncatedText.length() - 1);
        }

        if (trimText) {
            truncatedText = truncatedText.trim();
        }

        int textLength = truncatedText.length();
        // A line that is empty after the newline is dropped (or after trimming) takes the else
        // branch, which adds no line text at all.
        if (textLength > 0) {
            TextPaint paint = layout.getPaint();

            float totalWidth;
            String ellipsisString = ellipsis + separator + endText;

            Rect rect = new Rect();

            // getTextBounds returns the ink bounds, so the widths are measured from the drawn
            // glyphs.
            paint.getTextBounds(ellipsisString, 0, ellipsisString.length(), rect);

            float ellipsisStringWidth = rect.right - rect.left;

            rect = new Rect();
            paint.getTextBounds(truncatedText, 0, textLength, rect);

            float truncatedTextWidth = rect.right - rect.left;

            totalWidth = truncatedTextWidth + ellipsisStringWidth;
            float[] widths = new float[1];


            int letterSpacing = (int) getLetterSpacing();
            int width = getWidth() - getPaddingLeft() - getPaddingRight() - letterSpacing;
            int deletedCount = 0;

            // Removes characters from the end one at a time, subtracting each character's advance,
            // until line plus suffix fit. For example, with width 300, a 280-wide line and a
            // 40-wide suffix, the total of 320 shrinks by whole characters until it is at most
            // 300. Any removal forces the ellipsis.
            while (totalWidth > width && textLength > 0) {
                paint.getTextWidths(truncatedText, textLength - 1, textLength, widths);
                totalWidth -= widths[0];
                textLength--;
                deletedCount++;
            }
            if (deletedCount > 0) {
                showEllipsis = true;
            }

            rect = new Rect();

            String actualText;
            // A line that already ends in an ellipsis or "..." gets only the separator and label,
            // never a second ellipsis.
            if (truncatedText.endsWith(ellipsis) || truncatedText.endsWith("...")) {
                actualText = truncatedText.substring(0, textLength) + separator + endText;
            } else {
                if (showEllipsis) {
                    actualText = truncatedText.substring(0, textLength) + ellipsisString;
                } else {
                    actualText = truncatedText.substring(0, textLength) + separator + endText;
                }
            }

            // Re-measures the assembled line because the width of the whole string can differ from
            // the sum of the per-character widths. If it is still too wide, one more character
            // goes.
            paint.getTextBounds(actualText, 0, actualText.length(), rect);

            if (width < rect.right - rect.left && textLength > 0) {
                textLength--;
            }

            // Any shortening of the visible line turns on the ellipsis.
            if (textLength < truncatedText.length()) {
                showEllipsis = true;
            }

            if (trimText) {
                truncatedText = truncatedText.substring(0, textLength).trim();
            } else {
                truncatedText = truncatedText.substring(0, textLength);
            }

            // Same choice as above, now applied to the final shortened line and prefixed with all
            // the text before it.
            if (truncatedText.endsWith(ellipsis) || truncatedText.endsWith("...")) {
                result = normalText.substring(0, lineStart) + truncatedText + separator + endText;
            } else {
                if (showEllipsis) {
                    result = normalText.substring(0, lineStart) + truncatedText + ellipsisString;
                } else {
                    result = normalText.substring(0, lineStart) + truncatedText + separator + endText;
                }
            }
        } else {
            // The line has no text of its own, so only the suffix follows the earlier lines.
            if (showEllipsis) {
                result = normalText.substring(0, lineStart) + ellipsis + separator + endText;
            } else {
                if (TextUtils.isEmpty(truncatedText)) {
                    result = normalText.substring(0, lineStart) + endText;
                } else {
                    result = normalText.substring(0, lineStart) + separator + endText;
                }
            }
        }

        applySpans(result, true);
    }

    /**
     * Each update method stores a changed value and calls refresh only when invalidate is true.
     * The set variants pass false, so their values take effect at the next setText or setMaxLines.
     */
    public void updateEndText(String endText, boolean invalidate) {
        if (this.endText != endText) {
            this.endText = endText;
            if (invalidate) {
                refresh();
            }
        }
    }

    public void updateEndTextColor(int endTextColor, boolean invalidate) {
        if (this.endTextColor != endTextColor) {
            this.endTextColor = endTextColor;
            if (invalidate) {
                refresh();
            }
        }
    }

    public void updateForceEnd(boolean forceEnd, boolean invalidate) {
        if (this.forceEnd != forceEnd) {
            this.forceEnd = forceEnd;
            if (invalidate) {
                refresh();
            }
        }
    }

    public void updateFrontTextColor(int frontTextColor, boolean invalidate) {
        if (this.frontTextColor != frontTextColor) {
            this.frontTextColor = frontTextColor;
            if (invalidate) {
                refresh();
            }
        }
    }

    public void updateFrontTextLength(int frontTextLenght, boolean invalidate) {
        if (this.frontTextLength != frontTextLenght) {
            this.frontTextLength = frontTextLenght;
            if (invalidate) {
                refresh();
            }
        }
    }

    public void setEndText(String endText) {
        updateEndText(endText, false);
    }

    public void setEndTextClickListener(EndTextClickListener endTextClickListener) {
        this.endTextClickListener = endTextClickListener;
    }

    public void setEndTextColor(int endTextColor) {
        updateEndTextColor(endTextColor, false);
    }

    public void setForceEnd(boolean forceEnd) {
        updateForceEnd(forceEnd, false);
    }

    public void setFrontTextClickListener(FrontTextClickListener frontTextClickListener) {
        this.frontTextClickListener = frontTextClickListener;
    }

    public void setFrontTextColor(int frontTextColor) {
        updateFrontTextColor(frontTextColor, false);
    }

    public void setFrontTextLenght(int frontTextLenght) {
        updateFrontTextLength(frontTextLenght, false);
    }

    @Override
    public void setMaxLines(int maxlines) {
        // The field is set before refresh so that refresh decides with the new limit.
        this.maxLines = maxlines;
        refresh();
        super.setMaxLines(maxlines);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // super.setText runs first so that refresh reads the new text through getText.
        super.setText(text, type);

        if (trimText && text != null) {
            text = text.subSequence(0, text.toString().trim().length());
        }
        refresh();
    }
}
