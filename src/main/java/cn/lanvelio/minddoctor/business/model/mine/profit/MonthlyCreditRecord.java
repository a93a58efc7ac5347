/*
 * Holds one monthly credit record with the same four fields and status values as MonthlyCredit.
 */
package cn.lanvelio.minddoctor.business.model.mine.profit;

/**
 * @fileName MonthlyCreditRecord
 * @description 每月入账记录
 */

public class MonthlyCreditRecord {
    public Integer amount;
    public String creditCycle;
    public Integer monthInt;
    public Integer status;//状态0入账中，1已到账
}
