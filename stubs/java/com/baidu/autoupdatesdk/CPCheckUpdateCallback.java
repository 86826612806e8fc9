// Stands in for Baidu's app update SDK (com.baidu.autoupdatesdk.CPCheckUpdateCallback): the
// answer of an update check (both null: no newer version).
package com.baidu.autoupdatesdk;

public interface CPCheckUpdateCallback {

    void onCheckUpdateCallback(AppUpdateInfo appUpdateInfo, AppUpdateInfoForInstall appUpdateInfoForInstall);
}
