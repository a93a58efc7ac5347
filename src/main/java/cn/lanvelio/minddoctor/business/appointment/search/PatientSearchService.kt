package cn.lanvelio.minddoctor.business.appointment.search

import cn.lanvelio.minddoctor.framework.network.HttpRequestService
import cn.lanvelio.minddoctor.framework.network.Request
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback

/**
 * 文 件 名: PatientSearchService
 * 描    述: 病人搜索services
 */
class PatientSearchService: HttpRequestService() {
    /**
     * 病人搜索
     * @param searchTxt 搜索关键字
     * @param orgId 病人所属的机构id
     * @param viewCallback 病人搜索回调
     */
    fun searchPatients(searchTxt:String, orgId:Long, viewCallback: ResponseCallback?)
    {
        // The keyword and the organisation id are both sent as request parameters, so results are
        // limited to the given organisation.
        val request = Request("/appDoctor/dr/patient/search")
        request.params.buildRequest("searchTxt",searchTxt)
        request.params.buildRequest("orgId", orgId)
        sendService(request, 0, viewCallback)
    }
}
