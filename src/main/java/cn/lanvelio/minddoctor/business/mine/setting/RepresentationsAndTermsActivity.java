/*
 * Shows the statement and terms screen. After inflating its layout, it overlays a green strip the
 * height of the status bar onto the window's decor view. When the matching row is tapped, it opens
 * the user agreement or the privacy policy in WebActivity. Both page addresses are read from
 * values cached in SpUtils. initView must run after setContentView so the strip is added on top of
 * content that is already set.
 */
package cn.lanvelio.minddoctor.business.mine.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.assistant.web.WebActivity;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;
import cn.lanvelio.minddoctor.framework.util.SpUtils;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;

/**
 * desc: 陈述说明和服务条款
 */
public class RepresentationsAndTermsActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.representations_and_terms_layout);

        initView();
        initListener();
    }

    private void initListener() {
        findViewById(R.id.user_agreement_layout).setOnClickListener(this);
        findViewById(R.id.privacy_clause_layout).setOnClickListener(this);
    }

    /**
     * Creates the ViewHelper. It then adds a plain View, full width, as tall as the status bar and
     * pinned to the top, as the last child of the decor view, so the view draws over the top of
     * the content. setStatusBarMode is called with true afterwards.
     */
    private void initView() {
        viewHelper = ViewHelper.create(this);

        // 获取 Status bar 的高度
        int statusHeight = DeviceUtils.getStatusBarHeight(this);

        Window window = getWindow();
        ViewGroup decorViewGroup = (ViewGroup) window.getDecorView();
        // 只有 LinearLayout 和 FrameLayout 支持设定具体 gravity , 而且父容器设置了高度才生效
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, statusHeight);
        layoutParams.gravity = Gravity.TOP;

        // 请務必在 setContentView 後執行
        View statusBarView = new View(window.getContext());
        statusBarView.setLayoutParams(layoutParams);
        // 设置 Status bar 背景
        statusBarView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_39BC65));
        decorViewGroup.addView(statusBarView);
        DeviceUtils.setStatusBarMode(this, true);
    }

    @Override
    public void onClick(View v) {
        // Both rows open WebActivity with headType "grey". They differ only in which SpUtils key
        // supplies the page address, to which "?fromType=app" is appended.
        switch (v.getId()) {
            case R.id.user_agreement_layout:
                Intent agreementIntent = new Intent(this, WebActivity.class);
                agreementIntent.putExtra("h5_url", SpUtils.getInstance().getString("pre_global_protocol") + "?fromType=app");
                agreementIntent.putExtra("headType", "grey");
                startActivity(agreementIntent);
                break;
            case R.id.privacy_clause_layout:
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("h5_url", SpUtils.getInstance().getString("pre_global_privacyPolicy") + "?fromType=app");
                intent.putExtra("headType", "grey");
                startActivity(intent);
                break;
        }
    }

}
