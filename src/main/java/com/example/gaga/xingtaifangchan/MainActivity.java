/*
 * Main screen of the app, hosting a single HomePageFragment under a fixed tag. On each creation it
 * starts a Baidu update check. If the launching intent carries a "newsDetail" extra, it opens
 * NewsDetailActivity with it. The update callback either installs an already downloaded package,
 * or shows a sized custom dialog whose update button starts a download that installs on
 * completion. Back presses need two taps within two seconds to exit, and Umeng session tracking is
 * tied to onResume and onPause.
 */
package com.example.gaga.xingtaifangchan;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.baidu.autoupdatesdk.CPUpdateDownloadCallback;
import com.example.gaga.xingtaifangchan.activity.NewsDetailActivity;
import com.example.gaga.xingtaifangchan.fragment.HomePageFragment;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;

public class MainActivity extends AppCompatActivity {

    /**
     * Saved under PRV_SELINDEX in onSaveInstanceState and read back in onCreate after recreation.
     */
    private int selindex = 0;
    private static final String PRV_SELINDEX = "PREV_SELINDEX";
    /**
     * The same tag is used both to add the fragment and to find it after recreation, so the two
     * uses must stay equal.
     */
    private static final String[] FRAGMENT_TAG = {"homepage"};
    private String[] items = new String[]{"", "", ""};

    private FragmentManager fragmentManager;

    private HomePageFragment homePageFragment;
    private int currentIndex = 0;
    //上次点击返回键的时间
    private long firstTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Runs on every onCreate, including recreation after rotation, so the check can repeat.
        BDAutoUpdateSDK.cpUpdateCheck(MainActivity.this, new MyCPCheckUpdateCallback());

        fragmentManager = getSupportFragmentManager();

        if (savedInstanceState != null) {
            selindex = savedInstanceState.getInt(PRV_SELINDEX);
            // After recreation the FragmentManager has already restored the fragment. Finding it
            // by tag prevents a second copy being added on top.
            homePageFragment = (HomePageFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG[0]);
        }

        if (homePageFragment == null) {
            homePageFragment = new HomePageFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, homePageFragment, FRAGMENT_TAG[0])
                    .commit();
        }

        // The detail screen opens above this activity, so going back from it returns here.
        if (getIntent().getStringExtra("newsDetail") != null) {
            Intent intent = new Intent(MainActivity.this, NewsDetailActivity.class);
            intent.putExtra("newsDetail", getIntent().getStringExtra("newsDetail"));
            startActivity(intent);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(PRV_SELINDEX, selindex);
        super.onSaveInstanceState(outState);
    }

    //连按两次返回键退出程序
    @Override
    public void onBackPressed() {
        long secondTime = System.currentTimeMillis();
        // Example: with firstTime 0, a press at 10000 ms shows the toast and stores 10000. A press
        // at 11500 ms (gap 1500, not over 2000) exits. A gap of exactly 2000 also exits.
        if (secondTime - firstTime > 2000) {
            Toast.makeText(MainActivity.this, "再按一次退出程序",
                    Toast.LENGTH_SHORT).show();
            firstTime = secondTime;
        } else {
            // Called before System.exit(0), since nothing runs after the process ends.
            MobclickAgent.onKillProcess(MainActivity.this);
            System.exit(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause below, so Umeng sees each visible period of this activity.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * On API 23 and above, checkSelfPermission is called through reflection, and any exception
     * counts as not granted. Below 23, the PackageManager checks the permission against this app's
     * own package. Both give true only for PERMISSION_GRANTED.
     */
    public static boolean checkPermission(Context context, String permission) {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Class<?> clazz = Class.forName("android.content.Context");
                Method method = clazz.getMethod("checkSelfPermission", String.class);
                int rest = (Integer) method.invoke(context, permission);
                if (rest == PackageManager.PERMISSION_GRANTED) {
                    result = true;
                } else {
                    result = false;
                }
            } catch (Exception e) {
                result = false;
            }
        } else {
            PackageManager pm = context.getPackageManager();
            if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                result = true;
            }
        }
        return result;
    }

    private class MyCPCheckUpdateCallback implements CPCheckUpdateCallback {
        @Override
        public void onCheckUpdateCallback(AppUpdateInfo info,
                                          AppUpdateInfoForInstall infoForInstall) {
            AlertDialog alertDialog = null;
            // An already downloaded but uninstalled package takes priority and is installed
            // without a dialog. If both arguments are null, nothing is shown.
            if (infoForInstall != null
                    && !TextUtils.isEmpty(infoForInstall.getInstallPath())) { // 有已下载未安装的新版本
                BDAutoUpdateSDK.cpUpdateInstall(MainActivity.this.getApplicationContext(),
                        infoForInstall.getInstallPath());
            } else if (info != null) {
                alertDialog = new AlertDialog.Builder(MainActivity.this, R.style.Dialog)
                        .setCancelable(info.getForceUpdate() == 1 ? false : true)
                        .setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(
                                    DialogInterface dialog,
                                    int keyCode,
                                    KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    return true; // 不响应返回
                                }
                                return false;
                            }
                        }).create();
                alertDialog.show();

                long size = 0;
                // Prefers the app path size when positive, otherwise falls back to the full app
                // size.
                if (info.getAppPathSize() > 0) {
                    size = info.getAppPathSize();
                } else {
                    size = info.getAppSize();
                }

                Window window = alertDialog.getWindow();
                // The custom layout replaces the window content after show(), which is when the
                // window's content view has been set up.
                window.setContentView(R.layout.dialog_upgrade);
                WindowManager.LayoutParams attributes = window.getAttributes();
                DisplayMetrics dm = getResources().getDisplayMetrics();
                // Example: a 1080x1920 screen gives a dialog of 864x960 pixels.
                attributes.width = (int) (dm.widthPixels * 0.8);
                attributes.height = (int) (dm.heightPixels * 0.5);
                window.setAttributes(attributes);

                ((TextView) window.findViewById(R.id.tv_dialog_title)).setText("");
                ((TextView) window.findViewById(R.id.tv_dialog_message)).setText(Html.fromHtml(info.getAppChangeLog()));

                final AlertDialog finalAlertDialog = alertDialog;
                window.findViewById(R.id.tv_update).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Starts the download without dismissing the dialog; the install happens
                        // in UpdateDownloadCallback.onDownloadComplete.
                        BDAutoUpdateSDK.cpUpdateDownload(MainActivity.this, info, new UpdateDownloadCallback()); // 下载新版本
                    }
                });

                // For forced updates tv_noUpdate gets no listener. Together with the blocked back
                // key and non-cancelable setting, only the update path remains.
                if (info.getForceUpdate() != 1) { // 非强制更新
                    window.findViewById(R.id.tv_noUpdate).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finalAlertDialog.dismiss();
                        }
                    });
                }
            }
        }

        private String byteToMb(long byteSize) {
            // Divides by 1024 twice, so 5,242,880 bytes becomes 5.0 before formatting.
            return  String.format("", (float) byteSize / 1024 / 1024);
        }
    }

    /**
     * Only completion triggers an action; start, progress, stop and failure are ignored.
     */
    private class UpdateDownloadCallback implements CPUpdateDownloadCallback {
        @Override
        public void onStart() {
        }

        @Override
        public void onPercent(int percent, long rcvLen, long fileSize) {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onFail(Throwable error, String content) {
        }

        @Override
        public void onDownloadComplete(String aSavePath) {
            // 下载完成
            BDAutoUpdateSDK.cpUpdateInstall(MainActivity.this.getApplicationContext(), aSavePath);
        }
    }
}
