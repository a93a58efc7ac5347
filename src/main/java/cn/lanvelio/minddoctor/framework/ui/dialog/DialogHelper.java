/*
 * Offers two ways to show a dialog. showDialog builds and shows an AlertDialog at once, leaving
 * out any title, message or button whose text is empty. DialogBuilder instead collects settings,
 * and build picks SingleButtonDialog or TwoButtonDialog from the nested DialogType and copies
 * every setting into the fragment's fields; the caller then shows it, for example with the
 * fragment's showDialog. The click interfaces hand the fragment to the handler, since these
 * dialogs do not close themselves on click.
 */
package cn.lanvelio.minddoctor.framework.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AlertDialog.Builder;
import androidx.fragment.app.FragmentActivity;

/**
 * Dialog帮助类
 */
public class DialogHelper {

    public static void showDialog(Context context, String title, String message,
            String positiveBtn, DialogInterface.OnClickListener positiveBtnListener,
            String negativeBtn, DialogInterface.OnClickListener negativeBtnListener) {

        // TextUtils.isEmpty treats null and empty text alike, so showPositiveDialog, which passes
        // empty negative text, yields a dialog with one button.
        Builder builder = new Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        if (!TextUtils.isEmpty(positiveBtn)) {
            builder.setPositiveButton(positiveBtn, positiveBtnListener);
        }
        if (!TextUtils.isEmpty(negativeBtn)) {
            builder.setNegativeButton(negativeBtn, negativeBtnListener);
        }

        Dialog dialog = builder.create();
        // Back press and outside touches cannot close it, so the buttons, which an AlertDialog
        // dismisses after calling their listener, are the only way out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 对话框-按钮方法
     */
    public static void showPositiveDialog(Context context, String title, String message,
            String positiveBtn, DialogInterface.OnClickListener onClickListener) {
        showDialog(context, title, message, positiveBtn, onClickListener, "", null);

    }

    /**
     * Collects dialog settings through chained setters, each returning this; build turns them into
     * a configured fragment.
     */
    public static class DialogBuilder {
        /*
         * 是否显示标题
         */
        private boolean hasTitle;
        /*
         * 是否能够取消
         */
        private boolean cancelable;
        /*
         * 是否是单按钮
         */
        private boolean singleButton;
        /*
         * 按钮的颜色
         */
        private int negativeColor = -1;
        /**
         * -1 marks either color as unset, so TwoButtonDialog keeps the layout's color; as an ARGB
         * int, -1 is also opaque white, so white is read as unset too.
         */
        private int positiveColor = -1;
        private CharSequence title;
        private CharSequence content;
        private CharSequence positiveButtonName;
        private CharSequence negativeButtonName;
        private FragmentActivity activity;
        private DialogType dialogType;
        private CharSequence singleButtonName;
        private SingleClickListener singleClick;
        private PositiveClickListener positiveClick;
        private NegativeClickListener negativeClick;
        private float textSize;

        /**
         * @param dialog
         *            DialogType.SIGLEBUTTON，按钮单选 DialogType.TWO_BUTON，按钮二选
         */
        public DialogBuilder(FragmentActivity activity, DialogType dialog) {
            this.activity = activity;
            this.dialogType = dialog;
        }

        @SuppressWarnings("incomplete-switch")
        public BaseDialogFragment build() {
            // The default here is replaced in the switch, which handles both DialogType constants;
            // a null dialogType makes the switch throw NullPointerException.
            BaseDialogFragment fragment = new BaseDialogFragment(activity);

            switch (dialogType) {
                case SIGLEBUTTON:
                    SingleButtonDialog singleButtonDialog = new SingleButtonDialog(activity);
                    fragment = singleButtonDialog;
                    break;
                case TWO_BUTON:
                    TwoButtonDialog twoButtonDialog = new TwoButtonDialog(activity);
                    fragment = twoButtonDialog;
                    break;
            }

            // Settings go straight into fields rather than the arguments Bundle, so a fragment the
            // system recreates through the no-arg constructor starts from defaults; initViews
            // reads them only once the view is built.
            fragment.hasTitle = hasTitle;
            fragment.singleButton = singleButton;
            fragment.textSize = textSize;
            fragment.negativeColor = negativeColor;
            fragment.positiveColor = positiveColor;
            fragment.title = title;
            fragment.content = content;
            fragment.singleButtonName = singleButtonName;
            fragment.positiveButtonName = positiveButtonName;
            fragment.negativeButtonName = negativeButtonName;

            fragment.singleClick = singleClick;
            fragment.positiveClick = positiveClick;
            fragment.negativeClick = negativeClick;
            // cancelable defaults to false, so unless setCancelable(true) was called, back press
            // and outside touches do not close the dialog.
            fragment.setCancelable(cancelable);
            Log.d("CTY", "class name is : " + fragment.getClass().getSimpleName());
            return fragment;
        }

        /**
         * Color values here are ARGB ints such as 0xFFFF0000, not resource ids; TwoButtonDialog
         * passes them straight to setTextColor.
         */
        public DialogBuilder setNegativeColor(int color) {
            this.negativeColor = color;
            return this;
        }

        public DialogBuilder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        public DialogBuilder setNegativeButtonName(CharSequence negativeButtonName) {
            this.negativeButtonName = negativeButtonName;
            return this;
        }

        public DialogBuilder setNegativeClick(NegativeClickListener negativeClick) {
            this.negativeClick = negativeClick;
            return this;
        }

        public DialogBuilder setPositiveClick(PositiveClickListener positiveClick) {
            this.positiveClick = positiveClick;
            return this;
        }

        public DialogBuilder setPositiveButtonName(CharSequence positiveButtonName) {
            this.positiveButtonName = positiveButtonName;
            return this;
        }

        public DialogBuilder setSingleClick(SingleClickListener singleClick) {
            this.singleClick = singleClick;
            return this;
        }

        public DialogBuilder setHasTitle(boolean hasTitle) {
            this.hasTitle = hasTitle;
            return this;
        }

        public DialogBuilder setCancelable(boolean isCanCancelable) {
            this.cancelable = isCanCancelable;
            return this;
        }

        public DialogBuilder setSingleButton(boolean isSigleButon) {
            this.singleButton = isSigleButon;
            return this;
        }

        public DialogBuilder setPositiveColor(int color) {
            this.positiveColor = color;
            return this;
        }

        public DialogBuilder setSingleButtonName(CharSequence sigleButtonName) {
            this.singleButtonName = sigleButtonName;
            return this;
        }

        public DialogBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public DialogBuilder setTextSize(float textSize) {
            this.textSize = textSize;
            return this;
        }

    }

    /**
     * 类型 用于创建固定的弹窗
     */
    public enum DialogType {
        /**
         * This nested enum shadows the package-level DialogType within DialogHelper, so
         * DialogBuilder's constructor takes these two values, one per dialog class.
         */
        SIGLEBUTTON, TWO_BUTON
    }

    /**
     * 弹窗的左侧点击事件，需要在创建BaseDialogFragment后，由BaseDialogFragment控制点击事件
     */
    public static interface NegativeClickListener {
        /**
         * Called from the left button of TwoButtonDialog; the handler must dismiss the fragment
         * itself to close it.
         */
        public void onClick(BaseDialogFragment fragment);

    }

    /**
     * 弹窗的右侧点击事件，需要在创建BaseDialogFragment后，由BaseDialogFragment控制点击事件
     */
    public static interface PositiveClickListener {
        /**
         * Called from the right button of TwoButtonDialog with that dialog; it stays open unless
         * the handler dismisses it.
         */
        public void onClick(BaseDialogFragment fragment);

    }

    /**
     * 弹窗的单击事件，需要在创建BaseDialogFragment后，由BaseDialogFragment控制点击事件
     */
    public static interface SingleClickListener {
        /**
         * Called from SingleButtonDialog's only button; as with the others, closing the dialog is
         * up to the handler.
         */
        public void onClick(BaseDialogFragment fragment);
    }

}
