/*
 * Plain data holder for one drug entry, with catalogue fields such as classification, name,
 * producer, price and SKU, plus a nested ApplyModel for usage: quantity, dose, days, method and
 * timing. Several String fields start as empty strings, while the Integer fields, productName and
 * the nested model start null.
 */
package app.medicine;

import java.util.List;

public class MedicineDrug {
    public Integer classificationId;
    public String classificationName = "";
    public Integer id;
    public String content = "";
    public String cover = "";
    public String name = "";
    public String producer = "";
    public Integer price;
    public String productName;
    public String saleUnit = "";
    public String sku = "";
    public String useUnit = "";
    public Integer status;
    public Integer level;
    public ApplyModel medicineDrugApplyModel;

    public static class ApplyModel {
        public Integer num;
        public String unit = "";
        public String sku;
        public String takingDays;
        public String takingMethod;
        public String remark;
        public String drugConsume;
        public Integer singleDose;
        public String singleDoseUnit;
        public List<String> singleDoseUnitList;
        public String takingTime;
    }
}
