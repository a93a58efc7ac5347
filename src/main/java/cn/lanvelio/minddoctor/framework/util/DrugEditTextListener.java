/*
 * Handles every click inside the dosage-and-usage popup. The popup's views, the drug being
 * prescribed, the apply model that collects the result and the option lists all come in through
 * the constructor and are shared across clicks. onClick first hides the keyboard and then
 * dispatches on view id: the three selector rows open a choice list through pick, the plus and
 * minus buttons step the quantity and day fields, and commit copies every field into the model,
 * closes the popup and reports to the listener.
 */
package cn.lanvelio.minddoctor.framework.util;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.medicine.box.MedicineDrugApplyListener;
import cn.lanvelio.minddoctor.business.medicine.pharmacy.drug.DrugTagItem;
import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugApplyModel;
import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugModel;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;

/**
 * 用法用量弹窗的点击处理：关闭、选择频次/单位/用法、开药数量与天数加减、确定提交
 */
public class DrugEditTextListener implements View.OnClickListener {

    private final InputMethodManager imm;
    private final EditText dayEditText;
    private final EditText openEditText;
    private final EditText remarkEditText;
    private final EditText dosageEditText;
    private final ImageView frequencyImg;
    private final PopupWindow popupWindow;
    private final MedicineDrugModel drugModel;
    private final TextView unit;
    private final TextView frequency;
    private final Activity activity;
    private final List<String> frequencySet;
    /**
     * Receives the submitted values in commit; its singleDoseUnitList also supplies the options
     * for the unit selector.
     */
    private final MedicineDrugApplyModel model;
    private final ImageView unitImg;
    /**
     * Taking-time tags; commit reads only those whose selected flag is set.
     */
    private final List<DrugTagItem> tags;
    private final MedicineDrugApplyListener drugApplyListener;
    /**
     * Options for the administration-method selector.
     */
    private final List<String> methodSet;
    private final TextView administration;
    private final ImageView administrationImg;

    public DrugEditTextListener(InputMethodManager imm, EditText dayEditText, EditText openEditText,
                                EditText remarkEditText, EditText dosageEditText, ImageView frequencyImg,
                                PopupWindow popupWindow, ViewHelper viewHelper, MedicineDrugModel drugModel,
                                TextView unit, TextView frequency, Activity activity, List<String> frequencySet,
                                RelativeLayout frequencyValueLayout, MedicineDrugApplyModel model, ImageView unitImg,
                                RelativeLayout unitValueLayout, List<DrugTagItem> tags,
                                MedicineDrugApplyListener drugApplyListener, List<String> methodSet) {
        this.imm = imm;
        this.dayEditText = dayEditText;
        this.openEditText = openEditText;
        this.remarkEditText = remarkEditText;
        this.dosageEditText = dosageEditText;
        this.frequencyImg = frequencyImg;
        this.popupWindow = popupWindow;
        this.drugModel = drugModel;
        this.unit = unit;
        this.frequency = frequency;
        this.activity = activity;
        this.frequencySet = frequencySet;
        this.model = model;
        this.unitImg = unitImg;
        this.tags = tags;
        this.drugApplyListener = drugApplyListener;
        this.methodSet = methodSet;
        // The administration row is looked up through viewHelper instead of being passed in like
        // the frequency and unit rows.
        this.administration = viewHelper.findView(R.id.administration_value);
        this.administrationImg = viewHelper.findView(R.id.administration_value_arrow);
    }

