/*
 * Sends the app's HTTP calls through one lazily started Volley queue backed by a 5 MiB disk cache,
 * and turns their outcomes into numbered messages for a ResponseCallback. sendService sends
 * JSON-style requests of any method and, for GET only, appends the encoded params to the URL;
 * sendFormService posts a multipart form body. Both check connectivity, post code 4 before
 * queuing, set a retry policy, tag the request with its path and set up caching from the Request.
 * A response whose "code" is 0 goes to the callback as the whole object; other codes pass the
 * server's "msg", plus "returnCode" when present. Network errors become code 3 when offline or
 * code 2 otherwise, and cancelAllTask cancels by the same path tag.
 */
package cn.lanvelio.minddoctor.framework.network;

import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.framework.ui.base.ApiResponseHandler;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.o_2;

import androidx.collection.ArrayMap;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import network.NetworkUtils;

import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;

/**
 * network
 */
public class HttpRequestService {
    /**
     * 网络超时时间 20s
     */
    private static final int NETWORK_TIMEOUT = 20 * 1000;
    /**
     * 缓存大小
     */
    private static final int MAXDISKCACHEBYTES = 5 * 1024 * 1024;
    /**
     * 缓存默认文件夹
     */
    public static final String DEFAULT_DIR = "doctor";
    /**
     * 缓存有效时间, 单位秒
     */
    private static final int EXPIRE_TIME = 3 * 60;
    /**
     * Shared by every instance: created on the first getRequestQueue call and reused afterwards.
     */
    private static RequestQueue requestQueue;
    /**
     * The queue's disk cache; it stays null until getRequestQueue runs, so clearCache does nothing
     * before then.
     */
    private static Cache cache;
    public final int NUMBER_OF_PER_PAGE = 10; //设置每页接口请求记录数
    private static final String TAG = "a";
    /**
     * 网络请求方式
     */
    public static final int GET = 0;
    public static final int POST = 1;
    public static final int PUT = 2;
    public static final int DELETE = 3;

    /**
     * 清除缓存
     */
    public static void clearCache() {
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * 检测网络连接
     */
    protected boolean checkNet(ResponseCallback viewCallback) {
        // Returns true when offline, after it has already posted code 3 with the no-network text,
        // so callers should stop when it returns true.
        if (!NetworkUtils.isConnected()) {
            sendCallbackMessage(3,
                    BaseApplication.getInstance().getString(R.string.no_network), viewCallback);
            return true;
        }
        return false;
    }

    /**
     * Builds the queue once from a BasicNetwork over OkHttpStack and a DiskBasedCache in a
     * "doctor" folder, and starts it before returning. The folder sits under the external
     * documents directory when external storage is available, and under the app's cache directory
     * otherwise.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            OkHttpStack stack = new OkHttpStack();
            BasicNetwork network = new BasicNetwork(stack);
            File cacheDir;
            if (DeviceUtils.isExternalStorageAvailable()) {
                String externalFilesDir = BaseApplication.getInstance()
                        .getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getPath();
                cacheDir = new File(externalFilesDir, DEFAULT_DIR);
            } else {
                cacheDir = new File(BaseApplication.getInstance().getCacheDir(), DEFAULT_DIR);
            }
            cache = new DiskBasedCache(cacheDir, MAXDISKCACHEBYTES);
            requestQueue = new RequestQueue(cache, network);
            requestQueue.start();
        }
        return requestQueue;
    }

    /**
     * Appends params without encoding, in the map's iteration order, and skips null keys and null
     * values; the first kept pair gets '?' and later ones get '&'. For {a=1, b=null, c=3} this
     * gives baseURL?a=1&c=3, and if no pair is kept the base URL comes back unchanged.
     */
    public String getRqstUrl(String baseURL, Map<String, String> params) {
        StringBuilder builder = new StringBuilder(baseURL);
        boolean isFirst = true;
        Iterator<String> it = params.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            if (key == null || params.get(key) == null) {
                continue;
            }
            if (isFirst) {
                isFirst = false;
                builder.append("?");
            } else {
                builder.append("&");
            }
            builder.append(key).append("=").append(params.get(key));
        }
        return builder.toString();
    }

