/*
 * Draws a horizontal range selector with two draggable thumb bitmaps over a track, optional tick
 * marks and text labels, and turns thumb pixel positions into values between smallValue and
 * bigValue. The three-argument constructor reads styled attributes, then initThumbs scales the
 * thumb bitmaps to the requested size. measureWidth later fixes the pixel track from leftBound to
 * rightBound, which onDraw and onTouchEvent both use. onTouchEvent moves leftX or rightX and
 * converts them through positionToValue into smallRange and bigRange. It reports them to
 * OnRangeListener on each change and to OnActionUpListener when the finger lifts, and requests a
 * redraw.
 */
package cn.lanvelio.minddoctor.framework.ui.widget.screen;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import cn.lanvelio.minddoctor.R;

import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;

import org.litepal.LitePalApplication;

/**
 *
 * Describe：双滑动SeekBar
 *
 */
public class DoubleSlideSeekBar extends View {
    /**
     * smallValue and bigValue are the fixed ends of the scale; smallRange and bigRange hold the
     * current selection, recomputed from the thumb positions.
     */
    private int bigValue = 0;     //最大值
    private int smallValue = 0;   //最小值
    private String unit = "元";
    private int baseY;
    private int bottomOffset = 0;   //drawLine距离
    private float bigRange;//右边选择的值
    private float smallRange;  //左边选择的值
    private int scaleCount = 20; //分成几份
    /**
     * Pixel x of each thumb's center; touch handling keeps leftX within leftBound..rightX and
     * rightX within leftX..rightBound, so the thumbs never cross.
     */
    private int leftX;//左边Thumb的x坐标
    private int rightX;//右边Thumb的x坐标

    /**
     * Track ends in pixels, inset by half a thumb width from the padding so that a thumb centred
     * on either end starts at the padding edge.
     */
    private int leftBound;  //拖动左边界的X值
    private int rightBound;  //拖动右边界的X值

    private Paint linePaint;//画线的笔
    private Paint rangeTextPaint;//最小值最大值的画笔
    private Paint thumbPaint;//画图的笔
    private Paint scalePaint;//刻度的画笔
    private Paint valuePaint;//文字的笔

    private int measuredWidth;//控件的宽度
    private Bitmap leftThumbBitmap;//左边的图片
    private Bitmap rightThumbBitmap;//右边的图片

    private boolean leftDragging;
    private boolean rightDragging;

    private int lineWidth;//线的宽度
    private int lineColorLeft = Color.BLUE;//线的颜色
    private int lineColorRight = Color.BLUE;//线的颜色

    private int thumbWidth;//图片的宽度
    private int thumbHeight;
    private int thumbWidthPx;//图片的宽度
    private int thumbHeightPx;

    /**
     * Pixel length of the selectable track; 400 is used only until measureWidth computes the real
     * length, and positionToValue divides by it.
     */
    private int rangeLength = 400;//可选择的范围长度

    private boolean showScale;//是否显示刻度尺
    private String valueSeparator = " ";//刻度值分隔符
    private int scaleLineColor = Color.BLUE;//刻度线颜色
    private int scaleTextColor = Color.BLUE;//刻度文字颜色

    private int scaleTextSize = 20;//刻度文字的大小
    private int rangeTextColor;//显示的文字颜色
    private int rangeTextSize;//显示的文字大小

    /**
     * Stays 0 until the first onDraw sets it to 12dp, so a measure pass that runs before any
     * drawing leaves it out of the height.
     */
    private int textOffset = 0;
    private int scaleTextGap = 20;
    private int paddingLeft = DeviceUtils.dp2px(16);
    private int paddingRight = DeviceUtils.dp2px(16);
    /**
     * Extra height reserved for text rows, added to by initThumbs and read by measureHeight.
     */
    private int accumulatedOffset = 0;

    private OnActionUpListener onActionUpListener;//当手指抬起时回调
    private OnRangeListener onRangeListener;//返回值
    /**
     * Called once per ACTION_UP with the current selection truncated to int.
     */
    public interface OnActionUpListener {
        void onActionUp(int smallValue, int bigValue);
    }

