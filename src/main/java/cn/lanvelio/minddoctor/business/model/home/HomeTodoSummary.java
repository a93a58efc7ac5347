/*
 * Today's summary: a doctor profile, nullable video and voice consultation counts, a to-do section
 * with two patient lists, and the patients already done today.
 */
package cn.lanvelio.minddoctor.business.model.home;

import java.util.ArrayList;

public class HomeTodoSummary {

    public DoctorProfile doctorHome;
    public Integer videoConsultationNum;
    public Integer voiceConsultationNum;
    public HomeToDoToday toDoToday;
    public ArrayList<HomePatient> doneToday;

    public class HomeToDoToday {

        public ArrayList<HomePatient> patientModelListThree;
        public ArrayList<HomePatient> patientModelList;
    }
}
