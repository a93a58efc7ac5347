/*
 * Screen where a logged-in user changes their password by typing the old password, a new one and a
 * confirmation. Text watchers on the three fields enable the submit button only while all three
 * hold at least six characters, and show each field's clear icon while it has text. One click
 * handler serves the clear icons, the show/hide toggles and submit. On submit each value gets a
 * dash and the current time appended, is encrypted, and goes to ChangePasswordRequest, which calls
 * onPasswordChanged back here once the server accepts it. onCreate must set the layout, then find
 * the views, then attach the listeners.
 */
package cn.lanvelio.minddoctor.assistant.login.event.changePassword;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;
import cn.lanvelio.minddoctor.framework.util.InputValidator;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;
import cn.lanvelio.minddoctor.framework.util.security.CipherUtil;

/**
 * 修改密码界面
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener, ChangePasswordCallback {
    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;
    private Button submitButton;
    private ImageView oldpasswordToggle;
    private ImageView newpasswordToggle;
    private ImageView confirmpasswordToggle;

    /**
     * One visibility flag per field, each starting false to match the hidden input type; a toggle
     * click picks the opposite input type and icon and then flips its flag.
     */
    private boolean oldVisible = false;
    private boolean newVisible = false;
    private boolean confirmVisible = false;

    /**
     * Base watcher: every edit to any of the three fields re-evaluates the submit button, so its
     * state follows typing, clearing and pasting alike.
     */
    class PasswordTextWatcher implements TextWatcher{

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
        // "> 5" means at least six characters in each field; lengths 6, 6 and 5 keep the button
        // disabled until the confirmation gets one more character. The new and confirmation values
        // are not compared here.
        if(oldPasswordEdit.getText().length() > 5 && newPasswordEdit.getText().length() > 5 && confirmPasswordEdit.getText().length() > 5) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    class OldPasswordWatcher extends PasswordTextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // super runs first so the submit state is updated before the clear icon changes;
            // INVISIBLE rather than GONE keeps the icon's space in the layout.
            super.onTextChanged(s, start, before, count);
            if(s.length() > 0) {
                viewHelper.setVisibility(R.id.oldPassword_clear, View.VISIBLE);
            } else {
                viewHelper.setVisibility(R.id.oldPassword_clear, View.INVISIBLE);
            }
        }
    }

    class NewPasswordWatcher extends PasswordTextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            if(s.length() > 0) {
                viewHelper.setVisibility(R.id.newPassword_clear, View.VISIBLE);
            } else {
                viewHelper.setVisibility(R.id.newPassword_clear, View.INVISIBLE);
            }
        }
    }

    class ConfirmPasswordWatcher extends PasswordTextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            if(s.length() > 0) {
                viewHelper.setVisibility(R.id.confirmPassword_clear, View.VISIBLE);
            } else {
                viewHelper.setVisibility(R.id.confirmPassword_clear, View.INVISIBLE);
            }
        }
    }

    /**
     * Must run after initView, because it reads the edit, button and toggle fields that initView
     * fills; called earlier, those fields would still be null.
     */
    private void initListener() {
        oldPasswordEdit.addTextChangedListener(new OldPasswordWatcher());
        newPasswordEdit.addTextChangedListener(new NewPasswordWatcher());
        confirmPasswordEdit.addTextChangedListener(new ConfirmPasswordWatcher());
        viewHelper.setOnClickListener(R.id.oldPassword_clear,this);
        viewHelper.setOnClickListener(R.id.newPassword_clear,this);
        viewHelper.setOnClickListener(R.id.confirmPassword_clear,this);
        submitButton.setOnClickListener(this);
        oldpasswordToggle.setOnClickListener(this);
        newpasswordToggle.setOnClickListener(this);
        confirmpasswordToggle.setOnClickListener(this);
    }
    private void initView() {
        // viewHelper is assigned before anything else, because initListener and the watchers use
        // it to reach the clear icons.
        viewHelper = ViewHelper.create(this);
        oldPasswordEdit = (EditText) findViewById(R.id.oldPassword);
        newPasswordEdit = (EditText) findViewById(R.id.newPassword);
        oldpasswordToggle = (ImageView) findViewById(R.id.oldPassword_name);
        newpasswordToggle = (ImageView) findViewById(R.id.newPassword_name);
        confirmpasswordToggle = (ImageView) findViewById(R.id.confirmPassword_name);
        confirmPasswordEdit = (EditText) findViewById(R.id.confirmPassword);
        submitButton = (Button) findViewById(R.id.submit);
        // 修改状态栏
        int statusBarHeight = DeviceUtils.getStatusBarHeight(this);
        Window window = getWindow();
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        lp.gravity = Gravity.TOP;
        View statusBarView = new View(window.getContext());
        statusBarView.setLayoutParams(lp);
        statusBarView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_39BC65));
        decorView.addView(statusBarView);
        DeviceUtils.setStatusBarMode(this, true);
    }

    @Override
    public void onPasswordChanged() {
        // Called from ChangePasswordRequest.onSuccess after the new tokens have been stored; the
        // toast is shown and the screen is closed.
        showToastShort("修改密码成功");
        finish();
    }

    @Override
    public void onClick(View view) {
        // Toggle cases switch a field between visible and hidden password input, swap its icon and
        // flip its flag. Clear cases empty a field, which fires that field's watcher, so its clear
        // icon hides and submit is disabled.
        switch (view.getId()){
            case R.id.oldPassword_name:
            if(!oldVisible){
                //设置EditText文本为可见的
                oldPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                oldpasswordToggle.setImageResource(R.drawable.password_show);
            }else{
                //设置EditText文本为隐藏的
                oldPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                oldpasswordToggle.setImageResource(R.drawable.password_gone);
            }
            oldVisible = !oldVisible;
            // Moves the cursor to the end of the existing text, so typing continues after the last
            // character once the input type has been replaced.
            oldPasswordEdit.setSelection(oldPasswordEdit.getText().length());
            break;
            case R.id.newPassword_name:
                if(!newVisible){
                    //设置EditText文本为可见的
                    newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    newpasswordToggle.setImageResource(R.drawable.password_show);
                }else{
                    //设置EditText文本为隐藏的
                    newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    newpasswordToggle.setImageResource(R.drawable.password_gone);
                }
                newVisible = !newVisible;
                newPasswordEdit.setSelection(newPasswordEdit.getText().length());
                break;
            case R.id.confirmPassword_name:
                if(!confirmVisible){
                    //设置EditText文本为可见的
                    confirmPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    confirmpasswordToggle.setImageResource(R.drawable.password_show);
                }else{
                    //设置EditText文本为隐藏的
                    confirmPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    confirmpasswordToggle.setImageResource(R.drawable.password_gone);
                }
                confirmVisible = !confirmVisible;
                confirmPasswordEdit.setSelection(confirmPasswordEdit.getText().length());
                break;
            case R.id.oldPassword_clear:
                oldPasswordEdit.setText("");
                break;
            case R.id.newPassword_clear:
                newPasswordEdit.setText("");
                break;
            case R.id.confirmPassword_clear:
                confirmPasswordEdit.setText("");
                break;
            case R.id.submit:
                // The keyboard is hidden before validation, so it is gone even when a check fails
                // and the click stops.
                hideSoftInput();
                // Each field must pass InputValidator.checkPassword; the first failure ends the
                // click and no request is made.
                if(!InputValidator.checkPassword(oldPasswordEdit.getText().toString())) {
                    return;
                }
                if(!InputValidator.checkPassword(newPasswordEdit.getText().toString())) {
                    return;
                }
                if(!InputValidator.checkPassword(confirmPasswordEdit.getText().toString())) {
                    return;
                }

                // For example, "secret1" becomes "secret1-" followed by the millisecond clock
                // before being encrypted. Each of the three lines reads the clock separately, so
                // the suffixes can differ by a few milliseconds.
                String oldPassword = oldPasswordEdit.getText().toString() + "-" + System.currentTimeMillis();
                String newPassword = newPasswordEdit.getText().toString() + "-" + System.currentTimeMillis();
                String confirmPassword = confirmPasswordEdit.getText().toString() + "-" + System.currentTimeMillis();

                // If encrypting or starting the request throws, the stack trace is printed and
                // nothing else happens; the screen stays open with no message.
                try {
                    ChangePasswordRequest.changePassword(CipherUtil.encrypt(oldPassword),
                            CipherUtil.encrypt(newPassword), CipherUtil.encrypt(confirmPassword), this);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
                default:
                    break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up views, and initView must run before
        // initListener.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password_activity_layout);
        initView();
        initListener();
    }
}
