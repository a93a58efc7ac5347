/*
 * Pairs a list of MedicineDrug entries with an Integer total; both fields start null.
 */
package app.medicine;

import java.util.List;

public class MedicineListResult {
    public Integer total;
    public List<MedicineDrug> list;
}
