// Stand-in for Baidu autoupdate (com.baidu.autoupdatesdk.BDAutoUpdateSDK): the app-update service.
// An update is offered only when this machine sets it up with JVM system properties:
//   autoupdate.versionCode (int, must be above the app's own versionCode), autoupdate.changeLog (may hold HTML),
//   autoupdate.force ("1" = forced), autoupdate.apk (path of the package file).
// Download copies the package into the app's cache directory; install starts the system's install intent.
package com.baidu.autoupdatesdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class BDAutoUpdateSDK {

    public static void cpUpdateCheck(Context context, final CPCheckUpdateCallback callback) {
        Integer versionCode = Integer.getInteger("autoupdate.versionCode");
        int ownVersionCode;
        try {
            ownVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
        final AppUpdateInfo info;
        final AppUpdateInfoForInstall infoForInstall;
        if (versionCode != null && versionCode > ownVersionCode) {
            String apk = System.getProperty("autoupdate.apk", "");
            info = new AppUpdateInfo(apk, System.getProperty("autoupdate.changeLog", ""),
                    "1".equals(System.getProperty("autoupdate.force")) ? 1 : 0, new File(apk).length());
            infoForInstall = new AppUpdateInfoForInstall(""); // 还没有下载
        } else {
            info = null;
            infoForInstall = null;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCheckUpdateCallback(info, infoForInstall);
            }
        });
    }

    public static void cpUpdateDownload(Context context, AppUpdateInfo info, CPUpdateDownloadCallback callback) {
        callback.onStart();
        File source = new File(info.apk);
        File target = new File(context.getCacheDir(), source.getName());
        try {
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            callback.onFail(e, e.getMessage());
            return;
        }
        long length = target.length();
        callback.onPercent(100, length, length);
        callback.onDownloadComplete(target.getPath());
    }

    public static void cpUpdateInstall(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
