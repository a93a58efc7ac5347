/*
 * Shows the doctor's consulting questions in a paged, pull-to-refresh list with four status filter
 * tabs. Loads go through ConsultingHttpCallback, and results return through the ConsultingCallback
 * methods. showConsultingList replaces the list and showMoreConsulting appends to it; both set
 * lastId and hasMore, which the next loadMore reads. Opening a row stores it in selectedRecord.
 * Coming back from the detail screen reloads that question so updateQuestionStatus can patch its
 * status in place.
 */
package cn.lanvelio.minddoctor.business.home.affair.consulting;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.annotation.Nullable;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.question.detail.QuestionDetailActivity;
import cn.lanvelio.minddoctor.framework.ui.base.BaseFragment;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadFootAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.LYRecyclerView;
import cn.lanvelio.minddoctor.framework.ui.pulldown_refresh.PullDownFrame;
import cn.lanvelio.minddoctor.framework.ui.pulldown_refresh.PullDownRefreshListener2;
import cn.lanvelio.minddoctor.framework.util.InputValidator;
import data.recipe.QuestionPage;
import model.ConsultingDetailRecord;

import java.util.ArrayList;
import java.util.List;

public class ConsultingFragment extends BaseFragment implements ConsultingCallback, LYRecyclerView.LoadMoreListener, PullDownRefreshListener2, View.OnClickListener {

    private LYRecyclerView recyclerView;
    private ConsultingAdapter adapter;
    /**
     * Passed to the adapter in initView. It is only changed in place, with clear and addAll,
     * followed by notifyDataSetChanged.
     */
    private List<QuestionPage.QuestionItem> records = new ArrayList<>();
    /**
     * The row opened last. onActivityResult and updateQuestionStatus both act on it, so it is set
     * before the detail screen starts.
     */
    private QuestionPage.QuestionItem selectedRecord;

    /**
     * Id of the last item loaded so far, sent as the cursor for the next page. -1 starts from the
     * first page.
     */
    private long lastId;
    private int statusFilter = -1; // -1,全部 1,已完成 0,待处理 -3,已退款
    /**
     * Tapping the tab that is already highlighted returns without reloading.
     */
    private int selectedTab = 0;// 0,全部 1，待处理 2，已完成 3，已退款

    /**
     * Turns false once a page arrives with fewer than 20 items or none; loadMore then stops
     * requesting.
     */
    private boolean hasMore = true;
    /**
     * Set by a tab tap or by setScrollTop. The next full list result scrolls to the top once and
     * then clears it.
     */
    private boolean scrollTopPending = false;

    public ConsultingFragment() {
        super(R.layout.consulting_fragment_layout);
    }

