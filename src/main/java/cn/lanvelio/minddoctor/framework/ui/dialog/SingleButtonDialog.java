/*
 * Shows a one-button dialog: onCreateView inflates dialog_one_button and keeps its title, divider,
 * content and button views, and initViews, run from onViewCreated, fills them from the fields
 * DialogBuilder set. The button only forwards the click to singleClick with this dialog; it does
 * not dismiss anything.
 */
package cn.lanvelio.minddoctor.framework.ui.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import androidx.annotation.Nullable;

import cn.lanvelio.minddoctor.R;

public class SingleButtonDialog extends BaseDialogFragment {

    /**
     * Needed for the system to recreate the fragment; the builder's fields are then at their
     * defaults.
     */
    public SingleButtonDialog() {
    }

    @SuppressLint("ValidFragment")
    public SingleButtonDialog(FragmentActivity activity) {
        super(activity);
    }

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
    private TextView confirmButton;

    @Override
    protected void initViews() {
        super.initViews();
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
        if (singleButtonName != null) {
            confirmButton.setText(singleButtonName);
        }

        //按钮点击事件
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (singleClick != null) {
                    singleClick.onClick(SingleButtonDialog.this);
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d("CTY", "htsinglebutton oncreateview");
        // attachToRoot is false because the DialogFragment places the returned view in its dialog
        // itself.
        View view = inflater.inflate(R.layout.dialog_one_button, container, false);
        titleView = (TextView) view.findViewById(R.id.dialog_one_button_title);
        contentView = (TextView) view.findViewById(R.id.dialog_one_button_content);
        confirmButton = (TextView) view.findViewById(R.id.dialog_one_button_click);
        dividerView = view.findViewById(R.id.dialog_one_button_spilit);
        return view;
    }

}
