/*
 * Builds requests for the app-level endpoints and passes each one to sendService with mode 0 and
 * the caller's callback, which parses and dispatches the reply.
 */
package cn.lanvelio.minddoctor.business.home;

import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

public class AppService extends HttpRequestService {
	/**
	 * 管理端app_sign记录
	 */
	public void openApp(String appSign, final ResponseCallback callback) {
		Request request = new Request("/appDoctor/app/open");
		// The sign goes under the key appSign with no null or empty check.
		request.params.put("appSign", appSign);
		sendService(request, 0, callback);
	}
	/**
	 * 查询 app 版本信息，判断是否需要提示
	 */
	public void fetchAppVersion(ResponseCallback callback) {
		Request request = new Request("/appDoctor/app/version");
		sendService(request, 0, callback);
	}
}