    @Override
    public void onClick(View v) {
        // Runs before every action, so the keyboard closes even for a plus or minus tap and the
        // picker or popup is not covered.
        hideKeyboard();
        int id = v.getId();
        if (id == R.id.close) {
            popupWindow.dismiss();
        } else if (id == R.id.frequency_value_layout) {
            pick(frequencySet, frequency, frequencyImg);
        } else if (id == R.id.unit_value_layout) {
            pick(model.singleDoseUnitList, unit, unitImg);
        } else if (id == R.id.administration_value_layout) {
            pick(methodSet, administration, administrationImg);
        } else if (id == R.id.open_minus) {
            // Clamped at 0, so decrementing an empty or "0" field leaves "0" rather than "-1".
            openEditText.setText(String.valueOf(Math.max(0, parse(openEditText) - 1)));
        } else if (id == R.id.open_add) {
            // Any text that does not parse counts as 0, so tapping plus on "abc" gives "1".
            openEditText.setText(String.valueOf(parse(openEditText) + 1));
        } else if (id == R.id.days_minus) {
            dayEditText.setText(String.valueOf(Math.max(0, parse(dayEditText) - 1)));
        } else if (id == R.id.days_add) {
            dayEditText.setText(String.valueOf(parse(dayEditText) + 1));
        } else if (id == R.id.commit) {
            commit();
        }
    }

    /**
     * 弹出选择列表，选中后写入 target，频次与单位（用法不改数量）重新获取建议开药数量；箭头在列表显示时朝上
     */
    private void pick(final List<String> options, final TextView target, final ImageView arrow) {
        // A null or empty option list opens nothing and leaves the arrow unrotated.
        if (options == null || options.isEmpty()) {
            return;
        }
        arrow.setRotation(180);
        // Preselects the row that matches the current text; when there is no match indexOf gives
        // -1, which is clamped to the first row.
        int checked = Math.max(0, options.indexOf(target.getText().toString()));
        PopupUtils.showSexPicker(activity, checked, options, new PopupUtils.PopupResultCallback() {
            @Override
            public void onResult(String result, int index) {
                target.setText(result);
                // Compared by reference, so only the frequency and unit rows ask for a new
                // suggested quantity, and the openEditText field is passed along for the result.
                if (target != administration) {
                    PopupUtils.fetchSuggestedNum(drugModel.sku, dosageEditText.getText().toString(),
                        unit.getText().toString(), frequency.getText().toString(),
                        dayEditText.getText().toString(), drugModel.saleUnit, openEditText);
                }
            }

            @Override
            public void onDismiss() {
                // Resets the arrow however the list closes, whether a row was picked or the list
                // was dismissed.
                arrow.setRotation(0);
            }
        });
    }

    /**
     * 把弹窗中的用法用量写回 model 并回调
     */
    private void commit() {
        StringBuilder takingTime = new StringBuilder();
        // Joins the names of the selected tags with commas in list order; with tags A and C
        // selected out of A, B, C the result is "A,C", and with none selected it is empty.
        for (DrugTagItem tag : tags) {
            if (tag.selected) {
                if (takingTime.length() > 0) {
                    takingTime.append(",");
                }
                takingTime.append(tag.name);
            }
        }
        // Only the quantity is converted to a number, with 0 for unparsable text; every other
        // field is stored as the raw text shown.
        model.num = parse(openEditText);
        model.singleDose = dosageEditText.getText().toString();
        model.singleDoseUnit = unit.getText().toString();
        model.drugConsume = frequency.getText().toString();
        model.takingDays = dayEditText.getText().toString();
        model.takingTime = takingTime.toString();
        model.takingMethod = administration.getText().toString();
        model.remark = remarkEditText.getText().toString();
        model.sku = drugModel.sku;
        // The popup is closed before the listener runs, so the callback sees it already dismissed.
        popupWindow.dismiss();
        drugApplyListener.onDrugSelected(model);
    }

    /**
     * Hides the keyboard through each field's window token, in case the focused field's token
     * differs.
     */
    private void hideKeyboard() {
        imm.hideSoftInputFromWindow(dosageEditText.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(dayEditText.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(openEditText.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(remarkEditText.getWindowToken(), 0);
    }

    /**
     * Trims and parses as an int, and returns 0 for text that does not fit: " 12 " gives 12, while
     * "", "1.5" and values beyond the int range give 0.
     */
    private static int parse(EditText editText) {
        try {
            return Integer.parseInt(editText.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
