// Stands in for Baidu's app update SDK (com.baidu.autoupdatesdk.AppUpdateInfoForInstall): a newer
// version already downloaded to installPath.
package com.baidu.autoupdatesdk;

public class AppUpdateInfoForInstall {

    private final String appChangeLog;
    private final String installPath;

    public AppUpdateInfoForInstall(String appChangeLog, String installPath) {
        this.appChangeLog = appChangeLog;
        this.installPath = installPath;
    }

    public String getAppChangeLog() {
        return appChangeLog;
    }

    public String getInstallPath() {
        return installPath;
    }
}
