/*
 * Shows a panel anchored to the bottom, over a full-size dimmed overlay that show attaches to
 * decorView and dismiss removes. Subclasses must call initViews before show, dismiss, isShowing,
 * findViewById or setKeyBackCancelable, because all of these use rootView or contentContainer,
 * which are built there. initAnim is optional and only adds a slide-in. Outside taps and the back
 * key can each be set to dismiss, and dismiss removes the overlay at once with no exit animation.
 */
package cn.lanvelio.minddoctor.framework.ui.view.picker;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * 选择器基类：在根视图上盖一层半透明遮罩，内容区 contentContainer 从底部弹出
 */
public class BasePickerView {

    protected final int defaultSubmitColor = 0xFF057DFF;
    protected final int defaultCancelColor = 0xFF057DFF;
    protected final int defaultTitleColor = 0xFF000000;
    protected final int defaultBackgroundColor = 0xFFFFFFFF;

    protected Context context;
    /** 显示在哪个根视图上，为空时用 Activity 的内容区 */
    protected ViewGroup decorView;
    /**
     * The panel is pinned to the bottom of rootView, at full width and at the height of its own
     * content; subclasses place their layout inside it.
     */
    protected ViewGroup contentContainer;
    private ViewGroup rootView;
    private boolean outsideCancelable;
    /**
     * Only initViews reads this color, so setOutsideBackground must run before initViews to have
     * any effect.
     */
    private int outsideBackground = 0x60000000;
    private Animation inAnim;

    public BasePickerView(Context context) {
        this.context = context;
    }

    protected void initViews() {
        if (decorView == null) {
            // When no decorView is given, context must be an Activity or this cast throws
            // ClassCastException; android.R.id.content is the frame that holds the Activity's
            // content view.
            decorView = ((Activity) context).findViewById(android.R.id.content);
        }
        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(outsideBackground);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (outsideCancelable) {
                    dismiss();
                }
            }
        });
        contentContainer = new FrameLayout(context);
        // 内容区自身消费点击，避免点到遮罩
        contentContainer.setClickable(true);
        rootView.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    protected void initAnim() {
        // Slides the panel up from one of its own heights below its final place (relative y goes
        // from 1 to 0), over 200 ms.
        inAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        inAnim.setDuration(200);
    }

    public void setOutSideCancelable(boolean cancelable) {
        this.outsideCancelable = cancelable;
    }

    /**
     * @param color 遮罩颜色，0 时用默认半透明黑
     */
    public void setOutsideBackground(int color) {
        if (color != 0) {
            outsideBackground = color;
        }
    }

    /**
     * 返回键关闭选择器
     */
    public void setKeyBackCancelable(boolean cancelable) {
        // The overlay has to be focusable to receive key events, and show requests focus once it
        // is attached. Back is handled and consumed on ACTION_UP, while other keys return false
        // and pass on.
        rootView.setFocusable(cancelable);
        rootView.setFocusableInTouchMode(cancelable);
        rootView.setOnKeyListener(!cancelable ? null : new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    public View findViewById(int id) {
        return contentContainer.findViewById(id);
    }

    public void show() {
        // A parent means the overlay is already showing, so a second call does nothing instead of
        // adding it twice.
        if (rootView.getParent() != null) {
            return;
        }
        decorView.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.requestFocus();
        if (inAnim != null) {
            contentContainer.startAnimation(inAnim);
        }
    }

    public void dismiss() {
        decorView.removeView(rootView);
    }

    public boolean isShowing() {
        return rootView.getParent() != null;
    }
}
