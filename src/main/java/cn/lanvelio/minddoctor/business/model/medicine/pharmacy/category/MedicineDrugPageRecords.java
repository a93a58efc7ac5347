/*
 * Same paging fields as MedicineDrugPageList, except that the drugs arrive in a field named
 * records instead of list.
 */
package cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category;

import java.util.List;

public class MedicineDrugPageRecords {

    public Integer total;
    public Integer size;
    public Integer current;
    public Integer pages;
    public boolean searchCount;
    public List<MedicineDrugModel> records;
}
