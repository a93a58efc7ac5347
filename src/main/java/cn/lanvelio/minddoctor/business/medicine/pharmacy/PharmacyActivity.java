/*
 * Lets the user pick drugs by category and passes the selection on to the case-information screen.
 * onInitData reads the source extra. For the application and prescription flows it first merges
 * the existing prescription-box drugs into selectedDrugs, keyed by sku, and then requests
 * categories; the patient flow requests categories directly. showCategories builds the ViewPager2
 * pages and vertical tabs. refreshTotals recomputes the price, the drug-type count, the tab badges
 * and the split hint from selectedDrugs. selectedDrugs is shared with the pager adapter and is
 * replaced whenever a MedicineDrugNumberEvent arrives over EventBus, which stays registered from
 * onStart until onDestroy.
 */
package cn.lanvelio.minddoctor.business.medicine.pharmacy;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.medicine.apply.PharmacyApplyView;
import cn.lanvelio.minddoctor.business.medicine.box.DrugUsageCallback;
import cn.lanvelio.minddoctor.business.medicine.box.DrugUsageRequest;
import cn.lanvelio.minddoctor.business.medicine.box.PharmacyBoxListActivity;
import cn.lanvelio.minddoctor.business.medicine.caseinfo.CaseInfoActivity;
import cn.lanvelio.minddoctor.business.medicine.pharmacy.category.CategoryCallback;
import cn.lanvelio.minddoctor.business.medicine.pharmacy.category.CategoryListRequest;
import cn.lanvelio.minddoctor.business.medicine.pharmacy.category.CategoryTabAdapter;
import cn.lanvelio.minddoctor.business.medicine.pharmacy.prescription.PharmacyPrescriptionBoxCallback;
import cn.lanvelio.minddoctor.business.medicine.pharmacy.prescription.PharmacyPrescriptionBoxRequest;
import cn.lanvelio.minddoctor.business.medicine.pharmacy.result.PrescribeSuccessActivity;
import cn.lanvelio.minddoctor.business.medicine.search.PharmacySearchListActivity;
import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugApplyModel;
import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugHashMap;
import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugListScrollBottomEvent;
import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugListScrollToTopEvent;
import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugModel;
import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugNumberEvent;
import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugOptions;
import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineTabItem;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadAdapter;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;
import cn.lanvelio.minddoctor.framework.ui.widget.DrawableUtil;
import cn.lanvelio.minddoctor.framework.ui.widget.verticaltablayout.VerticalTabLayout;
import cn.lanvelio.minddoctor.framework.ui.widget.verticaltablayout.widget.TabBadgeView;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;

import app.util2.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 药房
 */
public class PharmacyActivity extends BaseActivity implements View.OnClickListener, BaseRecyclerViewWithHeadAdapter.OnItemClickListener<MedicineDrugModel>, CategoryCallback, PharmacyApplyView, PharmacyPrescriptionBoxCallback, DrugUsageCallback {
    /**
     * Vertical category strip whose tab views are cast to TabBadgeView, and whose index i is
     * assumed to match categories index i.
     */
    private VerticalTabLayout tabLayout;
    private CategoryTabAdapter categoryAdapter;
    private ViewPager2 viewPager;
    /**
     * Created in showCategories, so it stays null until categories arrive; onEventMainThread
     * checks for that.
     */
    private PharmacyPagerAdapter pharmacyAdapter;

    //已选前的列表 用于数量更改时的动态列表
    private LinkedHashMap<String, MedicineDrugModel> selectedDrugs = new LinkedHashMap<>();
    /**
     * Per-category number of selected drugs counted toward the order. refreshTotals resets it to 0
     * for every category before recounting, so lookups by category id never return null.
     */
    private LinkedHashMap<Long, Integer> classificationBadgeCounts = new LinkedHashMap<>();
    /**
     * Category ids in page order, so a ViewPager2 position can be turned into the id of its
     * neighbouring pages for scroll events.
     */
    private ArrayList<Long> classificationIds = new ArrayList<>();

    /**
     * Expected to be "application_detail", "prescription_detail" or "patient_detail"; it decides
     * which ids are read in onInitData and which extras submitPrescription forwards.
     */
    private String source;
    /**
     * These ids come from the launching intent, and which of them are set depends on source. Each
     * is forwarded as-is to every screen this activity opens.
     */
    private String diseaseOpenId;
    private String pharmacyApplyedId;
    private String pharmacyPrescriptionId;
    private String patientOpenId;
    /**
     * Filled asynchronously by onDrugUsageLoaded and null until then.
     */
    private MedicineDrugOptions drugUsageAndDosage;

