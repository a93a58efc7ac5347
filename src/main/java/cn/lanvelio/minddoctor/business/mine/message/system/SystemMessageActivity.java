/*
 * Shows the user's system notices in a paged list with pull-down refresh and load-more. Requests
 * go through SystemMessageRequest, and their results come back to showMessages. lastMessageId is
 * the paging cursor shared by the initial, refresh and load-more paths, and -1 means fetch the
 * newest page and replace the list. A page of exactly 20 notices is taken as a sign that more
 * exist. Tapping an item marks it read both locally and on the server, then routes by targetType.
 */
package cn.lanvelio.minddoctor.business.mine.message.system;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.assistant.web.WebActivity;
import cn.lanvelio.minddoctor.business.common.JavascriptInterface;
import cn.lanvelio.minddoctor.business.home.MainActivity;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.LYRecyclerView;
import cn.lanvelio.minddoctor.framework.ui.pulldown_refresh.PullDownFrame;
import cn.lanvelio.minddoctor.framework.ui.pulldown_refresh.PullDownRefreshListener;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;
import app.message.Notice;
import de.greenrobot.event.EventBus;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息页面
 */
public class SystemMessageActivity extends BaseActivity implements LYRecyclerView.LoadMoreListener, SystemMessageView, BaseRecyclerViewWithHeadAdapter.OnItemClickPositionListener<Notice> {

    private LYRecyclerView recyclerView;
    private SystemMessageAdapter adapter;
    private List<Notice> messages = new ArrayList<>();
    /**
     * Id of the last notice of the latest full page, sent as the cursor for the next fetch; -1
     * asks for the first page and makes showMessages clear the list first.
     */
    private int lastMessageId = -1;
    /**
     * Set by showMessages; loadMore only sends a request while this is true.
     */
    private boolean hasMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_message_activity_layout);
        // initView has to run before the first request, since showMessages uses recyclerView and
        // adapter.
        initView();
        onInitData();
    }

    @Override
    protected void onInitData() {
        SystemMessageRequest.requestInit(lastMessageId, this);
    }

    private void initView() {
        // Adds a view of status-bar height at the top of the decor view, coloured color_39BC65, so
        // the status bar area shows that colour.
        int statusBarHeight = DeviceUtils.getStatusBarHeight(this);
        Window window = getWindow();
        ViewGroup decorViewGroup = (ViewGroup) window.getDecorView();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams
                .MATCH_PARENT, statusBarHeight);
        params.gravity = Gravity.TOP;
        View statusView = new View(window.getContext());
        statusView.setLayoutParams(params);
        statusView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_39BC65));
        decorViewGroup.addView(statusView);
        DeviceUtils.setStatusBarMode(this, true);
        recyclerView = (LYRecyclerView) findViewById(R.id.body);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter shares the messages list that showMessages fills, so notifying it is enough
        // to redraw.
        adapter = new SystemMessageAdapter(this, messages);
        recyclerView.setAdapter2(adapter);
        recyclerView.setOnRefreshListener(refreshHandler);
        recyclerView.setOnLoadMoreListener(this);
        adapter.setonItemClickListenerPosition(this);
    }

    @Override
    public void onItemClickPosition(int resId, Notice listBean, int position) {
        // An unread notice is reported as read to the server and set to 1 locally at once, so its
        // unread dot goes away without waiting for a reply.
        if (listBean.hasRead == 0) {
            SystemMessageRequest.markAsRead(listBean.id, this);
            listBean.hasRead = 1;
            adapter.notifyItemChanged(position);
        }
        // Type 1 opens target as a web page, type 2 goes to an in-app page, and type 3 only shows
        // target in a toast; any other value navigates nowhere.
        switch (listBean.targetType) {
            case 1:
                // 外链
                Intent webIntent = new Intent(this, WebActivity.class);
                webIntent.putExtra("h5_url", listBean.target);
                webIntent.putExtra("Bdata", false);
                startActivity(webIntent);
                break;
            case 2:
                if ("appointment".equals(listBean.subType)) {
                    // For appointment notices, target is JSON text. Its data.params.dayInt string
                    // is posted on the EventBus, then MainActivity opens with home_indx 0 and this
                    // screen finishes.
                    JSONObject jObject = JSON.parseObject(listBean.target);
                    JSONObject jOb = (JSONObject) jObject.get("data");
                    JSONObject params = (JSONObject) jOb.get("params");
                    String dayNumber = params.getString("dayInt");
                    EventBus.getDefault().post(dayNumber);
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("home_indx", 0);
                    startActivity(intent);
                    finish();
                } else {
                    JavascriptInterface.goToAppPage(listBean.target);
                }
                break;
            case 3:
                // 不跳转
                showToastShort(listBean.target);
                break;
        }
    }

    @Override
    public void showMessages(List<Notice> systemMessageModel) {
        recyclerView.finishRefresh();
        // A cursor of -1 marks an initial load or refresh, so the incoming page replaces the list
        // instead of extending it.
        if (lastMessageId == -1) {
            messages.clear();
        }
        if (systemMessageModel != null && systemMessageModel.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            // A page of 20 means another may follow. For example, a first page of 20 whose last id
            // is 87 sets the cursor to 87. A following page of 5 is appended, ends paging and
            // leaves the cursor at 87.
            if (systemMessageModel.size() == 20) {
                hasMore = true;
                lastMessageId = systemMessageModel.get(19).id;  // 最后一条消息的id 下次拉取时传入
            } else {
                hasMore = false;
            }
            messages.addAll(systemMessageModel);
        } else {
            // 消息为空
            if (lastMessageId == -1) {
                recyclerView.setVisibility(View.GONE);
            }
            hasMore = false;
            // An empty reply also ends paging and puts the cursor back to -1. The list is hidden
            // only on a fresh load, so earlier pages stay visible after an empty load-more.
            lastMessageId = -1;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void loadMore(int itemsCount, int maxLastVisiblePosition, int visibleItemCount) {
        // With no further pages, the loading states are cleared instead of sending a request.
        if (hasMore) {
            SystemMessageRequest.requestMore(lastMessageId, this);
        } else {
            recyclerView.hideLoadingStates();
            recyclerView.finishRefresh();
        }
    }

    private PullDownRefreshListener refreshHandler = new PullDownRefreshListener() {

        @Override
        public void onRefreshBegin(PullDownFrame refreshView) {
            // Resetting the cursor before the request makes showMessages drop the old list when
            // the newest page arrives.
            lastMessageId = -1;
            SystemMessageRequest.requestRefresh(lastMessageId, SystemMessageActivity.this);
        }

        @Override
        public boolean checkCanDoRefresh(PullDownFrame frame, View content, View header) {
            // Pull-down starts only when the list is at its top, so a downward drag elsewhere
            // scrolls the list instead.
            return recyclerView.isAtTop();
        }
    };

}
