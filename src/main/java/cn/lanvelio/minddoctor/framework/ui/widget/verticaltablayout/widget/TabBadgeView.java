/*
 * Builds a vertical-tab item from a FrameLayout holding a full-width title TextView and a small
 * count badge pinned to the top-end corner. setTab stores the icon and title descriptions and
 * styles the badge, then calls setChecked(false), so a new tab always starts in its unselected
 * look. setChecked reads the stored icon and title to swap text colour and icon drawable between
 * their selected and normal values. setBadgeTotalText can be called at any time to change the
 * count shown.
 */
package cn.lanvelio.minddoctor.framework.ui.widget.verticaltablayout.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.framework.util.UiUtils;

/**
 * 带数字角标的标签：标题（含图标）居中，角标在右上角，数字为 0 时不显示
 */
public class TabBadgeView extends TabView {

    /**
     * Shows the title text and carries the icon as a compound drawable, so icon and text stay
     * centred together.
     */
    private final TextView titleView;
    private final TextView badgeView;
    /**
     * Kept from setTab because setChecked runs again on every selection change and has to look up
     * both the selected and normal resources.
     */
    private TabIcon icon;
    private TabTitle title;

    public TabBadgeView(Context context) {
        super(context);
        setBackgroundResource(R.drawable.tab_item_bg);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = UiUtils.dp2px(10);
        titleView.setPadding(padding, padding, padding, padding);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        badgeView = new TextView(context);
        badgeView.setTextColor(Color.WHITE);
        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badgeView.setGravity(Gravity.CENTER);
        badgeView.setMinWidth(UiUtils.dp2px(16));
        addView(badgeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        // Starts with a count of 0, so the badge is hidden until setTab or a caller gives it a
        // positive number.
        setBadgeTotalText(0);
    }

    public void setTab(TabIcon icon, TabTitle title, TabBadge badge) {
        this.icon = icon;
        this.title = title;
        titleView.setText(title != null ? title.content : null);
        // When badge is null, the badge keeps its earlier background and number.
        if (badge != null) {
            // Builds a rounded shape of the badge colour; with the 16dp minimum width, a one-digit
            // count gives a pill or near-round dot.
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(UiUtils.dp2px(8));
            background.setColor(badge.backgroundColor);
            badgeView.setBackground(background);
            setBadgeTotalText(badge.badgeNumber);
        }
        // Applies the normal title colour and icon right away, since the constructor set neither.
        setChecked(false);
    }

    public void setBadgeTotalText(int number) {
        badgeView.setText(String.valueOf(number));
        // Any count of 0 or less hides the badge and takes no space: 3 shows "3", while 0 or -1 is
        // GONE.
        badgeView.setVisibility(number > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setChecked(boolean checked) {
        // Sets the selected state so a state-dependent background such as the tab item drawable
        // can follow the checked state.
        setSelected(checked);
        if (title != null) {
            titleView.setTextColor(checked ? title.selectedColor : title.normalColor);
        }
        Drawable drawable = null;
        if (icon != null) {
            int res = checked ? icon.selectedIcon : icon.normalIcon;
            // A resource id of 0 means no icon for this state, and the drawable stays null.
            if (res != 0) {
                drawable = ContextCompat.getDrawable(getContext(), res);
                // A width or height of 0 or less falls back to the drawable's own intrinsic size,
                // so setIconSize(0, 0) keeps the image's natural size.
                drawable.setBounds(0, 0, icon.iconWidth > 0 ? icon.iconWidth : drawable.getIntrinsicWidth(),
                        icon.iconHeight > 0 ? icon.iconHeight : drawable.getIntrinsicHeight());
            }
            titleView.setCompoundDrawablePadding(icon.iconMargin);
        }
        // Without an icon the gravity makes no difference, because drawable is null on every side.
        int gravity = icon != null ? icon.iconGravity : Gravity.START;
        // Only an exact match with START, TOP, END or BOTTOM places the drawable; an unset gravity
        // of 0 matches none of them, so no icon is drawn.
        titleView.setCompoundDrawablesRelative(gravity == Gravity.START ? drawable : null,
                gravity == Gravity.TOP ? drawable : null,
                gravity == Gravity.END ? drawable : null,
                gravity == Gravity.BOTTOM ? drawable : null);
    }
}
