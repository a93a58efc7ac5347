/*
 * Shows one drug's details and lets the doctor add it to, change it in or delete it from a shared
 * selection of drugs, each with a quantity and usage-and-dosage entry. The selection is a
 * LinkedHashMap keyed by sku that arrives in the "flag" bundle, is edited here and travels on to
 * the next screen. Each edit updates the current drug's model and the map, then posts a
 * MedicineDrugNumberEvent and a MedicineDrugListItemEvent on EventBus so other registered screens
 * stay in step; this activity also receives those events while registered. Totals, the
 * prescription-split hint and the dosage block are recomputed from the map and model after every
 * change. Submitting checks the selection and opens either the medicine box list or the case info
 * screen, with extras chosen by the "source" extra.
 */
package cn.lanvelio.minddoctor.business.medicine.pharmacy.detail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.assistant.web.WebActivity;
import cn.lanvelio.minddoctor.business.common.JavascriptInterface;
import cn.lanvelio.minddoctor.business.medicine.apply.PharmacyApplyView;
import cn.lanvelio.minddoctor.business.medicine.box.DrugUsageCallback;
import cn.lanvelio.minddoctor.business.medicine.box.DrugUsageRequest;
import cn.lanvelio.minddoctor.business.medicine.box.MedicineDrugApplyListener;
import cn.lanvelio.minddoctor.business.medicine.box.PharmacyBoxListActivity;
import cn.lanvelio.minddoctor.business.medicine.caseinfo.CaseInfoActivity;
import cn.lanvelio.minddoctor.business.medicine.pharmacy.result.PrescribeSuccessActivity;
import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugApplyModel;
import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugHashMap;
import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugListItemEvent;
import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugModel;
import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugNumberEvent;
import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugOptions;
import cn.lanvelio.minddoctor.framework.media.image.ImageUtils;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;
import cn.lanvelio.minddoctor.framework.util.PopupUtils;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;
import cn.lanvelio.minddoctor.framework.util.webview.WebImageUtils;

import app.util2.StringUtils;

import com.makeramen.roundedimageview.RoundedImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 药品详情
 */
public class DrugDetailActivity extends BaseActivity implements View.OnClickListener , PharmacyApplyView, DrugUsageCallback {

    /*---------------------------------成员变量-----------------------------------*/
    private WebView webView;
    /**
     * Drug shown on this screen, read from the "data" extra; its medicineDrugApplyModel must be
     * non-null, because the quantity and dosage code dereferences it without a check.
     */
    private MedicineDrugModel drugModel;
    private TextView totalPriceText;
    private TextView totalCountText;
    /**
     * Entry point that picks which id extras are read in onInitData and forwarded on submit:
     * "patient_detail", "application_detail" or "prescription_detail".
     */
    private String source;
    /**
     * Ids forwarded unchanged to the box list and case info screens; each stays null when the
     * current source does not read it.
     */
    private String pharmacyApplyedId,pharmacyPrescriptionId;
    private String diseaseOpenId,patientOpenId;

    private JavascriptInterface javascriptInterface;

    /**
     * Usage and dosage options cached from the first DrugUsageRequest reply, so later add or
     * change clicks open the popup without a new request.
     */
    private MedicineDrugOptions drugUsageAndDosageModel;

    /**
     * 存所有已选的值
     */
    private LinkedHashMap<String, MedicineDrugModel> selectedDrugs = new LinkedHashMap<>();
    private List<MedicineDrugModel> drugList = new ArrayList<>();

    /**
     * Sum of price × num over selected entries with a positive num, rebuilt from zero by
     * updateTotalInfo and shown via StringUtils.formatMoneyPlain.
     */
    private Integer totalPrice = 0;

    /**
     * Number of selected entries with a positive num, as of the last updateTotalInfo; it enables
     * the OK button, gates opening the box list and enforces the five-drug limit on submit.
     */
    private int selectedCount = 0;
    private TextView okButton;
    private RelativeLayout prescriptionSplitHintLayout;
    private TextView prescriptionSplitHintText;

    /**
     * Dosage models collected by submitSelection for the case info screen; cleared at the start of
     * each submit so a retry does not keep entries from an earlier pass.
     */
    private List<MedicineDrugApplyModel> selectedApplyList = new ArrayList<>();

