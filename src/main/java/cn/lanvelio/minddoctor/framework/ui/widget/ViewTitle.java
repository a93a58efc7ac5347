/*
 * Title bar built as a FrameLayout holding three TextViews, pinned to the start, the center and
 * the end. The center and right text come from XML attributes or from setters, and the right part
 * stays hidden while its text is empty. Left clicks go to the left listener if one is set, and
 * otherwise finish the Activity found by unwrapping the view's context. Right clicks do nothing
 * without a listener.
 */
package cn.lanvelio.minddoctor.framework.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.framework.util.UiUtils;

/**
 * 标题栏：左侧返回、中间标题、右侧按钮
 * 属性 centerText / rightText 给出标题与右侧文字；左侧未设监听时点击关闭所在页面
 */
public class ViewTitle extends FrameLayout {

    private final TextView leftView;
    private final TextView centerView;
    private final TextView rightView;
    private OnLeftClickListener leftListener;
    private OnRightClickListener rightListener;

    public ViewTitle(Context context) {
        this(context, null);
    }

    public ViewTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The left and right parts get 15 dp of horizontal padding, which widens their touch area;
        // the center part gets none.
        int padding = UiUtils.dp2px(15);
        leftView = addPart(Gravity.START | Gravity.CENTER_VERTICAL, padding);
        centerView = addPart(Gravity.CENTER, 0);
        // The fixed id lets other code find the title TextView.
        centerView.setId(R.id.center_text);
        rightView = addPart(Gravity.END | Gravity.CENTER_VERTICAL, padding);
        centerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        centerView.setTypeface(Typeface.DEFAULT_BOLD);
        centerView.setSingleLine(true);
        centerView.setEllipsize(TextUtils.TruncateAt.END);
        // Capping the title at half the screen width, on one line and ellipsized at the end,
        // leaves a quarter of the width on each side for the left and right parts.
        centerView.setMaxWidth(UiUtils.getScreenWidth(context) / 2);
        leftView.setText("返回");

        // Attributes that are missing read back as null, which leaves the title empty and hides
        // the right part; the TypedArray is recycled right after reading.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewTitle);
        centerView.setText(a.getText(R.styleable.ViewTitle_centerText));
        setRightText(a.getText(R.styleable.ViewTitle_rightText));
        a.recycle();

        leftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A left listener replaces the default finish; it does not run before it.
                if (leftListener != null) {
                    leftListener.onLeftClick();
                    return;
                }
                Activity activity = findActivity(getContext());
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        rightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightListener != null) {
                    rightListener.onRightClick();
                }
            }
        });
    }

    private TextView addPart(int gravity, int padding) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setPadding(padding, 0, padding, 0);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Each part is as wide as its text and as tall as the bar, and its gravity places it
        // inside the frame.
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return view;
    }

    private static Activity findActivity(Context context) {
        // Follows getBaseContext through wrappers such as ContextThemeWrapper until it reaches an
        // Activity; if the chain ends without one it returns null, and the click then does
        // nothing.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void setCenterText(CharSequence text) {
        centerView.setText(text);
    }

    /**
     * 右侧文字为空时隐藏右侧按钮
     */
    public void setRightText(CharSequence text) {
        rightView.setText(text);
        rightView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setLeftViewVisibility(int visibility) {
        leftView.setVisibility(visibility);
    }

    /**
     * Can show the right part even while its text is empty, overriding what setRightText chose.
     */
    public void setRightViewVisibility(int visibility) {
        rightView.setVisibility(visibility);
    }

    public void setOnLeftTitleClickListener(OnLeftClickListener listener) {
        this.leftListener = listener;
    }

    public void setOnRightTitleClickListener(OnRightClickListener listener) {
        this.rightListener = listener;
    }

    public interface OnLeftClickListener {
        void onLeftClick();
    }

    public interface OnRightClickListener {
        void onRightClick();
    }
}
