/*
 * Shows the string passed in the "data" extra in the url_text view. onCreate sets the layout
 * before calling bindData so that the view lookup finds the inflated views.
 */
package cn.lanvelio.minddoctor.assistant.web;

import android.os.Bundle;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;

/**
 * 扫码文本界面
 */

public class ScanTextActivity extends BaseActivity {


    private void bindData() {

        viewHelper = ViewHelper.create(this);
        String data = getIntent().getStringExtra("data");
        viewHelper.setText(R.id.url_text, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_text_layout);
        bindData();
    }
}
