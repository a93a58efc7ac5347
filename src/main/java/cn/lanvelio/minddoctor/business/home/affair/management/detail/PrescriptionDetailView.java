/*
 * Callbacks that load prescription detail into a screen and open the pharmacy screen.
 */
package cn.lanvelio.minddoctor.business.home.affair.management.detail;

import cn.lanvelio.minddoctor.framework.RequestListener;
import data.recipe.Prescription;

public interface PrescriptionDetailView extends RequestListener {
    void showPrescription(Prescription prescription);
    void openPharmacy();
}
