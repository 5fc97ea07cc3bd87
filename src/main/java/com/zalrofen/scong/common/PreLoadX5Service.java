/*
 * A started service that asks QbSdk to initialise the X5 web engine and stops itself once the
 * view-init callback fires, logging whether X5 was loaded.
 */
package com.zalrofen.scong.common;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.orhanobut.logger.Logger;
import com.tencent.smtt.sdk.QbSdk;

/**
 * 预加载腾讯 X5 内核，完成后自行停止；没有 X5 内核时 WebView 使用系统内核
 */
public class PreLoadX5Service extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        QbSdk.initX5Environment(getApplicationContext(), new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean isX5) {
                Logger.d("x5 core loaded: " + isX5);
                stopSelf();
            }
        });
        // Not sticky, so if the process is killed before init finishes, the system does not
        // restart the service.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
