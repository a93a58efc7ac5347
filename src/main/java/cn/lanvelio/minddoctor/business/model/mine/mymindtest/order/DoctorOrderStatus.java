/*
 * Holds the order status shown for a doctor: whether an order exists, its title, detail, bottom
 * tip and unit, and a nested doctor summary.
 */
package cn.lanvelio.minddoctor.business.model.mine.mymindtest.order;

/**
 * @fileName DoctorOrderStatus
 */

public class DoctorOrderStatus {
    public boolean hasOrder;
    public String hasOrderDetail;
    public String hasOrderTitle;
    public String tip;//底部文案
    public String unit;
    public DoctorSummary doctor; //hasOrder情况下有该值


    /**
     * All numeric fields here are boxed and may be null, so check them before unboxing.
     */
    public static class DoctorSummary {
        public String name;
        public String head;
        public Integer isDoctor;
        public Integer isConsultant;
        public Integer sex;
        public Long openId;
        public Integer voiceConsultation;
        public Integer videoConsultation;
    }

}
