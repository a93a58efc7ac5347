/*
 * Shows a case summary of chief complaint, diagnosis, chosen drugs and total price, then submits a
 * new prescription or updates an existing one. For new ones it also runs a signing flow.
 * onInitData reads the intent extras, keeps the chosen drugs, sums their price and starts an
 * asynchronous record load. That load returns through showMedicalRecord, which builds the list
 * with a header and footer. The commit popup sends its button2 click back to onClick, which sends
 * an add or update request by source. After an add, unique ids are fetched, signed through the SDK
 * and polled for sync before onResume or openSourceDetail returns to the source screen.
 */
package cn.lanvelio.minddoctor.business.medicine.caseinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.business.home.affair.management.detail.ManagementDetailActivity;
import cn.lanvelio.minddoctor.business.medicine.apply.detail.MedicineApplyDetailActivity;
import cn.lanvelio.minddoctor.business.medicine.caseinfo.complaint.ComplaintEditActivity;
import cn.lanvelio.minddoctor.business.medicine.caseinfo.diagnose.DiagnoseEditActivity;
import cn.lanvelio.minddoctor.business.medicine.prescription.add.AddPrescriptionCallback;
import cn.lanvelio.minddoctor.business.medicine.prescription.add.AddPrescriptionRequest;
import cn.lanvelio.minddoctor.business.medicine.prescription.update.UpdatePrescriptionCallback;
import cn.lanvelio.minddoctor.business.medicine.prescription.update.UpdatePrescriptionRequest;
import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugApplyModel;
import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugHashMap;
import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugModel;
import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicinePrescriptionRecord;
import cn.lanvelio.minddoctor.business.patient.detail.PatientDetailActivity;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadFootAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.CommentViewHolder;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.LYRecyclerView;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;
import cn.lanvelio.minddoctor.framework.util.PopupUtils;
import cn.org.bjca.sdk.core.bean.ResultBean;
import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.sdk.core.kit.YWXListener;
import cn.org.bjca.sdk.doctor.activity.certificate.CertificateActivity;
import cn.org.bjca.sdk.doctor.activity.certificate.batch.BatchUniqueIdSignatureCallback;
import cn.org.bjca.sdk.doctor.activity.certificate.batch.BatchUniqueIdSignaturePresenter;
import cn.org.bjca.sdk.doctor.activity.certificate.getreturns.GetReturnListPresenter;
import cn.org.bjca.sdk.doctor.activity.certificate.getreturns.GetReturnListViewListener;
import cn.org.bjca.sdk.doctor.utils.DemoValues;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.util2.StringUtils;

/**
 * Serves as the loader's view and as the callback for the add, update and unique-id requests, so
 * all their results come back to this one object.
 */
