/*
 * Request envelope that Jackson serialises: the parameter map and id go into headers, and body
 * stays a default ParamBody.
 */
package com.android.mainbo.teacherhelper.httpservice;

import java.util.Map;

public class ParamEntity {
    public ParamHeader headers = new ParamHeader();
    public ParamBody body = new ParamBody();

    public void setParamters(Map<String, String> paramters) {
        headers.setParamters(paramters);
    }

    public void setId(String id) {
        headers.setId(id);
    }

}
