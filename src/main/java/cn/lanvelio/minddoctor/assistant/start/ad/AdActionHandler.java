/*
 * Routes a tapped advertisement to an action chosen by its sub-type code, through one shared
 * instance from getInstance. The two web-page sub-types open WebActivity with the ad's URL passed
 * as the "h5_url" extra. The other sub-types pass the ad's reference id, and for two of them its
 * certification flag, to their own handler methods.
 */
package cn.lanvelio.minddoctor.assistant.start.ad;

import android.content.Intent;

import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.assistant.web.WebActivity;

import model.AdData;

public class AdActionHandler {

    /**
     * Created eagerly; the private constructor keeps this the only instance.
     */
    private final static AdActionHandler INSTANCE = new AdActionHandler();

    /**
     * Sub-type codes compared with AdData.getSubType(); 3 and 4 share one branch.
     */
    public static final int SUB_TYPE_OPEN_ID = 0;
    public static final int SUB_TYPE_OPEN_ID_TYPE_ONE = 1;
    public static final int SUB_TYPE_OPEN_ID_TYPE_ZERO = 2;
    public static final int SUB_TYPE_WEB_URL = 3; // H5url
    public static final int SUB_TYPE_WEB_URL_ALT = 4; // H5url
    public static final int SUB_TYPE_OPEN_ID_PLAIN = 10;
    public static final int SUB_TYPE_LONG_ID = 11; // refOpenId为long型id


    private AdActionHandler() {

    }

    public static AdActionHandler getInstance() {
        return INSTANCE;
    }

    /**
     * A sub-type with no case here, for example 5, matches nothing and does nothing. For 11 the id
     * string is parsed as a long, so "42" becomes 42L, and a non-numeric id makes Long.parseLong
     * throw NumberFormatException.
     */
    public void dispatchAdAction(AdData onlineAdItemData) {
        switch (onlineAdItemData.getSubType()) {
            case SUB_TYPE_OPEN_ID:
                handleOpenIdDefault(onlineAdItemData.getRefOpenId());

                break;
            case SUB_TYPE_OPEN_ID_TYPE_ONE:
                // The last argument is the page-type source, 1 here and 0 for sub-type 2, passed
                // along with the ad's certification flag.
                handleOpenIdWithVerify(onlineAdItemData.getRefOpenId(), onlineAdItemData.isNeedCertified(), 1);
                break;
            case SUB_TYPE_OPEN_ID_TYPE_ZERO:
                handleOpenIdWithVerify(onlineAdItemData.getRefOpenId(), onlineAdItemData.isNeedCertified(), 0);

                break;
            case SUB_TYPE_WEB_URL:
            case SUB_TYPE_WEB_URL_ALT:
                openWebPage(onlineAdItemData.getUrl());
                break;
            case SUB_TYPE_OPEN_ID_PLAIN:
                handleOpenIdAction(onlineAdItemData.getRefOpenId());
                break;
            case SUB_TYPE_LONG_ID:
                handleLongIdAction(Long.parseLong(onlineAdItemData.getRefOpenId()));
                break;
        }
    }

    private void handleOpenIdAction(String refOpenId) {

    }

    private void handleOpenIdWithVerify(final String openId, boolean checkVerify, int pageTypeSource) {

    }

    private void handleOpenIdDefault(String refOpenId) {

    }

    private void openWebPage(String url) {
        // The application context is used here, so FLAG_ACTIVITY_NEW_TASK is set below, since
        // starting an activity from outside an Activity requires it.
        Intent intent = new Intent(BaseApplication.getInstance(), WebActivity.class);
        intent.putExtra("h5_url", url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.getInstance().startActivity(intent);
    }


    private void handleLongIdAction(long refOpenId) {

    }


    interface SuccessCallback {
        void onSuccess(String data);
    }

}
