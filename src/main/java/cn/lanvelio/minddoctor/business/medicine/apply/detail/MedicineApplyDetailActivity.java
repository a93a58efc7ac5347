/*
 * Shows one medicine application in detail. A header shows patient data, a status stamp, the
 * symptom text, case images and the drug total, and prescription items are listed below it. A
 * bottom bar's buttons depend on the reception status. onCreate must run initView before
 * onInitData, because the detail callback uses the adapter and button views built there. Loaded
 * data is stored in detailModel, which the click handler and presenter callbacks read to choose
 * the next screen or request. Child-screen results, presenter callbacks and every resume after the
 * first reload through refreshRequest.
 */
package cn.lanvelio.minddoctor.business.medicine.apply.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import renterex.RenteRexCallback;
import renterex.RenteRexPresenter;
import app.prescription.PrescriptionItem;
import app.prescription.PrescriptionRequest;
import pelvodex.PelvoDexCallback;
import pelvodex.PelvoDexPresenter;
import app.util2.StringUtils;
import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.assistant.ImageBrowserActivity;
import cn.lanvelio.minddoctor.business.home.affair.management.detail.ManagementDetailActivity;
import cn.lanvelio.minddoctor.business.medicine.apply.examine.MedicineApplyExamineActivity;
import cn.lanvelio.minddoctor.business.medicine.apply.examine.MedicineApplyExaminePresenter;
import cn.lanvelio.minddoctor.business.medicine.apply.examine.MedicineApplyExamineView;
import cn.lanvelio.minddoctor.business.medicine.apply.list.MedicineListActivity;
import cn.lanvelio.minddoctor.business.medicine.pharmacy.PharmacyActivity;
import cn.lanvelio.minddoctor.business.model.mine.info.SelectableOption;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadFootAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.CommentViewHolder;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.LYRecyclerView;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class MedicineApplyDetailActivity extends BaseActivity implements BaseRecyclerViewWithHeadFootAdapter.OnItemClickPositionListener<PrescriptionItem>, MedicineApplyDetailView, View.OnClickListener, MedicineApplyExamineView, RenteRexCallback, PelvoDexCallback {

    /**
     * Request code shared by the item-detail screen and the examine screen; a RESULT_OK from
     * either reloads the detail.
     */
    public static final int REQUEST_CODE_DETAIL = 10112;
    private LYRecyclerView recyclerView;
    /**
     * Both presenters load the same detail and report to onDetailLoaded; they differ only in the
     * flag, "init" for the first load and "refresh" for reloads.
     */
    private MedicineApplyDetailPresenter initRequest;
    private MedicineApplyDetailPresenter refreshRequest;
    private MedicineApplyDetailAdapter adapter;
    /**
     * Starts as an empty model, so clicks before the first load read null fields instead of
     * dereferencing a null model.
     */
    private PrescriptionRequest detailModel = new PrescriptionRequest();
    /**
     * The same list instance is given to the adapter at construction and to setData, so it is
     * refilled in place rather than replaced.
     */
    private List<PrescriptionItem> prescriptionList = new ArrayList<>();
    private String commonOpenId;
    /**
     * The bottom bar holds two alternative rows, oneButtonLayout with a single prescribe button
     * and twoButtonLayout with return and right-hand prescribe buttons; each reception-status case
     * that shows the bar shows one row and hides the other.
     */
    private RelativeLayout bottomButtonLayout;
    private RelativeLayout oneButtonLayout;
    private TextView prescribingButton;

    private LinearLayout twoButtonLayout;
    private TextView returnApplyButton;
    private TextView prescribingButtonRight;
    /**
     * These three presenters are created lazily in onClick, each with the "commit" flag and this
     * activity as callback, then reused.
     */
    private MedicineApplyExaminePresenter examinePresenter;
    private RenteRexPresenter returnApplyPresenter;
    private PelvoDexPresenter prescribePresenter;
    private GridView imageGrid;
    private ApplyImageAdapter imageAdapter;
    /**
     * Reused on every header bind and also handed to the image browser, which opens on the tapped
     * position.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Stays false through the first onResume, which follows onCreate's initial load.
     */
    private boolean resumed = false;

    /**
     * A null argument keeps the previous model but still reinstalls the footer and header; a null
     * item list leaves the shown items unchanged.
     */
    @Override
    public void onDetailLoaded(final PrescriptionRequest medicineApplyDetailModel) {
        if (medicineApplyDetailModel != null) {
            detailModel = medicineApplyDetailModel;
            if (medicineApplyDetailModel.prescriptionDtoList != null) {
                prescriptionList.clear();
                prescriptionList.addAll(detailModel.prescriptionDtoList);
                adapter.setData(prescriptionList);
            }

            // Statuses 0 and 1 both show the two-button row and differ only in the left label,
            // return application versus end consultation. Status 2 shows the single prescribe
            // button and 3 hides the bar. Any other value leaves the bar as it was.
            if (detailModel.receptionStatus != null) {
                switch (detailModel.receptionStatus) {
                    case 0:
                        bottomButtonLayout.setVisibility(View.VISIBLE);
                        oneButtonLayout.setVisibility(View.GONE);
                        twoButtonLayout.setVisibility(View.VISIBLE);
                        returnApplyButton.setText("退回申请");
                        break;
                    case 1:
                        bottomButtonLayout.setVisibility(View.VISIBLE);
                        oneButtonLayout.setVisibility(View.GONE);
                        twoButtonLayout.setVisibility(View.VISIBLE);
                        returnApplyButton.setText("结束接诊");
                        break;
                    case 2:
                        bottomButtonLayout.setVisibility(View.VISIBLE);
                        oneButtonLayout.setVisibility(View.VISIBLE);
                        twoButtonLayout.setVisibility(View.GONE);
                        break;
                    case 3:
                        bottomButtonLayout.setVisibility(View.GONE);
                        break;
                }
            }
        }
        // The header initializer reads the detailModel field, not the parameter, whenever the
        // adapter binds the header.
        adapter.setOverallFooter(R.layout.common_list_bottom_layout_2, null);
        adapter.notifyDataSetChanged();
        adapter.setOverallHeader(R.layout.medicine_apply_header_layout,
                new BaseRecyclerViewWithHeadFootAdapter.OverallHeaderInitializer() {
                    @Override
                    public void initHeader(CommentViewHolder holder) {
                        if (detailModel != null) {
                            if (!StringUtils.isEmpty(detailModel.patientName)) {
                                holder.setViewText(R.id.patient_name, detailModel.patientName);
                            }
                            // 1 shows the male icon, 2 the female icon and any other number the
                            // unknown icon; a null sex leaves the view unchanged.
                            if (detailModel.patientSex != null) {
                                if (detailModel.patientSex == 1) {
                                    holder.setViewImageDrawable(R.id.patient_sex,
                                            getResources().getDrawable(R.drawable.man_icon));
                                } else if (detailModel.patientSex == 2) {
                                    holder.setViewImageDrawable(R.id.patient_sex,
                                            getResources().getDrawable(R.drawable.women_icon));
                                } else {
                                    holder.setViewImageDrawable(R.id.patient_sex,
                                            getResources().getDrawable(R.drawable.common_gender_unknown));
                                }
                            }
                            // An empty age is written as blank text rather than left unchanged.
                            if (!StringUtils.isEmpty(detailModel.patientAgeStr)) {
                                holder.setViewText(R.id.patient_age, detailModel.patientAgeStr);
                            } else {
                                holder.setViewText(R.id.patient_age, "");
                            }
                            // Card info appears only when both type and number are present. A
                            // known code is shown as its label before the number, so "03" gives
                            // the passport label, then " | ", then the number. An unknown code
                            // shows the bare number.
                            if (!StringUtils.isEmpty(detailModel.patientCardType)
                                    && !StringUtils.isEmpty(detailModel.patientCardNo)) {
                                String cardType = "";
                                switch (detailModel.patientCardType) {
                                    case "01":
                                        cardType = "居民身份证";
                                        break;
                                    case "02":
                                        cardType = "居民户口簿";
                                        break;
                                    case "03":
                                        cardType = "护照";
                                        break;
                                    case "04":
                                        cardType = "军官证";
                                        break;
                                    case "05":
                                        cardType = "驾驶证";
                                        break;
                                    case "06":
                                        cardType = "港澳居民来往内地通行证";
                                        break;
                                    case "07":
                                        cardType = "台湾居民来往内地通行证";
                                        break;
                                    case "99":
                                        cardType = "其他";
                                        break;
                                }
                                if (!StringUtils.isEmpty(cardType)) {
                                    holder.setViewText(R.id.patient_card_info, cardType + " | " + detailModel.patientCardNo);
                                } else {
                                    holder.setViewText(R.id.patient_card_info, detailModel.patientCardNo);
                                }
                            } else {
                                holder.setViewText(R.id.patient_card_info, "");
                            }
                            // Statuses 1 and 2 share the to-do stamp and 3 shows the done stamp;
                            // any other value except -2 sets no stamp.
                            if (detailModel.status != null) {
                                switch (detailModel.status) {
                                    case 1:
                                        holder.setViewImageDrawable(R.id.stamp_status_img,
                                                getResources().getDrawable(R.drawable.stamp_todo));
                                        break;
                                    case 2:
                                        holder.setViewImageDrawable(R.id.stamp_status_img,
                                                getResources().getDrawable(R.drawable.stamp_todo));
                                        break;
                                    case 3:
                                        holder.setViewImageDrawable(R.id.stamp_status_img,
                                                getResources().getDrawable(R.drawable.stamp_done));
                                        break;
                                    // A returned application hides the bottom bar each time the
                                    // header binds, whatever the reception status set earlier, and
                                    // shows the return reason. The remark row appears only when a
                                    // remark exists.
                                    case -2:
                                        holder.setViewImageDrawable(R.id.stamp_status_img,
                                                getResources().getDrawable(R.drawable.stamp_return));
                                        bottomButtonLayout.setVisibility(View.GONE);
                                        holder.setViewVisibility(R.id.return_reason_title, View.VISIBLE);
                                        holder.setViewVisibility(R.id.return_reason, View.VISIBLE);
                                        if (!StringUtils.isEmpty(detailModel.refuseReason)) {
                                            holder.setViewText(R.id.return_reason, detailModel.refuseReason);
                                        }
                                        if (!StringUtils.isEmpty(detailModel.remark)) {
                                            holder.setViewVisibility(R.id.return_remarks, View.VISIBLE);
                                            holder.setViewText(R.id.return_remarks, detailModel.remark);
                                        } else {
                                            holder.setViewVisibility(R.id.return_remarks, View.GONE);
                                        }
                                        break;
                                }
                            }

                            if (!StringUtils.isEmpty(detailModel.symptom)) {
                                holder.setViewText(R.id.symptom_description, detailModel.symptom);
                            } else {
                                holder.setViewText(R.id.symptom_description, "");
                            }
                            // Any non-null file list, even an empty one, shows the case-data
                            // section; each bind gives the grid a fresh adapter and click
                            // listener.
                            if (detailModel.files != null) {
                                holder.setViewVisibility(R.id.case_data, View.VISIBLE);
                                imageGrid = (GridView) holder.getView(R.id.grid);
                                imagePaths.clear();
                                imagePaths.addAll(detailModel.files);
                                // Three columns share the screen width minus 80dp; on a 1080px
                                // screen where 80dp converts to 240px, each cell is (1080 - 240) /
                                // 3 = 280px square.
                                int imgaeWidth = (DeviceUtils.getScreenWidth(MedicineApplyDetailActivity.this) 
                                        - DeviceUtils.dp2px(
                                        MedicineApplyDetailActivity.this, 80.0F)) / 3;
                                imageAdapter = new ApplyImageAdapter(MedicineApplyDetailActivity.this, imagePaths, imgaeWidth);
                                // Tapping a cell opens the image browser on the full path list at
                                // that position, passing the tapped view.
                                imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        ImageBrowserActivity.start(MedicineApplyDetailActivity.this,
                                                imagePaths, position, view);
                                    }
                                });
                                imageGrid.setAdapter(imageAdapter);
                            } else {
                                holder.setViewVisibility(R.id.case_data, View.GONE);
                            }
                            // Without an amount only the price text is cleared; the title's
                            // visibility is left as it was.
                            if (detailModel.drugAmount != null) {
                                holder.setViewVisibility(R.id.total_pharmacy_price_title, View.VISIBLE);
                                holder.setViewText(R.id.total_pharmacy_price,
                                        "￥" + StringUtils.formatMoneyRounded(detailModel.drugAmount));
                            } else {
                                holder.setViewText(R.id.total_pharmacy_price, "");
                            }

                            // A non-empty item list shows the divider and rounds only the top
                            // corners, so the header joins the list below. An empty list hides the
                            // divider and rounds all corners.
                            if (prescriptionList != null && prescriptionList.size() > 0) {
                                holder.setViewVisibility(R.id.line2, View.VISIBLE);
                                holder.setViewBackground(R.id.medicine_apply_header_layout,
                                        getResources().getDrawable(R.drawable.cornor_solid_ffffff_top_radius_16));
                            } else {
                                holder.setViewVisibility(R.id.line2, View.GONE);
                                holder.setViewBackground(R.id.medicine_apply_header_layout,
                                        getResources().getDrawable(R.drawable.cornor_solid_ffffff_radius_16));
                            }
                            // Returned applications keep the divider even when there are no items.
                            if (detailModel.status != null && detailModel.status == -2) {
                                holder.setViewVisibility(R.id.line2, View.VISIBLE);
                            }

                            // Tapping the price row goes through onClick, which opens the drug
                            // list for this application.
                            holder.setViewOnClickListener(R.id.total_pharmacy_price_layout,
                                    MedicineApplyDetailActivity.this);
                        }
                    }
                });
    }

    /**
     * Opens the tapped prescription item's detail by its openId; a RESULT_OK return reloads this
     * application in onActivityResult.
     */
    @Override
    public void onItemClickPosition(int viewType, PrescriptionItem prescriptionItem, int position) {
        Intent intent = new Intent(this, ManagementDetailActivity.class);
        intent.putExtra("data", prescriptionItem.openId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, REQUEST_CODE_DETAIL);
    }

    /**
     * Uses viewHelper, which initView creates, so it must run after initView.
     */
    public void initListener() {
        viewHelper.setOnClickListener(R.id.prescribing_button, this);
        viewHelper.setOnClickListener(R.id.prescribing_button_right, this);
        viewHelper.setOnClickListener(R.id.return_apply_button, this);
    }

    /**
     * viewHelper is created first because every later view lookup and initListener depend on it.
     */
    public void initView() {
        viewHelper = ViewHelper.create(this);
        // colored view drawn behind the status bar
        int statusBarHeight = DeviceUtils.getStatusBarHeight(this);
        final Window win = getWindow();
        final ViewGroup decorView = (ViewGroup) win.getDecorView();
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        params.gravity = Gravity.TOP;
        final View statusBarView = new View(win.getContext());
        statusBarView.setLayoutParams(params);
        statusBarView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_39BC65));
        // Added to the decor view at its top edge with the status-bar height, so it fills the
        // status-bar area with the green colour.
        decorView.addView(statusBarView);
        DeviceUtils.setStatusBarMode(this, true);
        recyclerView = (LYRecyclerView) viewHelper.getView(R.id.body);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter exists before onInitData starts loading, because onDetailLoaded calls it
        // directly.
        adapter = new MedicineApplyDetailAdapter(this, prescriptionList);
        recyclerView.setAdapter2(adapter);
        adapter.setItemClickPositionListener(this);
        bottomButtonLayout = (RelativeLayout) viewHelper.getView(R.id.bottom_button_layout);
        oneButtonLayout = (RelativeLayout) viewHelper.getView(R.id.one_button_layout);
        prescribingButton = (TextView) viewHelper.getView(R.id.prescribing_button);
        twoButtonLayout = (LinearLayout) viewHelper.getView(R.id.two_button_layout);
        returnApplyButton = (TextView) viewHelper.getView(R.id.return_apply_button);
        prescribingButtonRight = (TextView) viewHelper.getView(R.id.prescribing_button_right);
    }

    /**
     * Only a RESULT_OK from a screen started with REQUEST_CODE_DETAIL reloads; cancelled or other
     * results do nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_DETAIL) {
                refreshRequest.loadDetail(commonOpenId, this);
            }
        }
    }

    /**
     * The three bottom buttons act only when a reception status has been loaded; the price row
     * does not check it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.prescribing_button:
                if (detailModel.receptionStatus != null) {
                    if (prescribePresenter == null) {
                        prescribePresenter = new PelvoDexPresenter("commit", this);
                    }
                    prescribePresenter.pelvoDex(detailModel.diseaseOpenId);
                }
                break;
            case R.id.total_pharmacy_price_layout:
                Intent priceIntent = new Intent(this, MedicineListActivity.class);
                // Passes the application openId, which stays null until a detail has loaded.
                priceIntent.putExtra("common_data", detailModel.openId);
                startActivity(priceIntent);
                break;

            case R.id.prescribing_button_right:
                if (detailModel.receptionStatus != null) {
                    // With status 0 and a disease id, the pharmacy screen opens directly; without
                    // an id, an examine result of 1 with empty text fields is committed instead.
                    if (detailModel.receptionStatus == 0) {
                        if (!StringUtils.isEmpty(detailModel.diseaseOpenId)) {
                            Intent intent = new Intent(this, PharmacyActivity.class);
                            intent.putExtra("pharmacy_applyed_id", detailModel.openId);
                            intent.putExtra("disease_openid", detailModel.diseaseOpenId);
                            intent.putExtra("source", "application_detail");
                            startActivity(intent);
                        } else {
                            if (examinePresenter == null) {
                                examinePresenter = new MedicineApplyExaminePresenter("commit", this);
                            }
                            examinePresenter.commitExamine(detailModel.openId, 1, "","");
                        }
                    } else if (detailModel.receptionStatus == 1) {
                        if (prescribePresenter == null) {
                            prescribePresenter = new PelvoDexPresenter("commit", this);
                        }
                        prescribePresenter.pelvoDex(detailModel.diseaseOpenId);
                    }
                }
                break;
            case R.id.return_apply_button:
                if (detailModel.receptionStatus != null) {
                    // Status 0 opens the examine screen for a result, so a RESULT_OK return
                    // reloads this detail; status 1 calls renteRex on the disease id instead.
                    if (detailModel.receptionStatus == 0) {
                        Intent intent = new Intent(this, MedicineApplyExamineActivity.class);
                        intent.putExtra("common_data", detailModel.openId);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivityForResult(intent, REQUEST_CODE_DETAIL);
                    } else if (detailModel.receptionStatus == 1) {
                        if (returnApplyPresenter == null) {
                            returnApplyPresenter = new RenteRexPresenter("commit", this);
                        }
                        returnApplyPresenter.renteRex(detailModel.diseaseOpenId);
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.medicine_apply_detail_layout);
        initView();
        onInitData();
        initListener();
    }

    @Override
    protected void onInitData() {
        // The application id from the launching intent; every load and reload uses it.
        commonOpenId = getIntent().getStringExtra("common_data");
        initRequest = new MedicineApplyDetailPresenter("init", this);
        refreshRequest = new MedicineApplyDetailPresenter("refresh", this);
        // Only the init presenter runs here; refreshRequest is kept for later reloads.
        initRequest.loadDetail(commonOpenId, this);
    }

    /**
     * Type lists are ignored on this screen.
     */
    @Override
    public void showTypes(List<SelectableOption> typeList) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the first resume, which directly follows the initial load in onInitData.
        if (resumed) {
            refreshRequest.loadDetail(commonOpenId, this);
        }
        resumed = true;
    }

    /**
     * Stores the returned disease id even when it is empty. Only a non-empty id switches to the
     * single-button row and opens the pharmacy screen with it.
     */
    @Override
    public void onCommitSuccess(String diseaseOpenId) {
        detailModel.diseaseOpenId = diseaseOpenId;
        if (!StringUtils.isEmpty(diseaseOpenId)) {
            bottomButtonLayout.setVisibility(View.VISIBLE);
            oneButtonLayout.setVisibility(View.VISIBLE);
            twoButtonLayout.setVisibility(View.GONE);

            Intent intent = new Intent(this, PharmacyActivity.class);
            intent.putExtra("pharmacy_applyed_id", detailModel.openId);
            intent.putExtra("disease_openid", detailModel.diseaseOpenId);
            intent.putExtra("source", "application_detail");
            startActivity(intent);
        }
    }

    /**
     * Reloads so the bottom bar follows the new reception status.
     */
    @Override
    public void onTreatmentEnded() {
        refreshRequest.loadDetail(commonOpenId, this);
    }

    /**
     * The pharmacy extras are taken from detailModel as it stands when this runs, next to the
     * reload request.
     */
    @Override
    public void reOpenDeseaseSuccess() {
        refreshRequest.loadDetail(commonOpenId, this);
        Intent intent = new Intent(this, PharmacyActivity.class);
        intent.putExtra("pharmacy_applyed_id", detailModel.openId);
        intent.putExtra("disease_openid", detailModel.diseaseOpenId);
        intent.putExtra("source", "application_detail");
        startActivity(intent);
    }
}
