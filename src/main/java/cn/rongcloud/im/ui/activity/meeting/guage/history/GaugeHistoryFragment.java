/*
 * Lists the records for one appointment in a list with pull-to-refresh and paging, and opens a
 * record's result page in a WebFragmentMeeting. GaugeHistoryPresenter gets this fragment as its
 * callback for the first load, refresh and more, and answers through initDataSuccess,
 * refreshDataSuccess and loadMoreDataSuccess. mNextId is the paging cursor: -1 asks for the first
 * page, and after a refresh with no records it stops further paging. The adapter shares mData, so
 * each change to it is followed by notifyDataSetChanged.
 */
package cn.rongcloud.im.ui.activity.meeting.guage.history;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import evaluation.GaugeRecord;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.framework.ui.base.BaseFragment;
import cn.lanvelio.minddoctor.framework.ui.base.FragmentHelper;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.LYRecyclerView;
import cn.lanvelio.minddoctor.framework.ui.pulldown_refresh.PullDownFrame;
import cn.lanvelio.minddoctor.framework.ui.pulldown_refresh.PullDownRefreshListener2;
import cn.lanvelio.minddoctor.framework.ui.widget.text.IconfontTextView;
import cn.rongcloud.im.ui.activity.meeting.guage.WebFragmentMeeting;

import java.util.ArrayList;
import java.util.List;

public class GaugeHistoryFragment extends BaseFragment implements LYRecyclerView.LoadMoreListener, PullDownRefreshListener2, GaugeHistoryCallback, BaseRecyclerViewWithHeadAdapter.OnItemClickListener<GaugeRecord>, View.OnClickListener {
    private GaugeHistoryAdapter mAdapter;
    private List<GaugeRecord> mData = new ArrayList<>();
    private LYRecyclerView mRecyclerView;
    private String mAppointmentOpenId;
    /**
     * Paging cursor: -1 means from the start; after a non-empty result it holds the first returned
     * record's evaluationId.
     */
    private long mNextId;
    private IconfontTextView close_icon;
    private WebFragmentMeeting mFragmentGauge;


    public GaugeHistoryFragment() {
        super(R.layout.gauge_history_fragment);
    }

    /**
     * The id goes into the arguments so a fragment made again by the system keeps it.
     */
    public GaugeHistoryFragment(String appointmentOpenId) {
        this();
        Bundle args = new Bundle();
        args.putString("appointmentOpenId", appointmentOpenId);
        setArguments(args);
    }

    @Override
    public void initData() {
        mAppointmentOpenId = getArguments().getString("appointmentOpenId");
        // First page; its result goes through initDataSuccess, which replaces the list.
        mNextId = -1;
        GaugeHistoryPresenter.getList(mAppointmentOpenId, mNextId, this);
    }

    @Override
    public void initView() {
        mRecyclerView = (LYRecyclerView) viewHelper.getView(R.id.gauge_history_recycle_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new GaugeHistoryAdapter(getContext(), mData);
        mRecyclerView.setAdapterAppointPrompt(mAdapter);
        mRecyclerView.setEmptyDataPromptString("暂无测评记录");
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setOnLoadMoreListener(this);
        mAdapter.setOnItemClickListener(this);
        close_icon = (IconfontTextView) findViewById(R.id.close_icon);
    }

    @Override
    public void loadMore(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // -1 means no cursor, from a first load or an empty refresh, so the loading state is ended
        // instead of asking again.
        if (mNextId != -1) {
            GaugeHistoryPresenter.moreList(mAppointmentOpenId, mNextId, this);
        } else {
            mRecyclerView.hideLoadingStates();
            mRecyclerView.finishRefresh();
        }
    }

    @Override
    public void loadMoreDataSuccess(List<GaugeRecord> record) {
        mRecyclerView.hideLoadingStates();
        mRecyclerView.finishRefresh();
        // An empty page keeps the old cursor, so the next loadMore asks with the same id again.
        if (record.size() > 0) {
            // The first record sets the cursor; a page of ids 42, 41, 40 makes it 42.
            mNextId = record.get(0).evaluationId;
        }
        mData.addAll(record);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.close_icon) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onRefreshBegin(PullDownFrame frame) {
        // Reset so the refresh starts from the first page.
        mNextId = -1;
        GaugeHistoryPresenter.refreshList(mAppointmentOpenId, mNextId, this);
    }

    @Override
    public void refreshDataSuccess(List<GaugeRecord> record) {
        mRecyclerView.hideLoadingStates();
        mRecyclerView.finishRefresh();
        if (record.size() > 0) {
            mNextId = record.get(0).evaluationId;
        }
        // A refresh replaces the list instead of appending to it.
        mData.clear();
        mData.addAll(record);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int id, GaugeRecord data) {
        String url = "https://api.clinicapp.example" + data.resultPage;
        mFragmentGauge = new WebFragmentMeeting(url);
        // Added on the activity's fragment manager with the tag "WebFragmentMeeting".
        FragmentHelper.addFragment(getActivity().getSupportFragmentManager(), mFragmentGauge, "WebFragmentMeeting");
    }

    @Override
    public boolean checkCanDoRefresh(PullDownFrame frame, View content, View header) {
        // A pull starts a refresh only while the list is scrolled to its top.
        return mRecyclerView.isAtTop();
    }

    @Override
    protected String getPageKey() {
        return null;
    }

    @Override
    public void initDataSuccess(List<GaugeRecord> record) {
        // The first load is handled like a refresh, so it sets the cursor and replaces the list.
        refreshDataSuccess(record);
    }

    @Override
    public void initListener() {
        close_icon.setOnClickListener(this);
    }
}
