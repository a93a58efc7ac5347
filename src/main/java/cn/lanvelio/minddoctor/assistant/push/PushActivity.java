/*
 * Reads the page_flag extra (defaulting to -1) and the openid extra from its launching intent,
 * then finishes at once in onCreate without setting any layout.
 */
package cn.lanvelio.minddoctor.assistant.push;

import android.os.Bundle;

import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;

public class PushActivity extends BaseActivity {

    private int pageFlag;
    private String openId;

    public static final int PAGE_FLAG_PUSH_LIST = 0x1005;
    public static final int PAGE_FLAG_PUSH_DETAIL = 0x1006;

    public static final String OPENID_KEY = "openid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            pageFlag = getIntent().getIntExtra("page_flag", -1);
            openId = getIntent().getStringExtra(OPENID_KEY);
        }
        finish();
    }
}
