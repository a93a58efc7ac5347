/*
 * Runs the drug search screen where a doctor looks up medicines, pages through results and builds
 * a prescription selection. Search, pull-down refresh and load-more all go through
 * PharmacySearchResponseHandler with a query, an id cursor and a page size, and the pages land in
 * onSearchResult. Quantities and usage details chosen in a popup go into selectedDrugMap, which is
 * keyed by sku and shared with other screens through EventBus events and intent extras. Each
 * change to that map is followed by refreshSummary, which recomputes the totals and button state.
 * submitPrescription then routes the doctor by source, either to the case info screen or back to
 * the box list to finish incomplete entries.
 */
package cn.lanvelio.minddoctor.business.medicine.search;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.medicine.apply.PharmacyApplyView;
import cn.lanvelio.minddoctor.business.medicine.box.DrugUsageCallback;
import cn.lanvelio.minddoctor.business.medicine.box.DrugUsageRequest;
import cn.lanvelio.minddoctor.business.medicine.box.MedicineDrugApplyListener;
import cn.lanvelio.minddoctor.business.medicine.box.PharmacyBoxListActivity;
import cn.lanvelio.minddoctor.business.medicine.caseinfo.CaseInfoActivity;
import cn.lanvelio.minddoctor.business.medicine.pharmacy.detail.DrugDetailActivity;
import cn.lanvelio.minddoctor.business.medicine.pharmacy.result.PrescribeSuccessActivity;
import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugApplyModel;
import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugHashMap;
import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugListItemEvent;
import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugModel;
import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugNumberEvent;
import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugOptions;
import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugPageRecords;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.LYRecyclerView;
import cn.lanvelio.minddoctor.framework.ui.pulldown_refresh.PullDownFrame;
import cn.lanvelio.minddoctor.framework.ui.pulldown_refresh.PullDownRefreshListener;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;
import cn.lanvelio.minddoctor.framework.ui.widget.DrawableUtil;
import cn.lanvelio.minddoctor.framework.util.PopupUtils;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;
import app.util2.StringUtils;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 医生处药-搜索药品列表
 */
public class PharmacySearchListActivity extends BaseActivity implements LYRecyclerView.LoadMoreListener, View.OnClickListener, BaseRecyclerViewWithHeadAdapter.OnItemClickPositionListener<MedicineDrugModel>, PharmacySearchCallback, PharmacyApplyView, DrugUsageCallback {

    /**
     * Keys for Intent extras. The same strings are written onto every outgoing intent built here,
     * so the receiving screens and this one must agree on them.
     */
    private final static String SOURCE = "source";
    private final static String PHARMACY_APPLYED_ID = "pharmacy_applyed_id";
    private final static String PHARMACY_PRESCRIPTION_ID = "pharmacy_prescription_id";
    private final static String DISEASE_OPEN_ID = "disease_openid";
    private final static String PATIENT_OPEN_ID = "patient_openid";
    private final static String PHARMACY_SELECTED_DRUG_LIST = "pharmacy_selected_list";

    // 搜索框
    private EditText searchText;
    // 搜索按钮
    private TextView searchTitleButton;
    // 搜索分页列表
    private LYRecyclerView recyclerView;
    /**
     * Built in initView over the same drugList instance, so later changes to drugList show up
     * after notifyDataSetChanged.
     */
    private MedicineDrugSearchAdapter adapter;
    // 加入处方笺按钮
    private TextView okButton;
    // 处方笺超过5种药品提示
    private RelativeLayout splitHintLayout;
    private TextView splitHintText;
    // 药品品种数量
    private TextView totalTypeText;
    // 药品总价格
    private TextView totalPriceText;

    /**
     * Rows of the current search. The list is cleared and appended to but never reassigned,
     * because the adapter holds this exact instance.
     */
    private List<MedicineDrugModel> drugList = new ArrayList<>();
    // 己选处方笺列表
    private LinkedHashMap<String, MedicineDrugModel> selectedDrugMap = new LinkedHashMap<>();
    /**
     * Rebuilt from scratch on each submitPrescription call. It is sent to CaseInfoActivity as a
     * parcelable list.
     */
    private List<MedicineDrugApplyModel> applyModelList = new ArrayList<>();

