/*
 * WebView with a two-way JavaScript bridge: init enables JavaScript and exposes a Bridge object as
 * _dsbridge, page calls are routed by namespace to registered Java objects through reflection, and
 * results go back either as the return value or later through runScript. callHandler runs the
 * other direction. runScript is the single path for executing script and always hops to the UI
 * thread.
 */
package cn.lanvelio.minddoctor.assistant.web.util;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 带 JS 桥的 WebView，按页面所用的 dsbridge（npm 包）的约定收发：
 * <ul>
 * <li>页面调 App：dsBridge.call("命名空间.方法", 参数[, 回调]) 经 window._dsbridge.call(方法, {"data":参数,"_dscbstub":回调名})
 * 到达这里；由 addJavascriptObject 登记的对象中标了 @JavascriptInterface 的同名方法处理。
 * 方法(Object arg) 为同步，返回值即结果；方法(Object arg, JsCallback cb) 为异步，cb.respond 时执行页面的回调。
 * 无命名空间登记的对象用 "方法" 直接调用。</li>
 * <li>App 调页面：callHandler(名称, 参数) 执行页面用 dsBridge.register 登记的同名函数。</li>
 * </ul>
 */
public class DWebView extends WebView {

    /**
     * Keyed by namespace, with "" for objects registered without one; registering again under a
     * key replaces the earlier object.
     */
    private final Map<String, Object> javascriptObjects = new HashMap<>();
    /**
     * Increases by one on each callHandler, giving each outgoing call its own callbackId.
     */
    private int callbackId = 0;

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(new Bridge(), "_dsbridge");
    }

    /**
     * 登记供页面调用的对象；namespace 为 null 时其方法不带前缀
     */
    public void addJavascriptObject(Object object, String namespace) {
        javascriptObjects.put(namespace == null ? "" : namespace, object);
    }

    /**
     * 调用页面登记的处理函数 method，参数依次为 args
     */
    public void callHandler(String method, Object[] args) {
        JSONObject info = new JSONObject();
        info.put("method", method);
        info.put("callbackId", callbackId++);
        // args is serialised to a JSON string first, so data reaches the page as a string inside
        // the message rather than as a nested array; the && guard skips the call when the page has
        // no handler function.
        info.put("data", JSON.toJSONString(args));
        runScript("window._handleMessageFromNative&&window._handleMessageFromNative(" + info.toJSONString() + ")");
    }

    private void runScript(final String script) {
        // evaluateJavascript 只能在界面线程调用，JS 桥的回调却在 WebView 的后台线程
        post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }

    /**
     * 页面经 window._dsbridge 调进来的入口，返回 {"code":0,"data":结果}，找不到方法时 code 为 -1
     */
    public class Bridge {
        @JavascriptInterface
        public String call(String methodName, String argJson) {
            JSONObject result = new JSONObject();
            result.put("code", -1);
            // Splits at the last dot: "a.b.c" looks up namespace "a.b" and method "c"; with no
            // dot, dot is -1, the namespace is "" and the whole name is the method.
            int dot = methodName.lastIndexOf('.');
            Object target = javascriptObjects.get(dot < 0 ? "" : methodName.substring(0, dot));
            String name = methodName.substring(dot + 1);
            if (target == null) {
                return result.toJSONString();
            }
            // data is what the page passed; _dscbstub names a global page function to call once
            // when an async method responds.
            JSONObject arg = argJson == null ? new JSONObject() : JSON.parseObject(argJson);
            Object data = arg.get("data");
            final String callbackName = arg.getString("_dscbstub");
            try {
                for (Method method : target.getClass().getMethods()) {
                    // Only public methods annotated with @JavascriptInterface and named exactly as
                    // requested are considered; the first with a usable signature wins.
                    if (!method.getName().equals(name) || method.getAnnotation(JavascriptInterface.class) == null) {
                        continue;
                    }
                    Class<?>[] types = method.getParameterTypes();
                    if (types.length == 1) {
                        result.put("data", method.invoke(target, data));
                        result.put("code", 0);
                        break;
                    }
                    // Methods with any other parameter list are skipped, leaving code at -1 if
                    // none fits.
                    if (types.length == 2 && types[1] == JsCallback.class) {
                        method.invoke(target, data, new JsCallback() {
                            @Override
                            public void respond(Object value) {
                                if (callbackName != null) {
                                    // The page function is called and then deleted, so a second
                                    // respond finds nothing and does nothing.
                                    runScript("window." + callbackName + "&&(window." + callbackName + "("
                                            + JSON.toJSONString(value) + "),delete window." + callbackName + ")");
                                }
                            }
                        });
                        result.put("code", 0);
                        break;
                    }
                }
            } catch (Exception e) {
                // If the target throws, the exception is logged and code stays -1, because code is
                // set only after invoke returns.
                e.printStackTrace();
            }
            return result.toJSONString();
        }
    }
}
