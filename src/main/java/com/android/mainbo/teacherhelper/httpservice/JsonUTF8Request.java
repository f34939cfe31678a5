/*
 * A Volley JSON request that always decodes the response body as UTF-8 instead of using the
 * charset from the response headers, then parses it into a JSONObject. The request body is the
 * given object's JSON text, or none when the object is null. Cache headers are parsed through
 * HttpHeaderParser so Volley's caching still applies.
 */
package com.android.mainbo.teacherhelper.httpservice;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import org.json.JSONObject;

/**
 * 按UTF-8解析返回内容的JSON请求
 */
public class JsonUTF8Request extends JsonRequest<JSONObject> {

    public JsonUTF8Request(int method, String url, JSONObject jsonRequest,
                           Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest == null ? null : jsonRequest.toString(), listener, errorListener);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, "UTF-8");
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Bad bytes and malformed JSON both become a ParseError delivered to errorListener,
            // instead of an exception on Volley's thread.
            return Response.error(new ParseError(e));
        }
    }
}
