// Stand-in for the push SDK's logger (com.taobao.accs.utl.ALog; see com.umeng.message.PushAgent).
package com.taobao.accs.utl;

import android.util.Log;

public class ALog {
    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
