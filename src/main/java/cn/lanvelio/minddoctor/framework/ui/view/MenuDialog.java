/*
 * Builds a popup menu as a vertical list of TextView buttons separated by 1dp dividers, inside a
 * transparent dialog that is 4/5 of the screen wide. The constructor picks each row's style from
 * the number of strings, and it can turn the last two strings into a side-by-side row. Every
 * created button and divider is stored in display order, and the public setters address them by
 * index (mostly 1-based). The last button in the list dismisses the dialog, and so does the left
 * button of a side-by-side row. Two flags, set when listeners are installed, stop those
 * dismissals.
 */
package cn.lanvelio.minddoctor.framework.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;

import java.util.ArrayList;

/**
 * 消息弹出菜单
 */
public class MenuDialog extends Dialog {

    /**
     * Static, so every instance shares it and it holds the context of the most recently built
     * dialog.
     */
    private static Context appContext;
    /**
     * Holds the buttons in the order they are added. A side-by-side pair is appended last, left
     * before right, so the last entry is always the button that carries DismissClickListener.
     */
    private ArrayList<TextView> buttonViews = new ArrayList<TextView>();
    /**
     * Holds one horizontal divider for each vertically added button except the last one. The
     * vertical divider of a side-by-side row goes last.
     */
    private ArrayList<TextView> dividerViews = new ArrayList<TextView>();
    /**
     * Read only by setItemClickListeners, to decide whether the second-to-last button's listener
     * should set blockFirstItemDismiss.
     */
    private boolean lastLineTwoItems = false;
    /**
     * Checked only by the click handler of the left button in a side-by-side row.
     */
    private boolean blockFirstItemDismiss = false;
    /**
     * Checked by DismissClickListener, which sits on the last button.
     */
    private boolean blockLastItemDismiss = false;
    /**
     * Dialog width in px, 4/5 of the screen width. Example: a 1080px screen gives 864.
     * setDialogWidthWithUnit measures its ranges against this value.
     */
    private int dialogWidth;

    public MenuDialog(final Context context, String[] buttonsStr) {
        this(context, buttonsStr, false);
    }

