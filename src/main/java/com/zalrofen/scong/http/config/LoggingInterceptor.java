/*
 * Passes each request on unchanged and returns the response as received; if proceed throws, the
 * URL is not logged.
 */
package com.zalrofen.scong.http.config;

import com.orhanobut.logger.Logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request URL after the response returns.
 */
public class LoggingInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);


        if (request != null && request.url() != null)
            Logger.e(request.url().toString());
        return response;
    }
}
