/*
 * Drives the login screen in two modes, password and SMS code, toggled by the login_type view.
 * Text watchers re-check the login button on each edit, and onClick validates input and hands the
 * work to LoginRequest's static calls, with this activity as the LoginCallback. A login runs
 * onLoginSuccess, which fetches the user profile, and then onUserInfoLoaded, which routes to home
 * or to a fill-in form and always finishes. The countdown timer, the mode flag and the sub-flow
 * flag are state shared by click handling, callbacks and teardown.
 */
package cn.lanvelio.minddoctor.assistant.login.event;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.assistant.login.event.findback.ForgetPasswordActivity;
import cn.lanvelio.minddoctor.assistant.login.event.info.FillInfoActivityConsultor;
import cn.lanvelio.minddoctor.assistant.login.event.info.FillInfoActivityDoctor;
import cn.lanvelio.minddoctor.assistant.login.event.register.RegisterActivity;
import cn.lanvelio.minddoctor.assistant.start.ad.AdCacheManager;
import cn.lanvelio.minddoctor.business.home.MainActivity;
import cn.lanvelio.minddoctor.business.model.common.user.User;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;
import cn.lanvelio.minddoctor.framework.ui.widget.text.PhoneEditText;
import cn.lanvelio.minddoctor.framework.util.InputValidator;
import cn.lanvelio.minddoctor.framework.util.PopupUtils;
import cn.lanvelio.minddoctor.framework.util.SpUtils;
import cn.lanvelio.minddoctor.framework.util.security.CipherUtil;
import app.util2.StringUtils;

