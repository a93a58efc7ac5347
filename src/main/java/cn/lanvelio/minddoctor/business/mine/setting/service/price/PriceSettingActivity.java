/*
 * Service-price screen that shows the doctor's first two service items as two rows. The
 * certification status from the intent picks the layout: -1 and 0 offer filing the doctor's
 * information, 1 offers contacting an assistant through a customer-service conversation, and any
 * other value shows the rows. Prices reload on every resume through PriceSettingRequest, which
 * calls back onPricesLoaded. Tapping a row opens OnlineSettingActivity for a result, and an OK
 * result commits the prices. onPricesCommitted may then open PlanSettingActivity for the next day,
 * depending on the login user's doctor type and the status of the matching item.
 */
package cn.lanvelio.minddoctor.business.mine.setting.service.price;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.business.model.mine.info.DoctorInfo2.DoctorServiceItem;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.assistant.login.event.info.FillInfoActivityConsultor;
import cn.lanvelio.minddoctor.assistant.login.event.info.FillInfoActivityDoctor;
import cn.lanvelio.minddoctor.business.home.DialogUtils2;
import cn.lanvelio.minddoctor.business.mine.plan.PlanSettingActivity;
import cn.lanvelio.minddoctor.business.mine.setting.service.online.OnlineSettingActivity;
import cn.lanvelio.minddoctor.business.model.common.user.User;
import cn.lanvelio.minddoctor.business.model.rongcloud.CustomerServiceInfo;
import cn.lanvelio.minddoctor.framework.media.image.ImageSelectorHelper;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;
import cn.lanvelio.minddoctor.framework.util.SpUtils;
import cn.lanvelio.minddoctor.framework.util.date.DateUtils;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;
import app.util2.StringUtils;
import cn.rongcloud.im.ui.presenter.service.CustomServiceInfoPresenter;
import cn.rongcloud.im.ui.presenter.service.CustomServiceInfoViewListener;

import com.alibaba.fastjson.JSON;

