/*
 * Shows the consultation services for one doctor and returns the chosen service to the caller.
 * onCreate sets the layout, then onInitData reads the organisation id and two open ids from the
 * launching intent and starts the request through ServiceListResponseHandler.load, and only after
 * that does initView build the list. When the response arrives, showServiceList refills the items
 * list shared with the adapter. Tapping a row puts that ServiceListItem in the result intent under
 * "price", sets RESULT_OK and leaves the screen; the close button finishes without setting a
 * result.
 */
package cn.lanvelio.minddoctor.business.appointment.add.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.model.appointment.add.ServiceListItem;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadFootAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.LYRecyclerView;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 咨询服务列表界面
 */
public class ServiceListActivity extends BaseActivity implements ServiceListView, View.OnClickListener{

    public static final int REQUEST_CODE_SERVICE = 1959;
    private LYRecyclerView recyclerView;
    private ServiceListAdapter adapter;
    /**
     * The same list object is handed to the adapter, so showServiceList changes it in place
     * instead of replacing it.
     */
    private List<ServiceListItem> items = new ArrayList<>();
    /**
     * Stays -1 when there is no launching intent; getLongExtra also falls back to -1 when the
     * extra is missing.
     */
    private Long orgId = -1L;
    private String docOpenId = "";
    private String commonOpenId = "";

    private void initView() {
        viewHelper = ViewHelper.create(this);
        recyclerView = (LYRecyclerView) viewHelper.getView(R.id.body);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ServiceListAdapter(this, items);
        recyclerView.setAdapterAppointPrompt(adapter);
        recyclerView.setmEmptyDataPromptDrawableVisible(false);
        recyclerView.setEmptyDataPromptString("医师未上架或无服务\n请联系前台/护士");
        adapter.setItemClickPositionListener(new BaseRecyclerViewWithHeadFootAdapter.OnItemClickPositionListener<ServiceListItem>() {
            @Override
            public void onItemClickPosition(int viewId, ServiceListItem bean, int position) {
                Intent intent = new Intent();
                intent.putExtra("price", bean);
                // The result is set before leaving so that it goes back together with the closing
                // screen.
                setResult(RESULT_OK, intent);
                ServiceListActivity.this.onBackPressed();
            }
        });

        // Runs only when items already hold data at this point; showServiceList does not register
        // this listener.
        if (items != null && items.size() > 0) {
            adapter.notifyDataSetChanged();
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            int lastCompletelyVisibleItemPosition = recyclerView.getLastCompletelyVisibleItemPosition();
                            // After layout, if the list is longer than the screen (with 5 items
                            // and last fully visible index 2, 2 lies between 0 and 4), both
                            // vertical margins are set to 0 dp; with a single item or a fully
                            // visible list the margins are kept.
                            if (lastCompletelyVisibleItemPosition > 0 && items.size() > 1 && lastCompletelyVisibleItemPosition < items.size() - 1) {
                                RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
                                linearParams.topMargin = DeviceUtils.dp2px(ServiceListActivity.this,0.0F);
                                linearParams.bottomMargin = DeviceUtils.dp2px(ServiceListActivity.this,0.0F);
                                recyclerView.setLayoutParams(linearParams);
                            }
                            // Removed on its first call so that the check runs once and not on
                            // every layout pass.
                            recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
            );
        }
        viewHelper.setOnClickListener(R.id.close, this);

    }

    @Override
    public void showServiceList(List<ServiceListItem> list) {
        items.clear();
        items.addAll(list);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appointment_service_list_activity_layout);
        // onInitData runs before initView, so the request is sent before the adapter exists;
        // showServiceList relies on initView having created it.
        onInitData();
        initView();
    }

    @Override
    protected void onInitData() {
        Intent intent = getIntent();
        if (intent != null) {
            orgId = intent.getLongExtra("data", -1);
            docOpenId = intent.getStringExtra("open_id");
            commonOpenId = intent.getStringExtra("common_open_id");
        }

        ServiceListResponseHandler.load(docOpenId, orgId, commonOpenId, this);
    }
}
