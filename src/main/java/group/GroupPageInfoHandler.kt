/*
 * Fetches a group's page info and hands the parsed model to a GroupPageInfoCallback.
 * loadGroupPageInfo first checks the IM client connection. When it is connected, it issues the
 * request with a handler tagged "init". onSuccess runs the base handling, then parses "data" for
 * both the "init" and "refresh" tags.
 */
package group

import android.widget.Toast
import cn.lanvelio.minddoctor.business.model.rongcloud.MyGroupPageInfoModel
import cn.lanvelio.minddoctor.framework.BaseRequestCallback
import cn.rongcloud.im.im.IMManager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import io.rong.imlib.RongIMClient
import org.litepal.LitePalApplication

class GroupPageInfoHandler(requestFlag: String, private val myGroupPageInfoCallBack: GroupPageInfoCallback) :
    BaseRequestCallback(myGroupPageInfoCallBack) {

    init {
        mRequestFlag = requestFlag
    }

    override fun onSuccess(response: JSONObject) {
        super.onSuccess(response)
        when (mRequestFlag) {
            "init", "refresh" -> {
                val myGroupPageInfoModel = JSON.parseObject(response.getString("data"), MyGroupPageInfoModel::class.java)
                myGroupPageInfoCallBack.onPageInfoLoaded(myGroupPageInfoModel)
            }
        }
    }

    companion object {
        fun loadGroupPageInfo(groupOpenId: String, callback: GroupPageInfoCallback) {
            if (IMManager.getInstance().connectStatus != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                // If the client is not connected, the user sees a short toast, no request is sent
                // and the callback is never invoked.
                Toast.makeText(LitePalApplication.getContext(), "咨询连接失败，请重新连接", Toast.LENGTH_SHORT).show()
                return
            }

            GroupPageInfoService().requestPageInfo(groupOpenId,
                GroupPageInfoHandler("init", callback))
        }
    }
}
