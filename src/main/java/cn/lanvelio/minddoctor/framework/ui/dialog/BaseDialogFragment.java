/*
 * Base dialog fragment whose protected fields hold the title, content, button names, colors and
 * click listeners that DialogBuilder assigns before showing. onCreate sets a no-title style with
 * Theme_Dialog, and onViewCreated calls the initViews hook, where subclasses push those fields
 * into the views they found in onCreateView. showDialog shows it in the stored activity's support
 * fragment manager under the tag "Dialog".
 */
package cn.lanvelio.minddoctor.framework.ui.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import cn.lanvelio.minddoctor.R;

/**
 * 根据title  content  等 定制显示的Dialog
 */
public class BaseDialogFragment extends DialogFragment {

    protected CharSequence title;

    protected CharSequence content;

    protected DialogHelper.NegativeClickListener negativeClick;

    protected DialogHelper.SingleClickListener singleClick;

    protected DialogHelper.PositiveClickListener positiveClick;

    protected  float textSize;

    protected CharSequence positiveButtonName;

    protected CharSequence negativeButtonName;

    protected CharSequence singleButtonName;
    /**
     * 是否存在标题栏
     */
    protected boolean hasTitle;
    /**
     * 是否是单按钮
     */
    protected boolean singleButton;

    protected int negativeColor;

    protected int positiveColor;

    private FragmentActivity activity;

    @SuppressLint("ValidFragment")
    public BaseDialogFragment(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Built this way, activity stays null, so showDialog works only on instances made with the
     * activity constructor.
     */
    public BaseDialogFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Theme_Dialog);
    }

    public void showDialog() {
       show(activity.getSupportFragmentManager(), "Dialog");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    protected void initViews(){}

}
