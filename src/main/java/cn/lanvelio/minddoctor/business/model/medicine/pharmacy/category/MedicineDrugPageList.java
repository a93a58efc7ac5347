/*
 * One page of drugs: total, current page, page count and size as nullable Integers, plus the drugs
 * in list.
 */
package cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category;

import java.util.List;

public class MedicineDrugPageList {

    public Integer total;
    public Integer current;
    public Integer pages;
    public Integer size;
    public boolean searchCount;
    public List<MedicineDrugModel> list;
}
