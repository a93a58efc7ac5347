/*
 * Event carrying selected drugs keyed by string, in insertion order. The map starts empty and the
 * getter returns it directly, so changes made through it show in the event.
 */
package cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category;

import cn.lanvelio.minddoctor.framework.ui.base.PageResult;

import java.util.LinkedHashMap;

public class MedicineDrugNumberEvent extends PageResult {

    private LinkedHashMap<String,MedicineDrugModel> selectedList = new LinkedHashMap<>();

    public LinkedHashMap<String,MedicineDrugModel> getSelectedList() {
        return selectedList;
    }

    public void setSelectedList(LinkedHashMap<String,MedicineDrugModel> selectedList) {
        this.selectedList = selectedList;
    }
}