    /**
     * Appends a following page. Example: a page of 20 ending in id 57 sets lastId to 57 and keeps
     * hasMore true. A page of 7 sets hasMore false and, because the list is non-empty, adds the
     * bottom footer.
     */
    @Override
    public void showMoreConsulting(QuestionPage moreConsultingModel) {
        recyclerView.finishRefresh();
        List<QuestionPage.QuestionItem> records = moreConsultingModel.records;
        if (records != null && records.size() > 0) {
            lastId = records.get(records.size() - 1).id;
            hasMore = records.size() == 20;
            this.records.addAll(records);
        } else {
            hasMore = false;
        }
        if (this.records.size() > 0 && !hasMore) {
            adapter.setOverallFooter(R.layout.common_list_bottom_layout, null);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Copies the reloaded status onto the row opened from this list, then redraws so the adapter
     * relabels that row.
     */
    @Override
    public void updateQuestionStatus(ConsultingDetailRecord questionDetailModel) {
        selectedRecord.status = questionDetailModel.status;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initData() {
        // Resets the cursor before loading the first page with the current filter.
        lastId = -1;
        ConsultingHttpCallback.loadFirstPage(-1, statusFilter, this);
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
        recyclerView = (LYRecyclerView) viewHelper.findView(R.id.consulting);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ConsultingAdapter(getContext(), records);
        recyclerView.setAdapterAppointPrompt(adapter);
        recyclerView.setOnLoadMoreListener(this);
        recyclerView.setOnRefreshListener(this);
        adapter.setItemClickListener(new BaseRecyclerViewWithHeadFootAdapter.OnItemClickListener<QuestionPage.QuestionItem>() {
            @Override
            public void onItemClick(int viewId, QuestionPage.QuestionItem recordsBean) {
                // Returns early on a rapid repeat tap, so a quick double tap does not open the
                // detail screen twice.
                if (InputValidator.isRapidClick()) {
                    return;
                }
                selectedRecord = recordsBean;
                Intent intent = new Intent(getContext(), QuestionDetailActivity.class);
                intent.putExtra("common_data", recordsBean.questionId);
                intent.putExtra("from_id", recordsBean.id);
                // Request code 10001 is the one onActivityResult checks before reloading this
                // question.
                startActivityForResult(intent, 10001);
            }
        });
    }

    @Override
    public void loadMore(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // Asks for the next page only while the last page was full. Otherwise it ends the refresh
        // and hides the list's loading states.
        if (hasMore) {
            ConsultingHttpCallback.loadNextPage(lastId, statusFilter, this);
        } else {
            recyclerView.finishRefresh();
            recyclerView.hideLoadingStates();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any result code, so every return from the detail screen reloads the opened
        // question; the reply is handled by updateQuestionStatus.
        if (requestCode == 10001) {
            ConsultingHttpCallback.loadDetail(selectedRecord.questionId, this);
        }
    }

    @Override
    public void onClick(View v) {
        // Set before the switch. A tap on the current tab returns early but still leaves it set,
        // so the next full list result scrolls to the top.
        scrollTopPending = true;
        // Each tab resets the cursor, stores its status filter and tab index, and loads the first
        // page. It then styles itself as selected and gives the other three the white background.
        // Filters map as: all -1, wait 0, end 1, refund -3.
        switch (v.getId()) {
            case R.id.all:
                if (selectedTab == 0) {
                    return;
                }
                lastId = -1;
                statusFilter = -1;
                selectedTab = 0;
                ConsultingHttpCallback.loadFirstPage(-1, -1, this);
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
                lastId = -1;
                statusFilter = 0;
                selectedTab = 1;
                ConsultingHttpCallback.loadFirstPage(-1, 0, this);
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
                lastId = -1;
                statusFilter = 1;
                selectedTab = 2;
                ConsultingHttpCallback.loadFirstPage(-1, 1, this);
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
                lastId = -1;
                statusFilter = -3;
                selectedTab = 3;
                ConsultingHttpCallback.loadFirstPage(-1, -3, this);
                viewHelper.setTextColor(R.id.all, ContextCompat.getColor(getContext(), R.color.color_313450));
                viewHelper.setTextColor(R.id.wait, ContextCompat.getColor(getContext(), R.color.color_313450));
                viewHelper.setTextColor(R.id.end, ContextCompat.getColor(getContext(), R.color.color_313450));
                viewHelper.setTextColor(R.id.refund, ContextCompat.getColor(getContext(), R.color.white));
                viewHelper.setBackgroundResource(R.id.all, R.drawable.cornor_solid_color_white_radius_30);
                viewHelper.setBackgroundResource(R.id.wait, R.drawable.cornor_solid_color_white_radius_30);
                viewHelper.setBackgroundResource(R.id.end, R.drawable.cornor_solid_color_white_radius_30);
                viewHelper.setBackgroundResource(R.id.refund, R.drawable.cornor_solid_color_f58843_radius_30);
                break;
            default:
                break;
        }
    }

    /**
     * Pull to refresh keeps the current filter and restarts paging from the first page.
     */
    @Override
    public void onRefreshBegin(PullDownFrame frame) {
        lastId = -1;
        ConsultingHttpCallback.reloadPage(-1, statusFilter, this);
    }

    /**
     * Replaces the whole list. It clears the items and calls setOverallFooter with -1 first. It
     * then applies the same lastId, hasMore and footer rules as showMoreConsulting, so the bottom
     * footer comes back only for a non-empty, complete list.
     */
    @Override
    public void showConsultingList(QuestionPage consultingModel) {
        records.clear();
        adapter.setOverallFooter(-1, null);
        List<QuestionPage.QuestionItem> records = consultingModel.records;
        if (records != null && records.size() > 0) {
            lastId = consultingModel.records.get(records.size() - 1).id;
            hasMore = records.size() == 20;
            this.records.addAll(records);
        } else {
            hasMore = false;
        }
        if (this.records.size() > 0 && !hasMore) {
            adapter.setOverallFooter(R.layout.common_list_bottom_layout, null);
        }
        adapter.notifyDataSetChanged();
        // The scroll is posted to the view's queue, so it runs after this method and the change
        // notification. The flag is cleared only once the scroll has run.
        if (scrollTopPending) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.scrollToPositionAdjusted(0);
                    scrollTopPending = false;
                }
            });
        }
    }

    @Override
    public boolean checkCanDoRefresh(PullDownFrame frame, View content, View header) {
        // Pull-down refresh may start only when the list is at its top.
        return recyclerView.isAtTop();
    }

    @Override
    protected String getPageKey() {
        return "ConsultingFragment";
    }

    /**
     * Lets the host ask for a scroll to the top on the next full list result.
     */
    public void setScrollTop(boolean scrollTop) {
        scrollTopPending = scrollTop;
    }
}
