// Stand-in for Baidu autoupdate (com.baidu.autoupdatesdk.AppUpdateInfoForInstall): an already downloaded package.
package com.baidu.autoupdatesdk;

public class AppUpdateInfoForInstall {

    private final String installPath;

    AppUpdateInfoForInstall(String installPath) {
        this.installPath = installPath;
    }

    public String getInstallPath() {
        return installPath;
    }
}
