/*
 * Listener that receives one parsed page of drug search records for each successful search reply,
 * in addition to what RequestListener declares.
 */
package cn.lanvelio.minddoctor.business.medicine.search;

import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugPageRecords;
import cn.lanvelio.minddoctor.framework.RequestListener;

public interface PharmacySearchCallback extends RequestListener {

    void onSearchResult(MedicineDrugPageRecords data);

}
