/*
 * Edits a patient's allergy history as three tag lists (food, drug, other) plus a yes/no flag, and
 * saves them as one JSON object. onCreate runs initView, which paints the status bar, loads the
 * existing history from the intent in initData and binds each list to its adapter; initListener
 * then wires the inputs and tag grids. Pressing Done in an input adds a tag, and tapping tags
 * selects or removes them. The title's right button joins each list into a "、"-separated string
 * and submits it through AllergyCommitCallback, which calls onSaveSuccess to close the screen.
 */
package cn.lanvelio.minddoctor.business.patient.detail.allergy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.model.patient.DietTabooModel;
import cn.lanvelio.minddoctor.business.model.patient.DiseaseMedicalModel;
import cn.lanvelio.minddoctor.business.patient.detail.RefreshMedicalEvent;
import cn.lanvelio.minddoctor.business.patient.detail.edit.MedicalEditView;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.flowlayout.FlowLayout;
import cn.lanvelio.minddoctor.framework.ui.flowlayout.TagFlowLayout;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;
import cn.lanvelio.minddoctor.framework.ui.widget.ViewTitle;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;

import com.alibaba.fastjson.JSON;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 过敏史详情页
 */
public class AllergicHistoryActivity extends BaseActivity implements View.OnClickListener, MedicalEditView {

    /**
     * Set only when the intent has no "Bdata" extra; its diseaseOpenId is needed when saving by
     * disease field.
     */
    private DiseaseMedicalModel medicalModel;
    /**
     * Mirrors the yes/no choice and becomes exist (1 or 0) on save; the tag lists are saved either
     * way.
     */
    private boolean hasAllergy = false;

    private TagFlowLayout foodGrid;
    private TagFlowLayout drugGrid;
    private TagFlowLayout otherGrid;

    /**
     * Backing lists shared with the adapters built in initView, so changing a list and calling
     * notifyDataChanged redraws its tags. Each list keeps at most one item selected.
     */
    private List<AllergyItem> foodItems = new ArrayList<>();
    private List<AllergyItem> drugItems = new ArrayList<>();
    private List<AllergyItem> otherItems = new ArrayList<>();

    private AllergyTagAdapter foodAdapter;
    private AllergyTagAdapter drugAdapter;
    private AllergyTagAdapter otherAdapter;

