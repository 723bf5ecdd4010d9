// Stand-in for Baidu autoupdate (com.baidu.autoupdatesdk.AppUpdateInfo): the offered new version.
package com.baidu.autoupdatesdk;

public class AppUpdateInfo {

    final String apk; // 安装包文件路径
    private final String changeLog;
    private final int forceUpdate;
    private final long size;

    AppUpdateInfo(String apk, String changeLog, int forceUpdate, long size) {
        this.apk = apk;
        this.changeLog = changeLog;
        this.forceUpdate = forceUpdate;
        this.size = size;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public long getAppPathSize() {
        return size;
    }

    public long getAppSize() {
        return size;
    }

    public String getAppChangeLog() {
        return changeLog;
    }
}
