/*
 * Reports connectivity from ConnectivityManager's active network: isConnected gives a yes or no,
 * and getNetworkType maps the network to one of the TYPE_ constants. The no-argument forms use
 * LitePal's application context. activeNetwork returns null for a missing context or manager,
 * which both callers treat as no connection.
 */
package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.litepal.LitePalApplication;

/**
 * 网络状态工具
 */
public final class NetworkUtils {

    /** 无网络 */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;
    public static final int TYPE_OTHER = 3;

    private NetworkUtils() {
    }

    public static boolean isConnected() {
        return isConnected(LitePalApplication.getContext());
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * @return 0 无网络，1 WiFi，2 移动网络，3 其他
     */
    public static int getNetworkType() {
        NetworkInfo info = activeNetwork(LitePalApplication.getContext());
        // A network that is present but not connected still reports TYPE_NONE.
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return TYPE_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return TYPE_MOBILE;
            // Any other transport, such as Ethernet or Bluetooth, falls into TYPE_OTHER.
            default:
                return TYPE_OTHER;
        }
    }

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
