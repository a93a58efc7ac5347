/*
 * Declares the single reply hook an asynchronous script interface method uses.
 */
package cn.lanvelio.minddoctor.assistant.web.util;

/**
 * 异步 JS 接口方法的回执：respond 把结果交回发起调用的页面（见 DWebView）。
 */
public interface JsCallback {
    void respond(Object result);
}
