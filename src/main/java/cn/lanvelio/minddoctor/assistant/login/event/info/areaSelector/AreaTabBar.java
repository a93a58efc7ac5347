/*
 * Builds a horizontal row of tab labels, one per level of a region path, and slides an indicator
 * view under the active label. Each label's view id is its level index, and every lookup goes
 * through that id, so labels must be added in order starting at 0. Label widths and indicator
 * offsets are computed as itemWidth times the character count, so setItemWidth should be called
 * before texts are set or the indicator moves. showAreaPath rebuilds the whole row, while
 * selectLevel adds or trims one level. Both then call scrollToLevel, which animates from the
 * remembered scrollOffset.
 */
package cn.lanvelio.minddoctor.assistant.login.event.info.areaSelector;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.model.center.AreaModel;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;

public class AreaTabBar {

    private Context context;
    /**
     * Names longer than this are cut to five characters plus an ellipsis, so a displayed label is
     * at most six characters.
     */
    private static final int MAX_TEXT_LENGTH = 5;
    /**
     * Pixel width assumed for one character. It is zero until setItemWidth is called, and until
     * then every computed width and offset is zero.
     */
    private int itemWidth;
    /**
     * Horizontal position where the indicator ended its last move, used as the start of the next
     * animation.
     */
    private int scrollOffset = 0;
    private ViewGroup container;
    private View anchorView;

    public AreaTabBar(Context context, ViewGroup container, View anchorView) {
        this.context = context;
        this.container = container;
        this.anchorView = anchorView;
    }

    /**
     * The id is set to the level so that later findViewById(level) calls find this label. The 12dp
     * left margin is the same spacing that scrollToLevel adds per label.
     */
    private void addLevelView(int level, String text, int color, OnClickListener listener) {
        TextView textView = new TextView(context);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setLines(1);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(color);
        textView.setText(text);
        int padding = DeviceUtils.dp2px(context, 8);
        textView.setPadding(0, padding, 0, padding);
        textView.setId(level);
        textView.setOnClickListener(listener);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = DeviceUtils.dp2px(context, 12);
        container.addView(textView, params);
    }

    /**
     * Returns false when no label exists for the level. Otherwise it restores the three-character
     * placeholder with width itemWidth*3 and drops every later label. For example, with three
     * children and level 1, viewCount is 3-1-1=1, so only the child at index 2 is removed. This
     * relies on child index matching level.
     */
    private boolean resetLevel(int level) {
        TextView textView = (TextView) container.findViewById(level);
        if (textView != null) {
            textView.setText("请选择");
            LayoutParams layoutParams = (LayoutParams) textView.getLayoutParams();
            layoutParams.width = itemWidth * 3;
            textView.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
            synchronized (this) {
                int viewCount = container.getChildCount() - level - 1;
                container.removeViews(level + 1, viewCount);
                return true;
            }
        }
        return false;
    }

