package com.android.mainbo.teacherhelper.httpservice;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 请求体，当前无内容；注解使Jackson将其写为{}
 */
@JsonSerialize
public class ParamBody {
}
