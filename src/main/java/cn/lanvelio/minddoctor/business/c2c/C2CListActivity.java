/*
 * Lists patients from online consultations, optionally filtered by appointment date, with paging
 * through C2CRequestCallback. The first page, a refresh and a new filter all send -1 in the cursor
 * position and end in c2CListSuccess, which replaces the items. loadMore sends the last item's
 * nextId and ends in moreListSuccess, which appends. Both go through addPage, which decides from
 * the page size whether more pages may exist. Tapping a patient marks the row read, then asks
 * RongPageInfoPresenter for conversation info before routing to a RongCloud private conversation.
 */
package cn.lanvelio.minddoctor.business.c2c;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.c2c.screen.C2CScreenActivity;
import cn.lanvelio.minddoctor.business.model.home.HomeMainInfo;
import cn.lanvelio.minddoctor.business.model.patient.PatientListItem;
import cn.lanvelio.minddoctor.business.model.rongcloud.RongPageInfo;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.LYRecyclerView;
import cn.lanvelio.minddoctor.framework.ui.pulldown_refresh.PullDownFrame;
import cn.lanvelio.minddoctor.framework.ui.pulldown_refresh.PullDownRefreshListener2;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;
import cn.rongcloud.im.ui.presenter.pageinfo.RongPageInfoPresenter;
import cn.rongcloud.im.ui.presenter.pageinfo.RongPageInfoViewListener;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.model.Conversation;

/**
 * 在线问诊、咨询的患者列表：可按预约日期筛选（C2CScreenActivity），下拉刷新、上拉加载（游标为末条的 nextId）；
 * 点一位患者标为已读，并把该患者交给会话页
 */
public class C2CListActivity extends BaseActivity implements C2CView, View.OnClickListener, LYRecyclerView.LoadMoreListener,
        PullDownRefreshListener2, BaseRecyclerViewWithHeadAdapter.OnItemClickPositionListener<PatientListItem> {

    /**
     * 打开筛选窗的请求码
     */
    private static final int REQUEST_SCREEN = 10201;

    private LYRecyclerView recyclerView;
    private C2CPatientAdapter adapter;
    /**
     * The single list behind the adapter; only c2CListSuccess clears it.
     */
    private final List<PatientListItem> items = new ArrayList<>();
    /**
     * 筛选的预约日期（yyyyMMdd），为空时不筛选
     */
    private String appointmentTime;
    /**
     * Set by addPage; loadMore requests nothing while it is false.
     */
    private boolean hasMore = true;
    /**
     * Created on the first tap and reused for every later tap.
     */
    private RongPageInfoPresenter pageInfoPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c2c_list_layout);
        // viewHelper is assigned from ViewHelper.create for this activity before the lookups below
        // use it.
        viewHelper = ViewHelper.create(this);
        viewHelper.setOnClickListener(R.id.back, this);
        viewHelper.setOnClickListener(R.id.c2c_screen, this);
        recyclerView = viewHelper.findView(R.id.body);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new C2CPatientAdapter(this, items);
        recyclerView.setAdapterAppointPrompt(adapter);
        recyclerView.setOnLoadMoreListener(this);
        recyclerView.setOnRefreshListener(this);
        adapter.setonItemClickListenerPosition(this);
        // appointmentTime is still null here, so the first load is unfiltered.
        C2CRequestCallback.loadFirstPage(-1, appointmentTime, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.c2c_screen:
                // 筛选窗按传入的日期预选
                Intent intent = new Intent(this, C2CScreenActivity.class);
                intent.putExtra("common_data", appointmentTime);
                startActivityForResult(intent, REQUEST_SCREEN);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled filter keeps the current list. An accepted one replaces the date, which may
        // come back null or empty, and reloads from the first page.
        if (requestCode == REQUEST_SCREEN && resultCode == RESULT_OK && data != null) {
            appointmentTime = data.getStringExtra("common_data");
            C2CRequestCallback.loadFirstPage(-1, appointmentTime, this);
        }
    }

    @Override
    public void onItemClickPosition(int type, PatientListItem item, int position) {
        // The row is flagged read locally at once instead of reloading the list.
        C2CRequestCallback.markAsRead(item.moduleType, item.refOpenId, this);
        item.hasRead = 1;
        adapter.notifyDataSetChanged();
        // 会话页由会话信息（c2c/pageInfo）打开，与 H5 的 chatPatient 相同
        if (pageInfoPresenter == null) {
            // The listener opens a private conversation with patientUser.openId as its target; the
            // title falls back to an empty string when patient is null.
            pageInfoPresenter = new RongPageInfoPresenter("init", new RongPageInfoViewListener() {
                @Override
                public void fillPageInfo(RongPageInfo data) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", data.patient != null ? data.patient.name : "");
                    bundle.putString("subtitle", "");
                    bundle.putParcelable("rongPageInfo", data);
                    RouteUtils.routeToConversationActivity(C2CListActivity.this, Conversation.ConversationType.PRIVATE,
                            String.valueOf(data.patientUser.openId), false, bundle, "ConversationActivity");
                }
            });
        }
        // Each tap requests info for the tapped row's module type and refOpenId, while one
        // presenter and listener serve all taps.
        pageInfoPresenter.initData(item.moduleType, item.refOpenId);
    }

    @Override
    public void c2CListSuccess(List<PatientListItem> list) {
        // A first page or a refresh replaces the whole list.
        recyclerView.finishRefresh();
        items.clear();
        addPage(list);
    }

    @Override
    public void moreListSuccess(List<PatientListItem> list) {
        recyclerView.finishRefresh();
        // A further page is appended after the rows already shown.
        addPage(list);
    }

    /**
     * 每页 20 条：满页时可能还有下一页
     */
    private void addPage(List<PatientListItem> list) {
        // A page of 20 keeps hasMore true. A page of 13 rows, or a null list, sets it false, and a
        // null list adds nothing.
        hasMore = list != null && list.size() == 20;
        if (list != null) {
            items.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void loadMore(int itemsCount, int maxLastVisiblePosition, int lastVisiblePosition) {
        // The cursor for the next page is the nextId of the last row shown; with no more pages or
        // no rows, the loading indicators are cleared instead.
        if (hasMore && !items.isEmpty()) {
            C2CRequestCallback.loadMore(items.get(items.size() - 1).nextId, appointmentTime, this);
        } else {
            recyclerView.finishRefresh();
            recyclerView.hideLoadingStates();
        }
    }

    @Override
    public void onRefreshBegin(PullDownFrame frame) {
        C2CRequestCallback.refresh(-1, appointmentTime, this);
    }

    @Override
    public boolean checkCanDoRefresh(PullDownFrame frame, View content, View header) {
        // Pull-to-refresh starts only when the list is scrolled to its top.
        return recyclerView.isAtTop();
    }

    @Override
    public void homePageSuccess(HomeMainInfo homeMainInfo) {
    }

    @Override
    public void hasNewMessage(Boolean data) {
    }
}
