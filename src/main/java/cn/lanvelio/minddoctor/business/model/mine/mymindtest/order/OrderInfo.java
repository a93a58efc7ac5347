/*
 * Holds one consultation order: status and type fields, times as strings, the amount, the patient
 * open id and a nested patient model.
 */
package cn.lanvelio.minddoctor.business.model.mine.mymindtest.order;

/**
 * @fileName OrderInfo
 * @description 安心咨询订单
 */

public class OrderInfo {

    public String body;
    public String consultationStatus;
    public String created;
    public String openId;
    public OrderPatient orderPatientModel;
    public String orderRange;
    public String orderType;
    public String orderTypeName;
    public String orderUrl;
    public String statusName;
    public String payTime;
    public String refundDate;
    public String remind;
    public boolean checkConsultation;                       //是否检查过聊天（检查过返回:true，未检查:false）
    public int amount;
    /**
     * Boxed, so it may be null, unlike amount, which defaults to 0.
     */
    public Integer status;//订单状态
    public Long patientOpenId;
    /**
     * Age is a primitive that defaults to 0, while sex is boxed and may be null.
     */
    public static class OrderPatient {
        public String name;
        public String head;
        public int age;
        public Integer sex;
    }
}
