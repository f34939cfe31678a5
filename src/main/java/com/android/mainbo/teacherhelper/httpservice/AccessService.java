/*
 * Builds GET request URLs for the backend and can install session cookies in the WebView cookie
 * store. requestUrl wraps the parameter map in a ParamEntity and serialises it to JSON with
 * Jackson. It then adds that JSON and the serviceId as query parameters to a base URL. setCookie
 * writes a URL and its cookie string both to SPUtils preferences and to CookieManager.
 */
package com.android.mainbo.teacherhelper.httpservice;

import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.android.mainbo.teacherhelper.BaseApplication;
import com.android.mainbo.teacherhelper.utils.LogUtils;
import com.android.mainbo.teacherhelper.utils.SPUtils;

import java.io.IOException;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;

public class AccessService implements com.android.mainbo.teacherhelper.interfaces.ServiceInterface {

    /**
     * The map goes into the entity's headers. The result is null if serialisation fails.
     */
    private static String makeParameters(Map<String, String> parameters) {
        ParamEntity param = new ParamEntity();
        param.setParamters(parameters);
        return paramEntity2String(param);
    }

    // 实体转换成String类型
    private static String paramEntity2String(ParamEntity param) {
        String paramJson = null;
        ObjectMapper mapper = new ObjectMapper();
        // Indented output makes the JSON multi-line; Uri.Builder percent-encodes the newlines and
        // spaces when it adds the query parameter.
        mapper.configure(SerializationConfig.Feature.INDENT_OUTPUT, Boolean.TRUE);
        try {
            paramJson = mapper.writeValueAsString(param);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return paramJson;
    }

    // 根据ServiceId转换请求的URL
    public static String requestUrl(Map<String, String> map, String serviceId) {
        // Uses the default API endpoint; the three-argument overload lets callers choose another
        // base URL.
        return requestUrl(map, serviceId, "http://api.service.example/appRequest");
    }

    /**
     * 根据ServiceId转换请求的URL
     */
    public static String requestUrl(Map<String, String> map, String serviceId, String url) {
        String param = makeParameters(map);
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter("serviceId", serviceId);
        builder.appendQueryParameter("param", param);
        String requestUrl = builder.toString();
        LogUtils.i("requestUrl--serviceId=" + serviceId);
        return requestUrl;
    }

    private void setCookie(String[] keyAndValue) {
        CookieSyncManager.createInstance(BaseApplication.getInstance());
        CookieManager cookieManager = CookieManager.getInstance();
        // 让CookieManager可写
        cookieManager.setAcceptCookie(true);
        // All existing WebView cookies are removed before the new ones are set, so only this URL's
        // cookies remain afterward.
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        // Expects a two-element array: the cookie URL first, then the full cookie header value.
        String keyUrl = keyAndValue[0];
        String cookieValue = keyAndValue[1];
        SPUtils.put(BaseApplication.getInstance(), "cookieValue", keyAndValue);

        // Each ";"-separated piece is set as its own cookie; for example "a=1;b=2" gives two
        // setCookie calls for the same URL.
        String[] cookies = cookieValue.split(";");
        if (keyUrl != null && cookies != null) {
            for (String cookie : cookies) {
                cookieManager.setCookie(keyUrl, cookie);
            }
        }
        CookieSyncManager.getInstance().sync();
    }
}