public class CaseInfoActivity extends BaseActivity implements CaseInfoView,
        View.OnClickListener,
        AddPrescriptionCallback,
        UpdatePrescriptionCallback,
        BatchUniqueIdSignatureCallback {

    private LYRecyclerView recyclerView;

    /**
     * Selects the branch in onClick, onPrescriptionAdded and openSourceDetail; the values handled
     * are patient_detail, application_detail and prescription_detail.
     */
    private String source;//来源
    private String diseaseOpenId;
    private String applyId;//申请单id
    /**
     * Read from the extras and used only for the update request and for opening the management
     * detail after an update.
     */
    private String prescriptionId;//处方id
    /**
     * Set when an add completes. Once it is non-empty, every onResume calls openSourceDetail,
     * including the return from the certificate screen.
     */
    private String currentPrescriptionId;//当前处方id
    private String patientOpenId;  //患者id
    /**
     * Latest record from the loader. onClick reads its complaint and diagnosis to prefill the edit
     * screens. The rows only get click listeners inside showMedicalRecord, after this field is
     * set.
     */
    private MedicinePrescriptionRecord medicalRecord;

    private Button commitButton;

    /**
     * 获取签名uniqueId
     */
    private BatchUniqueIdSignaturePresenter signaturePresenter;
    /**
     * 查询签名数据同步状态
     */
    private GetReturnListPresenter returnListPresenter;

    /**
     * Replaced in onInitData by the intent's parcelable list. This is the list sent to the add and
     * update requests; selectedDrugs only feeds the displayed rows.
     */
    private List<MedicineDrugApplyModel> drugApplyList = new ArrayList<>();
    private List<MedicineDrugModel> selectedDrugs = new ArrayList<>();
    /**
     * Integer sum of quantity times price, with each price truncated by intValue. For example,
     * quantities 2 and 1 at prices 15.9 and 30 give 2*15 + 1*30 = 60.
     */
    private Integer totalPrice = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.case_info_activity_layout);

        // initView must run first because showMedicalRecord, reached from the load started in
        // onInitData, uses commitButton and recyclerView.
        initView();
        onInitData();
    }

    private void initView() {
        viewHelper = ViewHelper.create(this);
        commitButton = (Button) viewHelper.findView(R.id.commit);
        recyclerView = (LYRecyclerView) viewHelper.findView(R.id.common_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        commitButton.setOnClickListener(this);
    }

    @Override
    protected void onInitData() {
        Intent intent = getIntent();
        source = getIntent().getStringExtra("source");
        applyId = getIntent().getStringExtra("pharmacy_applyed_id");
        prescriptionId = intent.getStringExtra("pharmacy_prescription_id");
        patientOpenId = intent.getStringExtra("patient_openid");
        diseaseOpenId = intent.getStringExtra("disease_openid");
        drugApplyList = intent.getParcelableArrayListExtra("pharmacy_drug_list");

        // An empty single-dose unit defaults to the first entry of its unit list. A drug whose
        // unit list is null or empty keeps the empty unit.
        for (MedicineDrugApplyModel model : drugApplyList) {
            if (StringUtils.isEmpty(model.singleDoseUnit) && model.singleDoseUnitList != null && model.singleDoseUnitList.size() > 0 ) {
                model.singleDoseUnit = model.singleDoseUnitList.get(0);
            }
        }

        // The selection arrives as a serializable map inside the flag bundle. Only entries with
        // num above zero and status null or 0 count as chosen, so other entries are neither listed
        // nor priced.
        MedicineDrugHashMap drugHashMap = (MedicineDrugHashMap) intent.getBundleExtra("flag").getSerializable("pharmacy_selected_list");
        for (Map.Entry<String, MedicineDrugModel> entry : drugHashMap.getMap().entrySet()) {
            MedicineDrugModel data = entry.getValue();
            if (data.medicineDrugApplyModel.num != null && data.medicineDrugApplyModel.num > 0 &&
                    (data.status == null || data.status == 0)) {//已选中的

                // Applies the same first-unit default to the chosen drug's own apply model, which
                // is the object the adapter reads.
                if (StringUtils.isEmpty(data.medicineDrugApplyModel.singleDoseUnit) && data.medicineDrugApplyModel.singleDoseUnitList != null && data.medicineDrugApplyModel.singleDoseUnitList.size() > 0) {
                    data.medicineDrugApplyModel.singleDoseUnit = data.medicineDrugApplyModel.singleDoseUnitList.get(0);
                }
                selectedDrugs.add(data);
                totalPrice += data.medicineDrugApplyModel.num * (data.price == null ? 0 : data.price.intValue());
            }
        }
        // The result arrives later through showMedicalRecord, with the loader tagged init.
        CaseInfoLoader.loadCaseInfo(diseaseOpenId, this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Empty until an add returns an id. After that, coming back to this screen for any reason
        // leaves it for the source detail.
        if (!StringUtils.isEmpty(currentPrescriptionId)) {
            openSourceDetail();
        }
    }

    @Override
    public void showMedicalRecord(final MedicinePrescriptionRecord record) {
        medicalRecord = record;
        BaseRecyclerViewWithHeadFootAdapter<MedicineDrugModel> adapter = new CaseInfoDrugAdapter(this, selectedDrugs);
        adapter.setOverallHeader(R.layout.case_info_header_layout, new BaseRecyclerViewWithHeadFootAdapter.OverallHeaderInitializer() {
            @Override
            public void initHeader(CommentViewHolder holder) {
                if (!TextUtils.isEmpty(record.chiefComplaint)) {
                    holder.setViewVisibility(R.id.chief_complaint, View.VISIBLE);
                    holder.setViewText(R.id.chief_complaint, record.chiefComplaint);
                } else {
                    holder.setViewVisibility(R.id.chief_complaint, View.GONE);
                }
                if (!TextUtils.isEmpty(record.diagnosis)) {
                    holder.setViewVisibility(R.id.diagnose, View.VISIBLE);
                    holder.setViewText(R.id.diagnose, record.diagnosis);
                } else {
                    holder.setViewVisibility(R.id.diagnose, View.GONE);
                }
                //已开处方或已过期则不可编辑，反之可编辑
                if (record.prescriptionList.size() > 0 || record.expiresFlag) {
                    holder.setViewVisibility(R.id.chief_complaint_edit, View.INVISIBLE);
                    holder.setViewVisibility(R.id.chief_complaint_arrow, View.INVISIBLE);
                    holder.setViewVisibility(R.id.diagnose_edit, View.INVISIBLE);
                    holder.setViewVisibility(R.id.diagnose_arrow, View.INVISIBLE);
                } else {
                    holder.setViewVisibility(R.id.chief_complaint_edit, View.VISIBLE);
                    holder.setViewVisibility(R.id.chief_complaint_arrow, View.VISIBLE);
                    holder.setViewVisibility(R.id.diagnose_edit, View.VISIBLE);
                    holder.setViewVisibility(R.id.diagnose_arrow, View.VISIBLE);

                    holder.setViewOnClickListener(R.id.chief_complaint_layout, CaseInfoActivity.this);
                    holder.setViewOnClickListener(R.id.diagnose_layout, CaseInfoActivity.this);

                    //申请已提交
                    if (record.status == 1) {
                        holder.setViewText(R.id.chief_complaint_edit, "已提交");
                        holder.setViewText(R.id.diagnose_edit, "已提交");
                    } else {
                        holder.setViewText(R.id.chief_complaint_edit, "编辑");
                        holder.setViewText(R.id.diagnose_edit, "编辑");
                    }
                }

                // Submitting needs both complaint and diagnosis. This check runs whenever the
                // header binds, so the button follows the newest record after an edit and refresh.
                if (!TextUtils.isEmpty(record.chiefComplaint) && !TextUtils.isEmpty(record.diagnosis)) {
                    commitButton.setEnabled(true);
                } else {
                    commitButton.setEnabled(false);
                }
            }
        });
        adapter.setOverallFooter(R.layout.case_info_foot_layout, new BaseRecyclerViewWithHeadFootAdapter.OverallFooterInitializer() {
            @Override
            public void initFooter(CommentViewHolder holder) {
                // Prefixes the currency sign U+00A5 to the total computed in onInitData.
                holder.setViewText(R.id.price, "\u00a5" + StringUtils.formatMoneyPlain(totalPrice));
            }
        });
        recyclerView.setAdapter2(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chief_complaint_layout://主诉
                Intent chiefIntent = new Intent(this, ComplaintEditActivity.class);
                chiefIntent.putExtra("disease_openid", diseaseOpenId);
                chiefIntent.putExtra("flag", medicalRecord.chiefComplaint);
                // Request codes 1001 and 1002 are not checked in onActivityResult; any OK result
                // from either editor triggers a refresh.
                startActivityForResult(chiefIntent, 1001);
                break;
            case R.id.diagnose_layout://诊断
                Intent diagnoseIntent = new Intent(this, DiagnoseEditActivity.class);
                diagnoseIntent.putExtra("disease_openid", diseaseOpenId);
                diagnoseIntent.putExtra("flag", medicalRecord.diagnosis);
                startActivityForResult(diagnoseIntent, 1002);
                break;
            case R.id.commit:
                // The popup is given this activity as its listener, so its button2 click comes
                // back into this switch.
                PopupUtils.showSaveDiagnosePopup(this, this);
                break;
            case R.id.button2:
                // Any source other than the three listed cases makes button2 do nothing.
                switch (source) {
                    case "patient_detail":
                    case "application_detail":
                        AddPrescriptionRequest.commitPrescription(diseaseOpenId, drugApplyList, this);
                        break;
                    case "prescription_detail":
                        UpdatePrescriptionRequest.updatePrescription(prescriptionId, 0, drugApplyList, this);
                        break;
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result refetches. The refresh-tagged loader calls showMedicalRecord, which
        // rebuilds the header with the edited text.
        if (resultCode == RESULT_OK) {
            CaseInfoLoader.refreshCaseInfo(diseaseOpenId, this);
        }
    }

    //添加处方成功
    @Override
    public void onPrescriptionAdded(String prescriptionId) {
        // Stored even when empty. Only a non-empty id makes later onResume calls leave for the
        // source screen.
        currentPrescriptionId = prescriptionId;
        switch (source) {
            case "patient_detail":
                if (!TextUtils.isEmpty(prescriptionId)) {
                    // Created on the first successful add and reused afterwards; its results
                    // arrive in getUniqueIdSuccess or getUniqueIdFail.
                    if (signaturePresenter == null) {
                        signaturePresenter = new BatchUniqueIdSignaturePresenter("commit", this);
                    }
                    if (BJCASDK.getInstance().existsCert(CaseInfoActivity.this)) {
                        //获取签名请求的uniqueid
                        signaturePresenter.getSignatureUniqueIdList(prescriptionId, "cf_ys", "recipe");
                    } else {
                        Toast.makeText(CaseInfoActivity.this, "请先下载签章", Toast.LENGTH_SHORT).show();
                        // Signing is not retried after the certificate screen. When the user comes
                        // back, onResume sees currentPrescriptionId and calls openSourceDetail.
                        startActivity(new Intent(CaseInfoActivity.this, CertificateActivity.class));
                    }
                } else {
                    Intent intent = new Intent(this, PatientDetailActivity.class);
                    intent.putExtra("data", patientOpenId);//患者id
                    intent.putExtra("Bdata", diseaseOpenId);//病程id
                    // CLEAR_TOP reuses an existing patient detail in the task and removes the
                    // activities above it, including this one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                break;
            case "application_detail":
                // Same steps as the patient branch. Only the fallback target differs: the
                // application detail, keyed by applyId.
                if (!TextUtils.isEmpty(prescriptionId)) {
                    if (signaturePresenter == null) {
                        signaturePresenter = new BatchUniqueIdSignaturePresenter("commit", this);
                    }
                    if (BJCASDK.getInstance().existsCert(CaseInfoActivity.this)) {
                        //获取签名请求的uniqueid
                        signaturePresenter.getSignatureUniqueIdList(prescriptionId, "cf_ys", "recipe");
                    } else {
                        Toast.makeText(CaseInfoActivity.this, "请先下载签章", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(CaseInfoActivity.this, CertificateActivity.class));
                    }
                } else {
                    Intent intent = new Intent(this, MedicineApplyDetailActivity.class);
                    intent.putExtra("common_data", applyId);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Shared exit for signing success, sync timeout, signing errors and unique-id failure. For
     * prescription_detail and unknown sources it does nothing.
     */
    private void openSourceDetail() {
        switch (source) {
            case "patient_detail":
                Intent intent = new Intent(this, PatientDetailActivity.class);
                intent.putExtra("data", patientOpenId);//患者id
                intent.putExtra("Bdata", diseaseOpenId);//病程id
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case "application_detail":
                Intent intent2 = new Intent(this, MedicineApplyDetailActivity.class);
                intent2.putExtra("common_data", applyId);
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent2);
                break;
        }
    }

    //编辑处方成功
    @Override
    public void onPrescriptionUpdated() {
        // Updates skip signing and go straight to the management detail of the edited
        // prescription.
        Intent intent = new Intent(this, ManagementDetailActivity.class);
        intent.putExtra("data", prescriptionId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void getUniqueIdFail() {
        // With no unique ids there is nothing to sign, so the user is sent back to the source
        // screen.
        openSourceDetail();
    }

    @Override
    public void getUniqueIdSuccess(List<String> uniqueIdList) {
        signWithUniqueIds(uniqueIdList);
    }

    /**
     * Signs every unique id in one SDK call. On success it queries the server's sync status until
     * it reports true or the retry limit is reached. On failure it either returns to the source
     * screen or, for certificate error codes, sends the user to the certificate screen.
     */
    private void signWithUniqueIds(final List<String> uniqueIdList) {

        //获取clientid
        String clientId = DemoValues.getClientId(BaseApplication.getInstance().getApplicationContext());

        // The SDK gets its own copy, while uniqueIdList stays available for building the sync
        // queries in the callbacks.
        List<String> uniqueIdLists = new ArrayList<String>();
        uniqueIdLists.addAll(uniqueIdList);

        /**
         * 批量签名方法
         */
        BJCASDK.getInstance().sign(CaseInfoActivity.this, clientId, uniqueIdLists, new YWXListener() {
            @Override
            public void callback(String s) {

                //构造gson工具类
                Gson mGson = new Gson();
                //将原始数据进行转换bean
                ResultBean retBean = mGson.fromJson(s, ResultBean.class);
                // Only status "0" from the parsed JSON counts as success. A null bean falls to the
                // else branch.
                if (retBean != null
                        && TextUtils.equals(retBean.getStatus(), "0")) {
                    //同步状态查询次数
                    final int[] key = new int[]{0};
                    // The presenter and its listener are built only once and reused on later
                    // calls.
                    if (returnListPresenter == null) {
                        returnListPresenter = new GetReturnListPresenter("init", new GetReturnListViewListener() {

                            @Override
                            public void GetReturnListStatusSuccess(boolean status) {

                                // Each status reply adds one. The first query plus retries while
                                // key[0] <= 4 gives at most five queries: replies 1 to 4 each
                                // schedule another, and reply 5 gives up. That is four waits of
                                // 500 ms, about 2 s in total.
                                key[0]++;

                                if (status) {
                                    setProgreBarVisibility(false);
                                    /**
                                     * 签名成功后，跳转至业务方业务详情
                                     */
                                    openSourceDetail();
                                } else {
                                    if (key[0] <= 4) {
                                        setProgreBarVisibility(true);
                                        /**
                                         * 签名数据尚未同步时，每隔0.5s重新查询一次
                                         */
                                        Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                /**
                                                 * 获取持久化业务请求服务器的 uniqueId
                                                 */
                                                StringBuffer uniqueIdLists = new StringBuffer();
                                                // Joins the ids with commas; for example, [a, b, c]
                                                // becomes "a,b,c", the form GetReturnList receives.
                                                for (int i = 0; i < uniqueIdList.size(); i++) {
                                                    if (i != 0) {
                                                        uniqueIdLists.append(",");
                                                    }
                                                    uniqueIdLists.append(uniqueIdList
                                                            .get(i));
                                                }
                                                //发送请求
                                                returnListPresenter
                                                        .GetReturnList(uniqueIdLists
                                                                .toString());
                                            }
                                        }, 500);
                                    } else {
                                        // After the retries run out, the user is still taken back
                                        // to the source screen, with a message that sync is in
                                        // progress.
                                        showToastShort("签名数据同步中，请稍后重试！");
                                        setProgreBarVisibility(false);

                                        openSourceDetail();
                                    }
                                }
                            }
                        });
                    }
                    /**
                     * 获取持久化业务请求服务器的 uniqueId
                     */
                    StringBuffer uniqueIdLists2 = new StringBuffer();
                    // Same comma join as in the retry, used for the first status query.
                    for (int i = 0; i < uniqueIdList.size(); i++) {
                        if (i != 0) {
                            uniqueIdLists2.append(",");
                        }
                        uniqueIdLists2.append(uniqueIdList
                                .get(i));
                    }
                    // The first query. Its reply enters the listener above, which handles the
                    // retries and the exit.
                    returnListPresenter.GetReturnList(uniqueIdLists2.toString());
                } else {
                    // Mapping null to "" avoids a NullPointerException in the string switch and
                    // sends a missing result to the default case.
                    switch (retBean == null ? "" : retBean.getStatus()) {
                        case "3000":
                            // Status 3000 returns to the source screen without showing a message.
                            openSourceDetail();
                            break;
                        case "004x001":
                        case "002x039":
                        case "004x030":
                            // These three codes clear the stored certificate and open the
                            // certificate screen instead of returning. onResume then returns to
                            // the source screen because currentPrescriptionId is set.
                            BaseApplication.getInstance().clearCert2();
                            showToastShort("证书异常，请更新证书！");
                            startActivity(new Intent(
                                    CaseInfoActivity.this,
                                    CertificateActivity.class));
                            break;
                        default:
                            // Any other status shows a failure toast and still leaves for the
                            // source screen.
                            showToastShort("签名失败");
                            openSourceDetail();
                            break;
                    }
                }
            }
        });
    }
}