    /*---------------------------------方法-----------------------------------*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before onInitData, because that method looks up views through the
        // ViewHelper.
        setContentView(R.layout.drug_detail_activity_layout);
        onInitData();
        // initView runs after onInitData, so drugModel and the view references already exist when
        // it fills the page.
        initView();
    }

    @Override
    protected void onDestroy() {
        // Registration happens in onStart but removal only here, so this screen keeps receiving
        // selection events while another activity is on top of it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Called by EventBus on the main thread whenever any screen posts a new selection; the event's
     * map replaces this screen's map, and the totals are rebuilt from it.
     */
    public void onEventMainThread(MedicineDrugNumberEvent event) {
        if (event.getSelectedList() != null) {
            selectedDrugs = event.getSelectedList();
            updateTotalInfo();
        }
    }

    @Override
    protected void onInitData() {
        // The ViewHelper has to exist before any view lookup below, including those made in
        // updateTotalInfo and updateDosageViews.
        viewHelper = ViewHelper.create(this);

        javascriptInterface = new JavascriptInterface();

        Intent intent = getIntent();
        drugModel = intent.getParcelableExtra("data");

        source = getIntent().getStringExtra("source");
        // Switching on a String throws NullPointerException when it is null, so every caller must
        // supply a "source" extra; an unlisted value leaves all the ids null.
        switch (source){
            case "patient_detail":
                diseaseOpenId=getIntent().getStringExtra("disease_openid");
                patientOpenId=getIntent().getStringExtra("patient_openid");
                break;
            case "application_detail":
                pharmacyApplyedId=getIntent().getStringExtra("pharmacy_applyed_id");
                diseaseOpenId=getIntent().getStringExtra("disease_openid");
                break;
            case "prescription_detail":
                pharmacyApplyedId=getIntent().getStringExtra("pharmacy_applyed_id");
                patientOpenId=getIntent().getStringExtra("patient_openid");
                diseaseOpenId=getIntent().getStringExtra("disease_openid");
                pharmacyPrescriptionId=getIntent().getStringExtra("pharmacy_prescription_id");
                break;
        }

        Bundle bundle = intent.getBundleExtra("flag");
        // The caller must put a MedicineDrugHashMap under "pharmacy_selected_list" inside the
        // "flag" bundle; a missing bundle or entry throws here.
        selectedDrugs = ((MedicineDrugHashMap) bundle.get("pharmacy_selected_list")).getMap();

        // These references are taken here rather than in initView, because updateTotalInfo is
        // called at the end of this method and writes to them.
        totalCountText = (TextView) viewHelper.getView(R.id.total_pharmacy_type);
        totalPriceText = (TextView) viewHelper.getView(R.id.total_pharmacy_price);
        okButton = (TextView) viewHelper.getView(R.id.ok_button);
        prescriptionSplitHintLayout = (RelativeLayout)viewHelper.getView(R.id.prescription_split_hint_layout);
        prescriptionSplitHintText = (TextView) viewHelper.getView(R.id.prescription_split_hint);

        Set<Map.Entry<String, MedicineDrugModel>> set = selectedDrugs.entrySet();
        Iterator<Map.Entry<String, MedicineDrugModel>> it = set.iterator();
        while (it.hasNext()) {
            Map.Entry<String, MedicineDrugModel> entry = it.next();
            MedicineDrugModel model = entry.getValue();
            MedicineDrugApplyModel applyModel = model.medicineDrugApplyModel;
            // Copies a positive quantity already held in the selection for this drug's sku into
            // drugModel, so the page opens showing the count chosen on the previous screen.
            if (drugModel.sku.equals(model.sku)) {
                if (applyModel != null && applyModel.num != null && applyModel.num > 0) {
                    drugModel.medicineDrugApplyModel.num = applyModel.num;
                    viewHelper.setVisibility(R.id.number_text, View.VISIBLE);
                    // This raw number is replaced by the "数量：" text in updateDosageViews when num
                    // is positive, and that view is hidden when it is not.
                    viewHelper.setText(R.id.number_text, applyModel.num + "");
                } else {
                    viewHelper.setVisibility(R.id.number_text, View.INVISIBLE);
                }
            }
        }
        updateTotalInfo();
        // Both updates need drugModel, the selection map and the view references that were all set
        // above.
        updateDosageViews();
    }

