/*
 * Draws one dashed horizontal line across the view's full width at its vertical middle, in a
 * colour read from the DashLineView attributes.
 */
package cn.lanvelio.minddoctor.framework.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import cn.lanvelio.minddoctor.R;

/**
 * 虚线view
 */
public class DashLineView extends View {
    private Paint paint;
    private Path path;
    private int lineColor;

    public DashLineView(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);

        // The stroke is 3 pixels wide, and the pattern draws 15 pixels then skips 5, starting at
        // phase 0.
        PathEffect effects =
                new DashPathEffect(new float[]{15, 5}, 0);
        paint.setPathEffect(effects);
        path = new Path();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DashLineView);
        if (array == null)
            return;
        // 线条颜色属性位于DashLineView样式的第0项
        lineColor = array.getColor(0, Color.parseColor("#4a4a4a"));
        array.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer half of the height: for a 7-pixel-tall view the line sits at y = 3. The path is
        // reset on each draw so earlier segments do not pile up.
        int topHeight = getHeight() / 2;
        path.reset();
        path.moveTo(0, topHeight);
        path.lineTo(getWidth(), topHeight);
        canvas.drawPath(path, paint);
    }
}
