/*
 * Turns JSON calls from H5 pages into native actions: returning login and app info, finishing or
 * redirecting the hosting activity, opening native screens, and signing prescriptions.
 * useAppMethods reads the action and then dispatches on data.type or data.pageId. Signing is a
 * chain: UniqueIdSignaturePresenter resolves the id, getUniqueIdSuccess passes it to signUniqueId,
 * the BJCA SDK signs it, and GetReturnPresenter is polled until the result is reported to the page
 * through the DWebView handler pullAppPrescriptionSignatureStatus. The activity and web view must
 * both be set before the page calls in.
 */
package cn.lanvelio.minddoctor.assistant.web.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.assistant.login.event.LoginActivity;
import cn.lanvelio.minddoctor.assistant.web.WebActivity;
import cn.lanvelio.minddoctor.business.home.MainActivity;
import cn.lanvelio.minddoctor.business.home.reply.ReplyActivity;
import cn.lanvelio.minddoctor.business.medicine.pharmacy.PharmacyActivity;
import cn.lanvelio.minddoctor.business.model.common.user.User;
import cn.lanvelio.minddoctor.business.model.rongcloud.RongPageInfo;
import cn.lanvelio.minddoctor.business.patient.detail.PatientDetailActivity;
import cn.lanvelio.minddoctor.framework.RequestListener;
import cn.lanvelio.minddoctor.framework.ui.base.ViewStateHelper;
import cn.lanvelio.minddoctor.framework.util.SpUtils;
import cn.org.bjca.sdk.core.bean.ResultBean;
import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.sdk.core.kit.YWXListener;
import cn.org.bjca.sdk.doctor.activity.certificate.CertificateActivity;
import cn.org.bjca.sdk.doctor.activity.certificate.getreturn.GetReturnPresenter;
import cn.org.bjca.sdk.doctor.activity.certificate.getreturn.GetReturnViewListener;
import cn.org.bjca.sdk.doctor.activity.certificate.sign.UploadSignatureCallback;
import cn.org.bjca.sdk.doctor.activity.certificate.uniqueId.UniqueIdSignatureCallback;
import cn.org.bjca.sdk.doctor.activity.certificate.uniqueId.UniqueIdSignaturePresenter;
import cn.org.bjca.sdk.doctor.utils.DemoValues;
import cn.rongcloud.im.common.ThreadManager;
import cn.rongcloud.im.ui.activity.ConversationActivity;
import cn.rongcloud.im.ui.presenter.pageinfo.RongPageInfoPresenter;
import cn.rongcloud.im.ui.presenter.pageinfo.RongPageInfoViewListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import app.model2.SignParams;

import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePalApplication;

import app.util2.StringUtils;

/**
 * H5 JSBridge 转方法处理
 */
public class WebAppBridge implements RequestListener, UniqueIdSignatureCallback, UploadSignatureCallback {

    /**
     * Hosting screen set by setActivity; every toast, intent, result and finish here goes through
     * it.
     */
    private Activity activity;

    /**
     * Created anew after every successful SDK signature; the delayed retry reads this field rather
     * than a local copy.
     */
    private GetReturnPresenter returnPresenter;

    /**
     * Created lazily by openChatPage and then reused, so its listener is built only once.
     */
    private RongPageInfoPresenter rongPagePresenter;

    /**
     * Fetches conversation page info for the module type and reference id; the listener then opens
     * a private RongCloud conversation whose target is the patient user's openId.
     */
    private void openChatPage(String sourceKey, String itemId) {

        if (rongPagePresenter == null) {
            rongPagePresenter = new RongPageInfoPresenter("init", new RongPageInfoViewListener() {
                @Override
                public void fillPageInfo(RongPageInfo data) {
                    //填充数据
                    String title = "";
                    // The title falls back to an empty string when the response carries no
                    // patient.
                    if (data.patient != null) {
                        title = data.patient.name;
                        String showName = "";
                        if (StringUtils.isEmpty(data.patient.name)) {
                            data.patient.name = showName;
                        }
                    }
                    //跳转
                    Bundle bundle = new Bundle();
                    bundle.putString("title", title);
                    bundle.putString("subtitle", "");
                    bundle.putParcelable("rongPageInfo", data);
                    // The bundle passes the title, an empty subtitle and the whole RongPageInfo
                    // parcelable to the conversation screen.
                    RouteUtils.routeToConversationActivity(activity, Conversation.ConversationType.PRIVATE, String.valueOf(data.patientUser.openId), false, bundle, "ConversationActivity");
                }
            });
        }

        // Each call starts a new fetch; navigation happens only when fillPageInfo is delivered.
        rongPagePresenter.initData(sourceKey, itemId);
    }

