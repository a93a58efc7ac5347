/*
 * Shows a two-button dialog built like SingleButtonDialog: onCreateView inflates dialog_two_button
 * and keeps its views, and initViews fills them from the builder's fields. Beyond title and
 * content it applies optional button colors and a title size, sets the left and right button
 * names, and forwards the left button to negativeClick and the right to positiveClick, passing
 * this dialog. Neither button dismisses the dialog.
 */
package cn.lanvelio.minddoctor.framework.ui.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import androidx.annotation.Nullable;

import cn.lanvelio.minddoctor.R;

public class TwoButtonDialog extends BaseDialogFragment {

    public TwoButtonDialog() {}

    @SuppressLint("ValidFragment")
    public TwoButtonDialog(FragmentActivity activity) {
        super(activity);
    }

    /**
     * 字体大小
     */
    protected float textSize2;

    /**
     * 标题
     */
    private TextView titleView;

    /**
     * 标题和内容的分割线
     */
    private View dividerView;

    /**
     * 内容
     */
    private TextView contentView;

    /**
     * 确定
     */
    private TextView rightButton;

    /**
     * 取消
     */
    private TextView leftButton;


    @Override
    protected void initViews() {
        super.initViews();

        // Only a positive textSize2 changes the title size, in sp: 18 gives an 18sp title, while
        // the default 0 keeps the layout size.
        if (textSize2 > 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize2);
        }
        /**
         * 设置左右文字的颜色
         */
        if (negativeColor != -1) {
            try {
                leftButton.setTextColor(negativeColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (positiveColor != -1) {
            try {
                rightButton.setTextColor(positiveColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 显示标题
        if (!hasTitle) {
            titleView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        // 显示内容
        if (content != null) {
            contentView.setText(content);
        }

        // 显示确定按钮名称
        if (positiveButtonName != null) {
            rightButton.setText(positiveButtonName);
        }
        // 显示取消按钮名称
        if (negativeButtonName != null) {
            leftButton.setText(negativeButtonName);
        }

        //右侧按钮点击
        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (positiveClick != null) {
                    positiveClick.onClick(TwoButtonDialog.this);
                }
            }
        });
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeClick != null) {
                    negativeClick.onClick(TwoButtonDialog.this);
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The superclass result is discarded; the returned view is the dialog_two_button layout,
        // inflated without attaching because the DialogFragment attaches it.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.dialog_two_button, container, false);
        titleView = (TextView) view.findViewById(R.id.dialog_two_button_title);
        contentView = (TextView) view.findViewById(R.id.dialog_two_button_content);
        rightButton = (TextView) view.findViewById(R.id.dialog_two_button_right_click);
        leftButton = (TextView) view.findViewById(R.id.dialog_two_button_left_click);
        dividerView = (View) view.findViewById(R.id.dialog_two_button_spilit);


        return view;
    }


}
