/*
 * Screen where a user sees their holder name and ID document and fills in a bank card number, bank
 * and branch. onCreate builds the views, starts loading the saved card and picks a layout from the
 * certification status passed in the intent. The commit button then does one of three things:
 * opens a profile-filling screen, opens a customer-service chat, or saves the card through
 * BankSettingCallback. Results come back through the interface methods. showBankInfo fills the
 * fields, onSaveSuccess announces the save and fillCustomServicePageInfo opens the chat.
 */
package cn.lanvelio.minddoctor.business.mine.setting.service.bank;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import bankcard.BankCard;
import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.assistant.login.event.info.FillInfoActivityConsultor;
import cn.lanvelio.minddoctor.assistant.login.event.info.FillInfoActivityDoctor;
import cn.lanvelio.minddoctor.business.mine.EventMineRefresh;
import cn.lanvelio.minddoctor.business.model.common.user.User;
import cn.lanvelio.minddoctor.business.model.mine.info.DoctorInfo2;
import cn.lanvelio.minddoctor.business.model.rongcloud.CustomerServiceInfo;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;
import cn.rongcloud.im.ui.presenter.service.CustomServiceInfoPresenter;
import cn.rongcloud.im.ui.presenter.service.CustomServiceInfoViewListener;

import de.greenrobot.event.EventBus;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.model.Conversation;
import app.util2.StringUtils;

/**
 * 银行提现页面
 */

public class BankSettingActivity extends BaseActivity implements BankSettingView, View.OnClickListener, CustomServiceInfoViewListener {
    /**
     * 持卡人（医生姓名）
     */
    private TextView cardNameView;
    /**
     * 证件（身份证）类型+证件号
     */
    private TextView idCardView;
    /**
     * 银行卡号
     */
    private EditText cardNumberEdit;
    /**
     * 开户行
     */
    private EditText depositBankEdit;
    /**
     * 支行
     */
    private EditText subBankEdit;

    private DoctorInfo2 userInfoStore;

    private BankSettingCallback initPresenter;
    private BankSettingCallback createPresenter;
    private BankSettingCallback updatePresenter;
    private BankSettingCallback refreshPresenter;

