/*
 * A FrameLayout that inflates a RecyclerView wrapped in a pull-down refresh layout, along with
 * stub-based progress, message and load-more indicator views, all configured from styled
 * attributes read in the constructor before initView runs. An internal scroll listener watches for
 * the last visible item coming within loadMoreThreshold of the end while the list cannot scroll
 * further down. When that happens it sets loadingMore, shows the indicator and calls
 * OnLoadMoreListener, then forwards the event to the caller's listener. The setAdapter variants
 * register data observers that clear loadingMore, hide the progress views and show or hide the
 * message or empty-data prompt by item count. refreshComplete, hideLoadingViews and
 * resetLoadingMore also clear loadingMore, so the next load-more can fire.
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.util2.StringUtils;
import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.framework.ui.pulldown_refresh.PullDownRefreshLayout;
import cn.lanvelio.minddoctor.framework.ui.pulldown_refresh.PullDownRefreshListener2;

/**
 * 用于 Viewpager2 中的 recyclerview
 *
 */
/**
 * 在 recyclerview 的基础上增加了

 *     上拉加载更多
 *     下拉刷新
 *     空数据提示
 *     分割线
 */
public class LYRecyclerViewViewPager2 extends FrameLayout {

    private static final String TAG = LYRecyclerView.class.getSimpleName();

    /**
     * The listener actually installed on the inner RecyclerView; it runs the load-more check first
     * and then forwards each event to userScrollListener and secondaryScrollListener when they are
     * non-null.
     */
    protected RecyclerView.OnScrollListener internalScrollListener;

    /**
     * Set through setOnScrollListener; it receives events only by forwarding from
     * internalScrollListener, because the inner RecyclerView's listener slot holds the internal
     * one.
     */
    protected RecyclerView.OnScrollListener userScrollListener;

    private RecyclerView.OnScrollListener secondaryScrollListener;

    private RecyclerView.OnScrollListener pendingScrollListener;
    /**
     * Cached kind of the current layout manager, null until a scroll event resolves it and reset
     * to null by setLayoutManager.
     */
    protected LAYOUT_MANAGER_TYPE layoutManagerType;
    public boolean headerFlag;

    /**
     * Distance from the end, in items, at which load-more triggers: with 20 items and threshold 1,
     * a last visible position of 19 (>= 20 - 1) qualifies and 18 does not.
     */
    protected int loadMoreThreshold = 1;

    private static final int ITEM_VIEW_CACHE_SIZE = 6;

    private OnLoadMoreListener onLoadMoreListener;

    /**
     * Blocks repeated loadMore calls; set when load-more fires and cleared by the adapter
     * observers, refreshComplete, hideLoadingViews and resetLoadingMore.
     */
    private boolean loadingMore;

    private RecyclerViewAtViewPager2 recyclerView;
    private PullDownRefreshLayout refreshLayout;
    private ViewStub messageStub;
    /**
     * Stays null when messageLayoutRes is 0, since the message stub is then never inflated.
     */
    private RelativeLayout messageLayout;

    private ViewStub progressStub;
    private ViewStub moreProgressStub;
    /**
     * Either inflated from moreProgressLayoutRes in initView or replaced through
     * setMoreProgressView; the load-more path shows it and the data observers hide it.
     */
    private View moreProgressView;

    /**
     * The adapter from the most recent setAdapter, setAdapter2 or setAdapterAppointPrompt call;
     * isAtTop and isAtFirstItem read its item count.
     */
    private RecyclerView.Adapter<CommentViewHolder> adapter;

    /**
     * A value of -1 means no uniform padding was given, and the four side paddings are applied
     * instead.
     */
    private int paddingAll;
    private int paddingTop;
    private int paddingBottom;
    private int paddingLeft;
    private int paddingRight;
    private boolean clipToPadding;

    private int messageLayoutRes;
    private int moreProgressLayoutRes;
    private int netLoadingLayoutRes;
    /**
     * Written by the scroll listener for linear and grid managers only; isAtStart compares it with
     * 0, so it reports true until the first scroll event.
     */
    private int firstVisiblePosition;
    private static final int NO_POSITION = -1;

