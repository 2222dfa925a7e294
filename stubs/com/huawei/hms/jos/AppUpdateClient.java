package com.huawei.hms.jos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

/**
 * Stand-in for HMS's app update client. The store offers no update unless the host sets offer;
 * compulsoryUpdateRefused says that the player refused a compulsory one.
 */
public class AppUpdateClient {
    public static ApkUpgradeInfo offer;
    public static boolean compulsoryUpdateRefused;

    public void checkAppUpdate(Context context, CheckUpdateCallBack callBack) {
        Intent info = new Intent();
        info.putExtra("status", offer == null ? 3 : 7);
        info.putExtra("compulsoryUpdateCancel", compulsoryUpdateRefused);
        if (offer != null) {
            info.putExtra("updatesdk_update_info", offer);
        }
        callBack.onUpdateInfo(info);
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
        new AlertDialog.Builder(context).setTitle("Update").setMessage("Version " + info.version + " is out")
                .setPositiveButton("Update", null).show();
    }
}
