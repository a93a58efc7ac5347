/*
 * A base RecyclerView adapter over a caller-supplied list, with one optional overall header row at
 * adapter position 0, turned on by setOverallHeaderViewId. With the header on, getItemCount is the
 * list size plus one, and getItemViewType marks position 0 as the header. onBindViewHolder then
 * shifts every other position down by one before calling onBindItemViewHolder, which subclasses
 * override along with onBindOverallHeader. It also serves the sticky-headers library: getHeaderId
 * delegates to generateHeaderId, and onCreateHeaderViewHolder inflates headerLayoutId. The list is
 * kept by reference, and the mutators change it and then notify.
 */
package cn.lanvelio.minddoctor.framework.ui.listview.recyclerview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * 普通列表的适配器基类
 *
 * @param <M>
 *         数据实体类
 */
public abstract class BaseRecyclerViewAdapter<M>
        extends RecyclerView.Adapter<CommentViewHolder> implements StickyRecyclerHeadersAdapter<CommentViewHolder> {
    protected enum AdapterAnimationType {
        AlphaIn, SlideInBottom, ScaleIn, SlideInLeft, SlideInRight
    }

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;
    /**
     * -1 means no overall header. Any other value is the layout inflated for position 0, and it
     * shifts every item's adapter position up by one.
     */
    private int overallHeaderViewId = -1;
    protected int layoutId;
    /**
     * Layout for sticky section headers. 0 means none, and onCreateHeaderViewHolder then returns
     * null.
     */
    protected int headerLayoutId;
    protected Context context;
    /**
     * Held by reference from the constructor, so code that edits this list directly must notify
     * the adapter itself.
     */
    protected List<M> items;
    protected OnItemDeleteListener onItemDeleteListener;
    protected ItemCallback callback;

    public BaseRecyclerViewAdapter(Context context, List<M> items, int layoutId) {
        // Passes 0 as headerLayoutId, which disables sticky header views.
        this(context, items, layoutId, 0);
    }

    public BaseRecyclerViewAdapter(Context context, List<M> items, int layoutId, int headerLayoutId) {
        this.headerLayoutId = headerLayoutId;
        this.layoutId = layoutId;
        this.context = context;
        this.items = items;
    }

    public List<M> getItems() {
        return items;
    }

    public void setOverallHeaderViewId(int resId) {
        this.overallHeaderViewId = resId;
    }

    /**
     * 在数组末尾添加一条数据
     *
     * @param object
     *         需要添加的数据
     */
    public void add(M object) {
        items.add(object);
        // This is a full refresh rather than a ranged notify, so no header offset is needed.
        notifyDataSetChanged();
    }

    /**
     * 将一条数据添加到指定位置
     *
     * @param index
     *         需要添加的位置
     * @param object
     *         需要添加的数据
     */
    public void add(int index, M object) {
        items.add(index, object);
        notifyDataSetChanged();
    }

    /**
     * 批量添加数据
     *
     * @param collection
     *         需要添加的列表
     */
    public void addAll(Collection<? extends M> collection) {
        // A null collection is ignored and causes no refresh.
        if (collection != null) {
            items.addAll(collection);
            notifyDataSetChanged();
        }
    }

    /**
     * 批量添加数据
     *
     * @param items
     *         需要批量添加的数据数组
     */
    public void addAll(M... items) {
        // Arrays.asList wraps the varargs array. Calling with no arguments adds nothing but still
        // refreshes, through the collection overload.
        addAll(Arrays.asList(items));
    }

    /**
     * 删除指定位置的数据
     *
     * @param position
     *         需要删除的数据的位置
     */

    public void remove(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    /**
     * 删除指定数据
     *
     * @param object
     *         需要删除的数据
     */
    public void remove(M object) {
        items.remove(object);
        notifyDataSetChanged();
    }

    /**
     * 替换整体数据的方法
     *
     * @param collection
     */
    public void set(Collection<? extends M> collection) {
        // Clearing first means a null collection leaves the list empty and sends no notify.
        items.clear();
        addAll(collection);
    }

    /**
     * 清除所有数据
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * 交换列表item位置
     */
    public void swapPositions(List<?> list, int from, int to) {
        // Swaps within whatever list is passed and sends no notify, so the caller reports the
        // move.
        Collections.swap(list, from, to);
    }

    /**
     * 删除一个item
     */
    public void remove(List<?> list, int position) {
        // The position is the list index. An overall header shifts the adapter position by one.
        list.remove(position);
        notifyItemRemoved(overallHeaderViewId != -1 ? position + 1 : position);
    }

    public <T> void insert(List<T> list, T item, int position) {
        list.add(position, item);
        // Same header offset as removal: with a header, inserting at index 0 notifies adapter
        // position 1.
        notifyItemInserted(overallHeaderViewId != -1 ? position + 1 : position);
    }

    /**
     * Builds entry animators that end at the view's resting state. Slide-ins start one measured
     * height below, or one root-view width to the left or right. A null type matches no branch and
     * returns null.
     */
    protected Animator[] getAdapterAnimations(View view, AdapterAnimationType animationType) {
        if (animationType == AdapterAnimationType.ScaleIn) {
            return new ObjectAnimator[] { ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1f),
                    ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1f) };
        } else if (animationType == AdapterAnimationType.AlphaIn) {
            return new Animator[] { ObjectAnimator.ofFloat(view, "alpha", 0.5f, 1f) };
        } else if (animationType == AdapterAnimationType.SlideInBottom) {
            return new Animator[] { ObjectAnimator.ofFloat(view, "translationY", view.getMeasuredHeight(), 0) };
        } else if (animationType == AdapterAnimationType.SlideInLeft) {
            return new Animator[] {
                    ObjectAnimator.ofFloat(view, "translationX", -view.getRootView().getWidth(), 0) };
        } else if (animationType == AdapterAnimationType.SlideInRight) {
            return new Animator[] { ObjectAnimator.ofFloat(view, "translationX", view.getRootView().getWidth(), 0) };
        } else {
            return null;
        }
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the two types getItemViewType produces are handled; any other type returns null.
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
            return new CommentViewHolder(context, view);
        } else if (viewType == VIEW_TYPE_HEADER) {
            // 添加一个总header
            View view = LayoutInflater.from(context).inflate(overallHeaderViewId, parent, false);
            return new CommentViewHolder(context, view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        // Header rows carry no list position; item rows go to the subclass hook.
        if (getItemViewType(position) != VIEW_TYPE_ITEM) {
            if (getItemViewType(position) == VIEW_TYPE_HEADER) {
                onBindOverallHeader(holder);
            }
        } else {
            // With an overall header, position 0 is the header, so adapter position 3 binds items.get(2).
            onBindItemViewHolder(holder, overallHeaderViewId == -1 ? position : position - 1);
        }
    }

    // ----滚动列表吸顶
    @Override
    public int getItemCount() {
        return getAdapterItemCount();
    }

    public int getAdapterItemCount() {
        // Example: 5 items give 5 rows, or 6 with an overall header.
        if (overallHeaderViewId == -1) {
            return items.size();
        } else {
            return items.size() + 1;
        }
    }

    @Override
    public long getItemId(int position) {
        // The adapter position doubles as the id, so an id follows the slot rather than the item.
        return position;
    }

    @Override
    public long getHeaderId(int position) {
        // With no rows the id is 0. Otherwise generateHeaderId receives the raw adapter position,
        // without removing the header offset.
        if (getAdapterItemCount() > 0) {
            return generateHeaderId(position);
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header only when a header layout is set; every other position is an
        // item.
        return overallHeaderViewId != -1 && position == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    public M getItem(int position) {
        // Takes a list index, not an adapter position; out-of-range indexes return null instead of
        // throwing.
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    public long generateHeaderId(int position) {
        // The default gives every row id 0, so all rows share one sticky group until a subclass
        // returns other ids.
        return 0;
    }

    @Override
    public CommentViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // 0 means no sticky header layout, and null is returned.
        if (headerLayoutId != 0) {
            View view = LayoutInflater.from(context).inflate(headerLayoutId, parent, false);
            return new CommentViewHolder(context, view);
        }
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(CommentViewHolder viewHolder, int position) {
    }

    // 外部发来的回调
    public void setCallback(ItemCallback callBack) {
        this.callback = callBack;
    }

    // 设置回调接口
    public interface ItemCallback<M> {
        // 返回的时候回传的内容
        public void onCallback(M item);
    }

    public void setOnItemDeleteListener(OnItemDeleteListener onListener) {
        this.onItemDeleteListener = onListener;
    }

    public interface OnItemDeleteListener<M> {
        public void onDelete(M item);
    }

    /**
     * Subclass hook. The position is already a list index, with the header offset removed.
     */
    public void onBindItemViewHolder(CommentViewHolder holder, int position) {
    }

    /**
     * Subclass hook, called only for position 0 when an overall header is set.
     */
    public void onBindOverallHeader(CommentViewHolder holder) {
    }
}
