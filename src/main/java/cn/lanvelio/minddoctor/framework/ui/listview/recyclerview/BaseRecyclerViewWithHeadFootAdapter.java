/*
 * Adapts a mutable item list to a RecyclerView that can carry one overall header row at the top,
 * one overall footer row at the bottom, and sticky section headers under the
 * StickyRecyclerHeadersAdapter contract. The overall rows are turned on by giving their layout ids
 * as values other than -1. getItemCount, getItemViewType and both bind methods then map adapter
 * positions to list indexes by subtracting one when the overall header exists. Subclasses bind
 * data rows through onBindItemViewHolder and sticky headers through onBindGroupViewHolder, and
 * they group rows by overriding generateHeaderId. Most mutators change items and then notify the
 * adapter in the same call.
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

public class BaseRecyclerViewWithHeadFootAdapter<M> extends RecyclerView.Adapter<CommentViewHolder> implements
    StickyRecyclerHeadersAdapter<CommentViewHolder> {

  /**
   * Type codes for the three row kinds. onCreateViewHolder returns null for any other code.
   */
  private static final int TYPE_OVERALL_HEADER = 0;
  private static final int TYPE_OVERALL_FOOTER = 1;
  private static final int TYPE_ITEM = 2;

  protected Context context;
  protected List<M> items = null;
  /**
   * Layout inflated for every TYPE_ITEM row.
   */
  protected int layoutId;

  // 1.列表的 callback
  protected ItemCallback itemCallback;

  // 2.list item 的点击事件
  protected OnItemClickListener itemClickListener;

  // 3.original item 的子 view 的点击事件
  protected OnItemChildClickListener itemChildClickListener;

  // 4.original item 的操作事件
  protected OnItemActionListener itemLongClickListener;

  // 5.original item 的点击事件(包含 adapter 的 position)
  protected OnItemClickPositionListener itemClickPositionListener;

  // 6.original item 的删除事件
  protected OnItemDeleteListener itemDeleteListener;

  public List<M> getItems() {
    return items;
  }

  /**
   * Layout resources for the overall header and footer, inflated in onCreateViewHolder. A value of
   * -1 means the row is absent.
   */
  private int overallHeaderViewId = -1;
  private int overallFooterViewId = -1;

  /**
   * Layout for sticky section headers. A value of 0, which the three-argument constructor sets,
   * makes onCreateHeaderViewHolder return null.
   */
  protected int headerLayoutId;

  private OverallHeaderInitializer overallHeaderInitializer;
  private OverallFooterInitializer overallFooterInitializer;

  protected enum AdapterAnimationType {
    AlphaIn, SlideInBottom, ScaleIn, SlideInLeft, SlideInRight

  }

  public BaseRecyclerViewWithHeadFootAdapter(final Context context, final List<M> items,
      final int layoutId) {
    this(context, items, layoutId, 0);

  }

  public BaseRecyclerViewWithHeadFootAdapter(final Context context, final List<M> items,
      final int layoutId, int headerLayoutId) {
    this.headerLayoutId = headerLayoutId;
    this.layoutId = layoutId;
    this.context = context;
    this.items = items;
  }

  /**
   * Each call to add, addAll, clear and remove(M) refreshes the whole list with
   * notifyDataSetChanged rather than a ranged notification.
   */
  public void add(final M object) {
    items.add(object);
    notifyDataSetChanged();
  }

  public void add(final int index, final M object) {
    items.add(index, object);
    notifyDataSetChanged();
  }

  public void addAll(final Collection<? extends M> collection) {
    // A null collection is ignored and nothing is notified.
    if (collection != null) {
      items.addAll(collection);
      notifyDataSetChanged();
    }
  }

  public void addAll(final M... items) {
    // Arrays.asList wraps the varargs array, so addAll appends the arguments in order.
    addAll(Arrays.asList(items));
  }

  public void add(final int index, final Collection<? extends M> collection) {
    items.addAll(index, collection);
    notifyDataSetChanged();
  }

  /**
   * Builds animators that move the view from an offset state back to its normal one. They are
   * returned unstarted, for the caller to run. All five enum constants are handled, so null comes
   * back only for a null type.
   */
  protected Animator[] createAnimators(final View view, final AdapterAnimationType animationType) {
    if (animationType == AdapterAnimationType.ScaleIn) {
      return new ObjectAnimator[]{
          ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1f),
          ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1f)
      };
    } else if (animationType == AdapterAnimationType.AlphaIn) {
      return new Animator[]{
          ObjectAnimator.ofFloat(view, "alpha", 0.5f, 1f)
      };
    } else if (animationType == AdapterAnimationType.SlideInBottom) {
      // Starts one measured height below the view's place and slides up into it.
      return new Animator[]{
          ObjectAnimator.ofFloat(view, "translationY", view.getMeasuredHeight(), 0)
      };
    } else if (animationType == AdapterAnimationType.SlideInLeft) {
      // Starts a full root-view width off to the left, and SlideInRight mirrors this from the
      // right.
      return new Animator[]{
          ObjectAnimator.ofFloat(view, "translationX", -view.getRootView().getWidth(), 0)
      };
    } else if (animationType == AdapterAnimationType.SlideInRight) {
      return new Animator[]{
          ObjectAnimator.ofFloat(view, "translationX", view.getRootView().getWidth(), 0)
      };

    }

    return null;

  }

  public void clear() {
    items.clear();
    notifyDataSetChanged();
  }

  public int getAdapterItemCount() {
    // Counts the list plus one row for each overall header or footer: 3 items with both set gives
    // 5, and with only a footer gives 4.
    if (overallHeaderViewId == -1 && overallFooterViewId == -1) {
      return items.size();
    } else if ((overallHeaderViewId == -1 && overallFooterViewId != -1)
        || (overallFooterViewId == -1 && overallHeaderViewId != -1)) {
      return items.size() + 1;
    } else {
      return items.size() + 2;
    }
  }

  public int getOverallFooterViewId() {
    return overallFooterViewId;
  }

  public M getItem(final int position) {
    if (position >= 0 && position < items.size()) {
      return items.get(position);
    }

    return null;
  }

  @Override
  public long getHeaderId(int position) {
    long headId = 0;
    // Positions past the end, or an adapter with no rows at all, map to header id 0.
    if (position >= getItemCount() || getAdapterItemCount() <= 0) {
      return headId;
    }

    boolean hasHead = overallHeaderViewId != -1;
    if (hasHead) {
      if (position == 0) {
        // The value -1 sets the overall header apart from every data group, and
        // onBindHeaderViewHolder hides the sticky view for this position.
        headId = -1;
      } else if (getItemViewType(position) == TYPE_ITEM) {
        // Data rows are grouped by the subclass on list indexes, so with the header, adapter
        // position 3 asks for list index 2. The footer keeps id 0.
        headId = generateHeaderId(position - 1);
      } else if (getItemViewType(position) == TYPE_OVERALL_FOOTER) {

      }
    } else {
      // Without an overall header, every position, the footer included, is passed straight through
      // unshifted.
      headId = generateHeaderId(position);
    }

    return headId;
  }

  /**
   * Returning 0 for all rows gives them all the same header id.
   */
  public long generateHeaderId(int position) {
    return 0;
  }

  @Override
  public int getItemCount() {
    return getAdapterItemCount();
  }

  @Override
  public int getItemViewType(int position) {
    int type = TYPE_ITEM;
    // The header test runs first, so an empty list with both rows set puts the header at 0 and the
    // footer at 1.
    if (overallHeaderViewId != -1 && position == 0) {
      type = TYPE_OVERALL_HEADER;
    } else if (overallFooterViewId != -1 && position == getItemCount() - 1) {
      type = TYPE_OVERALL_FOOTER;
    } else {
      type = TYPE_ITEM;
    }
    return type;
  }

  @Override
  public long getItemId(final int position) {
    // The id is the adapter position, with the overall rows counted.
    return position;
  }

  /**
   * Unlike the other mutators, this sends a single-item notification. The list index is shifted
   * by one for the overall header.
   */
  public <T> void insert(final List<T> list, final T object, final int position) {
    list.add(position, object);
    notifyItemInserted(overallHeaderViewId != -1 ? position + 1 : position);
  }

  /**
   * 列表的 callback
   *
   */
  public void setItemCallback(ItemCallback callBack) {
    this.itemCallback = callBack;
  }

  /**
   * 使用列表的点击事件
   *
   */
  public void setItemClickListener(OnItemClickListener callBack) {
    this.itemClickListener = callBack;
  }

  public void setItemDeleteListener(OnItemDeleteListener onItemDeleteListener) {
    this.itemDeleteListener = onItemDeleteListener;
  }

  /**
   * 列表内 item 的子 view 的点击事件
   *
   */
  public void setItemChildClickListener(OnItemChildClickListener callBack) {
    this.itemChildClickListener = callBack;
  }

  /**
   * 列表的 item 的操作事件
   *
   */
  public void setItemLongClickListener(OnItemActionListener callBack) {
    this.itemLongClickListener = callBack;
  }

  /**
   * 使用列表的点击事件，带有 list item position 在 adapter 的 position
   *
   */
  public void setItemClickPositionListener(OnItemClickPositionListener callBack) {
    this.itemClickPositionListener = callBack;
  }

  /**
   * Receives a list index, because adapter positions are shifted down by one when the overall
   * header exists.
   */
  public void onBindItemViewHolder(CommentViewHolder viewHolder2, final int position) {
    // Intentionally Blank
  }

  /**
   * Binds a sticky section header and receives a list index, shifted the same way as in
   * onBindItemViewHolder.
   */
  public void onBindGroupViewHolder(CommentViewHolder viewHolder, final int position) {
  }

  public void onBindOverallHeader(CommentViewHolder viewHolder) {
    if (overallHeaderInitializer != null) {
      overallHeaderInitializer.initHeader(viewHolder);
    }
  }

  public void onBindOverallFooter(CommentViewHolder viewHolder) {
    if (overallFooterInitializer != null) {
      overallFooterInitializer.initFooter(viewHolder);
    }
  }

  public void setOverallFooter(final int footerLayoutId, final OverallFooterInitializer initializer) {
    // This method and setOverallHeader only store the id and the initializer. The row count
    // changes but no notification is sent, so call them before attaching the adapter or notify
    // afterwards.
    setOverallFooterViewId(footerLayoutId);
    overallFooterInitializer = initializer;
  }

  public void setOverallHeader(final int headerLayoutId, final OverallHeaderInitializer initializer) {
    setOverallHeaderViewId(headerLayoutId);
    overallHeaderInitializer = initializer;
  }

  public void setOverallFooterViewId(int overallFooterViewId) {
    this.overallFooterViewId = overallFooterViewId;
  }

  public void setOverallHeaderViewId(int overallHeaderViewId) {
    this.overallHeaderViewId = overallHeaderViewId;
  }

  public void swapPositions(final List<?> list, final int firstPosition, final int secondPosition) {
    // Only reorders the list, and no notification is sent.
    Collections.swap(list, firstPosition, secondPosition);
  }

  public void remove(final int position) {
    // Takes a list index, not an adapter position.
    items.remove(position);
    notifyDataSetChanged();
  }

  /**
   * Takes a list index; the overall header shifts the adapter position by one.
   */
  public void remove(final List<?> list, final int position) {
    list.remove(position);
    notifyItemRemoved(overallHeaderViewId != -1 ? position + 1 : position);
  }

  public void remove(final M item) {
    items.remove(item);
    notifyDataSetChanged();
  }

  public void set(final Collection<? extends M> collection) {
    // Clears the list without notifying and relies on addAll for the refresh, so for a non-null
    // collection the change reaches the view as one notifyDataSetChanged.
    items.clear();
    addAll(collection);
  }

  @Override
  public void onBindHeaderViewHolder(CommentViewHolder viewHolder, int position) {
    boolean hasHead = overallHeaderViewId != -1;
    if (hasHead) {
      if (position == 0) {
        // The overall header occupies position 0, so no sticky header is shown for that position.
        viewHolder.getConvertView().setVisibility(View.GONE);
      } else {
        // Visibility is set back to VISIBLE each time, because a view hidden earlier would
        // otherwise stay GONE.
        viewHolder.getConvertView().setVisibility(View.VISIBLE);
        if (getItemViewType(position) == TYPE_ITEM) {
          onBindGroupViewHolder(viewHolder, position - 1);
        } else if (getItemViewType(position) == TYPE_OVERALL_FOOTER) {

        }
      }
    } else {
      onBindGroupViewHolder(viewHolder, position);
    }
  }

  @Override
  public void onBindViewHolder(CommentViewHolder viewHolder, int position) {
    boolean hasHead = overallHeaderViewId != -1;
    boolean hasFoot = overallFooterViewId != -1;
    // With an overall header, each row type is bound separately and data rows use position - 1.
    // With only a footer, data rows keep their position.
    if (hasHead) {
      if (getItemViewType(position) == TYPE_ITEM) {
        onBindItemViewHolder(viewHolder, position - 1);
      } else if (getItemViewType(position) == TYPE_OVERALL_HEADER) {
        onBindOverallHeader(viewHolder);
      } else if (getItemViewType(position) == TYPE_OVERALL_FOOTER) {
        onBindOverallFooter(viewHolder);
      }
    } else if (hasFoot) {
      if (getItemViewType(position) == TYPE_ITEM) {
        onBindItemViewHolder(viewHolder, position);
      } else if (getItemViewType(position) == TYPE_OVERALL_FOOTER) {
        onBindOverallFooter(viewHolder);
      }
    } else {
      // With no overall rows, every position is a data row.
      onBindItemViewHolder(viewHolder, position);
    }
  }

  @Override
  public CommentViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
    // When no sticky layout is set, this returns null instead of a holder.
    if (headerLayoutId != 0) {
      View view = LayoutInflater.from(context).inflate(headerLayoutId, parent, false);
      CommentViewHolder viewHolder = new CommentViewHolder(context, view);
      return viewHolder;
    }
    return null;
  }

  @Override
  public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    CommentViewHolder viewHolder = null;
    // Overall rows are inflated from their stored layout ids, and the matching initializers run at
    // bind time, not here.
    if (viewType == TYPE_ITEM) {
      View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
      viewHolder = new CommentViewHolder(context, view);
    } else if (viewType == TYPE_OVERALL_HEADER) {
      View view = LayoutInflater.from(context).inflate(overallHeaderViewId, parent, false);
      viewHolder = new CommentViewHolder(context, view);
    } else if (viewType == TYPE_OVERALL_FOOTER) {
      View view = LayoutInflater.from(context).inflate(overallFooterViewId, parent, false);
      viewHolder = new CommentViewHolder(context, view);
    }
    return viewHolder;
  }

  public interface OverallHeaderInitializer {
    void initHeader(CommentViewHolder viewHolder);
  }

  public interface OverallFooterInitializer {
    void initFooter(CommentViewHolder viewHolder);
  }

  public interface ItemCallback<M> {
    void onItemCallback(int position, M m);
  }

  public interface OnItemClickListener<M> {
    void onItemClick(int position, M m);
  }

  public interface OnItemClickPositionListener<M> {
    void onItemClickPosition(int position, M m, int index);
  }

  public interface OnItemChildClickListener<M> {
    void onItemChildClick(int position, M m, int index, int childId);
  }

  public interface OnItemActionListener<M> {
    void onItemAction(int position, M m, int index, long itemId, String actionName, int childId);
  }

  public interface OnItemDeleteListener<M> {
    void onItemDelete(M m);
  }
}
