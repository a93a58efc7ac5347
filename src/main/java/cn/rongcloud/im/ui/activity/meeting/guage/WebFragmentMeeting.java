/*
 * Shows a web page in a DWebView inside this fragment, with script bridges for the page, a retry
 * layout when a load fails, and back handling that walks the web history before leaving. The
 * address comes from the arguments, but an address in the host activity's intent replaces it.
 * initView must run before initListener and initData, because both use the web view and the views
 * it finds. An EventBus subscription from onStart until onDestroy lets app events reload the page
 * or call a handler in the page.
 */
package cn.rongcloud.im.ui.activity.meeting.guage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.assistant.login.event.EventReloadWebView;
import cn.lanvelio.minddoctor.assistant.login.event.EventServiceResult;
import cn.lanvelio.minddoctor.assistant.web.WebViewOptions;
import cn.lanvelio.minddoctor.assistant.web.util.DWebView;
import cn.lanvelio.minddoctor.assistant.web.util.WebAppBridge;
import cn.lanvelio.minddoctor.assistant.web.util.WebJsInterface;
import cn.lanvelio.minddoctor.business.common.JavascriptInterface;
import cn.lanvelio.minddoctor.business.home.reply.ReplySuccessEvent;
import cn.lanvelio.minddoctor.framework.media.image.ImageSelectorHelper;
import cn.lanvelio.minddoctor.framework.ui.base.BaseFragment;
import cn.lanvelio.minddoctor.framework.ui.widget.ViewTitle;
import cn.lanvelio.minddoctor.framework.ui.widget.text.IconfontTextView;

import java.io.File;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util2.StringUtils;
import de.greenrobot.event.EventBus;

/**
 * 封装基于WebView加载页面的Fragment
 */
public class WebFragmentMeeting extends BaseFragment implements ViewTitle.OnLeftClickListener, ViewTitle.OnRightClickListener, View.OnClickListener {

    /**
     * Address to load; initData sets it to the value loadPage returns, which is the string it was
     * given.
     */
    private String mUrl;

    private DWebView mWebView;

    /**
     * Set from the intent and again on each shouldOverrideUrlLoading call, so it can differ from
     * getCurrentUrl, which asks the view.
     */
    public String mCurrentUrl;

    /**
     * Read from the intent; when true, initData marks the host activity's result as OK at once,
     * before any page loads.
     */
    private boolean mIsSetResult;

    /**
     * Starts true; initData sets it from whether the intent's address contains either of two
     * hosts.
     */
    private boolean isNoTitle = true;

    /**
     * Set by either error callback during a load, then read and reset in onPageFinished, so it
     * covers only the current load.
     */
    private boolean isError = false;

    /**
     * Keys read from the arguments and from the host activity's intent.
     */
    public static final String SET_RESULT = "set_result";
    public static final String H5_URL = "h5_url";
    public static final String SUPPORT_SHARE = "support_share";
    public static final String SHARE_IMAGE = "share_image";
    public static final String SHARE_URL = "share_url";
    public static final String SHARE_TITLE = "share_title";
    public static final String SHARE_CONTENT = "share_content";

    private ViewGroup mRootView;

    /**
     * Created in initView and exposed to page scripts as "bandroid" in initListener.
     */
    protected JavascriptInterface mJavascriptInterface;
    private IconfontTextView left_iconfont;

    /**
     * Keyed by the percent-decoded page address; going back removes the entry of the page being
     * left.
     */
    private Map<String, WebViewOptions> mShareMap = new HashMap<>(4);

    private String mHeadType;
    /**
     * Pending answer for a page's file request; parseFileChooserResult answers it once and then
     * clears it.
     */
    private ValueCallback mFilePathCallback;

    public WebFragmentMeeting() {
        super(R.layout.activity_web_meeting);
    }

    /**
     * The address is kept in the arguments, so the fragment that the system makes again after a
     * restart has it too.
     */
    public WebFragmentMeeting(String url) {
        this();
        mUrl = url;
        // An empty address becomes about:blank so the view still gets a page to load.
        if (url.isEmpty()) {
            mUrl = "about:blank";
        }
        Bundle args = new Bundle();
        args.putString(H5_URL, mUrl);
        setArguments(args);
    }

