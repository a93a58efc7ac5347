/*
 * Intro screen for consultant certification. Its submit button opens ConsultorCertificateActivity,
 * forwarding the boolean "data" extra this screen was started with, and then closes this screen.
 */
package cn.lanvelio.minddoctor.business.mine.certificate.consultor;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;

public class ConsultorHintActivity extends BaseActivity {
    /**
     * Tints the status bar the same way as the certificate preview screen before wiring the
     * button.
     */
    private void initView(){
        // 美化状态栏
        int statusBarHeightCurrent = DeviceUtils.getStatusBarHeight(this);
        Window win = this.getWindow();
        ViewGroup decorViewGroup = (ViewGroup) win.getDecorView();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, statusBarHeightCurrent);
        params.gravity = Gravity.TOP;
        View statusBarView = new View(win.getContext());
        statusBarView.setLayoutParams(params);
        statusBarView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_39BC65));
        decorViewGroup.addView(statusBarView);
        DeviceUtils.setStatusBarMode(this, true);

        // Defaults to true when the starting intent carries no "data" extra.
        final boolean isFirst = getIntent().getBooleanExtra("data", true);

        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ConsultorHintActivity.this, ConsultorCertificateActivity.class);
                intent.putExtra("data", isFirst);
                startActivity(intent);
                // Finishing after starting the next activity removes this hint from the back
                // stack, so going back from the certificate screen skips it.
                finish();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consultor_hint_activity_layout);
        initView();
    }

}
