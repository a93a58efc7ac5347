/*
 * Shows one medical record as a column of sections (complaint, histories, checkups, diagnosis,
 * treatment), each with a content text, an action label and an arrow, and opens an editor when a
 * section row is tapped. initData reads the DiseaseMedicalModel from the "data" argument and then
 * applies four passes in order: action labels by status and prescriptions, section contents,
 * edit-permission layouts, and an edit lock for expired or outline records. Later passes override
 * visibility set by earlier ones, so their order matters. onClick uses the model kept by initData
 * plus the text currently displayed in each row.
 */
package cn.lanvelio.minddoctor.business.patient.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.medicine.caseinfo.diagnose.DiagnoseEditActivity;
import cn.lanvelio.minddoctor.business.model.patient.DietTabooModel;
import cn.lanvelio.minddoctor.business.model.patient.DiseaseMedicalModel;
import cn.lanvelio.minddoctor.business.patient.detail.allergy.AllergicHistoryActivity;
import cn.lanvelio.minddoctor.business.patient.detail.edit.MedicalEditActivity;
import cn.lanvelio.minddoctor.framework.media.image.ImageUtils;
import cn.lanvelio.minddoctor.framework.ui.base.BaseFragment;
import cn.lanvelio.minddoctor.framework.util.InputValidator;

import com.alibaba.fastjson.JSON;

