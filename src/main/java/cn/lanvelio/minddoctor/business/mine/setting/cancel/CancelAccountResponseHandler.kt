/*
 * Handles the reply to account cancellation: the launcher builds an AbandonAccountRequest and
 * hands it a handler tagged "commit", and on success the handler runs the base processing, then
 * calls onCancelSuccess on the stored callback.
 */
package cn.lanvelio.minddoctor.business.mine.setting.cancel

import com.alibaba.fastjson.JSONObject
import cn.lanvelio.minddoctor.framework.BaseRequestCallback

/**
 * 账号注销的相关请求response处理类
 */
class CancelAccountResponseHandler(requestFlag: String, callBack: CancelAccountCallback)
    : BaseRequestCallback(callBack) {

    private val mCancelAccountCallback: CancelAccountCallback

    init {
        // mRequestFlag is inherited and set here so onSuccess can branch on the tag.
        mRequestFlag = requestFlag
        this.mCancelAccountCallback = callBack
    }

    /**
     * 数据加工
     */
    override fun onSuccess(response: JSONObject) {
        super.onSuccess(response)

        // Only "commit" and "refresh" reach the callback; any other tag is ignored without notice.
        when (mRequestFlag) {
            "commit", "refresh" -> {
                mCancelAccountCallback.onCancelSuccess()
            }
        }
    }

    companion object CancelAccountLauncher {
        /**
         * 注销账号
         * @param callback 注销账号回调
         */
        fun cancelAccount(callback: CancelAccountCallback) {
            val request = AbandonAccountRequest()
            request.abandonAccount(CancelAccountResponseHandler("commit", callback))
        }
    }
}
