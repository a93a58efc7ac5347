/*
 * Shows one prescription, found by the open id in the "data" intent extra, and offers the actions
 * its status allows. onCreate builds the views, then onInitData asks
 * PrescriptionDetailRequestCallback to load the detail, passing this activity as the
 * PrescriptionDetailView. showPrescription fills the screen, keeps the prescription and sets the
 * action button labels, which onClick later switches on. Signing first checks for a local
 * certificate, then gets a unique id, signs it through the signing SDK, polls until the server
 * reports it finished, and reloads. An EventBus subscription reloads the detail on
 * ChangePrescriptionEvent, and destruction posts RefreshMedicalEvent.
 */
package cn.lanvelio.minddoctor.business.home.affair.management.detail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.model2.SignParams;
import app.prescription2.PrescriptionDeleteCallback;
import app.prescription2.PrescriptionDeleteRequest;
import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.business.home.affair.management.ChangePrescriptionEvent;
import cn.lanvelio.minddoctor.business.home.affair.management.close.CloseManagementActivity;
import cn.lanvelio.minddoctor.business.medicine.apply.detail.MedicineApplyDetailActivity;
import cn.lanvelio.minddoctor.business.medicine.pharmacy.PharmacyActivity;
import cn.lanvelio.minddoctor.business.patient.detail.RefreshMedicalEvent;
import cn.lanvelio.minddoctor.framework.media.image.ImageUtils;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.LYRecyclerView;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;
import cn.org.bjca.sdk.core.bean.ResultBean;
import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.sdk.core.kit.YWXListener;
import cn.org.bjca.sdk.doctor.activity.certificate.CertificateActivity;
import cn.org.bjca.sdk.doctor.activity.certificate.getreturn.GetReturnPresenter;
import cn.org.bjca.sdk.doctor.activity.certificate.getreturn.GetReturnViewListener;
import cn.org.bjca.sdk.doctor.activity.certificate.uniqueId.UniqueIdSignatureCallback;
import cn.org.bjca.sdk.doctor.activity.certificate.uniqueId.UniqueIdSignaturePresenter;
import cn.org.bjca.sdk.doctor.utils.DemoValues;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;
import data.recipe.Prescription;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import app.util2.StringUtils;

/**
 * Also acts as the callback for unique-id fetching and for deletion, so these requests report back
 * to this activity.
 */
public class ManagementDetailActivity extends BaseActivity implements PrescriptionDetailView, View.OnClickListener, UniqueIdSignatureCallback, PrescriptionDeleteCallback {
    private LYRecyclerView drugListView;
    private Button leftButton;
    private Button middleButton;
    private Button rightButton;
    private LinearLayout signLayout;
    /**
     * Set once from the launching intent; every later load, refresh after signing and event-driven
     * refresh reuses it.
     */
    private String prescriptionOpenId;

    /**
     * Null until showPrescription runs; all click handlers read it, and only the button1 branch
     * checks it for null first.
     */
    private Prescription prescription;
    /**
     * Created lazily on the first delete and reused for later deletes.
     */
    private PrescriptionDeleteRequest commitPresenter;
    /**
     * Replaced on each successful signature, and the delayed retry reads this field when it runs.
     */
    private GetReturnPresenter returnPresenter;
 
    /**
     * Always gives two decimals with at least one integer digit, e.g. 5 / 100 formats as "0.05".
     */
    private DecimalFormat amountFormat = new DecimalFormat("0.00");

    @Override
    public void onStart() {
        super.onStart();
        // The check avoids registering twice when onStart runs again after the activity was
        // stopped, because EventBus refuses a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Unregistration happens only here, so refresh events are still handled while the activity
        // is stopped; other subscribers are told to refresh their medical data as this screen
        // closes.
        EventBus.getDefault().post(new RefreshMedicalEvent());
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle setDatainstanceState) {
        super.onCreate(setDatainstanceState);
        // Views must exist before onInitData, because the load result writes straight into them.
        this.setContentView(R.layout.prescription_detail_activity_layout);
        initView();
        onInitData();
    }

