/*
 * Draws a prize wheel of count equal sectors. Each sector gets a white fill, a thin grey divider,
 * a bitmap icon and a label on its arc, all rotated by angle. rotateTo animates angle with a
 * ValueAnimator and reports the start and end of a spin through SpinListener. setData must run
 * before drawing or spinning, since it sets count, the sector angles and the paints. While count
 * is 0, nothing is drawn. angle is shared state: onDraw advances it and every animation frame
 * overwrites it.
 */
package cn.lanvelio.minddoctor.framework.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.core.view.ViewCompat;

import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;

import java.util.List;

/**
 * 轮盘
 * 注意：宽度根据屏幕宽度自适应
 */

public class WheelView extends View {
    /**
     * Stays 0 until setData, so onDraw draws no sectors before then.
     */
    private int count = 0;// 奖品数量(默认)
    private Paint sectorPaint = new Paint();// 扇形画笔
    private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);// 填充画笔
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);// 文本画笔
    /**
     * Indexed by item position in onDraw; both lists need at least count entries.
     */
    private List<String> texts;
    private List<Bitmap> bitmaps;
    /**
     * Rotation in degrees; getCurrentIndex and every animation frame normalise it to the range 0
     * to 360.
     */
    private float angle = 0;// 旋转的角度
    private float offset = 0;// 偏移的角度
    private int radius = 0;// 半径
    private float sweepAngle;// 每个扇形所占圆的角度 即：360/count
    /**
     * Truncated to an int. For example, count 7 gives a sweep of about 51.43 and a half sector of
     * 25.
     */
    private int halfSector;
    /**
     * Each full turn adds 600ms to a spin's duration.
     */
    private static final long ANIMATION_UNIT_MS = 600;// 动画过程中旋转一圈所用时间
    private SpinListener spinListener;
    private ValueAnimator animator;
    public static final int COUNT_THRESHOLD = 4;// 界限值 即内容数**超过**该值时起始偏移两个扇形
    private Context context;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * 设置数据源及监听器,布局
     */
    public void setData(int count, List<String> texts, List<Bitmap> bitmaps, SpinListener spinListener) {
        this.count = count;
        this.texts = texts;
        this.bitmaps = bitmaps;
        this.spinListener = spinListener;
        // Every new data set starts drawing at 270 degrees.
        this.angle = 270;
        // 构建转盘扇形
        float k = count > COUNT_THRESHOLD ? 2 : 1;// 偏移的扇形个数
        // For example, count 6 gives k 2, so the offset is 2 × 60 - 90 = 30; count 4 gives 1 × 90
        // - 90 = 0.
        offset = k * (360f / this.count) - 90;
        sweepAngle = 360f / this.count;
        halfSector = (int) (sweepAngle / 2);
        sectorPaint.setColor(Color.rgb(204,204,204));
        sectorPaint.setAntiAlias(true);
        sectorPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setColor(Color.rgb(255,255,255));
        textPaint.setColor(Color.rgb(51, 51, 51));
        // Sets the label size to 15dp, converted to pixels for this device.
        textPaint.setTextSize(DeviceUtils.dp2px(context, 15f));
        setClickable(true);
    }

    /**
     * 获取当前显示的奖品序号
     */
    private int getCurrentIndex() {
        // Brings angle into the range 0 to 360 and stores it back. For example, -30 becomes 330,
        // and with count 6 the sector index is 330 / 60 = 5. Below 7 items this becomes 6, and
        // mapIndex(6) returns 3.
        angle = (angle % 360 + 360) % 360;
        int index = (int) (angle / sweepAngle);
        // 少于7项时序号补1
        int trans = count < 7 ? index + 1 : index;
        return mapIndex(trans);
    }

    /**
     * 转动到指定奖品
     *
     * @param index 要转到的位置
     */
    public void rotateTo(int index) {
        float rotationAngle = 0;// 要转动的角度
        int circle = 0;// 转动的圈数
        // Any negative index spins 8 turns plus a random whole angle from 0 to 359.
        if (index < 0) {// 自动转动
            circle = 8;
            rotationAngle = (int) (Math.random() * 360);
        } else {
            int currentIndex = getCurrentIndex();
            // For example, count 6, current 2 and target 4: rt is 120, so the rotation is 240 with
            // 7 turns.
            if (index > currentIndex) {
                circle = 7;
                float rt = (index - currentIndex) * sweepAngle;
                rotationAngle = 360 - rt;
            } else if (index < currentIndex) {
                circle = 8;
                float rt = (currentIndex - index) * sweepAngle;
                rotationAngle = rt;
            } else {
                circle = 8;// 不能为零，0将不能实现动画效果
                rotationAngle = 0;
            }
        }
        // Computed before the full turns are added. In the example, (7 + 240/360) × 600 gives
        // 4600ms, and the rotation then becomes 2760.
        long duration = (long) ((circle + rotationAngle / 360) * ANIMATION_UNIT_MS);// 旋转的时间
        rotationAngle += 360 * circle;// 最终旋转的角度
        // The end value is moved onto a sector boundary shifted by offset plus halfSector.
        // Continuing the example from angle 270: 3030 % 360 % 60 is 30, minus offset 30 is 0, so
        // the end is 3030 + 30 = 3060.
        animator = ValueAnimator.ofFloat(angle, angle + rotationAngle
                - ((angle + rotationAngle) % 360 % sweepAngle - offset) + halfSector);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // Each frame replaces angle with the normalised animated value, undoing the extra
                // turn that onDraw adds.
                angle = (value % 360 + 360) % 360;
                // Schedules a redraw on the next animation frame rather than drawing at once.
                ViewCompat.postInvalidateOnAnimation(WheelView.this);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (spinListener != null) {// 动画结束
                    spinListener.onSpinEnd();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (spinListener != null) {// 动画开始
                    spinListener.onSpinStart();
                }
            }
        });
        animator.start();
    }

    /**
     * 停止动画
     */
    public void stopAnimation() {
        // ValueAnimator.cancel also delivers onAnimationEnd, so onSpinEnd still fires when a spin
        // is stopped.
        if (animator != null && animator.isStarted() && animator.isRunning()) {
            animator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.clearAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int contentWidth = (getWidth() - paddingLeft - paddingRight);
        int contentHeight = (getHeight() - paddingTop - paddingBottom);
        // Uses the smaller content side, so the wheel fits a non-square area.
        radius = Math.min(contentWidth, contentHeight) / 2;
        RectF oval = new RectF(paddingLeft, paddingTop,
                contentWidth,
                contentHeight);// 绘制圆的左上角坐标和右下角坐标
        float fanStarCore = angle;
        for (int i = 0; i < count; i++) {
            canvas.drawArc(oval, fanStarCore, sweepAngle, true, fillPaint);
            // A 0.2-degree wedge in grey paint acts as the divider line at the start of each
            // sector.
            canvas.drawArc(oval, fanStarCore, 0.2f, true, sectorPaint);
            fanStarCore += sweepAngle;
        }
        for (int i = 0; i < count; i++) {
            // drawBitmap adds a further sweepAngle, so item i's icon is centred in the sector
            // after its own.
            drawBitmap(contentWidth / 2, contentHeight / 2, radius, angle + halfSector, i, canvas);
            // Over the loop this adds count × sweepAngle, a full 360, so the next frame starts
            // from the same position modulo 360.
            angle += sweepAngle;
            // fanStarCore already ended the first loop 360 ahead and is advanced before use, so
            // item i's label also lands one sector on. For example, with count 4 at angle 0, label
            // 0 starts at 90 degrees.
            fanStarCore += sweepAngle;
            drawText(fanStarCore, texts.get(i), radius, textPaint, canvas, oval);
        }
    }

    /**
     * 绘制文字
     *
     * @param fromAngle 起始角度
     * @param text      文字
     * @param rect      转盘半径
     * @param textPaint 文本画笔
     * @param mCanvas   画布
     * @param oval      转盘所在矩形
     */
    private void drawText(float fromAngle, String text, int rect, Paint textPaint, Canvas mCanvas, RectF oval) {
        Path path = new Path();
        path.addArc(oval, fromAngle, sweepAngle);
        float textWidth = textPaint.measureText(text);// 利用水平偏移让文字居中
        // rect × PI / count is half the arc length of one sector, and subtracting half the text
        // width centres the label along that arc.
        float hOffset = (float) (rect * Math.PI / count - textWidth / 2);
        float vOffset = rect / 6;// 垂直偏移
        mCanvas.drawTextOnPath(text, path, hOffset, vOffset, textPaint);
    }

    /**
     * 绘制转盘中的图标
     *
     * @param x     中心绘制点X轴坐标
     * @param y     中心绘制点Y轴坐标
     * @param rect  转盘大圆盘半径或直径
     * @param angle 具体项所绘制的中心角度
     */
    private void drawBitmap(int x, int y, int rect, float angle, int i, Canvas mCanvas) {
        // Integer division throughout. For example, rect 300 gives an icon box 100px wide: size 75
        // and half-side 50, centred 175px (150 + 25) from the centre.
        int size = rect / 4;// 等比缩放
        float r = rect / 2 + rect / 12;// 相对x,y的半径
        float angle2 = (float) Math.toRadians(sweepAngle + angle);
        float absoluteX = (float) (x + r * Math.cos(angle2));
        float absoluteY = (float) (y + r * Math.sin(angle2));
        float left = absoluteX - size * 2 / 3;
        float top = absoluteY - size * 2 / 3;
        float rigth = absoluteX + size * 2 / 3;
        float bom = absoluteY + size * 2 / 3;
        RectF dst = new RectF(left, top, rigth, bom);
        mCanvas.drawBitmap(bitmaps.get(i), null, dst, null);
    }

    /**
     * @param originalIndex 原始值
     * @return 转换后的值
     */
    private int mapIndex(int originalIndex) {
        // For count 6, inputs 0 to 3 map to 3, 2, 1, 0, while 4, 5 and 6 map to 5, 4 and 3. This
        // matches getCurrentIndex's shifted index to item order.
        if (originalIndex < 0 || originalIndex > count / 2) {
            return count / 2 + (count - originalIndex);
        } else {
            return count / 2 - originalIndex;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int padding = DeviceUtils.dp2px(getContext(), 15);
        // The size ignores the measure specs and follows the screen width. For example, 1080px at
        // density 3: 1080 - 45 = 1035, 1035 × 102 / 957 truncates to 110, and 1035 - 220 gives a
        // square of 815.
        int width = DeviceUtils.getScreenWidth(getContext()) - padding;
        int max = (int) (width * 102 / 957.0) * 2;
        int w = width - max;
        setMeasuredDimension(w, w);
    }

    /**
     * 转动旋转监听器
     */
    public interface SpinListener {
        void onSpinStart();

        void onSpinEnd();
    }
}