    /**
     * 创建弹出的菜单对象
     *
     * @param context            context对象
     * @param buttonsStr         按钮的文字内容
     * @param isLastLine2Buttons 当按钮数不少于2时，最后一行的按钮是否显示为两个按钮并排显示
     */
    public MenuDialog(final Context context, String[] buttonsStr, boolean isLastLine2Buttons) {
        super(context, R.style.Theme_Dialog);
        lastLineTwoItems = isLastLine2Buttons;
        // With no strings, the constructor returns after applying the theme. No content view is
        // set and buttonViews stays empty, so every index-based setter does nothing.
        if (context == null || buttonsStr == null || buttonsStr.length < 1) {
            return;
        }
        appContext = context;

        Window dialogWind = this.getWindow();
        WindowManager windm = dialogWind.getWindowManager();
        dialogWind.setBackgroundDrawable(new ColorDrawable(ContextCompat
                .getColor(context, R.color.transparent)));
        DisplayMetrics dm = new DisplayMetrics();
        windm.getDefaultDisplay().getMetrics(dm);
        dialogWidth = dm.widthPixels * 4 / 5;
        int padding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 15, dm);
        int dividerHeight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1, dm);
        LinearLayout layout = new LinearLayout(context);
        layout.setBackgroundResource(R.drawable.dialog_menu);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < buttonsStr.length; i++) {
            TextView buttonView = new TextView(appContext);
            TextView dividerView = new TextView(appContext);
            // Adds extra line spacing of 5dp to multi-line button text.
            buttonView.setLineSpacing(5 * dividerHeight, 1);
            buttonView.setPadding(padding, padding, padding, padding);
            buttonView.setGravity(Gravity.CENTER);
            buttonView.setText(buttonsStr[i]);
            dividerView.setHeight(dividerHeight);
            dividerView.setWidth(dialogWidth);
            // 判断按钮的个数，决定样式
            if (buttonsStr.length == 1) {
                buttonView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                buttonView.setTextColor(ContextCompat.getColor(context, R.color.color_dialog_btntext));
                buttonView.setOnClickListener(new DismissClickListener());
            }
            // 两个按钮
            else if (buttonsStr.length == 2) {
                // 两个按钮并排
                if (isLastLine2Buttons) {
                    // In side-by-side mode with two strings, both strings go into one row on the
                    // first pass, and break stops the loop before anything vertical is added.
                    addButtonRow(context, padding, dividerHeight, layout,
                            buttonsStr[buttonsStr.length - 2],
                            buttonsStr[buttonsStr.length - 1]);
                    break;
                }
                else {
                    // In vertical mode with two strings, the first row is plain grey text with a
                    // grey divider below it, and the second row is the dismissing button.
                    if (i == 0) {
                        buttonView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        buttonView.setTextColor(ContextCompat
                                .getColor(context, R.color.color_333333));
                        dividerView.setBackgroundColor(ContextCompat.getColor(context,
                                R.color.color_cccccc));
                    } else {
                        buttonView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        buttonView.setTextColor(ContextCompat.getColor(context, R.color.color_dialog_btntext));
                        buttonView.setOnClickListener(new DismissClickListener());
                    }
                }
            }
            // 大于两个按钮
            else {
                // 如果第一个按钮在数据中为空，说明不需要显示
                if (i == 0) {
                    // An empty first string is skipped together with its divider, but only when
                    // there are more than two strings. buttonViews then shifts by one: for ["",
                    // "A", "B", "C"] it holds A, B, C, and index 1 of the setters means A.
                    if (buttonsStr[0].length() == 0) {
                        continue;
                    }
                    buttonView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
                    dividerView.setBackgroundColor(ContextCompat.getColor(context,
                            R.color.color_cccccc));
                } else if (i >= buttonsStr.length - 2) {
                    // On reaching the second-to-last string, the last two strings become the
                    // side-by-side row and the loop ends. The divider added after the previous
                    // button separates that row from the list above.
                    if (isLastLine2Buttons) {
                        addButtonRow(context, padding, dividerHeight, layout,
                                buttonsStr[buttonsStr.length - 2],
                                buttonsStr[buttonsStr.length - 1]);
                        break;
                    } else {
                        if (i == buttonsStr.length - 1) {
                            buttonView.setTextColor(ContextCompat.getColor(context, R.color.color_dialog_btntext));
                            buttonView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                            buttonView.setOnClickListener(new DismissClickListener());
                        } else {
                            buttonView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                            buttonView.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
                            dividerView.setBackgroundColor(ContextCompat.getColor(context,
                                    R.color.color_cccccc));
                        }
                    }
                } else {
                    buttonView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
                    dividerView.setBackgroundColor(ContextCompat.getColor(context,
                            R.color.color_cccccc));
                }
            }
            layout.addView(buttonView);
            buttonViews.add(buttonView);
            // The divider created for the last index is never added, so no line shows below the
            // bottom button.
            if (i != buttonsStr.length - 1) {
                layout.addView(dividerView);
                dividerViews.add(dividerView);
            }
        }
        setContentView(layout);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = dialogWind.getAttributes();
        // Writes dialogWidth into the window's layout attributes.
        params.width = dialogWidth;
    }

    /**
     * Creates a horizontal row with two equal-weight buttons and a divider dividerHeight wide
     * between them. The buttons get vertical padding only.
     */
    private void addButtonRow(final Context context, int padding,
                              int dividerHeight, LinearLayout layout, String str1, String str2) {
        LinearLayout buttonRowView = new LinearLayout(context);
        LinearLayout.LayoutParams buttonRowViewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonRowViewParams.gravity = Gravity.CENTER;
        layout.addView(buttonRowView, buttonRowViewParams);
        TextView buttonView1 = new TextView(appContext);
        buttonView1.setPadding(0, padding, 0, padding);
        buttonView1.setText(str1);
        buttonView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        buttonView1.setTextColor(ContextCompat.getColor(context, R.color.color_dialog_btntext));
        buttonView1.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams buttonView1Params = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonView1Params.weight = 1;
        buttonRowView.addView(buttonView1, buttonView1Params);
        TextView dividerView = new TextView(appContext);
        LinearLayout.LayoutParams dividerViewParams = new LinearLayout.LayoutParams(
                dividerHeight, LinearLayout.LayoutParams.MATCH_PARENT);
        dividerView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_cccccc));
        buttonRowView.addView(dividerView, dividerViewParams);
        TextView buttonView2 = new TextView(appContext);
        buttonView2.setPadding(0, padding, 0, padding);
        buttonView2.setText(str2);
        buttonView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        buttonView2.setTextColor(ContextCompat.getColor(context, R.color.color_dialog_btntext));
        buttonView2.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams buttonView2Params = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonView2Params.weight = 1;
        buttonView2Params.gravity = Gravity.CENTER;
        buttonRowView.addView(buttonView2, buttonView2Params);
        buttonViews.add(buttonView1);
        buttonViews.add(buttonView2);
        dividerViews.add(dividerView);

        buttonView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // blockFirstItemDismiss lets a caller stop this left button from closing the
                // dialog.
                if (blockFirstItemDismiss) {
                    return;
                }
                if (MenuDialog.this.isShowing()) {
                    MenuDialog.this.dismiss();
                }
            }
        });
        buttonView2.setOnClickListener(new DismissClickListener());
    }

    /**
     * 设置按钮的文字大小
     *
     * @param size （sp为单位）
     */
    private void setButtonTextSize(int size) {
        for (int i = 0; i < buttonViews.size(); i++) {
            buttonViews.get(i).setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
        if (buttonViews.size() > 2) {
            buttonViews.get(0).setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    size - 2);
        }
    }

    /**
     * 设置所有的分割线的颜色
     *
     * @param color 颜色值 （int类型）
     */
    public void setAllDividerColors(int color) {
        for (int i = 0; i < dividerViews.size(); i++) {
            dividerViews.get(i).setBackgroundColor(color);
        }
    }

    /**
     * 设置指定的按钮下方的分割线的颜色，分割线从1开始
     *
     * @param color          颜色值（int类型）
     * @param dividerLineNum 从1开始
     */
    public void setDividerColorAt(int color, int dividerLineNum) {
        // dividerLineNum is 1-based. Values outside 1..dividerViews.size() are ignored.
        if (dividerLineNum >= 1 && dividerLineNum <= dividerViews.size()) {
            dividerViews.get(dividerLineNum - 1)
                    .setBackgroundColor(color);
        }
    }

    /**
     * 依次设置所有的分割线的颜色,如果-1不填充
     *
     * @param color 分割线颜色数组
     */
    public void setDividerColors(int[] color) {
        // Entry i colors divider i (0-based), and entries past the last divider are ignored. An
        // entry of -1 is skipped, and since -1 is 0xFFFFFFFF, opaque white cannot be set through
        // this method.
        if (color == null || color.length == 0) {
            return;
        }
        for (int i = 0; i < color.length; i++) {
            if (i >= dividerViews.size()) {
                break;
            }
            if (color[i] == -1) {
                continue;
            }
            dividerViews.get(i).setBackgroundColor(color[i]);
        }
    }

    /**
     * 设置窗体的大小,调整对应的字体大小
     *
     * @param size
     */
    public void setDialogWidth(int size) {
        // Passes -1, so the value is read as dp.
        setDialogWidthWithUnit(size, -1);
    }

    /**
     * 设置窗体的大小,调整对应的字体大小，自定义单位
     *
     * @param value
     * @param flagUnit 0为px，2为sp，其它为dp
     */
    public void setDialogWidthWithUnit(int value, int flagUnit) {
        int flag = TypedValue.COMPLEX_UNIT_DIP;
        if (flagUnit == 0) {
            flag = TypedValue.COMPLEX_UNIT_PX;
        } else if (flagUnit == 2) {
            flag = TypedValue.COMPLEX_UNIT_SP;
        }
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // 装换为对应的像素大小
        int size = (int) TypedValue.applyDimension(flag, value, metrics);
        WindowManager.LayoutParams windowParams = this.getWindow().getAttributes();
        // Widths outside [dialogWidth/3, 4*dialogWidth/3] change nothing. Example: dialogWidth 864
        // gives the bands 288, 432, 576, 720, 1008 and 1152px. A value of 300dp at density 3 is
        // 900px, which lies between 720 and 1008, so the width changes but the text size stays.
        if (size >= dialogWidth / 3 && size <= 4 * dialogWidth / 3) {
            windowParams.width = size;
            // ui上提供的文字大小
            if (size >= dialogWidth / 3 && size < dialogWidth / 2) {
                setButtonTextSize(12);
            } else if (size >= dialogWidth / 2 && size < 2 * dialogWidth / 3) {
                setButtonTextSize(14);
            } else if (size >= 2 * dialogWidth / 3 && size < 5 * dialogWidth / 6) {
                setButtonTextSize(16);
            } else if (size >= 7 * dialogWidth / 6 && size <= 4 * dialogWidth / 3) {
                setButtonTextSize(20);
            }
        }
    }

    /**
     * 设置某一个按钮的监听事件,从1开始
     *
     * @param listener
     * @param order    从1开始
     */
    public void setItemClickListener(
            android.view.View.OnClickListener listener, int order) {
        // order is 1-based and must fall within buttonViews, otherwise the call does nothing.
        if (listener == null || order < 1 || order > buttonViews.size()) {
            return;
        }
        if (buttonViews == null) {
            return;
        }
        buttonViews.get(order - 1).setOnClickListener(listener);
        // Setting the listener on the last button or the second-to-last button sets the flag that
        // stops that button from dismissing the dialog.
        if (order == buttonViews.size()) {
            blockLastItemDismiss = true;
        } else if (order == buttonViews.size() - 1) {
            blockFirstItemDismiss = true;
        }
    }

    /**
     * 设置指定按钮的监听事件
     *
     * @param listens
     */
    public void setItemClickListeners(
            android.view.View.OnClickListener[] listens) {
        if (listens == null || listens.length == 0) {
            return;
        }
        // listens[i] goes to button i (0-based). Null entries keep the current listener, and
        // entries past the last button are ignored.
        for (int i = 0; i < listens.length; i++) {
            if (i >= buttonViews.size()) {
                break;
            }
            if (listens[i] == null) {
                continue;
            }
            buttonViews.get(i).setOnClickListener(listens[i]);
        }
        // Example: three buttons in side-by-side mode with listens = [null, L]. The last button is
        // not covered, so blockLastItemDismiss becomes false. listens[1] is the left button and is
        // not null, so blockFirstItemDismiss becomes true.
        if (listens.length >= buttonViews.size()
                && listens[listens.length - 1] != null) {
            blockLastItemDismiss = true;
        } else {
            blockLastItemDismiss = false;
            if (lastLineTwoItems) {
                // The length check keeps index size-2 within the array.
                if (buttonViews.size() >= 2 && listens.length >= buttonViews.size() - 1
                        && listens[buttonViews.size() - 2] != null) {
                    blockFirstItemDismiss = true;
                }
            }
        }
    }

    /**
     * 设置最后一个按钮的监听事件
     * 如果最后一个按钮设置了监听时间，则默认是不会dismiss
     *
     * @param listener
     */
    public void setLastItemClickListener(
            android.view.View.OnClickListener listener) {
        if (listener == null) {
            return;
        }
        // The new listener replaces the dismissing one, and the flag keeps the dialog open.
        if (buttonViews != null && buttonViews.size() > 0) {
            buttonViews.get(buttonViews.size() - 1).setOnClickListener(
                    listener);
            blockLastItemDismiss = true;
        }
    }

    /**
     * Needs at least two buttons: the last calls onRightClick and the second-to-last calls
     * onLeftClick. Both dismiss flags are set, so neither closes the dialog on its own.
     */
    public void setDialogButtonListener(final OnDialogButtonListener listener) {
        if (listener == null) {
            return;
        }
        if (buttonViews != null && buttonViews.size() >= 2) {
            blockLastItemDismiss = true;
            blockFirstItemDismiss = true;
            buttonViews.get(buttonViews.size() - 1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onRightClick();
                }
            });
            buttonViews.get(buttonViews.size() - 2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onLeftClick();
                }
            });
        }
    }

    /**
     * 设置倒数第二个按钮的监听事件
     * 如果倒数第二个按钮设置了监听时间，则默认是不会dismiss
     *
     * @param listener
     */
    public void setSecondLastItemClickListener(
            android.view.View.OnClickListener listener) {
        if (listener == null) {
            return;
        }
        // Needs at least two buttons. The flag stops the left button of a side-by-side row from
        // dismissing.
        if (buttonViews != null && buttonViews.size() > 1) {
            buttonViews.get(buttonViews.size() - 2).setOnClickListener(
                    listener);
            blockFirstItemDismiss = true;
        }
    }

    /**
     * 设置按钮的边距
     *
     * @param left   左方向
     * @param top    上方向
     * @param right  右方向
     * @param bottom 底部
     */
    public void setItemPadding(int left, int top, int right, int bottom) {
        // Passes -1, so all four values are read as dp.
        setItemPaddingWithUnit(left, top, right, bottom, -1);
    }

    /**
     * 设置按钮的边距，自定义单位
     *
     * @param left     左方向
     * @param top      上方向
     * @param right    右方向
     * @param bottom   底部
     * @param flagUnit 0为px，2为sp，其它为dp
     */
    public void setItemPaddingWithUnit(int left, int top, int right, int bottom, int flagUnit) {
        // flagUnit works as in setDialogWidthWithUnit. The same padding goes to every button,
        // including the side-by-side buttons, which had zero horizontal padding before.
        int flag = TypedValue.COMPLEX_UNIT_DIP;
        if (flagUnit == 0) {
            flag = TypedValue.COMPLEX_UNIT_PX;
        } else if (flagUnit == 2) {
            flag = TypedValue.COMPLEX_UNIT_SP;
        }
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        int paddingLeft = (int) TypedValue.applyDimension(flag, left, metrics);
        int paddingTop = (int) TypedValue.applyDimension(flag, top, metrics);
        int paddingRight = (int) TypedValue.applyDimension(flag, right, metrics);
        int paddingBottom = (int) TypedValue.applyDimension(flag, bottom, metrics);
        for (int i = 0; i < buttonViews.size(); i++) {
            buttonViews.get(i).setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    /**
     * 设置所有的按钮的文字颜色
     *
     * @param textColor
     */
    public void setItemTextColorAll(int textColor) {
        for (int i = 0; i < buttonViews.size(); i++) {
            buttonViews.get(i).setTextColor(textColor);
        }
    }

    /**
     * 设集置指定按钮的文字颜色
     *
     * @param textColor
     * @param num       从1开始
     */
    public void setItemTextColorAt(int textColor, int num) {
        // num is 1-based, and values out of range are ignored.
        if (num >= 1 && num <= buttonViews.size()) {
            buttonViews.get(num - 1).setTextColor(textColor);
        }
    }

    /**
     * 依次设置所有的按钮文字颜色,如果-1不填充
     *
     * @param textColor 按钮文字颜色数组
     */
    public void setItemTextColors(int[] textColor) {
        if (textColor == null || textColor.length == 0) {
            return;
        }
        // Uses the same 0-based mapping and -1 skip rule as setDividerColors.
        for (int i = 0; i < textColor.length; i++) {
            if (i >= buttonViews.size()) {
                break;
            }
            if (textColor[i] == -1) {
                continue;
            }
            buttonViews.get(i).setTextColor(textColor[i]);
        }
    }

    /**
     * Attached only to the button that ends up last in buttonViews. It closes the dialog only if
     * the dialog is showing and no caller has set blockLastItemDismiss.
     */
    private class DismissClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (blockLastItemDismiss) {
                return;
            }
            if (MenuDialog.this.isShowing()) {
                MenuDialog.this.dismiss();
            }
        }
    }

    /**
     * Callback for setDialogButtonListener: left is the second-to-last button and right is the
     * last.
     */
    public interface OnDialogButtonListener {
        void onLeftClick();

        void onRightClick();
    }

}
