/*
 * Sends the paged doctor query with page number, organization id, page size and doctor type,
 * answering through the given callback.
 */
package cn.lanvelio.minddoctor.business.appointment.add.doctor.list;

import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

class DoctorListService extends HttpRequestService {
	void queryDoctors(DoctorListPageBean pageBean, Long orgId, ResponseCallback callback) {
		Request request = new Request("/appDoctor/dr/doctor/queryPage");
		request.params.buildRequest("pageNum", pageBean.pageNum).buildRequest("orgId", orgId)
				.buildRequest("pageSize", pageBean.pageSize).buildRequest("doctorType", pageBean.doctorType);
		sendService(request, 0, callback);
	}
}
