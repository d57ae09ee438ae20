// Stand-in for the Xiaomi MiPush SDK's MiPushClient (not served by any registry). registerPush does
// what the SDK does on a device: it obtains this app's registration id (here made once on the
// device and kept in the SDK's own preferences, instead of being issued by Xiaomi's servers) and
// reports the "register" result to the app's PushMessageReceiver, first as a command result, then
// as the register result.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.UUID;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";

    public static void registerPush(Context context, String appId, String appKey) {
        SharedPreferences prefs = context.getSharedPreferences("mipush_stand_in", Context.MODE_PRIVATE);
        String regId = prefs.getString("regId:" + appId, null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "") + Integer.toHexString(appKey.hashCode());
            prefs.edit().putString("regId:" + appId, regId).apply();
        }
        MiPushCommandMessage result =
                new MiPushCommandMessage(COMMAND_REGISTER, Collections.singletonList(regId), 0L);
        deliver(context, PushMessageReceiver.TYPE_COMMAND_RESULT, result);
        deliver(context, PushMessageReceiver.TYPE_REGISTER_RESULT, result);
    }

    private static void deliver(Context context, String type, MiPushCommandMessage command) {
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_TYPE, type);
        intent.putExtra(PushMessageReceiver.EXTRA_COMMAND, command);
        context.sendBroadcast(intent);
    }
}