    private boolean needsRefresh = false;
    /**
     * Replaced by showBankInfo, possibly with null. A card with a non-empty bankNo makes the
     * commit update the card rather than add one.
     */
    private BankCard bankInfo = new BankCard();
    /**
     * Read from the IS_USER_CERTIFIED extra. -1 and 0 mean not filed, 1 means under review, and
     * any other value is treated as certified.
     */
    private int certifiedStatus = -2; // 认证状态
    private CustomServiceInfoPresenter customServicePresenter;
    private User user;
    /**
     * activity 初始化 extra:  IS_USER_CERTIFIED 认证状态
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_bank_withdrawal_layout);

        // The views must exist before onInitData writes hint text and user details into them, and
        // before initListener binds the commit button.
        initView();
        onInitData();
        initListener();
    }

    private void initView() {
        viewHelper = ViewHelper.of(this);

        // Lays a green view of the exact status bar height over the top of the window decor, then
        // switches the status bar mode.
        int statuBarHeight = DeviceUtils.getStatusBarHeight(this);
        Window window = getWindow();
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, statuBarHeight);
        params.gravity = Gravity.TOP;
        View view = new View(window.getContext());
        view.setLayoutParams(params);
        view.setBackgroundColor(ContextCompat.getColor(this, R.color.color_39BC65));
        decorView.addView(view);
        DeviceUtils.setStatusBarMode(this, true);

        cardNameView = (TextView) viewHelper.findView(R.id.card_name);

        idCardView = (TextView) viewHelper.findView(R.id.id_card);

        cardNumberEdit = (EditText) viewHelper.findView(R.id.card_number_edit);
        // From here on the card number field regroups itself into blocks of four, so its text
        // contains spaces.
        BankCardNumberWatcher.attach(cardNumberEdit);

        depositBankEdit = (EditText) viewHelper.findView(R.id.deposit_bank_edit);
        subBankEdit = (EditText) viewHelper.findView(R.id.sub_bank_edit);
    }

    @Override
    protected void onInitData() {
        initPresenter = new BankSettingCallback(BankSettingCallback.FLAG_INIT, this);
        // Only starts the request; the card arrives later in showBankInfo.
        BankSettingCallback.loadBankInfo(this);

        user = BaseApplication.getInstance().getLoginUser();

        // A missing extra yields -2, which falls to the default branch and shows the certified
        // layout.
        certifiedStatus = getIntent().getIntExtra("IS_USER_CERTIFIED", -2);
        switch (certifiedStatus) {
            case -1:
            case 0:
                //未认证
                showCertifiedViews(false);
                viewHelper.setText(R.id.hint_text, "根据国家规定，请完成\n星河医疗备案");
                viewHelper.setText(R.id.commit, "去备案");
                break;
            case 1:
                //备案审核中
                showCertifiedViews(false);
                viewHelper.setText(R.id.hint_text, "星河医疗备案审核中\n请耐心等待或联系医助");
                viewHelper.setText(R.id.commit, "联系医助");
                break;
            default:
                // 已认证
                showCertifiedViews(true);
                if (user != null) {
                String idTypeStr = "";
                // Maps the document type code to its name. An unrecognised code leaves the name
                // empty.
                switch (user.cardType) {
                    case "01":
                        idTypeStr = "居民身份证";
                        break;
                    case "02":
                        idTypeStr = "居民户口簿";
                        break;
                    case "03":
                        idTypeStr = "护照";
                        break;
                    case "04":
                        idTypeStr = "军官证";
                        break;
                    case "05":
                        idTypeStr = "驾驶证";
                        break;
                    case "06":
                        idTypeStr = "港澳居民来往内地通行证";
                        break;
                    case "07":
                        idTypeStr = "台湾居民来往内地通行证";
                        break;
                    case "99":
                        idTypeStr = "其他";
                        break;
                    default:
                        break;
                }
                cardNameView.setText(user.name);
                // When both parts are present the result is "type | number". Otherwise they are
                // joined with no separator, so an unknown code shows just the number.
                if (!StringUtils.isEmpty(idTypeStr) && !StringUtils.isEmpty(user.cardNo))
                    idCardView.setText(idTypeStr + " | " + user.cardNo);
                else
                    idCardView.setText(idTypeStr + user.cardNo);
            }
        }
    }

    private void initListener() {
        viewHelper.setOnClickListener(R.id.commit, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needsRefresh) {
            // The flag is cleared before reloading, so each time it is set causes one reload.
            needsRefresh = false;
            refreshPresenter = new BankSettingCallback(BankSettingCallback.FLAG_REFRESH, this);
            BankSettingCallback.loadBankInfo(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.commit) {
            hideSoftInput();
            prepareSubmit();
            commitBankInfo();

        }
    }

    private void commitBankInfo(){
        // Uses the same status values as onInitData, so the button label set there matches the
        // action taken here.
        switch (certifiedStatus){
            case -1:
            case 0:
                // 未认证 去备案
                if (user == null) {
                    return;
                }
                // Doctor types 1 and 2 go to the consultant form; every other type goes to the
                // doctor form.
                if(user.doctorType == 1 || user.doctorType ==2) {
                    startActivity(new Intent(this, FillInfoActivityConsultor.class));
                } else {
                    Intent intent5 = new Intent(this, FillInfoActivityDoctor.class);
                    startActivity(intent5);
                }
                return;
            case 1:
                // 认证中
                if(customServicePresenter == null)
                    customServicePresenter = new CustomServiceInfoPresenter("commit", this);
                customServicePresenter.initData();
                return;
            default:
                // 已认证
                if (StringUtils.isEmpty(cardNumberEdit.getText().toString())) {
                    Toast.makeText(BankSettingActivity.this, "请填写银行卡号", Toast.LENGTH_SHORT).show();
                    return;
                } else if (StringUtils.isEmpty(depositBankEdit.getText().toString())) {
                    Toast.makeText(BankSettingActivity.this, "请填写开户银行", Toast.LENGTH_SHORT).show();
                    return;
                } else if (StringUtils.isEmpty(subBankEdit.getText().toString())) {
                    Toast.makeText(BankSettingActivity.this, "请填所在分行支行", Toast.LENGTH_SHORT).show();
                    return;
                }

                BankSettingData settingParams = new BankSettingData();
                // With no loaded card, or one whose bankNo is empty, a new card is added.
                // Otherwise the loaded card's id is sent to update it.
                if (bankInfo != null) {
                    if (StringUtils.isEmpty(bankInfo.bankNo)) {
                        if (createPresenter == null) {
                            createPresenter = new BankSettingCallback(BankSettingCallback.FLAG_COMMIT, this);
                        }
                        // The card number is sent exactly as shown in the field, including the
                        // spaces BankCardNumberWatcher inserted.
                        BankSettingCallback.addBank(depositBankEdit.getText().toString(), cardNumberEdit.getText().toString(), subBankEdit.getText().toString(), this);
                    } else {
                        if (updatePresenter == null) {
                            updatePresenter = new BankSettingCallback(BankSettingCallback.FLAG_COMMIT, this);
                        }
                        BankSettingCallback.updateBank(depositBankEdit.getText().toString(), cardNumberEdit.getText().toString(), bankInfo.id, subBankEdit.getText().toString(), this);
                    }
                } else {
                    if (createPresenter == null) {
                        createPresenter = new BankSettingCallback(BankSettingCallback.FLAG_COMMIT, this);
                    }
                    BankSettingCallback.addBank(depositBankEdit.getText().toString(), cardNumberEdit.getText().toString(), subBankEdit.getText().toString(), this);
                }
                return;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back hides the keyboard before the normal back handling; other keys go straight to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hideSoftInput();
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void prepareSubmit() {
    }

    /**
     * 根据是否认证控制view显示
     *
     * @param certified 是否认证
     */
    private void showCertifiedViews(boolean certified) {
        // hint_text is shown only to uncertified users. The holder name, ID line and input list
        // are shown only to certified ones.
        if (certified) {
            viewHelper.setVisibility(R.id.hint_text, View.GONE);
            viewHelper.setVisibility(R.id.hint_title, View.VISIBLE);
            viewHelper.setVisibility(R.id.card_name, View.VISIBLE);
            viewHelper.setVisibility(R.id.id_card, View.VISIBLE);
            viewHelper.setVisibility(R.id.list_ui_layout, View.VISIBLE);
        } else {
            viewHelper.setVisibility(R.id.hint_text, View.VISIBLE);
            viewHelper.setVisibility(R.id.hint_title, View.GONE);
            viewHelper.setVisibility(R.id.card_name, View.GONE);
            viewHelper.setVisibility(R.id.id_card, View.GONE);
            viewHelper.setVisibility(R.id.list_ui_layout, View.GONE);
        }
    }

