/*
 * Reacts to the record tabs built in showMedicalRecord by moving the pager, setting the activity's
 * bottom bar and updating its currentTab, so refreshDetail and the next showMedicalRecord return
 * to the same tab. It holds the record shown when the tabs were built, which
 * EndReceptionClickListener and MakePrescriptionClickListener read back through it.
 */
package cn.lanvelio.minddoctor.business.patient.detail;

import android.view.View;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.model.patient.DiseaseMedicalModel;

import com.androidkun.xtablayout.XTabLayout;

class TabSelectedListener implements XTabLayout.OnTabSelectedListener {
    final PatientDetailActivity activity;
    final DiseaseMedicalModel medicalModel;

    TabSelectedListener(final PatientDetailActivity activity, final DiseaseMedicalModel medicalModel) {
        this.activity = activity;
        this.medicalModel = medicalModel;
    }

    @Override
    public void onTabSelected(XTabLayout.Tab tab) {
        // Tab 0 hands over to showSubmitButton. Tab 1 offers end-reception and prescribe buttons
        // only for an editable online_medical or buy_medicine_apply record whose orderFlag is
        // false, and shows end-reception only while finished is 0. Tab 2 hides the bar.
        switch (tab.getPosition()) {
            case 0:
                activity.viewPager.setCurrentItem(0);
                activity.showSubmitButton(medicalModel);
                activity.currentTab = 0;
                break;
            case 1:
                activity.viewPager.setCurrentItem(1);
                if (!medicalModel.orderFlag && medicalModel.canEdit && ("online_medical".equals(
                        medicalModel.docItemType) || "buy_medicine_apply".equals(
                        medicalModel.docItemType))) {
                    activity.viewHelper.setVisibility(R.id.bottom_button_layout, View.VISIBLE);
                    activity.viewHelper.setVisibility(R.id.submit, View.GONE);
                    activity.viewHelper.setVisibility(R.id.prescription_bottom_layout, View.VISIBLE);
                    activity.viewHelper.setVisibility(R.id.end_reception,
                            medicalModel.finished == 0 ? View.VISIBLE : View.GONE);
                    activity.viewHelper.setOnClickListener(R.id.end_reception,
                            new EndReceptionClickListener(this));
                    activity.viewHelper.setOnClickListener(R.id.make_prescription,
                            new MakePrescriptionClickListener(this));
                } else {
                    activity.viewHelper.setVisibility(R.id.bottom_button_layout, View.GONE);
                }
                activity.currentTab = 1;
                break;
            case 2:
                activity.viewPager.setCurrentItem(2);
                activity.viewHelper.setVisibility(R.id.bottom_button_layout, View.GONE);
                activity.currentTab = 3;
                break;
        }
    }

    /**
     * Unselect and reselect need no action, because the newly selected tab sets the bottom bar
     * entirely.
     */
    @Override
    public void onTabUnselected(XTabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(XTabLayout.Tab tab) {
    }
}
