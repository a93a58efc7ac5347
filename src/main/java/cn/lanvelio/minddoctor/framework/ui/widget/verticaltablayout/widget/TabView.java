/*
 * Declares the abstract base for one tab of the vertical tab bar, along with three small
 * description objects for its icon, title and badge. Each description is filled through its own
 * Builder and handed to a concrete tab such as TabBadgeView, which reads the package-private
 * fields directly. Subclasses must implement setChecked so the container can switch a tab's look
 * on selection.
 */
package cn.lanvelio.minddoctor.framework.ui.widget.verticaltablayout.widget;

import android.content.Context;
import android.widget.FrameLayout;

import q.rorbin.badgeview.Badge;

/**
 * 竖向标签栏中的一个标签；TabIcon / TabTitle / TabBadge 描述图标、标题与角标
 */
public abstract class TabView extends FrameLayout {

    public TabView(Context context) {
        super(context);
    }

    /**
     * Implementations apply the selected or normal colours and icons from the stored descriptions.
     */
    public abstract void setChecked(boolean checked);

    /**
     * Holds the icon settings; a field left unset stays 0, which TabBadgeView treats as no icon,
     * intrinsic size or no padding.
     */
    public static class TabIcon {
        int selectedIcon;
        int normalIcon;
        /**
         * Expected to be one of Gravity.START, TOP, END or BOTTOM, because the tab compares this
         * value against those four for an exact match.
         */
        int iconGravity;
        /**
         * Used as the compound-drawable padding between icon and title, in pixels.
         */
        int iconMargin;
        int iconWidth;
        int iconHeight;

        public static class Builder {
            /**
             * Each Builder wraps a single instance, so build() returns that same object and any
             * setter called after build still changes it.
             */
            private final TabIcon icon = new TabIcon();

            public Builder setIcon(int selectedIcon, int normalIcon) {
                icon.selectedIcon = selectedIcon;
                icon.normalIcon = normalIcon;
                return this;
            }

            /**
             * Gravity.START / TOP / END / BOTTOM：图标在标题的哪一侧
             */
            public Builder setIconGravity(int gravity) {
                icon.iconGravity = gravity;
                return this;
            }

            public Builder setIconMargin(int margin) {
                icon.iconMargin = margin;
                return this;
            }

            /**
             * A width or height of 0 or less tells the tab to use the drawable's intrinsic size.
             */
            public Builder setIconSize(int width, int height) {
                icon.iconWidth = width;
                icon.iconHeight = height;
                return this;
            }

            public TabIcon build() {
                return icon;
            }
        }
    }

    /**
     * Holds the title text and its two colours; if setTextColor is never called, both stay 0,
     * which as an ARGB colour is fully transparent.
     */
    public static class TabTitle {
        String content;
        int selectedColor;
        int normalColor;

        public static class Builder {
            private final TabTitle title = new TabTitle();

            public Builder setContent(String content) {
                title.content = content;
                return this;
            }

            public Builder setTextColor(int selectedColor, int normalColor) {
                title.selectedColor = selectedColor;
                title.normalColor = normalColor;
                return this;
            }

            public TabTitle build() {
                return title;
            }
        }
    }

    /**
     * Holds the badge colour and count; a count of 0 or less leaves the badge hidden in
     * TabBadgeView.
     */
    public static class TabBadge {
        int backgroundColor;
        int badgeNumber;
        Badge.OnDragStateChangedListener dragStateChangedListener;

        public static class Builder {
            private final TabBadge badge = new TabBadge();

            public Builder setBackgroundColor(int color) {
                badge.backgroundColor = color;
                return this;
            }

            public Builder setBadgeNumber(int number) {
                badge.badgeNumber = number;
                return this;
            }

            public Builder setOnDragStateChangedListener(Badge.OnDragStateChangedListener listener) {
                badge.dragStateChangedListener = listener;
                return this;
            }

            public TabBadge build() {
                return badge;
            }
        }
    }
}