    /**
     * Adds the status bar overlay, fills the drug's fields, then wires click handlers. Every
     * listed view goes to onClick on this activity.
     */
    private void initView() {
        // 在状态栏位置叠加一个纯色视图
        int statusBarHeight = DeviceUtils.getStatusBarHeight(this);
        Window window = getWindow();
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        // The overlay is a plain View exactly as tall as the status bar and pinned to the top of
        // the decor view, so the page's color shows behind the status icons.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        params.gravity = Gravity.TOP;
        View statusBarView = new View(window.getContext());
        statusBarView.setLayoutParams(params);
        statusBarView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_39BC65));
        decorView.addView(statusBarView);
        DeviceUtils.setStatusBarMode(this, true);

        if (drugModel != null) {
            RoundedImageView imageView = (RoundedImageView) viewHelper.getView(R.id.image);
            // With no cover, the image block is removed from the layout rather than left as an
            // empty frame.
            if (!TextUtils.isEmpty(drugModel.cover)) {
                viewHelper.setVisibility(R.id.image_layout, View.VISIBLE);
                View imageLayout = viewHelper.getView(R.id.image_layout);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageLayout.getLayoutParams();
                // Width and height get the same value, so the image box is a square spanning the
                // screen width less 30dp; for example a 1080px screen at density 3 gives 1080 − 90
                // = 990px on each side.
                layoutParams.width = DeviceUtils.getScreenWidth(this) - DeviceUtils.dp2px(this, 30.0F);
                layoutParams.height = DeviceUtils.getScreenWidth(this) - DeviceUtils.dp2px(this, 30.0F);
                imageLayout.setLayoutParams(layoutParams);
                ImageUtils.loadImageSimple(this, imageView, drugModel.cover);
            } else {
                viewHelper.setVisibility(R.id.image_layout, View.GONE);
            }
            viewHelper.setText(R.id.name, drugModel.name);
            Integer price = drugModel.price;
            // With no price, both the price and unit texts are blanked, so no "¥" or "/unit" is
            // shown without a number.
            if (price != null) {
                String priceStr = StringUtils.formatMoneyPlain(price);
                viewHelper.setText(R.id.price_text, "¥" + priceStr);
                viewHelper.setText(R.id.unit, "/" + drugModel.saleUnit);
            } else {
                viewHelper.setText(R.id.price_text, "");
                viewHelper.setText(R.id.unit, "");
            }
            // The specification line shows the unit from the drug's apply model, not from the drug
            // itself.
            viewHelper.setText(R.id.specification, drugModel.medicineDrugApplyModel.unit);
            viewHelper.setText(R.id.manufacturer, drugModel.producer);
            viewHelper.setText(R.id.name, drugModel.name);
            viewHelper.setText(R.id.description, drugModel.content);
            viewHelper.setVisibility(R.id.level, View.VISIBLE);
            // Levels 1 and 2 get their own icons; any other level hides the icon. The same two
            // levels also hide the add button in updateDosageViews.
            if (drugModel.level == 1) {
                viewHelper.setImageResource(R.id.level, R.drawable.drug_first_icon);
            } else if (drugModel.level == 2) {
                viewHelper.setImageResource(R.id.level, R.drawable.drug_second_icon);
            } else {
                viewHelper.setVisibility(R.id.level, View.GONE);
            }
        }
        // Runs the totals a second time after the fields are filled; the result depends only on
        // the selection map.
        updateTotalInfo();
        viewHelper.setOnClickListener(R.id.total_pharmacy_price, this);
        viewHelper.setOnClickListener(R.id.total_pharmacy_type, this);
        viewHelper.setOnClickListener(R.id.pharmacy_box_layout, this);
        viewHelper.setOnClickListener(R.id.increase_text, this);
        viewHelper.setOnClickListener(R.id.change_button, this);
        viewHelper.setOnClickListener(R.id.number_delete_layout, this);
        viewHelper.setOnClickListener(R.id.ok_button, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Receives the options loaded by DrugUsageRequest; the popup opens only on the first non-null
     * load, when nothing is cached yet.
     */
    @Override
    public void onDrugUsageLoaded(MedicineDrugOptions data) {

        if (drugUsageAndDosageModel == null && data!= null) {
            drugUsageAndDosageModel = data;
            // The listener applies the chosen dosage to drugModel, adds or removes its sku in the
            // selection, posts both events and refreshes the views, the same steps as the add and
            // change branch in onClick.
            PopupUtils.showUsageAndDosagePopup(this, data, drugModel, new MedicineDrugApplyListener() {
                @Override
                public void onDrugSelected(MedicineDrugApplyModel data) {
                    // Copies num before the apply model is replaced, so the value also lands on
                    // the old model object if other code still holds it.
                    DrugDetailActivity.this.drugModel.medicineDrugApplyModel.num = data.num;
                    DrugDetailActivity.this.drugModel.setMedicineDrugApplyModel(data);
                    // A positive num puts the drug into the map under its sku, replacing any
                    // earlier entry for it; zero or less takes it out, so the map only grows with
                    // drugs that have a quantity.
                    if (DrugDetailActivity.this.drugModel.medicineDrugApplyModel.num > 0) {
                        selectedDrugs.put(drugModel.sku, drugModel);
                    } else {
                        if (selectedDrugs.containsKey(drugModel.sku)) {
                            selectedDrugs.remove(drugModel.sku);
                        }
                    }
                    // The posted map is this screen's own instance; because EventBus delivers
                    // main-thread posts at once, this activity's own handler runs inside post and
                    // takes back the same map.
                    MedicineDrugNumberEvent event = new MedicineDrugNumberEvent();
                    event.setSelectedList(selectedDrugs);
                    EventBus.getDefault().post(event);

                    // Lets list screens refresh the row for this sku; this activity's own handler
                    // also matches and applies the same model again.
                    MedicineDrugListItemEvent medicineDrugListItemEvent = new MedicineDrugListItemEvent();
                    medicineDrugListItemEvent.setMedicineDrugModel(drugModel);
                    EventBus.getDefault().post(medicineDrugListItemEvent);

                    updateDosageViews();
                    updateTotalInfo();
                }
            });
        }
        // Stored whether or not a popup opened, so a null reply clears the cache and the next add
        // or change click sends a new request.
        drugUsageAndDosageModel = data;

    }

    /**
     * Applies an edit made on another screen to this drug when the sku matches, then refreshes
     * only the dosage views; the totals follow from the separate selection event.
     */
    public void onEventMainThread(MedicineDrugListItemEvent event) {
        if (event != null && event.getMedicineDrugModel() != null && drugModel.sku.equals(event.getMedicineDrugModel().sku)) {
            drugModel.medicineDrugApplyModel.num = event.getMedicineDrugModel().medicineDrugApplyModel.num;
            drugModel.setMedicineDrugApplyModel(event.getMedicineDrugModel().getMedicineDrugApplyModel());
            updateDosageViews();
        }
    }

    /**
     * 用法用量已填写完整且数量大于0
     */
    private boolean isApplyValid(MedicineDrugApplyModel medicineDrugApplyModel){
        // Single dose, frequency and days must be filled in and num must be positive; taking time,
        // method, dose unit and remark may be empty.
        if (medicineDrugApplyModel != null
                && !StringUtils.isEmpty(medicineDrugApplyModel.singleDose)
                && !StringUtils.isEmpty(medicineDrugApplyModel.drugConsume)
                && !StringUtils.isEmpty(medicineDrugApplyModel.takingDays)
                && medicineDrugApplyModel.num != null && medicineDrugApplyModel.num > 0) {
            return true;
        }else{
            return false;
        }
    }

    /**
     * 更新已选药品的数量和总金额
     */
    private void updateTotalInfo() {
        // Both counters start again from zero, so each call reflects the current map only and not
        // earlier calls.
        totalPrice = 0;
        selectedCount = 0;
        Set<Map.Entry<String, MedicineDrugModel>> set = selectedDrugs.entrySet();

        Iterator<Map.Entry<String, MedicineDrugModel>> it = set.iterator();
        while (it.hasNext()) {
            Map.Entry<String, MedicineDrugModel> entry = it.next();
            MedicineDrugModel model = entry.getValue();
            // Only entries with a positive num count, and a null price adds nothing to the total. For
            // example, price 1250 × 2 plus price 300 × 1 gives totalPrice 2800 and selectedCount
            // 2.
            if (model.medicineDrugApplyModel.num != null
                    && model.medicineDrugApplyModel.num > 0) {
                if (model.price != null) {
                    // Uses Integer arithmetic with no overflow check on price × num.
                    totalPrice = totalPrice + model.price * model.medicineDrugApplyModel.num;
                }
                selectedCount = selectedCount + 1;
            }
        }
        // With no counted drug, the OK button is disabled and the count label is hidden.
        if (selectedCount > 0) {
            totalCountText.setVisibility(View.VISIBLE);
            totalCountText.setText("" + selectedCount);
            okButton.setEnabled(true);
        } else {
            totalCountText.setVisibility(View.INVISIBLE);
            okButton.setEnabled(false);
        }

        // The formatted total is shown even when it is zero.
        String priceStr = StringUtils.formatMoneyPlain(totalPrice);
        totalPriceText.setText(priceStr);

        if (selectedCount > 0) {
            totalCountText.setText("" + selectedCount);
        } else if (selectedCount <= 0) {
            // This text goes into the count label, which is invisible at this point.
            totalCountText.setText("共有0种类药品");
        }
        //处方单数
        if (selectedCount > 5) {
            // Prescriptions needed is selectedCount divided by 5, rounded up: 7 drugs give 7 / 5 =
            // 1 with remainder 2, so n = 2; exactly 10 give 2.
            int n = selectedCount / 5;
            if (selectedCount % 5 > 0) {
                n = n + 1;
            }
            prescriptionSplitHintLayout.setVisibility(View.VISIBLE);
            // An existing prescription cannot be split, so that source shows a "reduce the drugs"
            // message instead of the split count; submitSelection blocks that source on the same
            // limit of more than 5.
            if("prescription_detail".equals(source)){
                prescriptionSplitHintText.setText("已超出单张5种药品限制，处方无法修改，请减少药品种类");
            }else{
                prescriptionSplitHintText.setText("已超出5种药品，将拆分成" + n + "个处方");
            }
        } else {
            prescriptionSplitHintLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 更新用量
     */
    private void updateDosageViews() {

        // A positive quantity shows the quantity, the dosage block and the delete control and
        // hides the add button; otherwise the dosage block and delete control are hidden.
        if (drugModel.medicineDrugApplyModel.num != null && drugModel.medicineDrugApplyModel.num > 0) {

            viewHelper.setVisibility(R.id.increase_text, View.GONE);
            viewHelper.setVisibility(R.id.usage_dosage_layout, View.VISIBLE);
            viewHelper.setVisibility(R.id.number_delete_layout, View.VISIBLE);

            String numberStr = "数量：" + drugModel.medicineDrugApplyModel.num;
            viewHelper.setText(R.id.number_text, numberStr);

            MedicineDrugApplyModel medicineDrugApplyModel = drugModel.medicineDrugApplyModel;
            // An incomplete entry shows the placeholder "sig：-" instead of a partial instruction.
            if(isApplyValid(medicineDrugApplyModel)){
                String sigStr = "";
                if (!StringUtils.isEmpty(medicineDrugApplyModel.takingTime)) {
                    // Commas in the taking time become slashes; for example dose "2", unit "片",
                    // frequency "每日3次", time "早,晚", days "7" and method "口服" give "sig：2片
                    // 每日3次（早/晚）*7天 口服".
                    String takingTimeStr = medicineDrugApplyModel.takingTime.replace(",", "/");
                    sigStr = "sig：" + medicineDrugApplyModel.singleDose+ medicineDrugApplyModel.singleDoseUnit
                            + " " + medicineDrugApplyModel.drugConsume + "（" + takingTimeStr + "）*"
                            + medicineDrugApplyModel.takingDays + "天 " + medicineDrugApplyModel.takingMethod;
                } else {
                    // Without a taking time the bracketed part is left out, and the days follow
                    // the frequency directly after "*".
                    sigStr = "sig：" + medicineDrugApplyModel.singleDose +  medicineDrugApplyModel.singleDoseUnit
                            + " " + medicineDrugApplyModel.drugConsume + "*"
                            + medicineDrugApplyModel.takingDays + "天 " + medicineDrugApplyModel.takingMethod;
                }
                String remarkStr = "";
                // The remark goes on its own line, and only when it is not empty.
                if (!StringUtils.isEmpty(medicineDrugApplyModel.remark)) {
                    remarkStr = "\n其他备注： " + medicineDrugApplyModel.remark;
                }
                viewHelper.setText(R.id.usage_dosage_text, sigStr + remarkStr);
            }else{
                viewHelper.setText(R.id.usage_dosage_text, "sig：-");
            }
        } else {

            // Levels 1 and 2 hide the add button and show the only_support_outline_text view, so
            // such drugs cannot be added from here; other levels show the add button.
            if (drugModel.level == 1) {
                viewHelper.setVisibility(R.id.increase_text, View.GONE);
                viewHelper.setVisibility(R.id.only_support_outline_text, View.VISIBLE);
            } else if (drugModel.level == 2) {
                viewHelper.setVisibility(R.id.increase_text, View.GONE);
                viewHelper.setVisibility(R.id.only_support_outline_text, View.VISIBLE);
            } else {
                viewHelper.setVisibility(R.id.increase_text, View.VISIBLE);
                viewHelper.setVisibility(R.id.only_support_outline_text, View.GONE);
            }
            viewHelper.setVisibility(R.id.usage_dosage_layout, View.GONE);
            viewHelper.setVisibility(R.id.number_delete_layout, View.GONE);
        }
    }

    /**
     * Web client that enables JavaScript and image loading once a page finishes, then injects the
     * image click script.
     */
    private class DrugDetailWebViewClient extends WebImageUtils.JsWebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {

            // These settings are applied in onPageFinished, before
            // WebImageUtils.injectImageClickScript, so the script can run and images load.
            view.getSettings().setJavaScriptEnabled(true);
            view.getSettings().setBlockNetworkImage(false);
            if (!view.getSettings().getLoadsImagesAutomatically()) {
                view.getSettings().setLoadsImagesAutomatically(true);
            }
            WebImageUtils.injectImageClickScript(view);
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link opens in WebActivity under the "h5_url" extra; returning true stops this
            // WebView from loading the link itself.
            Intent intent = new Intent(DrugDetailActivity.this, WebActivity.class);
            intent.putExtra("h5_url", url);
            startActivity(intent);
            return true;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pharmacy_box_layout:
            case R.id.total_pharmacy_price:
            case R.id.total_pharmacy_type:
                // The box list opens only when at least one selected drug has a positive quantity.
                if (selectedCount > 0) {

                    Intent intent = new Intent(this, PharmacyBoxListActivity.class);
                    MedicineDrugHashMap selectedHashMap = new MedicineDrugHashMap();
                    selectedHashMap.setMap(selectedDrugs);
                    Bundle bundle = new Bundle();
                    // The map is wrapped in a MedicineDrugHashMap, the same serializable form
                    // onInitData expects, and sent along with all the current id extras.
                    bundle.putSerializable("pharmacy_selected_list", selectedHashMap);

                    intent.putExtra("source",source);
                    intent.putExtra("disease_openid",diseaseOpenId);
                    intent.putExtra("pharmacy_applyed_id",pharmacyApplyedId);
                    intent.putExtra("pharmacy_prescription_id",pharmacyPrescriptionId);
                    intent.putExtra("patient_openid",patientOpenId);

                    // putExtras copies the bundle's entries into the intent at the top level, not
                    // under "flag" as the case info intents do.
                    intent.putExtras(bundle);

                    startActivity(intent);
                }

                break;

            case R.id.ok_button:
                submitSelection();
                break;

            case R.id.number_delete_layout:
                // Asks for confirmation first; only the button2 click clears the quantity and
                // removes the drug.
                PopupUtils.showOneOrTwoButtonPopup(DrugDetailActivity.this, "删除确认", "确认删除此药品?", "再考虑下", "确认删除", false, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        switch (v.getId()) {
                            case R.id.button2:
                                // Setting num to 0 makes updateDosageViews fall into its
                                // no-quantity branch and updateTotalInfo skip this drug, even
                                // while other holders still keep the model.
                                DrugDetailActivity.this.drugModel.medicineDrugApplyModel.num = 0;
                                updateDosageViews();

                                if (selectedDrugs.containsKey(drugModel.sku)) {
                                    selectedDrugs.remove(drugModel.sku);
                                }


                                // The same two events as the popup path, so other screens drop the
                                // drug from their selection and refresh its row.
                                MedicineDrugNumberEvent event = new MedicineDrugNumberEvent();
                                event.setSelectedList(selectedDrugs);
                                EventBus.getDefault().post(event);

                                MedicineDrugListItemEvent medicineDrugListItemEvent = new MedicineDrugListItemEvent();
                                medicineDrugListItemEvent.setMedicineDrugModel(drugModel);
                                EventBus.getDefault().post(medicineDrugListItemEvent);

                                updateDosageViews();
                                updateTotalInfo();
                                break;
                        }
                    }
                });

                break;
            case R.id.increase_text:
            case R.id.change_button:

                // Uses the cached options when they exist; otherwise it requests them, and the
                // reply reaches onDrugUsageLoaded, which opens the popup on the first load.
                if (drugUsageAndDosageModel != null) {
                    PopupUtils.showUsageAndDosagePopup(this, drugUsageAndDosageModel, drugModel, new MedicineDrugApplyListener() {
                        @Override
                        public void onDrugSelected(MedicineDrugApplyModel data) {
                            DrugDetailActivity.this.drugModel.medicineDrugApplyModel.num = data.num;
                            DrugDetailActivity.this.drugModel.setMedicineDrugApplyModel(data);
                            // Same add or remove rule as in onDrugUsageLoaded: a positive num
                            // keeps the drug under its sku, and anything else takes it out of the
                            // map.
                            if (DrugDetailActivity.this.drugModel.medicineDrugApplyModel.num > 0) {
                                selectedDrugs.put(drugModel.sku, drugModel);
                            } else {
                                if (selectedDrugs.containsKey(drugModel.sku)) {
                                    selectedDrugs.remove(drugModel.sku);
                                }
                            }
                            MedicineDrugNumberEvent event = new MedicineDrugNumberEvent();
                            event.setSelectedList(selectedDrugs);
                            EventBus.getDefault().post(event);

                            MedicineDrugListItemEvent medicineDrugListItemEvent = new MedicineDrugListItemEvent();
                            medicineDrugListItemEvent.setMedicineDrugModel(drugModel);
                            EventBus.getDefault().post(medicineDrugListItemEvent);

                            updateDosageViews();
                            updateTotalInfo();
                        }
                    });

                } else {
                    DrugUsageRequest.requestDrugUsage(this);
                }
                break;

        }
    }

    /**
     * Checks the selection and either sends the user back to the box list to finish an entry or
     * opens the case info screen with the dosage list and the map.
     */
    public void submitSelection() {

        MedicineDrugApplyModel applyModel;
        boolean isIllegal = false;
        Set<Map.Entry<String, MedicineDrugModel>> set = selectedDrugs.entrySet();
        Iterator<Map.Entry<String, MedicineDrugModel>> it = set.iterator();

        selectedApplyList.clear();
        // Walks the map in insertion order. Entries with no positive num are ignored, and entries
        // whose status is set and non-zero are skipped without being checked or added.
        while (it.hasNext()) {
            Map.Entry<String, MedicineDrugModel> entry = it.next();
            MedicineDrugModel model = entry.getValue();
            MedicineDrugApplyModel drugApplyModel = model.medicineDrugApplyModel;
            if (drugApplyModel != null && drugApplyModel.num != null && drugApplyModel.num > 0) {
                if(model.status != null && model.status != 0){
                    continue;
                }
                applyModel = new MedicineDrugApplyModel();
                // A valid entry's own apply model is added to the list; the first incomplete one
                // stops the loop, so the list is then partial and unused.
                if(isApplyValid(model.getMedicineDrugApplyModel())){
                    applyModel = model.getMedicineDrugApplyModel();
                    selectedApplyList.add(applyModel);
                }else{
                    isIllegal = true;
                    break;
                }
            }
        }

        if(isIllegal){

            // The scroll flag asks the box list to move to where the incomplete entry is; all the
            // ids go along so that screen can submit too.
            Intent intent = new Intent(this, PharmacyBoxListActivity.class);
            MedicineDrugHashMap hashMap = new MedicineDrugHashMap();
            hashMap.setMap(selectedDrugs);

            Bundle bundle = new Bundle();
            bundle.putSerializable("pharmacy_selected_list", hashMap);

            intent.putExtra("pharmacy_is_need_scroll_to_positon",true);
            intent.putExtra("source",source);
            intent.putExtra("disease_openid",diseaseOpenId);
            intent.putExtra("pharmacy_applyed_id",pharmacyApplyedId);
            intent.putExtra("pharmacy_prescription_id",pharmacyPrescriptionId);
            intent.putExtra("patient_openid",patientOpenId);

            intent.putExtras(bundle);

            startActivity(intent);
        }else{
            //去开处方，跳转到病例信息页
            switch (source){
                // A patient entry forwards the disease and patient ids; each branch sends the
                // dosage list plus the map inside a "flag" bundle, matching what onInitData reads
                // here.
                case "patient_detail":
                    Intent patientIntent = new Intent(this,CaseInfoActivity.class);
                    patientIntent.putExtra("source",source);
                    patientIntent.putExtra("disease_openid",diseaseOpenId);
                    patientIntent.putExtra("patient_openid",patientOpenId);
                    // The cast holds because the field is always an ArrayList; the items must be
                    // Parcelable for the extra to be written.
                    patientIntent.putParcelableArrayListExtra("pharmacy_drug_list", (ArrayList<? extends Parcelable>) selectedApplyList);

                    Bundle bundle = new Bundle();
                    MedicineDrugHashMap selectedHashMap = new MedicineDrugHashMap();
                    selectedHashMap.setMap(selectedDrugs);
                    bundle.putSerializable("pharmacy_selected_list", selectedHashMap);
                    patientIntent.putExtra("flag", bundle);

                    startActivity(patientIntent);
                    break;
                // An application entry forwards the application id but no patient id.
                case "application_detail"://申请用药详情中到病例信息页中
                    Intent applicationIntent = new Intent(this,CaseInfoActivity.class);

                    applicationIntent.putExtra("source",source);
                    applicationIntent.putExtra("disease_openid",diseaseOpenId);
                    applicationIntent.putExtra("pharmacy_applyed_id",pharmacyApplyedId);
                    applicationIntent.putParcelableArrayListExtra("pharmacy_drug_list", (ArrayList<? extends Parcelable>) selectedApplyList);

                    Bundle applicationbundle = new Bundle();
                    MedicineDrugHashMap applicationselectedHashMap = new MedicineDrugHashMap();
                    applicationselectedHashMap.setMap(selectedDrugs);
                    applicationbundle.putSerializable("pharmacy_selected_list", applicationselectedHashMap);
                    applicationIntent.putExtra("flag", applicationbundle);

                    startActivity(applicationIntent);
                    break;
                case "prescription_detail":
                    // An existing prescription allows at most 5 drugs, counted by updateTotalInfo,
                    // including entries skipped above for their status.
                    if(selectedCount > 5){
                        Toast.makeText(this,"请减少药品种类",Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The prescription branch forwards the prescription id but not the application
                    // id.
                    Intent prescripIntent = new Intent(this,CaseInfoActivity.class);
                    prescripIntent.putExtra("source",source);
                    prescripIntent.putExtra("disease_openid",diseaseOpenId);
                    prescripIntent.putExtra("patient_openid",patientOpenId);
                    prescripIntent.putExtra("pharmacy_prescription_id",pharmacyPrescriptionId);
                    prescripIntent.putParcelableArrayListExtra("pharmacy_drug_list", (ArrayList<? extends Parcelable>) selectedApplyList);

                    Bundle prescripbundle = new Bundle();
                    MedicineDrugHashMap prescripselectedHashMap = new MedicineDrugHashMap();
                    prescripselectedHashMap.setMap(selectedDrugs);
                    prescripbundle.putSerializable("pharmacy_selected_list", prescripselectedHashMap);
                    prescripIntent.putExtra("flag", prescripbundle);

                    startActivity(prescripIntent);
                    break;
            }

        }
    }

    /**
     * 医生开处方，成功后跳转的提示
     */
    @Override
    public void onApplyResult(String doctorOpenId) {
        // Called through PharmacyApplyView after a prescription succeeds; it opens the success
        // screen with the doctor id as "common_data" along with the application and disease ids.
        Intent intent = new Intent(this,PrescribeSuccessActivity.class);
        intent.putExtra("common_data",doctorOpenId);
        intent.putExtra("pharmacy_applyed_id",pharmacyApplyedId);
        intent.putExtra("disease_openid",diseaseOpenId);
        startActivity(intent);
    }
}
