/*
 * Screen for the SDK's signing-password settings. It turns fingerprint signing on or off and reads
 * its state, clears the saved password, checks password-free signing and enables it for a number
 * of days. onCreate stores the activity reference and client id and finds the day field before any
 * click. onClick dispatches on the clicked view's id and shows each result through showMessage.
 */
package cn.org.bjca.sdk.doctor.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import cn.lanvelio.minddoctor.R;
import cn.org.bjca.sdk.core.bean.FingerSignState;
import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.sdk.core.kit.YWXListener;
import cn.org.bjca.sdk.doctor.activity.base.BaseActivity;
import cn.org.bjca.sdk.doctor.utils.DemoValues;

public class PinActivity extends BaseActivity {

    private PinActivity mActivity;

    private EditText mEtKeepDay;
    private String mClientId;

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_btn_finger_enable:
                BJCASDK.getInstance().alterFingerSignState(mActivity, FingerSignState.on, new YWXListener() {
                    @Override
                    public void callback(String result) {
                        showMessage(result);
                    }
                });
                break;
            case R.id.id_btn_finger_disable:
                BJCASDK.getInstance().alterFingerSignState(mActivity, FingerSignState.off, new YWXListener() {
                    @Override
                    public void callback(String result) {
                        showMessage(result);
                    }
                });
                break;
            case R.id.id_btn_finger_state:
                FingerSignState fingerSignState = BJCASDK.getInstance().getFingerSignState(mActivity);
                // Only FingerSignState.on reports enabled; any other value, null included, reports
                // not enabled.
                showMessage("指纹签名 " + ((fingerSignState == FingerSignState.on) ? "已经" : "暂未") + " 开启");
                break;
            case R.id.id_btn_keep_pin_cancel:
                // clearPin returning false is reported as a failure that the message links to a
                // missing certificate.
                if (BJCASDK.getInstance().clearPin(mActivity)) {
                    showMessage("清除密码成功！");
                } else {
                    showMessage("清除密码失败，您当前可能没有证书！");
                }
                break;
            case R.id.id_btn_keep_pin_check:
                showMessage("当前是否开启了免密：" + BJCASDK.getInstance().isPinExempt(mActivity));
                break;
            case R.id.id_btn_keep_pin:
                // The day count is parsed from the field: "30" becomes 30, while "abc" or a number
                // beyond int range throws and its message is shown. An empty field or a parse
                // failure returns from onClick before keepPin is called.
                String d = mEtKeepDay.getText().toString();
                if (TextUtils.isEmpty(d)) {
                    showMessage("请输入需要开启免密的天数");
                    return;
                }
                int keepDay;
                try {
                    keepDay = Integer.valueOf(d);
                } catch (Exception e) {
                    showMessage(e.getMessage());
                    return;
                }
                BJCASDK.getInstance().keepPin(mActivity, mClientId, keepDay, new YWXListener() {
                    @Override
                    public void callback(String result) {
                        showMessage(result);
                    }
                });
                break;
            default:
                break;
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("签名密码集成");
        }
        this.mActivity = this;
        // Read before setContentView; in this screen only the keepPin case uses it.
        mClientId = DemoValues.getClientId(this);

        setContentView(R.layout.activity_pin);


        mEtKeepDay = findViewById(R.id.id_et_pin_keep_day);


    }
}