    // 己选处方笺总价格
    private Integer totalPrice = 0;
    // 已选处方笺总品种数量
    private int selectedTypeCount = 0;
    // 药品库存不足数量
    private int unavailableCount = 0;
    /**
     * Paging cursor. -1 means no page has loaded yet for the current query, 0 means the last page
     * came back short, and any other value is the id of the last record received.
     */
    private Long lastId = -1L;
    /**
     * Record count asked for per request. A reply shorter than this marks the end of the results.
     */
    private int pageSize = 20;
    /** The query of the list on show; later pages are fetched with it. */
    private String searchQuery = "";

    // 用法用量接口返回实体
    private MedicineDrugOptions drugUsageAndDosageModel;

    // 来源
    private String source;
    // 处方笺id
    private String pharmacyApplyedId;
    // 处方id
    private String prescriptionId;
    // 患者openid
    private String patientOpenId;
    // 疾病openid
    private String diseaseOpenId;
    private String extraText;

    /**
     * Pull-down refresh restarts the current search from the first page, using whatever text is in
     * the box at that moment.
     */
    private PullDownRefreshListener refreshListener = new PullDownRefreshListener() {
        @Override
        public void onRefreshBegin(PullDownFrame pullDownFrame) {
            // The cursor and the list are reset before the request so that the reply replaces the
            // old rows instead of being appended to them.
            lastId = -1L;
            drugList.clear();
            searchQuery = searchText.getText().toString();
            PharmacySearchResponseHandler.searchRefresh(searchQuery, lastId, pageSize, PharmacySearchListActivity.this);
        }

        @Override
        public boolean checkCanDoRefresh(PullDownFrame pullDownFrame, View view, View header) {
            // A refresh may start only when the list is scrolled to its top. Otherwise the pull
            // gesture would compete with normal scrolling.
            return recyclerView.isAtTop();
        }
    };

