/*
 * Holds a monthly credit figure: amount, cycle, month number and status, where 0 means pending.
 */
package cn.lanvelio.minddoctor.business.model.mine.profit;

/**
 * @fileName MonthlyCreditStat
 */

public class MonthlyCreditStat {
    public Integer amount;
    public String creditCycle;
    public Integer monthInt;
    public Integer status; //0入账中
}
