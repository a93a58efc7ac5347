/*
 * Query for one page of doctors, with sort fields defaulting to -1; checkParams accepts any
 * values.
 */
package cn.lanvelio.minddoctor.business.appointment.add.doctor.list;

import cn.lanvelio.minddoctor.framework.ui.base.BaseCacheBean;

public class DoctorListPageBean extends BaseCacheBean {
	
	public Long pageNum;
	public int pageSize;
	public String doctorType = "";
	public int sortType = -1;
	public int sortOrder = -1;
	
	@Override
	public boolean checkParams() {
		return true;
	}
}
