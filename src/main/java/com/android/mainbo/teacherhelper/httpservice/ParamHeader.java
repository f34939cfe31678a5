/*
 * Plain holder for a request id and a string-to-string parameter map. Bean-based serializers
 * expose the map as the property "paramters", spelled as in its accessors.
 */
package com.android.mainbo.teacherhelper.httpservice;

import java.util.Map;

public class ParamHeader {
    private Map<String, String> paramters;
    private String id;

    public Map<String, String> getParamters() {
        return paramters;
    }

    public void setParamters(Map<String, String> paramters) {
        this.paramters = paramters;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
