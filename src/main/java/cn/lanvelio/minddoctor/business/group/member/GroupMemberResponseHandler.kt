/*
 * Handles responses to the group-member request. The companion's loaders create a service call
 * with a handler tagged "init" or "refresh". On success, the handler parses the "data" string as a
 * GroupMemberInfo array and hands it to the view. Any other flag produces no view update.
 */
package cn.lanvelio.minddoctor.business.group.member

import cn.lanvelio.minddoctor.framework.BaseRequestCallback
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import model.GroupMemberInfo

class GroupMemberResponseHandler : BaseRequestCallback {
    private val callback: GroupMemberView

    constructor(requestFlag: String, callback: GroupMemberView) : super(callback) {
        this.callback = callback
        // The flag is stored here because onSuccess reads it to decide how to handle the result.
        this.mRequestFlag = requestFlag
    }

    override fun onSuccess(result: JSONObject) {
        super.onSuccess(result)
        when (mRequestFlag) {
            "init", "refresh" -> {
                val data = result.getString("data")
                val list = JSON.parseArray(data, GroupMemberInfo::class.java)
                callback.showGroupMembers(list)
            }
        }
    }

    companion object GroupMemberLoader {
        fun loadInit(groupOpenId: String, callback: GroupMemberView) {
            GroupMemberService().fetchMembers(
                groupOpenId,
                GroupMemberResponseHandler("init", callback)
            )
        }

        /**
         * This differs from loadInit only in the tag given to the handler.
         */
        fun loadRefresh(groupOpenId: String, callback: GroupMemberView) {
            GroupMemberService().fetchMembers(
                groupOpenId,
                GroupMemberResponseHandler("refresh", callback)
            )
        }
    }
}