    @Override
    public void onSaveSuccess() {
        // Posts EventMineRefresh on the default EventBus so its subscribers can reload their data.
        EventBus.getDefault().post(new EventMineRefresh());
        Toast.makeText(BankSettingActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showBankInfo(BankCard mBank) {
        // Stored even when null, in which case the next commit adds a new card.
        this.bankInfo = mBank;
        if (mBank != null) {
            if (!StringUtils.isEmpty(bankInfo.bankNo)) {
                // Setting the text runs the card number watcher, which regroups the digits with
                // spaces.
                cardNumberEdit.setText(bankInfo.bankNo);
                cardNumberEdit.setSelection(bankInfo.bankNo.length());
            }
            if (!StringUtils.isEmpty(bankInfo.bankName)) {
                depositBankEdit.setText(bankInfo.bankName);
                // Each filled field gets its cursor placed after the loaded text.
                depositBankEdit.setSelection(bankInfo.bankName.length());
            }
            if (!StringUtils.isEmpty(bankInfo.subBankName)){
                subBankEdit.setText(bankInfo.subBankName);
                subBankEdit.setSelection(bankInfo.subBankName.length());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void fillCustomServicePageInfo(CustomerServiceInfo info) {
        if(info != null) {
            // A missing name falls back to a default assistant name, which becomes the chat title.
            if (StringUtils.isEmpty(info.customerName)) {
                info.customerName = "星河医助";
            }

            String targetId = "";
            // With no open id, the conversation is opened with an empty target id.
            if (!StringUtils.isEmpty(info.customerOpenId)) {
                targetId = String.valueOf(info.customerOpenId);
            }
            Bundle bundle = new Bundle();
            bundle.putString("title", info.customerName);
            bundle.putParcelable("customerServiceInfo", info);
            // Opens a private conversation and passes the customer service info and title in the
            // bundle.
            RouteUtils.routeToConversationActivity(this, Conversation.ConversationType.PRIVATE, targetId, false, bundle, "ConversationActivityCustomService");
        }
    }
}
