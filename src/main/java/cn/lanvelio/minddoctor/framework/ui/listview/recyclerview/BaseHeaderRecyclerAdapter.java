/*
 * Adapts a list of items to a RecyclerView, optionally with one header row above the data. When
 * headerLayoutId is not -1, adapter position 0 is the header and position p shows items[p-1].
 * getItemCount, getItemViewType and onBindViewHolder all apply this same shift, so subclasses work
 * only in data indexes through getDataItemViewType, getItemLayoutId and bindItemViewHolder. Header
 * content is filled at bind time by an optional OverallHeaderInitializer.
 */
package cn.lanvelio.minddoctor.framework.ui.listview.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseHeaderRecyclerAdapter<M> extends RecyclerView.Adapter<CommentViewHolder> {

  /**
   * View type reserved for the header. onCreateViewHolder inflates headerLayoutId for any type 0,
   * so getDataItemViewType should return nonzero values.
   */
  private static final int TYPE_HEADER = 0;

  protected Context context;
  protected List<M> items = null;

  // 1.list item 的点击事件
  protected OnItemClickListener itemClickListener;

  // 2.original item 的子 view 的点击事件
  protected OnItemChildClickListener itemChildClickListener;


  public List<M> getItems() {
    return items;
  }

  /**
   * -1 means no header, and is what the two-argument constructor sets. Any other value adds a
   * header row and is inflated as its layout.
   */
  public int headerLayoutId;

  private OverallHeaderInitializer headerInitializer;

  public BaseHeaderRecyclerAdapter(Context context, List<M> data) {
    this(context, data, -1);
  }

  public BaseHeaderRecyclerAdapter(Context context, List<M> data, int headerLayoutId) {
    this.headerLayoutId = headerLayoutId;
    this.context = context;
    this.items = data;
  }

  /**
   * Takes a data index, not an adapter position, and returns null outside 0..size-1 instead of
   * throwing.
   */
  public M getItem(int position) {
    if (position >= 0 && position < items.size()) {
      return items.get(position);
    }
    return null;
  }

  @Override
  public int getItemCount() {
    // With a header and 3 items this returns 4, and an empty list with a header still shows the
    // header alone.
    if (headerLayoutId == -1) {
      return items.size();
    }
    // 有 header 多一个位置
    return items.size() + 1;
  }

  @Override
  public int getItemViewType(int position) {
    // Example with a header: position 0 is TYPE_HEADER, and position 3 asks the subclass for the
    // type of data index 2.
    if (headerLayoutId != -1) {
      if (position == 0) {
        return TYPE_HEADER;
      } else {
        return getDataItemViewType(position - 1);
      }
    }
    return getDataItemViewType(position);
  }

  @Override
  public long getItemId(final int position) {
    // The id is the adapter position itself, with the header row counted.
    return position;
  }

  /**
   * 如果有 header 减一了
   */
  public abstract void bindItemViewHolder(CommentViewHolder viewHolder, final int position, int itemType);

  /**
   * Receives a data index that is already shifted past the header.
   */
  public abstract int getDataItemViewType(int position);

  /**
   * Called only for non-header types, to pick the layout inflated for that type.
   */
  public abstract int getItemLayoutId(int viewType);

  public void onBindOverallHeader(CommentViewHolder viewHolder) {
    if (headerInitializer != null) {
      headerInitializer.initHeader(viewHolder);
    }
  }

  @Override
  public void onBindViewHolder(CommentViewHolder viewHolder, int position) {
    int itemType = getItemViewType(position);
    // Header presence is checked again here, so without a header a type of 0 still goes to
    // bindItemViewHolder with the position unshifted.
    if (headerLayoutId != -1) {
      if (itemType == TYPE_HEADER) {
        onBindOverallHeader(viewHolder);
      } else {
        bindItemViewHolder(viewHolder, position - 1, itemType);
      }
    } else {
      bindItemViewHolder(viewHolder, position, itemType);
    }
  }

  @Override
  public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view;
    if (viewType == TYPE_HEADER) {
      view = LayoutInflater.from(context).inflate(headerLayoutId, parent, false);
    } else {
      int layoutId = getItemLayoutId(viewType);
      view = LayoutInflater.from(context).inflate(layoutId, parent, false);
    }
    CommentViewHolder viewHolder = new CommentViewHolder(context, view);
    // This hook runs once for each created holder, the header included, before that holder is
    // bound.
    onViewHolderCreated(viewHolder, view, viewType);
    return viewHolder;
  }

  public void onViewHolderCreated(CommentViewHolder viewHolder, View itemView, int itemType) {

  }

  public void setItems(List<M> items) {
    this.items = items;
  }

  /**
   * Adding or removing the header this way shifts every position by one, and nothing is notified
   * here.
   */
  public void setHeaderLayoutId(int headerLayoutId) {
    this.headerLayoutId = headerLayoutId;
  }

  public void setHeaderInitializer(OverallHeaderInitializer headerInitializer) {
    this.headerInitializer = headerInitializer;
  }

  public interface OverallHeaderInitializer {
    void initHeader(CommentViewHolder viewHolder);
  }


  /**
   * 列表 item 的子 view 的点击事件
   */
  public void setItemChildClickListener(OnItemChildClickListener callBack) {
    this.itemChildClickListener = callBack;
  }

  /**
   * 使用列表的点击事件
   */
  public void setItemClickListener(OnItemClickListener callBack) {
    this.itemClickListener = callBack;
  }

  public interface OnItemClickListener<M> {
    void onItemClick(int position, M m);
  }

  public interface OnItemChildClickListener<M> {
    void onItemChildClick(int position, M m, int index, int childId);
  }
}
