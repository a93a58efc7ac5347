/*
 * Supplies one DrugListFragment per category tab to a ViewPager2. Each fragment is built from the
 * category id and text, the current selected-drug map and the source. The category list is kept by
 * reference, so getItemCount follows the activity's list. The selected map can be replaced through
 * setSelectedDrugs. Tapping a drug on any page opens DrugDetailActivity with the model, the
 * selected map and the ids given at construction.
 */
package cn.lanvelio.minddoctor.business.medicine.pharmacy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import androidx.annotation.NonNull;

import cn.lanvelio.minddoctor.business.medicine.pharmacy.detail.DrugDetailActivity;
import cn.lanvelio.minddoctor.business.medicine.pharmacy.drug.DrugListFragment;
import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugHashMap;
import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugModel;
import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineTabItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 处方单药品列表
 */

public class PharmacyPagerAdapter extends FragmentStateAdapter {

    /**
     * The constructor replaces this default with the caller's list object.
     */
    private List<MedicineTabItem> tags = new ArrayList<>();
    private LinkedHashMap<String, MedicineDrugModel> selectedDrugs = new LinkedHashMap<>();
    private String source;
    private String diseaseOpenId;
    private String pharmacyApplyId;
    private String patientOpenId;
    private String prescriptionOpenId;

    private FragmentActivity activity;


    public PharmacyPagerAdapter(@NonNull FragmentActivity fragmentActivity, List<MedicineTabItem> tags,
                                String source, String diseaseOpenId, String pharmacyApplyId, String patientOpenId, String prescriptionOpenId) {
        super(fragmentActivity);
        this.source = source;
        this.diseaseOpenId = diseaseOpenId;
        this.pharmacyApplyId = pharmacyApplyId;
        this.patientOpenId = patientOpenId;
        this.prescriptionOpenId = prescriptionOpenId;
        // Keeps the caller's list, so changes the activity makes to it show through getItemCount.
        this.tags = tags;
        activity = fragmentActivity;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Wraps whichever map is current when this page is created.
        MedicineDrugHashMap drugHashMap = new MedicineDrugHashMap();
        drugHashMap.setMap(selectedDrugs);
        DrugListFragment fragment = DrugListFragment.newInstance
                (tags.get(position).id,
                        tags.get(position).text,
                        drugHashMap,
                        source);
        fragment.setSelectedListener(new DrugListFragment.DrugSelectedListener() {
            @Override
            public void onDrugSelected(MedicineDrugModel model) {
                Intent intent = new Intent(activity,
                        DrugDetailActivity
                        .class);

                MedicineDrugHashMap drugHashMap = new MedicineDrugHashMap();
                drugHashMap.setMap(selectedDrugs);
                Bundle bundle = new Bundle();
                bundle.putSerializable("pharmacy_selected_list", drugHashMap);
                intent.putExtra("source", source);
                intent.putExtra("disease_openid", diseaseOpenId);
                intent.putExtra("pharmacy_applyed_id", pharmacyApplyId);
                intent.putExtra("pharmacy_prescription_id", prescriptionOpenId);
                intent.putExtra("patient_openid", patientOpenId);

                intent.putExtra("data", (Parcelable) model);
                intent.putExtra("flag", bundle);
                activity.startActivity(intent);
            }
        });
        return fragment;
    }

    //设置已选药品
    public void setSelectedDrugs(LinkedHashMap<String, MedicineDrugModel> mSelectedList) {
        // Stores the reference the activity passes in.
        selectedDrugs = mSelectedList;
    }


    @Override
    public int getItemCount() {
        return tags.size();
    }
}
