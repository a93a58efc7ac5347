package cn.lanvelio.minddoctor.business.model.appointment.add;

import java.io.Serializable;

/**
 * 预约排班信息
 *
 */
public class AppointmentSchedulingModel implements Serializable{
	/** 结束时间 **/
	public String endTime = "";
	/** 预约排班id **/
	public Long id = 0L;
	/** 预约名称 **/
	public String name = "";
	/** 开始时间 **/
	public String startTime = "";

}
