/*
 * Keeps one process-wide object that builds Retrofit service proxies and runs their calls, either
 * enqueued or blocking, reporting each outcome through NetworkResponse. Running calls are recorded
 * by tag and request code in a nested concurrent map so a caller can cancel one call or every call
 * under a tag, and finished calls remove themselves. init must run first because it stores the
 * Context later used for the cache directory and error strings. An optional AllListener sees the
 * code of each non-null successful body and each transport failure before the per-call listener
 * does.
 */
package com.zalrofen.scong.http.retrofit;

import android.app.Activity;
import android.content.Context;

import com.zalrofen.scong.http.config.AddCookiesInterceptor;
import com.zalrofen.scong.http.config.CommonInterceptor;
import com.zalrofen.scong.http.config.FastJsonConverterFactory;
import com.zalrofen.scong.http.config.LoggingInterceptor;
import com.zalrofen.scong.http.config.SaveCookiesInterceptor;
import com.zalrofen.scong.utils.ToastUtil;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

@SuppressWarnings("WeakerAccess")
public final class NetWorkRequest {
    /**
     * Outer key is the tag, inner key the request code; a second call with the same pair replaces
     * the first entry without cancelling it.
     */
    private Map<String, Map<Integer, Call>> mRequestMap = new ConcurrentHashMap<>();
    private static NetWorkRequest Instance = new NetWorkRequest();
    public Context mContext;

    private NetWorkRequest() {

    }

    public static NetWorkRequest getInstance() {
        return Instance;
    }


    /**
     * One listener shared by every call made through the instance; setting it again replaces the
     * previous one.
     */
    AllListener allListener;

    public void setAllListener(AllListener allListener) {
        this.allListener = allListener;
    }



    /**
     * Each call builds a new client and Retrofit, and the Context it stores replaces any earlier
     * one for all later callbacks.
     */
    public <T> T init(Context context, String url, Class<T> tClass) {
        this.mContext = context;
        return initService(url, tClass);
    }



