/*
 * Callback the presenter uses to pass a parsed list of hospital search results to the screen.
 */
package cn.lanvelio.minddoctor.assistant.login.event.info.organization.hospital;

import cn.lanvelio.minddoctor.business.model.center.Hospital;
import cn.lanvelio.minddoctor.framework.RequestListener;

import java.util.List;

interface HospitalView extends RequestListener {
    //机构搜索的结果展示
    void onHospitalsLoaded(List<Hospital> list);

}
