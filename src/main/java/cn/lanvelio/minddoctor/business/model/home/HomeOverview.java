/*
 * Overview holding a doctor link, video and voice consultation counts, and a list of HomePatient
 * rows.
 */
package cn.lanvelio.minddoctor.business.model.home;

import java.util.List;

public class HomeOverview {

    public HomeLink doctorHome;
    public int videoConsultationNum;
    public int voiceConsultationNum;
    public List<HomePatient> patientModelList;
}
