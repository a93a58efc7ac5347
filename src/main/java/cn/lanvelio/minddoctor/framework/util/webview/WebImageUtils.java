/*
 * Helpers for images in WebView HTML. A regex scan lists the src of each non-gif img tag in an
 * HTML string. A script injected into a loaded page makes non-gif images call
 * window.bandroid.openImage on tap. A WebViewClient turns JavaScript on whenever a page starts.
 */
package cn.lanvelio.minddoctor.framework.util.webview;

import android.graphics.Bitmap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * webview 图片处理工具
 */
public class WebImageUtils {


    /**
     * 在html中，提取所有非gif图片的src连接
     */
    public static ArrayList<String> extractImageUrls(String html) {
        ArrayList<String> imageSrcList = new ArrayList<String>();
        // Group 2 is the lazily matched attribute text up to the first closing form; only
        // lowercase img and uppercase IMG are matched, so <Img> is skipped.
        String IMGURL_REG = "<(img|IMG)(.*?)(/>|></img>|>)";
        Matcher matcher = Pattern.compile(IMGURL_REG).matcher(html);
        boolean result = matcher.find();
        if (result) {
            while (result) {
                // img标签的属性部分
                String tmpImageList = matcher.group(2);
                // 不是gif图片的情况下，提取img标签中的图片地址
                if (!Pattern.compile("(src|SRC)=(\"|')(.*?)(.gif|.GIF)(\"|')").matcher(tmpImageList).find()) {
                    // Only the first src in the attributes is taken: for ' src="a.png" alt=x'
                    // group 3 gives a.png, and a tag without a quoted src adds nothing.
                    String IMGSRC_REG = "(src|SRC)=(\"|')(.*?)(\"|')";
                    Matcher m = Pattern.compile(IMGSRC_REG).matcher(tmpImageList);
                    boolean src_result = m.find();
                    if (src_result) {
                        imageSrcList.add(m.group(3));
                    }
                }
                //循环判断
                result = matcher.find();
            }
        }
        return imageSrcList;
    }


    public static void injectImageClickScript(WebView webView) {
        // The script only sees img elements present when it runs, so it has to be called after the
        // page has loaded, and again for images added later. An img with no src also gets the
        // handler, and a click fails in JavaScript unless the page has a window.bandroid object
        // with openImage.
        webView.loadUrl("javascript:(function(){" +
                "var imgs  = document.getElementsByTagName(\"img\");" +
                "if(imgs){" +
                "var size = imgs.length;" +
                "for(var i=0;i<size;i++){" +
                "var img = imgs[i];" +
                "var style = img.getAttribute(\"style\");" +
                "var src = img.src;" +
                "if(!src || (src.indexOf(\".gif\") == -1 && src.indexOf(\".GIF\") == -1)){" +
                "img.onclick = function(){" +
                "window.bandroid.openImage(this.src);" +
                "}" +
                "}" +
                "    " +
                "}" +
                "  " +
                "}" +
                "})()");

    }

    /**
     * WebViewClient for WebView.
     */
    public static class JsWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // JavaScript is enabled before each page loads so that scripts such as the injected
            // one can run.
            WebSettings ws = view.getSettings();
            ws.setJavaScriptEnabled(true);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }


    }

}
