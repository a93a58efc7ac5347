/*
 * A base RecyclerView adapter for a list with sticky section headers, an optional overall header
 * row at position 0 and an optional footer row at the end, turned on through
 * setListHeader/setListFooter or the id setters. getAdapterItemCount adds one slot for each.
 * getItemViewType classifies position 0 as the header, the last position as the footer, and every
 * other row as a child. onBindViewHolder subtracts one from the position when the header is on,
 * then dispatches to onBindItemViewHolder, onBindOverallHeader or onBindOverallFooter. For the
 * sticky views, getHeaderId and onBindHeaderViewHolder apply the same offset before calling
 * generateHeaderId and onBindGroupViewHolder. The header row gets sticky id -1 and a hidden sticky
 * view. The item list is held by reference, and the mutators notify after changing it.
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
 * 有悬浮头部的列表的适配器基类
 *
 */
public class BaseRecyclerViewWithHeadAdapter<M>
        extends RecyclerView.Adapter<CommentViewHolder> implements StickyRecyclerHeadersAdapter<CommentViewHolder> {
    protected enum AdapterAnimationType {
        AlphaIn, SlideInBottom, ScaleIn, SlideInLeft, SlideInRight
    }
    /** 列表总的Header视图 */
    private int mOverallHeaderViewId = -1;
    /**
     * -1 means no footer. Otherwise it holds the layout inflated for the last adapter position,
     * which sits after every item.
     */
    private int mOverallFooterViewId = -1;

    /**
     * getItemViewType here yields only HEADER, FOOTER or CHILD. A GROUP row, code 1, inflates
     * groupLayoutId and binds through onBindGroupViewHolder whenever that type is reported.
     */
    protected static final int VIEW_TYPE_HEADER = 0;
    protected static final int VIEW_TYPE_GROUP = 1;
    protected static final int VIEW_TYPE_CHILD = 2;
    protected static final int VIEW_TYPE_FOOTER = 3;

    protected int headerLayoutId;
    protected int layoutId;
    /**
     * Inflated for CHILD rows.
     */
    protected int childLayoutId;
    /**
     * Inflated for GROUP rows; it is 0 through the three- and four-argument constructors.
     */
    protected int groupLayoutId;
    protected Context mContext;
    /**
     * Held by reference from the constructor, so direct edits to this list need a notify from the
     * caller.
     */
    protected List<M> items;

    // -----对外回调
    protected OnItemClickPositionListener onItemClickListenerPosition;
    protected OnItemClickListener onItemClickListener;
    protected OnItemInnerViewClickListener onItemInnerViewClickListener;

    protected OnItemDeleteListener onItemDeleteListener;

    protected OnInnerItemViewClickListener onInnerItemViewClickListener;
    // 回传高度的回调
    protected OnInnerItemViewHeightClickListener onInnerItemViewClickListenerHeightPosition;

    public BaseRecyclerViewWithHeadAdapter(Context context, List<M> items, int layoutId) {
        // No group layout and no sticky header layout, so onCreateHeaderViewHolder returns null.
        this(context, items, layoutId, 0, 0);
    }

    public BaseRecyclerViewWithHeadAdapter(Context context, List<M> items, int layoutId, int headerLayoutId) {
        // The layoutId argument is stored as childLayoutId, and the group layout is 0.
        this(context, items, layoutId, 0, headerLayoutId);
    }

    public BaseRecyclerViewWithHeadAdapter(Context context, List<M> items, int childLayoutId, int groupLayoutId, int headerLayoutId) {
        this.childLayoutId = childLayoutId;
        this.groupLayoutId = groupLayoutId;
        this.headerLayoutId = headerLayoutId;
        this.mContext = context;
        this.items = items;
    }

    public List<M> getItems() {
        return items;
    }

    public void setOverallHeaderViewId(int resId) {
        this.mOverallHeaderViewId = resId;
    }

    /**
     * Returns -1 when there is no overall header; otherwise position 0 is that header row.
     */
    public int getOverallHeaderViewId() {
        return mOverallHeaderViewId;
    }

    public void setOverallFooterViewId(int resId) {
        this.mOverallFooterViewId = resId;
    }

    /**
     * 在数组末尾添加一条数据
     *
     * @param object
     *         需要添加的数据
     */
    public void add(M object) {
        items.add(object);
        // This is a full refresh, so neither the header nor the footer offset needs adjusting.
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
        // Arrays.asList wraps the varargs array. An empty call still refreshes through the
        // collection overload.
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
        items.clear();
        // Clearing first means a null collection leaves the list empty with no notify.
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
        // Swaps within the given list only; no notify is sent.
        Collections.swap(list, from, to);
    }

    /**
     * 删除一个item
     */
    public void remove(List<?> list, int position) {
        list.remove(position);
        // The position is the list index. An overall header shifts the adapter position by one.
        notifyItemRemoved(mOverallHeaderViewId != -1 ? position + 1 : position);
    }

    public <T> void insert(List<T> list, T item, int position) {
        list.add(position, item);
        // Example: with a header, inserting at index 2 notifies position 3. The footer stays after
        // the items, so it needs no offset.
        notifyItemInserted(mOverallHeaderViewId != -1 ? position + 1 : position);
    }

    /**
     * Entry animators that end at the view's resting state. A null or unmatched type returns null.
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
        // Each type inflates its own layout into a CommentViewHolder; an unknown type returns
        // null.
        if (viewType == VIEW_TYPE_CHILD) {
            View view = LayoutInflater.from(mContext).inflate(childLayoutId, parent, false);
            return new CommentViewHolder(mContext, view);
        } else if (viewType == VIEW_TYPE_GROUP) {
            View view = LayoutInflater.from(mContext).inflate(groupLayoutId, parent, false);
            return new CommentViewHolder(mContext, view);
        } else if (viewType == VIEW_TYPE_HEADER) {
            // 添加一个总header
            View view = LayoutInflater.from(mContext).inflate(mOverallHeaderViewId, parent, false);
            return new CommentViewHolder(mContext, view);
        } else if (viewType == VIEW_TYPE_FOOTER) {
//            加底部
            View view = LayoutInflater.from(mContext).inflate(mOverallFooterViewId, parent, false);
            return new CommentViewHolder(mContext, view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        // With a header, adapter position 4 binds list index 3. Header and footer rows ignore this
        // value.
        int itemPosition =
                (mOverallHeaderViewId != -1) ? position - 1 : position; // 前面有一个头部占位，所以真实item位置少1
        // Example: 5 items with header and footer give 7 rows. Position 0 goes to the header, 1 to
        // 5 to onBindItemViewHolder with indexes 0 to 4, and 6 to the footer.
        if(getItemViewType(position)==VIEW_TYPE_CHILD) {
            onBindItemViewHolder(holder, itemPosition);
        }else if(getItemViewType(position)==VIEW_TYPE_GROUP){
            onBindGroupViewHolder(holder,itemPosition);
        }else if(getItemViewType(position) == VIEW_TYPE_HEADER){
            onBindOverallHeader(holder);
        }else if (getItemViewType(position) == VIEW_TYPE_FOOTER) {
            onBindOverallFooter(holder);
        }
    }

    // ----滚动列表吸顶
    @Override
    public int getItemCount() {
        return getAdapterItemCount();
    }

    /**
     * The header and the footer add a slot each, so 5 items with a header give 6, and with a
     * footer as well 7: the footer occupies position 6, after the last item.
     */
    public int getAdapterItemCount() {
        int footer = mOverallFooterViewId == -1 ? 0 : 1;
        if (mOverallHeaderViewId == -1) {
            return items.size() + footer;
        } else {
            return items.size() + 1 + footer;
        }
    }

    @Override
    public long getItemId(int position) {
        // The adapter position is the id, so ids stay with slots rather than with items.
        return position;
    }

    @Override
    public long getHeaderId(int position) {
        // getItemCount just returns getAdapterItemCount here. The guard therefore returns 0 for an
        // empty adapter and for any position past the last row.
        int itemCount = getItemCount();
        if (position >= itemCount || getAdapterItemCount() <= 0) { // 防止数组越界
            return 0;
        }

        if (mOverallHeaderViewId != -1) {
            if (position == 0) {
                    // The overall header row gets a sticky id of its own, apart from the 0
                    // default.
                    return -1;
            }
            // Child rows pass their list index, position - 1. The footer, and any GROUP row, fall
            // through to 0.
            if (getItemViewType(position) == VIEW_TYPE_CHILD) {
                return generateHeaderId(position - 1);
            }else if(getItemViewType(position) == VIEW_TYPE_GROUP){
            }
        } else {
            // Without an overall header the raw position goes through. That includes the footer's
            // position, which is one past the last list index.
            return generateHeaderId(position);
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The header test runs first. With both set and no items, the count is 2, so position 0 is
        // the header and 1 the footer. With only a footer and no items, position 0 is the footer.
        return mOverallHeaderViewId != -1 && position == 0 ? VIEW_TYPE_HEADER : mOverallFooterViewId != -1 && position == (getItemCount() - 1) ? VIEW_TYPE_FOOTER : VIEW_TYPE_CHILD;
    }

    public M getItem(int position) {
        // Takes a list index, not an adapter position; out-of-range indexes return null.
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
            View view = LayoutInflater.from(mContext).inflate(headerLayoutId, parent, false);
            return new CommentViewHolder(mContext, view);
        }
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(CommentViewHolder viewHolder, int position) {
        if (mOverallHeaderViewId != -1) {
            if(position == 0){
                // Position 0 is the overall header, so the sticky view that would float above it
                // is hidden.
                viewHolder.getConvertView().setVisibility(View.GONE); // 头部占位
            }else {
                // Visibility is set on both branches, so a holder hidden for position 0 shows
                // again when bound for another row.
                viewHolder.getConvertView().setVisibility(View.VISIBLE); // 头部占位
                if(getItemViewType(position)==VIEW_TYPE_CHILD) {
                    // Child rows bind their group with list index position - 1. A footer row binds
                    // nothing and stays visible.
                    onBindGroupViewHolder(viewHolder, position - 1);
                }else if(getItemViewType(position)==VIEW_TYPE_GROUP){
                }
            }
        }else {
            // Without an overall header, every position, footer included, goes straight to
            // onBindGroupViewHolder.
            onBindGroupViewHolder(viewHolder, position);
        }
    }

    /**
     * Subclass hook for CHILD rows. The position is a list index with the header offset removed.
     */
    public void onBindItemViewHolder(CommentViewHolder holder, int position) {
    }

    /**
     * Subclass hook for GROUP rows and for sticky header views. The position is a list index.
     */
    public void onBindGroupViewHolder(CommentViewHolder viewHolder, int position) {

    }


    public void onBindOverallHeader(CommentViewHolder holder) {
        // Does nothing until setListHeader supplies a listener. A header enabled only through
        // setOverallHeaderViewId is inflated but left uninitialised.
        if (initListHeader != null)
            initListHeader.init(holder);
    }

    public void onBindOverallFooter(CommentViewHolder holder) {
        // Likewise, a footer enabled only through setOverallFooterViewId is inflated but left
        // uninitialised.
        if (initListFooter != null)
            initListFooter.init(holder);
    }

    public interface OnItemInnerViewClickListener<M> {
        public void onInnerViewClick(int position, M item, int type, int typePosition);
    }

    public interface OnInnerItemViewClickListener<M> {
        public void onInnerItemViewClick(int position, M item);
    }

    // 回传的是高度的
    public interface OnInnerItemViewHeightClickListener<M> {
        public void onInnerItemViewClick(int position, M item, int id, long time, String content, int length);
    }

    public void setOnItemClickListener(OnItemClickListener onListener) {
        this.onItemClickListener = onListener;
    }

    public interface OnItemClickPositionListener<M> {
        public void onItemClickPosition(int type, M item, int position);
    }

    public interface OnItemClickListener<M> {
        public void onItemClick(int position, M item);
    }

    public void setOnItemInnerViewClickListener(OnItemInnerViewClickListener onListener) {
        this.onItemInnerViewClickListener = onListener;
    }

    public void setOnInnerItemViewClickListener(OnInnerItemViewClickListener onListener) {
        this.onInnerItemViewClickListener = onListener;
    }

    public void setonInnerItemViewClickListenerHeightPosition(OnInnerItemViewHeightClickListener onListener) {
        this.onInnerItemViewClickListenerHeightPosition = onListener;
    }

    public void setonItemClickListenerPosition(OnItemClickPositionListener onListener) {
        this.onItemClickListenerPosition = onListener;
    }

    // 头部底部样式
    private OnListHeaderInitListener initListHeader;
    private OnListFooterInitListener initListFooter;

    public void setListHeader(int headerLayoutId, OnListHeaderInitListener initListener) {
        // Setting the id turns the header row on and shifts every item down one position. No
        // notify is sent here, so the new row count applies from the next refresh.
        this.setOverallHeaderViewId(headerLayoutId);
        this.initListHeader = initListener;
    }

    public void setListFooter(int footerLayoutId, OnListFooterInitListener initListener) {
        // The footer layout and its callback are set together. The footer adds a row after the
        // last item.
        this.setOverallFooterViewId(footerLayoutId);
        this.initListFooter = initListener;
    }

    public interface OnListHeaderInitListener {
        void init(CommentViewHolder holder);
    }

    public interface OnListFooterInitListener {
        void init(CommentViewHolder holder);
    }



    public void setOnItemDeleteListener(OnItemDeleteListener onListener) {
        this.onItemDeleteListener = onListener;
    }

    public interface OnItemDeleteListener<M> {
        public void onDelete(M item);
    }
}
