/*
 * Describes one API call: a path joined to a base URL, JSON params and cache settings, which
 * HttpRequestService reads when it builds and caches the request.
 */
package cn.lanvelio.minddoctor.framework.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class Request {

    /**
     * 请求路径
     */
    private String path;

    /**
     * 自定义url前缀
     */
    private String customBaseUrl;
    /**
     *
     * 请求参数
     */
    public RequestParam params;
    /**
     * 是否需要缓存
     */
    private boolean shouldCache = false;
    /**
     * 缓存有效时间, 单位秒, -1 表示使用默认值
     */
    private int cacheTime = -1;

    public Request(String path) {
        this.path = path;
        params = new RequestParam();
    }

    /**
     * 系统属性 minddoctor.baseUrl 可把请求指向其它服务器（本机的后端替身），未设置时用正式地址
     */
    public String getBaseUrl() {
        return System.getProperty("minddoctor.baseUrl", "https://api.host.example");
    }

    /**
     * The first call with no custom prefix stores getBaseUrl() into customBaseUrl, so later
     * changes to the system property are not seen. The path is appended with no separator, as in
     * base + "/user/info".
     */
    public String getUrl() {
        if (TextUtils.isEmpty(customBaseUrl)) {
            customBaseUrl = getBaseUrl();
        }
        return customBaseUrl + getPath();
    }

    public boolean isShouldCache() {
        return shouldCache;
    }

    public void setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
    }

    public String getPath() {
        return path;
    }

    public void setCustomBaseUrl(String customBaseUrl) {
        this.customBaseUrl = customBaseUrl;
    }

    public int getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(int cacheTime) {
        this.cacheTime = cacheTime;
    }

    /**
     * A non-static inner class, so each instance belongs to a Request. buildRequest returns
     * itself, which allows chains such as params.buildRequest("a", 1).buildRequest("b", 2).
     */
    public class RequestParam extends JSONObject {
        public RequestParam buildRequest(String key, Object value) {
            try {
                this.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }
    }
}
