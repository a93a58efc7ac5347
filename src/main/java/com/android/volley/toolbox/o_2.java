/*
 * Extends Volley's JsonRequest: the constructor serialises params into the JSON body, or sends
 * none when params is null, and parseNetworkResponse decodes the bytes before parsing them.
 */
package com.android.volley.toolbox;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;

/**
 * 应用自带的 Volley 请求：参数以 JSON 作为请求体发送，响应用 fastjson 解析为 JSONObject。
 * 请求头由调用方覆写 getHeaders 提供。
 */
public class o_2 extends JsonRequest<JSONObject> {

    public o_2(int method, String url, JSONObject params,
               Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, params == null ? null : params.toJSONString(), listener, errorListener);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // PROTOCOL_CHARSET is used when the headers name no charset; an unsupported charset or
            // malformed JSON becomes a ParseError for the error listener instead of a thrown
            // exception.
            String json = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
            return Response.success(JSON.parseObject(json),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | RuntimeException e) {
            return Response.error(new ParseError(e));
        }
    }
}