    /**
     * The pager adapter and the tab adapter receive this same list object, so it must not be
     * swapped for another instance.
     */
    private List<MedicineTabItem> categories = new ArrayList<>();

    /**
     * Rebuilt on every submit from the drugs that pass isApplyValid.
     */
    private List<MedicineDrugApplyModel> applyModels = new ArrayList<>();

    //底部合计字段 药品合计价格、药品种类数
    private TextView totalPriceView, totalTypeView;
    //药品合计价格、药品种类数
    private Integer totalPrice = 0;
    private int totalCount = 0;
    // 处方箱中状态为-1的药品数量
    private int boxCount = 0;

    //处方拆分提示
    private RelativeLayout prescriptionSplitHintLayout;
    //处方拆分提示
    private TextView prescriptionSplitHintView;
    //开具处方按钮
    private TextView okButton;
    private Long classificationId = -1L;


    /**
     * 计算合计值  药品总数 药品合计总价
     * 更新选定药品总数目和总价格
     */
    private void refreshTotals() {
        // Only entries with num > 0 are counted. Status null or 0 adds price × num to totalPrice
        // and adds one to totalCount and to the category badge; status -1 counts only toward
        // boxCount. Example: two such drugs priced 1200 and 500 with num 2 and 1 give totalPrice
        // 2900 and totalCount 2.
        totalPrice = 0;
        totalCount = 0;
        boxCount = 0;
        for (int i = 0; i < categories.size(); i++) {
            // Zeroes each category first so the badge counts are rebuilt from scratch rather than
            // accumulated across calls.
            classificationBadgeCounts.put(categories.get(i).id, 0);
        }
        for (Map.Entry<String, MedicineDrugModel> e : selectedDrugs.entrySet()) {
            MedicineDrugModel item = e.getValue();
            MedicineDrugApplyModel applyModel = item.medicineDrugApplyModel;

            if (applyModel != null && applyModel.num != null && applyModel.num > 0) {
                if (item.status == null || item.status == 0) {
                    totalPrice = totalPrice + (item.price == null ? 0 : item.price) * applyModel.num;
                    totalCount = totalCount + 1;
                    // For a known category the badge goes up by one per drug, not by quantity. An
                    // id outside categories gets its own entry seeded from num.
                    if (classificationBadgeCounts.containsKey(item.classificationId) && classificationBadgeCounts.get(item.classificationId) != null) {
                        int tempCount = classificationBadgeCounts.get(item.classificationId);
                        if (applyModel.num != null) {
                            tempCount += 1;
                        }
                        classificationBadgeCounts.put(item.classificationId, tempCount);
                    } else {
                        if (applyModel.num != null) {
                            classificationBadgeCounts.put(item.classificationId, applyModel.num);
                        }
                    }

                }
            }
            if (applyModel != null && applyModel.num != null && applyModel.num > 0 && item.status != null && item.status == -1) {
                boxCount++;
            }
            // Badges are pushed to the tab views inside the entry loop, so the values left after
            // the last entry are the final ones. The same count is also stored as
            // defaultBadgeNumber on each category item.
            if(tabLayout != null) {
                for (int i = 0; i < categories.size(); i++) {
                    if(tabLayout.getmQTabView() != null && tabLayout.getmQTabView().size() > 0){
                        ((TabBadgeView)tabLayout.getmQTabView().get(i)).setBadgeTotalText(classificationBadgeCounts.get(categories.get(i).id).intValue());
                    }
                    categories.get(i).defaultBadgeNumber = classificationBadgeCounts.get(categories.get(i).id).intValue();
                }
            }
        }
        // With no selections the entry loop never runs, so the badges are zeroed here instead.
        if (selectedDrugs.entrySet().size() == 0) {
            if (tabLayout != null) {
                for (int i = 0; i < categories.size(); i++) {
                    if(tabLayout.getmQTabView() != null && tabLayout.getmQTabView().size() > 0){
                        ((TabBadgeView)tabLayout.getmQTabView().get(i)).setBadgeTotalText(0);
                    }
                    categories.get(i).defaultBadgeNumber = 0;
                }
            }
        }
        // The submit button is enabled only when at least one drug counts toward the order; status
        // -1 drugs alone leave it disabled.
        if (totalCount > 0) {
            totalTypeView.setVisibility(View.VISIBLE);
            totalTypeView.setText(totalCount + "");
            okButton.setEnabled(true);
        } else {
            totalTypeView.setVisibility(View.INVISIBLE);
            okButton.setEnabled(false);
        }

        String totalPriceStr = StringUtils.formatMoneyPlain(totalPrice);
        totalPriceView.setText(totalPriceStr);

        if (totalCount > 0) {
            totalTypeView.setText(totalCount + "");
        } else if (totalCount <= 0) {
            totalTypeView.setVisibility(View.INVISIBLE);
        }
        // The number of prescriptions is totalCount / 5 rounded up: 12 types give 12 / 5 = 2, plus
        // 1 for the remainder of 2, so 3. In prescription_detail the hint asks to reduce drugs
        // instead, and submitPrescription blocks more than 5.
        if (totalCount > 5) {
            int prescriptionSplitSum = totalCount / 5;
            if (totalCount % 5 > 0) {
                prescriptionSplitSum++;
            }
            prescriptionSplitHintLayout.setVisibility(View.VISIBLE);
            if ("prescription_detail".equals(source)) {
                prescriptionSplitHintView.setText("已超出单张5种药品限制，处方无法修改，请减少药品种类");
            } else {
                prescriptionSplitHintView.setText("已超出5种药品，将拆分成" + prescriptionSplitSum + "个处方");
            }
        } else {
            prescriptionSplitHintLayout.setVisibility(View.GONE);
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pharmacy_activity);

        // Data requests start here, before initView assigns the views that showCategories and
        // refreshTotals use.
        onInitData();

        // initView creates viewHelper, so it must run before initListener.
        initView();
        initListener();
    }

