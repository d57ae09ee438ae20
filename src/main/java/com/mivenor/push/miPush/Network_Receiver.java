/*
 * On a connectivity broadcast, reads the active network and, only if one exists and is connected,
 * logs and sends an empty message with what 0 to MyApplication.messageHandler.
 */
package com.mivenor.push.miPush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.mivenor.calendar.activity.MyApplication;

/**
 * 网络连接变化的广播：网络恢复时通知 MyApplication 重新注册推送服务。
 */
public class Network_Receiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The null check comes first because getActiveNetworkInfo returns null when no network is
        // active.
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            Log.e("Network_Receiver", "网络已连接，注册推送服务");
            MyApplication.messageHandler.sendEmptyMessage(0);
        }
    }
}