    /**
     * Recomputes the three counters from selectedDrugMap alone and then updates the count badge,
     * the price, the OK button and the split hint. It must run after any change to the map or to
     * an entry's num.
     */
    private void refreshSummary() {
        totalPrice = 0;
        selectedTypeCount = 0;
        unavailableCount = 0;
        for (Map.Entry<String, MedicineDrugModel> entry : selectedDrugMap.entrySet()) {
            MedicineDrugModel item = entry.getValue();
            // An entry counts toward price and type count only when its num is positive and its
            // status is null or 0. Entries with any other status besides -1 are left out of both
            // counters.
            if (item.medicineDrugApplyModel.num != null && item.medicineDrugApplyModel.num > 0 && (item.status == null || item.status == 0)) {
                // A null price counts as 0. For example, price 1500 × num 2 plus price 800 × num 1
                // gives totalPrice 3800, which is then passed to formatMoneyPlain.
                totalPrice += (item.price == null ? 0 : item.price) * item.medicineDrugApplyModel.num;
                selectedTypeCount++;
            } else if (item.medicineDrugApplyModel.num != null && item.medicineDrugApplyModel.num > 0 && item.status == -1) {
                // Entries with a positive num and status -1 are counted as unavailable. They still
                // make the box list reachable from onClick even when no other drug is selected.
                unavailableCount++;
            }
        }
        // 处方笺品种数量
        if (selectedTypeCount > 0) {
            // The OK button is enabled only when at least one available drug with a positive
            // quantity is selected.
            totalTypeText.setVisibility(View.VISIBLE);
            totalTypeText.setText("" + selectedTypeCount);
            okButton.setEnabled(true);
        } else {
            totalTypeText.setVisibility(View.INVISIBLE);
            okButton.setEnabled(false);
        }
        // 处方价格
        String totalPriceString = StringUtils.formatMoneyPlain(totalPrice);
        // The formatting of the amount is left to StringUtils.formatMoneyPlain. The integer total
        // is not divided here.
        totalPriceText.setText(totalPriceString);

        // When the count is zero the badge is already invisible, but it still receives the
        // zero-count label text.
        if (selectedTypeCount > 0) {
            totalTypeText.setText("" + selectedTypeCount);
        } else if (selectedTypeCount <= 0) {
            totalTypeText.setText("共有0种类药品");
        }
        // 超过5种药品提醒
        if (selectedTypeCount > 5) {
            // This is a ceiling division by 5. For example, 12 types gives 12 / 5 = 2 with
            // remainder 2, so 3 prescriptions, and 10 types gives exactly 2.
            int pharmacyApplyNum = selectedTypeCount / 5;
            if ((selectedTypeCount % 5) > 0) {
                pharmacyApplyNum += 1;
            }
            splitHintLayout.setVisibility(View.VISIBLE);
            // When editing an existing prescription the selection cannot be split, so the hint
            // asks the doctor to remove drugs instead of announcing a split.
            if ("prescription_detail".equals(source)) {
                splitHintText.setText("已超出单张5种药品限制，处方无法修改，请减少药品种类");
            } else {
                splitHintText.setText("已超出5种药品，将拆分成" + pharmacyApplyNum + "个处方");
            }
        } else {
            splitHintLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 提交处方笺
     */
    public void submitPrescription() {
        // The list is cleared first so that repeated submits do not stack up entries from earlier
        // attempts.
        applyModelList.clear();
        boolean notComplete = false;
        for (Map.Entry<String, MedicineDrugModel> entry : selectedDrugMap.entrySet()) {
            MedicineDrugModel item = entry.getValue();
            // The loop uses the same availability test as refreshSummary. Unavailable or
            // zero-quantity entries are skipped silently and never block submission.
            if (item.medicineDrugApplyModel.num != null && item.medicineDrugApplyModel.num > 0 && (item.status == null || item.status == 0)) {
                MedicineDrugApplyModel applyModel = new MedicineDrugApplyModel();
                // 用法用量填写完整的才加入列表
                if (isApplyComplete(item.getMedicineDrugApplyModel())) {
                    // The list receives the item's own apply model object rather than the freshly
                    // created empty one.
                    applyModel = item.getMedicineDrugApplyModel();
                    applyModelList.add(applyModel);
                } else {
                    notComplete = true;
                }
            }
            // The first selected drug that is missing usage details sends the doctor to the box
            // list, with the scroll flag set and the full selection attached. The loop then stops
            // and nothing is submitted.
            if (notComplete) {
                Intent intent = new Intent(this, PharmacyBoxListActivity.class);
                MedicineDrugHashMap medicineDrugHashMap = new MedicineDrugHashMap();
                medicineDrugHashMap.setMap(selectedDrugMap);
                Bundle bundle = new Bundle();
                bundle.putSerializable(PHARMACY_SELECTED_DRUG_LIST, medicineDrugHashMap);
                intent.putExtras(bundle);
                intent.putExtra("pharmacy_is_need_scroll_to_positon", true);
                intent.putExtra(SOURCE, source);
                intent.putExtra(DISEASE_OPEN_ID, diseaseOpenId);
                intent.putExtra(PHARMACY_APPLYED_ID, pharmacyApplyedId);
                intent.putExtra(PHARMACY_PRESCRIPTION_ID, prescriptionId);
                intent.putExtra(PATIENT_OPEN_ID, patientOpenId);
                startActivity(intent);
                break;
            }
        }
        // Runs only when every counted drug passed isApplyComplete.
        if (!notComplete) {
            // Routing depends on the source extra read in initView. An unknown source falls to
            // default and does nothing.
            switch (source) {
                case "prescription_detail":
                    // 处方详情页
                    if (selectedTypeCount > 5) {
                        // The five-drug limit is enforced here for prescription_detail only. The
                        // other sources pass larger selections on, where the split hint says they
                        // will be divided.
                        Toast.makeText(this, "请减少药品种类", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(this, CaseInfoActivity.class);
                        intent.putExtra(SOURCE, source);
                        intent.putExtra(DISEASE_OPEN_ID, diseaseOpenId);
                        intent.putExtra(PATIENT_OPEN_ID, patientOpenId);
                        intent.putExtra(PHARMACY_PRESCRIPTION_ID, prescriptionId);
                        // applyModelList is declared as an ArrayList, so this cast to the
                        // Parcelable-bounded type matches the runtime list.
                        intent.putParcelableArrayListExtra("pharmacy_drug_list", (ArrayList<? extends Parcelable>) applyModelList);
                        MedicineDrugHashMap medicineDrugHashMap = new MedicineDrugHashMap();
                        medicineDrugHashMap.setMap(selectedDrugMap);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(PHARMACY_SELECTED_DRUG_LIST, medicineDrugHashMap);
                        // Toward CaseInfoActivity the selection travels as a nested bundle under
                        // "flag". The intents to PharmacyBoxListActivity instead put it at the top
                        // level of the extras.
                        intent.putExtra("flag", bundle);
                        startActivity(intent);
                    }
                    break;
                case "patient_detail":
                    // 患者详情页
                    Intent intent = new Intent(this, CaseInfoActivity.class);
                    // The patient_detail route carries the patient id but no prescription or
                    // application id.
                    intent.putExtra(SOURCE, source);
                    intent.putExtra(DISEASE_OPEN_ID, diseaseOpenId);
                    intent.putExtra(PATIENT_OPEN_ID, patientOpenId);
                    intent.putParcelableArrayListExtra("pharmacy_drug_list", (ArrayList<? extends Parcelable>) applyModelList);
                    MedicineDrugHashMap medicineDrugHashMap = new MedicineDrugHashMap();
                    medicineDrugHashMap.setMap(selectedDrugMap);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(PHARMACY_SELECTED_DRUG_LIST, medicineDrugHashMap);
                    intent.putExtra("flag", bundle);
                    startActivity(intent);
                    break;
                case "application_detail":
                    // 处方笺详情页
                    Intent intent1 = new Intent(this, CaseInfoActivity.class);
                    // The application_detail route carries the application id instead of a patient
                    // id, matching the extras read for this source in initView.
                    intent1.putExtra(SOURCE, source);
                    intent1.putExtra(DISEASE_OPEN_ID, diseaseOpenId);
                    intent1.putExtra(PHARMACY_APPLYED_ID, pharmacyApplyedId);
                    intent1.putParcelableArrayListExtra("pharmacy_drug_list", (ArrayList<? extends Parcelable>) applyModelList);
                    MedicineDrugHashMap medicineDrugHashMap1 = new MedicineDrugHashMap();
                    medicineDrugHashMap1.setMap(selectedDrugMap);
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable(PHARMACY_SELECTED_DRUG_LIST, medicineDrugHashMap1);
                    intent1.putExtra("flag", bundle1);
                    startActivity(intent1);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onItemClickPosition(int viewId, final MedicineDrugModel data, int position) {
        // viewId tells which view inside the row was tapped, so a single listener serves the row,
        // the quantity controls and the delete area.
        switch (viewId) {
            case R.id.item_layout:
                // 跳转药品详情
                Intent intent = new Intent(this, DrugDetailActivity.class);
                // The detail screen receives the whole current selection plus the tapped drug, so
                // it can show and change the selected state.
                MedicineDrugHashMap medicineDrugHashMap1 = new MedicineDrugHashMap();
                medicineDrugHashMap1.setMap(selectedDrugMap);
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable(PHARMACY_SELECTED_DRUG_LIST, medicineDrugHashMap1);
                intent.putExtra(PHARMACY_APPLYED_ID, pharmacyApplyedId);
                intent.putExtra(PHARMACY_PRESCRIPTION_ID, prescriptionId);
                intent.putExtra(DISEASE_OPEN_ID, diseaseOpenId);
                intent.putExtra(PATIENT_OPEN_ID, patientOpenId);
                intent.putExtra(SOURCE, source);
                // MedicineDrugModel is passed as a Parcelable here and as part of a Serializable
                // map elsewhere.
                intent.putExtra("data", (Parcelable) data);
                intent.putExtra("flag", bundle1);
                startActivity(intent);
                break;
            case R.id.increase_text:
            case R.id.change_button:
                // 弹出用法用量选择
                if (null != drugUsageAndDosageModel) {
                    // The popup needs the usage options loaded by DrugUsageRequest. The listener
                    // receives the edited apply model for this drug.
                    PopupUtils.showUsageAndDosagePopup(this, drugUsageAndDosageModel, data, new MedicineDrugApplyListener() {
                        @Override
                        public void onDrugSelected(MedicineDrugApplyModel medicineDrugApplyModel) {
                            // num is copied onto the old model before the whole model is replaced,
                            // so both objects agree on the quantity.
                            data.medicineDrugApplyModel.num = medicineDrugApplyModel.num;
                            data.setMedicineDrugApplyModel(medicineDrugApplyModel);

                            // Key is sku. A positive quantity adds or updates the entry, and
                            // putting an existing key keeps its original position in the
                            // LinkedHashMap. A zero quantity removes it, so the map never keeps
                            // unselected drugs from this path.
                            if (data.medicineDrugApplyModel.num > 0) {
                                selectedDrugMap.put(data.sku, data);
                            } else {
                                if (selectedDrugMap.containsKey(data.sku)) {
                                    selectedDrugMap.remove(data.sku);
                                }
                            }

                            // The events tell other open screens about the change. This activity
                            // is registered as well, so its own onEventMainThread handlers also
                            // run and reapply the same values.
                            MedicineDrugNumberEvent medicineDrugNumberEvent = new MedicineDrugNumberEvent();
                            medicineDrugNumberEvent.setSelectedList(selectedDrugMap);
                            EventBus.getDefault().post(medicineDrugNumberEvent);

                            MedicineDrugListItemEvent medicineDrugListItemEvent = new MedicineDrugListItemEvent();
                            medicineDrugListItemEvent.setMedicineDrugModel(data);
                            EventBus.getDefault().post(medicineDrugListItemEvent);
                            // Row views and the summary are refreshed directly too, without
                            // waiting for the events to come back.
                            adapter.notifyDataSetChanged();
                            refreshSummary();
                        }
                    });
                } else {
                    // 用法用量尚未加载，重新请求
                    DrugUsageRequest.requestDrugUsage(PharmacySearchListActivity.this);
                }
                // When the options are still null the tap only triggers a reload, and the doctor
                // has to tap again once onDrugUsageLoaded has stored them.
                break;
            case R.id.number_delete_layout:
                // Only the button with id button2, labelled as the delete confirmation, acts. The
                // other button just closes the popup.
                PopupUtils.showOneOrTwoButtonPopup(this, "删除确认", "确认删除此药品?", "再考虑下", "确认删除", false, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.getId() == R.id.button2) {
                            if (data.medicineDrugApplyModel.num > 0) {
                                selectedDrugMap.put(data.sku, data);
                            } else {
                                if (selectedDrugMap.containsKey(data.sku)) {
                                    selectedDrugMap.remove(data.sku);
                                }
                            }
                            MedicineDrugNumberEvent medicineDrugNumberEvent = new MedicineDrugNumberEvent();
                            medicineDrugNumberEvent.setSelectedList(selectedDrugMap);
                            EventBus.getDefault().post(medicineDrugNumberEvent);
                            MedicineDrugListItemEvent medicineDrugListItemEvent = new MedicineDrugListItemEvent();
                            // The map holds this same object, so zeroing num here also zeroes any
                            // entry that was kept above. refreshSummary's num > 0 test then leaves
                            // the drug out of the totals.
                            data.medicineDrugApplyModel.num = 0;
                            medicineDrugListItemEvent.setMedicineDrugModel(data);
                            EventBus.getDefault().post(medicineDrugListItemEvent);
                            adapter.notifyDataSetChanged();
                            refreshSummary();
                        }
                    }
                });
                break;
        }
    }

    public void initData() {

    }

    /**
     * Must run after initView, because every view field used here is assigned there.
     */
    public void initListener() {
        searchTitleButton.setOnClickListener(this);
        viewHelper.setOnClickListener(R.id.pharmacy_box_layout, this);
        viewHelper.setOnClickListener(R.id.total_pharmacy_price, this);
        viewHelper.setOnClickListener(R.id.total_pharmacy_type, this);
        okButton.setOnClickListener(this);
        // clearButton is captured by the TextWatcher below, which shows it only while the box
        // holds text.
        TextView clearButton = (TextView) findViewById(R.id.clear);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing only empties the box. The results on show and the query used for paging
                // stay as they were.
                searchText.setText("");
            }
        });
        searchText.setOnClickListener(this);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Assigns every view field and the adapter. onInitData relies on the adapter already existing.
     */
    public void initView() {
        viewHelper = ViewHelper.create(this);

        // A colored view as tall as the status bar is laid over the top of the decor view, tinting
        // the status bar area green.
        int statusBarHeight = DeviceUtils.getStatusBarHeight(PharmacySearchListActivity.this);
        Window mWindow = this.getWindow();
        ViewGroup decorView = (ViewGroup) mWindow.getDecorView();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        layoutParams.gravity = Gravity.TOP;
        View statusBarView = new View(mWindow.getContext());
        statusBarView.setLayoutParams(layoutParams);
        statusBarView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_39BC65));
        decorView.addView(statusBarView);
        DeviceUtils.setStatusBarMode(this, true);

