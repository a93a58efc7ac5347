/*
 * Serializable holder of a MedicineDrugModel list that starts empty rather than null.
 */
package cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category;

import java.io.Serializable;
import java.util.ArrayList;

public class MedicineDrugLists implements Serializable{
    public ArrayList<MedicineDrugModel> list = new ArrayList<MedicineDrugModel>();
}
