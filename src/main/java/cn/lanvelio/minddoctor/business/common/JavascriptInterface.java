/*
 * Bridges a web page's JavaScript to native screens. goToAppPage takes a JSON message with an
 * action and a data object and, for the "page" action, starts an activity chosen by data.pageId.
 * openImage opens an image browser over the URL list given to setImgs. Activities are started from
 * an application context, so each intent carries FLAG_ACTIVITY_NEW_TASK. The host and root view
 * set by setData are static and therefore shared by all instances.
 */
package cn.lanvelio.minddoctor.business.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.assistant.ImageBrowserActivity;
import cn.lanvelio.minddoctor.assistant.login.event.info.FillInfoActivityConsultor;
import cn.lanvelio.minddoctor.assistant.login.event.info.FillInfoActivityDoctor;
import cn.lanvelio.minddoctor.assistant.web.WebActivity;
import cn.lanvelio.minddoctor.business.home.MainActivity;
import cn.lanvelio.minddoctor.business.medicine.apply.detail.MedicineApplyDetailActivity;
import cn.lanvelio.minddoctor.business.mine.info.edit.PersonalInfoEditActivityConsultor;
import cn.lanvelio.minddoctor.business.mine.info.edit.PersonalInfoEditActivityDoctor;
import cn.lanvelio.minddoctor.business.mine.other.upload.QualificationsUploadActivity;
import cn.lanvelio.minddoctor.business.model.common.user.User;
import cn.lanvelio.minddoctor.business.model.rongcloud.CustomerServiceInfo;
import cn.rongcloud.im.ui.activity.ConversationActivityCustomService;
import cn.rongcloud.im.ui.presenter.service.CustomServiceInfoPresenter;
import cn.rongcloud.im.ui.presenter.service.CustomServiceInfoViewListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import de.greenrobot.event.EventBus;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Map;

import org.litepal.LitePalApplication;

import app.util2.StringUtils;

public class JavascriptInterface {

    /**
     * An application context from LitePal, taken in the constructor; because it is not an
     * activity, openImage must add FLAG_ACTIVITY_NEW_TASK.
     */
    private Context context;
    //存储当前页面所有显示图片的地址
    ArrayList<String> imgs = new ArrayList<String>();

    /**
     * Static, so a setData call from any instance replaces the value every instance sees.
     */
    private static String mHost;
    private static ViewGroup mRootView;

    public JavascriptInterface() {
        this.context = LitePalApplication.getContext();
    }



