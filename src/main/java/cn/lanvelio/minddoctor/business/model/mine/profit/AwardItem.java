/*
 * The numeric fields are boxed Integers, so sex, amount and status can be null when absent and
 * must be checked before unboxing.
 */
package cn.lanvelio.minddoctor.business.model.mine.profit;

/**
 * 首单奖励的一条：患者、服务类型、奖励金额（分）、下单与完成时间、状态（1 已奖励）
 */
public class AwardItem {
    public String name;
    public Integer sex; // 1男，2女
    public String birthStr;
    public String typeName;
    public Integer amount; // 奖励金额，单位分
    public String orderCreated;
    public String finishDate;
    public Integer status;
}
