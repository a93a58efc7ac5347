/*
 * Shows a prescription list that pages through the results, with four status tabs, pull-down
 * refresh and loading more at the end. Requests go through ManagementHttpCallback, and the replies
 * come back through the ManagementView methods. showRecords replaces the list, showMoreRecords
 * appends to it, and showDetail patches the record that was tapped. The records list passed to the
 * adapter is the one these methods change before they call notifyDataSetChanged. The lastId cursor
 * and the status filter are shared by the first-page, refresh and next-page requests. Tapping a
 * row opens the detail screen. When that screen returns, the row is either removed or its data is
 * fetched again.
 */
package cn.lanvelio.minddoctor.business.home.affair.management;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.annotation.Nullable;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.home.affair.management.detail.ManagementDetailActivity;
import cn.lanvelio.minddoctor.framework.ui.base.BaseFragment;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadFootAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.LYRecyclerView;
import cn.lanvelio.minddoctor.framework.ui.pulldown_refresh.PullDownFrame;
import cn.lanvelio.minddoctor.framework.ui.pulldown_refresh.PullDownRefreshListener2;
import cn.lanvelio.minddoctor.framework.util.InputValidator;

import data.recipe.OrderPage;
import data.recipe.Prescription;

import java.util.ArrayList;
import java.util.List;

/**
 * 处方管理
 */
