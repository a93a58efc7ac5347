/*
 * Receives parsed results for each region level and for hospital lists. RegionPresenter calls
 * exactly one of these per successful response, chosen by its page flag.
 */
package cn.lanvelio.minddoctor.assistant.login.event.info.areaSelector;

import cn.lanvelio.minddoctor.business.model.center.Hospital;
import cn.lanvelio.minddoctor.business.model.fillinfo.NodeModel;
import cn.lanvelio.minddoctor.framework.RequestListener;

import java.util.List;

interface RegionListener extends RequestListener {
    void onProvincesLoaded(List<NodeModel> mProvinces);

    void onCitiesLoaded(List<NodeModel> mCitys);

    void onAreasLoaded(List<NodeModel> mAreas);

    void onHospitalsLoaded(List<Hospital> mHospitals);
}
