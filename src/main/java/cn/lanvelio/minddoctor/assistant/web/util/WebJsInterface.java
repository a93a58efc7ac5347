/*
 * Exposes two JavaScript bridge methods: asyn passes its message straight to the callback, and syn
 * returns its argument unchanged.
 */
package cn.lanvelio.minddoctor.assistant.web.util;

import android.webkit.JavascriptInterface;

import org.json.JSONException;

public class WebJsInterface {

    @JavascriptInterface
    public void asyn(Object msg, JsCallback callback) {
        callback.respond(msg);
    }

    @JavascriptInterface
    public Object syn(Object arg) throws JSONException {
        return arg;
    }
}