    /**
     * Exposed to page scripts. Any exception while parsing or dispatching is caught and only
     * printed, for example a missing action (a switch on a null String throws) or a wrong cast.
     */
    @android.webkit.JavascriptInterface
    public static void goToAppPage(String data) {
        try {
            // The message must have the form {"action": ..., "data": {...}}. "page" messages also
            // need data.pageId, and some pages need data.params.
            Map map = JSON.parseObject(data);
            String action = (String) map.get("action");
            switch (action) {
                // Reads data.type, but the jwt case does nothing, so this action has no effect.
                case "getData":
                    JSONObject paramsObj = (JSONObject) ((Map) map.get("data"));
                    String getType = (String) paramsObj.get("type");
                    switch (getType) {
                        case "jwt":
                            break;
                    }
                    break;
                case "page":
                    JSONObject dataObj = (JSONObject) map.get("data");
                    String pageId = (String) dataObj.get("pageId");
                    switch (pageId) {
                        case "buy_medicine_apply":
                            // data.params.openId is passed to the detail screen as the common_data
                            // extra.
                            String openId1 = ((JSONObject) dataObj.get("params")).getString("openId");
                            Intent emptyIntent = new Intent(BaseApplication.getInstance(), MedicineApplyDetailActivity.class);
                            emptyIntent.putExtra("common_data", openId1);
                            emptyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            BaseApplication.getInstance().startActivity(emptyIntent);
                            break;
                        case "amount":
                            String openId2 = ((JSONObject) dataObj.get("params")).getString("openId");
                            Intent intent2 = new Intent(BaseApplication.getInstance(), WebActivity.class);
                            // The openId is inserted into the bill-details page address as a query
                            // value and opened in WebActivity.
                            intent2.putExtra("h5_url", "https://m.clinic-app.example/doctor/app/#/bill-details?created2="+openId2+"&fromType=app");
                            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            BaseApplication.getInstance().startActivity(intent2);
                            break;
                        case "appointment":
                            String dayInt = ((JSONObject) dataObj.get("params")).getString("dayInt");
                            // dayInt is posted on the default EventBus as a plain String before
                            // the main screen opens at index 0, so subscribers for String events
                            // receive it.
                            EventBus.getDefault().post(dayInt);
                            Intent dataIntent = new Intent(BaseApplication.getInstance(), MainActivity.class);
                            dataIntent.putExtra("home_indx", 0);
                            dataIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            BaseApplication.getInstance().startActivity(dataIntent);
                            break;
                        case "certified":
                            toCertified();
                            break;
                        // These two pageIds are accepted but start nothing, as does any pageId not
                        // listed.
                        case "doctor_item":
                            break;
                        case "setting":
                            break;
                        case "keFu":
                            // Fetches customer-service info through the presenter's init path.
                            // Only fillCustomServicePageInfo acts; every other listener callback
                            // is empty.
                            new CustomServiceInfoPresenter("init", new CustomServiceInfoViewListener() {
                                @Override
                                public void fillCustomServicePageInfo(CustomerServiceInfo customerServiceInfo) {
                                    if(customerServiceInfo != null){
                                        // A missing name is replaced by a fixed default title for
                                        // the chat screen.
                                        if(StringUtils.isEmpty(customerServiceInfo.customerName)){
                                            customerServiceInfo.customerName = "安心医助";
                                        }

                                        // Without a customer openId, the chat target id is an
                                        // empty string.
                                        String targetId = !StringUtils.isEmpty(customerServiceInfo.customerOpenId) ? customerServiceInfo.customerOpenId+"" : "";

                                        Bundle bundle = new Bundle();
                                        bundle.putString("title", customerServiceInfo.customerName);
                                        bundle.putParcelable("customerServiceInfo", customerServiceInfo);

                                        Intent intent = new Intent(BaseApplication.getInstance(), ConversationActivityCustomService.class);
                                        // The conversation type is passed as the lowercase name of
                                        // the PRIVATE type.
                                        intent.putExtra("ConversationType", Conversation.ConversationType.PRIVATE.getName().toLowerCase());
                                        intent.putExtra("targetId", targetId);
                                        intent.putExtras(bundle);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        BaseApplication.getInstance().startActivity(intent);
                                    }
                                }

                                @Override
                                public void onRefreshEnd(boolean isSuccess, String errorInfo) {

                                }

                                @Override
                                public void onLoadMoreEnd(boolean isSuccess, String errorInfo) {

                                }

                                @Override
                                public void onUpdateStart() {

                                }

                                @Override
                                public void onUpdateEnd(boolean isSuccess, String errorInfo) {

                                }

                                @Override
                                public void onInitStart() {

                                }

                                @Override
                                public void onInitEnd(boolean isSuccess, String errorInfo) {

                                }

                                @Override
                                public void onCommitStart() {

                                }

                                @Override
                                public void onCommitEnd(boolean isSuccess, String errorInfo) {

                                }
                            }).initData();
                            break;
                        case "doctor_info_edit":
                            User user = BaseApplication.getInstance().getLoginUser();
                            // doctorType 0 edits the doctor profile, values above 2 open
                            // qualification upload, and any other value (1, 2 or negative) edits
                            // the consultor profile.
                            if(user.doctorType == 0) {
                                Intent intent = new Intent(BaseApplication.getInstance(), PersonalInfoEditActivityDoctor.class);
                                intent.putExtra("is_goback_display_info", true);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                BaseApplication.getInstance().startActivity(intent);
                            } else if(user.doctorType > 2){
                                Intent fromIntent = new Intent(LitePalApplication.getContext(), QualificationsUploadActivity.class);
                                fromIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                LitePalApplication.getContext().startActivity(fromIntent);
                            } else {
                                Intent intent = new Intent(BaseApplication.getInstance(), PersonalInfoEditActivityConsultor.class);
                                intent.putExtra("is_goback_display_info", true);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                BaseApplication.getInstance().startActivity(intent);
                            }

                            break;
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the certification screen from doctorType. 1 or 2 opens consultor info, above 2 opens
     * qualification upload, and anything else, including 0, opens doctor info. Every branch
     * assigns an intent, so it is never null when started.
     */
    private static void toCertified(){
        Intent fromIntent = null;

        User user = BaseApplication.getInstance().getLoginUser();

        if (user.doctorType == 1 || user.doctorType == 2){
            fromIntent = new Intent(LitePalApplication.getContext(), FillInfoActivityConsultor.class);
        } else if (user.doctorType > 2){
            fromIntent = new Intent(LitePalApplication.getContext(), QualificationsUploadActivity.class);
        }else {
            fromIntent = new Intent(LitePalApplication.getContext(), FillInfoActivityDoctor.class);
        }

        fromIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LitePalApplication.getContext().startActivity(fromIntent);
    }

    /**
     * Linear search for the first equal URL. When none matches it returns imgs.size(); for
     * example, 3 images and an unknown URL give 3. A null url throws on equals.
     */
    public int getIndexOfUrl(String url){
        int i;
        for (i = 0; i < imgs.size(); i++) {
            if (url.equals(imgs.get(i))){
                return i;
            }
        }
        return i;
    }

    /**
     * 图片点击事件
     * @param src        图片地址
     */
    @android.webkit.JavascriptInterface
    public void openImage(String src) {
        // The whole list and the found index go to the browser, and saving is turned off with
        // is_can_save false.
        int index = getIndexOfUrl(src);
        Intent intent = new Intent(context, ImageBrowserActivity.class);
        intent.putStringArrayListExtra("image_browser", imgs);
        intent.putExtra("position", index);
        intent.putExtra("is_can_save", false);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Writes the static fields, so the values outlive this instance and are shared with every
     * other instance.
     */
    public void setData(String host, ViewGroup rootView) {
        mHost = host;
        mRootView = rootView;
    }

    public String getmHost() {
        return mHost;
    }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * are seen by openImage.
     */
    public void setImgs(ArrayList<String> imgs) {
        this.imgs = imgs;
    }
}
