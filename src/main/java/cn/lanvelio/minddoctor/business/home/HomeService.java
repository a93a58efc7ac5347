/*
 * Wraps the home-screen, scan-login, auth-page and message endpoints. Each method builds a Request
 * for one path, fills its params and passes it to sendService with the caller's callback. Every
 * call uses mode 0 except markMessageRead, which uses 2 and puts the id in the path.
 * HomeResponseCallback reaches the package-private methods.
 */
package cn.lanvelio.minddoctor.business.home;

import android.text.TextUtils;

import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

public class HomeService extends HttpRequestService {

    /**
     * 请求首页信息
     */
    void fetchHomeInfo(String queryDate, ResponseCallback callback) {
        Request request = new Request("/appDoctor/dr/home/info");
        // queryDate is added unconditionally here, unlike in fetchOnlinePlan.
        request.params.buildRequest("queryDate", queryDate);
        sendService(request, 0, callback);
    }

    /**
     * 查询上线通知
     */
    void fetchOnlinePlan(String queryDate, int pageSize, ResponseCallback callback) {
        Request request = new Request("/appDoctor/dr/home/onlinePlan");
        Request.RequestParam params = request.params;
        params.buildRequest("count", pageSize);
        // A null or empty date leaves the queryDate parameter out entirely, while count is always
        // sent.
        if(!TextUtils.isEmpty(queryDate)){
            params.buildRequest("queryDate", queryDate);
        }
        sendService(request, 0, callback);
    }

    /**
     * 查询上线通知
     */
    public void fetchOnlinePlanPage(final ResponseCallback callback) {
        Request request = new Request("/appDoctor/dr/onlinePlan/pageInfo");
        sendService(request, 0, callback);
    }

    /**
     * 查询app消息是否存在
     */
    public void fetchAppConfiguration(final ResponseCallback callback) {
        Request request = new Request("/appDoctor/app/configuration");
        sendService(request, 0, callback);
    }

    /**
     * 根据code获取机构列表
     */
    public void fetchHisOrgList(String code, final ResponseCallback callback) {
        Request request = new Request("/center/hisOrg/list");
        request.params.buildRequest("code", code);
        sendService(request, 0, callback);
    }

    /**
     * 扫码登录时取消登录
     */
    public void cancelQrLogin(String code, final ResponseCallback callback) {
        Request request = new Request("/center/cancel/qrlogin");
        request.params.buildRequest("code", code);
        sendService(request, 0, callback);
    }

    /**
     * 扫码登录时 点击登录
     */
    public void execLogin(String code, String orgId, final ResponseCallback callback) {
        Request request = new Request("/center/exec/login");
        // buildRequest returns the params object, which lets the two entries chain.
        request.params.buildRequest("code", code).buildRequest("orgId", orgId);
        sendService(request, 0, callback);
    }

    /**
     * 获取认证审核页面的UI数据
     */
     void fetchAuthPage(ResponseCallback callback) {
        Request request = new Request("/user/home/auth/doctor/page");
        sendService(request, 0, callback);
    }

    /**
     * 消息已读标志
     */
    public void markMessageRead(Integer messageId, final ResponseCallback callback) {
        // The id is part of the path, not a parameter. String concatenation turns a null id into
        // the text null.
        Request request = new Request("/appDoctor/dr/msg/read/" + messageId);
        // Uses mode 2 instead of the 0 used by every other call here.
        sendService(request, 2, callback);
    }



}
