/*
 * Shows a paged, filterable list of review records with four status tabs, pull-down refresh and
 * load-more. First-page loads, refreshes and tab switches all go through PrescriptionListRequest
 * and land in onPrescriptionsLoaded, which replaces the list; load-more lands in
 * onMorePrescriptionsLoaded, which appends. nextId, status and hasMore are shared between these
 * paths: nextId is reset to -1 before every first-page request and then set to the last record's
 * id. Tapping a row opens the detail screen. On return, the presenter reloads that one record so
 * onDetailLoaded can patch it or remove it in place.
 */
package cn.lanvelio.minddoctor.business.home.affair.prescription;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.prescription.PrescriptionRequest;

import androidx.annotation.Nullable;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.medicine.apply.detail.MedicineApplyDetailActivity;
import cn.lanvelio.minddoctor.business.medicine.apply.detail.MedicineApplyDetailPresenter;
import cn.lanvelio.minddoctor.business.medicine.apply.detail.MedicineApplyDetailView;
import cn.lanvelio.minddoctor.framework.ui.base.BaseFragment;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadFootAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.LYRecyclerView;
import cn.lanvelio.minddoctor.framework.ui.pulldown_refresh.PullDownFrame;
import cn.lanvelio.minddoctor.framework.ui.pulldown_refresh.PullDownRefreshListener2;
import cn.lanvelio.minddoctor.framework.util.InputValidator;

import data.recipe.ReviewPage;

import java.util.ArrayList;
import java.util.List;

public class PrescriptionFragment extends BaseFragment implements PrescriptionListCallback, LYRecyclerView.LoadMoreListener, PullDownRefreshListener2, View.OnClickListener, MedicineApplyDetailView {

    private LYRecyclerView recyclerView;
    private PrescriptionListAdapter adapter;
    //下一页条件
    private long nextId;
    //筛选条件:-1:全部，1待处理，2已处理，-2已退回
    private int status = -1;
    //列表条目
    private List<ReviewPage.ReviewItem> items = new ArrayList<>();
    /**
     * Index of the highlighted tab (0 all, 1 pending, 2 processed, 3 returned), used to ignore
     * taps on the tab that is already selected.
     */
    private int selectedTab = 0;
    /**
     * Becomes false once a page arrives with fewer than 20 records or none; loadMore then stops
     * requesting.
     */
    private boolean hasMore = true;
    /**
     * Requests a scroll to the top after the next full-page load. It is set by a tab tap or by
     * setScrollToTop, and cleared once the scroll has run.
     */
    private boolean scrollToTop = false;
    /**
     * The record last tapped, kept so the detail screen's result can update that same object in
     * the list.
     */
    private ReviewPage.ReviewItem selectedItem;

    /**
     * Reloads one record's detail after returning from the detail screen; results arrive in
     * onDetailLoaded.
     */
    private MedicineApplyDetailPresenter presenter;

    public PrescriptionFragment() {
        super(R.layout.prescription_fragment_layout);
    }

