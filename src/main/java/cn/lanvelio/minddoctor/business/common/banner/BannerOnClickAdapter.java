/*
 * Routes a tapped banner. If the item needs login and the app holds no token, it opens the login
 * screen and stops there. Otherwise the target type picks the screen: types 0, 1 and 3 open the
 * web page screen, and type 2 opens the mind test screen. Each screen gets the item's target as
 * "h5_url". Any other type does nothing.
 */
package cn.lanvelio.minddoctor.business.common.banner;

import android.content.Context;
import android.content.Intent;

import app.banner.BannerItem;
import app.util2.StringUtils;

import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.assistant.login.event.LoginActivity;
import cn.lanvelio.minddoctor.assistant.web.WebActivity;
import cn.lanvelio.minddoctor.business.home.mindtest.MindTestActivity;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;

public class BannerOnClickAdapter {
    public static void onClickAdapter(BaseActivity context, BannerItem item) {
        // Defaults both ids to -1 and the banner type to 0.
        onClickAdapter(context, item, -1, -1, 0);
    }

    public static void onClickAdapter(BaseActivity context, BannerItem item,
                                      long refActivityId, long classLableId) {
        onClickAdapter(context, item, refActivityId, classLableId, 0);
    }

    public static void onClickAdapter(BaseActivity context, BannerItem item,
                                      long refActivityId, long classLableId,
                                      int bannerType) {
        // A true result means the login screen was started instead, so no target screen is opened.
        if (doAuthControl(context, item.needLogin)) {
            return;
        }
        int type = item.targetType;
        switch (type) {
            case 0:
            case 1:
            case 3:
                intent2WebH5(context, item);
                break;
            case 2:
                Intent intent = new Intent(context, MindTestActivity.class);
                intent.putExtra("h5_url", item.target);
                context.startActivity(intent);
            default:
                break;
        }
    }

    /**
     * 权限验证,未登录需要跳出登录页面
     *
     * @return true 未登录
     */
    public static boolean doAuthControl(final BaseActivity context, boolean needLogin) {
        // An empty token counts as logged out. When needLogin is false, the token is not checked
        // at all.
        if (needLogin && StringUtils.isEmpty(BaseApplication.getInstance().getToken())) {
            // 未登录
            context.startActivity(new Intent(context, LoginActivity.class));
            return true;
        }
        return false;
    }

    private static void intent2WebH5(Context context, BannerItem item) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("h5_url", item.target);
        // Banner links always pass false for "Bdata".
        intent.putExtra("Bdata", false);
        context.startActivity(intent);
    }
}
