/*
 * Draws one calendar day cell itself. The day text is painted centered with its own paint, and
 * when the cell belongs to the shown month a circle marks the selected day (filled, with white
 * text) or today (outline only). The owner sets the date, today and current-month flags through
 * the setters, and selection uses the standard View selected state.
 */
package cn.lanvelio.minddoctor.framework.ui.widget.singncalendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;

public class CalendarTextView extends TextView {
    private Paint  textPaint;
    private Paint  circlePaint;
    private long   date;
    private boolean currentMonth;
    private boolean today;
    private float  strokeWidth     = 0;
    private float  textSize        = 0;
    private float  indicatorWidth  = 0;
    private int    centerX = 0;
    private int    centerY = 0;

    public CalendarTextView(Context context) {
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The center is computed once from the measured size and then cached; while the measured
        // size is still zero it is recomputed on the next draw.
        if (centerX == 0) {
            centerX = getMeasuredWidth() / 2;
        }
        if (centerY == 0) {
            centerY = getMeasuredHeight() / 2;
        }

        if (isCurrentMonth()) {
            if (isSelected()) {
                textPaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
                circlePaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(centerX, centerY, indicatorWidth, circlePaint);
            } else {
                textPaint.setColor(ContextCompat.getColor(getContext(), R.color.black));
                if (isToday()) {
                    circlePaint.setStyle(Paint.Style.STROKE);
                    canvas.drawCircle(centerX, centerY, indicatorWidth, circlePaint);
                }
            }
        } else {
            // Days outside the shown month only get recolored text, with no circle even when they
            // are selected or today.
            textPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_888888));
        }

        // textPaint is centered horizontally, so x is the cell center. The baseline sits half the
        // circle radius below the center, less one pixel, which places the glyphs inside the
        // circle drawn with radius indicatorWidth.
        canvas.drawText(getText().toString(), centerX, centerY + indicatorWidth / 2 - 1, textPaint);
    }

    public CalendarTextView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        // Sizes come from dimension resources in pixels, and strokeWidth is the outline width used
        // for today's circle.
        strokeWidth = getResources().getDimension(R.dimen.calendar_stroke_width);
        textSize = getResources().getDimension(R.dimen.calendar_text_size);
        indicatorWidth = getResources().getDimension(R.dimen.calendar_circle_indicator_width);

        circlePaint = new Paint();
        circlePaint.setColor(ContextCompat.getColor(getContext(), R.color.e47e11));
        circlePaint.setStrokeWidth(strokeWidth);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(ContextCompat.getColor(getContext(), R.color.black));
        textPaint.setTextSize(textSize);
        textPaint.setStrokeWidth(strokeWidth);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
    }

    public boolean isCurrentMonth() {
        return currentMonth;
    }

    public boolean isToday() {
        return today;
    }

    public long getDate() {
        return date;
    }

    public void setCurrentMonth(boolean value) {
        currentMonth = value;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setToday(boolean today) {
        this.today = today;
    }
}
