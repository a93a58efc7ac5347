/*
 * Runs a patient search through PatientSearchService and hands the parsed result list to a
 * PatientSearchCallback. The two companion starters differ only in the request flag, "init" or
 * "refresh", and onSuccess treats both flags the same.
 */
package cn.lanvelio.minddoctor.business.appointment.search

import cn.lanvelio.minddoctor.business.model.appointment.main.PatientSearchItem
import cn.lanvelio.minddoctor.framework.BaseRequestCallback

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

/**
 * 病人搜索Request.
 */
class PatientSearchRequest(requestFlag: String, private val callback: PatientSearchCallback) : BaseRequestCallback(callback) {

    init {
        // The flag is kept in the inherited field so onSuccess can tell which starter created this
        // request.
        mRequestFlag = requestFlag
    }

    companion object {

        fun startInitialSearch(searchTxt: String, orgId: Long, callback: PatientSearchCallback) {
            PatientSearchService().searchPatients(searchTxt, orgId,
                PatientSearchRequest("init", callback)
            )
        }

        fun startRefreshSearch(searchTxt: String, orgId: Long, callback: PatientSearchCallback) {
            PatientSearchService().searchPatients(searchTxt, orgId,
                PatientSearchRequest("refresh", callback)
            )
        }

    }

    override fun onSuccess(response: JSONObject) {
        super.onSuccess(response)
        when (mRequestFlag) {
            "init", "refresh" -> {
                // The response's "data" field is read as a JSON string and parsed into
                // PatientSearchItem objects. Responses for any other flag are ignored.
                val jsonArray = response.getString("data")

                val patients =
                    JSON.parseArray(jsonArray, PatientSearchItem::class.java)
                callback.showSearchResults(patients)
            }
        }
    }
}
