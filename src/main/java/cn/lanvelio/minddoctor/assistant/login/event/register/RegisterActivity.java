/*
 * Collects the phone, SMS code, password, role and, for role 1, an invitation code, then sends the
 * code and register requests through RegisterCommitCallback. Results come back through onCodeSent
 * and onRegisterSuccess. Every edit goes through the SimpleTextWatcher subclasses to
 * updateSubmitState, which enables the register button only when the required fields are filled.
 * registerRequest is filled in steps: userType when a role is picked, the other fields when
 * register is tapped. onCreate must run initView before initListener, because the listeners attach
 * to the views that initView finds.
 */
package cn.lanvelio.minddoctor.assistant.login.event.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.assistant.login.event.info.FillInfoActivityConsultor;
import cn.lanvelio.minddoctor.assistant.login.event.info.FillInfoActivityDoctor;
import cn.lanvelio.minddoctor.assistant.web.WebActivity;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;
import cn.lanvelio.minddoctor.framework.ui.widget.text.PhoneEditText;
import cn.lanvelio.minddoctor.framework.util.InputValidator;
import cn.lanvelio.minddoctor.framework.util.SpUtils;
import cn.lanvelio.minddoctor.framework.util.security.CipherUtil;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener , RegisterView {

    /**
     * Whether the password is shown in plain text. It is flipped after each input type change.
     */
    private boolean passwordVisible = false;

    private PhoneEditText phoneEdit;

    private EditText codeEdit;

    private EditText passwordEdit;

    private EditText invitationEdit;

    private ImageView checkmark;

    private Button registerButton;

    private TextView sendCodeView;

    private ImageView passwordToggle;

    private RadioGroup roleGroup;

    /**
     * A new timer is made each time a code is sent. It is cancelled in onDestroy so that its ticks
     * stop updating views after the screen is gone.
     */
    private SmsCountDownTimer countDownTimer;

    /**
     * One request object is reused across attempts. userType stays null until a role is picked,
     * which keeps the register button disabled.
     */
    private RegisterRequest registerRequest = new RegisterRequest();

    /**
     * Read from the "data" extra. When true, a successful registration only finishes with a result
     * and does not open the profile form.
     */
    private boolean returnOnly = false;

    /**
     * Flipped by the checkmark; the register request is sent only while this is true.
     */
    private boolean agreed = false;

    /**
     * Enables the button only when the trimmed phone, the password and the code are all non-empty
     * and the role is satisfied. Role 0 needs nothing more, and role 1 also needs an invitation
     * code. For example, with role 1, all fields filled and no invitation code, the button stays
     * disabled; switching to role 0 enables it.
     */
    private void updateSubmitState() {
        if (phoneEdit.getText().toString().trim().length() > 0 &&
                passwordEdit.getText().length() > 0 &&
                codeEdit.getText().length() > 0) {
            // The null check must come first, because comparing a null Integer with 1 or 0 unboxes
            // it and throws.
            if (registerRequest.userType != null
                    && ((registerRequest.userType == 1 && invitationEdit.getText().length() > 0)
                    || registerRequest.userType == 0)) {
                registerButton.setEnabled(true);
                return;
            }
        }
        registerButton.setEnabled(false);
    }

    private void initListener() {
        viewHelper.setOnClickListener(R.id.send_msg , this);
        viewHelper.setOnClickListener(R.id.password_name , this);
        checkmark.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        phoneEdit.addTextChangedListener(new PhoneWatcher(this));
        passwordEdit.addTextChangedListener(new PasswordWatcher(this));
        codeEdit.addTextChangedListener(new CodeWatcher(this));
        invitationEdit.addTextChangedListener(new InvitationWatcher(this));
        viewHelper.setOnClickListener(R.id.phonenum_clear, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneEdit.setText("");
            }
        });
        viewHelper.setOnClickListener(R.id.password_clear, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordEdit.setText("");
            }
        });
        viewHelper.setOnClickListener(R.id.code_clear, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codeEdit.setText("");
            }
        });
        viewHelper.setOnClickListener(R.id.invitation_clear, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invitationEdit.setText("");
            }
        });
        viewHelper.setOnClickListener(R.id.user_agreement, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterActivity.this, WebActivity.class);
                // The agreement address is read from preferences, gets "?fromType=app" appended,
                // and is opened in WebActivity through the h5_url extra.
                String url = SpUtils.getInstance().getString("pre_global_protocol") + "?fromType=app";
                intent.putExtra("h5_url", url);
                startActivity(intent);
            }
        });
        viewHelper.setOnClickListener(R.id.user_privacy, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterActivity.this, WebActivity.class);
                String url = SpUtils.getInstance().getString("pre_global_privacyPolicy") + "?fromType=app";
                intent.putExtra("h5_url", url);
                startActivity(intent);
            }
        });

        // rb1 sets role 0 and hides the invitation row, and rb2 sets role 1 and shows it. The
        // button is then rechecked, because the set of required fields has changed.
        roleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkId) {
                switch (checkId) {
                    case R.id.rb1:
                        registerRequest.userType = 0;
                        viewHelper.setVisibility(R.id.invitation_layout, View.GONE);
                        break;
                    case R.id.rb2:
                        registerRequest.userType = 1;
                        viewHelper.setVisibility(R.id.invitation_layout, View.VISIBLE);
                        break;
                }
                updateSubmitState();
            }
        });
    }

    private void initView() {
        // viewHelper is created first, because the watchers and initListener use it.
        viewHelper = ViewHelper.create(this);
        phoneEdit = (PhoneEditText) findViewById(R.id.phonenum);
        codeEdit = (EditText) findViewById(R.id.code);
        passwordEdit = (EditText) findViewById(R.id.password);
        invitationEdit = (EditText) findViewById(R.id.invitation);
        checkmark = (ImageView) findViewById(R.id.checkmark);
        registerButton = (Button) findViewById(R.id.register_btn);
        sendCodeView = (TextView)  findViewById(R.id.send_msg);
        passwordToggle = (ImageView) findViewById(R.id.password_name);
        roleGroup = (RadioGroup) findViewById(R.id.rg_layout);
    }

    @Override
    public void onRegisterSuccess() {
        // The result is set before finish so that the opening screen receives it.
        setResult(1000);
        SpUtils.getInstance().putString("pre_user_phone_number", phoneEdit.getPhoneText(), Boolean.FALSE);
        if (!returnOnly) {
            Intent intent;
            // Role 0 opens the doctor form and any other role opens the consultant form. Both get
            // data=true, and the screen finishes in every case.
            if (registerRequest.userType == 0) {
                intent = new Intent(this , FillInfoActivityDoctor.class);
            } else {
                intent = new Intent(this , FillInfoActivityConsultor.class);
            }
            intent.putExtra("data", true);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onCodeSent() {
        showToastShort("验证码发送成功");
        // 60000 ms with 1000 ms ticks gives a one-minute countdown, during which the send button
        // cannot be tapped.
        countDownTimer = new SmsCountDownTimer(this, 60000, 1000);
        countDownTimer.start();
    }

    @Override
    public void onClick(View v) {
        // Read once here for the send and register cases.
        String phoneNum = phoneEdit.getPhoneText();
        switch (v.getId()) {
            case R.id.checkmark:
                agreed = !agreed;
                if (agreed) {
                    checkmark.setImageResource(R.drawable.common_checked);
                } else {
                    checkmark.setImageResource(R.drawable.doctor_uncheck);
                }
                break;
            case R.id.send_msg:
                // An invalid phone number stops here without sending a code request.
                if (!InputValidator.checkMobileStrict(phoneNum)) {
                    return;
                }
                codeEdit.requestFocus();
                RegisterCommitCallback.sendSmsCode(phoneNum, "REGISTER" , this);
                break;
            case R.id.password_name:
                if (!passwordVisible) {
                    // Switches between visible text and masked password input, with the toggle
                    // icon updated to match.
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordToggle.setImageResource(R.drawable.password_show);
                } else {
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordToggle.setImageResource(R.drawable.password_gone);
                }
                passwordVisible = !passwordVisible;
                // Puts the cursor back at the end after the input type changes.
                passwordEdit.setSelection(passwordEdit.getText().length());
                break;
            case R.id.register_btn:
                hideSoftInput();
                // A failed phone or password check stops without sending. The agreement checkmark
                // is checked last.
                if (!InputValidator.checkMobileStrict(phoneNum)) {
                    break;
                }
                if (!InputValidator.checkPassword(passwordEdit.getText().toString())) {
                    break;
                }
                if (agreed) {
                    registerRequest.phone = phoneNum;
                    registerRequest.verifyCode = codeEdit.getText().toString();
                    String password = passwordEdit.getText().toString();
                    String time = System.currentTimeMillis() + "";
                    // The password is joined to the current time in milliseconds; for example,
                    // password pw at time 1000 becomes "pw-1000", and that string is encrypted
                    // into sign.
                    password = password + "-" + time;
                    try {
                        // If encryption throws, the stack trace is printed and sign keeps its
                        // earlier value, null on the first attempt. The request is still
                        // committed.
                        registerRequest.sign = CipherUtil.encrypt(password);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    registerRequest.inviteCode = invitationEdit.getText().toString().trim();
                    RegisterCommitCallback.commit(registerRequest, this);
                } else {
                    Toast.makeText(this, "请阅读并同意《用户协议》、《隐私协议》", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity_layout);
        Intent intent = getIntent();
        if (intent != null) {
            // Without an intent or the extra, returnOnly stays false.
            returnOnly = intent.getBooleanExtra("data", false);
        }
        initView();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Inner class, so it can update the activity's sendCodeView directly on each tick.
     */
    class SmsCountDownTimer extends CountDownTimer {
        private Context context;

        public SmsCountDownTimer(Context context, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.context = context;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            sendCodeView.setTextColor(ContextCompat.getColor(context, R.color.color_f58843));
            sendCodeView.setClickable(false);
            // Integer division floors the seconds; for example, 42700 ms left shows 42s.
            sendCodeView.setText("重新获取(" + millisUntilFinished/1000+"s)");
        }

        @Override
        public void onFinish() {
            // Restores the send label, clickability and color once the minute is over.
            sendCodeView.setText("获取验证码");
            sendCodeView.setClickable(true);
            sendCodeView.setTextColor(ContextCompat.getColor(context, R.color.color_39BC65));
            countDownTimer.cancel();
        }
    }

    /**
     * Inner class, so each subclass must be built with activity.super(). Only onTextChanged acts:
     * every edit in any watched field rechecks the register button.
     */
    class SimpleTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateSubmitState();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