import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class PriceSettingActivity extends BaseActivity implements PriceSettingCallback, View.OnClickListener, CustomServiceInfoViewListener {

    /** 在线咨询/问诊设置页：保存后返回 RESULT_OK，随即提交价格并进入上线计划 */
    private static final int REQUEST_ONLINE_SETTING = 10002;

    private PriceSettingRequest settingRequest;
    private PriceSettingRequest loadRequest;

    /**
     * Created on the first contact-assistant tap and reused after that; its data arrives in
     * fillCustomServicePageInfo.
     */
    private CustomServiceInfoPresenter customServiceInfoPresenter;

    /**
     * Index 0 feeds row one and index 1 feeds row two. Each load or commit refills this same list
     * in place.
     */
    private List<DoctorServiceItem> serviceItems = new ArrayList<>();

    /**
     * Set in onInitData from the "IS_USER_CERTIFIED" extra, or -2 when that extra is absent, which
     * falls into the branch that shows the rows.
     */
    private int certificationStatus = -2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_service_set_layout);
        // initView assigns viewHelper, which both onInitData and initListener need.
        initView();
        onInitData();
        initListener();
    }

    private void initListener() {
        viewHelper.setOnClickListener(R.id.item_one_layout, this);
        viewHelper.setOnClickListener(R.id.item_two_layout, this);
        viewHelper.setOnClickListener(R.id.cert_alert_btn, this);
    }

    private void initView() {
        viewHelper = ViewHelper.from(this);

        // 改变status bar
        int statusHeight = DeviceUtils.getStatusBarHeight(this);
        // A plain View with the status bar's height and a fixed colour is added last to the decor
        // view with top gravity, so it is drawn over the strip behind the status bar.
        Window window = this.getWindow();
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusHeight);
        flp.gravity = Gravity.TOP;
        View subView = new View(window.getContext());
        subView.setLayoutParams(flp);
        subView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_39BC65));
        decorView.addView(subView);

        DeviceUtils.setStatusBarMode(this, true);
    }


    @Override
    protected void onInitData() {
        certificationStatus = getIntent().getIntExtra("IS_USER_CERTIFIED", -2);
        // -1 and 0 share one message and a button leading to the filing screens. 1 shows the
        // review message with a contact button. handleServiceClick performs the matching actions.
        if (certificationStatus == -1 || certificationStatus == 0) {
            setCertifiedLayout(false);
            viewHelper.setVisibility(R.id.cert_alert_btn, View.VISIBLE);
            viewHelper.setText(R.id.hint_text, "根据国家规定，请完成\n安和在线医院备案");
            viewHelper.setText(R.id.cert_alert_btn, "去备案");
        } else if (certificationStatus == 1) {
            setCertifiedLayout(false);
            viewHelper.setVisibility(R.id.cert_alert_btn, View.VISIBLE);
            viewHelper.setText(R.id.hint_text, "安和在线医院备案审核中\n请耐心等待或联系医助");
            viewHelper.setText(R.id.cert_alert_btn, "联系医助");
        } else {
            setCertifiedLayout(true);
            viewHelper.setVisibility(R.id.cert_alert_btn, View.GONE);
        }

        // Set before any user action, and not changed anywhere in this class.
        setResult(RESULT_OK);
    }

    /**
     * Certified: white rounded card showing both rows and the divider, with the hint hidden.
     * Otherwise: transparent background showing only the hint, with the rows and divider gone.
     */
    private void setCertifiedLayout(boolean isCertified) {
        if (isCertified) {
            viewHelper.setBackgroundResource(R.id.main_ui_layout, R.drawable.cornor_solid_color_ffffff_radius_20);
            viewHelper.setVisibility(R.id.hint_text, View.GONE);
            viewHelper.setVisibility(R.id.item_one_layout, View.VISIBLE);
            viewHelper.setVisibility(R.id.divider, View.VISIBLE);
            viewHelper.setVisibility(R.id.item_two_layout, View.VISIBLE);
        } else {
            viewHelper.setBackgroundResource(R.id.main_ui_layout, R.color.transparent);
            viewHelper.setVisibility(R.id.hint_text, View.VISIBLE);
            viewHelper.setVisibility(R.id.item_one_layout, View.GONE);
            viewHelper.setVisibility(R.id.divider, View.GONE);
            viewHelper.setVisibility(R.id.item_two_layout, View.GONE);
        }
    }

    @Override
    public void onPricesLoaded(List<DoctorServiceItem> items) {
        // Refills the list in place, so items must not be null. Row one is filled when at least
        // one item exists. With fewer than two items, row two and the divider are hidden, so a
        // single item leaves only row one.
        serviceItems.clear();
        serviceItems.addAll(items);
        if (serviceItems != null) {
            if (serviceItems.size() >= 1) {
                viewHelper.setText(R.id.item_one_title, serviceItems.get(0).title);
                viewHelper.setText(R.id.item_one_content, serviceItems.get(0).remark);
                viewHelper.setText(R.id.item_one_price, serviceItems.get(0).priceDesc);
            }
            if (serviceItems.size() >= 2) {
                viewHelper.setText(R.id.item_two_title, serviceItems.get(1).title);
                viewHelper.setText(R.id.item_two_content, serviceItems.get(1).remark);
                viewHelper.setText(R.id.item_two, serviceItems.get(1).priceDesc);
            } else {
                viewHelper.setVisibility(R.id.divider, View.GONE);
                viewHelper.setVisibility(R.id.item_two_layout, View.GONE);
            }
        }
    }

    @Override
    public void onPricesCommitted(List<DoctorServiceItem> items) {
        serviceItems.clear();
        serviceItems.addAll(items);
        if (serviceItems != null) {
            if (serviceItems.size() >= 1) {
                viewHelper.setText(R.id.item_one_title, serviceItems.get(0).title);
                viewHelper.setText(R.id.item_one_content, serviceItems.get(0).remark);
                viewHelper.setText(R.id.item_one_price, serviceItems.get(0).priceDesc);
            }
            if (serviceItems.size() >= 2) {
                // Unlike onPricesLoaded, this makes row two visible again when a second item
                // exists.
                viewHelper.setVisibility(R.id.item_two_layout, View.VISIBLE);
                viewHelper.setText(R.id.item_two_title, serviceItems.get(1).title);
                viewHelper.setText(R.id.item_two_content, serviceItems.get(1).remark);
                viewHelper.setText(R.id.item_two, serviceItems.get(1).priceDesc);
            } else {
                viewHelper.setVisibility(R.id.divider, View.GONE);
                viewHelper.setVisibility(R.id.item_two_layout, View.GONE);
            }
        }

        if (serviceItems != null) {
            // doctorType 1 or 2 is checked against item one, and any other type against item two.
            // Status 1 on that item opens the plan page; anything else shows a toast asking to
            // enable the service first.
            User user = BaseApplication.getInstance().getLoginUser();
            if (user.doctorType == 1 || user.doctorType == 2 ) {// 咨询师
                if (serviceItems.size() >= 1 && serviceItems.get(0).status == 1) {
                    // 明天起始日期
                    long startTimestamp = System.currentTimeMillis() + (1 * 24 * 60 * 60 * 1000);
                    Intent intent = new Intent(this, PlanSettingActivity.class);
                    intent.putExtra("data", DateUtils.formatTime(startTimestamp, "yyyyMMdd"));
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "请先开通在线咨询服务", Toast.LENGTH_SHORT).show();
                }
            } else {
                if (serviceItems.size() >= 2 && serviceItems.get(1).status == 1) {
                    // 明天起始日期
                    long startTimestamp = System.currentTimeMillis() + (1 * 24 * 60 * 60 * 1000);
                    Intent intent = new Intent(this, PlanSettingActivity.class);
                    intent.putExtra("data", DateUtils.formatTime(startTimestamp, "yyyyMMdd"));
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "请先开通在线问诊服务", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Performs the action for the button onInitData shows. Statuses -1 and 0 open the
     * information-filling screen for the user's doctor type, status 1 fetches customer-service
     * info, and any other status does nothing. A missing login user stops the filing path.
     */
    private void handleServiceClick() {
        if (certificationStatus == -1 || certificationStatus == 0) {// 去备案
            User user = BaseApplication.getInstance().getLoginUser();
            if (user == null) {
                return;
            }
            if (user.doctorType == 1 || user.doctorType == 2) {// 咨询师
                startActivity(new Intent(this, FillInfoActivityConsultor.class));
            } else {// 医生
                startActivity(new Intent(this, FillInfoActivityDoctor.class));
            }
        } else if (certificationStatus == 1) {// 联系医助
            if (customServiceInfoPresenter == null) {
                customServiceInfoPresenter = new CustomServiceInfoPresenter("init", this);
            }
            // initData runs on every tap, and its result comes back through
            // fillCustomServicePageInfo.
            customServiceInfoPresenter.initData();
        }
    }

    @Override
    public void fillCustomServicePageInfo(CustomerServiceInfo customerServiceInfo) {
        // A null info opens nothing. A blank name falls back to a fixed default, and a blank open
        // id leaves the target id empty.
        if (customerServiceInfo != null) {
            if (StringUtils.isEmpty(customerServiceInfo.customerName)) {
                customerServiceInfo.customerName = "安和客服";
            }
            String targetId = "";
            if (!StringUtils.isEmpty(customerServiceInfo.customerOpenId)) {
                targetId = String.valueOf(customerServiceInfo.customerOpenId);
            }
            Bundle bundle = new Bundle();
            bundle.putString("title", customerServiceInfo.customerName);
            bundle.putParcelable("customerServiceInfo", customerServiceInfo);

            // Opens a private conversation with the target id, under the named custom-service
            // route, carrying the title and the whole info object in the bundle.
            RouteUtils.routeToConversationActivity(
                    this,
                    Conversation.ConversationType.PRIVATE,
                    targetId,
                    false,
                    bundle,
                    "ConversationActivityCustomService");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 10001 with OK must carry the new name under "data". A saved online setting
        // commits the prices, which leads on to the plan.
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            // The returned name overwrites the login user's name, and the whole user is saved
            // again as JSON under "user_info".
            String mUserName = data.getStringExtra("data");
            User mUser = BaseApplication.getInstance().getLoginUser();
            mUser.name = mUserName;
            SpUtils.getInstance().putString("user_info", JSON.toJSONString(mUser), false);
        } else if (requestCode == REQUEST_ONLINE_SETTING && resultCode == RESULT_OK) {
            // The commit uses this activity as its callback, so the outcome lands in
            // onPricesCommitted.
            PriceSettingRequest.commitPrices(this);
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.item_one_layout:
                intent = new Intent(this, OnlineSettingActivity.class);
                // A missing item or a null id sends no extra.
                if (serviceItems.size() >= 1 && serviceItems.get(0).id != null) {
                    intent.putExtra("service_question_id", serviceItems.get(0).id);
                }
                // Both rows use the same request code, so a saved setting from either row commits
                // the prices.
                startActivityForResult(intent, REQUEST_ONLINE_SETTING);
                break;
            case R.id.item_two_layout:
                intent = new Intent(this, OnlineSettingActivity.class);
                // Row two sends the second item's id under the same rule as row one.
                if (serviceItems.size() >= 2 && serviceItems.get(1).id != null) {
                    intent.putExtra("service_question_id", serviceItems.get(1).id);
                }
                startActivityForResult(intent, REQUEST_ONLINE_SETTING);
                break;
            case R.id.cert_alert_btn:
                hideSoftInput();
                handleServiceClick();
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first hides the keyboard. Both branches end in the default key handling.
            hideSoftInput();
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 2, a granted first permission starts the image selector with 1. An
        // empty result array or a denial shows the storage-permission dialog instead.
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ImageSelectorHelper.getInstance().startSelector(this, 1);
            } else {
                DialogUtils2.showPermissionDialog(this, "您将使用文件上传功能，需要开启读写手机存储权限", "取消", "去设置");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        settingRequest = new PriceSettingRequest("init", this);
        // Reloading on every resume means the rows reflect changes made in OnlineSettingActivity
        // once it returns.
        PriceSettingRequest.loadPrices(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
