/*
 * Asks the server for the current app version. A successful reply with a non-zero force flag opens
 * the update screen, carrying the reply's fields as Intent extras. Errors and non-200 codes only
 * show a toast. Two further helpers report this app's installed versionCode and hand a local APK
 * file to the system's package viewer.
 */
package com.zalrofen.scong.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.zalrofen.scong.base.MainApplication;
import com.zalrofen.scong.http.retrofit.NetWorkRequest;
import com.zalrofen.scong.http.retrofit.NetworkResponse;
import com.zalrofen.scong.login.activity.APKUpdataActivity;
import com.zalrofen.scong.login.entity.AppVersion;
import com.zalrofen.scong.widget.CustomDialogView;

import java.io.File;

public class APKUpdataUtils {
    private static CustomDialogView dialog;

    public static void checkUpdata(Activity context){
        NetWorkRequest.getInstance().asyncNetWork("", 0, MainApplication.retrofitService.checkAppVersion(""), new NetworkResponse<AppVersion>() {
            @Override
            public void onDataReady(AppVersion response) {
                int code = response.getCode();
                String errmess = response.getMessage();
                if (code==200){
                    // Only a non-zero isForceUpdating opens the screen; with a zero value, a 200
                    // reply shows nothing at all.
                    if (response.getResult().getIsForceUpdating()!=0) {
                        // Each field of the result is copied into an extra under a fixed key, so
                        // the launched Activity has to read them by these names.
                        Intent intent = new Intent(context, APKUpdataActivity.class);
                        intent.putExtra("isForceUpdating", response.getResult().getIsForceUpdating());
                        intent.putExtra("versionCode", response.getResult().getVersionCode());
                        intent.putExtra("content", response.getResult().getContent());
                        intent.putExtra("platform", response.getResult().getPlatform());
                        intent.putExtra("apkUrl", response.getResult().getApkUrl());
                        intent.putExtra("downloadPageUrl", response.getResult().getDownloadPageUrl());
                        context.startActivity(intent);
                        }
                }
                else {
                    // A non-200 reply shows the server's own message text.
                    ToastUtil.showMessage(errmess);
                }
            }
            @Override
            public void onDataError(int requestCode, int errCode, String errorMsg) {
                ToastUtil.showMessage(errorMsg);
            }
        });
    }

    // 获取版本号
    public static int getVersionCode(Context context) {
        // Reads versionCode from this app's own package; any exception is printed and 0 is
        // returned, so 0 means the code could not be read.
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static void downLoadFile(Context context, String url, NotificationManager manager,Notification notification){

    }

    public static void openFile(Context context, File file) {
        // Builds an ACTION_VIEW intent typed as an Android package archive; FLAG_ACTIVITY_NEW_TASK
        // lets it start from a Context that is not an Activity.
        Intent intent = new Intent();
        // 执行动作
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        // 执行的数据类型
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
