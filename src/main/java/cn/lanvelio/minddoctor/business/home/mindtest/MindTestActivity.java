/*
 * Web screen for a mind test that controls how the user leaves it. The back key and the title
 * bar's left button follow one rule based on the current URL. On a URL containing "subject" while
 * onlineStatus is 1, a two-button popup appears with this activity as its click listener, and
 * onClick finishes only for button1. A URL containing "evaluationResults" finishes directly, and
 * any other URL goes to goBack(true).
 */
package cn.lanvelio.minddoctor.business.home.mindtest;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.assistant.web.WebActivity;
import cn.lanvelio.minddoctor.framework.ui.widget.ViewTitle;
import cn.lanvelio.minddoctor.framework.util.PopupUtils;

public class MindTestActivity extends WebActivity implements ViewTitle.OnLeftClickListener, View.OnClickListener {
    public static final String ONLINE_STATUS_KEY = "online_status";
    private ViewTitle titleView2;
    /**
     * Defaults to 1, so a launch without the online_status extra, as from MindTestListFragment,
     * still gets the exit popup on subject pages.
     */
    private int onlineStatus = 1;


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button1) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The intent can be null, and the extra may be missing; in either case the default of 1 is
        // kept.
        if (null != intent && intent.hasExtra(ONLINE_STATUS_KEY)) {
            onlineStatus = intent.getIntExtra(ONLINE_STATUS_KEY, 1);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getCurrentUrl().contains("subject") && onlineStatus ==1) {
                PopupUtils.showTwoButtonPopupDefault(MindTestActivity.this, "确认退出测评", "确定", "继续测评", MindTestActivity.this);
                // Returning true keeps the key from reaching the parent, so the page stays open
                // until the popup is answered.
                return true;
            } else if (getCurrentUrl().contains("evaluationResults")) {
                finish();
            } else {
                goBack(true);
            }
        }
        // The finish and goBack branches fall through to this line, as do keys other than back.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLeftClick() {
        // Same rule as the back key in onKeyDown, without a return value to consume.
        if (getCurrentUrl().contains("subject") && onlineStatus ==1) {
            PopupUtils.showTwoButtonPopupDefault(MindTestActivity.this, "确认退出测评", "确定", "继续测评", MindTestActivity.this);
        } else if (getCurrentUrl().contains("evaluationResults")) {
            finish();
        } else {
            goBack(true);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        //消费所有按键抬起事件
        return true;
    }
}
