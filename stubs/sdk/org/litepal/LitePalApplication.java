// Stand-in for LitePal's LitePalApplication (org.litepal, not served by any registry): the app only reads its
// static getContext(); this keeps the application context for it.
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
