/*
 * Wraps either an Activity or a root View and fetches child views by id, keeping each found view
 * in a SparseArray so later calls skip the search. Every getter and setter goes through getView,
 * which searches the Activity window when an Activity was given and otherwise the root view. The
 * many alternative names (from, of, create; findView, retrieveView; setOnClick, setClickListener
 * and so on) each forward to a single implementation.
 */
package cn.lanvelio.minddoctor.framework.ui.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 按 id 查找并设置控件：根为 Activity 的窗口或某个 View（页面、弹窗、菜单）
 * A view is looked up until found, so a helper built before setContentView still finds it; once found it is kept,
 * so a list row that reuses the id later doesn't take its place.
 */
public class ViewHelper {

    /**
     * Each factory sets one of activity and root and leaves the other null; getView picks where to
     * search by checking which one is non-null.
     */
    private final Activity activity;
    private final View root;
    /**
     * Keyed by view id; a stored null reads back the same as a missing entry, which is why an id
     * not yet found is searched for again.
     */
    private final SparseArray<View> views = new SparseArray<>();

    private ViewHelper(Activity activity, View root) {
        this.activity = activity;
        this.root = root;
    }

    public static ViewHelper create(Activity activity) {
        return new ViewHelper(activity, null);
    }

    public static ViewHelper create(View root) {
        return new ViewHelper(null, root);
    }

    public static ViewHelper from(Activity activity) {
        return create(activity);
    }

    public static ViewHelper from(View root) {
        return create(root);
    }

    public static ViewHelper of(Activity activity) {
        return create(activity);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = activity != null ? activity.findViewById(viewId) : root.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so a mismatch between the caller's T and the real view class
        // throws ClassCastException at the caller's assignment, not here. A view that is never
        // found comes back as null.
        return (T) view;
    }

    public <T extends View> T findView(int viewId) {
        return getView(viewId);
    }

    public <T extends View> T findViewById(int viewId) {
        return getView(viewId);
    }

    public <T extends View> T retrieveView(int viewId) {
        return getView(viewId);
    }

    public void setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
    }

    public void setViewVisibility(int viewId, int visibility) {
        setVisibility(viewId, visibility);
    }

    /**
     * The id must name a TextView or a subclass such as Button or EditText, or the cast throws
     * ClassCastException; setTextRes, getText and setTextColor have the same requirement.
     */
    public void setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
    }

    public void setViewText(int viewId, CharSequence text) {
        setText(viewId, text);
    }

    public void setTextRes(int viewId, int resId) {
        ((TextView) getView(viewId)).setText(resId);
    }

    /**
     * Returns a String copy of the current text, not the live CharSequence.
     */
    public String getText(int viewId) {
        return ((TextView) getView(viewId)).getText().toString();
    }

    public void setTextColor(int viewId, int color) {
        ((TextView) getView(viewId)).setTextColor(color);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }

    public void setViewOnClickListener(int viewId, View.OnClickListener listener) {
        setOnClickListener(viewId, listener);
    }

    public void setOnClick(int viewId, View.OnClickListener listener) {
        setOnClickListener(viewId, listener);
    }

    public void setClickListener(int viewId, View.OnClickListener listener) {
        setOnClickListener(viewId, listener);
    }

    /**
     * Needs an ImageView id, as setImageDrawable does; setDrawable forwards here with a resource
     * id.
     */
    public void setImageResource(int viewId, int resId) {
        ((ImageView) getView(viewId)).setImageResource(resId);
    }

    public void setDrawable(int viewId, int resId) {
        setImageResource(viewId, resId);
    }

    public void setImageDrawable(int viewId, Drawable drawable) {
        ((ImageView) getView(viewId)).setImageDrawable(drawable);
    }

    public void setBackgroundResource(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
    }

    /**
     * 设置控件是否可用（不可用时不响应点击）
     */
    public void setEnabled(int viewId, boolean enabled) {
        getView(viewId).setEnabled(enabled);
    }
}