    /**
     * Percent-decodes as UTF-8, e.g. "a%20b" becomes "a b", so encoded and plain forms of one
     * address give the same key; on failure the key is "".
     */
    private String getPageKey(String url) {
        String pageKey = "";
        try {
            pageKey = URLDecoder.decode(url, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pageKey;
    }


    /**
     * 加载页面
     */
    private String loadPage(String urlTmp) {
        String url = urlTmp;
        // A null or empty address only shows a toast and leaves the view as it is.
        if (StringUtils.isEmpty(url)) {
            showToastShort("链接地址错误");
            return url;
        }
        // Cancels any load still running before the new one starts.
        mWebView.stopLoading();

        mWebView.loadUrl(url);
        return url;
    }

    private void parseFileChooserResult(int requestCode, int resultCode, Intent data) {
        if(mFilePathCallback != null) {
            // Only the first selected path is used; if three images come back, the page receives
            // one Uri for the first.
            List<String> selectedImages = ImageSelectorHelper.getInstance().getSelectedImages(requestCode, resultCode, data);
            if(selectedImages != null && selectedImages.size() > 0) {
                String imagePath = selectedImages.get(0);
                try {
                    File image = new File(imagePath);
                    if(image != null && image.exists()) {
                        Uri[] results = new Uri[]{Uri.fromFile(image)};
                        mFilePathCallback.onReceiveValue(results);
                    } else {
                        // A null value reports the choice as cancelled, so the page gets an answer
                        // even when the file is gone.
                        mFilePathCallback.onReceiveValue(null);
                        Toast.makeText(getActivity(), "选取的图片不可用，请重新选择", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    mFilePathCallback.onReceiveValue(null);
                    Toast.makeText(getActivity(), "选取的图片不可用，请重新选择", Toast.LENGTH_SHORT).show();
                }

            } else {
                mFilePathCallback.onReceiveValue(null);
            }
            // Cleared so a later activity result cannot answer the same request again.
            mFilePathCallback = null;
        }
    }

    @Override
    public void initData() {
        // The intent's H5_URL extra wins over the argument, so a fragment added with its own
        // address still shows the intent's page when the host activity was started with one.
        mUrl = getArguments().getString(H5_URL);
        Intent intent = getActivity().getIntent();
        if (intent != null && intent.hasExtra(H5_URL)) {
            mUrl = intent.getStringExtra(H5_URL);
            if (!StringUtils.isEmpty(mUrl)) {
                isNoTitle = mUrl.contains("healthsite.example") || mUrl.contains("clinicapp.example");
            }
            mHeadType = intent.getStringExtra("headType");
            mIsSetResult = intent.getBooleanExtra(SET_RESULT, false);

            // mCurrentUrl is only seeded when the intent carries an address.
            mCurrentUrl = mUrl;
            if (mIsSetResult) {
                getActivity().setResult(Activity.RESULT_OK);
            }
        }
        // Needs mWebView from initView; an empty address leaves the view unloaded.
        mUrl = loadPage(mUrl);
    }


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initListener() {
        mWebView.setWebViewClient(new WebClient());
        mWebView.addJavascriptInterface(mJavascriptInterface, "bandroid");
        // Renders the web view in a hardware layer.
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setDisplayZoomControls(false);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        // Images are held back while the page loads so text shows first; onPageFinished lifts this
        // after a load without errors.
        mWebSettings.setBlockNetworkImage(true);
        // true also clears the disk cache, so every start fetches the page again.
        mWebView.clearCache(true);
        mWebSettings.setPluginState(WebSettings.PluginState.ON);
        mWebSettings.setMediaPlaybackRequiresUserGesture(false);


        WebChromeClient webChromeClient = new WebChromeClient();

        mWebView.setWebChromeClient(webChromeClient);

        left_iconfont.setOnClickListener(this);
    }

    @Override
    public void initView() {
        // Destroys a web view kept from an earlier view creation before looking up the new one.
        if(null != mWebView) {
            mWebView.destroy();
        }
        mRootView = (ViewGroup) findViewById(io.rong.imlib.R.id.content_layout);
        mWebView = (DWebView) findViewById(R.id.body);
        mJavascriptInterface = new JavascriptInterface();

        WebAppBridge appBridge = new WebAppBridge();
        appBridge.setActivity(getActivity());
        appBridge.setWebView(mWebView);
        // The app bridge gets the activity and the view so page calls can act on both; it is added
        // with a null namespace, WebJsInterface under "echo".
        mWebView.addJavascriptObject(appBridge, null);
        mWebView.addJavascriptObject(new WebJsInterface(), "echo");
        left_iconfont = (IconfontTextView) findViewById(R.id.left_iconfont);
    }


    /**
     * With history, the current page's entry in mShareMap is dropped and the view goes back only
     * when isActionBarBack is true; without history the activity handles the back press. Both
     * callers here pass true.
     */
    public void onBack(boolean isActionBarBack) {
        if (mWebView.canGoBack()) {
            String url = mWebView.getUrl();
            String pageKey = getPageKey(url);
            mShareMap.remove(pageKey);
            if (isActionBarBack) {
                mWebView.goBack();
            }
        } else {
            getActivity().onBackPressed();
        }
    }

    /**
     * Like onBack(true), but it hides the keyboard first and falls back to the base class instead
     * of the activity.
     */
    @Override
    public void onBackPressed() {
        hideSoftInput();
        if (mWebView.canGoBack()) {
            String url = mWebView.getUrl();
            String pageKey = getPageKey(url);
            mShareMap.remove(pageKey);

            mWebView.goBack();

        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onLeftClick() {
        onBack(true);
    }

    @Override
    public void onRightClick() {
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.left_iconfont) {
            onBack(true);
        }
    }

    /**
     * Drives the loading state and the error layout, and keeps the last address that started
     * loading.
     */
    class WebClient extends WebViewClient {
        private String startUrl;

        @Override
        public void onPageFinished(WebView view, String url) {
            onInitEnd(true, null);
            // On success the error layout is hidden and the image hold from initListener is
            // lifted, with automatic image loading turned on if it was off.
            if (!isError) {
                viewHelper.setVisibility(R.id.err_layout, View.GONE);
                view.getTitle();
                view.getSettings().setBlockNetworkImage(false);
                if (!view.getSettings().getLoadsImagesAutomatically()) {
                    view.getSettings().setLoadsImagesAutomatically(true);
                }
            } else {
                // On failure the error layout shows, and its refresh button reloads the current
                // page.
                viewHelper.setVisibility(R.id.err_layout, View.VISIBLE);
                viewHelper.setOnClickListener(R.id.refresh_web, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mWebView.reload();
                    }
                });
            }
            // Reset so the next load starts with no error.
            isError = false;

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            startUrl = url;
            onInitStart();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            isError = true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling refuses the page with the bad certificate; the load is then shown as
            // failed.
            handler.cancel();
            isError = true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            mCurrentUrl = url;
            // A request for the address that last started is loaded by the view directly and
            // reported handled; other requests return the default, so the WebView loads them
            // itself.
            if (startUrl != null && startUrl.equals(url)) {
                view.loadUrl(url);
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        parseFileChooserResult(requestCode, resultCode, data);
    }

    @Override
    protected String getPageKey() {
        return null;
    }

    @Override
    public void onDestroy() {
        // The view is detached from its parent before destroy when the root layout is known;
        // otherwise about:blank replaces the current page first.
        if (mWebView != null) {
            if (mRootView != null) {
                mRootView.removeView(mWebView);
            } else {
                mWebView.loadUrl("about:blank");
            }
            mWebView.destroy();
            mWebView = null;
        }

            // Pairs with the registration in onStart; the check skips a fragment that never
            // registered.
            if(EventBus.getDefault().isRegistered(this)){
                EventBus.getDefault().unregister(this);
            }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (mWebView != null) {
            // Runs the page's own onPause function before the view pauses, while scripts can still
            // run.
            mWebView.loadUrl("javascript:onPause()");
            mWebView.onPause();
        }
        super.onPause();

    }

    @Override
    public void onResume() {
        if(mWebView != null) {
            mWebView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * After a reply succeeds, calls the page's "backOfApply" handler with no arguments.
     */
    public void onEventMainThread(ReplySuccessEvent event) {
        mWebView.callHandler("backOfApply", new Object[0]);
    }
     /**
      * Asks the view directly, unlike mCurrentUrl.
      */
     public String getCurrentUrl(){
        return mWebView.getUrl();
     }

    /**
     * Service results and reload requests both reload the current page while the view exists.
     */
    public void onEventMainThread(EventServiceResult event) {
        if(mWebView != null) {
            mWebView.reload();
        }
    }

    public void onEventMainThread(EventReloadWebView event) {
        if(mWebView != null) {
            mWebView.reload();
        }
    }
}
