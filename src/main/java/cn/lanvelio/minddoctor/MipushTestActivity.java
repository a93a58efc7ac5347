/*
 * Handles taps on push notifications. The base class delivers the message intent to onMessage,
 * which parses its JSON body and reads the custom payload. The payload is then either handled
 * inside the running app or passed to a fresh MainActivity.
 */
package cn.lanvelio.minddoctor;

import android.content.Intent;
import android.os.Bundle;

import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.assistant.push.PushManager;
import cn.lanvelio.minddoctor.business.home.MainActivity;

import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MipushTestActivity extends UmengNotifyClickActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mipush);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        try {
            UMessage uMessage = new UMessage(new JSONObject(body));
            // More than one created activity is taken to mean the app is already running, so the
            // payload is routed in place.
            if (BaseApplication.getInstance().getCreatedActivityCount() > 1) {
                PushManager.handlePushMessage(uMessage.custom);
            }
            else {
                Intent launchIntent = new Intent(BaseApplication.getInstance(), MainActivity.class);
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // MainActivity reads push_notification and push_data to handle the payload after
                // startup.
                launchIntent.putExtra("push_notification", true);
                launchIntent.putExtra("push_data", uMessage.custom);
                startActivity(launchIntent);
            }

        } catch (JSONException e) {
            // A malformed body is only logged, and no navigation happens.
            e.printStackTrace();
        }
    }
}
