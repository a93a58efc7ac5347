/*
 * Sends an account cancellation request when the button is tapped. The handler reports success
 * through onCancelSuccess, which logs out and restarts the app at the login screen.
 */
package cn.lanvelio.minddoctor.business.mine.setting.cancel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.assistant.login.event.LoginActivity;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;

/**
 * 注销账号：确认后请求注销，成功即退出登录并回到登录页
 */
public class CancelAccountActivity extends BaseActivity implements CancelAccountCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_account_layout);
        findViewById(R.id.cancel_account_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CancelAccountResponseHandler.CancelAccountLauncher.cancelAccount(CancelAccountActivity.this);
            }
        });
    }

    @Override
    public void onCancelSuccess() {
        // The session is cleared before the login screen starts.
        BaseApplication.getInstance().logout2();
        Intent intent = new Intent(this, LoginActivity.class);
        // Clearing the task removes every screen of the signed-out session, so Back cannot return
        // to them.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
