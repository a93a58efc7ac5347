/*
 * Groups two HomeConsultantDoctor entries, top and bottom; either stays null until assigned.
 */
package cn.lanvelio.minddoctor.business.model.home;

public class HomeConsultantPair {

    public HomeConsultantDoctor homeConsultantTop;
    public HomeConsultantDoctor homeConsultantBottom;
}