    /**
     * 设置OnActionUp的回调
     * @param onActionUpListener
     */
    public void setOnActionUpListener(OnActionUpListener onActionUpListener) {
        this.onActionUpListener = onActionUpListener;
    }
    /**
     * Called on each thumb move and on reset, with the values as floats.
     */
    public interface OnRangeListener {
        /**
         * @param smallValue 左边选择的值
         * @param bigValue 右边选择的值
         */
        void onRangeChanged(float smallValue, float bigValue);
    }

    /**
     * 设置OnRange的回调
     * @param onRangeListener
     */
    public void setOnRangeListener(OnRangeListener onRangeListener) {
        this.onRangeListener = onRangeListener;
    }

    public DoubleSlideSeekBar(Context context) {
        this(context, null);
    }

    public DoubleSlideSeekBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measureWidth has side effects beyond the size: it also sets rangeLength, both bounds and
        // the thumb positions.
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    public float getBigRange() {
        return bigRange;
    }

    public int getBigValue() {
        return bigValue;
    }

    public float getSmallRange() {
        return smallRange;
    }

    public int getSmallValue() {
        return smallValue;
    }

    /**
     * 测量高度
     * @param measureSpec
     * @return
     */
    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // Content height is bottomOffset + accumulatedOffset + two thumb heights + two textOffsets
        // + 10. An EXACTLY spec is raised to at least that, and any other mode is capped at it.
        // For example, with content 200, AT_MOST 600 gives 200 and EXACTLY 150 gives 200.
        if (specMode == MeasureSpec.EXACTLY) {
            specSize = Math.max(specSize, bottomOffset + accumulatedOffset + (thumbHeight << 1) + (textOffset <<1)+10);
        } else {
            specSize = Math.min(specSize, bottomOffset + accumulatedOffset + (thumbHeight << 1) + (textOffset <<1)+10);
        }

