/*
 * Turns the paged supervision task list into view callbacks. The companion functions send the
 * request through SupervisionTaskSender, each with a new presenter carrying a flag, and onSuccess
 * uses that flag to pick onRefresh, onUpdate or onLoadMore.
 */
package cn.lanvelio.minddoctor.business.mine.supervision.fragment

import cn.lanvelio.minddoctor.framework.BaseRequestCallback
import cn.lanvelio.minddoctor.framework.ui.base.DataView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import paging.PageResult
import supervision.ListRecordModel

class SupervisionListPresenter(requestFlag: String, private val listviewCallback: DataView<PageResult<ListRecordModel>>) : BaseRequestCallback(listviewCallback) {

    /**
     * The inherited mRequestFlag has to be set before the response arrives, because onSuccess
     * branches on it.
     */
    init {
        mRequestFlag = requestFlag
    }

    override fun onSuccess(response: JSONObject?) {
        super.onSuccess(response)
        // PageResult::class.java carries no element type, so the page fields come from "data" here
        // and the list is filled again on the next line.
        val page: PageResult<ListRecordModel> = JSON.parseObject<PageResult<ListRecordModel>>(response!!.getString("data"), PageResult::class.java)
        // The records under "data" are parsed as ListRecordModel and replace the page's list.
        page.list = JSON.parseArray(response.getJSONObject("data").getString("records"), ListRecordModel::class.java)
        // "init" goes to onRefresh and "refresh" goes to onUpdate; any other flag parses the page
        // but notifies nobody.
        when (mRequestFlag) {
            "init" -> {
                listviewCallback.onRefresh(page)
            }
            "refresh" -> {
                listviewCallback.onUpdate(page)
            }
            "loadMore" -> {
                listviewCallback.onLoadMore(page)
            }
        }
    }

    companion object {

        fun loadFirstPage(status: Int, searchTxt: String, pageNum: Long,
                          callback: DataView<PageResult<ListRecordModel>>) {
            val m = SupervisionTaskSender()
            m.requestTaskPage(status, searchTxt, pageNum, SupervisionListPresenter("init", callback))
        }

        fun loadNextPage(status: Int, searchTxt: String, pageNum: Long,
                         callback: DataView<PageResult<ListRecordModel>>) {
            val m = SupervisionTaskSender()
            m.requestTaskPage(status, searchTxt, pageNum, SupervisionListPresenter("loadMore", callback))
        }

        fun refreshPages(status: Int, searchTxt: String, pageNum: Long,
                         callback: DataView<PageResult<ListRecordModel>>) {
            val m = SupervisionTaskSender()
            m.requestTaskPage(status, searchTxt, pageNum, SupervisionListPresenter("refresh", callback))
        }
    }
}
