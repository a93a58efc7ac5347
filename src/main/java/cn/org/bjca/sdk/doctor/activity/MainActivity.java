/*
 * Start screen that keeps the client id used by the other screens. initView loads the id from
 * DemoValues, fills the edit field and then saves every edit back, while onClick shows the SDK
 * version or opens the chosen feature screen. The feature screens read the id in their own
 * onCreate, so they pick up whatever was last saved here.
 */
package cn.org.bjca.sdk.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import cn.lanvelio.minddoctor.R;
import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.sdk.doctor.activity.base.BaseActivity;
import cn.org.bjca.sdk.doctor.change.EnvChangeActivity;
import cn.org.bjca.sdk.doctor.utils.DemoValues;

public class MainActivity extends BaseActivity {

    private EditText mEtClientId;
    private String mClientId;

    private void initView() {
        mEtClientId = findViewById(R.id.et_factoryId);

        // When nothing is stored yet, a default string is written to DemoValues so a first launch
        // still has a stored id.
        mClientId = DemoValues.getClientId(getApplicationContext());

        if (TextUtils.isEmpty(mClientId)) {
            mClientId = "YOUR_CLIENT_ID";
            DemoValues.setClientId(this, mClientId);
        }

        mEtClientId.setText(mClientId);

        if (!TextUtils.isEmpty(mClientId)) {
            // Moves the cursor after the last character so typing appends to the id.
            mEtClientId.setSelection(mClientId.length());
        }

        // Added after setText so that filling the field does not trigger a save; each later change
        // saves at once.
        mEtClientId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                saveClientId();
            }
        });
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_version:
                showMessage("当前sdk版本为：" + BJCASDK.getInstance().getVersion());
                break;
            case R.id.btn_env_check:
                startActivity(new Intent(MainActivity.this, EnvChangeActivity.class));
                break;
            case R.id.btn_pin:
                startActivity(new Intent(MainActivity.this, PinActivity.class));
                break;
            case R.id.btn_cert:
                startActivity(new Intent(MainActivity.this, CertActivity.class));
                break;
            case R.id.cert_sign:
                startActivity(new Intent(MainActivity.this, SignActivity.class));
                break;
            case R.id.id_btn_sign_auto:
                startActivity(new Intent(MainActivity.this, SignAutoActivity.class));
                break;
            case R.id.cert_qr_dispose:
                startActivity(new Intent(MainActivity.this, QrDisposeActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
    }

    /**
     * Stores the trimmed text even when it is empty; an empty value is replaced by the default the
     * next time initView runs.
     */
    public void saveClientId() {

        mClientId = mEtClientId.getText().toString().trim();
        DemoValues.setClientId(getApplicationContext(), mClientId);
    }
}
