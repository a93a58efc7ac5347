/*
 * Plain data holder for one doctor service item's state and price.
 */
package doctoritem;

/**
 * 医生的一项服务（如购药服务）：开通状态（0 未开通）与价格（分）
 */
public class DoctorItemInfo {
    public Long id;
    public String doctorItemType;
    public Integer status;
    /** 价格，单位分 */
    public Integer price;
}