public class ManagementFragment extends BaseFragment implements ManagementView,
        LYRecyclerView.LoadMoreListener, PullDownRefreshListener2, View.OnClickListener {

    private LYRecyclerView recyclerView;

    private List<OrderPage.OrderItem> records = new ArrayList<>();
    private ManagementAdapter adapter;
    /**
     * The filter sent with every page request: -1 for the "all" tab, then 0, 1 and 2 for the wait,
     * end and refund tabs.
     */
    private int status = -1;

    /**
     * Ranges from 0 to 3, one value per tab. Clicking the tab that is already selected returns
     * before any request is made.
     */
    private int tabIndex = 0;//当前选中的tab分类

    /**
     * The id of the last record loaded, used as the cursor for the next page. It is reset to -1 on
     * the first load, on refresh and when the tab changes.
     */
    private long lastId;
    private boolean hasMore = true;//是否还能加载更多
    /**
     * Set before the detail screen opens. onActivityResult and showDetail both read it, so they
     * rely on a tap having happened first.
     */
    private OrderPage.OrderItem selectedRecord;//当前点击的处方
    /**
     * Read by the next showRecords call and cleared only after the scroll has actually run.
     */
    private boolean scrollToTop = false;//是否需要跳回顶部

    public ManagementFragment() {
        super(R.layout.management_fragment_layout);
    }

    @Override
    public void initView() {
        recyclerView = (LYRecyclerView) viewHelper.findView(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ManagementAdapter(getActivity(), records);
        recyclerView.setAdapterAppointPrompt(adapter);

        recyclerView.setOnLoadMoreListener(this);
        recyclerView.setOnRefreshListener(this);

        adapter.setItemClickListener(new BaseRecyclerViewWithHeadFootAdapter.OnItemClickListener<OrderPage.OrderItem>() {
            @Override
            public void onItemClick(int itemId, OrderPage.OrderItem record) {
                // Skips repeated taps that come too quickly, so the detail screen is not opened
                // twice for one record.
                if (InputValidator.isRapidClick()) {
                    return;
                }

                selectedRecord = record;
                Intent intent = new Intent(getContext(), ManagementDetailActivity.class);
                // The prescription's openId is sent under "data", and request code 10001 is the
                // code that onActivityResult matches.
                intent.putExtra("data", record.openId);
                startActivityForResult(intent, 10001);

            }
        });
    }

    @Override
    public void initData() {
        lastId = -1;
        // Loads the first page with a cursor of -1 and the current status, which is -1 (all) when
        // the fragment is created.
        ManagementHttpCallback.loadFirstPage(-1, status, this);
    }

    @Override
    public void initListener() {
        viewHelper.setOnClickListener(R.id.all,this);
        viewHelper.setOnClickListener(R.id.wait,this);
        viewHelper.setOnClickListener(R.id.end,this);
        viewHelper.setOnClickListener(R.id.refund,this);
    }

    @Override
    public void showRecords(OrderPage data) {
        records.clear();
        // Removes the footer first, so that it is added back only if this page turns out to be the
        // last one.
        adapter.setOverallFooter(-1, null);
        List<OrderPage.OrderItem> list = data.records;
        if (list != null && list.size() > 0) {
            lastId = list.get(list.size() - 1).id;
            // A full page is exactly 20 records. For example, 13 records mean there are no more
            // pages. When the final page holds exactly 20, one more loadMore follows; it returns
            // nothing and sets hasMore to false.
            hasMore = list.size() == 20;
            records.addAll(list);
        } else {
            hasMore = false;
        }
        // The end-of-list footer appears only when there are records, so an empty list shows no
        // footer.
        if (records.size() > 0 && !hasMore) {
            adapter.setOverallFooter(R.layout.common_list_bottom_layout, null);
        }
        adapter.notifyDataSetChanged();
        if (scrollToTop) {
            // Posted so the scroll happens after the new data is laid out. The flag is cleared
            // inside the runnable, so it stays true until the scroll runs.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.scrollToPositionAdjusted(0);
                    scrollToTop = false;
                }
            });
        }
    }

    @Override
    public void showDetail(Prescription data) {
        // Rebuilds the tapped record's drugs from the fetched prescription, copying only name and
        // cover. num is set to the number of drugs, and status and amount are updated, so the
        // adapter redraws the record with the new values. No drugs gives num 0 and a null list.
        List<Prescription.PrescriptionDrug> drugList = data.drugList;
        if (drugList != null && drugList.size() > 0) {
            selectedRecord.drugList = new ArrayList<>();
            for (int i = 0; i < data.drugList.size(); i++) {
                OrderPage.OrderItem.OrderDrug drug = new OrderPage.OrderItem.OrderDrug();
                drug.name = data.drugList.get(i).name;
                drug.cover = data.drugList.get(i).cover;
                selectedRecord.drugList.add(drug);
            }
            selectedRecord.num = data.drugList.size();
        } else {
            selectedRecord.num = 0;
            selectedRecord.drugList = null;
        }
        selectedRecord.status = data.status;
        selectedRecord.amount = data.amount;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void loadMore(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // When the last page has already arrived, this only stops the loading indicators and sends
        // no request.
        if (hasMore) {
            ManagementHttpCallback.loadNextPage(lastId, status, this);
        } else {
            recyclerView.finishRefresh();
            recyclerView.hideLoadingStates();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10001) {
            // Result code 2000 removes the tapped record from the list, and the footer is removed
            // if no records are left. Any other result fetches the record's detail again by
            // openId.
            if (resultCode == 2000) {
                records.remove(selectedRecord);
                if (records.size() <= 0) {
                    adapter.setOverallFooter(-1, null);
                }
                adapter.notifyDataSetChanged();
            } else {
                ManagementHttpCallback.loadDetail(selectedRecord.openId, this);
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Set before the switch, so it stays true even when the tab is already selected and the
        // method returns early; the next showRecords, for example after a pull-down refresh, then
        // scrolls to the top.
        scrollToTop = true;
        switch (v.getId()) {
            case R.id.all:
                if (tabIndex == 0) {
                    return;
                }
                lastId = -1;
                status = -1;
                tabIndex = 0;
                // Sends the "init" flag, whose result goes through showRecords and replaces the
                // list.
                ManagementHttpCallback.loadFirstPage(-1, -1, ManagementFragment.this);
                // The selected tab gets white text on an orange background, and the other three
                // get dark text on a white background.
                viewHelper.setTextColor(R.id.all, ContextCompat.getColor(getContext(),R.color.white));
                viewHelper.setTextColor(R.id.wait, ContextCompat.getColor(getContext(),R.color.color_313450));
                viewHelper.setTextColor(R.id.end, ContextCompat.getColor(getContext(),R.color.color_313450));
                viewHelper.setTextColor(R.id.refund, ContextCompat.getColor(getContext(),R.color.color_313450));

                viewHelper.setBackgroundResource(R.id.all,R.drawable.cornor_solid_color_f58843_radius_30);
                viewHelper.setBackgroundResource(R.id.wait,R.drawable.cornor_solid_color_white_radius_30);
                viewHelper.setBackgroundResource(R.id.end,R.drawable.cornor_solid_color_white_radius_30);
                viewHelper.setBackgroundResource(R.id.refund,R.drawable.cornor_solid_color_white_radius_30);
                break;
            case R.id.wait:
                if (tabIndex == 1) {
                    return;
                }
                lastId = -1;
                status = 0;
                tabIndex = 1;
                // The wait tab filters with status 0.
                ManagementHttpCallback.loadFirstPage(-1, 0, ManagementFragment.this);

                viewHelper.setTextColor(R.id.all,ContextCompat.getColor(getContext(), R.color.color_313450));
                viewHelper.setTextColor(R.id.wait,ContextCompat.getColor(getContext(), R.color.white));
                viewHelper.setTextColor(R.id.end,ContextCompat.getColor(getContext(), R.color.color_313450));
                viewHelper.setTextColor(R.id.refund,ContextCompat.getColor(getContext(), R.color.color_313450));

                viewHelper.setBackgroundResource(R.id.all,R.drawable.cornor_solid_color_white_radius_30);
                viewHelper.setBackgroundResource(R.id.wait,R.drawable.cornor_solid_color_f58843_radius_30);
                viewHelper.setBackgroundResource(R.id.end,R.drawable.cornor_solid_color_white_radius_30);
                viewHelper.setBackgroundResource(R.id.refund,R.drawable.cornor_solid_color_white_radius_30);

                break;
            case R.id.end:
                if (tabIndex == 2) {
                    return;
                }
                lastId = -1;
                status = 1;
                tabIndex = 2;
                // The end tab filters with status 1.
                ManagementHttpCallback.loadFirstPage(-1, 1, ManagementFragment.this);

                viewHelper.setTextColor(R.id.all,ContextCompat.getColor(getContext(), R.color.color_313450));
                viewHelper.setTextColor(R.id.wait,ContextCompat.getColor(getContext(), R.color.color_313450));
                viewHelper.setTextColor(R.id.end,ContextCompat.getColor(getContext(), R.color.white));
                viewHelper.setTextColor(R.id.refund,ContextCompat.getColor(getContext(), R.color.color_313450));

                viewHelper.setBackgroundResource(R.id.all,R.drawable.cornor_solid_color_white_radius_30);
                viewHelper.setBackgroundResource(R.id.wait,R.drawable.cornor_solid_color_white_radius_30);
                viewHelper.setBackgroundResource(R.id.end,R.drawable.cornor_solid_color_f58843_radius_30);
                viewHelper.setBackgroundResource(R.id.refund,R.drawable.cornor_solid_color_white_radius_30);

                break;
            case R.id.refund:
                if (tabIndex == 3) {
                    return;
                }
                lastId = -1;
                status = 2;
                tabIndex = 3;
                // The refund tab filters with status 2.
                ManagementHttpCallback.loadFirstPage(-1, 2, ManagementFragment.this);

                viewHelper.setTextColor(R.id.all,ContextCompat.getColor(getContext(), R.color.color_313450));
                viewHelper.setTextColor(R.id.wait,ContextCompat.getColor(getContext(), R.color.color_313450));
                viewHelper.setTextColor(R.id.end,ContextCompat.getColor(getContext(), R.color.color_313450));
                viewHelper.setTextColor(R.id.refund,ContextCompat.getColor(getContext(), R.color.white));

                viewHelper.setBackgroundResource(R.id.all,R.drawable.cornor_solid_color_white_radius_30);
                viewHelper.setBackgroundResource(R.id.wait,R.drawable.cornor_solid_color_white_radius_30);
                viewHelper.setBackgroundResource(R.id.end,R.drawable.cornor_solid_color_white_radius_30);
                viewHelper.setBackgroundResource(R.id.refund,R.drawable.cornor_solid_color_f58843_radius_30);
                break;

        }
    }


    @Override
    protected String getPageKey() {
        return "ManagementFragment";
    }

    @Override
    public boolean checkCanDoRefresh(PullDownFrame frame, View content, View header) {
        // A pull-down refresh may start only when the list is scrolled to its top.
        return recyclerView.isAtTop();
    }

    @Override
    public void onRefreshBegin(PullDownFrame frame) {
        // Refreshing resets the cursor but keeps the current status filter, and the result
        // replaces the list through showRecords.
        lastId = -1;
        ManagementHttpCallback.reloadPage(-1, status, this);
    }

    @Override
    public void showMoreRecords(OrderPage data) {
        // Ends the loading state before the new page is appended.
        recyclerView.finishRefresh();
        List<OrderPage.OrderItem> list = data.records;
        if (list != null && list.size() > 0) {
            lastId = list.get(list.size() - 1).id;
            hasMore = list.size() == 20;
            records.addAll(list);
        } else {
            hasMore = false;
        }
        // This method only ever adds the footer, because the list grows and the footer is cleared
        // only by showRecords or onActivityResult.
        if (records.size() > 0 && !hasMore) {
            adapter.setOverallFooter(R.layout.common_list_bottom_layout, null);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Lets other code ask for a scroll to the top on the next replacing load.
     */
    public void setScrollToTop(boolean scrollToTop) {
        this.scrollToTop = scrollToTop;
    }
}
