/*
 * Requests the invite QR code from the /center/doctor/dr/inviteQrCode endpoint with no extra
 * parameters, and passes the reply to the caller's callback.
 */
package cn.lanvelio.minddoctor.business.mine.add

import cn.lanvelio.minddoctor.framework.network.HttpRequestService
import cn.lanvelio.minddoctor.framework.network.Request
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback

/**
 * 邀请二维码
 */
class InviteQrCodeService: HttpRequestService() {
    fun requestInviteQrCode(viewCallback : ResponseCallback){
        val postJSONRequest : Request= Request("/center/doctor/dr/inviteQrCode")
        sendService(postJSONRequest, 0, viewCallback)
    }
}
