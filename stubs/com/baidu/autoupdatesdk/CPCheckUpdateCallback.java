// Stand-in for Baidu autoupdate (com.baidu.autoupdatesdk.CPCheckUpdateCallback): the answer of an update check.
package com.baidu.autoupdatesdk;

public interface CPCheckUpdateCallback {
    void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall);
}