public class MedicalRecordFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set only in initData; onClick reads its disease open id and ignores every tap while it is
     * null.
     */
    private DiseaseMedicalModel medicalModel;

    public MedicalRecordFragment() {
        super(R.layout.medical_list_fragment_layout);
    }

    /**
     * Renders the structured allergy JSON: when exist is 1 it joins the non-empty food, drug and
     * other values with 、; when parsing yields null or exist is anything else, the row is hidden.
     */
    private void showAllergyHistory(String allergyHistory) {
        DietTabooModel dietTabooVo = JSON.parseObject(allergyHistory, DietTabooModel.class);
        if (dietTabooVo != null && dietTabooVo.exist != null && dietTabooVo.exist == 1) {
            String food = dietTabooVo.food;
            String drug = dietTabooVo.drug;
            String other = dietTabooVo.other;
            StringBuilder allergyHistBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(food)) {
                allergyHistBuilder.append(food).append("、");
            }
            if (!TextUtils.isEmpty(drug)) {
                allergyHistBuilder.append(drug).append("、");
            }
            if (!TextUtils.isEmpty(other)) {
                allergyHistBuilder.append(other);
            }
            viewHelper.setVisibility(R.id.allergic_history, View.VISIBLE);
            // Only food and drug get a trailing separator, so a trailing one is trimmed: food
            // "peanut", drug "penicillin" and empty other build "peanut、penicillin、" and show
            // "peanut、penicillin". With exist 1 and all three empty, the row is visible with empty
            // text.
            viewHelper.setText(R.id.allergic_history,
                    allergyHistBuilder.toString().endsWith("、") ? allergyHistBuilder.substring(0, allergyHistBuilder.length() - 1) : allergyHistBuilder);
        } else {
            viewHelper.setVisibility(R.id.allergic_history, View.GONE);
        }
    }

    @Override
    protected String getPageKey() {
        return "MedicalListFragment";
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // medicalModel is reassigned on each initData call from whatever the arguments hold then,
        // which the pager adapter may have replaced after the page was created.
        Bundle bundle = getArguments();
        medicalModel = bundle.getParcelable("data");
        // A missing model or status 1 labels every section 已提交; whether rows still respond to taps
        // is decided later by the edit-lock and listener pass, not here.
        if (medicalModel == null || medicalModel.status == 1) {
            viewHelper.setText(R.id.chief_complaint_edit, "已提交");
            viewHelper.setText(R.id.now_sickness_edit, "已提交");
            viewHelper.setText(R.id.before_sickness_edit, "已提交");
            viewHelper.setText(R.id.personal_history_edit, "已提交");
            viewHelper.setText(R.id.allergic_history_edit, "已提交");
            viewHelper.setText(R.id.menstrual_marital_edit, "已提交");
            viewHelper.setText(R.id.family_history_edit, "已提交");
            viewHelper.setText(R.id.health_checkup_edit, "已提交");
            viewHelper.setText(R.id.psychiatric_checkup_edit, "已提交");
            viewHelper.setText(R.id.clinical_diagnosis_edit, "已提交");
            viewHelper.setText(R.id.treatment_options_edit, "已提交");
        } else {
            // Once any prescription exists, chief complaint becomes read-only: its label reads 已提交
            // and both the label and the arrow are hidden; clinical diagnosis gets the same
            // treatment below.
            if (medicalModel.prescriptionList != null && medicalModel.prescriptionList.size() > 0) {
                viewHelper.setText(R.id.chief_complaint_edit, "已提交");
                viewHelper.setVisibility(R.id.chief_complaint_edit, View.INVISIBLE);
                viewHelper.setVisibility(R.id.chief_complaint_arrow, View.INVISIBLE);
            } else {
                viewHelper.setText(R.id.chief_complaint_edit, "编辑");
            }
            viewHelper.setText(R.id.now_sickness_edit, "编辑");
            viewHelper.setText(R.id.before_sickness_edit, "编辑");
            viewHelper.setText(R.id.personal_history_edit, "编辑");
            // Allergy is the only section labelled 添加 instead of 编辑.
            viewHelper.setText(R.id.allergic_history_edit, "添加");
            viewHelper.setText(R.id.menstrual_marital_edit, "编辑");
            viewHelper.setText(R.id.family_history_edit, "编辑");
            viewHelper.setText(R.id.health_checkup_edit, "编辑");
            viewHelper.setText(R.id.psychiatric_checkup_edit, "编辑");
            if (medicalModel.prescriptionList != null && medicalModel.prescriptionList.size() > 0) {
                viewHelper.setText(R.id.clinical_diagnosis_edit, "已提交");
                viewHelper.setVisibility(R.id.clinical_diagnosis_edit, View.INVISIBLE);
                viewHelper.setVisibility(R.id.clinical_diagnosis_arrow, View.INVISIBLE);
            } else {
                viewHelper.setText(R.id.clinical_diagnosis_edit, "编辑");
            }
            viewHelper.setText(R.id.treatment_options_edit, "编辑");
        }

        // Each section is hidden with GONE when its text is null or empty and shown otherwise, so
        // empty sections take no space.
        if (medicalModel != null) {
            viewHelper.setVisibility(R.id.chief_complaint, TextUtils.isEmpty(medicalModel.chiefComplaint) ? View.GONE : View.VISIBLE);
            viewHelper.setText(R.id.chief_complaint, medicalModel.chiefComplaint);
            viewHelper.setVisibility(R.id.now_sickness, TextUtils.isEmpty(medicalModel.currentMedicalHistory) ? View.GONE : View.VISIBLE);
            viewHelper.setText(R.id.now_sickness, medicalModel.currentMedicalHistory);
            viewHelper.setVisibility(R.id.before_sickness, TextUtils.isEmpty(medicalModel.pastHistory) ? View.GONE : View.VISIBLE);
            viewHelper.setText(R.id.before_sickness, medicalModel.pastHistory);
            viewHelper.setVisibility(R.id.personal_history, TextUtils.isEmpty(medicalModel.personalHistory) ? View.GONE : View.VISIBLE);
            viewHelper.setText(R.id.personal_history, medicalModel.personalHistory);
            // Structured JSON is assumed only when the string contains all four keys exist, food,
            // drug and other. Plain text such as "peanuts" is shown as is, while
            // {"exist":1,"food":"x","drug":"","other":""} goes through showAllergyHistory.
            if (TextUtils.isEmpty(medicalModel.allergyHistory) || !medicalModel.allergyHistory.contains("exist")
                    || !medicalModel.allergyHistory.contains("food")
                    || !medicalModel.allergyHistory.contains("drug")
                    || !medicalModel.allergyHistory.contains("other")) {
                // A string holding only some of the keys falls into this branch too and is shown
                // raw; an empty value hides the row.
                viewHelper.setVisibility(R.id.allergic_history, TextUtils.isEmpty(medicalModel.allergyHistory) ? View.GONE : View.VISIBLE);
                viewHelper.setText(R.id.allergic_history, medicalModel.allergyHistory);
            } else {
                showAllergyHistory(medicalModel.allergyHistory);
            }
            viewHelper.setVisibility(R.id.menstrual_marital, TextUtils.isEmpty(medicalModel.marriageChildbearingHis) ? View.GONE : View.VISIBLE);
            viewHelper.setText(R.id.menstrual_marital, medicalModel.marriageChildbearingHis);
            viewHelper.setVisibility(R.id.family_history, TextUtils.isEmpty(medicalModel.familyHistory) ? View.GONE : View.VISIBLE);
            viewHelper.setText(R.id.family_history, medicalModel.familyHistory);
            viewHelper.setVisibility(R.id.health_checkup, TextUtils.isEmpty(medicalModel.medicalCheck) ? View.GONE : View.VISIBLE);
            viewHelper.setText(R.id.health_checkup, medicalModel.medicalCheck);
            viewHelper.setVisibility(R.id.psychiatric_checkup, TextUtils.isEmpty(medicalModel.mentalCheck) ? View.GONE : View.VISIBLE);
            viewHelper.setText(R.id.psychiatric_checkup, medicalModel.mentalCheck);
            viewHelper.setVisibility(R.id.clinical_diagnosis, TextUtils.isEmpty(medicalModel.diagnosis) ? View.GONE : View.VISIBLE);
            viewHelper.setText(R.id.clinical_diagnosis, medicalModel.diagnosis);
            viewHelper.setVisibility(R.id.treatment_options, TextUtils.isEmpty(medicalModel.treatmentAdvice) ? View.GONE : View.VISIBLE);
            viewHelper.setText(R.id.treatment_options, medicalModel.treatmentAdvice);
            // The signature uses INVISIBLE rather than GONE, so its space stays reserved when no
            // signature image is set.
            ImageView docSignature = viewHelper.getView(R.id.signature_icon);
            if (TextUtils.isEmpty(medicalModel.docSignature)) {
                docSignature.setVisibility(View.INVISIBLE);
            } else {
                docSignature.setVisibility(View.VISIBLE);
                ImageUtils.loadImageSimple(getContext(), docSignature, medicalModel.docSignature);
            }
            viewHelper.setText(R.id.visiting_time, TextUtils.isEmpty(medicalModel.recordTime) ? "" : medicalModel.recordTime);
            viewHelper.setText(R.id.visiting_organization, TextUtils.isEmpty(medicalModel.orgName) ? "" : medicalModel.orgName);
        }
        // With canEdit, the treatment row and not_myself_layout show and the diagnosis row is
        // enabled. Otherwise the no-permission layout shows, the treatment row is removed and the
        // diagnosis row is disabled, so its click listener does not fire. The hint also swaps its
        // leading asterisk for two spaces.
        if (medicalModel != null && medicalModel.canEdit) {
            viewHelper.setVisibility(R.id.not_myself_layout, View.VISIBLE);
            viewHelper.setVisibility(R.id.treatment_options_layout, View.VISIBLE);
            viewHelper.setVisibility(R.id.not_permission_layout, View.GONE);
            viewHelper.setEnabled(R.id.clinical_diagnosis_layout, true);
            viewHelper.setText(R.id.clinical_diagnosis_hint, "*临床诊断");
        } else {
            viewHelper.setVisibility(R.id.not_myself_layout, View.GONE);
            viewHelper.setVisibility(R.id.treatment_options_layout, View.GONE);
            viewHelper.setVisibility(R.id.not_permission_layout, View.VISIBLE);
            viewHelper.setEnabled(R.id.clinical_diagnosis_layout, false);
            viewHelper.setText(R.id.clinical_diagnosis_hint, "  临床诊断");
        }
        // Expired records and docItemType "outline_medical" get no click listeners from this
        // method, and every label and arrow is hidden, overriding the labels set above.
        if (medicalModel != null && (medicalModel.expiresFlag || "outline_medical".equals(medicalModel.docItemType))) {
            viewHelper.setVisibility(R.id.chief_complaint_edit, View.INVISIBLE);
            viewHelper.setVisibility(R.id.chief_complaint_arrow, View.INVISIBLE);
            viewHelper.setVisibility(R.id.now_sickness_edit, View.INVISIBLE);
            viewHelper.setVisibility(R.id.now_sickness_arrow, View.INVISIBLE);
            viewHelper.setVisibility(R.id.before_sickness_edit, View.INVISIBLE);
            viewHelper.setVisibility(R.id.before_sickness_arrow, View.INVISIBLE);
            viewHelper.setVisibility(R.id.personal_history_edit, View.INVISIBLE);
            viewHelper.setVisibility(R.id.personal_history_arrow, View.INVISIBLE);
            viewHelper.setVisibility(R.id.allergic_history_edit, View.INVISIBLE);
            viewHelper.setVisibility(R.id.allergic_history_arrow, View.INVISIBLE);
            viewHelper.setVisibility(R.id.menstrual_marital_edit, View.INVISIBLE);
            viewHelper.setVisibility(R.id.menstrual_marital_arrow, View.INVISIBLE);
            viewHelper.setVisibility(R.id.family_history_edit, View.INVISIBLE);
            viewHelper.setVisibility(R.id.family_history_arrow, View.INVISIBLE);
            viewHelper.setVisibility(R.id.health_checkup_edit, View.INVISIBLE);
            viewHelper.setVisibility(R.id.health_checkup_arrow, View.INVISIBLE);
            viewHelper.setVisibility(R.id.psychiatric_checkup_edit, View.INVISIBLE);
            viewHelper.setVisibility(R.id.psychiatric_checkup_arrow, View.INVISIBLE);
            viewHelper.setVisibility(R.id.clinical_diagnosis_edit, View.INVISIBLE);
            viewHelper.setVisibility(R.id.clinical_diagnosis_arrow, View.INVISIBLE);
            viewHelper.setVisibility(R.id.treatment_options_edit, View.INVISIBLE);
            viewHelper.setVisibility(R.id.treatment_options_arrow, View.INVISIBLE);
        } else {
            // Chief complaint and diagnosis rows get listeners only while there are no
            // prescriptions. A null model also takes the hiding path here, and the remaining rows
            // below still get listeners, which onClick then ignores.
            if (medicalModel != null && (medicalModel.prescriptionList == null || medicalModel.prescriptionList.size() < 1)) {
                viewHelper.setOnClickListener(R.id.chief_complaint_layout, this);
                viewHelper.setOnClickListener(R.id.clinical_diagnosis_layout, this);
            } else {
                viewHelper.setVisibility(R.id.chief_complaint_edit, View.INVISIBLE);
                viewHelper.setVisibility(R.id.chief_complaint_arrow, View.INVISIBLE);
                viewHelper.setVisibility(R.id.clinical_diagnosis_edit, View.INVISIBLE);
                viewHelper.setVisibility(R.id.clinical_diagnosis_arrow, View.INVISIBLE);
            }
            // These rows become tappable regardless of status, including status 1, where their
            // labels read 已提交.
            viewHelper.setOnClickListener(R.id.now_sickness_layout, this);
            viewHelper.setOnClickListener(R.id.before_sickness_layout, this);
            viewHelper.setOnClickListener(R.id.personal_history_layout, this);
            viewHelper.setOnClickListener(R.id.allergic_history_layout, this);
            viewHelper.setOnClickListener(R.id.menstrual_marital_layout, this);
            viewHelper.setOnClickListener(R.id.family_history_layout, this);
            viewHelper.setOnClickListener(R.id.health_checkup_layout, this);
            viewHelper.setOnClickListener(R.id.psychiatric_checkup_layout, this);
            viewHelper.setOnClickListener(R.id.treatment_options_layout, this);
        }
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onClick(View v) {
        // isRapidClick drops repeated taps; a null model means initData found no record, so there
        // is no disease id to pass on.
        if (InputValidator.isRapidClick() || medicalModel == null) {
            return;
        }
        // Shared intent for the plain-text sections: key is the model field name and value is the
        // text currently shown in that row, so the editor receives the displayed content rather
        // than the model field.
        Intent intent = new Intent(getContext(), MedicalEditActivity.class);
        intent.putExtra("disease_openid", medicalModel.diseaseOpenId);
        switch (v.getId()) {
            // Allergy opens its own activity with the whole parcelable model instead of a key and
            // value; the shared intent is left unused in this branch.
            case R.id.allergic_history_layout: {
                Intent intent1 = new Intent(getContext(), AllergicHistoryActivity.class);
                intent1.putExtra("data", medicalModel);
                startActivity(intent1);
                break;
            }
            case R.id.before_sickness_layout:
                intent.putExtra("key", "pastHistory");
                intent.putExtra("value", viewHelper.getText(R.id.before_sickness));
                startActivity(intent);
                break;
            case R.id.chief_complaint_layout:
                intent.putExtra("key", "chiefComplaint");
                intent.putExtra("value", viewHelper.getText(R.id.chief_complaint));
                startActivity(intent);
                break;
            // Diagnosis opens DiagnoseEditActivity with the same disease open id and the displayed
            // diagnosis text under "flag"; the shared intent is unused here too.
            case R.id.clinical_diagnosis_layout: {
                Intent intent2 = new Intent(getContext(), DiagnoseEditActivity.class);
                intent2.putExtra("disease_openid", medicalModel.diseaseOpenId);
                intent2.putExtra("flag", viewHelper.getText(R.id.clinical_diagnosis));
                startActivity(intent2);
                break;
            }
            case R.id.family_history_layout:
                intent.putExtra("key", "familyHistory");
                intent.putExtra("value", viewHelper.getText(R.id.family_history));
                startActivity(intent);
                break;
            case R.id.health_checkup_layout:
                intent.putExtra("key", "medicalCheck");
                intent.putExtra("value", viewHelper.getText(R.id.health_checkup));
                startActivity(intent);
                break;
            case R.id.menstrual_marital_layout:
                intent.putExtra("key", "marriageChildbearingHis");
                intent.putExtra("value", viewHelper.getText(R.id.menstrual_marital));
                startActivity(intent);
                break;
            case R.id.now_sickness_layout:
                intent.putExtra("key", "currentMedicalHistory");
                intent.putExtra("value", viewHelper.getText(R.id.now_sickness));
                startActivity(intent);
                break;
            case R.id.personal_history_layout:
                intent.putExtra("key", "personalHistory");
                intent.putExtra("value", viewHelper.getText(R.id.personal_history));
                startActivity(intent);
                break;
            case R.id.psychiatric_checkup_layout:
                intent.putExtra("key", "mentalCheck");
                intent.putExtra("value", viewHelper.getText(R.id.psychiatric_checkup));
                startActivity(intent);
                break;
            case R.id.treatment_options_layout:
                intent.putExtra("key", "treatmentAdvice");
                intent.putExtra("value", viewHelper.getText(R.id.treatment_options));
                startActivity(intent);
                break;
            default:
                break;
        }

    }

}