    /**
     * get拼接URL
     *
     * @param path
     * @return
     */
    public String getUrl(String path, Request.RequestParam params) {
        // Adds key=encoded value& for each param, then drops the last character. For path /list
        // and {q="a b"} it builds /list?q=a%20b& and returns /list?q=a%20b; with no params, the
        // trailing '?' is what gets removed.
        try {
            path = path + "?";
            for (String key : params.keySet()) {
                path = path + key + "=" + Uri.encode(params.getString(key)) + "&";
            }
            path = path.substring(0, path.length() - 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Does nothing without a callback; otherwise each call creates a new ApiResponseHandler and
     * sends it one message, with the code as what, the payload as obj and an empty returnCode.
     */
    protected void sendCallbackMessage(int responseCode, Object reportObject, ResponseCallback viewCallback) {
        if (viewCallback == null) {
            return;
        }
        ApiResponseHandler uiHandler = new ApiResponseHandler();
        Message msg = uiHandler.obtainMessage();
        msg.what = responseCode;
        msg.obj = reportObject;
        uiHandler.setCallback(viewCallback, "");
        uiHandler.sendMessage(msg);
    }

    /**
     * 提交表单
     *
     * @param apiRequest
     * @param formParams
     * @param viewCallback
     */
    public void sendFormService(final Request apiRequest, final HashMap<String, Object> formParams,
                                final ResponseCallback viewCallback) {
        if (apiRequest == null) {
            return;
        }
        // Offline requests go ahead only when caching is on, so a cached response can still answer
        // them; otherwise code 3 is sent and nothing is queued.
        if (!NetworkUtils.isConnected() && !apiRequest.isShouldCache()) {
            sendCallbackMessage(3,
                    BaseApplication.getInstance().getString(R.string.no_network), viewCallback);
            return;
        }
        String url = apiRequest.getUrl();
        // The body actually sent is built from formParams by the getBody override below, not from
        // apiRequest.params.
        com.android.volley.Request<JSONObject> jsonRequest = new o_2(POST, url, apiRequest.params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("netlog", response.toJSONString());
                        try {
                            // Code 0 passes the whole response object. Any other code passes only
                            // the msg text, with returnCode attached when that key holds something
                            // other than null or the string "null".
                            if (response.getInteger("code") == 0) {
                                sendCallbackMessage(0, response, viewCallback);
                            } else {
                                if (response.containsKey("returnCode") && response.get("returnCode") != null && !"null".equals(response.get("returnCode"))) {
                                    sendCallbackMessage(response.getInteger("code"), response.getString("msg"), response.getString("returnCode"), viewCallback);
                                } else {
                                    sendCallbackMessage(response.getInteger("code"), response.getString("msg"), viewCallback);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A JSON error while reading these fields becomes code 1, carrying the
                            // exception message.
                            sendCallbackMessage(1, e.getMessage(), viewCallback);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError errorInfo) {
                // Connectivity is checked again at failure time, so a connection drop during the
                // request reports code 3 instead of 2.
                if (!NetworkUtils.isConnected()) {
                    sendCallbackMessage(3,
                            BaseApplication.getInstance().getString(R.string.no_network), viewCallback);
                    return;
                }
                sendCallbackMessage(2,
                        BaseApplication.getInstance().getString(R.string.bad_network), viewCallback);
            }
        }) {
            // 上传文件的boundary
            String boundary = UUID.randomUUID().toString();
            // 固定的分隔符
            String attachmentBoundary = "--";
            // 回车换行
            String newLine = "\r\n";

            /**
             * 获取HTTP块内容
             */
            @Override
            public byte[] getBody() {
                // Each entry becomes --boundary CRLF, a Content-Disposition line naming the key, a
                // blank line, then the value's string form and CRLF. The body ends with
                // --boundary-- CRLF and is encoded as UTF-8. The random boundary is the same one
                // that getHeaders and getBodyContentType advertise, so the server can split the
                // parts.
                ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
                DataOutputStream dataOutputStream = new DataOutputStream(byteOutputStream);
                StringBuilder stringBuilder = new StringBuilder();
                for (Map.Entry<String, Object> stringObjectEntry : formParams.entrySet()) {
                    stringBuilder.append(attachmentBoundary + boundary + newLine);
                    stringBuilder.append("Content-Disposition: form-data; name=\"" + stringObjectEntry.getKey() + "\"" + newLine);
                    stringBuilder.append(newLine);
                    stringBuilder.append(stringObjectEntry.getValue() + newLine);
                }
                stringBuilder.append("--" + boundary + "--").append(newLine);
                try {
                    dataOutputStream.write(stringBuilder.toString().getBytes("UTF-8"));
                } catch (IOException e) {
                    throw new RuntimeException(e);//可以自己改
                }

                return byteOutputStream.toByteArray();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers are rebuilt on each call, and Authorization is sent only when the stored
                // token is non-empty.
                ArrayMap<String, String> headers = new ArrayMap<>();
                headers.put("v", BaseApplication.getInstance().getVersionName());
                headers.put("Content-Type", "multipart/form-data;boundary=" + boundary);
                if (!TextUtils.isEmpty(BaseApplication.getInstance().getToken())) {
                    headers.put("Authorization", BaseApplication.getInstance().getToken());
                }
                headers.put("did", BaseApplication.getInstance().getAppDeviceId());
                headers.put("pt", "dr");
                headers.put("dc", "a");
                headers.put("osv", BaseApplication.getInstance().getDeviceModelInfo());
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "multipart/form-data;boundary=" + boundary;
            }
        };
        // Code 4 with no payload is posted before queuing. The retry policy set next allows one
        // retry with a 25 s timeout; with backoff multiplier 1, that timeout grows to 50 s for the
        // retry.
        sendCallbackMessage(4, null, viewCallback);
        // 设置超时时间
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(25 * 1000, 1, 1f));
        // 设置请求的标示
        jsonRequest.setTag(apiRequest.getPath());
        // The ttl is an absolute time in milliseconds: now plus cacheTime seconds, or plus
        // EXPIRE_TIME when cacheTime is -1. For the default that is now + 180 * 1000 = now +
        // 180000, and the 1000L keeps the product in long.
        if (apiRequest.isShouldCache()) {
            jsonRequest.setShouldCache(true);
            Cache.Entry entry = new Cache.Entry();
            entry.ttl = System.currentTimeMillis()
                    + (apiRequest.getCacheTime() == -1 ? EXPIRE_TIME : apiRequest.getCacheTime()) * 1000L;
            jsonRequest.setCacheEntry(entry);
        } else {
            jsonRequest.setShouldCache(false);
        }
        // 添加到队列
        getRequestQueue().add(jsonRequest);
    }

    /**
     * 发送网络请求
     *
     * @param apiRequest
     * @param method
     * @param viewCallback
     */
    public void sendService(final Request apiRequest, int method,
                            final ResponseCallback viewCallback) {
        if (apiRequest == null) {
            return;
        }
        // Same offline rule as sendFormService.
        if (!NetworkUtils.isConnected() && !apiRequest.isShouldCache()) {
            sendCallbackMessage(3,
                    BaseApplication.getInstance().getString(R.string.no_network), viewCallback);
            return;
        }
        String url = apiRequest.getUrl();
        // Only GET moves the params into the query string through getUrl; every method still
        // passes apiRequest.params to o_2.
        if (method == GET) {
            url = getUrl(url, apiRequest.params);
        }
        com.android.volley.Request<JSONObject> jsonRequest = new o_2(method, url,
                apiRequest.params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i("netlog", response.toJSONString());
                try {
                    // Same result mapping as sendFormService: 0 sends the full response, and other
                    // codes send msg plus returnCode when it is usable.
                    if (response.getInteger("code") == 0) {
                        sendCallbackMessage(0, response, viewCallback);
                    } else {
                        if (response.containsKey("returnCode") && response.get("returnCode") != null && !"null".equals(response.get("returnCode"))) {
                            sendCallbackMessage(response.getInteger("code"), response.getString("msg"), response.getString("returnCode"), viewCallback);
                        } else {
                            sendCallbackMessage(response.getInteger("code"), response.getString("msg"), viewCallback);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendCallbackMessage(1, e.getMessage(), viewCallback);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError errorInfo) {
                if (!NetworkUtils.isConnected()) {
                    sendCallbackMessage(3,
                            BaseApplication.getInstance().getString(R.string.no_network), viewCallback);
                    return;
                }
                sendCallbackMessage(2,
                        BaseApplication.getInstance().getString(R.string.bad_network), viewCallback);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                ArrayMap<String, String> headers = new ArrayMap<>();
                headers.put("v", BaseApplication.getInstance().getVersionName());
                // Unlike the form path, this declares a JSON content type and adds a language
                // header.
                headers.put("Content-Type", "application/json");
                if (!TextUtils.isEmpty(BaseApplication.getInstance().getToken())) {
                    headers.put("Authorization", BaseApplication.getInstance().getToken());
                }
                headers.put("did", BaseApplication.getInstance().getAppDeviceId());
                headers.put("pt", "dr");
                headers.put("dc", "a");
                headers.put("language", "zh_cn");
                headers.put("osv", BaseApplication.getInstance().getDeviceModelInfo());
                return headers;
            }
        };
        // The retry policy below uses NETWORK_TIMEOUT, one retry and multiplier 1, so the retry
        // waits up to 40 s.
        sendCallbackMessage(4, null, viewCallback);
        // 设置超时时间
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(NETWORK_TIMEOUT, 1, 1f));
        // 设置请求的标示
        jsonRequest.setTag(apiRequest.getPath());
        // Same cache setup as sendFormService, with the same -1 default of 180 seconds.
        if (apiRequest.isShouldCache()) {
            jsonRequest.setShouldCache(true);
            Cache.Entry entry = new Cache.Entry();
            entry.ttl = System.currentTimeMillis()
                    + (apiRequest.getCacheTime() == -1 ? EXPIRE_TIME : apiRequest.getCacheTime()) * 1000L;
            jsonRequest.setCacheEntry(entry);
        } else {
            jsonRequest.setShouldCache(false);
        }
        // 添加到队列
        getRequestQueue().add(jsonRequest);
    }

    /**
     * Variant that hands the server's returnCode to the handler together with the callback.
     */
    protected void sendCallbackMessage(int responseCode, Object reportObject, String returnCode,
                                       ResponseCallback viewCallback) {
        if (viewCallback == null) {
            return;
        }
        ApiResponseHandler uiHandler = new ApiResponseHandler();
        Message msg = uiHandler.obtainMessage();
        msg.what = responseCode;
        msg.obj = reportObject;
        uiHandler.setCallback(viewCallback, returnCode);
        uiHandler.sendMessage(msg);
    }

    /**
     * 取消对应的tag请求
     *
     * @param tag
     */
    public void cancelAllTask(String tag) {
        // Cancels every queued or running request whose tag equals the given value. Both send
        // methods tag with apiRequest.getPath(), so pass a path here. Calling this before any
        // request also creates the queue.
        getRequestQueue().cancelAll(tag);
    }
}
