/*
 * Fetches a meeting's page info and passes the parsed model to a MyMeetingPageInfoCallBack. The
 * companion function checks the IM connection, sends the request with a presenter flagged "init",
 * and onSuccess parses "data" into MyMeetingPageInfoModel.
 */
package cn.rongcloud.im.ui.activity.meeting.meetinginfo

import android.widget.Toast
import cn.lanvelio.minddoctor.business.model.rongcloud.MyMeetingPageInfoModel
import cn.lanvelio.minddoctor.framework.BaseRequestCallback
import cn.rongcloud.im.im.IMManager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import io.rong.imlib.RongIMClient
import org.litepal.LitePalApplication

class MyMeetingPageInfoPresenter(requestFlag: String, private val mMyMeetingPageInfoCallBack: MyMeetingPageInfoCallBack) : BaseRequestCallback(mMyMeetingPageInfoCallBack) {

    init {
        mRequestFlag = requestFlag
    }

    override fun onSuccess(response: JSONObject) {
        super.onSuccess(response)
        // Only "init" and "refresh" parse and deliver a model, and the companion only creates
        // "init" presenters.
        when (mRequestFlag) {
            "init", "refresh" -> {
                val myMeetingPageInfoModel = JSON.parseObject(response.getString("data"), MyMeetingPageInfoModel::class.java)
                mMyMeetingPageInfoCallBack.getMyMeetingPageInfoDataSuccess(myMeetingPageInfoModel)
            }
        }
    }

    companion object {

        /**
         * @param refOpenId 会议openid
         */
        fun getMyMeetingPageInfoData(refOpenId: String, callback: MyMeetingPageInfoCallBack) {
            // When the IM client is not CONNECTED, a toast is shown and no request is sent, so the
            // callback is never called.
            if (IMManager.getInstance().getConnectStatus() != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                Toast.makeText(LitePalApplication.getContext(), "咨询连接失败，请重新连接", Toast.LENGTH_SHORT).show()
            } else {
                val m = MyMeetingPageInfoSender()
                m.getMyMeetingPageInfoData(refOpenId, MyMeetingPageInfoPresenter("init", callback))
            }
        }
    }
}