    private static final int DEFAULT_POSITION = 0;

    private static final int TYPE_LINEAR = 1;
    private static final int TYPE_GRID = 2;



    private int[] lastPositions;

    /**
     * Defaults to -1 from the attributes; only an explicit 0 disables the vertical scrollbar.
     */
    private int scrollBarVisibility;
    /**
     * Selects which of the two RecyclerView layouts initView inflates.
     */
    private boolean useScrollbarLayout;

    public CharSequence headerTitle;

    public View emptyDataPromptLayout;
    public ImageView noDataImage;
    public TextView noDataText;
    public Drawable emptyDataPromptDrawable;
    public String emptyDataPromptString;
    /**
     * Decides whether noDataImage is shown when setAdapterAppointPrompt's observer displays the
     * empty-data prompt.
     */
    private boolean emptyDataPromptDrawableVisible = true;


    public LYRecyclerViewViewPager2(Context context) {
        this(context, null);
    }

    public LYRecyclerViewViewPager2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * readAttributes must run before initView, because the layout choice, stub resources, paddings
     * and header settings that initView uses all come from it.
     */
    public LYRecyclerViewViewPager2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        initView();
    }

    private void initView() {
        // In the layout editor preview nothing is inflated, so every child view field stays null.
        if (isInEditMode()) {
            return;
        }
        View view;
        // Both layouts are inflated with this view as parent and attached to it, so the returned
        // view is this FrameLayout and the findViewById calls search the inflated children.
        if (useScrollbarLayout) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.recyclerview_scrollbar_at_viewpager2, this);
        } else {
            view = LayoutInflater.from(getContext()).inflate(R.layout.recyclerview_at_viewpager2, this);
        }
        // The empty-data prompt starts hidden; only the observer registered by
        // setAdapterAppointPrompt shows it.
        emptyDataPromptLayout= view.findViewById(R.id.empty_data_prompt_layout);
        if(emptyDataPromptLayout!=null){
            emptyDataPromptLayout.setVisibility(View.GONE);
        }
        noDataText=(TextView) view.findViewById(R.id.no_data_text);
        noDataImage=(ImageView) view.findViewById(R.id.no_data_img);

        progressStub = view.findViewById(R.id.progress);
        // The progress stub is inflated at once and then hidden; after inflation a ViewStub's
        // setVisibility acts on the inflated view, which is why showProgress and the observers
        // toggle it through the stub field.
        progressStub.setLayoutResource(R.layout.view_progress);
        progressStub.inflate();
        progressStub.setVisibility(View.GONE);

        messageStub = view.findViewById(R.id.message);
        messageStub.setLayoutResource(messageLayoutRes);
        // The message layout is inflated only for a non-zero resource, and
        // messageStub.setVisibility then shows or hides that inflated layout.
        if (messageLayoutRes != 0) {
            messageLayout = (RelativeLayout) messageStub.inflate();
            messageLayout.setVisibility(View.GONE);
        }

        moreProgressStub = view.findViewById(R.id.more_progress);
        moreProgressStub.setLayoutResource(moreProgressLayoutRes);
        // The load-more indicator follows the same rule: with resource 0, moreProgressView stays
        // null until setMoreProgressView supplies one.
        if (moreProgressLayoutRes != 0) {
            moreProgressView = moreProgressStub.inflate();
            moreProgressView.setVisibility(View.GONE);
        }

        initRecyclerView(view);
    }

    private void initRecyclerView(View view) {
        recyclerView = view.findViewById(android.R.id.list);
        // Keeps up to six off-screen item views for reuse before they go to the shared recycled
        // pool.
        recyclerView.setItemViewCacheSize(ITEM_VIEW_CACHE_SIZE);
        if(scrollBarVisibility==0){
            recyclerView.setVerticalScrollBarEnabled(false);
        }
        //下拉刷新
        refreshLayout = view.findViewById(R.id.swipe_layout);
        // Pull-down refresh starts disabled; setOnRefreshListener or setSwipeRefreshable(true)
        // enables it.
        refreshLayout.setEnabled(false);
        // The header label text is replaced only when the title attribute was given; its
        // visibility comes from headerFlag, which defaults to true.
        if (!TextUtils.isEmpty(headerTitle)) {
            refreshLayout.getHeader().labelText = headerTitle;
        }
        refreshLayout.getHeader().labelVisible = headerFlag;
        //set recycler padding
        if (recyclerView != null) {
            recyclerView.setClipToPadding(clipToPadding);
            // A uniform padding overrides the side paddings, so a value of 16 pads all four sides
            // by 16 even if side values were also set.
            if (paddingAll != -1) {
                recyclerView.setPadding(paddingAll, paddingAll, paddingAll, paddingAll);
            } else {
                recyclerView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }
            // The same load-more check runs in two places: when scrolling settles to idle, and on
            // each downward scroll step in onScrolled.
            internalScrollListener =  new RecyclerView.OnScrollListener() {

                // Reused array of per-span last positions, sized once from the span count of the
                // first staggered manager seen.
                private int[] staggeredPositions;

                @Override
                public void onScrollStateChanged( RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        // getChildCount counts laid-out child views, while getItemCount counts
                        // adapter items; comparing them below requires the list to hold at least
                        // as many items as it currently lays out.
                        final int visibleItemCount = layoutManager.getChildCount();
                        final int totalItemCount = layoutManager.getItemCount();
                        int lastPosition = NO_POSITION;

                        // The layout manager kind is resolved on the first scroll event and then
                        // kept. setLayoutManager clears it, so a manager set later is resolved
                        // again.
                        if (layoutManagerType == null) {
                            // GridLayoutManager extends LinearLayoutManager, so a grid manager
                            // already matches the first test and is stored as LINEAR; that case
                            // calls the same two finder methods as the GRID case.
                            if (layoutManager instanceof LinearLayoutManager)
                                layoutManagerType = LAYOUT_MANAGER_TYPE.LINEAR;
                            else if (layoutManager instanceof GridLayoutManager)
                                layoutManagerType = LAYOUT_MANAGER_TYPE.GRID;
                            else if (layoutManager instanceof StaggeredGridLayoutManager)
                                layoutManagerType = LAYOUT_MANAGER_TYPE.STAGGERED_GRID;
                            else
                                throw new RuntimeException("Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
                        }

                        switch (layoutManagerType) {
                            case GRID:
                                lastPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                                firstVisiblePosition = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
                                break;
                            case LINEAR:
                                lastPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                                firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                                break;
                            // For staggered grids only the last position is computed, as the
                            // largest of the per-span values, so spans reporting {17, 19} give 19;
                            // firstVisiblePosition keeps its previous value.
                            case STAGGERED_GRID:
                                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                                if (staggeredPositions == null) {
                                    staggeredPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                                }
                                staggeredGridLayoutManager.findLastVisibleItemPositions(staggeredPositions);
                                lastPosition = findMaxPosition(staggeredPositions);
                                break;
                        }
                        // Example: 20 items and threshold 1 give a cut-off of 19. A load then also
                        // needs at least as many items as laid-out children, no load already
                        // running, and canScrollVertically(1) false, meaning the bottom edge has
                        // been reached.
                        final boolean isCritical = (lastPosition >= totalItemCount - loadMoreThreshold);
                        if (isCritical && totalItemCount >= visibleItemCount && !loadingMore) {
                            if (!LYRecyclerViewViewPager2.this.recyclerView.canScrollVertically(1) ) {
                                // The flag is set even when no listener is registered, so later
                                // checks stay blocked until one of the reset paths clears it.
                                loadingMore = true;
                                if (onLoadMoreListener != null) {
                                    if (moreProgressView != null) {
                                        moreProgressView.setVisibility(VISIBLE);
                                    }
                                    // The indicator is shown before the call; the listener
                                    // receives the adapter's item count, the threshold and the
                                    // last visible position, in that order.
                                    onLoadMoreListener.loadMore(LYRecyclerViewViewPager2.this.recyclerView.getAdapter().getItemCount(),loadMoreThreshold, lastPosition);
                                }
                            }
                        }
                    }
                    // Forwarding happens for every scroll state, not only idle, and always after
                    // the load-more check.
                    if(userScrollListener != null)
                        userScrollListener.onScrollStateChanged(recyclerView, newState);
                    if(secondaryScrollListener != null)
                        secondaryScrollListener.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    final int visibleItemCount = layoutManager.getChildCount();
                    final int totalItemCount = layoutManager.getItemCount();
                    int lastPosition = NO_POSITION;


                    if (layoutManagerType == null) {
                        if (layoutManager instanceof LinearLayoutManager)
                            layoutManagerType = LAYOUT_MANAGER_TYPE.LINEAR;
                        else if (layoutManager instanceof GridLayoutManager)
                            layoutManagerType = LAYOUT_MANAGER_TYPE.GRID;
                        else if (layoutManager instanceof StaggeredGridLayoutManager)
                            layoutManagerType = LAYOUT_MANAGER_TYPE.STAGGERED_GRID;
                        else
                            throw new RuntimeException("Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
                    }

                    switch (layoutManagerType) {
                        case LINEAR:
                            lastPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                            firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                            break;
                        case GRID:
                            lastPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                            firstVisiblePosition = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
                            break;
                        case STAGGERED_GRID:
                            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                            if (staggeredPositions == null) {
                                staggeredPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                            }
                            staggeredGridLayoutManager.findLastVisibleItemPositions(staggeredPositions);
                            lastPosition = findMaxPosition(staggeredPositions);
                            break;
                    }

                    final boolean isCritical = (lastPosition >= totalItemCount - loadMoreThreshold);
                    // Unlike the idle path, this one also requires dy > 0, so upward scroll steps
                    // never start a load.
                    if (isCritical && totalItemCount >= visibleItemCount && !loadingMore && dy>0) {
                        if ( !LYRecyclerViewViewPager2.this.recyclerView.canScrollVertically(1) ) {
                            loadingMore = true;
                            if (onLoadMoreListener != null) {
                                if (moreProgressView != null) {
                                    moreProgressView.setVisibility(VISIBLE);
                                }
                                onLoadMoreListener.loadMore(LYRecyclerViewViewPager2.this.recyclerView.getAdapter().getItemCount(),loadMoreThreshold,lastPosition );
                            }
                        }
                    }
                    if(userScrollListener != null)
                        userScrollListener.onScrolled(recyclerView, dx, dy);
                    if(secondaryScrollListener != null)
                        secondaryScrollListener.onScrolled(recyclerView, dx, dy);
                }
            };
            // setOnScrollListener replaces any listener already on the RecyclerView; callers
            // register theirs through this class's setOnScrollListener so this one stays
            // installed.
            recyclerView.setOnScrollListener(internalScrollListener);
        }
    }

    public void showProgress() {
        // The context must be an Activity or the cast throws; nothing is shown while the Activity
        // is finishing.
        if (progressStub != null && !((Activity) getContext()).isFinishing()) {
            progressStub.setVisibility(VISIBLE);
        }
    }

    /**
     * Ends the pull-down refresh animation and clears loadingMore so the next load-more can fire.
     */
    public void refreshComplete() {
        refreshLayout.refreshComplete();
        resetLoadingMore();
    }
    /**
     * A position equal to the item count, one past the end, is moved back to the last item: with
     * 10 items, 10 scrolls to 9. Without an adapter nothing happens.
     */
    public void scrollToSafePosition(int position){
        if(recyclerView.getAdapter()!=null){
            if(recyclerView.getAdapter().getItemCount()==position){
                recyclerView.scrollToPosition(position-1);
            }else{
                recyclerView.scrollToPosition(position);
            }
        }
    }

    /**
     * Requires messageLayout to exist, i.e. a non-zero message layout resource. Codes 1, 2 and 3
     * set the same image with different text; any other code shows the message area with whatever
     * content it last had.
     */
    public void showErrorCode(int errorCode) {
        hideLoadingViews();
        messageStub.setVisibility(VISIBLE);
        switch (errorCode) {
            case 1:
                ((ImageView) messageLayout.findViewById(R.id.message_img)).setImageDrawable(getResources().getDrawable(R.drawable.error_net));
                ((TextView) messageLayout.findViewById(R.id.message_text)).setText(R.string.error_message_network_connecting);
                break;
            case 2:
                ((ImageView) messageLayout.findViewById(R.id.message_img)).setImageDrawable(getResources().getDrawable(R.drawable.error_net));
                ((TextView) messageLayout.findViewById(R.id.message_text)).setText(R.string.error_message_click_to_refresh);
                break;
            case 3:
                ((ImageView) messageLayout.findViewById(R.id.message_img)).setImageDrawable(getResources().getDrawable(R.drawable.error_net));
                ((TextView) messageLayout.findViewById(R.id.message_text)).setText(R.string.error_message_network_disconnected);
                break;
        }
    }

    /**
     * Hides the image and sets the text; the button keeps whatever visibility an earlier call gave
     * it.
     */
    public void showErrorMessage(String message) {
        hideLoadingViews();
        messageStub.setVisibility(VISIBLE);
        ((ImageView) messageLayout.findViewById(R.id.message_img)).setVisibility(GONE);
        ((TextView) messageLayout.findViewById(R.id.message_text)).setText(message);
    }

    /**
     * Hides the button first, so a button from an earlier showErrorMessageWithButton call does not
     * remain, then shows the given drawable resource.
     */
    public void showErrorMessageWithIcon(String message, int img) {
        hideLoadingViews();
        messageStub.setVisibility(VISIBLE);
        ((Button) messageLayout.findViewById(R.id.message_btn)).setVisibility(GONE);
        ((ImageView) messageLayout.findViewById(R.id.message_img)).setImageDrawable(getResources().getDrawable(img));
        ((ImageView) messageLayout.findViewById(R.id.message_img)).setVisibility(VISIBLE);
        ((TextView) messageLayout.findViewById(R.id.message_text)).setText(message);
    }

    /**
     * btnText must not be null because isEmpty is called on it; the button appears only with
     * non-empty text and a listener, otherwise it stays hidden from showErrorMessageWithIcon.
     */
    public void showErrorMessageWithButton(String message, int img, String btnText, View.OnClickListener clickListener) {
        showErrorMessageWithIcon(message, img);
        if (!btnText.isEmpty() && clickListener != null) {
            ((Button) messageLayout.findViewById(R.id.message_btn)).setText(btnText);
            ((Button) messageLayout.findViewById(R.id.message_btn)).setVisibility(VISIBLE);
            ((Button) messageLayout.findViewById(R.id.message_btn)).setOnClickListener(clickListener);
        }
    }

    public void hideMessage() {
        messageStub.setVisibility(GONE);
    }

    /**
     * Each call registers a fresh observer on the given adapter, so observers from earlier calls
     * with the same adapter remain registered and also run.
     */
    public void setAdapter(BaseRecyclerViewAdapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
        if (this.adapter != null){
            this.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                // Runs on every change notification: hides both progress views, clears
                // loadingMore, and with a message layout configured shows it for zero items and
                // hides it otherwise.
                private void refreshState() {
                    if (progressStub != null) {
                        progressStub.setVisibility(View.GONE);
                    }
                    if (moreProgressView != null) {
                        moreProgressView.setVisibility(View.GONE);
                    }
                    loadingMore = false;
                    if (recyclerView.getAdapter().getItemCount() == 0 && messageLayoutRes != 0) {
                        messageStub.setVisibility(View.VISIBLE);
                    } else if (messageLayoutRes != 0) {
                        messageStub.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onChanged() {
                    super.onChanged();
                    refreshState();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    super.onItemRangeChanged(positionStart, itemCount);
                    refreshState();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    super.onItemRangeInserted(positionStart, itemCount);
                    refreshState();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                    refreshState();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    super.onItemRangeRemoved(positionStart, itemCount);
                    refreshState();
                }
            });
        }
        // Initial state only covers the empty case: a null or empty adapter shows the message,
        // while a non-empty one leaves the message visibility unchanged.
        if ((this.adapter == null || this.adapter.getItemCount() == 0) && messageLayoutRes != 0) {
            messageStub.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same behaviour as setAdapter, but it accepts any adapter whose holder type is
     * CommentViewHolder.
     */
    public void setAdapter2(RecyclerView.Adapter<CommentViewHolder> adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
        if (this.adapter != null) {
            this.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                private void refreshState() {
                    if (progressStub != null) {
                        progressStub.setVisibility(GONE);
                    }
                    if (moreProgressView != null) {
                        moreProgressView.setVisibility(GONE);
                    }
                    loadingMore = false;
                    if (recyclerView.getAdapter().getItemCount() == 0 && messageLayoutRes != 0) {
                        messageStub.setVisibility(VISIBLE);
                    } else if (messageLayoutRes != 0) {
                        messageStub.setVisibility(GONE);
                    }
                }

                @Override
                public void onChanged() {
                    super.onChanged();
                    refreshState();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    super.onItemRangeChanged(positionStart, itemCount);
                    refreshState();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    super.onItemRangeInserted(positionStart, itemCount);
                    refreshState();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                    refreshState();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    super.onItemRangeRemoved(positionStart, itemCount);
                    refreshState();
                }
            });
        }
        if ((this.adapter == null || this.adapter.getItemCount() == 0) && messageLayoutRes != 0) {
            messageStub.setVisibility(VISIBLE);
        }
    }

    /**
     * Uses the empty-data prompt instead of the message stub and makes no initial check, so the
     * prompt first appears after the adapter sends a change notification.
     */
    public void setAdapterAppointPrompt(RecyclerView.Adapter<CommentViewHolder> adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
        if (this.adapter != null) {
            this.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                private void refreshState() {
                    if (progressStub != null) {
                        progressStub.setVisibility(GONE);
                    }
                    if (moreProgressView != null) {
                        moreProgressView.setVisibility(GONE);
                    }
                    loadingMore = false;
                    if (recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() == 0) {
                        if(emptyDataPromptLayout!=null){
                            emptyDataPromptLayout.setVisibility(View.VISIBLE);
                            // Moves the refresh layout to the top of this FrameLayout's child
                            // order while the prompt is shown.
                            refreshLayout.bringToFront();
                            // Text and drawable are replaced only when set through the setters;
                            // otherwise the layout's own content stays.
                            if(!StringUtils.isEmpty(emptyDataPromptString)){
                                noDataText.setText(emptyDataPromptString);
                            }
                            if(emptyDataPromptDrawable!=null){
                                noDataImage.setImageDrawable(emptyDataPromptDrawable);
                            }
                            if(emptyDataPromptDrawableVisible==true){
                                noDataImage.setVisibility(View.VISIBLE);
                            }else{
                                noDataImage.setVisibility(View.GONE);
                            }
                        }
                    }  else{
                        if(emptyDataPromptLayout!=null){
                            emptyDataPromptLayout.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onChanged() {
                    super.onChanged();
                    refreshState();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    super.onItemRangeChanged(positionStart, itemCount);
                    refreshState();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    super.onItemRangeInserted(positionStart, itemCount);
                    refreshState();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                    refreshState();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    super.onItemRangeRemoved(positionStart, itemCount);
                    refreshState();
                }
            });
        }
    }

    /**
     * No observer is registered and the adapter field is not updated, so the automatic progress
     * and message handling does not follow the swapped-in adapter.
     */
    public void swapAdapter(BaseRecyclerViewAdapter adapter, boolean removeAndRecycleExistingViews) {
        recyclerView.swapAdapter(adapter, removeAndRecycleExistingViews);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * The load-more path and the observers toggle this view instead of the one inflated from the
     * attribute resource.
     */
    public void setMoreProgressView(View moreProgressView) {
        this.moreProgressView = moreProgressView;
    }

    /**
     * Requires a LinearLayoutManager or subclass; another manager type fails the cast.
     */
    public int getLastVisibleItemPosition() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        return layoutManager.findLastVisibleItemPosition();
    }
    /**
     * Reflects the position recorded at the last scroll event, not a fresh layout query.
     */
    public boolean isAtStart(){
        return firstVisiblePosition==0;
    }
    public boolean isAtTop() {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // An empty adapter counts as being at the top. For linear managers the first visible index
        // must be 0 and the list unable to scroll further up; other manager types report false.
        if(adapter!=null&&adapter.getItemCount()==0){
            return true;
        }
        if (manager instanceof LinearLayoutManager) {
            return (((LinearLayoutManager) manager).findFirstVisibleItemPosition() == 0 && !getRecyclerView().canScrollVertically(-1));
        } else if (manager instanceof GridLayoutManager) {
            return (((GridLayoutManager) manager).findFirstCompletelyVisibleItemPosition() == 0) ;
        } else {
            return false;
        }
    }

    public boolean isAtFirstItem() {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only the first visible index is checked, so a partly scrolled-off first item still
        // counts as at the first item.
        if(adapter!=null&&adapter.getItemCount()==0){
            return true;
        }
        if (manager instanceof LinearLayoutManager) {
            return (((LinearLayoutManager) manager).findFirstVisibleItemPosition() == 0);
        } else {
            return false;
        }
    }

    public int getLastCompletelyVisibleItemPosition() {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findLastCompletelyVisibleItemPosition();
        } else if (manager instanceof GridLayoutManager) {
            return ((GridLayoutManager) manager).findLastCompletelyVisibleItemPosition();
        } else {
            // Managers other than linear or grid report 0.
            return  0;
        }

    }
    /**
     * moreProgressView must be non-null here; the progress stub is hidden and loadingMore cleared
     * as well.
     */
    public void hideLoadingViews() {
        moreProgressView.setVisibility(GONE);
        if (progressStub != null) {
            progressStub.setVisibility(GONE);
        }
        resetLoadingMore();
    }

    public void resetLoadingMore() {
        loadingMore = false;
    }


    public RecyclerViewAtViewPager2 getRecyclerView() {
        return recyclerView;
    }

    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        recyclerView.addItemDecoration(itemDecoration);
    }


    public void addItemDecorationAt(RecyclerView.ItemDecoration itemDecoration, int position){
        recyclerView.addItemDecoration(itemDecoration,position);
    }

    public void setEmptyDataPromptString(String emptyDataPromptString){
        this.emptyDataPromptString=emptyDataPromptString;
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        recyclerView.setItemAnimator(animator);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        // Clearing the cached type makes the scroll listener classify the new manager on its next
        // event.
        layoutManagerType = null;
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setOnMessageClickListener(OnClickListener listener) {
        // Requires messageLayout, which exists only when the message layout resource is non-zero.
        messageLayout.setOnClickListener(listener);
    }

    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        // Stored rather than installed: internalScrollListener forwards to it after its own
        // handling.
        this.userScrollListener = listener;
    }

    public void addItemTouchListener(RecyclerView.OnItemTouchListener itemTouchListener) {
        recyclerView.addOnItemTouchListener(itemTouchListener);
    }

    public void removeItemTouchListener(RecyclerView.OnItemTouchListener itemTouchListener){
        recyclerView.removeOnItemTouchListener(itemTouchListener);
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        recyclerView.setHasFixedSize(hasFixedSize);
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        // Touch listeners go to the inner RecyclerView, not to this container.
        recyclerView.setOnTouchListener(l);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        recyclerView.setEnabled(enabled);
    }

    public void setOnRefreshListener(PullDownRefreshListener2 ptrHandler) {
        // Setting a handler also enables pull-down refresh, which starts disabled.
        refreshLayout.setEnabled(true);
        refreshLayout.setPtrHandler(ptrHandler);
    }

    public void setIfDisableWhenHorizontalMove(boolean disableWhenHorizontalMove) {
        refreshLayout.disableWhenHorizontalMove(disableWhenHorizontalMove);
    }

    public void setSwipeRefreshable(boolean swipeRefreshable){
        if(refreshLayout != null)
            refreshLayout.setEnabled(swipeRefreshable);
    }

    /**
     * Returns Integer.MIN_VALUE for an empty array; for spans {-1, 5} it returns 5.
     */
    private int findMaxPosition(int[] positions) {
        int maxPosition = Integer.MIN_VALUE;
        for (int position : positions) {
            if (position > maxPosition) {
                maxPosition = position;
            }
        }
        return maxPosition;
    }
    /**
     * Skips NO_POSITION entries and returns Integer.MAX_VALUE when the array is empty or every
     * entry is -1.
     */
    private int findMinPosition(int[] positions) {
        int minPosition = Integer.MAX_VALUE;
        for (int position : positions) {
            if (position != NO_POSITION && position < minPosition) {
                minPosition = position;
            }
        }
        return minPosition;
    }

    public interface OnLoadMoreListener {
        /**
         * Arguments arrive as the adapter's item count, the load threshold and the last visible
         * position at trigger time.
         */
        void loadMore(int totalItemsCount, int loadThreshold, int lastVisibleItemPosition);
    }

    public  enum LAYOUT_MANAGER_TYPE {
        LINEAR,
        GRID,
        STAGGERED_GRID
    }

    protected void readAttributes(AttributeSet attrs) {
        // Values are read by index from the LYRecyclerview styleable, with defaults used when an
        // attribute is absent; the TypedArray is recycled even if a read throws.
        final TypedArray attr = getContext().obtainStyledAttributes(attrs, R.styleable.LYRecyclerview);
        try {
            // The default -1.1f truncates to -1 when cast to int, the marker initRecyclerView uses
            // for no uniform padding.
            paddingAll = (int) attr.getDimension(7, -1.1f);
            paddingTop = (int) attr.getDimension(11, 0);
            paddingBottom = (int) attr.getDimension(8, 0);
            paddingLeft = (int) attr.getDimension(9, 0);
            paddingRight = (int) attr.getDimension(10, 0);
            clipToPadding = attr.getBoolean(0, false);
            // Both default to built-in layouts, so the message and load-more views are inflated
            // unless an attribute explicitly sets a resource of 0.
            messageLayoutRes = attr.getResourceId(5, R.layout.view_message);
            moreProgressLayoutRes = attr.getResourceId(6, R.layout.view_loading_more_anim);
            netLoadingLayoutRes = attr.getResourceId(12, R.layout.view_net_loading);
            scrollBarVisibility = attr.getInt(15, -1);
            headerTitle = attr.getString(3);
            headerFlag = attr.getBoolean(16,true);
            useScrollbarLayout = attr.getBoolean(2, false);
        } finally {
            attr.recycle();
        }
    }

    public void setmEmptyDataPromptDrawable(Drawable emptyDataPromptDrawable){
            // Takes effect the next time setAdapterAppointPrompt's observer shows the empty-data
            // prompt.
            this.emptyDataPromptDrawable=emptyDataPromptDrawable;
    }

    public void setmEmptyDataPromptDrawableVisible(boolean emptyDataPromptDrawableVisible){
        // Like the drawable, it applies at the next refresh of the empty-data prompt.
        this.emptyDataPromptDrawableVisible=emptyDataPromptDrawableVisible;
    }
}