    private void initListener() {
        // Search opens the search list; the box area and both total views open the box list;
        // ok_button submits.
        viewHelper.setOnClickListener(R.id.rlSearch, this);
        viewHelper.setOnClickListener(R.id.pharmacy_box_layout, this);
        viewHelper.setOnClickListener(R.id.total_pharmacy_price, this);
        viewHelper.setOnClickListener(R.id.total_pharmacy_type, this);
        viewHelper.setOnClickListener(R.id.ok_button, this);

    }

    private void initView() {
        viewHelper = ViewHelper.create(this);
        // 状态栏背景
        int statusHeight = DeviceUtils.getStatusBarHeight(this);
        Window window = getWindow();
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusHeight);
        params.gravity = Gravity.TOP;
        View view = new View(window.getContext());
        view.setLayoutParams(params);
        view.setBackgroundColor(ContextCompat.getColor(this, R.color.color_39BC65));
        decorView.addView(view);
        DeviceUtils.setStatusBarMode(this, true);
        //分类选项卡
        tabLayout = findViewById(R.id.tab_layout);

        viewPager = (ViewPager2) viewHelper.getView(R.id.category_view_pager);
        // Keeps up to two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
        // White rounded background with a 23dp radius for the search box.
        GradientDrawable searchbackground = DrawableUtil.createRoundRectDrawable(DeviceUtils.dp2px
                (this, 23), ContextCompat.getColor(this, R.color.white));
        RelativeLayout rlSearch = (RelativeLayout) viewHelper.getView(R.id.rlSearch);
        rlSearch.setBackground(searchbackground);

