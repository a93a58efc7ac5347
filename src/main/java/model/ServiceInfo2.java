/*
 * Service settings as public fields; primitive status and price default to 0, so an unset status
 * reads as not enabled, while the Integer fields stay null.
 */
package model;

import java.util.List;

/**
 * 医生服务项设置：开通状态、价格（分）、次数单位、每日上限与各时长的定价
 */
public class ServiceInfo2 {
    /** 0 为未开通 */
    public int status;
    /** 价格，单位分 */
    public int price;
    /** 服务次数 */
    public Integer unit;
    /** 每日接单上限，未设置时为 null */
    public Integer dayLimit;
    /** 可预约时长的步长（分钟） */
    public Integer bookingTimeRangeQty;
    public List<ServicePriceItem> durationList;

    public ServiceInfo2() {
    }
}
