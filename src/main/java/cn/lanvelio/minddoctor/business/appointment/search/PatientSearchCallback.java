/*
 * Hands the patients that match a search to the screen that ran it, in addition to the inherited
 * RequestListener members.
 */
package cn.lanvelio.minddoctor.business.appointment.search;

import cn.lanvelio.minddoctor.business.model.appointment.main.PatientSearchItem;
import cn.lanvelio.minddoctor.framework.RequestListener;

import java.util.List;

/**
 * 病人搜索结果回调
 */
public interface PatientSearchCallback extends RequestListener {
    void showSearchResults(List<PatientSearchItem> patients);
}
