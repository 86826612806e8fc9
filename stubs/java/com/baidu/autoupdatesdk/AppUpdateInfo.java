// Stands in for Baidu's app update SDK (com.baidu.autoupdatesdk.AppUpdateInfo): a newer version
// that is yet to be downloaded.
package com.baidu.autoupdatesdk;

public class AppUpdateInfo {

    private final String appVersionName;
    private final String appChangeLog;
    private final String appUrl;

    public AppUpdateInfo(String appVersionName, String appChangeLog, String appUrl) {
        this.appVersionName = appVersionName;
        this.appChangeLog = appChangeLog;
        this.appUrl = appUrl;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public String getAppChangeLog() {
        return appChangeLog;
    }

    public String getAppUrl() {
        return appUrl;
    }
}