    private void animateShift(int fromPos, int toPos, float trailW, int duration) {
        /**
         * 偏移量
         */
        TranslateAnimation translateAnimation = new TranslateAnimation(fromPos, toPos, 0, 0);
        /**
         * 改变拖尾长度
         */
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, trailW, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.f, Animation.RELATIVE_TO_SELF, 0.f);
        // The stretch starts 50ms after the slide, and the scale pivot is the left edge, so the
        // indicator grows rightward from its new position.
        scaleAnimation.setStartOffset(50);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateAnimation);
        // Keeps the indicator at its end position and width; without this it would snap back to
        // the start after the animation.
        animationSet.setFillAfter(true);
        if (duration == 0) {
            animationSet.setDuration(0);
        } else {
            // The duration grows with the distance, at 1ms per pixel plus 200ms. A move from 0 to
            // 300 therefore takes 500ms. Any non-zero duration argument only selects this branch.
            animationSet.setDuration(Math.abs(fromPos - toPos) + 200);
        }
        anchorView.setAnimation(animationSet);
        animationSet.startNow();
    }

    /**
     * Assumes a label exists for every index below the child count. The chosen level gets the dark
     * color and all others the grey one.
     */
    public void highlightLevel(int level) {
        int levelCount = container.getChildCount();
        for (int i = 0; i < levelCount; i++) {
            if (i == level) {
                ((TextView) container.findViewById(i)).setTextColor(ContextCompat.getColor(context, R.color.color_333333));
            } else {
                ((TextView) container.findViewById(i)).setTextColor(ContextCompat.getColor(context, R.color.color_6F6F6F));
            }
        }
    }

    /**
     * An action of 1 leaves the labels untouched and only moves the indicator. Otherwise, an
     * existing label is reset and trimmed. A missing label gets a new placeholder appended, which
     * gets the right id only when level equals the current child count. Level 0 never scrolls, so
     * the indicator stays where it is.
     */
    public void selectLevel(int level, OnClickListener listener, int action) {
        if (action != 1) {
            boolean hasClean = resetLevel(level);
            if (hasClean) {
                if (level > 0) {
                    scrollToLevel(level, 1);
                }
                return;
            }
            addLevelView(level, "请选择", ContextCompat.getColor(context, R.color.color_333333), listener);
        }

        if (level > 0) {
            scrollToLevel(level, 1);
        }
    }

    /**
     * Labels 0..level are recreated, with only the last one in the dark color. For level 2 with an
     * area, they read province, city and area names. With level 0 or a null area, they keep the
     * placeholder and stay at wrap-content width. The final scroll uses duration 0, so the
     * indicator jumps instead of sliding.
     */
    public void showAreaPath(int level, AreaModel area, OnClickListener listener) {
        container.removeAllViews();
        for (int i = 0; i <= level; i++) {
            String levelName = "请选择";
            int color = ContextCompat.getColor(context, R.color.color_6F6F6F);
            if (i == level) {
                color = ContextCompat.getColor(context, R.color.color_333333);
            }
            addLevelView(i, levelName, color, listener);
            // setLevelText is called after addLevelView so that the truncation and width rules
            // apply to the real names. Indices above 2 keep the placeholder.
            if (level > 0 && area != null) {
                switch (i) {
                    case 0:
                        levelName = area.getHosProvince();
                        break;
                    case 1:
                        levelName = area.getHosCity();
                        break;
                    case 2:
                        levelName = area.getHosArea();
                        break;
                }
                setLevelText(i, levelName);
            }

        }
        scrollToLevel(level, 0);
    }

    public void setLevelsEnabled(boolean enabled) {
        int levelCount = container.getChildCount();
        for (int i = 0; i < levelCount; i++) {
            TextView textView = (TextView) container.findViewById(i);
            if (textView != null) {
                textView.setEnabled(enabled);
            }
        }
    }

    /**
     * An empty value falls back to the placeholder. A seven-character name becomes its first five
     * characters plus an ellipsis. With itemWidth 40, those six characters give a width of 240px.
     */
    public void setLevelText(int level, String value) {
        TextView textView = (TextView) container.findViewById(level);
        if (textView != null) {
            String text = value;
            if (TextUtils.isEmpty(value)) {
                text = "请选择";
            }
            if (text.length() > MAX_TEXT_LENGTH) {
                text = text.substring(0, MAX_TEXT_LENGTH) + "…";
            }
            textView.setText(text);
            LayoutParams layoutParams = (LayoutParams) textView.getLayoutParams();
            layoutParams.width = itemWidth * text.length();
        }
    }

    public void scrollToLevel(int level, int duration) {
        synchronized (this) {
            // A level with no label is ignored, so scrollOffset keeps its old value.
            if (level >= container.getChildCount()) {
                return;
            }
            int padding = DeviceUtils.dp2px(context, 12);
            int destOffset = 0;
            // The target x is the sum of each earlier label's width plus the 12dp gap. With
            // itemWidth 40, a 36px gap and labels of 2 and 3 characters, level 2 lands at
            // 80+36+120+36=272.
            for (int i = 0; i < level; i++) {
                destOffset += itemWidth * ((TextView) container.findViewById(i)).getText().length() + padding;
            }

            int downViewWidth = anchorView.getWidth();
            TextView curTextView = (TextView) container.findViewById(level);
            // Ratio of the label's width to the indicator's current width, so the scale stretches
            // the indicator to span the active label.
            float trailWidth = (float) (itemWidth * curTextView.getText().length()) / downViewWidth;
            animateShift(scrollOffset, destOffset, trailWidth, duration);
            scrollOffset = destOffset;
        }

    }

    public void setItemWidth(int width) {
        this.itemWidth = width;
    }

}
