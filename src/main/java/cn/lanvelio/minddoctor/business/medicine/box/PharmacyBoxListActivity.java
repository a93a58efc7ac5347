/*
 * Shows the drugs already chosen for a prescription as a list, and lets the doctor change each
 * drug's usage and dosage or delete it, while keeping a running kind count and total price. The
 * selection arrives as a sku-keyed map in the launch intent, and drugs with a positive count
 * become drugList, which the adapter renders. Edits update the model, keep selectedDrugMap in step
 * and are posted on EventBus, and the handlers here also refresh the list. Submitting validates
 * every active drug and forwards the apply models and the map to CaseInfoActivity, with extras
 * chosen by the source extra.
 */
package cn.lanvelio.minddoctor.business.medicine.box;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.medicine.apply.PharmacyApplyView;
import cn.lanvelio.minddoctor.business.medicine.caseinfo.CaseInfoActivity;
import cn.lanvelio.minddoctor.business.medicine.pharmacy.detail.DrugDetailActivity;
import cn.lanvelio.minddoctor.business.medicine.pharmacy.result.PrescribeSuccessActivity;
import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugApplyModel;
import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugHashMap;
import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugListItemEvent;
import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugModel;
import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugNumberEvent;
import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugOptions;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.LYRecyclerView;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;
import cn.lanvelio.minddoctor.framework.util.PopupUtils;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;
import app.util2.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PharmacyBoxListActivity extends BaseActivity implements View.OnClickListener, BaseRecyclerViewWithHeadAdapter.OnItemClickPositionListener<MedicineDrugModel>, PharmacyApplyView, DrugUsageCallback {

    /**
     * Read from the launch intent. When true, onInitData runs collectApplyModels so the list jumps
     * to the first drug with missing usage data.
     */
    private boolean needScrollToPosition;
    /**
     * Decides which ids initView reads and which branch submitSelected takes. The code checks for
     * application_detail, prescription_detail and patient_detail.
     */
    private String source;
    private String pharmacyAppliedId;
    private String pharmacyPrescriptionId;
    private String diseaseOpenId;
    private String patientOpenId;
    private LYRecyclerView recyclerView;
    private MedicineDrugAdapter drugAdapter;
    private TextView okButton;
    private RelativeLayout splitHintLayout;
    private TextView splitHintText;
    private TextView totalTypeText, totalPriceText;
    /**
     * Null until the dictionary request answers. Until then, change_button starts a request
     * instead of showing the usage popup.
     */
    private MedicineDrugOptions drugUsageModel;

    private RelativeLayout mainContentLayout;
    private List<MedicineDrugModel> drugList = new ArrayList<>();
    /**
     * Selected drugs keyed by sku, in insertion order. A MedicineDrugNumberEvent replaces the
     * whole map, and the map is passed on to the detail and case screens.
     */
    private LinkedHashMap<String, MedicineDrugModel> selectedDrugMap = new LinkedHashMap<>();
    /**
     * Filled by collectApplyModels and submitSelected with the apply models of active drugs.
     * submitSelected clears it first.
     */
    private List<MedicineDrugApplyModel> applyModelList = new ArrayList<>();
    /**
     * Sum of price times count over active drugs, kept as an integer and shown through
     * StringUtils.formatMoneyPlain.
     */
    private Integer totalPrice = 0;
    private int totalType = 0;

    /**
     * Removes a drug from drugList only when its count is exactly zero, matching by sku so that a
     * model coming from an event also finds its row. Only the first match is removed. The panel is
     * then resized: removing one of three drugs leaves two and keeps 505dp, while removing one of
     * two shrinks the panel to 305dp. A list left empty finishes the activity instead of
     * refreshing.
     */
    private void removeZeroCountDrug(MedicineDrugModel medicineDrugModel) {
        if (medicineDrugModel.medicineDrugApplyModel.num != 0) {
            return;
        }
        for (int i = 0; i < drugList.size(); i++) {
            if (drugList.get(i).sku.equals(medicineDrugModel.sku)) {
                drugList.remove(i);
                if (drugList != null && drugList.size() > 1) {
                    ViewGroup.LayoutParams params = mainContentLayout.getLayoutParams();
                    params.height = DeviceUtils.dp2px(this, 505);
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    mainContentLayout.setLayoutParams(params);
                } else {
                    ViewGroup.LayoutParams params = mainContentLayout.getLayoutParams();
                    params.height = DeviceUtils.dp2px(this, 305);
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    mainContentLayout.setLayoutParams(params);
                }

                if (drugList.size() == 0) {
                    finish();
                    return;
                }
                drugAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Recomputes totals from selectedDrugMap, not from drugList. Only entries with a positive
     * count and a null or zero status are counted, and a null price counts as 0. Example: counts 2
     * and 3 at prices 150 and 40 give 2*150 + 3*40 = 420 and two kinds. The kind badge hides at
     * zero, the OK button is enabled only with at least one kind, and more than five kinds shows
     * the split hint.
     */
    private void updateTotals() {
        totalPrice = 0;
        totalType = 0;

        for (Map.Entry<String, MedicineDrugModel> entry : selectedDrugMap.entrySet()) {
            MedicineDrugModel drugModel = entry.getValue();
            if (drugModel.medicineDrugApplyModel.num != null && drugModel.medicineDrugApplyModel.num > 0 &&
                    (drugModel.status == null || drugModel.status == 0)) {
                totalPrice += (drugModel.price == null ? 0 : drugModel.price) * drugModel.medicineDrugApplyModel.num;
                totalType += 1;
            }
        }
        if (totalType > 0) {
            totalTypeText.setVisibility(View.VISIBLE);
            totalTypeText.setText(totalType + "");
        }
        if (totalType > 0) {
            totalTypeText.setText(totalType + "");
        } else if (totalType <= 0) {
            totalTypeText.setVisibility(View.INVISIBLE);
        }
        String price = StringUtils.formatMoneyPlain(totalPrice);
        totalPriceText.setText(price);
        if (totalType > 0) {
            okButton.setEnabled(true);
        } else {
            okButton.setEnabled(false);
        }
        // The number of prescriptions is the kind count divided by five, rounded up. For 7 kinds,
        // 7/5 = 1 with remainder 2, giving 2; for 10 kinds the result is exactly 2.
        if (totalType > 5) {
            int num = totalType / 5;
            int mod = totalType % 5;
            if (mod > 0) {
                num += 1;
            }
            splitHintLayout.setVisibility(View.VISIBLE);
            // From prescription_detail the existing prescription cannot be split, so the hint asks
            // for fewer kinds. Other sources are told how many prescriptions the selection
            // becomes.
            if ("prescription_detail".equals(source)) {
                splitHintText.setText("已超出单张5种药品限制，处方无法修改，请减少药品种类");
            } else {
                splitHintText.setText("已超出5种药品，将拆分成" + num + "个处方");
            }
        } else {
            splitHintLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Appends the apply models of active drugs (positive count, null or zero status) to
     * applyModelList in list order. At the first drug that fails isApplyModelValid, it shows a
     * toast, scrolls to that row and stops, so later drugs are not collected.
     */
    public void collectApplyModels() {
        for (int i = 0; i < drugList.size(); i++) {
            if (drugList.get(i).medicineDrugApplyModel.num != null && drugList.get(i).medicineDrugApplyModel.num > 0
                    && (drugList.get(i).status == null
                    || drugList.get(i).status == 0)) {
                MedicineDrugApplyModel applyModel = new MedicineDrugApplyModel();
                if (!isApplyModelValid(drugList.get(i).getMedicineDrugApplyModel())) {
                    Toast.makeText(this, "请填写药品的用法和用量", Toast.LENGTH_SHORT).show();
                    recyclerView.scrollToPositionAdjusted(i);
                    drugAdapter.notifyDataSetChanged();
                    return;
                }
                applyModel = drugList.get(i).getMedicineDrugApplyModel();
                applyModelList.add(applyModel);
            }
        }
    }

    /**
     * Rebuilds applyModelList from scratch with the same filter and validation as
     * collectApplyModels. A drug with incomplete usage stops the loop and blocks navigation.
     * Otherwise the list, plus selectedDrugMap wrapped in a MedicineDrugHashMap inside a bundle
     * under flag, goes to CaseInfoActivity. A source other than the three handled ones does
     * nothing.
     */
    public void submitSelected() {
        applyModelList.clear();
        boolean reportError = false;
        for (int i = 0; i < drugList.size(); i++) {
            MedicineDrugModel drugModel = drugList.get(i);
            if (drugModel.medicineDrugApplyModel.num != null && drugModel.medicineDrugApplyModel.num > 0 &&
                    (drugModel.status == null || drugModel.status == 0)) {
                MedicineDrugApplyModel applyModel = new MedicineDrugApplyModel();
                if (!isApplyModelValid(drugModel.getMedicineDrugApplyModel())) {
                    Toast.makeText(this, "请填写药品的用法和用量", Toast.LENGTH_SHORT).show();
                    recyclerView.scrollToPositionAdjusted(i);
                    drugAdapter.notifyDataSetChanged();
                    reportError = true;
                    break;
                }
                applyModel = drugModel.getMedicineDrugApplyModel();
                applyModelList.add(applyModel);
            }
        }
        if (!reportError) {
            switch (source) {
                case "prescription_detail":
                    // This path edits one existing prescription, so more than five kinds is
                    // refused rather than split. The count comes from the last updateTotals run.
                    if (totalType > 5) {
                        Toast.makeText(this, "请减少药品种类", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent i = new Intent(this, CaseInfoActivity.class);
                        i.putExtra("source", source);
                        i.putExtra("disease_openid", diseaseOpenId);
                        i.putExtra("patient_openid", patientOpenId);
                        i.putExtra("pharmacy_prescription_id", pharmacyPrescriptionId);
                        i.putParcelableArrayListExtra("pharmacy_drug_list", (ArrayList<? extends Parcelable>) applyModelList);
                        MedicineDrugHashMap maps = new MedicineDrugHashMap();
                        maps.setMap(selectedDrugMap);
                        Bundle selectedBundle = new Bundle();
                        selectedBundle.putSerializable("pharmacy_selected_list", maps);
                        i.putExtra("flag", selectedBundle);
                        startActivity(i);
                    }
                    break;
                case "application_detail":
                    // Passes the applied id where the other two branches pass the patient id.
                    Intent i = new Intent(this, CaseInfoActivity.class);
                    i.putExtra("source", source);
                    i.putExtra("disease_openid", diseaseOpenId);
                    i.putExtra("pharmacy_applyed_id", pharmacyAppliedId);
                    i.putParcelableArrayListExtra("pharmacy_drug_list", (ArrayList<? extends Parcelable>) applyModelList);
                    MedicineDrugHashMap maps = new MedicineDrugHashMap();
                    maps.setMap(selectedDrugMap);
                    Bundle selectedBundle = new Bundle();
                    selectedBundle.putSerializable("pharmacy_selected_list", maps);
                    i.putExtra("flag", selectedBundle);
                    startActivity(i);
                    break;
                case "patient_detail":
                    // i, maps and selectedBundle reuse the variables declared in the previous
                    // case, because all case labels of one switch share a single scope.
                    i = new Intent(this, CaseInfoActivity.class);
                    i.putExtra("source", source);
                    i.putExtra("disease_openid", diseaseOpenId);
                    i.putExtra("patient_openid", patientOpenId);
                    i.putParcelableArrayListExtra("pharmacy_drug_list", (ArrayList<? extends Parcelable>) applyModelList);
                    maps = new MedicineDrugHashMap();
                    maps.setMap(selectedDrugMap);
                    selectedBundle = new Bundle();
                    selectedBundle.putSerializable("pharmacy_selected_list", maps);
                    i.putExtra("flag", selectedBundle);
                    startActivity(i);
                    break;

            }
        }
    }

    /**
     * Dispatches row clicks by the id of the clicked view. The row itself opens the drug detail
     * screen, change_button edits usage and dosage, and number_delete_layout deletes the drug
     * after confirmation.
     */
    @Override
    public void onItemClickPosition(int id, final MedicineDrugModel data, int position) {
        switch (id) {
            case R.id.item_layout:
                // Drugs with a nonzero status are listed but cannot be opened; a null status
                // counts as active, as it does in the totals.
                if (data.status != null && data.status != 0) return;
                Intent i = new Intent(this, DrugDetailActivity.class);
                MedicineDrugHashMap maps = new MedicineDrugHashMap();
                maps.setMap(selectedDrugMap);
                Bundle selectedBundle = new Bundle();
                selectedBundle.putSerializable("pharmacy_selected_list", maps);
                i.putExtra("source", source);
                i.putExtra("pharmacy_applyed_id", pharmacyAppliedId);
                i.putExtra("pharmacy_prescription_id", pharmacyPrescriptionId);
                i.putExtra("disease_openid", diseaseOpenId);
                i.putExtra("patient_openid", patientOpenId);
                // Every id field is passed whether or not this source set it, so unset ones are
                // sent as null.
                i.putExtra("data", (Parcelable) data);
                i.putExtra("flag", selectedBundle);
                startActivity(i);
                break;
            case R.id.change_button:
                if (drugUsageModel != null) {
                    // The listener writes the popup's result into data and keeps selectedDrugMap
                    // in step with the new count. It then posts both events, which this activity
                    // also receives while registered, and finally refreshes the list and totals.
                    PopupUtils.showUsageAndDosagePopup(this, drugUsageModel, data, new MedicineDrugApplyListener() {
                        @Override
                        public void onDrugSelected(MedicineDrugApplyModel medicineDrugApplyModel) {
                            data.medicineDrugApplyModel.num = medicineDrugApplyModel.num;
                            data.setMedicineDrugApplyModel(medicineDrugApplyModel);
                            // A positive count adds or keeps the sku entry, and zero or less
                            // removes it, so after this edit the map holds the sku only with a
                            // positive count.
                            if (data.medicineDrugApplyModel.num > 0) {
                                selectedDrugMap.put(data.sku, data);
                            } else {
                                if (selectedDrugMap.containsKey(data.sku)) {
                                    selectedDrugMap.remove(data.sku);
                                }
                            }
                            MedicineDrugNumberEvent event = new MedicineDrugNumberEvent();
                            event.setSelectedList(selectedDrugMap);
                            EventBus.getDefault().post(event);
                            MedicineDrugListItemEvent event1 = new MedicineDrugListItemEvent();
                            event1.setMedicineDrugModel(data);
                            EventBus.getDefault().post(event1);
                            // Runs after the events; if the list-item handler already removed the
                            // row, no sku matches and nothing happens. A zero count can finish the
                            // activity here.
                            removeZeroCountDrug(data);
                            drugAdapter.notifyDataSetChanged();
                            updateTotals();
                        }
                    });
                } else {
                    // The options are not loaded yet, so this click only requests them and shows
                    // no popup. A later click works once onDrugUsageLoaded stores the result.
                    DrugUsageRequest.requestDrugUsage(this);
                }
                break;

            case R.id.number_delete_layout:
                // Only the button2 id is acted on; any other button leaves the drug unchanged.
                PopupUtils.showOneOrTwoButtonPopup(this, "删除确认", "确认删除此药品?",
                        "再考虑下", "确认删除", false, false, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case R.id.button2:
                                        for (int i = 0; i < drugList.size(); i++) {
                                            if (drugList.get(i).sku.equals(data.sku)) {
                                                // The list entry's count is zeroed first. If data is
                                                // that same object, the check below already sees 0
                                                // and removes the sku from the map.
                                                drugList.get(i).medicineDrugApplyModel.num = 0;
                                                if (data.medicineDrugApplyModel.num > 0) {
                                                    selectedDrugMap.put(data.sku, data);
                                                } else {
                                                    if (selectedDrugMap.containsKey(data.sku)) {
                                                        selectedDrugMap.remove(data.sku);
                                                    }
                                                }
                                                MedicineDrugNumberEvent event = new MedicineDrugNumberEvent();
                                                event.setSelectedList(selectedDrugMap);
                                                EventBus.getDefault().post(event);
                                                MedicineDrugListItemEvent event1 = new MedicineDrugListItemEvent();
                                                // data is zeroed before the item event is posted, so
                                                // receivers copy a count of 0 and
                                                // removeZeroCountDrug drops the row.
                                                data.medicineDrugApplyModel.num = 0;
                                                event1.setMedicineDrugModel(data);
                                                EventBus.getDefault().post(event1);
                                                removeZeroCountDrug(data);
                                                drugAdapter.notifyDataSetChanged();
                                                updateTotals();
                                                // Stops after the first sku match.
                                                return;
                                            }
                                        }
                                }
                            }
                        });
                break;
            default:
                break;
        }
    }

    public void initData() {

    }

    /**
     * Needs initView to have run, because it assigns viewHelper and okButton.
     */
    public void initListener() {
        viewHelper.setOnClickListener(R.id.background_view, this);
        okButton.setOnClickListener(this);
    }

    /**
     * Adds a transparent view, as tall as the status bar, to the top of the window's decor view
     * and sets the status bar mode. It then reads the launch extras and binds the list and footer
     * views. Which ids are read depends on source, and an unrecognised source leaves all of them
     * null. The views must be bound here because onInitData and updateTotals write to them.
     */
    public void initView() {
        viewHelper = ViewHelper.from(this);
        int statusBarHeight = DeviceUtils.getStatusBarHeight(this);
        Window window = getWindow();
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        flp.gravity = Gravity.TOP;
        View view = new View(window.getContext());
        view.setLayoutParams(flp);
        view.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        decorView.addView(view);
        DeviceUtils.setStatusBarMode(this, true);
        needScrollToPosition = getIntent().getBooleanExtra("pharmacy_is_need_scroll_to_positon", false);
        source = getIntent().getStringExtra("source");
        switch (source) {
            case "application_detail":
                pharmacyAppliedId = getIntent().getStringExtra("pharmacy_applyed_id");
                diseaseOpenId = getIntent().getStringExtra("disease_openid");
                break;
            case "prescription_detail":
                pharmacyAppliedId = getIntent().getStringExtra("pharmacy_applyed_id");
                patientOpenId = getIntent().getStringExtra("patient_openid");
                diseaseOpenId = getIntent().getStringExtra("disease_openid");
                pharmacyPrescriptionId = getIntent().getStringExtra("pharmacy_prescription_id");
                break;
            case "patient_detail":
                diseaseOpenId = getIntent().getStringExtra("disease_openid");
                patientOpenId = getIntent().getStringExtra("patient_openid");
                break;
            default:
                break;
        }

        recyclerView = (LYRecyclerView) findViewById(R.id.body);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        drugAdapter = new MedicineDrugAdapter(this, drugList);
        recyclerView.setAdapterAppointPrompt(drugAdapter);
        // Row clicks come back to this activity through onItemClickPosition.
        drugAdapter.setonItemClickListenerPosition(this);
        recyclerView.setmEmptyDataPromptDrawable(getResources().getDrawable(R.drawable.empty_doctor_search));
        recyclerView.setEmptyDataPromptString("暂无药品");
        mainContentLayout = (RelativeLayout) viewHelper.findView(R.id.main_content_layout);
        okButton = (TextView) viewHelper.findView(R.id.ok_button);
        splitHintLayout = (RelativeLayout) viewHelper.findView(R.id.prescription_split_hint_layout_box);
        splitHintText = (TextView) viewHelper.findView(R.id.prescription_split_hint);
        totalTypeText = (TextView) viewHelper.findView(R.id.total_pharmacy_type);
        totalPriceText = (TextView) viewHelper.findView(R.id.total_pharmacy_price);
    }

    /**
     * Called through PharmacyApplyView with the apply result. Forwards that data and the applied
     * and disease ids to the success screen.
     */
    @Override
    public void onApplyResult(String data) {
        Intent j = new Intent(this, PrescribeSuccessActivity.class);
        j.putExtra("common_data", data);
        j.putExtra("pharmacy_applyed_id", pharmacyAppliedId);
        j.putExtra("disease_openid", diseaseOpenId);
        startActivity(j);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.background_view:
                finish();
                break;
            case R.id.ok_button:
                submitSelected();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pharmacy_box_fragment_layout);
        initView();
        onInitData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        // Registration happens in onStart but is undone only here, so events still arrive while
        // the activity is stopped.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Replaces selectedDrugMap with the event's map, which for events posted by this class is the
     * same map. Then it refreshes the rows and totals; drugList is not changed here.
     */
    public void onEventMainThread(MedicineDrugNumberEvent event) {
        if (event.getSelectedList() != null) {
            selectedDrugMap = event.getSelectedList();
            drugAdapter.notifyDataSetChanged();
            updateTotals();
        }
    }

    @Override
    public void onInitData() {
        MedicineDrugHashMap maps = (MedicineDrugHashMap) getIntent().getExtras().get("pharmacy_selected_list");
        selectedDrugMap = maps.getMap();
        for (Map.Entry<String, MedicineDrugModel> entry : selectedDrugMap.entrySet()) {
            MedicineDrugModel drugModel = entry.getValue();
            if (drugModel.medicineDrugApplyModel.num != null && drugModel.medicineDrugApplyModel.num > 0) {
                drugList.add(drugModel);
                if (drugModel.status == null || drugModel.status == 0) {
                    totalType += 1;
                    totalPrice += drugModel.medicineDrugApplyModel.num * (drugModel.price == null ? 0 : drugModel.price);
                }
            }
        }

        // Same sizing rule as removeZeroCountDrug: two or more drugs get 505dp, one or none get
        // 305dp.
        if (drugList != null && drugList.size() > 1) {
            ViewGroup.LayoutParams params = mainContentLayout.getLayoutParams();
            params.height = DeviceUtils.dp2px(this, 505);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mainContentLayout.setLayoutParams(params);
        } else {
            ViewGroup.LayoutParams params = mainContentLayout.getLayoutParams();
            params.height = DeviceUtils.dp2px(this, 305);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mainContentLayout.setLayoutParams(params);
        }

        // 需要定位时，滚动到第一个未填写用法用量的药品
        if (needScrollToPosition) {
            // Only the scroll to the first drug with missing usage matters here, because
            // submitSelected clears the collected models again.
            collectApplyModels();
        }
        updateTotals();
        drugAdapter.notifyDataSetChanged();
        DrugUsageRequest.requestDrugUsage(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Applies a drug edited elsewhere to the row with the same sku. It copies the count and apply
     * model, then lets removeZeroCountDrug drop the row if the count is zero. Only the first match
     * is updated, and an unknown sku still refreshes the list. Totals are not recomputed here; the
     * number event handler does that.
     */
    public void onEventMainThread(MedicineDrugListItemEvent event) {

        if (event == null || event.getMedicineDrugModel() == null) {
            return;
        }
        for (MedicineDrugModel drug : drugList) {
            if (drug.sku.equals(event.getMedicineDrugModel().sku)) {
                drug.medicineDrugApplyModel.num = event.getMedicineDrugModel().medicineDrugApplyModel.num;
                drug.setMedicineDrugApplyModel(event.getMedicineDrugModel().getMedicineDrugApplyModel());
                removeZeroCountDrug(event.getMedicineDrugModel());
                break;
            }
        }
        drugAdapter.notifyDataSetChanged();
    }

    /* 判断药品的单次剂量、用法、天数和数量是否都已填写 */
    private boolean isApplyModelValid(MedicineDrugApplyModel applyModel) {
        // A null model fails as well, and the count must be set and above zero, so a model with
        // every text filled in but a count of 0 is invalid.
        if (applyModel == null || StringUtils.isEmpty(applyModel.singleDose) || StringUtils.isEmpty(applyModel.drugConsume) || StringUtils.isEmpty(applyModel.takingDays)
                || applyModel.num == null || applyModel.num.intValue() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Stores the options for later change_button clicks. It does not open the popup for the click
     * that started the request.
     */
    @Override
    public void onDrugUsageLoaded(MedicineDrugOptions options) {
        drugUsageModel = options;
    }
}