        okButton = (TextView) viewHelper.getView(R.id.ok_button);
        prescriptionSplitHintLayout = (RelativeLayout) viewHelper.getView(R.id.prescription_split_hint_layout);
        prescriptionSplitHintView = (TextView) viewHelper.getView(R.id.prescription_split_hint);
        totalTypeView = (TextView) viewHelper.getView(R.id.total_pharmacy_type);
        totalPriceView = (TextView) viewHelper.getView(R.id.total_pharmacy_price);

    }

    @Override
    public void showCategories(List<MedicineTabItem> medicineCategoryModels) {
        // Copies the elements into the shared list; a null argument leaves zero categories.
        categories.clear();
        if (medicineCategoryModels != null) {
            categories.addAll(medicineCategoryModels);
        }
        for (int i = 0; i < categories.size(); i++) {
            // Seeds a zero badge and records the id in page order.
            classificationBadgeCounts.put(categories.get(i).id, 0);
            classificationIds.add(categories.get(i).id);
        }


        // Runs before the adapters are built, so defaultBadgeNumber already reflects drugs merged
        // from the prescription box.
        refreshTotals();

        pharmacyAdapter = new PharmacyPagerAdapter(this, categories, source, diseaseOpenId, pharmacyApplyedId, patientOpenId, pharmacyPrescriptionId);
        // Hands over the same map reference, not a copy.
        pharmacyAdapter.setSelectedDrugs(selectedDrugs);
        viewPager.setAdapter(pharmacyAdapter);

        tabLayout.setupWithViewPager(viewPager);
        // On each page change, the previous page gets a scroll-to-bottom event and the next page a
        // scroll-to-top event, each addressed by classification id. Selecting position 2 posts
        // bottom for classificationIds[1] and top for classificationIds[3]; the first and last
        // pages skip the missing side.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (position >= 1) {
                    Long preClassificationId = classificationIds.get(position - 1);
                    MedicineDrugListScrollBottomEvent eventBus = new MedicineDrugListScrollBottomEvent();
                    eventBus.setClassificationId(preClassificationId);
                    EventBus.getDefault().post(eventBus);
                }

                if (position < classificationIds.size() - 1) {
                    Long preClassificationId = classificationIds.get(position + 1);
                    MedicineDrugListScrollToTopEvent eventBus = new MedicineDrugListScrollToTopEvent();
                    eventBus.setClassificationId(preClassificationId);
                    EventBus.getDefault().post(eventBus);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);

            }
        });
        categoryAdapter = new CategoryTabAdapter(this, categories);
        tabLayout.setTabAdapter(categoryAdapter);
    }

    public void submitPrescription() {
        // Countable drugs are those with num > 0 and status null or 0. Each countable drug that
        // passes isApplyValid goes into applyModels.
        applyModels.clear();
        boolean isValid = true;
        for (Map.Entry<String, MedicineDrugModel> e : selectedDrugs.entrySet()) {
            MedicineDrugModel item = e.getValue();
            MedicineDrugApplyModel applyModel = item.medicineDrugApplyModel;
            if (applyModel != null && applyModel.num != null && applyModel.num > 0) {
                if (item.status == null || item.status == 0) {
                    MedicineDrugApplyModel drugApplyModel = new MedicineDrugApplyModel();
                    // A failing drug sets isValid to false.
                    if (isApplyValid(item.getMedicineDrugApplyModel())) {
                        drugApplyModel = item.getMedicineDrugApplyModel();
                        applyModels.add(drugApplyModel);
                    } else {
                        isValid = false;
                    }
                }
            }
            // Checked after each entry, so the first invalid drug opens the box list once and the
            // remaining entries are skipped.
            if (!isValid) {
                Intent intent = new Intent(PharmacyActivity.this, PharmacyBoxListActivity.class);
                MedicineDrugHashMap drugHashMap = new MedicineDrugHashMap();
                drugHashMap.setMap(selectedDrugs);
                Bundle bundle = new Bundle();
                bundle.putSerializable("pharmacy_selected_list", drugHashMap);
                intent.putExtras(bundle);
                intent.putExtra("pharmacy_is_need_scroll_to_positon", true);
                intent.putExtra("source", source);
                intent.putExtra("disease_openid", diseaseOpenId);
                intent.putExtra("pharmacy_applyed_id", pharmacyApplyedId);
                intent.putExtra("pharmacy_prescription_id", pharmacyPrescriptionId);
                intent.putExtra("patient_openid", patientOpenId);
                startActivity(intent);
                break;
            }
        }
        // Forwards applyModels as a parcelable list, plus the whole selected map wrapped in
        // MedicineDrugHashMap inside a bundle under "flag".
        if (isValid) {
            // 按来源跳转病例信息页
            switch (source) {
                case "application_detail":
                    Intent intent = new Intent(this, CaseInfoActivity.class);
                    intent.putExtra("source", source);
                    intent.putExtra("disease_openid", diseaseOpenId);
                    intent.putExtra("pharmacy_applyed_id", pharmacyApplyedId);
                    intent.putParcelableArrayListExtra("pharmacy_drug_list", (ArrayList) applyModels);
                    MedicineDrugHashMap drugHashMap = new MedicineDrugHashMap();
                    drugHashMap.setMap(selectedDrugs);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("pharmacy_selected_list", drugHashMap);
                    intent.putExtra("flag", bundle);
                    startActivity(intent);
                    break;

                case "prescription_detail":
                    if (isValid) {
                        // An existing prescription cannot be split, so more than 5 drug types is
                        // refused with a toast instead of opening the case screen.
                        if (totalCount > 5) {
                            Toast.makeText(this, "请减少药品种类", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent1 = new Intent(this, CaseInfoActivity.class);
                            intent1.putExtra("source", source);
                            intent1.putExtra("disease_openid", diseaseOpenId);
                            intent1.putExtra("patient_openid", patientOpenId);
                            intent1.putExtra("pharmacy_prescription_id", pharmacyPrescriptionId);
                            intent1.putParcelableArrayListExtra("pharmacy_drug_list", (ArrayList) applyModels);
                            MedicineDrugHashMap drugHashMap1 = new MedicineDrugHashMap();
                            drugHashMap1.setMap(selectedDrugs);
                            Bundle bundle1 = new Bundle();
                            bundle1.putSerializable("pharmacy_selected_list", drugHashMap1);
                            intent1.putExtra("flag", bundle1);
                            startActivity(intent1);
                        }
                    }
                    break;

                case "patient_detail":
                    // The patient flow sends the patient id and no apply or prescription id.
                    Intent intent2 = new Intent(this, CaseInfoActivity.class);
                    intent2.putExtra("source", source);
                    intent2.putExtra("disease_openid", diseaseOpenId);
                    intent2.putExtra("patient_openid", patientOpenId);
                    intent2.putParcelableArrayListExtra("pharmacy_drug_list", (ArrayList) applyModels);
                    MedicineDrugHashMap drugHashMap2 = new MedicineDrugHashMap();
                    drugHashMap2.setMap(selectedDrugs);
                    Bundle bundle2 = new Bundle();
                    bundle2.putSerializable("pharmacy_selected_list", drugHashMap2);
                    intent2.putExtra("flag", bundle2);
                    startActivity(intent2);
                    break;
            }
        }


    }

    @Override
    public void onPrescriptionBoxesLoaded(List<MedicineDrugModel> list) {
        // Copies the listed fields into a new model keyed by sku. A repeated sku overwrites the
        // earlier entry, and the apply model object is shared with the loaded item rather than
        // duplicated.
        if (list != null) {
            for (MedicineDrugModel item : list) {

                MedicineDrugModel drugModel = new MedicineDrugModel();
                drugModel.classificationId = item.classificationId;
                drugModel.classificationName = item.classificationName;
                drugModel.content = item.content;
                drugModel.cover = item.cover;
                drugModel.id = item.id;
                drugModel.sku = item.sku;
                drugModel.name = item.name;
                drugModel.medicineDrugApplyModel = item.medicineDrugApplyModel;
                drugModel.level = item.level;
                drugModel.price = item.price;
                drugModel.producer = item.producer;
                drugModel.saleUnit = item.saleUnit;
                drugModel.useUnit = item.useUnit;
                drugModel.status = item.status;
                drugModel.productName = item.productName;

                selectedDrugs.put(drugModel.sku, drugModel);
            }
        }

        // Categories load even when the list is null, so both box-loading flows reach
        // showCategories only after the merge.
        CategoryListRequest.load(this);
    }

    @Override
    public void onApplyResult(String doctorOpenId) {
        // Opens the success screen, passing the received doctor id as common_data together with
        // the apply and disease ids.
        Intent intent = new Intent(this, PrescribeSuccessActivity.class);
        intent.putExtra("common_data", doctorOpenId);
        intent.putExtra("pharmacy_applyed_id", pharmacyApplyedId);
        intent.putExtra("disease_openid", diseaseOpenId);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //处方箱详情
            case R.id.pharmacy_box_layout:
            case R.id.total_pharmacy_type:
            case R.id.total_pharmacy_price:
                // Also opens when only status -1 drugs are selected, because boxCount counts
                // those.
                if (totalCount > 0 || boxCount > 0) {
                    Intent intentdetail = new Intent(this, PharmacyBoxListActivity.class);
                    MedicineDrugHashMap drugHashMap = new MedicineDrugHashMap();
                    drugHashMap.setMap(selectedDrugs);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("pharmacy_selected_list", drugHashMap);
                    intentdetail.putExtras(bundle);
                    intentdetail.putExtra("source", source);
                    intentdetail.putExtra("disease_openid", diseaseOpenId);
                    intentdetail.putExtra("pharmacy_applyed_id", pharmacyApplyedId);
                    intentdetail.putExtra("pharmacy_prescription_id", pharmacyPrescriptionId);
                    intentdetail.putExtra("patient_openid", patientOpenId);
                    startActivity(intentdetail);

                }
                break;
            //提交
            case R.id.ok_button:
                submitPrescription();

                break;
            //搜索
            case R.id.rlSearch:
                // Search receives the current selection and all ids; this case falls through into
                // the empty default.
                Intent intent = new Intent(this, PharmacySearchListActivity.class);
                MedicineDrugHashMap drugHashMap = new MedicineDrugHashMap();
                drugHashMap.setMap(selectedDrugs);
                Bundle bundle = new Bundle();
                bundle.putSerializable("pharmacy_selected_list", drugHashMap);
                intent.putExtras(bundle);
                intent.putExtra("source", source);
                intent.putExtra("disease_openid", diseaseOpenId);
                intent.putExtra("pharmacy_applyed_id", pharmacyApplyedId);
                intent.putExtra("pharmacy_prescription_id", pharmacyPrescriptionId);
                intent.putExtra("patient_openid", patientOpenId);
                startActivity(intent);
            default:


        }
    }

    @Override
    protected void onDestroy() {
        // Registration lasts from onStart to onDestroy, so events still arrive while the activity
        // is stopped.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The guard keeps each restart from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    /**
     * 接受具体数目操作后的结果
     *
     * @param numberEvent
     */
    public void onEventMainThread(MedicineDrugNumberEvent numberEvent) {
        // Replaces the map reference instead of merging, then gives the adapter the new reference;
        // an event with a null list is ignored.
        if (numberEvent.getSelectedList() != null) {
            selectedDrugs = numberEvent.getSelectedList();
            refreshTotals();
            if (pharmacyAdapter != null) {
                pharmacyAdapter.setSelectedDrugs(selectedDrugs);
            }
        }
    }

    @Override
    public void onItemClick(int viewId, MedicineDrugModel medicineDrugModel) {

    }

    @Override
    protected void onInitData() {
        source = getIntent().getStringExtra("source");

        // Drug usage options are requested for every source.
        DrugUsageRequest.requestDrugUsage(this);
        switch (source) {
            case "application_detail":
                pharmacyApplyedId = getIntent().getStringExtra("pharmacy_applyed_id");
                diseaseOpenId = getIntent().getStringExtra("disease_openid");
                // The application flow loads the box with an empty prescription id.
                PharmacyPrescriptionBoxRequest.loadPrescriptionBoxes(pharmacyApplyedId, "", this);

                break;

            case "prescription_detail":
                pharmacyPrescriptionId = getIntent().getStringExtra("pharmacy_prescription_id");
                pharmacyApplyedId = getIntent().getStringExtra("pharmacy_applyed_id");
                patientOpenId = getIntent().getStringExtra("patient_openid");
                diseaseOpenId = getIntent().getStringExtra("disease_openid");

                String prescriptionId = getIntent().getStringExtra("pharmacy_prescription_id");
                String applyedId = getIntent().getStringExtra("pharmacy_applyed_id");
                // The prescription flow loads the box by both the apply id and the prescription
                // id.
                PharmacyPrescriptionBoxRequest.loadPrescriptionBoxes(applyedId, prescriptionId, this);


                break;
            case "patient_detail":
                diseaseOpenId = getIntent().getStringExtra("disease_openid");
                patientOpenId = getIntent().getStringExtra("patient_openid");

                CategoryListRequest.load(this);
                break;
        }
    }

    private boolean isApplyValid(MedicineDrugApplyModel applyModel) {
        // Valid means the apply model exists, singleDose, drugConsume and takingDays are
        // non-empty, and num is above zero.
        if (applyModel != null && !StringUtils.isEmpty(applyModel.singleDose) && !StringUtils.isEmpty(applyModel.drugConsume) && !StringUtils.isEmpty(applyModel.takingDays) && applyModel.num != null && applyModel.num > 0) {
            return true;
        }
        return false;
    }

    public MedicineDrugOptions getDrugUsageAndDosage() {
        // Returns null until onDrugUsageLoaded has run.
        return drugUsageAndDosage;
    }

    @Override
    public void onDrugUsageLoaded(MedicineDrugOptions drugUsageAndDosageModel) {
        // Only stores the options; nothing is refreshed here.
        drugUsageAndDosage = drugUsageAndDosageModel;
    }
}