    /**
     * Signs one uniqueId with the BJCA SDK, then polls for the server-side result and reports it
     * to the page. With no activity set, nothing is signed and the page gets no status.
     */
    private void signUniqueId(String uniqueId) {
        String clientId = DemoValues.getClientId(BaseApplication.getInstance().getApplicationContext());
        List<String> uniqueIdList = new ArrayList<>();
        // The SDK takes a list; this path always signs exactly one id.
        uniqueIdList.add(uniqueId);
        if (this.activity != null) {
            BJCASDK.getInstance().sign(this.activity, clientId, uniqueIdList, new YWXListener() {
                @Override
                public void callback(final String result) {
                    // The SDK answers with a JSON string that Gson maps onto ResultBean; status
                    // "0" is the only value treated as signed.
                    ResultBean resultBean = new Gson().fromJson(result, ResultBean.class);
                    if (resultBean != null && TextUtils.equals(resultBean.getStatus(), "0")) {
                        // A one-element array lets the anonymous listener count replies across
                        // calls, because captured locals must be effectively final.
                        final int[] counter = {0};
                        returnPresenter = new GetReturnPresenter("init", new GetReturnViewListener() {
                            @Override
                            public void getReturnStatusSuccess(boolean returnStatus) {
                                // Every status reply is counted, whether positive or negative.
                                counter[0]++;
                                // A true status ends polling and reports status 1 to the page.
                                if (returnStatus) {
                                    int signCount = resultBean.getUniqueIds().size();
                                    StringBuffer stringBuffer = new StringBuffer();
                                    stringBuffer.append("批量签名成功！\n状态码：");
                                    stringBuffer.append(resultBean.getStatus());
                                    stringBuffer.append("\n共接收了[");
                                    stringBuffer.append(resultBean.getUniqueIds().size());
                                    stringBuffer.append("]条待签数据");
                                    stringBuffer.append("\n其中签名失败的数量为：");
                                    // getFailUniqueIds may be null, in which case the failure
                                    // count is written as 0.
                                    if (resultBean.getFailUniqueIds() != null) {
                                        stringBuffer.append(resultBean.getFailUniqueIds().size()).append("\n签名失败的uniqueId列表如下：").append(resultBean.getFailUniqueIds().toString());
                                    } else {
                                        stringBuffer.append(0);
                                    }

                                    // The page receives a JSON string with status, code and
                                    // message; on success, code and message are empty.
                                    JSONObject params = new JSONObject();
                                    params.put("status", 1);
                                    params.put("code", "");
                                    params.put("message", "");
                                    String info = JSON.toJSONString(params);
                                    // callHandler invokes the JavaScript handler registered under
                                    // this name in the page, with the JSON string as its only
                                    // argument.
                                    webView.callHandler("pullAppPrescriptionSignatureStatus", new Object[]{info});

                                } else {
                                    // Trace: negative replies 1 to 4 each schedule another query.
                                    // The fifth negative reply makes the counter 5 and stops
                                    // polling. At most five queries run, with four 500 ms waits
                                    // between them.
                                    if (counter[0] > 4) {
                                        JSONObject params = new JSONObject();
                                        params.put("status", -1);
                                        params.put("code", resultBean.getStatus());
                                        params.put("message", resultBean.getMessage());
                                        String info = JSON.toJSONString(params);
                                        webView.callHandler("pullAppPrescriptionSignatureStatus", new Object[]{info});

                                        // After -1 is reported, the toast asks the user to retry
                                        // later, and no further query is scheduled.
                                        Toast.makeText(activity, "签名数据同步中，请稍后重试！", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // 延迟500毫秒后重新查询签名结果
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            returnPresenter.getReturn(uniqueId);
                                        }
                                    }, 500);
                                }
                            }
                        });
                        // This is the first status query; later ones come only from the retry
                        // branch above.
                        returnPresenter.getReturn(uniqueId);
                        return;
                    } else {
                        JSONObject params = new JSONObject();
                        // A null bean or a null status maps to the empty string, so the switch
                        // cannot throw and lands in default.
                        switch (resultBean == null || resultBean.getStatus() == null ? "" : resultBean.getStatus()) {
                            // These three statuses are handled as certificate errors: the stored
                            // certificate is cleared and the certificate screen is opened, and the
                            // page is not notified.
                            case "002x039":
                            case "004x001":
                            case "004x030":
                                //清除证书
                                BaseApplication.getInstance().clearCert2();
                                Toast.makeText(activity, "证书异常，请更新证书！", Toast.LENGTH_SHORT).show();
                                activity.startActivity(new Intent(activity, CertificateActivity.class));
                                break;
                            // Status "3000" is reported with status 0, distinct from the -1 used
                            // for every other failure.
                            case "3000":
                                params.put("status", 0);
                                params.put("code", resultBean.getStatus());
                                params.put("message", resultBean.getMessage());
                                String info = JSON.toJSONString(params);
                                webView.callHandler("pullAppPrescriptionSignatureStatus", new Object[]{info});
                                break;
                            // Every other outcome, including an unparseable result, reports -1
                            // with the bean's code and message, or null for both when there is no
                            // bean.
                            default:
                                params.put("status", -1);
                                params.put("code", resultBean == null ? null : resultBean.getStatus());
                                params.put("message", resultBean == null ? null : resultBean.getMessage());
                                String info2 = JSON.toJSONString(params);
                                webView.callHandler("pullAppPrescriptionSignatureStatus", new Object[]{info2});
                                break;
                        }
                    }
                }
            });
        }
    }

    /**
     * Commit start from a presenter shows the loading overlay; onCommitEnd removes it and shows
     * msg only on failure.
     */
    @Override
    public void onCommitStart() {
        showLoading(true);
    }

    @Override
    public void onCommitEnd(boolean success, String msg) {
        showLoading(false);
        showCommitError(success, msg);
    }

    /**
     * The WebView calls this on its JavaScript bridge thread, not the UI thread. The argument's
     * string form must be JSON with an action. data.type selects a getData request and data.pageId
     * selects a page action. Only jwt and projectInfo return content; every other case, including
     * a parse error, a missing field or an unknown key, returns the empty string.
     */
    @JavascriptInterface
    public String useAppMethods(Object arg) {

        Log.i("wangxing", arg.toString());

        try {

            // Any exception from here on, such as a missing data object, a wrong cast or a null
            // switch key, is caught below and yields "".
            JSONObject argObj = JSON.parseObject(arg.toString());

            String action = argObj.getString("action");

            // 获取数据
            if (action == null) {

                return "";

            } else if (action.equals("getData")) {


                // params may be absent for getData types that do not use it; only sendAppScale
                // reads it.
                JSONObject argData = (JSONObject) argObj.get("data");

                JSONObject obj = (JSONObject) argData.get("params");

                String type = (String) argData.get("type");

                switch (type) {
                    case "jwt":
                        // get user info
                        User userInfo = BaseApplication.getInstance().getLoginUser();
                        // The token is read from SpUtils under "token" and written onto the login
                        // user object before it is serialized.
                        userInfo.token = SpUtils.getInstance().getString("token");

                        return JSON.toJSONString(userInfo);
                    case "projectInfo":
                        // get project info
                        Map<String, Object> prject = new HashMap<>();
                        prject.put("channel", "mindfrontapp");
                        prject.put("sk", "activity");
                        prject.put("v", BaseApplication.getInstance().getVersionName());
                        prject.put("did", BaseApplication.getInstance().getAppDeviceId());
                        prject.put("ts", System.currentTimeMillis() + "");
                        prject.put("osv", BaseApplication.getInstance().getDeviceModelInfo());
                        prject.put("dc", "a");
                        prject.put("pt", "dr");
                        prject.put("lang", "zh_cn");

                        return new JSONObject(prject).toJSONString();


                    // close all web page
                    case "closeAllWebPage":
                        // The three closing actions differ only in the result code they set: none,
                        // RESULT_OK, or 10122.
                        this.activity.finish();
                        break;

                    // launching app
                    case "launchingApp":
                        activity.setResult(Activity.RESULT_OK);
                        this.activity.finish();
                        break;

                    // exit app
                    case "exitAPP":
                        activity.setResult(10122);
                        this.activity.finish();
                        break;

                    // 将量表信息回传并关闭页面
                    case "sendAppScale":

                        // The scale id, titles and url go back to the caller through the result
                        // intent; missing keys become null extras.
                        Integer id = obj.getInteger("id");

                        String title = obj.getString("title");

                        String scaleTitle = obj.getString("scaleTitle");

                        String url = obj.getString("url");

                        Intent intentDT = new Intent();
                        intentDT.putExtra("id", id);
                        intentDT.putExtra("title", title);
                        intentDT.putExtra("scaleTitle", scaleTitle);
                        intentDT.putExtra("url", url);
                        this.activity.setResult(Activity.RESULT_OK, intentDT);
                        this.activity.finish();

                        break;

                    default:
                        break;
                }


            } else if (action.equals("page")) {

                JSONObject argData = (JSONObject) argObj.get("data");

                JSONObject obj = (JSONObject) argData.get("params");
                // pageId picks the native destination, and params holds its arguments.
                final String pageId = argData.getString("pageId");
                switch (pageId) {
                    case "toAppTab":
                        // tabId is unboxed to int, so a missing tabId throws and the navigation is
                        // abandoned through the catch.
                        int indx = obj.getInteger("tabId");
                        // MainActivity gets the tab index as home_indx, and the web screen
                        // finishes; toAppHome does the same with index 0.
                        Intent intent = new Intent(this.activity, MainActivity.class);
                        intent.putExtra("home_indx", indx);
                        activity.startActivity(intent);
                        this.activity.finish();
                        break;
                    case "toAppHome":
                        Intent intentHome = new Intent(this.activity, MainActivity.class);
                        intentHome.putExtra("home_indx", 0);
                        activity.startActivity(intentHome);
                        this.activity.finish();
                        break;
                    case "disease-signature":
                    case "prescription-signature":
                        // The openId param is used as the unique id for the signature request.
                        String uniqueId = obj.getString("openId");
                        String signType = obj.getString("signType");
                        String iceSignTypeConstant = obj.getString("iceSignTypeConstant");

                        // Without a local certificate the user is sent to download one; that UI
                        // work is posted with runOnUiThread because this method runs off the main
                        // thread.
                        boolean isCert = BJCASDK.getInstance().existsCert(this.activity);
                        if (!isCert) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(activity, "请先下载签章", Toast.LENGTH_SHORT).show();
                                    activity.startActivity(new Intent(activity, CertificateActivity.class));
                                }
                            });
                        } else {
                            // this is passed as the callback, so getUniqueIdSuccess continues into
                            // signUniqueId.
                            UniqueIdSignaturePresenter.getSignatureUniqueId(uniqueId, signType, iceSignTypeConstant, this);
                        }
                        break;
                    case "tel":
                        String telNum = obj.getString("tel");
                        // ACTION_DIAL only opens the dialer with the number filled in; no call is
                        // placed.
                        Intent intentCall = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + telNum);
                        intentCall.setData(data);
                        intentCall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Activities started from the application context need
                        // FLAG_ACTIVITY_NEW_TASK; the same holds for the other LitePal context
                        // launches below.
                        LitePalApplication.getContext().startActivity(intentCall);
                        break;
                    case "patient-details":// 患者详情
                        String patientid = obj.getString("patientOpenId");
                        Intent patientDetail = new Intent(LitePalApplication.getContext(), PatientDetailActivity.class);
                        patientDetail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        patientDetail.putExtra("data", patientid);
                        LitePalApplication.getContext().startActivity(patientDetail);
                        break;
                    case "go_pharmacy":
                        String source = obj.getString("source");
                        String diseaseOpenId = null;
                        String patientOpenId = null;
                        // Each source sends a different subset of ids to PharmacyActivity. An
                        // unknown source opens nothing, and a missing source throws and is caught.
                        switch (source) {
                            case "application_detail":
                                String applyedid_tmp = obj.getString("buyMedicineApplyOpenId");
                                diseaseOpenId = obj.getString("diseaseOpenId");
                                Intent intent2 = new Intent(activity, PharmacyActivity.class);
                                intent2.putExtra("pharmacy_applyed_id", applyedid_tmp);
                                intent2.putExtra("disease_openid", diseaseOpenId);
                                intent2.putExtra("source", source);
                                activity.startActivity(intent2);
                                break;
                            case "prescription_detail":
                                String prescription_id = obj.getString("prescriptionOpenId");
                                String applyedid = obj.getString("buyMedicineApplyOpenId");
                                patientOpenId = obj.getString("patientOpenId");
                                diseaseOpenId = obj.getString("diseaseOpenId");
                                Intent intentPrescription = new Intent(activity, PharmacyActivity.class);
                                intentPrescription.putExtra("pharmacy_prescription_id", prescription_id);
                                intentPrescription.putExtra("pharmacy_applyed_id", applyedid);
                                intentPrescription.putExtra("patient_openid", patientOpenId);
                                intentPrescription.putExtra("disease_openid", diseaseOpenId);
                                intentPrescription.putExtra("source", source);
                                activity.startActivity(intentPrescription);
                                break;
                            case "patient_detail":
                                diseaseOpenId = obj.getString("diseaseOpenId");
                                patientOpenId = obj.getString("patientOpenId");
                                Intent intent1 = new Intent(activity, PharmacyActivity.class);
                                intent1.putExtra("source", source);
                                intent1.putExtra("disease_openid", diseaseOpenId);
                                intent1.putExtra("patient_openid", patientOpenId);
                                activity.startActivity(intent1);
                                break;
                        }
                        break;
                    case "patient-search":
                        // The search page opens in a new WebActivity that loads the given url.
                        String url = obj.getString("url");
                        Intent intentSearch = new Intent(LitePalApplication.getContext(), WebActivity.class);
                        intentSearch.putExtra("h5_url", url);
                        intentSearch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        LitePalApplication.getContext().startActivity(intentSearch);
                        break;

                    case "goReply":
                        String qid = obj.getString("qid");
                        Intent replyIntent = new Intent(LitePalApplication.getContext(), ReplyActivity.class);
                        replyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        replyIntent.putExtra("data", qid);
                        LitePalApplication.getContext().startActivity(replyIntent);
                        break;
                    case "chat-dialog"://进入会话页面
                        Intent intentChat = new Intent(activity, ConversationActivity.class);
                        // CLEAR_TOP brings back an existing ConversationActivity already in the
                        // task instead of stacking a new one.
                        intentChat.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(intentChat);
                        break;
                    case "chatPatient":
                        // moduleType and refOpenId identify the item whose conversation is looked
                        // up.
                        String sourceKey = obj.getString("moduleType");
                        String itemId = obj.getString("refOpenId");

                        openChatPage(sourceKey, itemId);

                        break;
                    case "login":// jump to login page
                        Intent loginIntent = new Intent(LitePalApplication.getContext(), LoginActivity.class);
                        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The login screen receives a boolean extra named data set to true.
                        loginIntent.putExtra("data", true);
                        LitePalApplication.getContext().startActivity(loginIntent);
                        break;
                    default:
                        break;
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Page actions, non-returning getData types and caught errors all end here.
        return "";
    }

    /**
     * The remaining RequestListener callbacks are not used by this bridge.
     */
    @Override
    public void onRefreshEnd(boolean result, String msg) {

    }

    @Override
    public void onLoadMoreEnd(boolean result, String msg) {

    }

    @Override
    public void onInitStart() {

    }

    @Override
    public void onInitEnd(boolean result, String msg) {

    }

    @Override
    public void onUpdateStart() {

    }

    @Override
    public void onUpdateEnd(boolean result, String msg) {

    }

    /**
     * msg is shown only when the commit failed.
     */
    private void showCommitError(boolean success, String msg) {
        if (!success) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reports signature status back to the page; it must be set before a signature completes.
     */
    private DWebView webView;

    public void setWebView(DWebView dWebView) {
        webView = dWebView;
    }

    /**
     * The overlay is added to or removed from the activity's content view, posted to the UI thread
     * through ThreadManager so callers on other threads can use it.
     */
    protected void showLoading(final boolean show) {
        ThreadManager.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (show) {
                    ViewStateHelper.showLoading(activity, (ViewGroup) activity.findViewById(android.R.id.content));
                } else {
                    ViewStateHelper.removeLoading((ViewGroup) activity.findViewById(android.R.id.content));
                }
            }
        });
    }

    @Override
    public void UploadSignatureSuccess() {

    }

    /**
     * Reached after UniqueIdSignaturePresenter resolves the id; a null model stops the flow
     * without notifying the page.
     */
    @Override
    public void getUniqueIdSuccess(SignParams certificateUniqueIdModel) {
        if (certificateUniqueIdModel != null) {
            signUniqueId(certificateUniqueIdModel.uniqueId);
        }
    }

    /**
     * Must be called before any bridge method that uses the activity.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

}
