/*
 * A RecyclerView view holder for comment items that finds child views of its item view by id,
 * caches them, and exposes setters that each return the holder so calls can be chained. Lookups go
 * through getChildViewCached. With a null parent it falls back to getView, which searches and
 * caches under the item view. With a parent it uses a per-parent cache keyed by the parent's id.
 * Most setters have an overload without a parent that passes null. The holder also keeps a comment
 * list wrapped by a CommentAdapter built in the constructor, plus public comment-list and
 * multi-image fields for callers to assign.
 */
package cn.lanvelio.minddoctor.framework.ui.listview.recyclerview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util2.StringUtils;
import cn.lanvelio.minddoctor.business.common.multiImageView.CommentAdapter;
import cn.lanvelio.minddoctor.business.common.multiImageView.CommentListView;
import cn.lanvelio.minddoctor.business.common.multiImageView.MultiImageViewForCase;
import cn.lanvelio.minddoctor.business.model.comment.Comment;
import cn.lanvelio.minddoctor.framework.media.image.ImageUtils;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class CommentViewHolder extends RecyclerView.ViewHolder{

    private Context context;
    /**
     * Item-level cache: view id to the view found under itemView. A failed lookup stores null, and
     * SparseArray.get returns null for that entry too, so a miss is searched again on every call.
     */
    private SparseArray<View> views;//存放View
    /**
     * Per-parent caches, keyed by the parent's getId() rather than the parent object. Two parents
     * with the same id, or parents with no id (View.NO_ID), share one inner cache.
     * getChildViewCached rechecks ancestry to cope with this.
     */
    SparseArray<SparseArray<View>> parentViews; //存放包含子view的父view
    /**
     * Created by its field initializer before the constructor body runs, so it is non-null when
     * handed to CommentAdapter.
     */
    ArrayList<Comment> comments = new ArrayList<>();
    /**
     * Built in the constructor over the comments list; getCommentAdapter returns whatever this
     * public field holds at the time.
     */
    public CommentAdapter adapter;//评论adapter
    /**
     * Not assigned anywhere in this class; callers set it.
     */
    public CommentListView commentListView;//评论
    public MultiImageViewForCase multiImageView;//多张图片浏览框

    /**
     * 公共构造
     * @param context
     * @param convertView
     */
    public CommentViewHolder(Context context, View convertView) {
        // The superclass stores convertView as itemView. itemView is the root that getView,
        // setTextByTag and the other tag lookups search.
        super(convertView);
        this.context = context;
        views = new SparseArray<View>();
        parentViews = new SparseArray<SparseArray<View>>();
        adapter = new CommentAdapter(context, comments);
    }

    /**
     * 根据id和父view获取子view，父view为null时在根view中查找
     * @param parentViewId 父view
     * @param viewId 子view
     * @param <T>
     * @return
     */
    public <T extends View> T getChildViewCached(View parentViewId, int viewId) {

        // A null parent means "search the whole item", so the item-level cache is used instead of
        // a per-parent one.
        if (parentViewId == null) {
            return getView(viewId);
        }

        //有内存缓存中查找对应的view集合
        SparseArray<View> parentView = parentViews.get(parentViewId.getId());
        View view = null;
        //如果父view在缓存中不存在，则添加到缓存中，并将子view添加到子view集合中
        if (parentView == null) {
            parentView = new SparseArray<>();
            view = parentViewId.findViewById(viewId);
            parentView.put(viewId, view);
            parentViews.put(parentViewId.getId(), parentView);
        } else {//如果父view存在，找到子view集合，存入缓存
            view = parentView.get(viewId);
            // A cached child is reused only if it still sits under the given parent. Example:
            // parents A and B both have id 5; a child cached via A is rejected when B is passed
            // and B is searched instead, overwriting the entry.
            if (view == null || !isDescendantOf(view, parentViewId)) {
                view = parentViewId.findViewById(viewId);
                parentView.put(viewId, view);
            }
        }
        // Unchecked cast; a wrong view type surfaces as ClassCastException where the caller
        // assigns the result, e.g. the TextView variable in setViewText.
        return (T) view;
    }

    /**
     * Walks up from the view itself, so a view counts as its own descendant. The loop stops when
     * getParent returns null or a ViewParent that is not a View, such as the window root.
     */
    private static boolean isDescendantOf(View view, View parent) {
        for (Object p = view; p instanceof View; p = ((View) p).getParent()) {
            if (p == parent) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据id在当前view中获取对应的view
     * @param viewId
     * @param <T>
     * @return
     */
    public <T extends View> T getView(int viewId) {
        //首先在内存中查找
        View view = views.get(viewId);
        //如果当前view中不存在指定id的view，则在该view的子view中查找
        if (view == null) {
            // Searches the whole item view; the result is cached even when null.
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * 设置View的外边距，px值
     * 
     * @param top
     * @return
     */
    public CommentViewHolder setViewMargins(View parentViewId, int viewId, int left, int top, int right, int bottom) {
    	View view = getChildViewCached(parentViewId, viewId);
        // Margins are set only for these four LayoutParams types; any other type, including plain
        // ViewGroup.LayoutParams, is left unchanged without error. The params are changed in place
        // with no setLayoutParams call, so the new margins show on the next layout pass.
        if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
        	((LinearLayout.LayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
        } else if(view.getLayoutParams() instanceof RecyclerView.LayoutParams){
            ((RecyclerView.LayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
        }else if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
        }else if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
        }
        return this;
    }
    
    /**
     * Item-level variant; a null parent routes the lookup to getView.
     */
    public CommentViewHolder setViewMargins(int viewId, int left, int top, int right, int bottom) {
        return setViewMargins(null, viewId, left, top, right, bottom);
    }
    
    /**
     * @param parentViewId 父view
     * @param viewId id
     * @param text
     * @return
     */
    public CommentViewHolder setViewText(View parentViewId, int viewId, String text) {
        // The target must be a TextView or subclass, because the cached view is cast on
        // assignment.
        TextView view = getChildViewCached(parentViewId, viewId);
        view.setText(text);
        return this;
    }
    
    public CommentViewHolder setViewText(View parentViewId, int viewId, Spanned spanText) {
        TextView view = getChildViewCached(parentViewId, viewId);
        view.setText(spanText);
        return this;
    }
    
    public CommentViewHolder setViewTextColor(View parentViewId, int viewId, int color) {
        TextView view = getChildViewCached(parentViewId, viewId);
        view.setTextColor(color);
        return this;
    }
    
    /**
     * View.setBackground exists only from API 16; the annotation silences lint but adds no runtime
     * version check.
     */
    @TargetApi(16)
	public CommentViewHolder setViewBackground(View parentViewId, int viewId, Drawable d) {
        View view = getChildViewCached(parentViewId, viewId);
        view.setBackground(d);
        return this;
    }

    /**
     * color is an ARGB int, not a color resource id.
     */
    public CommentViewHolder setViewBackgroundColor(View parentViewId, int viewId, int color) {
        View view = getChildViewCached(parentViewId, viewId);
        view.setBackgroundColor(color);
        return this;
    }
    
    /**
     * Performs the same call as setViewBackgroundColor.
     */
    public CommentViewHolder setViewColorBackground(View parentViewId, int viewId, int color) {
        View view = getChildViewCached(parentViewId, viewId);
        view.setBackgroundColor(color);
        return this;
    }
    
    /**
     * id is a drawable or color resource id; setViewBackgroundRes makes the same call.
     */
    public CommentViewHolder setViewBackgroundResId(View parentViewId, int viewId, int id) {
        View view = getChildViewCached(parentViewId, viewId);
        view.setBackgroundResource(id);
        return this;
    }
    
    public CommentViewHolder setViewBackgroundRes(View parentViewId, int viewId, int resid) {
        View view = getChildViewCached(parentViewId, viewId);
        view.setBackgroundResource(resid);
        return this;
    }
    
    /**
     * Only looks in the item-level cache; there is no parent overload.
     */
    public CommentViewHolder setViewTag(int viewId, Object tag) {
        View view = getChildViewCached(null, viewId);
        view.setTag(tag);
        return this;
    }
    
    public CommentViewHolder setViewHeight(View parentViewId, int viewId, int layoutHeight) {
        View view = getChildViewCached(parentViewId, viewId);
        // Writes straight into the existing LayoutParams, so the view must already have them, e.g.
        // inflated with a parent. Unlike setViewHeightOnly, -1 is written as-is (MATCH_PARENT).
        view.getLayoutParams().height = layoutHeight;
        return this;
    }
    
    public CommentViewHolder setViewHeightScale(View parentViewId, int viewId, float scale) {
        View view = getChildViewCached(parentViewId, viewId);
        // The new height is whatever DeviceUtils.scaleLayoutDimension derives from the current
        // params and scale; setViewHeight then finds the same view again through the cache.
        int dpHeight = DeviceUtils.scaleLayoutDimension(view.getLayoutParams(), scale);
        setViewHeight(parentViewId, viewId, dpHeight);
        return this;
    }
    /**
     * 设置View宽度
     * @param parentViewId 父view
     * @param viewId
     * @param layoutWidth
     * @return
     */
    public CommentViewHolder setViewWidthOnly(View parentViewId, int viewId, int layoutWidth) {
        View view = getChildViewCached(parentViewId, viewId);
        // Any value, including -1 (MATCH_PARENT) or -2 (WRAP_CONTENT), is written directly.
        view.getLayoutParams().width = layoutWidth;
        return this;
    }
    
    public CommentViewHolder setViewWidthScale(View parentViewId, int viewId, float scale) {
        View view = getChildViewCached(parentViewId, viewId);
        // Same derivation as setViewHeightScale, applied to width.
        int dpWidth = DeviceUtils.scaleLayoutDimension(view.getLayoutParams(), scale);
        setViewWidthOnly(parentViewId, viewId, dpWidth);
        return this;
    }
    
    /**
     * 设置View宽高，-1表示不修改
     * @param parentViewId 父view
     * @param viewId
     * @param width
     * @return
     */
    public CommentViewHolder setViewSize(View parentViewId, int viewId, int width, int height) {
        View view = getChildViewCached(parentViewId, viewId);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		// -1 means "leave unchanged". Since -1 equals ViewGroup.LayoutParams.MATCH_PARENT,
		// MATCH_PARENT cannot be set through this method. Example: (200, -1) sets width 200 and
		// keeps the height.
		if (width != -1) {
			layoutParams.width = width;
		}
		if (height != -1) {
			layoutParams.height = height;
		}
        return this;
    }
    
    public CommentViewHolder setViewWidth(View parentViewId, int viewId, int width) {
        View view = getChildViewCached(parentViewId, viewId);
        // Width is written here and again by setViewSize below. With width -1, this line still
        // sets MATCH_PARENT, while setViewSize skips it, so the height is never touched.
        view.getLayoutParams().width = width;
        setViewSize(parentViewId, viewId, width, -1);
        return this;
    }
    
    /**
     * 设置View高度
     * @param parentViewId 父view
     * @param viewId
     * @param height
     * @return
     */
    public CommentViewHolder setViewHeightOnly(View parentViewId, int viewId, int height) {
        // -1 leaves the height as it was; use setViewHeight to set MATCH_PARENT.
        return setViewSize(parentViewId, viewId, -1, height);
    }
    
    /**
     * 设置View上边距
     * @param parentViewId 父view
     * @param viewId
     * @param top
     * @return
     */
    public CommentViewHolder setViewTopMargin(View parentViewId, int viewId, int top) {
        // Left, right and bottom margins are reset to 0, not preserved, and only the four
        // LayoutParams types handled in setViewMargins are affected.
        return setViewMargins(parentViewId, viewId, 0, top, 0, 0);
    }
    
    public CommentViewHolder setImageColorFilter(View parentViewId, int viewId, int color, PorterDuff.Mode mode) {
        ImageView view = getChildViewCached(parentViewId, viewId);
        // The filter goes on the drawable currently shown, so one must already be set. A later
        // setImageResource or setImageDrawable shows a new drawable without this filter.
        view.getDrawable().setColorFilter(color, mode);
        return this;
    }
    
    public CommentViewHolder loadViewImage(View parentViewId, int viewId, String url) {
        ImageView view = getChildViewCached(parentViewId, viewId);
        // Loading is left entirely to ImageUtils.loadImageSimple with the holder's context.
        ImageUtils.loadImageSimple(context, view, url);
        return this;
    }
    
    public CommentViewHolder loadViewImageSized(View parentViewId, final int viewId, String url, final int defaultId, int width, int height){
    	ImageView imageview = getChildViewCached(parentViewId, viewId);
    	// The layout size is set before loading so the view occupies width x height even when the
    	// default image is shown.
    	ViewGroup.LayoutParams lp = imageview.getLayoutParams();
    	lp.width  = width;
    	lp.height = height;
    	imageview.setLayoutParams(lp);
		// When StringUtils.isEmpty reports the url empty, the local defaultId resource is shown
		// and ImageUtils is not called.
		if(StringUtils.isEmpty(url)){
			imageview.setImageResource(defaultId);
		}else{
			// The request size equals the layout size here; loadViewImageWithLayoutSize lets the
			// two differ.
			ImageUtils.loadImageWithSize(context, imageview, url, width, height);
		}
    	return this;
    }
    
    
    /**
     * 多参数加载图片
     * @param parentViewId 父view
     * @param viewId
     * @param url
     * @param defaultId 默认图片(url为空时显示)
     * @param width 加载网络图片的宽
     * @param height 加载网络图片的高
     * @param widthDefault 布局宽
     * @param heightDefault 布局高
     * @return
     */
    public CommentViewHolder loadViewImageWithLayoutSize(View parentViewId, final int viewId, String url, final int defaultId, int width, int height, int widthDefault, int heightDefault){
        // Layout size and load size are separate. Example: widthDefault=100, heightDefault=100,
        // width=300, height=300 sizes the view to 100x100 but asks ImageUtils for a 300x300 image.
        ImageView imageview = getChildViewCached(parentViewId, viewId);
        ViewGroup.LayoutParams lp = imageview.getLayoutParams();
        lp.width  = widthDefault;
        lp.height = heightDefault;
        imageview.setLayoutParams(lp);
        if(StringUtils.isEmpty(url)){
            imageview.setImageResource(defaultId);
        }else{
            ImageUtils.loadImageWithSize(context, imageview, url, width, height);
        }
        return this;
    }
    
    /**
     * 多参数加载图片 宽高为布局宽高
     * @param viewId
     * @param url
     * @param defaultId 默认图片
     * @param widthDefault
     * @param heightDefault
     * @return
     */
    public CommentViewHolder loadViewImageSized(final int viewId, String url, final int defaultId, int widthDefault, int heightDefault) {
    	return loadViewImageSized(null, viewId, url, defaultId, widthDefault, heightDefault);
    }
    
    public CommentViewHolder loadViewImageWithDefault(int viewId, String url, int defaultId) {
    	// Passing -1, -1 sets both layout dimensions to -1 (MATCH_PARENT) and passes -1, -1 to the
    	// loader when the url is non-empty.
    	return loadViewImageSized(null, viewId, url, defaultId, -1, -1);
    }
    
    public CommentViewHolder loadViewImageWithPlaceholders(View parentViewId, int viewId, String url, int defaultId, int errId) {
        ImageView view = getChildViewCached(parentViewId, viewId);
        // The layout is not resized; -1, -1 are passed as the load size together with the
        // placeholder and error resources.
        ImageUtils.loadImageWithPlaceholders(context, view, url, -1, -1, defaultId, errId);
        return this;
    }
    
    public CommentViewHolder loadViewImageSizedWithError(View parentViewId, int viewId, String url, int widthDefault, int heightDefault, int defaultId, int errId) {
    	// The empty-url check is left to ImageUtils.loadImageWithPlaceholders. The layout size and
    	// load size are the same pair.
    	ImageView imageview = getChildViewCached(parentViewId, viewId);
    	ViewGroup.LayoutParams lp = imageview.getLayoutParams();
    	lp.width  = widthDefault;
    	lp.height = heightDefault;
    	imageview.setLayoutParams(lp);
    	ImageUtils.loadImageWithPlaceholders(context, imageview, url, widthDefault, heightDefault, defaultId, errId);
    	return this;
    }
    
    public CommentViewHolder loadViewRoundedImage(View parentViewId, int viewId, String url, int widthDefault, int heightDefault, int defaultId, int errId) {
    	// The target must be a RoundedImageView, or the assignment throws ClassCastException.
    	// Otherwise this matches loadViewImageSizedWithError.
    	RoundedImageView imageview = getChildViewCached(parentViewId, viewId);
    	ViewGroup.LayoutParams lp = imageview.getLayoutParams();
    	lp.width  = widthDefault;
    	lp.height = heightDefault;
    	imageview.setLayoutParams(lp);
    	ImageUtils.loadImageWithPlaceholders(context, imageview, url, widthDefault, heightDefault, defaultId, errId);
    	return this;
    }
    
    public CommentViewHolder setViewImageResource(View parentViewId, int viewId, int resId) {
        ImageView view = getChildViewCached(parentViewId, viewId);
        view.setImageResource(resId);
        return this;
    }
    
    public CommentViewHolder setViewImageDrawable(View parentViewId, int viewId,Drawable drawable) {
        ImageView view = getChildViewCached(parentViewId, viewId);
        view.setImageDrawable(drawable);
        return this;
    }
    
    public CommentViewHolder setViewImageBackgroundResource(View parentViewId, int viewId, int resId) {
        ImageView view = getChildViewCached(parentViewId, viewId);
        // Changes the background, not the image content; the image set by setViewImageResource
        // stays.
        view.setBackgroundResource(resId);
        return this;
    }
    
    public CommentViewHolder setViewImageMatrix(View parentViewId, int viewId, Matrix matrix) {
        ImageView view = getChildViewCached(parentViewId, viewId);
        // ImageView uses the matrix only when its scale type is MATRIX; see setViewScaleType.
        view.setImageMatrix(matrix);
        return this;
    }
    
    public CommentViewHolder setViewOnClickListener(View parentViewId, int viewId, View.OnClickListener listener) {
        View view = getChildViewCached(parentViewId, viewId);
        // Holders are reused across binds, so the listener set on the last bind replaces any
        // earlier one.
        view.setOnClickListener(listener);
        return this;
    }
    
    public CommentViewHolder setViewOnLongClickListener(View parentViewId, int viewId, View.OnLongClickListener listener) {
        View view = getChildViewCached(parentViewId, viewId);
        view.setOnLongClickListener(listener);
        return this;
    }
    
	public CommentViewHolder setViewOnTouchListener(View parentViewId, int viewId, View.OnTouchListener listener) {
        View view = getChildViewCached(parentViewId, viewId);
        // Replaces any previous touch listener on the view.
        view.setOnTouchListener(listener);
        return this;
    }
    
    public CommentViewHolder setViewScaleType(View parentViewId, int viewId, ImageView.ScaleType scaleType) {
        ImageView view = getChildViewCached(parentViewId, viewId);
        view.setScaleType(scaleType);
        return this;
    }
    
    /**
     * @param parentViewId 父view，为null时在根view中查找
     * @param viewId id
     * @param degree
     * @return
     */
	public CommentViewHolder setViewRating(View parentViewId, int viewId, int degree) {
        RatingBar view = getChildViewCached(parentViewId, viewId);
        // RatingBar.setRating takes a float; the int is widened, so half-star ratings cannot be
        // set here.
        view.setRating(degree);
        return this;
    }
    
    public CommentViewHolder setViewMaxWidth(View parentViewId, int viewId, int maxWidth) {
        ImageView view = getChildViewCached(parentViewId, viewId);
        // The view must be an ImageView, and ImageView applies the maximum only when
        // adjustViewBounds is enabled.
        view.setMaxWidth(maxWidth);
        return this;
    }
    
    public CommentViewHolder setViewMaxHeightScale(View parentViewId, int viewId, float scale) {
        ImageView view = getChildViewCached(parentViewId, viewId);
        // Only the maximum height changes; the layout height computed from the same params is left
        // untouched.
        int dpHeight = DeviceUtils.scaleLayoutDimension(view.getLayoutParams(), scale);
        view.setMaxHeight(dpHeight);
        return this;
    }
    
    public CommentViewHolder setViewVisibility(View parentViewId, int viewId, int visible) {
        View view = getChildViewCached(parentViewId, viewId);
        // Expects View.VISIBLE, View.INVISIBLE or View.GONE.
        view.setVisibility(visible);
        return this;
    }

    /**
     * 移除view下面所有的子view
     * @param parentViewId 父view
     * @param viewId 子view
     * @return
     */
    public CommentViewHolder removeAllChildViews(View parentViewId, int viewId) {
        // The view must be a ViewGroup. Removed children can stay in the item-level cache, which
        // does not recheck ancestry. Per-parent lookups do recheck it through isDescendantOf.
        ViewGroup view = getChildViewCached(parentViewId, viewId);
        view.removeAllViews();
        return this;
    }
    
    /**
     * 将View添加到指定的ViewGroup中
     * @param parentViewId 父view
     * @param viewId 容器view
     * @param childView 要添加的view
     * @return
     */
    public CommentViewHolder addChildView(View parentViewId, int viewId, View childView) {
        ViewGroup view = getChildViewCached(parentViewId, viewId);
        // childView must not already have a parent, or ViewGroup.addView throws
        // IllegalStateException.
        view.addView(childView);
        return this;
    }
    
    public CommentViewHolder startViewAnimation(View parentViewId, int viewId, RotateAnimation rAnima) {
        // Although any View can animate, the lookup is cast to TextView, so the target must be
        // one.
        TextView view = getChildViewCached(parentViewId, viewId);
        view.startAnimation(rAnima);
        return this;
    }
    
    /**
     * 设置文字大小
     * @param parentViewId 父view
     * @param viewId 子view
     * @param size 尺寸单位
     * @param size2 文字大小
     * @return
     */
    public CommentViewHolder setViewTextSize(View parentViewId, int viewId, int size, int size2){
    	TextView view = getChildViewCached(parentViewId, viewId);
    	// size is the unit, e.g. TypedValue.COMPLEX_UNIT_SP, and size2 is the value in that unit,
    	// widened to float.
    	view.setTextSize(size, size2);
    	return this;
    }
    
    public CommentViewHolder setViewTextSize(int viewId, int size, int size2){
    	return setViewTextSize(null, viewId, size, size2);
    }
    
    public CommentViewHolder setViewTextFromResource(int viewId, int resid) {
    	// The resource is resolved through the holder's context and set on an item-level TextView.
    	return setViewText(null, viewId, context.getString(resid));
    }
    
    public CommentViewHolder setViewCheckMark(View parentViewId, int viewId, int checkedMark) {
        CheckedTextView view = getChildViewCached(parentViewId, viewId);
        // checkedMark is a drawable resource id.
        view.setCheckMarkDrawable(checkedMark);
        return this;
    }
    
    public CommentViewHolder setViewCheckMark(int viewId, int checkedMark) {
        return setViewCheckMark(null, viewId, checkedMark);
    }
    
	public CommentViewHolder setViewChecked(View parentViewId, int viewId, boolean needCheck){
		CheckBox view = getChildViewCached(parentViewId, viewId);
		// The target must be a CheckBox. Changing the state notifies any OnCheckedChangeListener
		// already attached, including one left from an earlier bind.
		view.setChecked(needCheck);
		return this;
	}
	
	public CommentViewHolder setViewChecked(int viewId, boolean needCheck){
		return setViewChecked(null, viewId, needCheck);
	}
	
	public CommentViewHolder setViewCompoundDrawables(View parentViewId, int viewId, int leftResId, int topResId, int rightResId, int bottomResId){
		TextView view = getChildViewCached(parentViewId, viewId);
		// Each argument is a drawable resource id, and 0 leaves that side empty. The drawables use
		// their intrinsic size.
		view.setCompoundDrawablesWithIntrinsicBounds(leftResId, topResId, rightResId, bottomResId);
		return this;
	}
	
	public CommentViewHolder setViewCompoundDrawables(int viewId, int leftResId, int topResId, int rightResId, int bottomResId){
		return setViewCompoundDrawables(null, viewId, leftResId, topResId, rightResId, bottomResId);
	}
	
	public CommentViewHolder setViewCompoundDrawablePadding(View parentViewId, int viewId, int drawable_padding_px){
		TextView view = getChildViewCached(parentViewId, viewId);
		// The value is in pixels and sets the gap between the text and its compound drawables.
		view.setCompoundDrawablePadding(drawable_padding_px);
		return this;
	}
	
	public CommentViewHolder setViewCompoundDrawablePadding(int viewId, int drawable_padding_px){
		return setViewCompoundDrawablePadding(null, viewId, drawable_padding_px);
	}
	
	public CommentViewHolder setViewTypeface(View parentViewId, int viewId, Typeface typeface){
		TextView view = getChildViewCached(parentViewId, viewId);
		view.setTypeface(typeface);
		return this;
	}
	
	public CommentViewHolder setViewTypeface(int viewId, Typeface typeface){
		return setViewTypeface(null, viewId, typeface);
	}

    public CommentViewHolder setViewPadding(View parentViewId, int viewId, int left, int top, int right, int bottom){
        View view = getChildViewCached(parentViewId, viewId);
        // All four paddings are replaced in pixels; pass the current values to keep a side.
        view.setPadding(left, top, right, bottom);
        return this;
    }
    
    public CommentViewHolder setViewPadding(int viewId, int left, int top, int right, int bottom){
        return setViewPadding(null, viewId, left, top, right, bottom);
    }
    
	public CommentViewHolder setViewImageBackgroundResource(int viewId, int resid) {
		return setViewImageBackgroundResource(null, viewId, resid);
	}
    
	public CommentViewHolder setViewBackgroundRes(int viewId, int resid) {
		return setViewBackgroundRes(null, viewId, resid);
	}
	/**
	 * @param viewId
	 * @param background_color_resource getResources().getColor(R.color.black)
	 * @return
	 */
	public CommentViewHolder setViewColorBackground(int viewId, int background_color_resource){
		// Despite the parameter name, the value passed on is a resolved color int, as in the
		// javadoc example.
		return setViewColorBackground(null, viewId, background_color_resource);
	}
    
	public CommentViewHolder setViewText(int viewId, String text) {
		return setViewText(null, viewId, text);
	}
	
	public CommentViewHolder setViewText(int viewId, Spanned spanText) {
		return setViewText(null, viewId, spanText);
	}
	
    public CommentViewHolder setViewTextColor(int viewId, int color) {
    	return setViewTextColor(null, viewId, color);
	}
    
    @TargetApi(16)
	public CommentViewHolder setViewBackground(int viewId, Drawable d) {
    	return setViewBackground(null, viewId, d);
    }
    
	public CommentViewHolder setViewBackgroundColor(int viewId, int color) {
		return setViewBackgroundColor(null, viewId, color);
	}
	
	public CommentViewHolder setViewBackgroundResId(int viewId, int id) {
		return setViewBackgroundResId(null, viewId, id);
	}
    
	/**
	 * 设置View高度
	 * @param viewId
	 * @param layoutHeight
	 * @return
	 */
	public CommentViewHolder setViewHeight(int viewId, int layoutHeight) {
		// Unlike setViewHeightOnly, -1 is written as MATCH_PARENT.
		return setViewHeight(null, viewId, layoutHeight);
	}
    
	public CommentViewHolder setViewHeightScale(int viewId, float scale) {
		return setViewHeightScale(null, viewId, scale);
	}
	
    /**
     * 设置View宽度
     * @param layoutWidth
     * @return
     */
	public CommentViewHolder setViewWidthOnly(int viewId, int layoutWidth) {
		return setViewWidthOnly(null, viewId, layoutWidth);
	}
    
	public CommentViewHolder setViewWidthScale(int viewId, float scale) {
		return setViewWidthScale(null, viewId, scale);
	}
	
    public CommentViewHolder setViewSize(int viewId, int width, int height) {
    	return setViewSize(null, viewId, width, height);
    }
    
    public CommentViewHolder setViewWidth(int viewId, int width) {
    	return setViewWidth(null, viewId, width);
    }
    
	/**
	 * 设置View高度
	 * @param viewId
	 * @param height
	 * @return
	 */
	public CommentViewHolder setViewHeightOnly(int viewId, int height) {
		// -1 keeps the current height.
		return setViewHeightOnly(null, viewId, height);
	}
	
    public CommentViewHolder setViewTopMargin(int viewId, int top) {
		return setViewTopMargin(null, viewId, top);
	}
	
    public CommentViewHolder setViewImageColorFilter(int viewId, int color, PorterDuff.Mode mode) {
		// Delegates to setImageColorFilter, which has a different name.
		return setImageColorFilter(null, viewId, color, mode);
	}
    
	public CommentViewHolder loadViewImage(int viewId, String url) {
		return loadViewImage(null, viewId, url);
	}
	
	/**
	 * 多参数加载图片 宽高为布局宽高
	 * @param viewId
	 * @param url
	 * @param defaultId 默认图片
	 * @param width 加载网络图片的宽
	 * @param height 加载网络图片的高
	 * @param widthDefault 布局宽
	 * @param heightDefault 布局高
	 * @return
	 */
	public CommentViewHolder loadViewImageWithLayoutSize(final int viewId, String url, final int defaultId, int width, int height, int widthDefault, int heightDefault) {
		// The layout size and the network load size are independent; see the parent overload.
		return loadViewImageWithLayoutSize(null, viewId, url, defaultId, width, height, widthDefault, heightDefault);
	}
	
	/**
	 * 图片缩放加载辅助参数
	 * @param parentViewId 父view
	 * @param viewId
	 * @param url
	 * @param defaultId 默认图片
	 * @param width 本地资源缩放宽；网络资源加载宽
	 * @param height 本地资源缩放高；网络资源加载高
	 * @param isScale 是否缩放
	 * @return
	 */
	public CommentViewHolder loadViewImageScaled(View parentViewId, final int viewId, String url, final int defaultId, int width, int height, boolean isScale) {
		ImageView imageview = getChildViewCached(parentViewId, viewId);
		// The layout is resized only when isScale is true. Otherwise the view keeps its size and
		// width/height only reach the loader.
		if (isScale) {
			ViewGroup.LayoutParams lp = imageview.getLayoutParams();
			lp.width  = width;
			lp.height = height;
			imageview.setLayoutParams(lp);
		}
		if(StringUtils.isEmpty(url)){
			imageview.setImageResource(defaultId);
		}else{
			// isScale is passed through, so ImageUtils decides how width and height are used for
			// the loaded image.
			ImageUtils.loadImageWithScaleFlag(context, imageview, url, width, height, isScale);
		}
		return this;
	}
	
	/**
	 * 图片缩放加载辅助参数
	 * @param viewId
	 * @param url
	 * @param defaultId 默认图片
	 * @param width 本地资源缩放宽；网络资源加载宽
	 * @param height 本地资源缩放高；网络资源加载高
	 * @param isScale 是否缩放
	 * @return
	 */
	public CommentViewHolder loadViewImageScaled(final int viewId, String url, final int defaultId, int width, int height, boolean isScale) {
		return loadViewImageScaled(null, viewId, url, defaultId, width, height, isScale);
	}
	
	public CommentViewHolder loadViewImageSizedWithError(int viewId, String url, int width, int height, int defaultId, int errId) {
		return loadViewImageSizedWithError(null, viewId, url, width, height, defaultId, errId);
	}
	
	public CommentViewHolder loadViewRoundedImage(int viewId, String url, int width, int height, int defaultId, int errId) {
		return loadViewRoundedImage(null, viewId, url, width, height, defaultId, errId);
	}
	
	public CommentViewHolder loadViewImageWithPlaceholders(int viewId, String url, int defaultId, int errId) {
		return loadViewImageWithPlaceholders(null, viewId, url, defaultId, errId);
	}
	
	public CommentViewHolder setViewImageResource(int viewId, int resId) {
		return setViewImageResource(null, viewId, resId);
	}
	
	public CommentViewHolder setViewImageDrawable(int viewId,Drawable drawable) {
		return setViewImageDrawable(null, viewId, drawable);
	}
	
	public CommentViewHolder setViewImageMatrix(int viewId, Matrix matrix) {
		return setViewImageMatrix(null, viewId, matrix);
	}
	
    public CommentViewHolder setViewOnClickListener(int viewId, View.OnClickListener listener) {
    	return setViewOnClickListener(null, viewId, listener);
	}
    
    public CommentViewHolder setViewOnLongClickListener(int viewId, View.OnLongClickListener listener) {
    	return setViewOnLongClickListener(null, viewId, listener);
	}
    
	public CommentViewHolder setViewOnTouchListener(int viewId, View.OnTouchListener listener) {
    	return setViewOnTouchListener(null, viewId, listener);
	}
    
    public CommentViewHolder setViewScaleType(int viewId, ImageView.ScaleType scaleType) {
    	return setViewScaleType(null, viewId, scaleType);
	}
    
    /**
     * @param viewId
     * @param degree
     * @return
     */
	public CommentViewHolder setViewRating(int viewId, int degree) {
    	return setViewRating(null, viewId, degree);
    }
    
    public CommentViewHolder setViewMaxWidth(int viewId, int maxWidth) {
    	return setViewMaxWidth(null, viewId, maxWidth);
    }
    
    public CommentViewHolder setViewMaxHeightScale(int viewId, float scale) {
    	return setViewMaxHeightScale(null, viewId, scale);
    }
    
    public CommentViewHolder setViewVisibility(int viewId, int visible) {
    	return setViewVisibility(null, viewId, visible);
    }
    
    /**
     * 移除view下面所有的子view
     * @param viewId
     * @return
     */
    public CommentViewHolder removeAllChildViews(int viewId) {
    	return removeAllChildViews(null, viewId);
    }
    
    /**
     * 将View添加到指定的ViewGroup中
     * @param viewId
     * @param childView
     * @return
     */
    public CommentViewHolder addChildView(int viewId, View childView) {
    	return addChildView(null, viewId, childView);
    }
    
    public CommentViewHolder startViewAnimation(int viewId, RotateAnimation rAnima) {
    	return startViewAnimation(null, viewId, rAnima);
    }

	/**
	 * 设置当前viewholder加载区域的背景布局
	 * @param itemBackground
	 */
	public void setItemBackgroundResource(int itemBackground){
		// Replaces the whole item background with a drawable or color resource.
		if(itemView != null){
			itemView.setBackgroundResource(itemBackground);
		}
	}
 
	/**
	 * 获取当前item的根view，然后就可以使用内置的convenient方法了
	 * @return
	 */
	public View getConvertView() {
		// Exposes the root so callers can do lookups or changes the chained setters do not cover.
		return itemView;
	}

	public CommentViewHolder bringViewToFront(final int viewId) {
		return bringViewToFront(null, viewId);
	}
	
	public CommentViewHolder bringViewToFront(View parentViewId, int viewId) {
        View view = getChildViewCached(parentViewId, viewId);
		// Moves the view to the end of its parent's child order so it draws above its siblings.
		view.bringToFront();
		return this;
	}
	
	/**
	 * 直接通过Tag加载子View，可用于统一ItemViewHolder可用的子View,减少代码长度
	 * 
	 	holder.setTextByTag("tvTest", "Test!");
        tvTest	TextView
	 */
	public void setTextByTag(String tag, Object attr){
		// Searches by tag on every call without caching; tags are matched with equals. A missing
		// tag gives a NullPointerException, and a non-CharSequence attr a ClassCastException.
		TextView tv = (TextView)itemView.findViewWithTag(tag);
		tv.setText((CharSequence) attr);
	}
	
	public void setTextOrNumberByTag(String tag, Object attr){
		TextView tv = (TextView)itemView.findViewWithTag(tag);
		// CharSequence values are shown as-is and Integer values as decimal text, e.g. 42 becomes
		// "42". Any other type, such as Long or null, leaves the text unchanged.
		if(attr instanceof CharSequence){
			tv.setText((CharSequence) attr);
		}else if(attr instanceof Integer){
			tv.setText(String.valueOf(attr));
		}
	}

	/**
	 * Returns the adapter built in the constructor unless the public field was reassigned.
	 */
	public CommentAdapter getCommentAdapter() {
		return adapter;
	}
}
