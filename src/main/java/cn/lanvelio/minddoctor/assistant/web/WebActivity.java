/*
 * Hosts an H5 page in a DWebView. onCreate runs initWebView (find views, register the JS bridges),
 * initListener (clients and settings), then initData (read the extras, add the status bar view,
 * load the URL), so the page loads only after everything it calls is in place. The launch URL's
 * host decides whether the native title shows and whether the back key goes to the page's script.
 * EventBus is registered in onStart and unregistered in onDestroy; while registered, events either
 * reload the page or call page handlers. PageClient tracks load errors per load and switches
 * between the page and an error layout with a refresh button.
 */
package cn.lanvelio.minddoctor.assistant.web;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.assistant.login.event.EventReloadWebView;
import cn.lanvelio.minddoctor.assistant.login.event.EventServiceResult;
import cn.lanvelio.minddoctor.assistant.web.util.DWebView;
import cn.lanvelio.minddoctor.assistant.web.util.WebAppBridge;
import cn.lanvelio.minddoctor.assistant.web.util.WebJsInterface;
import cn.lanvelio.minddoctor.business.common.JavascriptInterface;
import cn.lanvelio.minddoctor.business.home.reply.ReplySuccessEvent;
import cn.lanvelio.minddoctor.framework.media.image.ImageSelectorHelper;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;
import cn.lanvelio.minddoctor.framework.ui.widget.ViewTitle;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;
import app.util2.StringUtils;
import de.greenrobot.event.EventBus;

import java.io.File;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公共的h5页面容器
 * 用于展示h5页面
 */
