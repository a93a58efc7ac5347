/*
 * Callbacks through which C2CRequestCallback delivers the parsed chat list pages, the home page
 * info and the new-message flag to the screen.
 */
package cn.lanvelio.minddoctor.business.c2c;

import cn.lanvelio.minddoctor.business.model.home.HomeMainInfo;
import cn.lanvelio.minddoctor.framework.RequestListener;
import cn.lanvelio.minddoctor.business.model.patient.PatientListItem;

import java.util.List;

public interface C2CView extends RequestListener {

    void moreListSuccess(List<PatientListItem> items);

    void homePageSuccess(HomeMainInfo homeMainInfo);

    void c2CListSuccess(List<PatientListItem> list);

    void hasNewMessage(Boolean data);
}
