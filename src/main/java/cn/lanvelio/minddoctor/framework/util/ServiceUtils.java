/*
 * Checks and stops Android services by their fully qualified class name. The running check lists
 * services through the system ActivityManager, and stopping builds an explicit Intent from the
 * class loaded by reflection.
 */
package cn.lanvelio.minddoctor.framework.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Service管理类
 */

public class ServiceUtils {
    public static boolean isServiceRunning(Context context, String serviceName) {
        boolean isRunning = false;
        ActivityManager activityManager =  (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // Integer.MAX_VALUE asks for as many running services as the system will report, so the
        // search is not cut short by a small limit.
        List<ActivityManager.RunningServiceInfo> mServiceList = activityManager.getRunningServices(Integer.MAX_VALUE);

        for (ActivityManager.RunningServiceInfo runningServiceInfo : mServiceList) {
            String runningServiceClass = runningServiceInfo.service.getClassName();
            // Matching is exact on the full class name, so a simple name without its package never
            // matches.
            if (serviceName.equals(runningServiceClass)) {
                isRunning = true;
            }
        }
        return isRunning;
    }

    public static boolean stopServiceByName(Context context, String serviceName) {
        Intent i = null;
        try {
            // If the class cannot be loaded, i stays null and the method returns false instead of
            // throwing.
            i = new Intent(context, Class.forName(serviceName));
        } catch(Exception e) {
            e.printStackTrace();
        }
        return i != null ? context.stopService(i) : false;
    }
}