public class WebActivity extends BaseActivity
        implements ViewTitle.OnLeftClickListener {

    /**
     * H5 url
     */
    public static final String KEY_H5_URL = "h5_url";
    /**
     * 是否支持分享
     */
    public static final String KEY_SUPPORT_SHARE = "support_share";
    /**
     * 分享标题
     */
    public static final String KEY_SHARE_TITLE = "share_title";
    /**
     * 分享图片
     */
    public static final String KEY_SHARE_IMAGE = "share_image";
    /**
     * 分享正文
     */
    public static final String KEY_SHARE_CONTENT = "share_content";
    /**
     * 分享链接
     */
    public static final String KEY_SHARE_URL = "share_url";
    /**
     * 结果性质页面
     */
    public static final String KEY_SET_RESULT = "set_result";

    /**
     * Set to null in onDestroy, so the event handlers that check for null do nothing after
     * destruction.
     */
    private DWebView webView;
    private ViewGroup contentLayout;
    private ViewTitle titleView;

    /**
     * Pending file-chooser callback; handleImageResult answers it once, with a single image URI or
     * null, and then clears it.
     */
    private ValueCallback filePathCallback;
    protected JavascriptInterface jsInterface;
    /**
     * Starts as the launch URL; shouldOverrideUrlLoading updates it to each URL the page navigates
     * to.
     */
    public String currentUrl;

    /**
     * Launch URL from the intent; it controls the title bar, the status bar colour and back-key
     * handling.
     */
    private String url;
    /**
     * Keyed by decoded page URL; this class only removes entries from it, in goBack.
     */
    private Map<String, WebViewOptions> historyMap = new HashMap<>(4);

    /**
     * When true, the native title is hidden after each page load and the back key goes to the
     * page's script handler. It is true for launch URLs containing either host name checked in
     * initData.
     */
    private boolean showTitleBar = true;

    /**
     * Set by the error callbacks during a load, then read and reset at the end of onPageFinished,
     * so it covers one load at a time.
     */
    private boolean loadError = false;

    private boolean setResultFlag;
    private String headType;

    /*** 解码或空 */
    private String decodeUrl(String url) {
        // Returns "" when decoding throws, including for a null URL; the map removal in goBack
        // then finds nothing.
        String decodeUrl = "";
        try {
            decodeUrl = URLDecoder.decode(url, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decodeUrl;
    }

    private void initWebView() {
        viewHelper = ViewHelper.create(this);
        // Destroys any previous WebView before looking up the one in the current layout.
        if (webView != null) {
            webView.destroy();
        }
        contentLayout = (ViewGroup) findViewById(R.id.content_layout);
        webView = (DWebView) findViewById(R.id.body);
        titleView = (ViewTitle) findViewById(R.id.title);

        jsInterface = new JavascriptInterface();

        WebAppBridge webAppBridge = new WebAppBridge();

        webAppBridge.setActivity(this);
        webAppBridge.setWebView(webView);
        // The bridge is registered with no namespace and WebJsInterface under "echo"; both need
        // webView to be found first.
        webView.addJavascriptObject(webAppBridge, null);

        WebJsInterface webJsInterface = new WebJsInterface();
        webView.addJavascriptObject(webJsInterface, "echo");
    }

    /**
     * Returns its argument unchanged so initData can assign it back; an empty or null URL shows a
     * toast and loads nothing.
     */
    private String loadUrl(String url) {
        if (!StringUtils.isEmpty(url)) {
            webView.stopLoading();
            webView.loadUrl(url);
        } else {
            showToastShort("链接地址错误");
        }
        return url;
    }

    public void goBack(boolean goBack) {
        hideSoftInput();
        // The fragment back stack is popped first, then web history is used, and the activity
        // finishes only when neither has entries.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            if (webView.canGoBack()) {
                // Drops the options entry for the page being left, using the decoded URL as the
                // key.
                String url = decodeUrl(webView.getUrl());
                historyMap.remove(url);
                if (goBack) {
                    webView.goBack();
                } else {
                    // With goBack false, it loads the last entry of the back-forward list as a new
                    // navigation instead of stepping back.
                    WebBackForwardList webBackForwardList = webView.copyBackForwardList();
                    webView.loadUrl(webBackForwardList.getItemAtIndex(webBackForwardList.getSize() - 1).getUrl());
                }
            } else {
                finish();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleImageResult(requestCode, resultCode, data);
    }

    private void handleImageResult(int requestCode, int resultCode, Intent data) {
        // Does nothing when no chooser is pending. An empty selection, a missing file or an
        // exception answers null, which the WebView treats as a cancelled choice.
        if (filePathCallback != null) {
            List<String> imagePaths = ImageSelectorHelper.getInstance().getSelectedImages(requestCode, resultCode, data);
            if (imagePaths != null && imagePaths.size() > 0) {
                String imgUrl = imagePaths.get(0);
                try {
                    File file = new File(imgUrl);
                    if (file.exists()) {
                        Uri uri = Uri.fromFile(file);
                        Uri[] uris = {uri};
                        filePathCallback.onReceiveValue(uris);
                    } else {
                        filePathCallback.onReceiveValue(null);
                        Toast.makeText(this, "选取的图片不可用，请重新选择", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    filePathCallback.onReceiveValue(null);
                    Toast.makeText(this, "选取的图片不可用，请重新选择", Toast.LENGTH_SHORT).show();
                }
            } else {
                filePathCallback.onReceiveValue(null);
            }
            filePathCallback = null;
        }
    }

    private void initData() {
        Intent intent = getIntent();
        // Without the KEY_H5_URL extra, url stays null, no status bar view is added, and loadUrl
        // shows the error toast.
        if (intent != null && intent.hasExtra(KEY_H5_URL)) {
            url = intent.getStringExtra(KEY_H5_URL);
            if (!StringUtils.isEmpty(url)) {
                showTitleBar = url.contains("yigemed.com") || url.contains("mindfront.com");
            }
            headType = intent.getStringExtra("headType");
            setResultFlag = intent.getBooleanExtra(KEY_SET_RESULT, false);
            currentUrl = url;
            // RESULT_OK is set at once, before any page loads, so the caller receives OK however
            // the page is left.
            if (setResultFlag) {
                setResult(RESULT_OK);
            }

            // Adds a view of status-bar height at the top of the decor view. It is grey with
            // setStatusBarMode(false) only for headType "grey" together with showTitleBar;
            // otherwise it is green with setStatusBarMode(true).
            int cutoutHeight = DeviceUtils.getStatusBarHeight(this);
            Window win = getWindow();
            ViewGroup decorView = (ViewGroup) win.getDecorView();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cutoutHeight);
            layoutParams.gravity = Gravity.TOP;
            View statusView = new View(win.getContext());
            statusView.setLayoutParams(layoutParams);
            if ("grey".equals(headType) && showTitleBar) {//灰色头部
                statusView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f5f5f5));
                DeviceUtils.setStatusBarMode(this, false);
            } else {
                statusView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_39BC65));
                DeviceUtils.setStatusBarMode(this, true);
            }
            decorView.addView(statusView);
        }
        // Loading comes last in onCreate so that the client, bridges and settings from the two
        // earlier init methods already apply.
        url = loadUrl(url);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initListener() {
        webView.setWebViewClient(new PageClient());
        // jsInterface is created in initWebView, so initListener must run after it.
        webView.addJavascriptInterface(jsInterface, "bandroid");
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        WebSettings settings = webView.getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        //        WebView混合模式：只允许图片等被动内容
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setSupportZoom(true);          //支持缩放
        settings.setBuiltInZoomControls(true);   //启用内置缩放装置
        settings.setDisplayZoomControls(false);  //禁用放大缩小按钮
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Network images stay blocked until onPageFinished lifts the block after an error-free
        // load, so text renders first.
        settings.setBlockNetworkImage(true);
        // The cache is cleared every time the activity is created.
        webView.clearCache(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setMediaPlaybackRequiresUserGesture(false);

        titleView.setOnLeftTitleClickListener(this);
        // The title stays hidden until the first page finishes; onPageFinished then decides its
        // visibility.
        titleView.setVisibility(View.GONE);

        WebChromeClient wvcc = new WebChromeClient();
        //设置web视图的客户端
        webView.setWebChromeClient(wvcc);

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_web);
        initWebView();
        initListener();
        initData();


    }

    @Override
    protected void onDestroy() {
        // The view is detached from its layout before destroy; about:blank is loaded only when no
        // layout was found.
        if (webView != null) {
            if (contentLayout != null) {
                contentLayout.removeView(webView);
            } else {
                webView.loadUrl("about:blank");
            }
            webView.destroy();
            webView = null;
        }
        // Pairs with the registration in onStart; events keep arriving while the activity is
        // stopped, until it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public void onEventMainThread(ReplySuccessEvent event) {
        webView.callHandler("backOfApply", new Object[]{});
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode
                && showTitleBar
                && (StringUtils.isEmpty(url)
                || !url.contains("https://api.mindfront.com"))) {//返回键交给页面处理
            webView.callHandler("backBtnHandle", new Object[]{});
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        if (webView != null) {
            // The page's onPause() script is called before the WebView pauses, so it still runs.
            webView.loadUrl("javascript:onPause()");
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (webView != null) {
            webView.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The check keeps repeated onStart calls from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void onEventMainThread(EventServiceResult eventResult) {
        if (webView != null) {
            webView.reload();
        }
    }

    public void onEventMainThread(EventReloadWebView eventReloadWebView) {
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * Returns the WebView's own URL, not the currentUrl field, and needs webView to be non-null.
     */
    public String getCurrentUrl() {
        return webView.getUrl();
    }

    @Override
    public void onLeftClick() {
        goBack(true);
    }

    class PageClient extends WebViewClient {

        private String lastUrl;

        @Override
        public void onPageFinished(WebView view, String url) {
            onInitEnd(true, null);
            // The title is visible only when showTitleBar is false, except that launch URLs
            // containing the api host always show it.
            titleView.setVisibility(showTitleBar ? View.GONE : View.VISIBLE);
            if (!StringUtils.isEmpty(WebActivity.this.url) && WebActivity.this.url.contains("https://api.mindfront.com")) {
                titleView.setVisibility(View.VISIBLE);
            }
            if (!loadError) {
                viewHelper.setVisibility(cn.lanvelio.minddoctor.R.id.err_layout, View.GONE);
                String webTitle = view.getTitle();
                titleView.setCenterText(webTitle);
                // Lifts the image block set in initListener.
                view.getSettings().setBlockNetworkImage(false);
                if (!view.getSettings().getLoadsImagesAutomatically()) {
                    view.getSettings().setLoadsImagesAutomatically(true);
                }
            } else {
                viewHelper.setVisibility(cn.lanvelio.minddoctor.R.id.err_layout, View.VISIBLE);
                // The refresh listener is set again on each failed finish and reloads the current
                // page.
                viewHelper.setOnClickListener(R.id.refresh_web, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        webView.reload();
                    }
                });
            }
            // Reset so the next load starts without an error.
            loadError = false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Remembered so shouldOverrideUrlLoading can spot a navigation to the same URL.
            lastUrl = url;
            onInitStart();
        }

        @Override
        public void onReceivedError(WebView wView, WebResourceRequest req, WebResourceError rerr) {
            super.onReceivedError(wView, req, rerr);
            loadError = true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling stops the load; loadError makes the coming finish show the error layout.
            handler.cancel();//证书错误时不继续加载
            loadError = true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            currentUrl = url;
            // A navigation to the URL that last started is loaded directly and consumed; other
            // URLs get the default result, so the WebView loads them itself.
            if (lastUrl != null && lastUrl.equals(url)) {
                view.loadUrl(url);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

    }

}