    private EditText foodInput;
    private EditText drugInput;
    private EditText otherInput;
    private String recordId;//为空时按病程字段提交
    /**
     * Last serialized payload sent on save.
     */
    private String allergyHistoryJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.allergic_history_activity_layout);
        // initView must run first: it creates viewHelper and the adapters and looks up the inputs
        // and grids that initListener attaches to.
        initView();
        initListener();
    }

    private void initData() {
        Intent intent = getIntent();
        String allergyHistory = null;
        // Two launch modes. With "Bdata", the JSON string comes in the "data" extra and "Bdata"
        // holds the record id. Otherwise "data" holds a parcelable DiseaseMedicalModel whose
        // allergyHistory field carries the JSON.
        if (intent.hasExtra("Bdata")) {
            allergyHistory = intent.getStringExtra("data");
            recordId = intent.getStringExtra("Bdata");
        } else {
            medicalModel = intent.getParcelableExtra("data");
            allergyHistory = medicalModel.allergyHistory;
        }

        DietTabooModel allergyHistoryModel = JSON.parseObject(allergyHistory, DietTabooModel.class);

        // When parsing gives null, the lists stay empty, the radio icons keep their layout state
        // and hasAllergy stays false.
        if (allergyHistoryModel != null) {
            String food = allergyHistoryModel.food;
            String drug = allergyHistoryModel.drug;
            String other = allergyHistoryModel.other;
            if (!TextUtils.isEmpty(food)) {
                // Stored values use the "、" separator, the same one the save handler writes. The
                // last entry starts selected, e.g. "A、B" gives A unselected and B selected, which
                // keeps the one-selected rule.
                String[] foodArray = food.split("、");
                for (int i = 0; i < foodArray.length; i++) {
                    AllergyItem foodItem = new AllergyItem();
                    foodItem.allergen = foodArray[i];
                    if (i == foodArray.length - 1) {
                        foodItem.selected = true;
                    } else {
                        foodItem.selected = false;
                    }
                    foodItems.add(foodItem);
                }
            }
            if (!TextUtils.isEmpty(drug)) {
                String[] drugArray = drug.split("、");
                for (int i = 0; i < drugArray.length; i++) {
                    AllergyItem drugItem = new AllergyItem();
                    drugItem.allergen = drugArray[i];
                    if (i == drugArray.length - 1) {
                        drugItem.selected = true;
                    } else {
                        drugItem.selected = false;
                    }
                    drugItems.add(drugItem);
                }
            }
            if (!TextUtils.isEmpty(other)) {
                String[] otherArray = other.split("、");
                for (int i = 0; i < otherArray.length; i++) {
                    AllergyItem otherItem = new AllergyItem();
                    otherItem.allergen = otherArray[i];
                    if (i == otherArray.length - 1) {
                        otherItem.selected = true;
                    } else {
                        otherItem.selected = false;
                    }
                    otherItems.add(otherItem);
                }
            }


            // Only exist equal to 1 counts as having allergies; null or any other value shows the
            // no-allergy state and hides the tag area.
            Integer exist = allergyHistoryModel.exist;
            if (exist != null && exist == 1) {//有过敏史
                viewHelper.setVisibility(R.id.content_layout, View.VISIBLE);
                viewHelper.setImageResource(R.id.no_allergic_icon, R.drawable.common_uncheck);
                viewHelper.setImageResource(R.id.have_allergic_icon, R.drawable.common_checked);
                hasAllergy = true;
            } else {//无过敏史
                viewHelper.setVisibility(R.id.content_layout, View.GONE);
                viewHelper.setImageResource(R.id.no_allergic_icon, R.drawable.common_checked);
                viewHelper.setImageResource(R.id.have_allergic_icon, R.drawable.common_uncheck);
                hasAllergy = false;
            }
        }
    }

    private void initListener() {
        // One listener serves all three inputs and tells them apart by view id; the add_btn_* ids
        // belong to the EditTexts.
        TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is handled and consumed (true); other actions return false
                // so default handling runs. Done on empty text is consumed with no change.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    switch (v.getId()) {
                        case R.id.add_btn_food: {

                            String foodItemStr = foodInput.getText().toString();
                            if (!TextUtils.isEmpty(foodItemStr)) {
                                // Exact, case-sensitive text match. A duplicate shows a toast and
                                // leaves the typed text in place.
                                if (foodItems.size() > 0) {
                                    for (int i = 0; i < foodItems.size(); i++) {
                                        if (foodItems.get(i).allergen.equals(foodItemStr)) {
                                            showToastShort("请勿重复添加！");
                                            return true;
                                        }
                                    }
                                }
                                // Clears the old selection so the new item becomes the only
                                // selected one.
                                if (foodItems.size() > 0) {
                                    for (int i = 0; i < foodItems.size(); i++) {
                                        foodItems.get(i).selected = false;
                                    }
                                }
                                // The input is cleared only after the duplicate check passes.
                                foodInput.setText("");
                                AllergyItem allergyItem = new AllergyItem();
                                allergyItem.allergen = foodItemStr;
                                allergyItem.selected = true;
                                foodItems.add(allergyItem);

                                foodAdapter.notifyDataChanged();

                                hideSoftInput();
                            }
                            break;
                        }
                        // Same rules as the food branch, applied to the drug list and its adapter.
                        case R.id.add_btn_drug: {
                            String drugItemStr = drugInput.getText().toString();
                            if (!TextUtils.isEmpty(drugItemStr)) {
                                if (drugItems.size() > 0) {
                                    for (int i = 0; i < drugItems.size(); i++) {
                                        if (drugItems.get(i).allergen.equals(drugItemStr)) {
                                            showToastShort("请勿重复添加！");
                                            return true;
                                        }
                                    }
                                }

                                if (drugItems.size() > 0) {
                                    for (int i = 0; i < drugItems.size(); i++) {
                                        drugItems.get(i).selected = false;
                                    }
                                }

                                drugInput.setText("");
                                AllergyItem allergyItem = new AllergyItem();
                                allergyItem.allergen = drugItemStr;
                                allergyItem.selected = true;
                                drugItems.add(allergyItem);
                                drugAdapter.notifyDataChanged();
                                hideSoftInput();
                            }
                            break;
                        }

                        // Same rules as the food branch, applied to the other list and its
                        // adapter.
                        case R.id.add_btn_other: {
                            String otherItemStr = otherInput.getText().toString();
                            if (!TextUtils.isEmpty(otherItemStr)) {
                                if (otherItems.size() > 0) {
                                    for (int i = 0; i < otherItems.size(); i++) {
                                        if (otherItems.get(i).allergen.equals(otherItemStr)) {
                                            showToastShort("请勿重复添加！");
                                            return true;
                                        }
                                    }
                                }

                                if (otherItems.size() > 0) {
                                    for (int i = 0; i < otherItems.size(); i++) {
                                        otherItems.get(i).selected = false;
                                    }
                                }
                                otherInput.setText("");
                                AllergyItem allergyItem = new AllergyItem();
                                allergyItem.allergen = otherItemStr;
                                allergyItem.selected = true;
                                otherItems.add(allergyItem);
                                otherAdapter.notifyDataChanged();

                                hideSoftInput();
                            }
                            break;
                        }
                    }
                    return true;
                }
                return false;
            }
        };


        foodInput.setOnEditorActionListener(editorActionListener);
        drugInput.setOnEditorActionListener(editorActionListener);
        otherInput.setOnEditorActionListener(editorActionListener);


        foodGrid.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {

                // Tapping is a two-step delete: the first tap selects an item, and a second tap on
                // the selected item removes it.
                AllergyItem item = foodItems.get(position);
                if (item.selected) {//删除
                    foodItems.remove(position);
                } else {
                    item.selected = true;
                }

                // Deselects everything except the tapped index. Example: with [A, B, C] and C
                // selected, tapping B selects B and clears A and C. Tapping B again removes it,
                // leaving [A, C]; index 1 is now C, which is already unselected, so nothing stays
                // selected.
                for (int i = 0; i < foodItems.size(); i++) {
                    AllergyItem allergyItem = foodItems.get(i);
                    if (i != position) {
                        allergyItem.selected = false;
                    }
                }

                foodAdapter.notifyDataChanged();
                return false;
            }
        });

        drugGrid.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {

                AllergyItem item = drugItems.get(position);
                if (item.selected) {//删除
                    drugItems.remove(position);
                } else {
                    item.selected = true;
                }

                for (int i = 0; i < drugItems.size(); i++) {
                    AllergyItem allergyItem = drugItems.get(i);
                    if (i != position) {
                        allergyItem.selected = false;
                    }
                }
                drugAdapter.notifyDataChanged();
                return false;
            }
        });

        otherGrid.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {

                AllergyItem item = otherItems.get(position);
                if (item.selected) {//删除
                    otherItems.remove(position);
                } else {
                    item.selected = true;
                }

                for (int i = 0; i < otherItems.size(); i++) {
                    AllergyItem allergyItem = otherItems.get(i);
                    if (i != position) {
                        allergyItem.selected = false;
                    }
                }
                otherAdapter.notifyDataChanged();
                return false;
            }
        });


    }

    private void initView() {
        viewHelper = ViewHelper.create(this);
        // Adds a view as tall as the status bar, in the brand color, at the top of the decor view
        // to paint the status bar area, then calls setStatusBarMode with true.
        int statusBarHeight = DeviceUtils.getStatusBarHeight(this);
        Window window = getWindow();
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        FrameLayout.LayoutParams lpParent = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        lpParent.gravity = Gravity.TOP;
        View statusView = new View(window.getContext());
        statusView.setLayoutParams(lpParent);
        statusView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_39BC65));
        decorView.addView(statusView);
        DeviceUtils.setStatusBarMode(this, true);

        // initData needs viewHelper, created above, and must fill the item lists before the
        // adapters below are built on them.
        initData();
        viewHelper.setOnClickListener(R.id.no_allergic_layout, this);
        viewHelper.setOnClickListener(R.id.have_allergic_layout, this);

        foodInput = viewHelper.getView(R.id.add_btn_food);
        drugInput = viewHelper.getView(R.id.add_btn_drug);
        otherInput = viewHelper.getView(R.id.add_btn_other);

        foodGrid = viewHelper.getView(R.id.food_grid);

        drugGrid = viewHelper.getView(R.id.drug_grid);

        otherGrid = viewHelper.getView(R.id.other_grid);


        foodAdapter = new AllergyTagAdapter(foodItems, AllergicHistoryActivity.this);
        drugAdapter = new AllergyTagAdapter(drugItems, AllergicHistoryActivity.this);
        otherAdapter = new AllergyTagAdapter(otherItems, AllergicHistoryActivity.this);


        foodGrid.setAdapter(foodAdapter);
        drugGrid.setAdapter(drugAdapter);
        otherGrid.setAdapter(otherAdapter);


        ViewTitle mViewTitle = viewHelper.getView(R.id.view_title);
        mViewTitle.setOnRightTitleClickListener(new ViewTitle.OnRightClickListener() {
            @Override
            public void onRightClick() {
                // Builds a fresh model, so a list left empty leaves its field unassigned instead
                // of writing an empty string.
                DietTabooModel diet = new DietTabooModel();
                diet.exist = hasAllergy ? 1 : 0;

                StringBuilder builder;
                if (foodItems.size() > 0) {
                    builder = new StringBuilder();
                    for (int i = 0; i < foodItems.size(); i++) {
                        AllergyItem item = foodItems.get(i);
                        builder.append(item.allergen).append("、");
                    }
                    // Drops the trailing separator, which is one character: [A, B] builds "A、B、"
                    // and becomes "A、B".
                    String values = builder.substring(0, builder.length() - 1);
                    diet.food = values;
                }

                if (drugItems.size() > 0) {
                    builder = new StringBuilder();
                    for (int i = 0; i < drugItems.size(); i++) {
                        AllergyItem item = drugItems.get(i);
                        builder.append(item.allergen).append("、");
                    }
                    String values = builder.substring(0, builder.length() - 1);
                    diet.drug = values;
                }
                if (otherItems.size() > 0) {
                    builder = new StringBuilder();
                    for (int i = 0; i < otherItems.size(); i++) {
                        AllergyItem item = otherItems.get(i);
                        builder.append(item.allergen).append("、");
                    }
                    String values = builder.substring(0, builder.length() - 1);
                    diet.other = values;
                }

                allergyHistoryJson = JSON.toJSONString(diet);
                // An empty recordId means the screen was opened with a DiseaseMedicalModel, so the
                // JSON is written to that course's "allergyHistory" field; otherwise it is saved
                // against recordId.
                if (TextUtils.isEmpty(recordId)) {//根据medicalModel提交
                    String diseaseOpenId = medicalModel.diseaseOpenId;
                    AllergyCommitCallback.updateDiseaseField(diseaseOpenId, "allergyHistory",
                            allergyHistoryJson, AllergicHistoryActivity.this);
                } else {
                    AllergyCommitCallback.saveAllergyHistory(recordId, allergyHistoryJson, AllergicHistoryActivity.this);
                }

            }
        });

    }

    /**
     * Called by AllergyCommitCallback once the save succeeds.
     */
    @Override
    public void onSaveSuccess() {
        hideSoftInput();
        //发消息给病程单，刷新该条记录
        setResult(RESULT_OK);
        // Posts RefreshMedicalEvent so subscribers reload the record, in addition to returning
        // RESULT_OK to the caller.
        EventBus.getDefault().post(new RefreshMedicalEvent());
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.have_allergic_layout:
                // The icons and content area change only when the choice actually switches; the
                // flag is set either way.
                if (!hasAllergy) {
                    viewHelper.setVisibility(R.id.content_layout, View.VISIBLE);
                    viewHelper.setImageResource(R.id.no_allergic_icon, R.drawable.common_uncheck);
                    viewHelper.setImageResource(R.id.have_allergic_icon, R.drawable.common_checked);
                }
                hasAllergy = true;
                break;
            case R.id.no_allergic_layout:
                if (hasAllergy) {
                    viewHelper.setVisibility(R.id.content_layout, View.GONE);
                    viewHelper.setImageResource(R.id.no_allergic_icon, R.drawable.common_checked);
                    viewHelper.setImageResource(R.id.have_allergic_icon, R.drawable.common_uncheck);
                }
                hasAllergy = false;
                break;
        }
    }


}
