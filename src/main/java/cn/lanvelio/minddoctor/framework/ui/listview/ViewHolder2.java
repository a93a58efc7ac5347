/*
 * Row holder for list adapters. It inflates a row layout and tags the row view with itself, so a
 * recycled view leads back to its holder. Child views are looked up through findView and cached by
 * id in a SparseArray. Most setters return the holder so calls can be chained. Image setters use a
 * resource when the url is null and otherwise hand loading to ImageUtils.
 */
package cn.lanvelio.minddoctor.framework.ui.listview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lanvelio.minddoctor.framework.media.image.ImageUtils;

public class ViewHolder2 {
    /**
     * Maps a view id to the child view. A lookup that finds nothing stores null, which reads back
     * as a miss, so absent ids are searched again on every call.
     */
    private SparseArray<View> views;
    private View itemView;
    /**
     * The position of the row this holder was last bound to; updated on each reuse.
     */
    private int position;

    private Context context;
    private Typeface typeface;

    public ViewHolder2(Context context, ViewGroup parent, int layoutId, int position) {
        this.position = position;
        this.views = new SparseArray<View>();
        this.context = context;
        // Each newly created holder loads its own Typeface from the asset file, which
        // applyTypeface later applies.
        typeface = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
        // With attachToRoot false, the parent's layout params are used, but the view itself is
        // returned for the adapter to add.
        itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is what getHolder reads back when the row view is recycled.
        itemView.setTag(this);

    }

    public static ViewHolder2 getHolder(Context context, View itemView, ViewGroup parent, int layoutId, int position) {
        if (itemView == null) {
            return new ViewHolder2(context, parent, layoutId, position);

        }
        // Assumes every non-null convertView was created by this class; on reuse, the layoutId
        // argument is not consulted.
        ViewHolder2 holder = (ViewHolder2) itemView.getTag();
        holder.position = position;
        return holder;
    }

    public ViewHolder2 setImage(final int viewId, String url, int emptyImage) {
        ImageView view = findView(viewId);
        if (url == null) {
            view.setImageResource(emptyImage);
        } else {
            // emptyImage is passed for both image slots, and -1, -1 is passed for the size.
            ImageUtils.loadImageWithPlaceholders(context, view, url, -1, -1, emptyImage, emptyImage);
        }
        return this;
    }

    public ViewHolder2 setImageSized(final int viewId, String url, int emptyImage, int width, int height) {
        ImageView view = findView(viewId);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Changes the existing layout params in place before loading, so the view must already
        // have params from its inflated parent.
        layoutParams.height = height;
        layoutParams.width = width;
        view.setLayoutParams(layoutParams);
        if (url == null) {
            view.setImageResource(emptyImage);
        } else {
            ImageUtils.loadImageWithSize(context, view, url, width, height);

        }
        return this;
    }

    public ViewHolder2 setImageSizedWithDefault(final int viewId, String url, int emptyImage, int width, int height, int defaultWidth, int defaultHeight) {
        ImageView view = findView(viewId);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The view is sized to the default dimensions, while the image is requested at width by
        // height.
        layoutParams.height = defaultHeight;
        layoutParams.width = defaultWidth;
        view.setLayoutParams(layoutParams);
        if (url == null) {
            view.setImageResource(emptyImage);
        } else {
            ImageUtils.loadImageWithSize(context, view, url, width, height);
        }
        return this;
    }

    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: asking for the wrong view type fails with ClassCastException at the
        // caller.
        return (T) view;
    }

    public ViewHolder2 setBackgroundColor2(int viewId, int color) {
        findView(viewId).setBackgroundColor(color);
        return this;
    }

    public ViewHolder2 setBackgroundResource2(int viewId, int resId) {
        findView(viewId).setBackgroundResource(resId);
        return this;
    }

    /**
     * View.setBackground exists from API 16 onward.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public ViewHolder2 setBackgroundDrawable(int viewId, Drawable resId) {
        findView(viewId).setBackground(resId);
        return this;
    }

    public ViewHolder2 setCheckMarkDrawable2(int viewId, int resId) {
        CheckedTextView view = findView(viewId);
        view.setCheckMarkDrawable(resId);
        return this;
    }

    public void applyTypeface(int viewId) {
        TextView textView = findView(viewId);
        textView.setTypeface(typeface);
    }

    public ViewHolder2 setImageResource2(int viewId, int resId) {
        ((ImageView) findView(viewId)).setImageResource(resId);
        return this;
    }

    public void setOnClickListener2(int viewId, View.OnClickListener listener) {
        findView(viewId).setOnClickListener(listener);
    }

    public ViewHolder2 setText2(int viewId, CharSequence text) {
        ((TextView) findView(viewId)).setText(text);
        return this;
    }

    /**
     * setTextColor takes a colour value, so colorRes must already be a resolved colour int rather
     * than a resource id.
     */
    public void setTextColor2(int viewId, int colorRes) {
        ((TextView) findView(viewId)).setTextColor(colorRes);
    }

    public void setTypeface2(int viewId, Typeface face) {
        TextView tv = findView(viewId);
        tv.setTypeface(face);
    }

    public void setVisibility2(int viewId, int visibility) {
        findView(viewId).setVisibility(visibility);
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * The position set at creation or at the last getHolder reuse.
     */
    public int getPosition() {
        return position;
    }
}
