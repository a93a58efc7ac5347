/*
 * Holds a profit summary: total amount, month, bank details, crediting cycle, next completion
 * date, service ratio, status and tax, plus a list of per-order earnings. Both constructors give
 * strings empty defaults and set status to 0, so display code can read them early. The other boxed
 * numbers stay null.
 */
package cn.lanvelio.minddoctor.business.model.mine.profit;

import java.util.List;

/**
 * @fileName ProfitSummary
 */

public class ProfitSummary {
    public Integer activityNum;
    public Integer amount; // ,"收益总数",
    public Integer monthInt; // ,"月份",
    public String bankName; // ,"银行名称",
    public String bankNo; // ,"银行账号",
    public String creditCycle; // ,"入账周期",
    public String finishDate; // ,"下一次完成时间",
    /**
     * Null unless assigned, since the constructor leaves it unset.
     */
    public List<ProfitOrder> list;
    public Integer serviceRatio; // ,"服务比例",
    public Integer status; // ,"状态 ",
    public Integer taxAmount;
    public Integer firstNum;

    public static class ProfitOrder {

        public Integer actAmount; // ,"活动金额 ",
        public Integer amount; // ,"自己真实收益",
        public String birthStr; // ,"成交时间",
        public Integer coupon; // ,"优惠券折扣 ",
        public Integer dayInt; // ,"收益时间",
        public String name; // ,"商品名称",
        public String orderCreated; // ,"订单创建时间",
        public String orderOpenId; // ,"主订单号 ",
        public String orderType; // ,"订单类型 100 安心测试 200安心咨询 300 付费阅读 会员 500 运营赠送 600 营销赠送 700 系统赠送",
        public String orgName; // ,"机构名称",
        public String patientOpenId; // ,"患者openId",
        public Integer payAmount; // ,"真实支付金额 ",
        public Integer refundAmount; // ,"退款金额 ",
        public Integer sex; // ,"0男，1女",
        public Integer status; // ,"退款状态",
        public String typeName; // ,"主订单分类",
        public Integer discount;
        public String finishDate;
        public Integer finishStatus;
        public Integer score;
        /**
         * Sets amount, refundAmount and status to 0 and the strings to empty. actAmount, coupon,
         * dayInt, payAmount, sex, discount, finishStatus and score stay null, so unboxing them
         * throws.
         */
        public ProfitOrder() {
            amount = Integer.valueOf(0);
            birthStr = "";
            finishDate = "";
            name = "";
            orderCreated = "";
            orderOpenId = "";
            orderType = "";
            orgName = "";
            patientOpenId = "";
            refundAmount = Integer.valueOf(0);
            status = Integer.valueOf(0);
            typeName = "";
        }
    }

    /**
     * activityNum, amount, monthInt, serviceRatio, taxAmount, firstNum and list are not set here
     * and start null.
     */
    public ProfitSummary() {
        bankName = "";
        bankNo = "";
        creditCycle = "";
        finishDate = "";
        status = Integer.valueOf(0);
    }
}