    @Override
    public void onDetailLoaded(PrescriptionRequest detailModel) {
        // Status -1 from the reloaded detail removes the record from the list, and removing the
        // last one also clears the end-of-list footer.
        if (detailModel.status == -1) {
            items.remove(selectedItem);
            if (items.size() <= 0) {
                adapter.setOverallFooter(-1, null);
            }
        } else {
            // Otherwise the tapped record takes the new status and its prescription count (0 when
            // the detail has no prescription list), so the row updates without reloading the page.
            selectedItem.status = detailModel.status;
            selectedItem.prescriptionNum = detailModel.prescriptionDtoList != null ?
                    detailModel.prescriptionDtoList.size() : 0;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPrescriptionsLoaded(ReviewPage prescriptionModel) {
        // A first or refreshed page replaces the whole list and drops any end-of-list footer
        // before the new records decide whether it comes back.
        items.clear();
        adapter.setOverallFooter(-1, null);
        List<ReviewPage.ReviewItem> list = prescriptionModel.records;
        if (list != null && list.size() > 0) {
            nextId = list.get(list.size() - 1).id;
            // A full page of 20 means more may follow. For example, 20 records keep hasMore true
            // and the next request starts from the 20th record's id, while 7 records set it false.
            hasMore = list.size() == 20;
            items.addAll(list);
        } else {
            hasMore = false;
        }
        if (items.size() > 0) {
            // The end-of-list footer appears only when the list is non-empty and no more pages are
            // expected, so an empty result shows no footer.
            if (!hasMore) {
                adapter.setOverallFooter(R.layout.common_list_bottom_layout, null);
            }
        }
        adapter.notifyDataSetChanged();
        if (scrollToTop) {
            // Posted to run later on the view's thread, after this call returns; the flag is
            // cleared only once the scroll has run.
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
    public void onMorePrescriptionsLoaded(ReviewPage prescription) {
        // Ends the load-more indicator before the appended page is applied. Unlike a full load,
        // existing items and the footer are kept.
        recyclerView.finishRefresh();
        List<ReviewPage.ReviewItem> list = prescription.records;
        if (list != null && list.size() > 0) {
            nextId = list.get(list.size() - 1).id;
            hasMore = list.size() == 20;
            items.addAll(list);
        } else {
            hasMore = false;
        }
        if (items.size() > 0) {
            if (!hasMore) {
                adapter.setOverallFooter(R.layout.common_list_bottom_layout, null);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initData() {
        // The first page is requested with cursor -1 and the current filter, which starts at -1
        // for all.
        nextId = -1;
        PrescriptionListRequest.loadFirstPage(nextId, status, this);
    }

    @Override
    public void initListener() {
        viewHelper.setOnClickListener(R.id.all, this);
        viewHelper.setOnClickListener(R.id.wait, this);
        viewHelper.setOnClickListener(R.id.end, this);
        viewHelper.setOnClickListener(R.id.refund, this);
    }

    @Override
    public void initView() {
        // The presenter is created with the refresh flag and with this fragment as its view.
        presenter = new MedicineApplyDetailPresenter("refresh", this);
        recyclerView = viewHelper.getView(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PrescriptionListAdapter(getActivity(), items);
        recyclerView.setAdapterAppointPrompt(adapter);
        recyclerView.setOnLoadMoreListener(this);
        recyclerView.setOnRefreshListener(this);

        adapter.setItemClickListener(new BaseRecyclerViewWithHeadFootAdapter.OnItemClickListener<ReviewPage.ReviewItem>() {
            @Override
            public void onItemClick(int id, ReviewPage.ReviewItem recordsBean) {
                // Taps that InputValidator judges too rapid are ignored, so the detail screen is
                // not opened twice.
                if (InputValidator.isRapidClick()) {
                    return;
                }
                selectedItem = recordsBean;
                Intent intent = new Intent(getContext(), MedicineApplyDetailActivity.class);
                //内容
                intent.putExtra("common_data", recordsBean.openId);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Request code 10001 is matched in onActivityResult to reload the tapped record.
                startActivityForResult(intent, 10001);
            }
        });

    }

    @Override
    public void loadMore(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // The next page is requested only while hasMore is true, using nextId as the cursor;
        // otherwise the loading indicators are simply stopped.
        if (hasMore) {
            PrescriptionListRequest.loadNextPage(nextId, status, this);
        } else {
            recyclerView.finishRefresh();
            recyclerView.hideLoadingStates();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request 10001 reloads the tapped record, whatever the result code.
        if (requestCode == 10001) {
            presenter.loadDetail(selectedItem.openId, this);
        }
    }

    @Override
    public void onClick(View v) {
        // This is set before the switch, so it is also set when the tapped tab is already selected
        // and the method returns early; it then waits for the next full-page load.
        scrollToTop = true;
        switch (v.getId()) {
            case R.id.all:
                if (selectedTab == 0) {
                    return;
                }
                // Each tab resets the cursor, sets its filter value and index, and requests the
                // first page. It then highlights itself with white text on the orange background,
                // while the other three get dark text on white.
                nextId = -1;
                status = -1;
                selectedTab = 0;
                PrescriptionListRequest.loadFirstPage(nextId, status, this);
                viewHelper.setTextColor(R.id.all, ContextCompat.getColor(getContext(), R.color.white));
                viewHelper.setTextColor(R.id.wait, ContextCompat.getColor(getContext(), R.color.color_313450));
                viewHelper.setTextColor(R.id.end, ContextCompat.getColor(getContext(), R.color.color_313450));
                viewHelper.setTextColor(R.id.refund, ContextCompat.getColor(getContext(), R.color.color_313450));
                viewHelper.setBackgroundResource(R.id.all, R.drawable.cornor_solid_color_f58843_radius_30);
                viewHelper.setBackgroundResource(R.id.wait, R.drawable.cornor_solid_color_white_radius_30);
                viewHelper.setBackgroundResource(R.id.end, R.drawable.cornor_solid_color_white_radius_30);
                viewHelper.setBackgroundResource(R.id.refund, R.drawable.cornor_solid_color_white_radius_30);
                break;
            case R.id.wait:
                if (selectedTab == 1) {
                    return;
                }
                nextId = -1;
                status = 1;
                selectedTab = 1;
                PrescriptionListRequest.loadFirstPage(nextId, status, this);
                viewHelper.setTextColor(R.id.all, ContextCompat.getColor(getContext(), R.color.color_313450));
                viewHelper.setTextColor(R.id.wait, ContextCompat.getColor(getContext(), R.color.white));
                viewHelper.setTextColor(R.id.end, ContextCompat.getColor(getContext(), R.color.color_313450));
                viewHelper.setTextColor(R.id.refund, ContextCompat.getColor(getContext(), R.color.color_313450));
                viewHelper.setBackgroundResource(R.id.all, R.drawable.cornor_solid_color_white_radius_30);
                viewHelper.setBackgroundResource(R.id.wait, R.drawable.cornor_solid_color_f58843_radius_30);
                viewHelper.setBackgroundResource(R.id.end, R.drawable.cornor_solid_color_white_radius_30);
                viewHelper.setBackgroundResource(R.id.refund, R.drawable.cornor_solid_color_white_radius_30);
                break;
            case R.id.end:
                if (selectedTab == 2) {
                    return;
                }
                nextId = -1;
                status = 2;
                selectedTab = 2;
                PrescriptionListRequest.loadFirstPage(nextId, status, this);
                viewHelper.setTextColor(R.id.all, ContextCompat.getColor(getContext(), R.color.color_313450));
                viewHelper.setTextColor(R.id.wait, ContextCompat.getColor(getContext(), R.color.color_313450));
                viewHelper.setTextColor(R.id.end, ContextCompat.getColor(getContext(), R.color.white));
                viewHelper.setTextColor(R.id.refund, ContextCompat.getColor(getContext(), R.color.color_313450));
                viewHelper.setBackgroundResource(R.id.all, R.drawable.cornor_solid_color_white_radius_30);
                viewHelper.setBackgroundResource(R.id.wait, R.drawable.cornor_solid_color_white_radius_30);
                viewHelper.setBackgroundResource(R.id.end, R.drawable.cornor_solid_color_f58843_radius_30);
                viewHelper.setBackgroundResource(R.id.refund, R.drawable.cornor_solid_color_white_radius_30);
                break;
            case R.id.refund:
                if (selectedTab == 3) {
                    return;
                }
                nextId = -1;
                status = -2;
                selectedTab = 3;
                PrescriptionListRequest.loadFirstPage(nextId, status, this);
                viewHelper.setTextColor(R.id.all, ContextCompat.getColor(getContext(), R.color.color_313450));
                viewHelper.setTextColor(R.id.wait, ContextCompat.getColor(getContext(), R.color.color_313450));
                viewHelper.setTextColor(R.id.end, ContextCompat.getColor(getContext(), R.color.color_313450));
                viewHelper.setTextColor(R.id.refund, ContextCompat.getColor(getContext(), R.color.white));
                viewHelper.setBackgroundResource(R.id.all, R.drawable.cornor_solid_color_white_radius_30);
                viewHelper.setBackgroundResource(R.id.wait, R.drawable.cornor_solid_color_white_radius_30);
                viewHelper.setBackgroundResource(R.id.end, R.drawable.cornor_solid_color_white_radius_30);
                viewHelper.setBackgroundResource(R.id.refund, R.drawable.cornor_solid_color_f58843_radius_30);
                break;
        }
    }

    @Override
    public void onRefreshBegin(PullDownFrame pullDownFrame) {
        // A pull-down refresh restarts from cursor -1 with the current filter, and the result
        // replaces the list through onPrescriptionsLoaded.
        nextId = -1;
        PrescriptionListRequest.refreshPage(nextId, status, this);
    }

    @Override
    public boolean checkCanDoRefresh(PullDownFrame pullDownFrame, View view, View view1) {
        // A pull-down refresh may start only when the list is scrolled to the top.
        return recyclerView.isAtTop();
    }

    @Override
    protected String getPageKey() {
        return "PrescriptionFragment";
    }

    /**
     * Lets callers request a scroll to the top on the next full-page load.
     */
    public void setScrollToTop(boolean scrollToTop) {
        this.scrollToTop = scrollToTop;
    }
}
