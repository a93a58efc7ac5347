/*
 * Screen that shows a paged list of feedback items in an LYRecyclerView, with a fixed header row
 * and a footer row. onCreate inflates the layout, then builds the views and adapter in initView,
 * then wires pull-to-refresh and load-more in initListener. That order matters because the
 * listeners use recyclerView and viewHelper, which initView creates. Both gestures send requests
 * through FeedBackDetailLoader, which calls back onRefreshed or onLoadedMore. Those callbacks
 * change feedbackItems in place and then notify the adapter, while nextId is the paging cursor the
 * listeners share.
 */
package cn.lanvelio.minddoctor.business.mine.feedback.detail;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadFootAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.CommentViewHolder;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.LYRecyclerView;
import cn.lanvelio.minddoctor.framework.ui.pulldown_refresh.PullDownFrame;
import cn.lanvelio.minddoctor.framework.ui.pulldown_refresh.PullDownRefreshListener;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;
import cn.lanvelio.minddoctor.framework.ui.widget.ViewTitle;
import model.FeedBackItem;
import app.util2.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈详情页面
 */
public class FeedBackDetailActivity extends BaseActivity implements BaseRecyclerViewWithHeadFootAdapter.OnItemClickPositionListener<FeedBackItem>, View.OnClickListener, FeedBackDetailCallback {
    private ViewTitle titleView;
    private LYRecyclerView recyclerView;
    private FeedBackDetailAdapter adapter;
    /**
     * Passed to the adapter at construction and changed in place by onRefreshed and onLoadedMore,
     * which then call notifyDataSetChanged.
     */
    private List<FeedBackItem> feedbackItems=new ArrayList<>();
    /**
     * Paging cursor, where -1 means no cursor: FeedBackDetailApi then leaves out the nextId
     * parameter, and load-more does not send a request.
     */
    private long nextId = -1L;

    private void initListener() {
        viewHelper.setOnClickListener(R.id.ok_button, this);
        recyclerView.setOnLoadMoreListener(new LYRecyclerView.LoadMoreListener() {
            @Override
            public void loadMore(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                // A request is sent only when the cursor is above -1. With -1, the loading
                // indicator is hidden and the refresh is finished, so the list does not stay in a
                // loading state.
                if (nextId>-1) {// 可以加载下一页
                    FeedBackDetailLoader.loadNextPage(nextId, FeedBackDetailActivity.this);
                } else {// 无法加载下一页
                    recyclerView.hideLoadingStates();
                    recyclerView.finishRefresh();
                }
            }
        });
        recyclerView.setOnRefreshListener(new PullDownRefreshListener() {
            @Override
            public void onRefreshBegin(PullDownFrame frame) {
                // The cursor is reset so the refresh asks for the first page with no nextId
                // parameter.
                nextId = -1L;
                FeedBackDetailLoader.refreshPage(nextId, FeedBackDetailActivity.this);
            }

            @Override
            public boolean checkCanDoRefresh(PullDownFrame frame, View content, View header) {
                // A pull-down starts a refresh only when the list is scrolled to its top.
                // Otherwise the drag scrolls the list.
                return recyclerView.isAtTop();
            }
        });
    }

    private void initView() {
        // viewHelper must be assigned here, because initListener later uses it to bind the
        // ok_button click.
        viewHelper = ViewHelper.create(this);
        titleView = (ViewTitle) findViewById(R.id.title);
        recyclerView = (LYRecyclerView) findViewById(R.id.body);
        // 初始化LYRecyclerView的LayoutManager
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // 设置RecyclerView的顶部
        adapter = new FeedBackDetailAdapter(this, feedbackItems);
        // The header layout is inflated without binding any data to it.
        adapter.setOverallHeader(R.layout.feedback_detail_header,
                // 设置RecyclerView的顶部的初始化布局及数据
                new BaseRecyclerViewWithHeadFootAdapter.OverallHeaderInitializer() {
                    @Override
                    public void initHeader(CommentViewHolder headerHolder) {
                    }
                });
        adapter.setOverallFooter(R.layout.feedback_detail_footer,
                // 设置RecyclerView的尾部的初始化布局及数据
                new BaseRecyclerViewWithHeadFootAdapter.OverallFooterInitializer() {
                    @Override
                    public void initFooter(CommentViewHolder footerHolder) {
                        // The footer gets its add-new label and a click handler with an empty
                        // body.
                        footerHolder.setViewText(R.id.add_new_text, "+点击新增");
                        footerHolder.setViewOnClickListener(R.id.add_new_text, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    }
                });
        recyclerView.setAdapterAppointPrompt(adapter);
        adapter.setItemClickPositionListener(this);
        // Sets the image and text for the empty-data prompt.
        recyclerView.setmEmptyDataPromptDrawable(getResources().getDrawable(R.drawable.empty_my_message));
        recyclerView.setEmptyDataPromptString(StringUtils.getStringById(R.string.my_message_list_empty_hint));
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onInitData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.feedback_detail_activity_layout);
        initView();
        // onInitData has an empty body here, so no request is sent when the screen is created.
        onInitData();
        initListener();
    }

    @Override
    public void onRefreshed(List<FeedBackItem> feedbackItemList) {
        // Ends the refresh animation, then replaces the whole list with the page that was
        // received.
        recyclerView.finishRefresh();
        feedbackItems.clear();
        feedbackItems.addAll(feedbackItemList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadedMore(List<FeedBackItem> feedbackItemList) {
        // Adds the next page after the existing items. Unlike onRefreshed, it does not call
        // finishRefresh.
        feedbackItems.addAll(feedbackItemList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClickPosition(int viewId, FeedBackItem data, int position) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

}
