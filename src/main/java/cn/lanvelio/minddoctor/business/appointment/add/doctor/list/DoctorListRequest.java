/*
 * Sends doctor page queries through DoctorListService and turns each response into a typed
 * PageResult for the DataView. The request flag chooses which DataView callback receives the
 * result.
 */
package cn.lanvelio.minddoctor.business.appointment.add.doctor.list;

import cn.lanvelio.minddoctor.business.model.appointment.doctor.DoctorListItem;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;
import cn.lanvelio.minddoctor.framework.ui.base.DataView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import paging.PageResult;

import java.util.List;

public class DoctorListRequest extends BaseRequestCallback {
	private DoctorListService service;
	DataView callback;

	DoctorListRequest(String mRequestFlag, DataView onRequestListener) {
		super(onRequestListener);
		service = new DoctorListService();
		this.mRequestFlag = mRequestFlag;
		this.callback = onRequestListener;
	}
	public void loadList(String requestFlag, DoctorListPageBean pageBean, Long orgId) {
		mRequestFlag = requestFlag;
		service.queryDoctors(pageBean, orgId, this);

	}
	
	public void reloadList(String requestFlag, DoctorListPageBean pageBean, Long orgId) {
		mRequestFlag = requestFlag;
		service.queryDoctors(pageBean, orgId, this);
	}
	
	@Override
	public void onSuccess(JSONObject response) throws JSONException {
		super.onSuccess(response);

			// Parsing with the raw PageResult class leaves the elements untyped. The "records"
			// array is therefore parsed again into DoctorListItem objects and set as the list.
			PageResult<DoctorListItem> pageResult = JSON.parseObject(response.getString("data"), PageResult.class);

			List<DoctorListItem> items = JSON.parseArray(response.getJSONObject("data").getString("records"), DoctorListItem.class);
			pageResult.list = items;

			// "init" and "commit" go to onRefresh, "refresh" to onUpdate and "loadMore" to
			// onLoadMore. Any other flag delivers nothing.
			switch (mRequestFlag) {
				case "init":
					callback.onRefresh(pageResult);
					break;
				case "commit":
					callback.onRefresh(pageResult);
					break;
				case "refresh":
					callback.onUpdate(pageResult);
					break;
				case "loadMore":
					callback.onLoadMore(pageResult);
					break;
			}
	}


}