public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginCallback {
    /**
     * Epoch millis of the last back press; starting at 0 means the first press always shows the
     * exit hint.
     */
    private long lastBackPressTime;

    private PhoneEditText phoneEditText;
    private EditText passwordEditText;
    private Button loginButton;
    private TextView sendCodeView;
    private ImageView passwordToggleIcon;
    private EditText codeEditText;
    /**
     * Created anew on each successful code send and cancelled in onDestroy; null until the first
     * send.
     */
    private CodeCountDownTimer countDownTimer;

    /**
     * true shows the password layout and sends an encrypted password; false shows the code layout
     * and sends the typed code.
     */
    private boolean isPasswordLogin = true;
    private boolean passwordVisible = false;
    /**
     * Read from the data extra in onInitData; when true, a completed login only closes this
     * screen, and the flag is forwarded to the forget-password and register screens.
     */
    private boolean isSubFlow = false;


    /**
     * 来自广告跳转时交由广告管理处理
     */
    private void handleAdIntent(Intent intent) {
        // A missing intent or a false ad_jump extra lets the login screen load normally.
        if (intent == null) return;
        if (intent.getBooleanExtra("ad_jump", false)) {
            AdCacheManager.getInstance().jumpToAdTarget();
        }
    }

    private void updateLoginButton() {
        String phoneText = phoneEditText.getText().toString().trim();
        // Enabled only when the trimmed phone text is non-empty and the password or the code field
        // has any character; the check does not look at isPasswordLogin.
        if (phoneText.length() > 0 && (passwordEditText.getText().length() > 0 || codeEditText.getText().length() > 0)) {
            loginButton.setEnabled(true);
        } else {
            loginButton.setEnabled(false);
        }
    }

    private void initListener() {
        // Watchers are attached after initView has filled in the saved phone number, so that
        // prefill fires no watcher; for this reason initView shows phonenum_clear itself.
        phoneEditText.addTextChangedListener(new PhoneTextWatcher(this));
        passwordEditText.addTextChangedListener(new PasswordTextWatcher(this));
        codeEditText.addTextChangedListener(new CodeTextWatcher(this));
        // Clearing through setText fires the field's watcher, so the clear icon hides and the
        // login button is re-checked.
        viewHelper.setClickListener(R.id.phonenum_clear, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneEditText.setText("");
            }
        });
        viewHelper.setClickListener(R.id.password_clear, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordEditText.setText("");
            }
        });
        viewHelper.setClickListener(R.id.code_clear, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codeEditText.setText("");
            }
        });
    }

    private void initView() {
        // viewHelper must exist before the watchers use it through the activity and before the
        // click bindings below.
        viewHelper = ViewHelper.create(this);
        phoneEditText = findViewById(R.id.phonenum);
        passwordEditText = findViewById(R.id.password);
        loginButton = findViewById(R.id.login_btn);
        sendCodeView = findViewById(R.id.send_msg);
        codeEditText = findViewById(R.id.code);
        passwordToggleIcon = findViewById(R.id.password_name);

        // Holds the number saved by the last onLoginSuccess.
        String lastUserPhoneNumber = SpUtils.getInstance().getString("pre_user_phone_number");
        if (!TextUtils.isEmpty(lastUserPhoneNumber)) {
            StringBuilder phoneNumberBuilder = new StringBuilder();
            // Splits the number into 3-4-4 groups, e.g. 13812345678 becomes 138 1234 5678; a
            // stored value shorter than 11 characters makes substring throw.
            phoneNumberBuilder.append(lastUserPhoneNumber.substring(0, 3)).append(" ").
                    append(lastUserPhoneNumber.substring(3, 7)).append(" ").
                    append(lastUserPhoneNumber.substring(7, 11));
            phoneEditText.setText(phoneNumberBuilder.toString());
            viewHelper.setVisibility(R.id.phonenum_clear, View.VISIBLE);
        }

        loginButton.setOnClickListener(this);
        viewHelper.setClickListener(R.id.forget_password, this);
        viewHelper.setClickListener(R.id.register_btn, this);
        viewHelper.setClickListener(R.id.send_msg, this);
        viewHelper.setClickListener(R.id.password_name, this);
        viewHelper.setClickListener(R.id.login_type, this);
    }
    //<editor-fold desc="LoginCallback 回调区">

    @Override
    public void onLoginSuccess() {
        // Starts the second request of the login chain; its result returns as onUserInfoLoaded.
        LoginRequest.fetchUserInfo(this);
        // Saves the number as getPhoneText returns it; initView later splits it into groups.
        SpUtils.getInstance().putString("pre_user_phone_number", phoneEditText.getPhoneText(), false);
    }

    @Override
    public void onCodeSent() {
        showToastShort("验证码发送成功");
        // 60 000 ms in total with a 1 000 ms tick, so the send button label counts down about
        // sixty times.
        countDownTimer = new CodeCountDownTimer(this, 60 * 1000, 1000);
        countDownTimer.start();
    }

    @Override
    public void onUserInfoLoaded(User userInfo) {
        if (!isSubFlow) {
            final Intent intent;
            // A null user, or certified other than -1 and 0, goes to home tab 0; e.g. certified 1
            // goes home, while certified 0 with doctorType 1 opens FillInfoActivityConsultor with
            // data true.
            if (userInfo == null || (userInfo.certified != -1 && userInfo.certified != 0)) {
                intent = new Intent(this, MainActivity.class);
                intent.putExtra("home_indx", 0);
                startActivity(intent);
            } else {
                // doctorType 0 picks the doctor form, any other value below 2 picks the consultor
                // form, and 2 or more goes home even when uncertified.
                if (userInfo.doctorType < 2) {
                    if(userInfo.doctorType == 0) {
                        intent = new Intent(this, FillInfoActivityDoctor.class);
                    } else {
                        intent = new Intent(this, FillInfoActivityConsultor.class);
                    }
                    intent.putExtra("data", true);
                } else {
                    intent = new Intent(this, MainActivity.class);
                    intent.putExtra("home_indx", 0);
                }
                startActivity(intent);
            }
        }
        // Runs in every case, including the sub-flow where no screen is started.
        finish();
    }

    @Override
    public void onLoginFailed(String code) {
        onCommitEnd(true, "");
        // LoginRequest forwards only returnCode 2222 here, so the default branch does nothing;
        // 2222 offers registration in a two-button popup that takes this activity as its listener.
        switch (code) {
            case "2222":
                hideSoftInput();
                PopupUtils.showTwoButtonPopup(this, "您还未注册，请先注册！", "残忍拒绝", "立即注册", false, false, this);
                break;
            default:
                break;
        }
    }
    //</editor-fold>

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked: a 1000 result from any screen started for a result,
        // such as forget-password or register, closes the login screen too.
        if (resultCode == 1000) {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Read on every click, though only the login and send-code branches use it.
        String phoneString = phoneEditText.getPhoneText();
        Intent intent;
        switch (view.getId()) {
            case R.id.login_btn: //登录按钮
                hideSoftInput();
                // A false result from a validation helper aborts the click, so no request is sent.
                if (!InputValidator.checkMobileStrict(phoneString)) {
                    return;
                }
                // Code mode skips this check; the code is sent trimmed, with no local validation.
                if (isPasswordLogin && !InputValidator.checkPassword(passwordEditText.getText().toString())) {
                    return;
                }
                // Appends the current epoch millis before encrypting, e.g. abc123 becomes
                // abc123-<millis>, so each attempt encrypts a different string; in code mode the
                // value is computed but not sent.
                String signStr = passwordEditText.getText().toString() + "-" + (System.currentTimeMillis());
                try {
                    signStr = CipherUtil.encrypt(signStr);
                    LoginRequest.login(phoneString,
                            isPasswordLogin ? signStr : codeEditText.getText().toString().trim(),
                            isPasswordLogin,
                            this);
                } catch (Exception e) {
                    // If encryption throws, the stack trace is printed and no request goes out.
                    e.printStackTrace();
                }
                hideSoftInput();
                break;
            case R.id.forget_password: //忘记密码
                intent = new Intent(this, ForgetPasswordActivity.class);
                // Request code 100 with the sub-flow flag forwarded; a 1000 result closes this
                // screen as well.
                intent.putExtra("data", isSubFlow);
                this.startActivityForResult(intent, 100);
                break;
            case R.id.register_btn://注册按钮
                intent = new Intent(this, RegisterActivity.class);
                intent.putExtra("data", isSubFlow);
                this.startActivityForResult(intent, 100);
                break;
            // Same target as register_btn, for clicks on view id button2 that reach this listener.
            case R.id.button2: //立即注册
                intent = new Intent(this, RegisterActivity.class);
                intent.putExtra("data", isSubFlow);
                this.startActivityForResult(intent, 100);
                break;
            case R.id.send_msg:
                if (!InputValidator.checkMobileStrict(phoneString)) {
                    return;
                }
                passwordEditText.requestFocus();
                // Type LOGIN; success arrives as onCodeSent, which starts the resend countdown.
                LoginRequest.sendVerifyCode(phoneString, "LOGIN", this);
                break;
            case R.id.password_name:
                if (!passwordVisible) {
                    // Toggles between visible and masked input, with the icon matching the new
                    // state.
                    passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordToggleIcon.setImageResource(R.drawable.password_show);
                } else {
                    passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordToggleIcon.setImageResource(R.drawable.password_gone);
                }
                passwordVisible = !passwordVisible;
                // Changing the input type can move the cursor, so it is put back at the end of the
                // text.
                passwordEditText.setSelection(passwordEditText.getText().length());
                break;
            case R.id.login_type:
                isPasswordLogin = !isPasswordLogin;
                passwordEditText.setText("");
                if (isPasswordLogin) {
                    // The label names the other mode, the one the next tap switches to.
                    viewHelper.setText(R.id.login_type, "短信验证码登录");
                    viewHelper.setVisibility(R.id.password_layout, View.VISIBLE);
                    viewHelper.setVisibility(R.id.code_layout, View.GONE);
                } else {
                    viewHelper.setText(R.id.login_type, "账号密码登录");
                    viewHelper.setVisibility(R.id.password_layout, View.GONE);
                    viewHelper.setVisibility(R.id.code_layout, View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 处理广告跳转
        handleAdIntent(getIntent());
        setContentView(R.layout.login_activity_layout);
        initView();
        // Order matters: initView sets viewHelper and the fields that initListener then uses.
        onInitData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so onTick no longer writes to views of a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onInitData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra defaults to false, a normal login that routes onward after the
            // profile loads.
            isSubFlow = intent.getBooleanExtra("data", false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            long currentPressTime = System.currentTimeMillis();
            // Two presses less than 2000 ms apart close every activity in the task; e.g. presses
            // at 0 and 1500 ms exit, while at 0 and 2500 ms the second press only shows the hint
            // again.
            if ((currentPressTime - lastBackPressTime) < 2000) {
                finishAffinity();
            } else {
                lastBackPressTime = currentPressTime;
                showToastShort(StringUtils.getStringById(R.string.home_exit_next_press));
            }
            // Back is always consumed here, so the default handling never runs for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Non-static inner class, so subclasses must call super through a LoginActivity instance; its
     * only shared behavior is refreshing the login button.
     */
    class LoginTextWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable editable) {
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {
            updateLoginButton();
        }
    }

    class CodeCountDownTimer extends CountDownTimer {
        private Context context;

        public CodeCountDownTimer(Context context, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // context is used only to look up the button text colors.
            this.context = context;
        }

        @Override
        public void onFinish() {
            sendCodeView.setText("获取验证码");
            sendCodeView.setClickable(true);
            sendCodeView.setTextColor(ContextCompat.getColor(context, R.color.color_39BC65));
            // Cancels through the activity's field, which refers to this timer because onCodeSent
            // stores it there.
            countDownTimer.cancel();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            sendCodeView.setTextColor(ContextCompat.getColor(context, R.color.color_f58843));
            sendCodeView.setClickable(false);
            // Integer division shows whole seconds, e.g. 59 800 ms left reads 59s; the view stays
            // unclickable until onFinish.
            sendCodeView.setText("重新获取" + "(" + millisUntilFinished / 1000 + "s)");
        }
    }
}
