/*
 * Watches the SMS code field, keeping the inherited login-button refresh and showing the code
 * clear icon only while the field holds text.
 */
package cn.lanvelio.minddoctor.assistant.login.event;

import android.view.View;

import cn.lanvelio.minddoctor.R;

class CodeTextWatcher extends LoginActivity.LoginTextWatcher {

    final LoginActivity activity;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        if (s.length() > 0) {
            activity.viewHelper.setVisibility(R.id.code_clear, View.VISIBLE);
        } else {
            activity.viewHelper.setVisibility(R.id.code_clear, View.INVISIBLE);
        }
    }

    CodeTextWatcher(LoginActivity loginActivity) {
        // Qualified super call is required because LoginTextWatcher is an inner class of
        // LoginActivity.
        loginActivity.super();
        this.activity = loginActivity;
    }
}
