/*
 * Retrofit converter factory that sends every response body, whatever its target type, to a
 * fastjson converter built for that type. Because it does not override the request-body method,
 * the base factory's default applies there.
 */
package com.zalrofen.scong.http.config;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 用 fastjson 解析响应体；请求参数都是表单字段，不需要请求体转换
 */
public class FastJsonConverterFactory extends Converter.Factory {

    /**
     * Each call returns a new instance; the factory has no fields, so instances are
     * interchangeable.
     */
    public static FastJsonConverterFactory create() {
        return new FastJsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new FastJsonResponseBodyConverter<>(type);
    }
}
