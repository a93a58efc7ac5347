/*
 * Requests the payment QR code for one order from /center/auth/wxCode. It sends the order id with
 * the type fixed to "order", passing 0 as the second argument to sendService.
 */
package appointment.payment

import cn.lanvelio.minddoctor.framework.network.HttpRequestService
import cn.lanvelio.minddoctor.framework.network.Request
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback

/**
 * 获取订单支付二维码
 */
class WxAuthCodeRequest : HttpRequestService() {
    fun requestWxCode(orderOpenId: String, viewCallback: ResponseCallback?) {
        val request = Request("/center/auth/wxCode")
        request.params.buildRequest("orderOpenId", orderOpenId)
                .buildRequest("type", "order")


        this.sendService(request, 0, viewCallback)
    }
}
