/*
 * Receives Xiaomi push callbacks and relays them into the Agoo push channel. Pass-through messages
 * are handed as UTF-8 bytes to a lazily created AgooFactory tagged "xiaomi". A successful register
 * result reports the Xiaomi token to NotifManager under MI_TOKEN and rebroadcasts it with the
 * "com.taobao.android.mipush.token" action. Notification arrival and click callbacks do nothing
 * here.
 */
package cn.lanvelio.minddoctor.assistant.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.taobao.accs.utl.ALog;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import org.android.agoo.control.AgooFactory;
import org.android.agoo.control.NotifManager;

/**
 * 小米推送接受通知类
 */
public class XiaomiMsgReceiver extends PushMessageReceiver {
    private String mRegId;
    private AgooFactory agooFactory;
    private static final String TAG = XiaomiMsgReceiver.class.getSimpleName();
    private static final String MI_TOKEN = "MI_TOKEN";

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        try {
            String body = message.getContent();
            // The factory is created and initialized on the first pass-through message and reused
            // by later ones on the same receiver instance.
            if (agooFactory == null) {
                agooFactory = new AgooFactory();
                agooFactory.init(context, null, null);
            }
            // body 内容。由用户来定义格式化内容
            agooFactory.msgRecevie(body.getBytes("UTF-8"), "xiaomi", null);
        } catch (Throwable e) {
            // Any failure, including null content or an encoding error, is logged and swallowed.
            ALog.e("MiPushBroadcastReceiver", "onReceivePassThroughMessage", e);
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        super.onCommandResult(context, message);
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The first command argument is read only if the list has one; for a successful "register"
        // command it is stored both as mRegId and as the token below.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            if (message.getResultCode() == 0) {
                mRegId = cmdArg1;
            }
        }

        String token = null;
        if ("register".equals(command)) {
            if (message.getResultCode() == 0) {
                token = cmdArg1;
            }
        }

        // A failed register (non-zero result code) or any other command leaves token null, so
        // nothing is reported or broadcast.
        if (!TextUtils.isEmpty(token)) {
            NotifManager notifManager = new NotifManager();
            notifManager.init(context.getApplicationContext());
            notifManager.reportThirdPushToken(token, MI_TOKEN);

            Intent mIntent = new Intent("com.taobao.android.mipush.token");
            mIntent.putExtra("token",
                    token);
            context.sendBroadcast(mIntent);
        }
    }
}
