/*
 * Holds one page of orders. pageNum, pageSize, pages, size and total describe the paging, and list
 * holds the page's items, each with its own nested patient summary.
 */
package cn.lanvelio.minddoctor.business.model.mine.mymindtest.order;

import java.util.List;

/**
 * @fileName OrderPage
 * @description 分页的订单列表
 */

public class OrderPage {
    public int pageNum;
    public int pageSize;
    public int pages;
    public int size;
    public int total;

    /**
     * Null until assigned, since no constructor creates it.
     */
    public List<PagedOrderItem> list;

    public static class PagedOrderItem {

        public String endTime;
        public String startTime;

        public String created;
        public String openId;
        public PagedOrderPatient orderPatientModel;
        public String orderRange;
        public String orderType;
        public String orderTypeName;
        public String remind;
        //订单状态
        public int status;
        public String statusName;
        public String body;
        public String consultationStatus; //本次咨询的状态
        public boolean checkConsultation; //此订单是否检查过聊天
        public int amount;
        public Long patientOpenId;

        public PagedOrderItem() {
        }

        /**
         * Here age is a boxed Integer and may be null, unlike the primitive age in OrderInfo.
         */
        public static class PagedOrderPatient {
            public String head;
            public String name;
            public Integer sex;
            public Integer age;

            public PagedOrderPatient() {
            }
        }
    }
}
