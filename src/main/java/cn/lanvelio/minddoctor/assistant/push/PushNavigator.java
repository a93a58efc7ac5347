/*
 * Singleton that carries out the three push actions: launching the app's own package, opening a
 * payload's target URL in WebActivity under the "h5_url" extra, or passing the target to
 * JavascriptInterface.goToAppPage.
 */
package cn.lanvelio.minddoctor.assistant.push;

import android.content.Intent;

import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.assistant.web.WebActivity;
import cn.lanvelio.minddoctor.business.common.JavascriptInterface;
import cn.lanvelio.minddoctor.business.model.push.PushPayload;

public class PushNavigator {

    private static final PushNavigator INSTANCE = new PushNavigator();

    private PushNavigator() {
    }

    public static PushNavigator getInstance() {
        return INSTANCE;
    }

    public void openMainApp() {
        launchPackage("cn.lanvelio.minddoctor");
    }

    private void launchPackage(String packageName) {
        // Any exception while resolving or starting the launch intent is swallowed, so a failed
        // launch is silent.
        try {
            Intent intent = BaseApplication.getInstance().getPackageManager().getLaunchIntentForPackage(packageName);
            BaseApplication.getInstance().startActivity(intent);
        } catch (Exception e) {}
    }

    public void openWebPage(PushPayload object) {
        Intent intent = new Intent(BaseApplication.getInstance(), WebActivity.class);
        intent.putExtra("h5_url", object.target);
        // NEW_TASK is needed because the activity is started from the application context rather
        // than from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.getInstance().startActivity(intent);
    }

    public void openAppPage(PushPayload pushObject) {
        JavascriptInterface.goToAppPage(pushObject.target);
    }
}
