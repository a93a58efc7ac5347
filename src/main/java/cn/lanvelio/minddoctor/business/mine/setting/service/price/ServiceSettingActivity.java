/*
 * Loads the doctor's service items in onResume through PriceSettingRequest.loadPrices(this), which
 * answers through the PriceSettingCallback methods. Both callbacks refill the one serviceItems
 * list that ServicePriceAdapter was built on, then notify the adapter. A tap on an item routes by
 * doctorItemType to a settings screen, and the bank and profit rows are handled in onClick. The
 * certification status read from the intent is passed on unchanged to the price and bank screens.
 */
package cn.lanvelio.minddoctor.business.mine.setting.service.price;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.mine.setting.profit.list.ProfitHistoryActivity;
import cn.lanvelio.minddoctor.business.mine.setting.service.bank.BankSettingActivity;
import cn.lanvelio.minddoctor.business.mine.setting.service.medical.MedicalSettingActivity;
import cn.lanvelio.minddoctor.business.mine.setting.service.order.WorkOrderSettingActivity;
import cn.lanvelio.minddoctor.business.model.mine.info.DoctorInfo2.DoctorServiceItem;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.LYRecyclerView;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务设置：列出医生的各项服务（ServicePriceAdapter），另有收款银行卡与我的收入两行。
 * 个人资料编辑页带备案状态 IS_USER_CERTIFIED 打开本页；点服务项按其类型进入对应的设置页：
 * 购药服务进 MedicalSettingActivity，图文咨询进 WorkOrderSettingActivity，在线咨询/问诊进 PriceSettingActivity。
 */
public class ServiceSettingActivity extends BaseActivity implements PriceSettingCallback, View.OnClickListener {

    /**
     * The adapter keeps this same list instance, so updates must clear and refill it in place.
     * Assigning a new list here would leave the adapter showing the old items.
     */
    private final List<DoctorServiceItem> serviceItems = new ArrayList<>();
    private ServicePriceAdapter adapter;
    /**
     * Stays -2 when the intent carries no IS_USER_CERTIFIED extra.
     */
    private int certificationStatus = -2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_setting_activity_layout);
        viewHelper = ViewHelper.create(this);
        certificationStatus = getIntent().getIntExtra("IS_USER_CERTIFIED", -2);
        LYRecyclerView listView = viewHelper.retrieveView(R.id.body);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ServicePriceAdapter(this, serviceItems);
        adapter.setOnItemClickListener(new BaseRecyclerViewWithHeadAdapter.OnItemClickListener<DoctorServiceItem>() {
            @Override
            public void onItemClick(int viewId, DoctorServiceItem item) {
                openService(item);
            }
        });
        listView.setAdapterAppointPrompt(adapter);
        viewHelper.setOnClickListener(R.id.bank_layout, this);
        viewHelper.setOnClickListener(R.id.profit_layout, this);
        // 调用方收到 RESULT_OK 时重新加载资料
        setResult(RESULT_OK);
    }

    /**
     * doctorItemType must not be null, because a String switch on null throws
     * NullPointerException. Only the buy_medicine_apply and online_question types can get a
     * service_question_id. Every other type opens PriceSettingActivity with the certification
     * status and returns early.
     */
    private void openService(DoctorServiceItem item) {
        Intent intent;
        switch (item.doctorItemType) {
            case "buy_medicine_apply":
                intent = new Intent(this, MedicalSettingActivity.class);
                break;
            case "online_question":
                intent = new Intent(this, WorkOrderSettingActivity.class);
                break;
            default:
                startActivity(new Intent(this, PriceSettingActivity.class).putExtra("IS_USER_CERTIFIED", certificationStatus));
                return;
        }
        // Items without an id get no service_question_id extra at all, rather than a placeholder
        // value.
        if (item.id != null) {
            intent.putExtra("service_question_id", item.id.longValue());
        }
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bank_layout:
                startActivity(new Intent(this, BankSettingActivity.class).putExtra("IS_USER_CERTIFIED", certificationStatus));
                break;
            case R.id.profit_layout:
                startActivity(new Intent(this, ProfitHistoryActivity.class));
                break;
        }
    }

    /**
     * onResume also follows onCreate, so this is the first load as well; there is no separate
     * initial request.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 从各设置页返回时重新加载，显示刚保存的价格与开通状态
        PriceSettingRequest.loadPrices(this);
    }

    @Override
    public void onPricesLoaded(List<DoctorServiceItem> items) {
        serviceItems.clear();
        serviceItems.addAll(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * A commit reply is handled exactly like a load and replaces the whole list.
     */
    @Override
    public void onPricesCommitted(List<DoctorServiceItem> items) {
        onPricesLoaded(items);
    }
}
