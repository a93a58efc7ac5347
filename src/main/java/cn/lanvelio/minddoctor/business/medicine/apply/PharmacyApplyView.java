/*
 * Receives the id string returned after an application is submitted.
 */
package cn.lanvelio.minddoctor.business.medicine.apply;

import cn.lanvelio.minddoctor.framework.RequestListener;

public interface PharmacyApplyView extends RequestListener {
    void onApplyResult(String applyOpenId);
}
