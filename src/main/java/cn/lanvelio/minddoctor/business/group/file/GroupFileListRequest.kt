/*
 * Requests a group's file list for a path and hands the parsed files to a GroupFileCallback. The
 * two companion entry points differ only in the flag they attach, and onSuccess acts only on those
 * two flags.
 */
package cn.lanvelio.minddoctor.business.group.file

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import groupfile.GroupFile
import cn.lanvelio.minddoctor.framework.BaseRequestCallback

class GroupFileListRequest(requestFlag: String, private val callback: GroupFileCallback) : BaseRequestCallback(callback) {
    companion object {
        fun loadFiles(groupOpenId: String, path:String?, callback: GroupFileCallback) {
            GroupFileService().getGroupFileList(groupOpenId, path, GroupFileListRequest("init", callback))

        }

        fun refreshFiles(groupOpenId: String, path:String?, callback: GroupFileCallback) {
            GroupFileService().getGroupFileList(groupOpenId, path, GroupFileListRequest("refresh", callback))
        }
    }

    init {
        this.mRequestFlag = requestFlag
    }

    override fun onSuccess(response: JSONObject) {
        super.onSuccess(response)
        // Any other flag gets only the base handling, and nothing reaches the callback.
        if (this.mRequestFlag == "init" || this.mRequestFlag == "refresh") {
            // The data field is read as a JSON string and parsed into a list of GroupFile.
            val data = response.getString("data")
            val messageArray = JSON.parseArray(data, GroupFile::class.java)
            this.callback.onGroupFilesLoaded(messageArray)
        }

    }
}
