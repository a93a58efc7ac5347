/*
 * Shows signing records in a paged list with pull-to-refresh and load-more. On creation the first
 * page is requested through SignHistoryPresenter. First-page and refresh replies arrive in
 * getCertificateListSuccess, which replaces the rows, while load-more replies arrive in
 * moreCertificateListSuccess, which appends them. Both handlers store the server's current page
 * and page count, which loadMore uses to decide whether to ask for the next page. Both also resize
 * the list to its rows before notifying the adapter.
 */
package cn.org.bjca.sdk.doctor.activity.certificate.history;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.model2.PageResult;
import app.model2.SignRecord;
import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.LYRecyclerView;
import cn.lanvelio.minddoctor.framework.ui.pulldown_refresh.PullDownFrame;
import cn.lanvelio.minddoctor.framework.ui.pulldown_refresh.PullDownRefreshListener;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;
import cn.lanvelio.minddoctor.framework.ui.widget.ViewTitle;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;
import cn.org.bjca.sdk.doctor.utils.DemoValues;
import app.util2.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SignHistoryActivity extends BaseActivity implements LYRecyclerView.LoadMoreListener, SignHistoryCallback {

    private ViewTitle mViewTitle;
    private LYRecyclerView lyRecyclerView;
    /**
     * Page last reported by the server; starts at 1 and is overwritten by each reply's "current"
     * value.
     */
    private long mPageNum = 1;
    /**
     * Total page count from the latest reply; it stays 0 until the first reply arrives, so
     * loadMore requests nothing before then.
     */
    private long mPages;

    /**
     * Passed to the adapter at creation; it is only cleared and appended to, never reassigned.
     */
    private List<SignRecord> data = new ArrayList<>();
    private SignHistoryAdapter mAdapter;

    private void initListener() {

    }

    private PullDownRefreshListener ptrDefaultHandler = new PullDownRefreshListener() {
        @Override
        public void onRefreshBegin(PullDownFrame frame) {

            // Pull-down restarts at page 1, and because the reply's current page is then 1 or
            // less, getCertificateListSuccess clears the old rows.
            mPageNum = 1;
            SignHistoryPresenter.refreshCertificateList(mPageNum, SignHistoryActivity.this);

        }

        @Override
        public boolean checkCanDoRefresh(PullDownFrame frame, View content, View header) {
            // A pull starts a refresh only when the list is scrolled to the top.
            return lyRecyclerView.isAtTop();
        }

    };

    // Let the list fill the screen once its items need more room than is left below the title
    private void calculateListHeight() {
        // An empty list is not resized, so the view keeps its previous height.
        if (data != null && data.size() > 0) {
            int statusBarHeight = DeviceUtils.getStatusBarHeight(this);
            int titleHeight = mViewTitle.getHeight();
            int sreeenHeight = DeviceUtils.getScreenHeight(this);

            // Each record is counted as 83dp; e.g. 4 records give dp2px of 332dp, compared with
            // the screen height minus status bar and title.
            int i = DeviceUtils.dp2px(this, data.size() * 83);
            if (i > sreeenHeight - statusBarHeight - titleHeight) {
                ViewGroup.LayoutParams layoutParams = lyRecyclerView.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lyRecyclerView.setLayoutParams(layoutParams);
            } else {
                ViewGroup.LayoutParams layoutParams = lyRecyclerView.getLayoutParams();
                layoutParams.height = i;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lyRecyclerView.setLayoutParams(layoutParams);
            }
        }

    }

	private void initView() {

		// A plain view of status-bar height, pinned to the top of the decor view, gives the
		// status-bar area the color_39BC65 color.
		int statusBarHeight = DeviceUtils.getStatusBarHeight(this);
        Window window = getWindow();
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        ViewGroup.LayoutParams params1 = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        // The cast holds because params1 was created as FrameLayout.LayoutParams.
        FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) params1;
        params2.gravity = Gravity.TOP;
        View statusBarView = new View(window.getContext());
        statusBarView.setLayoutParams(params1);
        statusBarView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_39BC65));
        decorView.addView(statusBarView);

		DeviceUtils.setStatusBarMode(this, true);
		viewHelper = ViewHelper.create(this);
        mViewTitle = (ViewTitle) viewHelper.getView(R.id.view_title_top);
        lyRecyclerView = (LYRecyclerView) findViewById(R.id.body);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        lyRecyclerView.setLayoutManager(manager);
        mAdapter = new SignHistoryAdapter(this, data);
        lyRecyclerView.setAdapter2(mAdapter);
        lyRecyclerView.setAdapterAppointPrompt(mAdapter);
        lyRecyclerView.setOnRefreshListener(ptrDefaultHandler);
        lyRecyclerView.setOnLoadMoreListener(this);
        lyRecyclerView.setmEmptyDataPromptDrawable(getResources().getDrawable(R.drawable.empty_order));
        lyRecyclerView.setEmptyDataPromptString(StringUtils.getStringById(R.string.my_order_list_empty_hint));

    }

    @Override
    public void getCertificateListSuccess(PageResult dataListModel) {
        // Handles both the "init" and "refresh" replies, so the pull-down indicator is stopped
        // here.
        lyRecyclerView.finishRefresh();

        mPages = dataListModel.pages;
        mPageNum = dataListModel.current;

        // A current page of 1 or less means a fresh first page, so the old rows are dropped before
        // the new ones are added.
        if (mPageNum <= 1) {
            data.clear();
        }
        data.addAll(dataListModel.records);

        calculateListHeight();
        mAdapter.notifyDataSetChanged();
        // After each first-page load the list jumps back to its first row.
        lyRecyclerView.getRecyclerView().scrollToPosition(0);
    }


    @Override
    public void loadMore(int pageIndex, int itemsBeforeMore, int maxLastVisiblePosition) {
        // Loads more only while pages remain beyond the current one and the list holds at most
        // 1000 rows. E.g. with pages 3 and mPageNum 2, page 3 is requested; with mPageNum 3, only
        // the indicators are stopped.
        if (mPages > mPageNum && data.size() <= 1000) {
            // The next page is requested. A successful response then sets mPageNum to
            // "current".
            SignHistoryPresenter.moreCertificateList(mPageNum + 1, this);

        } else {
            // With nothing more to load, both indicators are stopped so the list does not stay in
            // a loading state.
            lyRecyclerView.hideLoadingStates();
            lyRecyclerView.finishRefresh();

        }
    }

    @Override
    public void moreCertificateListSuccess(PageResult dataListModel) {
        // Unlike the first-page handler, rows are always appended, and the list is neither
        // scrolled nor its refresh finished.
        mPages = dataListModel.pages;
        mPageNum = dataListModel.current;

        data.addAll(dataListModel.records);

        calculateListHeight();
        mAdapter.notifyDataSetChanged();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_history_activity_layout);
        DemoValues.getInstance().init(this);
        DemoValues.getInstance().getEnvType();
        // initView must run before onInitData, because the reply handlers use lyRecyclerView and
        // mAdapter, which initView creates.
        initView();
        onInitData();
        initListener();
    }

    @Override
    public void onInitData() {
        mPageNum = 1;
        // Uses the "init" flag, so the reply goes to getCertificateListSuccess.
        SignHistoryPresenter.getCertificateList(mPageNum, SignHistoryActivity.this);

    }





    protected synchronized void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
