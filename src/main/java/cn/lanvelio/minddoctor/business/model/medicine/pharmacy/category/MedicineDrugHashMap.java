/*
 * Serializable wrapper around an insertion-ordered map from string keys to MedicineDrugModel.
 * getMap returns the live map, so changes made through it affect this holder, and clearMap empties
 * that same map.
 */
package cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class MedicineDrugHashMap implements Serializable {
    private LinkedHashMap<String,MedicineDrugModel> map = new LinkedHashMap<>();

    public void clearMap() {
        map.clear();
    }

    public LinkedHashMap<String, MedicineDrugModel> getMap() {
        return map;
    }

    public void setMap(LinkedHashMap<String, MedicineDrugModel> map) {
        this.map = map;
    }
}
