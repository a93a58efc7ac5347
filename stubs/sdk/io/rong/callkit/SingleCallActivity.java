// Stand-in for the RongCloud call kit's one-to-one call screen (io.rong.callkit.SingleCallActivity), with the app's
// own reports that this build of the kit makes: calling the other side reports the invite
// (OutgoingCallPresenter), the other side accepting reports the accept (StartCallPresenter), and either side hanging
// up reports the hang-up with its reason (EndCallPresenter). No media flows; the cloud stand-in
// (io.rong.cloud.RongCloud) carries the call. A plain screen: the state and a hang-up button.
package io.rong.callkit;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.UUID;

import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.business.model.rongcloud.RongPageInfo;
import io.rong.callkit.presenter.endcall.EndCallPresenter;
import io.rong.callkit.presenter.outgoing.OutgoingCallPresenter;
import io.rong.callkit.presenter.startcall.StartCallPresenter;
import io.rong.calllib.RongCallCommon;
import io.rong.calllib.RongCallSession;
import io.rong.cloud.RongCloud;
import io.rong.imlib.RongIMClient;

public class SingleCallActivity extends Activity implements RongCloud.Caller {
    private RongCallSession session;
    private String targetId;
    private String moduleType;
    private String refOpenId;
    private boolean connected;
    private TextView state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        targetId = getIntent().getStringExtra("targetId");
        RongCallCommon.CallMediaType mediaType = RongCallCommon.CallMediaType.valueOf(getIntent().getStringExtra("mediaType"));
        // the consultation of the private chat this call comes from
        RongPageInfo pageInfo = BaseApplication.getInstance().getRongPageInfo();
        moduleType = pageInfo == null ? null : pageInfo.moduleType;
        refOpenId = pageInfo == null ? null : pageInfo.refOpenId;
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        state = new TextView(this);
        Button hangUp = new Button(this);
        hangUp.setText("挂断");
        hangUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RongCloud.hangUp(targetId);
                end(connected ? RongCallCommon.CallDisconnectedReason.HANGUP : RongCallCommon.CallDisconnectedReason.CANCEL);
            }
        });
        layout.addView(state);
        layout.addView(hangUp);
        setContentView(layout);

        String self = RongIMClient.getInstance().getCurrentUserId();
        session = new RongCallSession(UUID.randomUUID().toString(), self, self, mediaType, System.currentTimeMillis());
        if (RongIMClient.getInstance().getCurrentConnectionStatus() != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED
                || !RongCloud.call(self, targetId, this)) {
            state.setText("对方暂时无法接通");
            end(RongCallCommon.CallDisconnectedReason.NO_RESPONSE);
            return;
        }
        state.setText("正在等待对方接听…");
        new OutgoingCallPresenter("init").initData(moduleType, refOpenId);
    }

    @Override
    public void onAccepted() {
        connected = true;
        session.setActiveTime(System.currentTimeMillis());
        state.setText("通话中");
        new StartCallPresenter("init").initData(moduleType, session);
    }

    @Override
    public void onRemoteHangUp() {
        end(connected ? RongCallCommon.CallDisconnectedReason.REMOTE_HANGUP : RongCallCommon.CallDisconnectedReason.REMOTE_REJECT);
    }

    private void end(RongCallCommon.CallDisconnectedReason reason) {
        session.setEndTime(System.currentTimeMillis());
        new EndCallPresenter("init").initData(moduleType, session, reason);
        finish();
    }
}
