/*
 * One static setup step for the Umeng share library.
 */
package cn.lanvelio.minddoctor.assistant.umeng;

import com.umeng.socialize.PlatformConfig;

import cn.lanvelio.minddoctor.AppConstants;

/**
 * 友盟分享的平台配置
 */
public class SocialAuthHelper {

    /**
     * 登记分享平台的 appId：代码中只有腾讯（QQ）的 appId
     */
    public static void initPlatformConfig() {
        // Pairs TENCENT_APP_ID with the same APP_KEY that the IM and statistics setup use.
        PlatformConfig.setQQZone(AppConstants.TENCENT_APP_ID, AppConstants.APP_KEY);
    }
}
