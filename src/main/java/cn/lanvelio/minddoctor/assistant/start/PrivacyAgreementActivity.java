/*
 * Shows the privacy agreement in a web view once its URL is known. onCreate calls
 * MainResponseCallback.loadProtocol, whose success comes back through onProtocolLoaded, which
 * reads the saved URL, configures the DWebView and its script bridges, and loads it. A failed
 * request shows the error layout instead. Backing out of the agreement page returns result 10122,
 * which makes StartPageActivity finish too. The loadFailed flag is shared between the page
 * client's error callbacks and onPageFinished to decide whether the error layout shows.
 */
package cn.lanvelio.minddoctor.assistant.start;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.assistant.web.WebActivity;
import cn.lanvelio.minddoctor.assistant.web.util.DWebView;
import cn.lanvelio.minddoctor.assistant.web.util.WebAppBridge;
import cn.lanvelio.minddoctor.assistant.web.util.WebJsInterface;
import cn.lanvelio.minddoctor.business.common.JavascriptInterface;
import cn.lanvelio.minddoctor.business.home.MainResponseCallback;
import cn.lanvelio.minddoctor.business.home.MainViewListener;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;
import cn.lanvelio.minddoctor.framework.util.SpUtils;
import cn.lanvelio.minddoctor.framework.util.webview.WebImageUtils;

import java.util.ArrayList;

/**
 * 隐私协议
 */
public class PrivacyAgreementActivity extends BaseActivity implements MainViewListener {

    private DWebView webView;
    private JavascriptInterface jsInterface;
    // 页面加载是否出错
    private boolean loadFailed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_agreement_activity_layout);
        initView();
        onInitData();
    }

    @Override
    protected void onInitData() {
        MainResponseCallback.loadProtocol(BaseApplication.getInstance().getApkCheckKey(), this);
    }

    private void initView() {
        viewHelper = ViewHelper.create(this);
        jsInterface = new JavascriptInterface();
        webView = (DWebView) findViewById(R.id.body);
    }

    @Override
    public void onProtocolLoaded() {
        // The URL is read from the "pre_global_protocolAndPrivacyPolicy" preference; this method
        // runs as the loadProtocol success callback.
        String url = SpUtils.getInstance().getString("pre_global_protocolAndPrivacyPolicy");
        webView.setWebChromeClient(new WebChromeClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(true); // 先不加载网页图片，优化加载速度
        // Images stay blocked until onPageFinished lifts the block; the JavaScript interface is
        // exposed to the page as "bandroid".
        webView.addJavascriptInterface(jsInterface, "bandroid");
        // 解析当前页面所有图片url
        ArrayList<String> imgUrls = WebImageUtils.extractImageUrls(url);
        // 保存图片列表到JS接口，供JS调用
        jsInterface.setImgs(imgUrls);
        PrivacyWebViewClient webViewClient = new PrivacyWebViewClient(); // webView加载监听
        webView.setWebViewClient(webViewClient);
        // The app bridge gets both this activity and the web view and is added without a
        // namespace, while WebJsInterface goes under "echo"; both are added before loadUrl so the
        // first page can reach them.
        WebAppBridge appBridge = new WebAppBridge();
        appBridge.setActivity(this);
        appBridge.setWebView(webView);
        webView.addJavascriptObject(appBridge, null);
        webView.addJavascriptObject(new WebJsInterface(), "echo");
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String url = webView.getUrl();
            // A null URL or the agreement route itself means there is no deeper page, so result
            // 10122 is set before finishing; any other page gets the backBtnHandle JS handler to
            // go back inside the page.
            if (url == null || url.contains("/app/#/agreement")) {
                setResult(10122);
                finish();
            } else {
                webView.callHandler("backBtnHandle", new Object[0]);
            }
            // Back is always consumed here and never reaches the default handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onVersionChecked() {
    }

    @Override
    public void onRequestFailed() {
        viewHelper.setVisibility(R.id.err_layout, View.VISIBLE);
        // The retry button calls submitAppSign rather than loadProtocol.
        viewHelper.setOnClickListener(R.id.refresh_web, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainResponseCallback.submitAppSign(BaseApplication.getInstance().getApkCheckKey(),
                        PrivacyAgreementActivity.this);
            }
        });
    }

    private class PrivacyWebViewClient extends WebImageUtils.JsWebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
            // 加载网页图片
            view.getSettings().setBlockNetworkImage(false);
            // loadFailed, set by either error callback during this load, decides whether the error
            // layout is hidden or shown with a reload button.
            if (!loadFailed) {
                viewHelper.setVisibility(R.id.err_layout, View.GONE);
                if (!view.getSettings().getLoadsImagesAutomatically()) {
                    view.getSettings().setLoadsImagesAutomatically(true);
                }
            } else {
                viewHelper.setVisibility(R.id.err_layout, View.VISIBLE);
                viewHelper.setOnClickListener(R.id.refresh_web, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        webView.reload();
                    }
                });
            }
            // Reset after every finished load so an earlier failure does not mark the next reload
            // as failed.
            loadFailed = false;
            WebImageUtils.injectImageClickScript(view);
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            loadFailed = true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书无效时不继续加载
            handler.cancel();
            // Marking the load as failed makes onPageFinished show the error layout with its
            // reload button.
            loadFailed = true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation inside the page opens a new WebActivity with the URL as "h5_url";
            // returning true keeps this web view on the agreement.
            Intent intent = new Intent(PrivacyAgreementActivity.this, WebActivity.class);
            intent.putExtra("h5_url", url);
            startActivity(intent);
            return true;
        }
    }

}
