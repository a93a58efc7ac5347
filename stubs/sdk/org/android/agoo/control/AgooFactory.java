// Stand-in for Umeng push's AgooFactory (org.android.agoo.control; see com.umeng.message.PushAgent): a vendor channel's
// pass-through message is handed on as a broadcast to this app ("org.android.agoo.intent.action.RECEIVE", extra "body").
package org.android.agoo.control;

import android.content.Context;
import android.content.Intent;

public class AgooFactory {
    private Context context;

    public void init(Context context, Object notifyManager, Object messageService) {
        this.context = context.getApplicationContext();
    }

    public void msgRecevie(byte[] body, String source, Object extra) {
        Intent intent = new Intent("org.android.agoo.intent.action.RECEIVE").setPackage(context.getPackageName());
        intent.putExtra("body", new String(body, java.nio.charset.StandardCharsets.UTF_8));
        intent.putExtra("source", source);
        context.sendBroadcast(intent);
    }
}
