/*
 * Sends the account-abandon request to a fixed path with no body or parameters through the
 * inherited sendService, passing the caller's callback through unchanged.
 */
package cn.lanvelio.minddoctor.business.mine.setting.cancel

import cn.lanvelio.minddoctor.framework.network.HttpRequestService
import cn.lanvelio.minddoctor.framework.network.Request
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback

/**
 * @desc：账号注销的请求接口路径
 */
class AbandonAccountRequest : HttpRequestService(){
    /**
     * 注销账号
     */
    fun abandonAccount(responseCallback:ResponseCallback?){
        // No user identifier is sent in the path.
        val request = Request("/appDoctor/dr/doctor/abandonedUser")
        sendService(request, 2, responseCallback)
    }

}
