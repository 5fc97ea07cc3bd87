package com.zalrofen.scong.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;

/**
 * 系统分享
 */
public class UtilsShared {

    /**
     * 分享本地图片；Android 7.0 起经 FileProvider 提供 content:// 地址
     */
    public static void sharedImage(Activity activity, String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            ToastUtil.showMessage("分享图片生成失败");
            return;
        }
        File file = new File(imagePath);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "分享到"));
    }
}
