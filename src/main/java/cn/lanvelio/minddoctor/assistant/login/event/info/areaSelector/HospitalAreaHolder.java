/*
 * Pairs a Hospital with an AreaModel in two public fields, with no logic.
 */
package cn.lanvelio.minddoctor.assistant.login.event.info.areaSelector;

import cn.lanvelio.minddoctor.business.model.center.AreaModel;
import cn.lanvelio.minddoctor.business.model.center.Hospital;

public class HospitalAreaHolder {
    public Hospital hospital;
    public AreaModel area;
}
