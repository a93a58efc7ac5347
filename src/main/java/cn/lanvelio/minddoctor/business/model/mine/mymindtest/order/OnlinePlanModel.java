/*
 * dayInt stays a String and status a raw int, so any parsing of the day or reading of the status
 * is left to callers.
 */
package cn.lanvelio.minddoctor.business.model.mine.mymindtest.order;

import java.io.Serializable;

/**
 * 上线计划中的一天（/appDoctor/dr/onlinePlan/list 返回的元素）
 */
public class OnlinePlanModel implements Serializable {
    public String dayInt;        //日期 yyyyMMdd
    public int status;
    public boolean isSelectDay;  //是否为传入的当前选中日期
}