    private <T> T initService(String baseUrl, Class<T> tClass) {

        // The cache holds up to 100 * 1024 * 1024 = 104,857,600 bytes. Interceptors run in the
        // order added, so CommonInterceptor sees each request before the header interceptor
        // changes it.
        OkHttpClient client = new OkHttpClient
                .Builder()
                .cache(new Cache(new File(mContext.getExternalCacheDir(), "http_cache"), 100 * 1024 * 1024))
                .readTimeout(10L, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .writeTimeout(10L, TimeUnit.SECONDS)
                .connectTimeout(10L, TimeUnit.SECONDS)
                .addInterceptor(new CommonInterceptor())//通用拦截器
                .addInterceptor(new LoggingInterceptor())//日志拦截器
                .addInterceptor(new AddCookiesInterceptor(mContext))
                .addInterceptor(new SaveCookiesInterceptor(mContext))
                .build();

        // Only the fastjson converter is registered, so every response body goes through
        // FastJsonResponseBodyConverter, and a null from it reaches the callbacks as a null body.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(FastJsonConverterFactory.create())
                .baseUrl(baseUrl)
                .client(client)
                .build();

        return retrofit.create(tClass);
    }


    /**
     * A null listener means the call is never run. The call is registered before enqueue so that
     * cancelCall can reach it while it is in flight.
     */
    public <T extends BaseResponseEntity> void asyncNetWork(final String TAG,
                                                            final int requestCode,
                                                            Call<T> call,
                                                            final NetworkResponse<T> responseListener) {
        if (responseListener == null) {//监听器为空时直接返回
            return;
        }
        // A Retrofit Call runs only once, so a used one is cloned into a fresh call with the same
        // request.
        if (call.isExecuted()) {
            call = call.clone();
        }
        addCall(TAG, requestCode, call);
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // The finished call is removed from the map first, so a later cancel for this tag
                // and code finds nothing; a newer call under the same key stays and runs on.
                removeCall(TAG, requestCode, call);
                if (response.isSuccessful()) {
                    T body = response.body();
                    // A null body covers a parse failure in the converter, and is reported as
                    // ParsingExceptions.
                    if (body == null) {
                        responseListener.onDataError(requestCode, NetErrCodeConfig.ParsingExceptions, "解析异常");
                        return;
                    }
                    body.setRequestCode(requestCode);
                    if (allListener != null) {
                        allListener.onDataReady(body.getCode());
                    }
                    // Body codes 200 and 0 both count as success; any other, e.g. 401, goes to
                    // onDataError with the body's own code and message.
                    if (body.getCode() == 200 || body.getCode() == 0) {
                        responseListener.onDataReady(body);
                    } else {
                        responseListener.onDataError(requestCode, body.getCode(), body.getMessage());
                    }
                } else {//服务器异常
                    // The listener gets the HTTP status and its message, and the same text is
                    // toasted; e.g. 404 shows the err404 string, while 403 shows "".
                    responseListener.onDataError(requestCode,
                            response.code(),
                            NetErrCodeConfig.getErrString(mContext, response.code()));
                    ToastUtil.showMessage(NetErrCodeConfig.getErrString(mContext, response.code()));
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                removeCall(TAG, requestCode, call);
                // The shared listener is told even when the call was cancelled, while the per-call
                // listener hears only about failures that were not cancellations.
                if (allListener != null) {
                    allListener.onDataError(requestCode, NetErrCodeConfig.Failure, NetErrCodeConfig.getErrString(mContext, t));
                }
                if (call.isCanceled()) {//请求被取消
                    Logger.e(TAG, "request is canceled");
                } else {
                    responseListener.onDataError(requestCode, NetErrCodeConfig.Failure, NetErrCodeConfig.getErrString(mContext, t));
                    ToastUtil.showMessage(NetErrCodeConfig.getErrString(mContext, t));
                }
            }
        });
    }


    /**
     * activity and mess are not used; this overload behaves exactly like the four-argument one.
     */
    public <T extends BaseResponseEntity> void asyncNetWork(Activity activity,
                                                            final String TAG,
                                                            final int requestCode,
                                                            final String mess,
                                                            Call<T> call,
                                                            final NetworkResponse<T> responseListener) {
        asyncNetWork(TAG, requestCode, call, responseListener);
    }


    /**
     * Blocks the calling thread. Unlike the async path, only body code 200 counts as success, any
     * other code is just toasted with no listener callback, and AllListener is never told.
     */
    public <T extends BaseResponseEntity> void syncNetWork(String TAG,
                                                           int requestCode,
                                                           String mess,
                                                           Call<T> call,
                                                           NetworkResponse<T> responseListener) {
        if (responseListener == null) {//监听器为空时直接返回
            return;
        }
        try {
            if (call.isExecuted()) {
                call = call.clone();
            }
            Response<T> response = call.execute();
            // The call is registered only after execute has returned, so a cancelCall made while
            // it runs finds nothing to cancel.
            addCall(TAG, requestCode, call);
            if (!response.isSuccessful()) {
                responseListener.onDataError(requestCode, response.code(), NetErrCodeConfig.getErrString(mContext, response.code()));
                return;
            }

            T body = response.body();
            if (body != null) {
                body.setRequestCode(requestCode);
                if (body.getCode() == 200) {
                    responseListener.onDataReady(body);
                }else{
                    ToastUtil.showMessage(body.getMessage());
                }
            } else
                responseListener.onDataError(requestCode, NetErrCodeConfig.ParsingExceptions, "解析异常");
        } catch (IOException e) {
            // Only IOException is caught; runtime exceptions still propagate, after the finally
            // block has removed the call.
            responseListener.onDataError(requestCode, NetErrCodeConfig.Failure, NetErrCodeConfig.getErrString(mContext, e));
        } finally {
            removeCall(TAG, requestCode, call);
        }
    }



    private void addCall(String tag, Integer requestCode, Call call) {
        // Calls with a null tag are not tracked and cannot be cancelled later.
        if (tag == null)
            return;
        if (mRequestMap.get(tag) == null) {
            Map<Integer, Call> calls = new ConcurrentHashMap<>();
            calls.put(requestCode, call);
            mRequestMap.put(tag, calls);
        } else {
            mRequestMap.get(tag).put(requestCode, call);
        }
    }


    /**
     * Drops a finished call from the map without cancelling it, and only if it is still the one
     * stored under the tag and code.
     */
    private void removeCall(String tag, Integer requestCode, Call call) {
        Map<Integer, Call> callMap = tag == null ? null : mRequestMap.get(tag);
        // An inner map left empty is dropped with its tag, so a later cancelCall on that tag
        // returns false.
        if (callMap != null && callMap.remove(requestCode, call) && callMap.size() == 0)
            mRequestMap.remove(tag);
    }


    /**
     * Returns true only when a single code was handled and other calls remain under the tag; e.g.
     * with codes 1 and 2, cancelCall(tag, 1) returns true, then cancelCall(tag, 2) returns false.
     * A null tag, an unknown tag or a cancel-all returns false.
     */
    public boolean cancelCall(String tag, Integer requestCode) {
        if (tag == null)
            return false;
        Map<Integer, Call> callMap = mRequestMap.get(tag);
        if (callMap == null)
            return false;
        if (requestCode == null) {//取消全部请求
            // ConcurrentHashMap iterators tolerate removals by finishing callbacks, and the null
            // check covers a key removed between next and get.
            Iterator<Integer> it = callMap.keySet().iterator();
            while (it.hasNext()) {
                Integer requestCodeK = it.next();
                Call call = callMap.get(requestCodeK);
                if (call == null)
                    continue;
                // A cancelled enqueued call ends in onFailure with isCanceled true, so only the
                // log and AllListener run for it.
                call.cancel();
            }
            mRequestMap.remove(tag);
            return false;
        } else {
            if (callMap.containsKey(requestCode)) {
                Call call = callMap.get(requestCode);
                if (call != null)
                    call.cancel();
                callMap.remove(requestCode);
            }
            if (callMap.size() == 0) {
                mRequestMap.remove(tag);
                return false;
            }
            return true;
        }
    }


    public void cancelTagCall(String tTag) {
        cancelCall(tTag, null);
    }



    /**
     * onDataReady gets only the body's code, not the body; onDataError gets
     * NetErrCodeConfig.Failure as its code.
     */
    public interface AllListener {
        void onDataReady(int code);

        void onDataError(int requestCode, int code, String message);
    }
}
