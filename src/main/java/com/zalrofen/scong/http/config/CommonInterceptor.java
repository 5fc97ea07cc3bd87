/*
 * OkHttp interceptor that copies each outgoing request, sets the JSON Accept and UTF-8
 * Accept-Charset headers, and passes the copy down the chain.
 */
package com.zalrofen.scong.http.config;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 通用拦截器：声明接受 json 并使用 UTF-8
 */
public class CommonInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any earlier value of the same name instead of adding a second one.
        Request request = chain.request().newBuilder()
                .header("Accept", "application/json")
                .header("Accept-Charset", "UTF-8")
                .build();
        return chain.proceed(request);
    }
}