        return specSize;
    }

    /**
     * 测量宽度
     * @param measureSpec
     * @return
     */
    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        // Same rule as for height, with the content width being both paddings plus two thumb
        // widths.
        if (specMode == MeasureSpec.EXACTLY) {
            specSize = Math.max(specSize, paddingLeft + paddingRight + (thumbWidth << 1));
        } else {
            specSize = Math.min(specSize, paddingLeft + paddingRight + (thumbWidth << 1));
        }
        // -thumbWidth等于先把图片预留出来
        rangeLength = specSize - paddingLeft - paddingRight - thumbWidth;
        // Example: width 1080, paddings 48 each and a 60-pixel thumb give rangeLength = 1080 - 96
        // - 60 = 924, leftBound = 48 + 30 = 78 and rightBound = 48 + 924 + 30 = 1002. The track
        // therefore spans exactly rangeLength pixels.
        rightBound = paddingLeft + rangeLength + (thumbWidth / 2);
        measuredWidth = specSize;
        leftBound = paddingLeft + (thumbWidth / 2);
        // Every measure pass puts both thumbs back at leftBound without recomputing smallRange or
        // bigRange.
        rightX = leftX = leftBound;
        return specSize;
    }

    /**
     * 格式化传进来的图片
     * 获取到真正展示的腿部图片的宽度和高度
     */
    private void initThumbs() {
        // Falls back to the launcher icon when no thumb drawable came from attributes. Both thumbs
        // are then cut and scaled using the left bitmap's width and height, and the final size is
        // read back from the scaled left bitmap.
        if (leftThumbBitmap == null) {
            leftThumbBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        }
        if (rightThumbBitmap == null) {
            rightThumbBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        }
        thumbHeight = leftThumbBitmap.getHeight();
        thumbWidth = leftThumbBitmap.getWidth();

        //对图片进行缩
        int newWidth = thumbWidthPx;
        int newHeight = thumbHeightPx;

        // Example: a 96 by 96 source with thumbWidthPx and thumbHeightPx of 48 gives factors of
        // 0.5, so thumbWidth and thumbHeight become 48 after rescaling.
        float scaleWidth = ((float) newWidth) / thumbWidth;
        float scaleHeight = ((float) newHeight) / thumbHeight;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        leftThumbBitmap = Bitmap.createBitmap(leftThumbBitmap, 0, 0, thumbWidth, thumbHeight, matrix, true);
        rightThumbBitmap = Bitmap.createBitmap(rightThumbBitmap, 0, 0, thumbWidth, thumbHeight, matrix, true);
        //重新获取高和宽
        thumbHeight = leftThumbBitmap.getHeight();
        thumbWidth = leftThumbBitmap.getWidth();
        rightX = leftX = leftBound;
        smallRange = smallValue;
        bigRange = bigValue;
        // Reserves one text row: with the scale shown it takes the larger of the range text size
        // and the tick text plus its gap, for example max(40, 20 + 20) = 40.
        if (showScale)
            accumulatedOffset += Math.max(rangeTextSize, scaleTextSize + scaleTextGap);
        else
            accumulatedOffset += rangeTextSize;
    }

    /**
     * 不断进行值的逆推
     */
    private void notifyRangeChanged() {
        // Derives both selected values from the current thumb pixels, so it must run after leftX
        // or rightX changes and before the listener or onDraw reads them.
        smallRange = positionToValue(leftX);
        bigRange = positionToValue(rightX);
        if (onRangeListener != null) {
            onRangeListener.onRangeChanged(smallRange, bigRange);
        }
    }

    /**
     * 绘制刻度尺
     * @param canvas
     */
    protected void drawScale(Canvas canvas) {
        if (scalePaint == null) {
            scalePaint = new Paint();
        }
        scalePaint.setStrokeWidth(1);
        scalePaint.setTextSize(scaleTextSize);
        scalePaint.setTextAlign(Align.CENTER);
        scalePaint.setAntiAlias(true);
        // Ticks step by (bigValue - smallValue) / scaleCount in integer division; with a 0..1000
        // scale and 20 parts the step is 50, giving 21 ticks at 0, 50, ..., 1000.
        for (int i = smallValue; i <= bigValue; i = i + (bigValue - smallValue) / scaleCount) {
            // Maps a tick value to pixels with integer arithmetic, the inverse of positionToValue:
            // value 500 on a 924-pixel track starting at 78 lands at 78 + 462 = 540.
            float x = leftBound + rangeLength * (i - smallValue) / (bigValue - smallValue);
            // Each tick is a vertical line scaleTextGap tall rising from the track, with its label
            // drawn at the line's top.
            int y = baseY - scaleTextGap;
            scalePaint.setColor(scaleLineColor);
            canvas.drawLine(x, baseY, x, y, scalePaint);
            scalePaint.setColor(scaleTextColor);
            canvas.drawText(String.valueOf(i) + valueSeparator, x, y, scalePaint);
        }
    }

    public void reset() {
        // Puts both thumbs at leftBound and restores the selection to the full scale, notifying
        // the listener with the scale ends themselves.
        rightX = leftX = leftBound;
        smallRange = smallValue;
        bigRange = bigValue;
        if (onRangeListener != null) {
            // 重置后回调函数
            onRangeListener.onRangeChanged(smallValue, bigValue);
        }
        postInvalidate();
    }

    /**
     * 绘制RangeBar
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //这是绘制线的那个y坐标
        baseY = getHeight() - bottomOffset - thumbHeight;
        //文字drawText的那个y坐标
        textOffset = DeviceUtils.dp2px(12);
        if (showScale)
            drawScale(canvas);

        if (linePaint == null) {
            linePaint = new Paint();
        }
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(lineWidth);
        // The segment between the thumbs uses lineColorLeft, and the two outer segments use
        // lineColorRight.
        linePaint.setColor(lineColorLeft);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawLine(leftX, baseY, rightX, baseY, linePaint);

        linePaint.setColor(lineColorRight);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawLine(leftBound, baseY, leftX, baseY, linePaint);

        canvas.drawLine(rightX, baseY, rightBound, baseY, linePaint);

        if (thumbPaint == null) {
            thumbPaint = new Paint();
        }
        //画图片之前要减去图片宽度的一般为中心点，与触摸的位置相融合
        canvas.drawBitmap(leftThumbBitmap, leftX - thumbWidth / 2, baseY, thumbPaint);
        // The left thumb hangs below the track with its top at baseY, and the right thumb sits
        // above it with its bottom at baseY; touch handling therefore tests a separate vertical
        // band for each.
        canvas.drawBitmap(rightThumbBitmap, rightX - thumbWidth / 2, baseY - thumbHeight, thumbPaint);

        if (valuePaint == null) {
              valuePaint = new Paint();
        }
        //绘制右上方的文字
        valuePaint.setColor(rangeTextColor);
        valuePaint.setTextSize(rangeTextSize);
        valuePaint.setAntiAlias(true);
        valuePaint.setTextAlign(Align.RIGHT);
        // The selected range is drawn right-aligned 16dp in from the measured right edge, at
        // baseline textOffset near the top, with both values truncated to int.
        int offset =measuredWidth - DeviceUtils.dp2px(16);
        canvas.drawText(String.format("%s-%s元", (int)smallRange, (int)bigRange), offset, textOffset, valuePaint);

        //最大值最小值的画笔
        if (rangeTextPaint == null) {
            rangeTextPaint = new Paint();
        }
        rangeTextPaint.setColor(Color.BLUE);
        rangeTextPaint.setColor(LitePalApplication.getContext().getResources().getColor(R.color.color_939393));
        rangeTextPaint.setTextSize(rangeTextSize);
        rangeTextPaint.setAntiAlias(true);
        rangeTextPaint.setTextAlign(Align.LEFT);
        // The scale's ends are labelled at the track bounds, left- and right-aligned, one text row
        // above the top of the right thumb.
        canvas.drawText(String.format("%s", smallValue), leftBound, baseY - thumbHeight - textOffset + 10, rangeTextPaint);
        rangeTextPaint.setTextAlign(Align.RIGHT);
        canvas.drawText(String.format("%s", bigValue), rightBound, baseY - thumbHeight - textOffset + 10, rangeTextPaint);
    }

    /**
     * 触摸事件处理
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        float x = event.getX();
        float y = event.getY();
        // A press on a thumb starts dragging it. A tap on the track left of the left thumb moves
        // the left thumb there, and a tap right of the right thumb moves the right one. Moves drag
        // only the grabbed thumb, and a lift ends the drag and reports the final values.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // 判断y坐标是否在thumb的y坐标范围内，thumbWidth等于Height，保证点击时是圆心
                final boolean inLeftYRange = y - baseY > 0 && y - baseY < thumbHeight;
                final boolean inRightYRange = baseY - y > 0 && baseY - y < thumbHeight;
                final boolean inYRange = Math.abs(y - baseY) < thumbHeight;

                // 判断x坐标是否在thumb的x坐标范围内，
                // 向左边滑，所以距离是 x - thumbWidth / 2 （先判断左边）
                // 向右边滑，所以距离是 x + thumbWidth / 2（先判断右边）
                final boolean inLeftXRange = Math.abs(x - leftX) < thumbWidth / 2;
                final boolean inRightXRange = Math.abs(x - rightX) < thumbWidth / 2;

                // The left thumb is tested first, so where the thumbs overlap the left one is
                // grabbed. A tap between the two thumbs matches no branch and changes nothing.
                if (inLeftYRange && inLeftXRange) {
                    // 点击到左边缘，leftdragging = true
                    leftDragging = true;
                } else if (inRightYRange && inRightXRange) {
                    // 点击到右边缘，rightdragging = true
                    rightDragging = true;
                } else{
                    // 判断x值，在拖动的时候不带动另一个
                    if(x >= leftBound && x <= leftX - thumbWidth / 2 && inYRange){
                        // 点击到左边，左边跟着动
                        leftX = (int)x;
                        notifyRangeChanged();
                        postInvalidate();
                    }else if(x <= rightBound && x >= rightX + thumbWidth / 2 && inYRange){
                        //点击到右边，右边跟着动
                        rightX = (int)x;
                        notifyRangeChanged();
                        postInvalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:

                // 滑动左边
                if (leftDragging) {
                    // Positions outside the window from half a thumb left of leftBound up to
                    // rightX are ignored. Inside it, a point left of leftBound snaps to leftBound;
                    // for example, with leftBound 78 and a 60-pixel thumb, x = 60 is accepted and
                    // stored as 78.
                    if(x <= rightX && x >= leftBound - thumbWidth / 2){
                        leftX = (int)x;

                        if (leftX < leftBound) {
                            leftX = leftBound;
                        }

                        // 在值改变时回调
                        notifyRangeChanged();
                        postInvalidate();
                    }
                }else if(rightDragging){
                    // Mirror of the left case: x is accepted from leftX up to half a thumb past
                    // rightBound, then clamped to rightBound.
                    if(x >= leftX && x <= rightBound + thumbWidth / 2){
                        rightX = (int) x;
                        if (rightX > rightBound) {
                            rightX = rightBound;
                        }
                        notifyRangeChanged();
                        postInvalidate();
                    }

                }
                break;
            case MotionEvent.ACTION_UP:
                //松开
                leftDragging = false;
                rightDragging = false;
                if (onActionUpListener != null) {
                    onActionUpListener.onActionUp((int) smallRange, (int) bigRange);
                }
                break;
        }
        // Returning true for every action, including an ACTION_DOWN that hit nothing, keeps the
        // rest of the gesture coming to this view.
        return true;
    }
    public void setBigValue(int bigValue) {
        // Setting a scale end also resets that end of the selection, but it neither moves a thumb
        // nor requests a redraw.
        this.bigValue = bigValue;
        bigRange = bigValue;
    }

    public void setSmallValue(int smallValue) {
        this.smallValue = smallValue;
        smallRange = smallValue;
    }

    public void setSmallRange(float smallRange) {
        // Sets the stored selection only; the next thumb move recomputes it from leftX and rightX.
        this.smallRange = smallRange;
    }

    public void setBigRange(float bigRange) {
        this.bigRange = bigRange;
    }

    /**
     * 根据自定义属性的个数进行解析
     * 对所有属性进行初始化
     */
    public DoubleSlideSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Provisional bounds from the default 400-pixel range, used until measureWidth replaces
        // them.
        leftBound = paddingLeft;
        rightBound = paddingLeft + rangeLength;
        TypedArray  array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DoubleSlideSeekBar, defStyleAttr, 0);
        // Attributes are dispatched on their raw index within the DoubleSlideSeekBar styleable
        // array. Only attributes that have a value appear in this loop, so unset fields keep their
        // declared defaults.
        int count = array.getIndexCount();
        for (int i = 0; i < count; i++) {
            int index = array.getIndex(i);
            switch (index) {

                case 0:
                    bigValue = array.getInteger(index, 0);
                    break;
                case 15:
                    smallValue = array.getInteger(index, 0);
                    break;
                case 4:
                    leftThumbBitmap = BitmapFactory.decodeResource(getResources(), array.getResourceId(index, 0));
                    break;
                case 3:
                    rightThumbBitmap = BitmapFactory.decodeResource(getResources(), array.getResourceId(index, 0));
                    break;
                case 7:
                    lineColorLeft = array.getColor(index, Color.BLACK);
                    break;
                case 9:
                    lineColorRight = array.getColor(index, Color.YELLOW);
                    break;
                case 2:
                    showScale = array.getBoolean(index, false);
                    break;
                case 10:
                    scaleLineColor = array.getColor(index, Color.BLUE);
                    break;
                case 11:
                    scaleTextGap = (int) array.getDimension(index, dpToPx(getContext(), 10));
                    break;
                case 12:
                    scaleTextColor = array.getColor(index, Color.BLUE);
                    break;
                case 5:
                    thumbHeightPx = (int) array.getDimension(index, dpToPx(getContext(), 20));
                    break;
                case 6:
                    thumbWidthPx = (int) array.getDimension(index, dpToPx(getContext(), 20));
                    break;
                case 1:
                    scaleCount = array.getInt(index, 10);
                    break;
                case 14:
                    valueSeparator = array.getString(index);
                    break;
                case 18:
                    unit = array.getString(index);
                    break;
                case 13:
                    scaleTextSize = array.getDimensionPixelSize(index, (int) TypedValue
                            .applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
                    break;
                case 8:
                    lineWidth = (int) array.getDimension(index, dpToPx(getContext(), 10));
                    break;
                case 16:
                    rangeTextColor = array.getColor(index, Color.BLUE);
                    break;
                case 17:
                    rangeTextSize = array.getDimensionPixelSize(index, (int) TypedValue
                            .applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
                    break;
            }
        }
        array.recycle();
        // Runs after the loop because it scales the bitmaps to the thumbWidthPx and thumbHeightPx
        // read from attributes.
        initThumbs();
    }


    private float positionToValue(float xPosition) {
        // Linear map from pixels to value: with leftBound 78, rangeLength 924 and a 0..1000 scale,
        // x = 540 gives 462 × 1000 / 924 = 500.
        return (xPosition - leftBound) * (bigValue - smallValue) / rangeLength + smallValue;
    }

    public int dpToPx(Context context, float dpValue) {
        // Rounds to the nearest pixel: 15dp at density 1.5 gives 22.5 + 0.5, which becomes 23.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
