/*
 * Password-reset screen driven by a phone number, an SMS code and a new password. The send link
 * asks ForgetPasswordRequest for a code; onCodeSent then starts a 60-second SendCodeTimer that
 * locks the link and shows the seconds left. Submit validates the phone and password, appends a
 * dash and the time to the password, encrypts it and requests the reset. onPasswordReset saves the
 * phone and fetches the user. onUserLoaded then routes the user onward, or just finishes when the
 * screen was opened with the "data" extra set to true.
 */
package cn.lanvelio.minddoctor.assistant.login.event.findback;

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
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.assistant.login.event.info.FillInfoActivityConsultor;
import cn.lanvelio.minddoctor.assistant.login.event.info.FillInfoActivityDoctor;
import cn.lanvelio.minddoctor.business.home.MainActivity;
import cn.lanvelio.minddoctor.business.model.common.user.User;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;
import cn.lanvelio.minddoctor.framework.ui.widget.text.PhoneEditText;
import cn.lanvelio.minddoctor.framework.util.InputValidator;
import cn.lanvelio.minddoctor.framework.util.SpUtils;
import cn.lanvelio.minddoctor.framework.util.security.CipherUtil;

/**
 * 忘记密码界面
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener, ForgetPasswordCallback {
    private PhoneEditText phoneEdit;
    private EditText passwordEdit;
    private Button submitButton;
    private ImageView passwordToggle;
    private EditText codeEdit;
    private TextView sendMsgView;

    private boolean passwordVisible = false;

    /**
     * Set from the "data" extra in onCreate. When true, the screen only sets result code 1000 and
     * closes, instead of opening a next screen.
     */
    private boolean resultOnly = false;

    /**
     * Inner class, so it can reach the activity's sendMsgView and countDownTimer; context is used
     * only to resolve colours.
     */
    class SendCodeTimer extends CountDownTimer {
        private Context context;


        public SendCodeTimer(Context context, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.context = context;
        }

        @Override
        public void onFinish() {
            sendMsgView.setText("获取验证码");
            sendMsgView.setClickable(true);
            sendMsgView.setTextColor(ContextCompat.getColor(context,R.color.color_39BC65));
            // The link becomes clickable again, so another code can be requested, which makes
            // onCodeSent start a fresh timer.
            countDownTimer.cancel();

        }

        @Override
        public void onTick(long millisUntilFinished) {
            sendMsgView.setTextColor(ContextCompat.getColor(context,R.color.color_f58843));
            sendMsgView.setClickable(false);
            // Integer division drops the fraction: 59,400 ms left shows "59s", and 999 ms would
            // show "0s".
            sendMsgView.setText("重新获取(" + millisUntilFinished / 1000 + "s)");

        }
    }
    /**
     * Null until the first code is sent; onCodeSent replaces it with a new timer each time, and
     * onDestroy cancels whichever one is current.
     */
    private SendCodeTimer countDownTimer;

    class SubmitStateWatcher implements TextWatcher {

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

    private void updateSubmitState() {
        // Any non-empty value in each field is enough here; format checks happen only on click.
        // The phone length comes from getPhoneText, while the phone clear icon follows the raw
        // field text.
        if(phoneEdit.getPhoneText().length() > 0
                && passwordEdit.getText().length() > 0
                && codeEdit.getText().length() > 0) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    class PhoneTextWatcher extends SubmitStateWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            // The clear icon follows the raw text length; INVISIBLE keeps its layout space.
            if(s.length() > 0) {
                viewHelper.setVisibility(R.id.phonenum_clear, View.VISIBLE);
            } else {
                viewHelper.setVisibility(R.id.phonenum_clear, View.INVISIBLE);
            }
        }
    }

    class PasswordTextWatcher extends SubmitStateWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            if(s.length() > 0) {
                viewHelper.setVisibility(R.id.password_clear, View.VISIBLE);
            } else {
                viewHelper.setVisibility(R.id.password_clear, View.INVISIBLE);
            }
        }
    }

    class CodeTextWatcher extends SubmitStateWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            if(s.length() > 0) {
                viewHelper.setVisibility(R.id.code_clear, View.VISIBLE);
            } else {
                viewHelper.setVisibility(R.id.code_clear, View.INVISIBLE);
            }
        }
    }

    /**
     * Must run after initView. Clearing a field with setText("") fires that field's watcher, which
     * hides its icon and disables submit.
     */
    private void initListener() {
        viewHelper.setOnClickListener(R.id.send_msg,this);
        phoneEdit.addTextChangedListener(new PhoneTextWatcher());
        passwordEdit.addTextChangedListener(new PasswordTextWatcher());
        codeEdit.addTextChangedListener(new CodeTextWatcher());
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
    }

    private void initView() {
        viewHelper = ViewHelper.create(this);
        phoneEdit = (PhoneEditText) findViewById(R.id.phonenum);
        passwordEdit = (EditText) findViewById(R.id.password);
        passwordToggle = (ImageView) findViewById(R.id.password_name);
        submitButton = (Button) findViewById(R.id.submit);
        codeEdit = (EditText) findViewById(R.id.code);
        sendMsgView = (TextView) findViewById(R.id.send_msg);

        // Submit and the toggle are wired here, and the send link in initListener; these three
        // reach onClick, while the clear icons have their own anonymous listeners.
        submitButton.setOnClickListener(this);
        viewHelper.setOnClickListener(R.id.password_name,this);
    }

    @Override
    public void onPasswordReset() {
        // The result code is set now but only reaches the caller when onUserLoaded finishes the
        // activity.
        setResult(1000);

        // The phone is stored under "pre_user_phone_number"; the reply to fetchUser arrives in
        // onUserLoaded.
        SpUtils.getInstance().putString("pre_user_phone_number", phoneEdit.getPhoneText(), false);
        // 获取用户信息，以判断是否已经认证
        ForgetPasswordRequest.fetchUser(this);
    }

    @Override
    public void onCodeSent() {
        showToastShort("验证码发送成功");
        // 60,000 ms in all, with a tick every 1,000 ms, so the link stays locked for about a
        // minute.
        countDownTimer = new SendCodeTimer(this, 60000, 1000);
        countDownTimer.start();
    }

    @Override
    public void onUserLoaded(User user) {
        if(!resultOnly){
            // Uncertified users (certified -1 or 0) go to a fill-info form chosen by doctorType: 0
            // opens the doctor form, any other value the consultor form, with "data" set to true.
            // A null user or any other certified value, such as 1, opens MainActivity at tab 0
            // through "home_indx".
            if (user != null && (user.certified == -1 || user.certified == 0)) {
                Intent intent;
                if (user.doctorType == 0) {
                    intent = new Intent(this, FillInfoActivityDoctor.class);
                } else {
                    intent = new Intent(this, FillInfoActivityConsultor.class);
                }
                intent.putExtra("data",true);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("home_indx", 0);
                startActivity(intent);
            }
        }
        // Runs on every path, including resultOnly mode, so this screen always closes after the
        // user is loaded.
        finish();
    }

    @Override
    public void onClick(View v) {
        // Read once for every click, though only the send and submit cases use it.
        String phone = phoneEdit.getPhoneText();
        switch (v.getId()) {
            case R.id.send_msg:
                // A strict mobile check gates sending. If it passes, focus moves to the code field
                // before the request, whose business argument is "FORGETPASSWORD".
                if(!InputValidator.checkMobileStrict(phone)) {
                    return;
                }
                codeEdit.requestFocus();
                ForgetPasswordRequest.sendVerifyCode(phone, "FORGETPASSWORD", this);
                break;
            case R.id.submit:
                hideSoftInput();
                // The code only has to be non-empty, which the button state enforces, and it is
                // sent as typed. The password gets the dash-and-time suffix and is encrypted, so
                // "secret1" becomes "secret1-" plus the millisecond clock.
                if(!InputValidator.checkMobileStrict(phone)) {
                    return;
                }
                if(!InputValidator.checkPassword(passwordEdit.getText().toString())) {
                    return;
                }
                String password = passwordEdit.getText().toString() + "-" + System.currentTimeMillis();
                // If encrypting or starting the request throws, the trace is printed and no
                // request is sent; the screen stays as it is.
                try {
                    ForgetPasswordRequest.resetPassword(phone, CipherUtil.encrypt(password), codeEdit.getText().toString(), this);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.password_name:
                if(!passwordVisible){
                    //设置EditText文本为可见的
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordToggle.setImageResource(R.drawable.password_show);
                }else{
                    //设置EditText文本为隐藏的
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordToggle.setImageResource(R.drawable.password_gone);
                }
                passwordVisible = !passwordVisible;
                // Moves the cursor to the end after the input type changes, so typing continues
                // after the last character.
                passwordEdit.setSelection(passwordEdit.getText().length());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_password_layout);

        // The extra is read before the views are built; a missing intent or extra leaves
        // resultOnly false.
        Intent intent = getIntent();
        if(intent != null){
            resultOnly = intent.getBooleanExtra("data",false);
        }
        
        initView();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from updating views of a destroyed screen; the
        // timer is null if no code was ever sent.
        if (countDownTimer != null) {

            countDownTimer.cancel();
        }

    }

}