        // Only the three known sources fill the id fields. For any other value the ids stay null,
        // and submitPrescription does nothing for it.
        source = getIntent().getStringExtra(SOURCE);
        switch (source) {
            case "patient_detail":
                diseaseOpenId = getIntent().getStringExtra(DISEASE_OPEN_ID);
                patientOpenId = getIntent().getStringExtra(PATIENT_OPEN_ID);
                break;
            case "prescription_detail":
                diseaseOpenId = getIntent().getStringExtra(DISEASE_OPEN_ID);
                patientOpenId = getIntent().getStringExtra(PATIENT_OPEN_ID);
                pharmacyApplyedId = getIntent().getStringExtra(PHARMACY_APPLYED_ID);
                prescriptionId = getIntent().getStringExtra(PHARMACY_PRESCRIPTION_ID);
                break;
            case "application_detail":
                diseaseOpenId = getIntent().getStringExtra(DISEASE_OPEN_ID);
                pharmacyApplyedId = getIntent().getStringExtra(PHARMACY_APPLYED_ID);
                break;
        }
        searchText = (EditText) viewHelper.getView(R.id.search_text);
        // The search bar gets a white rounded background with a 23dp corner radius.
        GradientDrawable gradientDrawable = DrawableUtil.createRoundRectDrawable(DeviceUtils.dp2px(this, 23), ContextCompat.getColor(this, R.color.white));
        RelativeLayout searchBarLayout = (RelativeLayout) viewHelper.getView(R.id.search_bar_layout);
        searchBarLayout.setBackground(gradientDrawable);
        searchTitleButton = (TextView) viewHelper.getView(R.id.search_title_button);
        recyclerView = (LYRecyclerView) findViewById(R.id.body);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter and this activity share drugList, so appends in onSearchResult become
        // visible on notifyDataSetChanged.
        adapter = new MedicineDrugSearchAdapter(this, drugList);
        recyclerView.setAdapterAppointPrompt(adapter);
        recyclerView.setOnLoadMoreListener(this);

