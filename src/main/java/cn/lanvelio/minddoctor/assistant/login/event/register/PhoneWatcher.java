/*
 * Watches the phone field. Each edit lets the base watcher recheck the register button, then shows
 * the phone clear icon only while the field holds text.
 */
package cn.lanvelio.minddoctor.assistant.login.event.register;

import android.view.View;

import cn.lanvelio.minddoctor.R;

class PhoneWatcher extends RegisterActivity.SimpleTextWatcher {

    final RegisterActivity activity;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        if(s.length() > 0) {
            activity.viewHelper.setVisibility(R.id.phonenum_clear, View.VISIBLE);
        } else {
            activity.viewHelper.setVisibility(R.id.phonenum_clear, View.INVISIBLE);
        }
    }

    PhoneWatcher(RegisterActivity activity) {
        // The base class is an inner class of RegisterActivity, so it is built through this
        // activity instance.
        activity.super();
        this.activity = activity;
    }
}
