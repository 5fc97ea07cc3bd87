/*
 * Application subclass that exposes itself as a singleton and sets up shared services at startup.
 * onCreate initializes AppUtils, registers a logger adapter, starts the X5 preload service, builds
 * the Retrofit service stored in the static retrofitService, opens and connects the chat socket,
 * then initializes speech recognition and MobSDK. It also keeps a lazily created stack of
 * activities that addActivity fills and BaseActivity.onDestroy trims.
 */
package com.zalrofen.scong.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;

import com.zalrofen.scong.common.PreLoadX5Service;
import com.zalrofen.scong.http.Const;
import com.zalrofen.scong.http.JbRetrofitService;
import com.zalrofen.scong.http.retrofit.NetWorkRequest;
import com.zalrofen.scong.utils.AppUtils;
import com.zalrofen.scong.utils.UtilsSocket;
import com.iflytek.cloud.SpeechUtility;
import com.mob.MobSDK;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.URISyntaxException;
import java.util.Stack;

public class MainApplication extends Application {
    public static JbRetrofitService retrofitService;
    public Socket mSocket;
    private static MainApplication instance;
    private Stack<Activity> activityStack;//activity栈

    public static MainApplication getInstance() {
        return instance;
    }

    public Stack<Activity> getActivityStack() {
        return activityStack;
    }

    public MainApplication() {
        // The instance is set in the constructor, so getInstance works before attachBaseContext
        // and onCreate run.
        instance = this;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install needs the attached base context, so it follows super; doing it here
        // loads secondary dex files before onCreate runs.
        super.attachBaseContext(base);
        //启用MultiDex
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.init(instance);
        // 你可以像这样替换默认的formatStrategy
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(true)
                .methodCount(2)         // (可选)
                .methodOffset(5)        // (可选)
                .tag("scong")             // (可选) 每个日志的全局标记
                .build();
        // 不打印Log
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                // Returning false for every priority means this adapter prints nothing even though
                // it is registered.
                return false;
            }
        });

        initX5();


        // retrofitService stays null until this line runs; fragments reach its request methods
        // through this static field.
        retrofitService = NetWorkRequest.getInstance().init(this, Const.domain, JbRetrofitService.class);
        // If the URL is malformed, IO.socket throws URISyntaxException, mSocket stays null,
        // connectSocket is skipped, and getSocket returns null.
        try {
            mSocket = IO.socket(Const.CHAT_SERVER_URL);
            UtilsSocket.connectSocket(this);//连接聊天室

        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        //语音识别初始化
        SpeechUtility.createUtility(this, "appid=" + "YOUR_IFLYTEK_APP_ID");
        MobSDK.init(this);
    }

    //获取socket
    public Socket getSocket() {
        return mSocket;
    }

    /**
     * 预加载x5内核
     */
    private void initX5() {
        //开启预加载x5内核
        Intent intent = new Intent(this, PreLoadX5Service.class);
        startService(intent);
    }

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(Activity activity) {
        // Created on first use, so getActivityStack returns null until the first addActivity call;
        // a Stack keeps duplicates, so each call adds another entry.
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
    }
}