        adapter.setonItemClickListenerPosition(this);

        // An empty result shows a text-only prompt instead of a drawable.
        recyclerView.setmEmptyDataPromptDrawableVisible(false);
        recyclerView.setEmptyDataPromptString("搜索无结果");
        recyclerView.setEmptyDataPromptViewBackground(R.color.color_f5f5f5);

        okButton = (TextView) viewHelper.getView(R.id.ok_button);
        splitHintLayout = (RelativeLayout) viewHelper.getView(R.id.prescription_split_hint_layout);
        splitHintText = (TextView) viewHelper.getView(R.id.prescription_split_hint);

        totalTypeText = (TextView) viewHelper.getView(R.id.total_pharmacy_type);
        totalPriceText = (TextView) viewHelper.getView(R.id.total_pharmacy_price);
    }

    @Override
    public void loadMore(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // No request is made when no page has loaded (-1), when the list holds fewer than one
        // page, or when the last page was short (0). For example, with pageSize 20 a first reply
        // of 13 records sets lastId to 0 and paging stops.
        if (lastId == -1L || drugList.size() < pageSize || lastId == 0L) {
            recyclerView.hideLoadingStates();
            recyclerView.finishRefresh();
        } else {
            // Later pages use the stored searchQuery, not the current box text. Editing the text
            // without pressing search keeps paging the earlier query.
            PharmacySearchResponseHandler.searchLoadMore(searchQuery, lastId, pageSize, this);
        }
    }

    @Override
    public void onApplyResult(String msg) {
        // The message returned with the result is passed on as common_data together with the
        // application and disease ids.
        Intent intent = new Intent(this, PrescribeSuccessActivity.class);
        intent.putExtra("common_data", msg);
        intent.putExtra(PHARMACY_APPLYED_ID, pharmacyApplyedId);
        intent.putExtra(DISEASE_OPEN_ID, diseaseOpenId);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_title_button:
                hideSoftInput();
                // 搜索列表
                lastId = -1L;
                // A new search resets the cursor and empties the list before the request, so the
                // first reply is treated as page one.
                drugList.clear();
                searchQuery = searchText.getText().toString();
                // The adapter receives the query so its rows can react to the text being searched.
                adapter.setSearchText(searchQuery);
                adapter.notifyDataSetChanged();
                PharmacySearchResponseHandler.searchInit(searchQuery, lastId, pageSize, this);
                break;
            case R.id.ok_button:
                // 提交处方并跳转相应页面
                submitPrescription();
                break;
            case R.id.total_pharmacy_type:
            case R.id.total_pharmacy_price:
            case R.id.pharmacy_box_layout:
                // The box list opens only when at least one drug is selected or marked
                // unavailable.
                if (selectedTypeCount > 0 || unavailableCount > 0) {
                    // 跳转处方笺列表
                    Intent intent = new Intent(this, PharmacyBoxListActivity.class);
                    MedicineDrugHashMap medicineDrugHashMap = new MedicineDrugHashMap();
                    medicineDrugHashMap.setMap(selectedDrugMap);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(PHARMACY_SELECTED_DRUG_LIST, medicineDrugHashMap);
                    intent.putExtra(SOURCE, source);
                    intent.putExtra(DISEASE_OPEN_ID, diseaseOpenId);
                    intent.putExtra(PHARMACY_APPLYED_ID, pharmacyApplyedId);
                    intent.putExtra(PHARMACY_PRESCRIPTION_ID, prescriptionId);
                    intent.putExtra(PATIENT_OPEN_ID, patientOpenId);
                    // Here the selection is merged into the top-level extras, as in
                    // submitPrescription's redirect.
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pharmacy_list_fragment_layout);
        // The order is required: initView creates the adapter, onInitData loads the selection into
        // it, and initListener wires views that initView found.
        initView();
        onInitData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        // EventBus registration happens in onStart but is removed only here, so events keep
        // arriving while the screen is stopped.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * 处方笺数量变化
     */
    public void onEventMainThread(MedicineDrugNumberEvent medicineDrugNumberEvent) {
        // The field is pointed at the map carried by the event, and the rows and totals are then
        // redrawn from it.
        if (medicineDrugNumberEvent.getSelectedList() != null) {
            selectedDrugMap = medicineDrugNumberEvent.getSelectedList();
            adapter.notifyDataSetChanged();
            refreshSummary();
        }
    }

    @Override
    public void onInitData() {
        Bundle bundle = getIntent().getExtras();
        // The caller must supply the selection under PHARMACY_SELECTED_DRUG_LIST, because the
        // extras and the map are used without a null check.
        MedicineDrugHashMap medicineDrugHashMap = (MedicineDrugHashMap) bundle.get(PHARMACY_SELECTED_DRUG_LIST);
        selectedDrugMap = medicineDrugHashMap.getMap();
        // The adapter gets the same map instance so it can show which drugs are already chosen.
        adapter.setSelectedDrugs(selectedDrugMap);
        refreshSummary();
        // The usage options are fetched up front so that the quantity popup can open on the first
        // tap. The reply arrives in onDrugUsageLoaded.
        DrugUsageRequest.requestDrugUsage(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The guard keeps repeated onStart calls from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onSearchResult(MedicineDrugPageRecords medicineDrugListModel) {
        // Stops the pull-down indicator whether or not records came back.
        recyclerView.finishRefresh();
        if (medicineDrugListModel.records != null && medicineDrugListModel.records.size() > 0) {
            for (MedicineDrugModel list : medicineDrugListModel.records) {
                // Search rows are new objects from the server, so quantities and usage details
                // already chosen for the same sku are copied onto them.
                if (selectedDrugMap.containsKey(list.sku)) {
                    list.medicineDrugApplyModel.num = selectedDrugMap.get(list.sku).medicineDrugApplyModel.num;
                    list.medicineDrugApplyModel = selectedDrugMap.get(list.sku).medicineDrugApplyModel;
                }
            }
            // The cursor advances to the id of the last record in this page.
            lastId = medicineDrugListModel.records.get(medicineDrugListModel.records.size() - 1).id;
            if (medicineDrugListModel.records.size() < pageSize) {
                // A short page means the results are exhausted, so the cursor becomes 0 and
                // loadMore stops asking.
                lastId = 0L;
            }
        }
        if (medicineDrugListModel.records != null) {
            // An empty page adds nothing and leaves lastId unchanged.
            drugList.addAll(medicineDrugListModel.records);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 单个药品数量变化
     */
    public void onEventMainThread(MedicineDrugListItemEvent medicineDrugListItemEvent) {
        // Events with no drug are ignored.
        if (medicineDrugListItemEvent == null || medicineDrugListItemEvent.getMedicineDrugModel() == null)
            return;
        // Only the first row with a matching sku is updated, and the loop then stops.
        for (MedicineDrugModel list : drugList) {
            if (list.sku.equals(medicineDrugListItemEvent.getMedicineDrugModel().sku)) {
                list.medicineDrugApplyModel.num = medicineDrugListItemEvent.getMedicineDrugModel().medicineDrugApplyModel.num;
                list.setMedicineDrugApplyModel(medicineDrugListItemEvent.getMedicineDrugModel().getMedicineDrugApplyModel());
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 判断处方是否填写完整
     */
    private boolean isApplyComplete(MedicineDrugApplyModel applyModel) {
        // An entry is complete only when the model exists, single dose, consumption and taking
        // days are all non-empty, and num is positive. Any missing part sends submitPrescription
        // to the box list.
        if (applyModel != null && !StringUtils.isEmpty(applyModel.singleDose) && !StringUtils.isEmpty(applyModel.drugConsume) && !StringUtils.isEmpty(applyModel.takingDays) && (applyModel.num != null && applyModel.num > 0)) {
            return true;
        }
        return false;
    }

    /**
     * 用法用量接口返回结果
     */
    @Override
    public void onDrugUsageLoaded(MedicineDrugOptions drugUsageAndDosageModel) {
        // The value stays null until this callback runs. Until then the quantity buttons
        // re-request the options instead of opening the popup.
        this.drugUsageAndDosageModel = drugUsageAndDosageModel;
    }
}
