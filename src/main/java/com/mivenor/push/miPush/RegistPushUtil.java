/*
 * Uploads a push token for the logged-in user and remembers the last uploaded token in the
 * my_push_info preferences so the same token is not sent twice.
 */
package com.mivenor.push.miPush;

import android.util.Log;

import com.mivenor.hill.setting.prefs.PreferenceHelper;
import com.mivenor.hill.user.account.UserSession;
import com.mivenor.push.PushPrefs;

public class RegistPushUtil extends PreferenceHelper {

    private static final String KEY_REGISTRATION_ID = "REGIST_ID";
    private static final String FILE = "my_push_info";

    public static void saveRegId(String regId) {
        putStringPref(FILE, KEY_REGISTRATION_ID, regId);
    }

    public static String getRegId() {
        return getStringPref(FILE, KEY_REGISTRATION_ID);
    }

    /**
     * 注册token
     */
    public static void registerToken(final String token, final String psp) {
        // A user number of -1 means no user to bind the token to: the token is not sent, and only
        // a "jPush" token is stored in PushPrefs.
        if (UserSession.getUserNo() == -1) {
            Log.d("RegistPushUtil", "没有唯一的userno，不能发送deviceToken");
            if (psp.equals("jPush")) {
                PushPrefs.saveRegistration(token, psp);
            }
            return;
        }

        // The saved id changes only after a successful response, so a failed upload is retried on
        // the next call with the same token.
        if (!token.equals(getRegId())) {
            RegistPushClient client = new RegistPushClient();
            RegistPushVO registPush = new RegistPushVO();
            registPush.setDeviceToken(token);
            registPush.setPsp(psp);

            client.register(registPush, resp -> {
                if (resp.isSuccess()) {
                    saveRegId(token);
                    if (psp.equals("jPush")) {
                        PushPrefs.markIdUploaded();
                    }
                }
            });
        }
    }
}
