/*
 * Hosts a stamp-drawing HTML page from the app's assets in a WebView and receives the result
 * through a JavaScript bridge. The page calls savePicture with its data, which shows a loading
 * dialog and passes the data to StampManager.save along with the clientId and userId from the
 * intent. The callback closes the dialog, then either finishes on success or shows the error
 * message. The back button, home item and goBack each call StampManager.release before finishing.
 */
package cn.org.bjca.sdk.core.inner.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.org.bjca.sdk.core.inner.bean.NetBean;
import cn.org.bjca.sdk.core.inner.listener.INet;
import cn.org.bjca.sdk.core.inner.model.StampManager;
import cn.org.bjca.sdk.core.utils.DialogUtils;
import cn.org.bjca.sdk.core.utils.ResUtil;

public class StampActivity extends BaseYwxActivity {

    private Activity mActivity;
    private WebView mWebView;
    private String mClientId;
    private String mUserId;


    public void goBack(View view) {
        StampManager.getInstance().release();
        finish();
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        if (mWebView == null)
            return;

        WebSettings webSettings = mWebView.getSettings();
        // Remote WebView debugging is turned on only for debuggable builds.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // 配置WebView
        webSettings.setJavaScriptEnabled(true);
        // Skipping the cache makes the asset page load fresh each time the screen opens.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setAllowFileAccess(false);//host application privacy
        webSettings.setAllowFileAccessFromFileURLs(false);//host application privacy
        webSettings.setAllowUniversalAccessFromFileURLs(false);//host application privacy
        webSettings.setAppCacheEnabled(false);
        webSettings.setSavePassword(false);

        webSettings.setSupportZoom(false);

        // Exposes this activity's @JavascriptInterface methods to page scripts under the name
        // "android". savePicture is the only such method here.
        mWebView.addJavascriptInterface(this, "android");

        mWebView.setFocusableInTouchMode(true);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void onBackPressed() {
        StampManager.getInstance().release();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mActivity = StampActivity.this;
        setContentView(ResUtil.getLayoutId(StampActivity.this, "mo_ywx_module_activity_stamp"));
		initHeaderView();

        mWebView = findViewById(ResUtil.getId(StampActivity.this, "mo_module_ywq_id_stamp_web"));
        initWebView();

        // Loaded after initWebView so the bridge is already registered when the page's scripts
        // run.
        mWebView.loadUrl("file:///android_asset/ywxStamp/stamp_draw.html");

        // A missing extra yields null, which is passed to StampManager.save unchanged.
        mClientId = getIntent().getStringExtra("clientId");
        mUserId = getIntent().getStringExtra("userId");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            StampManager.getInstance().release();
            finish();
        }
        return true;
    }

    @JavascriptInterface
    public void savePicture(String source) {
        DialogUtils.showLoading(this);
       // The anonymous INet callback keeps a reference to this activity until StampManager invokes
       // it.
       StampManager.getInstance().save(source, mClientId, mUserId, new INet() {
           @Override
           public void callback(NetBean netBean) {
               DialogUtils.closeLoading();
               // On success the screen finishes. On failure it stays open with a toast so the user
               // can draw again.
               if (netBean.check()) {
                   mActivity.finish();
               } else {
                   showToast(netBean.getMessage());
               }
           }
       });
    }

    @Override
    protected int getHeaderCustomLayoutId() {
        // A non-zero id makes initHeaderView use this custom header instead of the global
        // ActionbarBean styling.
        return ResUtil.getLayoutId(StampActivity.this, "mo_ywx_module_actionbar_stamp");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
