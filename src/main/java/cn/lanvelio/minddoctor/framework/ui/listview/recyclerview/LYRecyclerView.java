/*
 * Wraps a RecyclerView, a pull-down refresh layout and several stub-based overlays (a loading
 * spinner, a message panel, a load-more footer and an empty-data prompt) inside one FrameLayout.
 * The constructors read styled attributes first and then inflate the layout, fill the stubs and
 * build the scroll listener, because inflation uses the resource ids and flags that the attributes
 * set. The scroll listener detects when the list has reached its end and calls the
 * LoadMoreListener once, guarded by the isLoadingMore flag. An adapter data observer, installed by
 * the setAdapter variants, clears that flag, hides the spinners and toggles the empty-state
 * overlay. Callers drive the overlays through the show and hide methods and pass layout manager,
 * decoration and touch setup through to the inner RecyclerView.
 */
package cn.lanvelio.minddoctor.framework.ui.listview.recyclerview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.util2.StringUtils;
import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.framework.ui.pulldown_refresh.PullDownRefreshLayout;
import cn.lanvelio.minddoctor.framework.ui.pulldown_refresh.PullDownRefreshListener2;

/**
 * FrameLayout host whose children come from R.layout.recyclerview or
 * R.layout.recyclerview_scrollbar; most methods dereference recyclerView or refreshLayout, so they
 * can only be used after inflateLayout has run outside edit mode.
 */
public class LYRecyclerView extends FrameLayout {
    private static final String TAG = LYRecyclerView.class.getSimpleName();
    private static final int TYPE_LINEAR = 0;
    private static final int TYPE_GRID = 1;
    private static final int TYPE_STAGGERED_GRID = 2;
    private static final int NO_POSITION = -1;
    /**
     * RecyclerView keeps this many off-screen item views before they go back to the recycled pool.
     */
    private static final int ITEM_VIEW_CACHE_SIZE = 6;
    /**
     * Detected lazily from the real layout manager on the first scroll event; setLayoutManager
     * resets it to null so the next event detects it again.
     */
    protected LAYOUT_MANAGER_TYPE layoutManagerType;
    public View emptyDataPromptLayout;
    public TextView noDataText;
    public ImageView noDataImage;
    public Drawable emptyDataPromptDrawable;
    public String emptyDataPromptString;
    public View emptyDataPrompt;
    /**
     * Read by the setAdapterAppointPrompt observer to choose between VISIBLE and GONE for the
     * empty-data image.
     */
    private boolean emptyDataPromptDrawableVisible = true;
    /**
     * Set to true when a load-more request fires and stays true until resetLoadingMore,
     * finishRefresh, hideLoadingStates or an adapter change notification clears it, so one
     * scroll-to-end produces one request.
     */
    private boolean isLoadingMore;
    private RecyclerView.OnScrollListener innerScrollListener;
    protected RecyclerView.OnScrollListener scrollListener;
    private RecyclerView.OnScrollListener extraScrollListener;
    private LoadMoreListener loadMoreListener;
    private RecyclerView recyclerView;
    private PullDownRefreshLayout refreshLayout;
    private View moreProgressView;
    private ViewStub moreProgressStub;
    private ViewStub messageStub;
    private RelativeLayout messageLayout;
    private ViewStub progressStub;
    private RecyclerView.Adapter<CommentViewHolder> adapter;
    private int netLoadingLayoutRes;
    private int messageLayoutRes;
    /**
     * Item distance from the end at which loading more starts; with 1, the request fires only when
     * the last visible position is the final item.
     */
    protected int loadMoreThreshold = 1;
    private int[] staggeredLastPositions;
    /**
     * A value of -1 means no uniform padding was given, and the four side values are used instead.
     */
    private int paddingAll;
    private int paddingTop;
    private int paddingBottom;
    private int paddingLeft;
    private int paddingRight;
    private boolean clipToPadding;
    /**
     * Updated only by the scroll listener for linear and grid managers, so it keeps its initial 0
     * until the first scroll event.
     */
    private int firstVisiblePosition;
    private int moreProgressLayoutRes;
    protected RecyclerView.OnScrollListener onScrollListener;
	/**
	 * When 0, the vertical scrollbar is turned off; the attribute default of -1 leaves it on.
	 */
	private int scrollBarMode;
    private boolean useScrollbarLayout;
    /**
     * Header settings are copied into the refresh header once, in initRecyclerView, so later
     * changes to these fields do not reach the header.
     */
    public boolean headerVisible;
    public CharSequence headerText;

