/*
 * Requests the organization list and hands the parsed result to an OrganizationListCallBack. Each
 * companion function builds a handler tagged with a request flag and passes it to
 * OrganizationListService. onSuccess runs the base handling first, then parses the response's
 * "data" string into OrganizationListItem objects.
 */
package app.organization

import cn.lanvelio.minddoctor.business.model.mine.other.organization.OrganizationListItem
import cn.lanvelio.minddoctor.framework.BaseRequestCallback
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import java.util.ArrayList

class OrganizationListResponseHandler(requestFlag: String, private val callback: OrganizationListCallBack) : BaseRequestCallback(callback) {
    init {
        // The flag is set before any request is sent, because onSuccess branches on it.
        mRequestFlag = requestFlag
    }

    override fun onSuccess(response: JSONObject) {
        super.onSuccess(response)
        // Both known flags lead to the same call; any other flag gets only the base handling.
        when (mRequestFlag) {
            "catlike", "refresh" -> callback.showOrganizations(JSON.parseArray(response.getString("data"), OrganizationListItem::class.java) as ArrayList)
        }
    }

    companion object {
        fun loadOrganizations(callback: OrganizationListCallBack) {
            OrganizationListService().requestOrganizations(OrganizationListResponseHandler("catlike", callback))
        }

        fun handleMissingOrganization(callback: OrganizationListCallBack) {
            OrganizationListService().requestOrganizations(OrganizationListResponseHandler("refresh", callback))
        }
    }
}
