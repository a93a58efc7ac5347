/*
 * Shows a paged list of mind tests and opens one in MindTestActivity. Requests flagged "init" and
 * "refresh" answer through onRefresh and onUpdate, which both replace the list; those flagged
 * "loadMore" answer through onLoadMore, which appends. nextId is the shared paging cursor: -1 asks
 * for the first page, and each response overwrites it with the server's next id. A -1 from the
 * server stops further loads.
 */
package cn.lanvelio.minddoctor.business.home.mindtest;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.assistant.login.event.LoginActivity;
import cn.lanvelio.minddoctor.framework.ui.base.BaseFragment;
import cn.lanvelio.minddoctor.framework.ui.base.DataView;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.LYRecyclerView;
import cn.lanvelio.minddoctor.framework.ui.pulldown_refresh.PullDownFrame;
import cn.lanvelio.minddoctor.framework.ui.pulldown_refresh.PullDownRefreshListener;

import cn.lanvelio.minddoctor.business.model.home.HomeArticle;
import app.util2.StringUtils;
import paging.PageResult;

import java.util.ArrayList;
import java.util.List;

public class MindTestListFragment extends BaseFragment implements DataView<PageResult<HomeArticle>>, LYRecyclerView.LoadMoreListener {
    private LYRecyclerView recyclerView;
    private MindTestAdapter adapter;
    /**
     * Handed to the adapter in initView. The fragment only clears and refills this object, never
     * reassigns it, and calls notifyDataSetChanged after each change.
     */
    private List<HomeArticle> items = new ArrayList<>();

    private MindTestPageParams pageParams;
    private int pageSize;
    private int nextId;
    private MindTestRequest request;
    /**
     * Reused for every pull-to-refresh and load-more, because the flag fixed at construction
     * decides which DataView method a response reaches.
     */
    private MindTestRequest refreshRequest = new MindTestRequest("refresh", this);
    private MindTestRequest loadMoreRequest = new MindTestRequest("loadMore", this);

    public MindTestListFragment() {
        super(R.layout.mind_test_list);
    }

    @Override
    public void onLoadMore(PageResult<HomeArticle> data) {
        nextId = data.nextId;
        // Appends after the existing rows; for example, 20 rows shown plus a 20-item page gives
        // 40.
        items.addAll(data.getList());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onUpdate(PageResult<HomeArticle> data) {
        nextId = data.nextId;
        items.clear();
        items.addAll(data.getList());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initData() {
        pageSize = 20;
        // -1 makes MindTestService omit nextId, so the first page of 20 is requested. This one-off
        // "init" request answers through onRefresh.
        nextId = -1;
        new MindTestRequest("init", this).requestPage(nextId, pageSize);
    }

    @Override
    public void initView() {
        recyclerView = (LYRecyclerView) viewHelper.findView(R.id.body);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MindTestAdapter(getActivity(), items);
        recyclerView.setAdapter2(adapter);
        recyclerView.setAdapterAppointPrompt(adapter);
        recyclerView.setOnRefreshListener(refreshListener);
        recyclerView.setOnLoadMoreListener(this);
        recyclerView.setmEmptyDataPromptDrawable(getResources().getDrawable(R.drawable.empty_test));
        recyclerView.setEmptyDataPromptString(StringUtils.getStringById(R.string.test_list_empty_hint));
    }

    @Override
    public void loadMore(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // -1 here means the last response had no next page, so no request is sent; the loading
        // footer and refresh state are cleared instead.
        if (nextId != -1) {
            loadMoreRequest.requestPage(nextId, pageSize);
        } else {
            recyclerView.hideLoadingStates();
            recyclerView.finishRefresh();
        }
    }

    @Override
    protected String getPageKey() {
        return "MindTestFragment";
    }

    @Override
    public void initListener() {
        adapter.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void onRefresh(PageResult<HomeArticle> data) {
        // The initial load result is handled like a refresh: the list is replaced.
        onUpdate(data);
    }

    private BaseRecyclerViewWithHeadAdapter.OnItemClickListener itemClickListener = new BaseRecyclerViewWithHeadAdapter.OnItemClickListener<HomeArticle>() {
        @Override
        public void onItemClick(int id, HomeArticle model) {
            // Without a logged-in user, the tap opens LoginActivity instead of the test.
            if (BaseApplication.getInstance().getLoginUser() == null) {
                Intent intent = new Intent(BaseApplication.getInstance(), LoginActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), MindTestActivity.class);
                // The test page URL goes in h5_url. online_status is not set, so MindTestActivity
                // keeps its default of 1.
                intent.putExtra("h5_url", model.evaluationUrl);
                startActivity(intent);
            }
        }
    };


    private PullDownRefreshListener refreshListener = new PullDownRefreshListener() {
        @Override
        public void onRefreshBegin(PullDownFrame frame) {
            // Resetting the cursor makes the refresh fetch the first page, whose response replaces
            // the list through onUpdate.
            nextId = -1;
            refreshRequest.requestPage(nextId, pageSize);
        }

        @Override
        public boolean checkCanDoRefresh(PullDownFrame frame,
                                         View content, View header) {
            // 判断当前是否处于列表的顶部
            return recyclerView.isAtTop();
        }

    };
}