    public LYRecyclerView(Context context) {
        this(context, null);
    }

    /**
     * Looks up the inner RecyclerView and refresh layout inside the inflated view, applies the
     * attribute values and installs the scroll listener that drives load-more.
     */
    private void initRecyclerView(View v) {
        recyclerView = (RecyclerView) v.findViewById(android.R.id.list);
        recyclerView.setItemViewCacheSize(ITEM_VIEW_CACHE_SIZE);
        if (scrollBarMode == 0) {
            recyclerView.setVerticalScrollBarEnabled(false);
        }

        // 设置标题label
        refreshLayout = (PullDownRefreshLayout) v.findViewById(R.id.swipe_layout);
        // Pull-to-refresh stays off until setOnRefreshListener or setSwipeRefreshable(true) turns
        // it on.
        refreshLayout.setEnabled(false);

        // A null or empty header text leaves the header's own label unchanged.
        if (!TextUtils.isEmpty(headerText)) {
            refreshLayout.getHeader().labelText = headerText;
        }
        refreshLayout.getHeader().labelVisible = headerVisible;

        if (recyclerView != null) {
            recyclerView.setClipToPadding(clipToPadding);
            // paddingAll comes from a float default of -1.1f cast to int, which truncates to -1,
            // so the side paddings are used whenever the uniform attribute is absent.
            if (paddingAll != -1) {
                recyclerView.setPadding(paddingAll, paddingAll, paddingAll, paddingAll);
            } else {
                recyclerView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }
            // One listener handles both the idle check and the per-scroll check, then passes each
            // event on to the client listeners.
            scrollListener = new RecyclerView.OnScrollListener() {
                // Reused buffer for the per-span last positions of a staggered grid, sized once
                // from the span count at first use.
                private int[] lastPositions;

                @Override
                public void onScrollStateChanged(RecyclerView view, int scrollState) {
                    super.onScrollStateChanged(view, scrollState);
                    // Checking again when scrolling stops catches the case where a fling ends at
                    // the bottom without a further onScrolled call with dy greater than 0.
                    if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                        RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
                        int visibleItemCount = layoutManager.getChildCount();
                        int totalItemCount = layoutManager.getItemCount();
                        int lastVisibleItemPosition = NO_POSITION;
                        if (layoutManagerType == null) {
                            // GridLayoutManager extends LinearLayoutManager, so a grid manager
                            // also matches here and is classified LINEAR; both types provide the
                            // same find methods used below.
                            if (layoutManager instanceof LinearLayoutManager) {
                                layoutManagerType = LAYOUT_MANAGER_TYPE.LINEAR;
                            } else if (layoutManager instanceof GridLayoutManager) {
                                layoutManagerType = LAYOUT_MANAGER_TYPE.GRID;
                            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                                layoutManagerType = LAYOUT_MANAGER_TYPE.STAGGERED_GRID;
                            } else {
                                // Any other layout manager makes the first scroll event throw.
                                throw new RuntimeException(
                                        "Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
                            }
                        }

                        switch (layoutManagerType) {
                            case LINEAR:
                                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                                lastVisibleItemPosition = linearLayoutManager
                                        .findLastVisibleItemPosition();
                                firstVisiblePosition = linearLayoutManager
                                        .findFirstVisibleItemPosition();
                                break;
                            case GRID:
                                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                                lastVisibleItemPosition = gridLayoutManager
                                        .findLastVisibleItemPosition();
                                firstVisiblePosition = gridLayoutManager
                                        .findFirstVisibleItemPosition();
                                break;
                            case STAGGERED_GRID:
                                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                                if (lastPositions == null) {
                                    lastPositions = new int[staggeredGridLayoutManager
                                            .getSpanCount()];
                                }
                                staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                                lastVisibleItemPosition = findMaxPosition(lastPositions);
                                break;
                        }
                        //拉动到底做加载更多
                        if (totalItemCount - lastVisibleItemPosition <= loadMoreThreshold
                                && totalItemCount >= visibleItemCount && !isLoadingMore
                                && !recyclerView.canScrollVertically(1)) {
                            // The flag is set before the listener call, so a listener that is
                            // missing or slow still blocks repeated requests until the flag is
                            // reset.
                            isLoadingMore = true;
                            if (loadMoreListener != null) {
                                if (moreProgressView != null) {
                                    moreProgressView.setVisibility(View.VISIBLE);
                                }
                                // Passes, in order, the adapter item count, the threshold and the
                                // last visible position.
                                loadMoreListener.loadMore(recyclerView.getAdapter().getItemCount(),
                                        loadMoreThreshold, lastVisibleItemPosition);
                            }
                        }
                    }
                    // Client listeners are chained here rather than added to the RecyclerView, and
                    // they run after this view's own handling.
                    if (onScrollListener != null) {
                        onScrollListener.onScrollStateChanged(view, scrollState);
                    }
                    // 支持多个监听器
                    if (extraScrollListener != null) {
                        extraScrollListener.onScrollStateChanged(view, scrollState);
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Repeats the detection and end-of-list test on every scroll step, so loading
                    // can begin before scrolling stops.
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    if (layoutManagerType == null) {
                        if (layoutManager instanceof LinearLayoutManager) {
                            layoutManagerType = LAYOUT_MANAGER_TYPE.LINEAR;
                        } else if (layoutManager instanceof GridLayoutManager) {
                            layoutManagerType = LAYOUT_MANAGER_TYPE.GRID;
                        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                            layoutManagerType = LAYOUT_MANAGER_TYPE.STAGGERED_GRID;
                        } else {
                            throw new RuntimeException(
                                    "Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
                        }
                    }

                    int lastVisibleItemPosition = NO_POSITION;
                    switch (layoutManagerType) {
                        case LINEAR:
                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                            lastVisibleItemPosition = linearLayoutManager
                                    .findLastVisibleItemPosition();
                            firstVisiblePosition = linearLayoutManager
                                    .findFirstVisibleItemPosition();
                            break;
                        case GRID:
                            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                            lastVisibleItemPosition = gridLayoutManager
                                    .findLastVisibleItemPosition();
                            firstVisiblePosition = gridLayoutManager.findFirstVisibleItemPosition();
                            break;
                        case STAGGERED_GRID:
                            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                            if (lastPositions == null) {
                                lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                            }
                            staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                            lastVisibleItemPosition = findMaxPosition(lastPositions);
                            break;
                    }

                    // Same rule as the idle check, with dy > 0 added so that only downward
                    // scrolling triggers it.
                    if (totalItemCount - lastVisibleItemPosition <= loadMoreThreshold
                            && totalItemCount >= visibleItemCount && !isLoadingMore && dy > 0
                            && !LYRecyclerView.this.recyclerView.canScrollVertically(1)) {
                        // 根据设置的阈值判断
                        isLoadingMore = true;
                        if (loadMoreListener != null) {
                            if (moreProgressView != null) {
                                moreProgressView.setVisibility(View.VISIBLE);
                            }
                            loadMoreListener.loadMore(LYRecyclerView.this.recyclerView.getAdapter().getItemCount(),
                                    loadMoreThreshold, lastVisibleItemPosition);
                        }
                    }
                    if (onScrollListener != null) {
                        onScrollListener.onScrolled(recyclerView, dx, dy);
                    }
                    // 支持多个监听器
                    if (extraScrollListener != null) {
                        extraScrollListener.onScrolled(recyclerView, dx, dy);
                    }
                }
            };
            // Installed through the single-listener setter; client listeners reach events through
            // onScrollListener and extraScrollListener instead.
            recyclerView.setOnScrollListener(scrollListener);
        }
    }

    /**
     * In the layout editor nothing is inflated, so recyclerView and the other view fields stay
     * null there.
     */
    private void inflateLayout() {
        if (this.isInEditMode()) {
            return;
        }
        View v;
        if (useScrollbarLayout) {
            // Inflating with this as root attaches the children directly to this FrameLayout, and
            // v is this view.
            v = LayoutInflater.from(getContext()).inflate(R.layout.recyclerview_scrollbar, this);
        } else {
            v = LayoutInflater.from(getContext()).inflate(R.layout.recyclerview, this);
        }

        // 添加空数据提醒
        emptyDataPromptLayout = v.findViewById(R.id.empty_data_prompt_layout);
        emptyDataPrompt = v.findViewById(R.id.empty_data_prompt);
        if (emptyDataPromptLayout != null) {
            // The empty-data prompt starts hidden and is shown only by the setAdapterAppointPrompt
            // observer.
            emptyDataPromptLayout.setVisibility(View.GONE);
        }
        noDataText = (TextView) v.findViewById(R.id.no_data_text);
        noDataImage = (ImageView) v.findViewById(R.id.no_data_img);

        progressStub = (ViewStub) v.findViewById(R.id.progress);
        progressStub.setLayoutResource(R.layout.view_progress);
        // Once a ViewStub is inflated, setVisibility on the stub applies to the inflated view, so
        // later show and hide calls through progressStub act on the spinner.
        progressStub.inflate();
        progressStub.setVisibility(View.GONE);

        messageStub = (ViewStub) v.findViewById(R.id.message);
        // When messageLayoutRes is 0 the stub is never inflated and messageLayout stays null, so
        // the show-message methods and setOnMessageClickListener need a nonzero resource.
        messageStub.setLayoutResource(messageLayoutRes);
        if (messageLayoutRes != 0) {
            messageLayout = (RelativeLayout) messageStub.inflate();
            messageLayout.setVisibility(View.GONE);
        }

        moreProgressStub = (ViewStub) v.findViewById(R.id.more_progress);
        moreProgressStub.setLayoutResource(moreProgressLayoutRes);
        if (moreProgressLayoutRes != 0) {
            // A nonzero footer resource is inflated at once and hidden; the scroll listener makes
            // it visible when a load-more request fires.
            moreProgressView = moreProgressStub.inflate();
            moreProgressView.setVisibility(View.GONE);
        }

        initRecyclerView(v);
    }

    /**
     * Ends the pull-down refresh animation and clears the load-more guard so the next end-of-list
     * scroll can request again.
     */
    public void finishRefresh() {
        refreshLayout.refreshComplete();
        resetLoadingMore();
    }

    /**
     * A position equal to the item count, one past the end, is mapped to the last item; for
     * example count 10 and position 10 scroll to 9. Without an adapter the call does nothing.
     */
    public void scrollToPositionAdjusted(int position) {
        if (recyclerView.getAdapter() != null) {
            if (recyclerView.getAdapter().getItemCount() == position) {
                recyclerView.scrollToPosition(position - 1);
            } else {
                recyclerView.scrollToPosition(position);
            }
        }
    }

    public void showProgress() {
        // The view's context must be an Activity, otherwise the cast throws; nothing is shown
        // while that Activity is finishing.
        if (progressStub != null && !((Activity) getContext()).isFinishing()) {
            this.progressStub.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Codes 1, 2 and 3 each set the network error image and a different message string; any other
     * code shows the panel with whatever image and text it already had.
     */
    public void showErrorByCode(int errorCode) {
        hideLoadingStates();
        // The stub is already inflated, so this shows messageLayout itself.
        messageStub.setVisibility(View.VISIBLE);
        switch (errorCode) {
            case 1:
                ((ImageView) messageLayout.findViewById(R.id.message_img))
                        .setImageDrawable(getResources().getDrawable(R.drawable.error_net));
                ((TextView) messageLayout.findViewById(R.id.message_text))
                        .setText(R.string.error_message_network_connecting);
                break;
            case 2:
                ((ImageView) messageLayout.findViewById(R.id.message_img))
                        .setImageDrawable(getResources().getDrawable(R.drawable.error_net));
                ((TextView) messageLayout.findViewById(R.id.message_text))
                        .setText(R.string.error_message_click_to_refresh);
                break;
            case 3:
                ((ImageView) messageLayout.findViewById(R.id.message_img))
                        .setImageDrawable(getResources().getDrawable(R.drawable.error_net));
                ((TextView) messageLayout.findViewById(R.id.message_text))
                        .setText(R.string.error_message_network_disconnected);
                break;
        }
    }

    /**
     * Shows only text: the image is hidden, and the button keeps the visibility that a previous
     * call left it with.
     */
    public void showErrorMessage(String errorMessage) {
        hideLoadingStates();
        messageStub.setVisibility(View.VISIBLE);
        ((ImageView) messageLayout.findViewById(R.id.message_img)).setVisibility(GONE);
        ((TextView) messageLayout.findViewById(R.id.message_text)).setText(errorMessage);
    }

    /**
     * Always hides the button first, so a button shown by an earlier showMessageWithButton does
     * not stay visible.
     */
    public void showMessageWithIcon(String errorMessage, int icon) {
        hideLoadingStates();
        messageStub.setVisibility(VISIBLE);
        ((Button) messageLayout.findViewById(R.id.message_btn)).setVisibility(GONE);
        ((ImageView) messageLayout.findViewById(R.id.message_img)).setImageDrawable(getResources()
                .getDrawable(icon));
        ((ImageView) messageLayout.findViewById(R.id.message_img)).setVisibility(VISIBLE);
        ((TextView) messageLayout.findViewById(R.id.message_text)).setText(errorMessage);
    }

    /**
     * buttonText must not be null because isEmpty is called on it; with empty text or a null
     * listener the message and icon are shown without a button.
     */
    public void showMessageWithButton(String errorMessage, int icon, String buttonText,
            View.OnClickListener clickListener) {
        showMessageWithIcon(errorMessage, icon);
        if (!buttonText.isEmpty() && clickListener != null) {
            ((Button) messageLayout.findViewById(R.id.message_btn)).setText(buttonText);
            ((Button) messageLayout.findViewById(R.id.message_btn)).setVisibility(VISIBLE);
            ((Button) messageLayout.findViewById(R.id.message_btn))
                    .setOnClickListener(clickListener);
        }
    }

    /**
     * Sets the adapter and registers an observer so that every data change hides both spinners,
     * resets the load-more guard and shows the message panel exactly when the list is empty.
     */
    public void setAdapter(BaseRecyclerViewAdapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
        if (this.adapter != null) {
            this.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    updateState();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    super.onItemRangeChanged(positionStart, itemCount);
                    updateState();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    super.onItemRangeInserted(positionStart, itemCount);
                    updateState();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                    updateState();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    super.onItemRangeRemoved(positionStart, itemCount);
                    updateState();
                }

                // Runs after each change notification; a load-more result that adds items
                // therefore hides the footer and allows the next request.
                private void updateState() {
                    if (progressStub != null) {
                        progressStub.setVisibility(View.GONE);
                    }
                    if (moreProgressView != null) {
                        moreProgressView.setVisibility(View.GONE);
                    }
                    isLoadingMore = false;
                    // The message panel is touched only when a message layout was inflated, so
                    // with messageLayoutRes of 0 nothing changes here.
                    if (recyclerView.getAdapter().getItemCount() == 0
                            && messageLayoutRes != 0) {
                        messageStub.setVisibility(View.VISIBLE);
                    } else {
                        if (messageLayoutRes != 0) {
                            messageStub.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
        // Covers the starting state: a null or empty adapter shows the message panel at once,
        // without waiting for a change notification.
        if ((this.adapter == null || this.adapter.getItemCount() == 0) && messageLayoutRes != 0) {
            messageStub.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Accepts any adapter of CommentViewHolder items but otherwise tracks loading and the empty
     * state the same way as setAdapter.
     */
    public void setAdapter2(RecyclerView.Adapter<CommentViewHolder> adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
        if (this.adapter != null) {
            this.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    updateState();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    super.onItemRangeChanged(positionStart, itemCount);
                    updateState();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    super.onItemRangeInserted(positionStart, itemCount);
                    updateState();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                    updateState();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    super.onItemRangeRemoved(positionStart, itemCount);
                    updateState();
                }

                private void updateState() {
                    if (progressStub != null) {
                        progressStub.setVisibility(View.GONE);
                    }
                    if (moreProgressView != null) {
                        moreProgressView.setVisibility(View.GONE);
                    }
                    isLoadingMore = false;
                    if (recyclerView.getAdapter().getItemCount() == 0
                            && messageLayoutRes != 0) {
                        messageStub.setVisibility(View.VISIBLE);
                    } else {
                        if (messageLayoutRes != 0) {
                            messageStub.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
        if ((this.adapter == null || this.adapter.getItemCount() == 0) && messageLayoutRes != 0) {
            messageStub.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Like setAdapter2, but the empty state is shown through the empty-data prompt with
     * configurable text and image instead of the message panel. The prompt is evaluated only on
     * change notifications, not when the adapter is set.
     */
    public void setAdapterAppointPrompt(RecyclerView.Adapter<CommentViewHolder> adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
        if (this.adapter != null) {
            this.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    updateState();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    super.onItemRangeChanged(positionStart, itemCount);
                    updateState();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    super.onItemRangeInserted(positionStart, itemCount);
                    updateState();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                    updateState();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    super.onItemRangeRemoved(positionStart, itemCount);
                    updateState();
                }

                private void updateState() {
                    if (progressStub != null) {
                        progressStub.setVisibility(View.GONE);
                    }
                    if (moreProgressView != null) {
                        moreProgressView.setVisibility(View.GONE);
                    }
                    isLoadingMore = false;
                    if (recyclerView.getAdapter() != null && recyclerView.getAdapter()
                            .getItemCount() == 0) {
                        if (emptyDataPromptLayout != null) {
                            emptyDataPromptLayout.setVisibility(VISIBLE);
                            // Raises the refresh layout to the top of this FrameLayout's child
                            // drawing order.
                            refreshLayout.bringToFront();
                            // Without a prompt string the text is made INVISIBLE, which keeps its
                            // space, while the image below uses GONE, which removes its space.
                            if (!StringUtils.isEmpty(emptyDataPromptString)) {
                                noDataText.setText(emptyDataPromptString);
                                noDataText.setVisibility(VISIBLE);
                            } else {
                                noDataText.setVisibility(INVISIBLE);
                            }
                            // A null drawable keeps whatever image the layout already shows.
                            if (emptyDataPromptDrawable != null) {
                                noDataImage.setImageDrawable(emptyDataPromptDrawable);
                            }
                            if (emptyDataPromptDrawableVisible) {
                                noDataImage.setVisibility(VISIBLE);
                            } else {
                                noDataImage.setVisibility(GONE);
                            }
                        }
                    } else {
                        if (emptyDataPromptLayout != null) {
                            emptyDataPromptLayout.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    /**
     * The id is a color resource id, resolved through ContextCompat against the current context.
     */
    public void setEmptyDataPromptViewBackground(int id) {
        if (emptyDataPromptLayout != null) {
            emptyDataPromptLayout.setBackgroundColor(ContextCompat.getColor(getContext(), id));
        }
    }

    /**
     * Forwards the enabled state so that the inner list also stops responding when this view is
     * disabled.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        recyclerView.setEnabled(enabled);
    }

    /**
     * Setting a handler also turns pull-to-refresh on, which initRecyclerView left off.
     */
    public void setOnRefreshListener(PullDownRefreshListener2 refreshListener) {
        refreshLayout.setEnabled(true);
        refreshLayout.setPtrHandler(refreshListener);
    }

    public void setSwipeRefreshable(boolean refreshable) {
        if (this.refreshLayout != null) {
            this.refreshLayout.setEnabled(refreshable);
        }
    }

    /**
     * moreProgressView must be non-null here, as it is when a footer layout was inflated or one
     * was given through setLoadMoreView.
     */
    public void hideLoadingStates() {
        moreProgressView.setVisibility(View.GONE);
        if (progressStub != null) {
            progressStub.setVisibility(View.GONE);
        }
        resetLoadingMore();
    }

    /**
     * Attributes are read by index from the LYRecyclerview styleable; the defaults chosen here
     * decide which overlays inflateLayout builds.
     */
    protected void readAttributes(AttributeSet attrs) {
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.LYRecyclerview);
        try {
            // A float default is needed because getDimension returns a float; -1.1f truncates to
            // -1, the marker that initRecyclerView tests.
            paddingAll = (int) attributes.getDimension(7, -1.1f);
            paddingTop = (int) attributes.getDimension(11,
                    0);
            paddingBottom =
                    (int) attributes.getDimension(8, 0);
            paddingLeft = (int) attributes.getDimension(9, 0);
            paddingRight =
                    (int) attributes.getDimension(10, 0);
            clipToPadding = attributes.getBoolean(0, false);
            // Resource defaults mean the message panel, footer and net-loading layouts are present
            // unless the XML overrides them.
            messageLayoutRes = attributes.getResourceId(5,
                    R.layout.view_message);
            moreProgressLayoutRes = attributes.getResourceId(
                    6,
                    R.layout.view_loading_more_anim);
            netLoadingLayoutRes = attributes.getResourceId(
					12, R.layout.view_net_loading);
			scrollBarMode = attributes.getInt(15, -1);
            headerText = attributes.getString(3);
            headerVisible = attributes.getBoolean(16, true);
            useScrollbarLayout = attributes.getBoolean(2, false);
        } finally {
            // The TypedArray is returned to the pool in finally, so it is released even if reading
            // an attribute throws.
            attributes.recycle();
        }
    }

    public LYRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes must be read before inflation because inflateLayout uses the resource ids, the
     * scrollbar flag and the padding values.
     */
    public LYRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
		readAttributes(attrs);
        inflateLayout();
    }

    /**
     * Gives the overall last visible item of a staggered grid from its per-span values; for
     * example [7, 9, 8] gives 9. An empty array returns Integer.MIN_VALUE.
     */
    private int findMaxPosition(int[] positions) {
        int max = Integer.MIN_VALUE;
        for (int value : positions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * Skips NO_POSITION entries, so spans with no visible item do not count; if every entry is -1
     * or the array is empty, the result is Integer.MAX_VALUE.
     */
    private int findMinPosition(int[] positions) {
        int min = Integer.MAX_VALUE;
        for (int value : positions) {
            if (value != NO_POSITION && value < min) {
                min = value;
            }
        }
        return min;
    }

    /**
     * Callback made once per end-of-list event; the caller loads more data and notifies the
     * adapter, which resets the guard.
     */
    public interface LoadMoreListener {
        void loadMore(int itemsCount, int maxLastVisiblePosition, int lastVisiblePosition);
    }

    public enum LAYOUT_MANAGER_TYPE {
        LINEAR, GRID, STAGGERED_GRID
    }

    /**
     * True for an empty adapter, or for a linear list whose item 0 is visible and which cannot
     * scroll further up. A grid manager is a LinearLayoutManager subclass and takes the first
     * branch. Staggered and other managers return false.
     */
    public boolean isAtTop() {

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (adapter != null && adapter.getItemCount() == 0) {
            return true;
        } else if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager)
                    .findFirstVisibleItemPosition() == 0
                    && !getRecyclerView().canScrollVertically(-1);
        } else if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager)
                    .findFirstCompletelyVisibleItemPosition() == 0;
        } else
            return false;
    }

    /**
     * Unlike isAtTop, this does not check whether the list could still scroll up, so a partly
     * scrolled first item also counts.
     */
    public boolean isEmptyOrFirstItemVisible() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (adapter != null && adapter.getItemCount() == 0) {
            return true;
        }
        return layoutManager instanceof LinearLayoutManager && ((LinearLayoutManager) layoutManager)
                .findFirstVisibleItemPosition() == 0;
    }

    /**
     * Returns 0 for layout managers that are not linear or grid, the same value as a real first
     * position.
     */
    public int getLastCompletelyVisibleItemPosition() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        return layoutManager instanceof LinearLayoutManager ?
                ((LinearLayoutManager) layoutManager)
                        .findLastCompletelyVisibleItemPosition() :
                layoutManager instanceof GridLayoutManager ?
                        ((GridLayoutManager) layoutManager)
                                .findLastCompletelyVisibleItemPosition() : 0;
    }

    /**
     * The layout manager must be a LinearLayoutManager or a subclass, otherwise the cast throws.
     */
    public int getLastVisibleItemPosition() {
        return ((LinearLayoutManager) recyclerView.getLayoutManager())
                .findLastVisibleItemPosition();
    }

    /**
     * Uses the position saved by the scroll listener instead of querying the layout manager, so it
     * is true before any scroll and is never updated for staggered grids.
     */
    public boolean isFirstItemVisible() {
        return firstVisiblePosition == 0;
    }

    /**
     * Removes an {@link RecyclerView.OnItemTouchListener} from the inner {@link RecyclerView}.
     *
     * @see #addItemTouchListener(RecyclerView.OnItemTouchListener)
     */
    public void removeItemTouchListener(RecyclerView.OnItemTouchListener listener) {
        recyclerView.removeOnItemTouchListener(listener);
    }

    /**
     * Lets the next end-of-list scroll fire another load-more request, for example after a failed
     * load that never changed the adapter.
     */
    public void resetLoadingMore() {
        isLoadingMore = false;
    }

    /**
     * @param removeAndRecycleExistingViews @see
     *                                      {@link RecyclerView#swapAdapter(RecyclerView.Adapter,
     *                                      boolean)}
     */
    public void swapAdapter(BaseRecyclerViewAdapter adapter,
            boolean removeAndRecycleExistingViews) {
        recyclerView.swapAdapter(adapter, removeAndRecycleExistingViews);
    }

    /**
     * Replaces the inflated footer; the scroll listener and the observers show and hide whichever
     * view is stored here.
     */
    public void setLoadMoreView(View view) {
        this.moreProgressView = view;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        recyclerView.addItemDecoration(itemDecoration);
    }

    public void addItemDecorationAt(RecyclerView.ItemDecoration itemDecoration, int index) {
        recyclerView.addItemDecoration(itemDecoration, index);
    }

    public void addItemTouchListener(RecyclerView.OnItemTouchListener item) {
        recyclerView.addOnItemTouchListener(item);
    }

    public void setEmptyDataPromptString(String emptyDataPromptString) {
        this.emptyDataPromptString = emptyDataPromptString;
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        recyclerView.setHasFixedSize(hasFixedSize);
    }

    public void setIfDisableWhenHorizontalMove(boolean ifDisableWhenHorizontalMove) {
        refreshLayout.disableWhenHorizontalMove(ifDisableWhenHorizontalMove);
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        recyclerView.setItemAnimator(animator);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return recyclerView.getLayoutManager();
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        // Clears the cached type so that the scroll listener detects the new manager on its next
        // event.
        layoutManagerType = null;
        recyclerView.setLayoutManager(manager);
    }

    public void setOnLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * messageLayout exists only when a message layout resource was inflated.
     */
    public void setOnMessageClickListener(View.OnClickListener messageClickListener) {
        messageLayout.setOnClickListener(messageClickListener);
    }

    /**
     * Sets a listener that is notified after this view's own scroll handling.
     */
    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        onScrollListener = listener;
    }

    /**
     * Touch events are attached to the inner RecyclerView instead of this FrameLayout.
     */
    @Override
    public void setOnTouchListener(View.OnTouchListener touchListener) {
        recyclerView.setOnTouchListener(touchListener);
    }

    /**
     * Used by the setAdapterAppointPrompt observer at the next empty-data update; a null value
     * keeps the layout's image.
     */
    public void setmEmptyDataPromptDrawable(Drawable mEmptyDataPromptDrawable) {
        this.emptyDataPromptDrawable = mEmptyDataPromptDrawable;
    }

    public void setmEmptyDataPromptDrawableVisible(boolean emptyDataPromptDrawableVisible) {
        this.emptyDataPromptDrawableVisible = emptyDataPromptDrawableVisible;
    }
    /**
     * Hides the message panel through its inflated stub, whether the panel holds the empty-list
     * message or an error.
     */
    public void hideMessage() {
        messageStub.setVisibility(GONE);
    }
}
