package cn.lanvelio.minddoctor.business.model.appointment.add;

import java.io.Serializable;

/**
 * 医生在机构上架的咨询服务
 */
public class ServiceListItem implements Serializable {
    /** 服务项目id **/
    public Long itemId = -1L;
    /** 服务类型编码 **/
    public String specialtyCode = "";
    /** 服务类型描述 **/
    public String specialtyDesc = "";
    /** 服务时长，单位：分钟 **/
    public int time;
    /** 价格，单位：分 **/
    public int price;
}
