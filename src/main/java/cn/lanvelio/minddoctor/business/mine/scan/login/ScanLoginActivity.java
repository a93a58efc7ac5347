/*
 * Runs the scanned-code login screen. The code arrives as the "data" extra, and ScanLoginRequest
 * fetches the organizations linked to it. Results come back through the ScanLoginView methods.
 * showOrgList fills the list, and success or failure hands off to ScanResultActivity. Cancel shows
 * a toast and closes the screen. scanCode and selectedOrgId are kept between the load, the
 * selection and the confirm or cancel request.
 */
package cn.lanvelio.minddoctor.business.mine.scan.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.mine.scan.result.ScanResultActivity;
import cn.lanvelio.minddoctor.framework.util.InputValidator;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.LYRecyclerView;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;
import selectable.SelectableItem;

import java.util.List;

/**
 * 扫码登录页
 *
 */
public class ScanLoginActivity extends BaseActivity implements ScanLoginView, View.OnClickListener{

    private String scanCode;
    /**
     * Stays null until an organization is chosen, either automatically when there is only one or
     * by a tap. The shown code enables the confirm button only after setting this field, and
     * disables it when the list is empty.
     */
    private String selectedOrgId;
    private TextView sureButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_login_activity_layout);
        // Called after setContentView because onInitData looks up views that exist only once the
        // layout is set.
        onInitData();
    }


    @Override
    protected void onInitData() {
        viewHelper = ViewHelper.create(this);
        scanCode = getIntent().getStringExtra("data");
        // The organization list arrives later, through showOrgList.
        ScanLoginRequest.loadOrgs(scanCode, this);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.sure).setOnClickListener(this);
        sureButton = findViewById(R.id.sure);
    }

    @Override
    public void showOrgList(final List<SelectableItem> orgs) {
        if(orgs != null && orgs.size() > 0){
            // A single organization is preselected, so the user can confirm without tapping a row.
            if(orgs.size() == 1){
                orgs.get(0).isSelected = true;
                selectedOrgId = orgs.get(0).id;
                sureButton.setEnabled(true);
            }
            viewHelper.setViewVisibility(R.id.no_org, View.GONE);
            LYRecyclerView orgList = findViewById(R.id.org_list);
            orgList.setLayoutManager(new LinearLayoutManager(ScanLoginActivity.this));
            final OrgListAdapter adapter = new OrgListAdapter(ScanLoginActivity.this, orgs);
            ViewGroup.LayoutParams params = orgList.getLayoutParams();
            // The list height is fixed at 57dp per organization. For example, 3 organizations give
            // dp2px of 171.
            params.height = DeviceUtils.dp2px(ScanLoginActivity.this, 57 * orgs.size());
            orgList.setLayoutParams(params);
            orgList.setAdapterAppointPrompt(adapter);
            // Every flag is cleared before the tapped item is marked, so at most one organization
            // is selected. notifyDataSetChanged then rebinds all rows so colors and check marks
            // follow.
            adapter.setOnItemClickListener(new BaseRecyclerViewWithHeadAdapter.OnItemClickListener<SelectableItem>() {
                @Override
                public void onItemClick(int vid, SelectableItem item) {
                    for (int i = 0; i < orgs.size(); i ++) {
                        orgs.get(i).isSelected = false;
                    }
                    selectedOrgId = item.id;
                    item.isSelected = true;
                    adapter.notifyDataSetChanged();
                    sureButton.setEnabled(true);
                }
            });
        }else{
            // A null or empty result shows the no_org placeholder, hides the list and disables
            // confirm.
            viewHelper.setViewVisibility(R.id.no_org, View.VISIBLE);
            viewHelper.setViewVisibility(R.id.org_list, View.GONE);
            sureButton.setEnabled(false);
        }
    }

    @Override
    public void onLoginCancelled() {
        showToastShort("取消登录");
        finish();
    }

    @Override
    public void onLoginSuccess() {
        Intent intent = new Intent(this, ScanResultActivity.class);
        // Success and failure send the same extras: success opens the auto-sign page (3), failure
        // the scan-failed page (4), whose button scans again.
        intent.putExtra("ScanResultString", 3);
        intent.putExtra("scan_result_top_hint", "扫码登录成功");
        intent.putExtra("scan_result_bottom_hint", "");
        intent.putExtra("scan_result_button_text", "关闭");
        intent.putExtra("scan_result_button_fun", "close");
        startActivity(intent);
        // finish removes this screen from the back stack, so Back does not return to a login that
        // has already been submitted.
        finish();
    }

    @Override
    public void onLoginFailed() {
        Intent intent = new Intent(this, ScanResultActivity.class);
        intent.putExtra("ScanResultString", ScanResultActivity.STATE_SCAN_FAILED);
        intent.putExtra("scan_result_top_hint", "扫码登录失败");
        intent.putExtra("scan_result_bottom_hint", "请刷新二维码，并重扫");
        intent.putExtra("scan_result_button_text", "重扫");
        intent.putExtra("scan_result_button_fun", "scan_again");
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Repeat taps in quick succession are dropped, so one tap sends one cancel or confirm
        // request.
        if (InputValidator.isRapidClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.cancel://取消登录
                ScanLoginRequest.cancelLogin(scanCode, this);
                break;
            case R.id.sure: //确认登录
                // Sends whatever selectedOrgId holds at the moment of the tap.
                ScanLoginRequest.confirmLogin(scanCode, selectedOrgId, this);
                break;
        }
    }
}