    private void initView() {
        viewHelper = ViewHelper.create(this);
        // colored background behind the status bar
        int statusBarHeight = DeviceUtils.getStatusBarHeight(this);
        Window win = this.getWindow();
        ViewGroup decorViewGroup = (ViewGroup) win.getDecorView();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        layoutParams.gravity = Gravity.TOP;
        View statusView = new View(win.getContext());
        statusView.setLayoutParams(layoutParams);
        statusView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_39BC65));
        decorViewGroup.addView(statusView);
        DeviceUtils.setStatusBarMode(this, true);

        drugListView = (LYRecyclerView) viewHelper.findView(R.id.rx_recyclerview);
        drugListView.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is off, and showPrescription sets the list's height explicitly to fit
        // every drug row.
        drugListView.setNestedScrollingEnabled(false);
        leftButton = (Button) viewHelper.findView(R.id.button1);
        middleButton = (Button) viewHelper.findView(R.id.button2);
        rightButton = (Button) viewHelper.findView(R.id.button3);
        signLayout = (LinearLayout) viewHelper.findView(R.id.sign_layout);

        leftButton.setOnClickListener(this);
        middleButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        viewHelper.setOnClickListener(R.id.returned_close,this);
        viewHelper.setOnClickListener(R.id.back,this);
        viewHelper.setOnClickListener(R.id.apply_icon,this);
        viewHelper.setOnClickListener(R.id.apply_prescribe,this);
    }

    @Override
    protected void onInitData() {
        // Only the "data" extra is read here; a missing extra leaves the id null and it is passed
        // on as is.
        prescriptionOpenId = getIntent().getStringExtra("data");
        PrescriptionDetailRequestCallback
                .loadDetail(prescriptionOpenId, this);
    }

    /**
     * Called after a successful delete; it sets result code 2000 for the caller and closes the
     * screen.
     */
    @Override
    public void onDeleted() {
        setResult(2000);
        finish();
    }

    /**
     * Requires prescription to be set already; it forwards the prescription, apply, patient and
     * disease open ids, and marks the source as the prescription detail screen.
     */
    @Override
    public void openPharmacy() {
        Intent intent = new Intent(this, PharmacyActivity.class);
        intent.putExtra("pharmacy_prescription_id", prescription.openId);
        intent.putExtra("pharmacy_applyed_id", prescription.buyMedicineApplyOpenId);
        intent.putExtra("patient_openid", prescription.patientOpenId);
        intent.putExtra("disease_openid", prescription.diseaseOpenId);
        intent.putExtra("source", "prescription_detail");
        startActivity(intent);
    }

    @Override
    public void showPrescription(Prescription prescription) {
        // Sets Activity.RESULT_OK (-1) as soon as any detail is shown.
        setResult(-1);
        this.prescription = prescription;
        viewHelper.setVisibility(R.id.status_layout, View.VISIBLE);
        DrugListAdapter drugListAdapter = new DrugListAdapter(this, prescription.drugList);
        ViewGroup.LayoutParams layoutParams =  drugListView.getLayoutParams();
        // Height is 180dp per drug converted to pixels, e.g. 3 drugs give 540dp; a null drugList
        // would throw here.
        layoutParams.height = prescription.drugList.size() * DeviceUtils.dp2px(this, 180.0F);
        drugListView.setLayoutParams(layoutParams);
        drugListView.setAdapterAppointPrompt(drugListAdapter);
        viewHelper.setText(R.id.prescription_id, "处方号：" + prescription.openId);
        // level is checked for null first because comparing a null boxed value with == 0 would
        // throw on unboxing; null and values other than 0, 1 and 2 show "-".
        if (prescription.level != null) {
            if (prescription.level == 0) {
                viewHelper.setText(R.id.prescription_type, "处方类型：普通");
            } else if (prescription.level == 1) {
                viewHelper.setText(R.id.prescription_type, "处方类型：精一类");
            } else if (prescription.level == 2) {
                viewHelper.setText(R.id.prescription_type, "处方类型：精二类");
            } else {
                viewHelper.setText(R.id.prescription_type, "处方类型：-");
            }
        } else {
            viewHelper.setText(R.id.prescription_type, "处方类型：-");
        }
        viewHelper.setText(R.id.prescription_date, "开方日期：" + prescription.created);
        viewHelper.setText(R.id.sign_date, "签署日期：" + (TextUtils.isEmpty(prescription.signatureTime) ? "-" : prescription.signatureTime));
        viewHelper.setText(R.id.prescription_indate, "有效期至：" + (TextUtils.isEmpty(prescription.expirationDate) ? "-" : prescription.expirationDate));
        viewHelper.setText(R.id.name, prescription.patientName);

        // The walk goes backwards so removing a child does not shift the indices still to visit.
        // Old signature rows are removed by their tag, so a reload does not add duplicates and the
        // layout's own children stay.
        for (int i = signLayout.getChildCount() - 1; i >= 0; i--) {
            if ("signature_row".equals(signLayout.getChildAt(i).getTag())) {
                signLayout.removeViewAt(i);
            }
        }
        // A row is added only when a signature image is present, the doctor's row first and the
        // pharmacist's second.
        if (!TextUtils.isEmpty(prescription.docSignature)) {
            View signatureItemView = getLayoutInflater().inflate(R.layout.signature_item_layout, signLayout, false);
            signatureItemView.setTag("signature_row");
            TextView title = (TextView) signatureItemView.findViewById(R.id.title);
            TextView time = (TextView) signatureItemView.findViewById(R.id.time);
            ImageView icon = (ImageView) signatureItemView.findViewById(R.id.icon);

            title.setText("处方医生");
            time.setText(prescription.docSignatureTime);
            ImageUtils.loadImageSimple(this, icon, prescription.docSignature);
            signLayout.addView(signatureItemView);
        }

        if (!TextUtils.isEmpty(prescription.pharmacistSignature)) {
            View signatureItemView = getLayoutInflater().inflate(R.layout.signature_item_layout, signLayout, false);
            signatureItemView.setTag("signature_row");
            TextView title = (TextView) signatureItemView.findViewById(R.id.title);
            TextView time = (TextView) signatureItemView.findViewById(R.id.time);
            ImageView icon = (ImageView) signatureItemView.findViewById(R.id.icon);

            title.setText("药师审核");
            time.setText(prescription.pharmacistSignatureTime);
            ImageUtils.loadImageSimple(this, icon, prescription.pharmacistSignature);
            signLayout.addView(signatureItemView);
        }

        // Null and any value other than 1 or 2 show as unknown.
        if (prescription.patientSex != null) {
            if (prescription.patientSex == 1) {
                viewHelper.setText(R.id.sex, "男");
            } else if (prescription.patientSex == 2) {
                viewHelper.setText(R.id.sex, "女");
            } else {
                viewHelper.setText(R.id.sex, "未知");
            }
        } else {
            viewHelper.setText(R.id.sex, "未知");
        }
        // Without an age, only the birth value is shown.
        if (prescription.patientAge != null) {
            viewHelper.setText(R.id.age, prescription.patientBirth + "（" + prescription.patientAge.toString() + "岁)");
        } else {
            viewHelper.setText(R.id.age, prescription.patientBirth);
        }

        String idType = "";
        // A null card type is changed to "" because a switch on a null String throws; unknown
        // codes leave idType empty, so the text starts with the separator.
        switch (prescription.patientCardType == null ? "" : prescription.patientCardType) {
            case "01":
                idType = "居民身份证";
                break;
            case "02":
                idType = "居民户口簿";
                break;
            case "03":
                idType = "护照";
                break;
            case "04":
                idType = "军官证";
                break;
            case "05":
                idType = "驾驶证";
                break;
            case "06":
                idType = "港澳居民来往内地通行证";
                break;
            case "07":
                idType = "台湾居民来往内地通行证";
                break;
            case "99":
                idType = "其他";
                break;
            default:
        }
        viewHelper.setText(R.id.identity, idType + "｜" +  prescription.patientCardNo);

        viewHelper.setText(R.id.number, "ID：" + prescription.patientOpenId);

        // An empty complaint or diagnosis clears the field instead of keeping text from an earlier
        // load.
        if (!StringUtils.isEmpty(prescription.chiefComplaint)) {
            viewHelper.setText(R.id.relate_content, prescription.chiefComplaint);
        } else {
            viewHelper.setText(R.id.relate_content, "");
        }

        if (!StringUtils.isEmpty(prescription.diagnosis)) {
            viewHelper.setText(R.id.diagnose_content, prescription.diagnosis);
        } else {
            viewHelper.setText(R.id.diagnose_content, "");
        }

        double amount = prescription.amount;
        // amount is divided by 100 as a double before formatting, e.g. 12345 shows as "¥123.45".
        viewHelper.setText(R.id.total_text, "¥" + amountFormat.format(amount / 100));

        // The apply icon and label show only when the prescription is linked to a medicine
        // purchase apply.
        viewHelper.setVisibility(R.id.apply_icon, TextUtils.isEmpty(prescription.buyMedicineApplyOpenId) ? View.GONE : View.VISIBLE);
        viewHelper.setVisibility(R.id.apply_prescribe, TextUtils.isEmpty(prescription.buyMedicineApplyOpenId) ? View.GONE : View.VISIBLE);
        // Buttons, the cause text and the returned panel are all hidden first, so each status
        // below only turns on what it needs and a reload drops views left by the earlier status.
        viewHelper.setVisibility(R.id.button1, View.GONE);
        viewHelper.setVisibility(R.id.button2, View.GONE);
        viewHelper.setVisibility(R.id.button3, View.GONE);
        viewHelper.setVisibility(R.id.cause, View.GONE);
        viewHelper.setVisibility(R.id.returned_layout, View.GONE);
        // Status codes: -4 expired, -3 closed, -2 returned, -1 voided, 0 waiting for signature, 1
        // waiting for review, 2 or 3 completed; any other value keeps the hidden buttons and does
        // not reset the status icon or text.
        switch (prescription.status) {
            case -4: {
//                失效
                viewHelper.setImageResource(R.id.status_icon, R.drawable.yishixiao);
                viewHelper.setText(R.id.status, "已失效");
                viewHelper.setTextColor(R.id.status, ContextCompat.getColor(this, R.color.color_333333));
                break;
            }
            case -3: {
//                关闭
                viewHelper.setImageResource(R.id.status_icon, R.drawable.yiguanbi);
                viewHelper.setText(R.id.status, "已关闭");
                viewHelper.setTextColor(R.id.status, ContextCompat.getColor(this, R.color.color_333333));
                viewHelper.setVisibility(R.id.cause, View.VISIBLE);
                // The reason is shown, with the remark on a second line only when there is one.
                viewHelper.setText(R.id.cause, prescription.closedReason + (TextUtils.isEmpty(prescription.closedRemark) ? "" : "\n" + prescription.closedRemark));
                break;
            }
            case -2: {
//                退回
                viewHelper.setImageResource(R.id.status_icon, R.drawable.yituihui);
                viewHelper.setText(R.id.status, "已退回");
                viewHelper.setTextColor(R.id.status, ContextCompat.getColor(this, R.color.color_f58843));
                viewHelper.setVisibility(R.id.button1, View.VISIBLE);
                viewHelper.setVisibility(R.id.button2, View.VISIBLE);
                viewHelper.setVisibility(R.id.button3, View.VISIBLE);
                // These labels choose the action in onClick for button2 and button3, so any change
                // here must match the string cases there.
                leftButton.setText("关闭");
                middleButton.setText("重签");
                rightButton.setText("修改处方");
                viewHelper.setVisibility(R.id.returned_layout, View.VISIBLE);
                viewHelper.setText(R.id.returned_cause, prescription.refuseReason + (TextUtils.isEmpty(prescription.refuseRemark) ? "" : "\n" + prescription.refuseRemark));
                break;
            }
            case -1: {
//                已作废
                viewHelper.setImageResource(R.id.status_icon, R.drawable.yizuofei);
                viewHelper.setText(R.id.status, "已作废");
                viewHelper.setTextColor(R.id.status, ContextCompat.getColor(this, R.color.color_333333));
                viewHelper.setVisibility(R.id.cause, View.VISIBLE);
                viewHelper.setText(R.id.cause, prescription.invalidReason + (TextUtils.isEmpty(prescription.invalidRemark) ? "" : "\n" + prescription.invalidRemark));
                break;
            }
            case 0: {
//                待签名
                viewHelper.setImageResource(R.id.status_icon, R.drawable.daiqianshu);
                viewHelper.setText(R.id.status, "待签署");
                viewHelper.setTextColor(R.id.status, ContextCompat.getColor(this, R.color.color_f58843));
                viewHelper.setVisibility(R.id.button1, View.VISIBLE);
                viewHelper.setVisibility(R.id.button2, View.VISIBLE);
                viewHelper.setVisibility(R.id.button3, View.VISIBLE);
                // Here button1 deletes; onClick picks button1's action from the status, not from
                // this label.
                leftButton.setText("删除");
                middleButton.setText("修改");
                rightButton.setText("处方签名");
                break;
            }
            case 1: {
//                待审核
                viewHelper.setImageResource(R.id.status_icon, R.drawable.daishenhe);
                viewHelper.setText(R.id.status, "待审核");
                viewHelper.setTextColor(R.id.status, ContextCompat.getColor(this, R.color.color_f58843));
                viewHelper.setVisibility(R.id.cause, View.VISIBLE);
                viewHelper.setText(R.id.cause, "药剂师审核通过后，处方方可生效");
                break;
            }
            default:
                // For a completed prescription, voiding is offered only when no order is linked;
                // with an order the screen instead says the patient has collected the medicine.
                if (prescription.status == 2 || prescription.status == 3) {
//                已完成
                    viewHelper.setImageResource(R.id.status_icon, R.drawable.yiwancheng);
                    viewHelper.setText(R.id.status, "已完成");
                    viewHelper.setTextColor(R.id.status, ContextCompat.getColor(this, R.color.color_39BC65));
                    if (TextUtils.isEmpty(prescription.orderOpenId)) {
                        viewHelper.setVisibility(R.id.button3, View.VISIBLE);
                        rightButton.setText("作废处方");
                    } else if (!TextUtils.isEmpty(prescription.orderOpenId)) {
                        viewHelper.setVisibility(R.id.cause, View.VISIBLE);
                        viewHelper.setText(R.id.cause, "患者已取药");
                    }
                    break;
                }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.returned_close:
                viewHelper.setVisibility(R.id.returned_layout, View.GONE);
                break;
            case R.id.button1: {
                // Before the detail loads, button1 does nothing.
                if (prescription != null) {
                    // Status 0 deletes and reports through onDeleted; status -2 opens the close
                    // screen with "Bdata" true; other statuses ignore the click.
                    if (prescription.status == 0) {
                        if (commitPresenter == null) {
                            commitPresenter = new PrescriptionDeleteRequest("commit", this);
                        }
                        commitPresenter.delete(prescription.openId);
                    } else if (prescription.status == -2) {
                        Intent intent = new Intent(this, CloseManagementActivity.class);
                        intent.putExtra("Bdata",true);
                        intent.putExtra("data",prescription.openId);
                        startActivity(intent);
                    }
                }
                break;
            }
            case R.id.button2: {
                switch (middleButton.getText().toString()) {
                    case "修改":
                        // Both edit labels call pelvoDex with the disease open id and this
                        // activity.
                        PrescriptionDetailRequestCallback.pelvoDex(prescription.diseaseOpenId,
                                this);
                        break;
                    case "重签":
                        // Without a local certificate the user is told to download one and sent to
                        // the certificate screen, and nothing is signed.
                        if(BJCASDK.getInstance().existsCert(this)){
                            // The unique id comes back through getUniqueIdSuccess, which starts
                            // the actual signing.
                            UniqueIdSignaturePresenter.getSignatureUniqueId(prescription.openId, "cf_ys", "recipe", this);
                        } else {
                            Toast.makeText(this, "请先下载签章", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(this, CertificateActivity.class));
                        }
                        break;
                }
                break;
            }
            case R.id.button3: {
                switch (rightButton.getText().toString()) {
                    case "处方签名":
                        if(BJCASDK.getInstance().existsCert(this)){
                            UniqueIdSignaturePresenter.getSignatureUniqueId(prescription.openId, "cf_ys", "recipe", this);
                        } else {
                            Toast.makeText(this, "请先下载签章", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(this, CertificateActivity.class));
                        }
                        break;
                    case "作废处方": {
                        // The same close screen as the returned case, but with "Bdata" false.
                        Intent intent = new Intent(this, CloseManagementActivity.class);
                        intent.putExtra("Bdata",false);
                        intent.putExtra("data",prescription.openId);
                        startActivity(intent);
                        break;
                    }
                    case "修改处方":
                        PrescriptionDetailRequestCallback.pelvoDex(prescription.diseaseOpenId,
                                this);
                        break;
                }
                break;
            }
            case R.id.apply_icon:
            case R.id.apply_prescribe:
                Intent intent = new Intent(this, MedicineApplyDetailActivity.class);
                intent.putExtra("common_data", prescription.buyMedicineApplyOpenId);
                // CLEAR_TOP reuses an apply detail screen already in the back stack and drops the
                // activities above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    @Override
    public void getUniqueIdSuccess(SignParams certificateUniqueIdModel) {
        if (certificateUniqueIdModel != null) {
            signUniqueId(certificateUniqueIdModel.uniqueId);
        }
    }

    /**
     * uniqueId is final so the poll listener and the delayed retry can reuse it after this method
     * returns.
     */
    private void signUniqueId(final String uniqueId) {
        String clinetId = DemoValues.getClientId(BaseApplication.getInstance().getApplicationContext());
        List<String> list = new ArrayList<>();
        // The SDK takes a list, but only this prescription's single id is sent.
        list.add(uniqueId);

        BJCASDK.getInstance().sign(this, clinetId, list, new YWXListener() {

            @Override
            public void callback(String s) {
                // A null or unparsable response and any status other than "0" take the failure
                // branch; only "0" starts polling.
                final ResultBean resultBean = new Gson().fromJson(s, ResultBean.class);
                if (resultBean == null || !TextUtils.equals(resultBean.getStatus(), "0")) {
                    int i = -1;
                    // Known status strings map to a local case number; a null bean or status
                    // becomes "" and, like any unlisted code, keeps -1.
                    switch (resultBean == null || resultBean.getStatus() == null ? "" : resultBean.getStatus()){
                        case "3000":
                            i = 0;
                            break;
                        case "004x001":
                            i = 2;
                            break;
                        case "004x030":
                            i = 3;
                            break;
                        case "002x039":
                            i = 1;
                            break;
                        case "004x033":
                            i = 4;
                            break;
                    }
                    switch (i){
                        case 0:
                            // Case 0 shows no message.
                            break;
                        case 1:
                        case 2:
                        case 3:
                            // Cases 1 to 3 clear the stored certificate, show a message and open
                            // the certificate screen so a new one can be set up.
                            BaseApplication.getInstance().clearCert2();
                            showToastShort("证书异常，请更新证书！");
                            startActivity(new Intent(ManagementDetailActivity.this, CertificateActivity.class));
                            break;
                        case 4:
                            showToastShort("密码错误，请重试");
                            break;
                        default:
                            // Unknown failures only ask the user to tap the sign button again.
                            showToastShort("签名失败，请重新点击处方签名！");
                            break;
                    }

                } else {
                    // A new poll listener is created for each signature, so the counter, result
                    // and uniqueId belong to this call.
                    returnPresenter =
                            new GetReturnPresenter("init", new GetReturnViewListener() {
                                // Counts status responses for this one signature and starts again
                                // at zero for each new signature.
                                int num = 0;//重试次数

                                @Override
                                public void getReturnStatusSuccess(boolean isFinished) {
                                   ++num;
                                   // Once the server reports the signature finished, the spinner
                                   // is hidden and the prescription is reloaded so the new status
                                   // and signature rows show.
                                   if(isFinished){
                                       setProgreBarVisibility(false);
                                       int count = resultBean.getUniqueIds().size();
                                       StringBuffer msg = new StringBuffer();
                                       msg.append("批量签名成功！");
                                       msg.append("\n");
                                       msg.append("状态码：");
                                       msg.append(resultBean.getStatus());
                                       msg.append("\n");
                                       msg.append("共接收了[");
                                       msg.append(count);
                                       msg.append("]条待签数据");
                                       msg.append("\n");
                                       msg.append("其中签名失败的数量为：");

                                       if (resultBean.getFailUniqueIds() != null) {
                                           int failCount = resultBean.getFailUniqueIds().size();

                                           msg.append(failCount).append("\n");
                                           msg.append("签名失败的uniqueId列表如下：").append(resultBean.getFailUniqueIds()
                                                   .toString());
                                       } else {
                                           msg.append(0);
                                       }
                                       PrescriptionDetailRequestCallback.refreshDetail(prescriptionOpenId, ManagementDetailActivity.this);

                                   }else {
                                       // Gives up at the fifth unfinished response: the first call
                                       // plus four retries 500 ms apart, e.g. num 1 to 4 retry and
                                       // num 5 shows the "try later" message.
                                       if(num > 4){
                                           setProgreBarVisibility(false);
                                           showToastShort("签名数据同步中，请稍后重试！");
                                       } else {
                                           setProgreBarVisibility(true);
                                           // The retry is posted on a new Handler, which needs
                                           // this callback to run on a thread with a Looper.
                                           new Handler().postDelayed(new Runnable() {
                                               @Override
                                               public void run() {
                                                   returnPresenter.getReturn(uniqueId);
                                               }
                                           }, 500);
                                       }
                                   }
                                }
                            });
                    // First status query; later queries come only from the delayed retries above.
                    returnPresenter.getReturn(uniqueId);
                }
            }
        });
    }

    /**
     * Named for EventBus's main-thread delivery, so the reload starts on the UI thread after
     * another screen changes a prescription.
     */
    public void onEventMainThread(ChangePrescriptionEvent event) {
        PrescriptionDetailRequestCallback.refreshDetail(prescriptionOpenId, this);
    }
}
