/*
 * Handles Xiaomi push callbacks: it records the last message, topic, alias, account, registration
 * id and accept-time window in instance fields and logs them, and opens the pushed web page when a
 * notification is clicked. The click path parses the message content into Html5Param, then either
 * opens Html5Activity directly when MainActivity is in a running task, or starts MainActivity and
 * the page together so the page sits above the main screen. A successful registration result
 * forwards the new id to RegistPushUtil for upload with provider name "MiPush".
 */
package com.mivenor.push.miPush;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.mivenor.calendar.activity.MainActivity;
import com.mivenor.common.json.GsonUtils;
import com.mivenor.hill.html5.Html5Activity;
import com.mivenor.push.Html5Param;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;
import java.util.Map;

public class MiPushReceiver extends PushMessageReceiver {
    /**
     * Last values seen by the callbacks; each callback overwrites only the ones it receives.
     */
    private String message;
    private String topic;
    private String alias;
    private String userAccount;
    private String registrationId;

    private String acceptTimeStart;
    private String acceptTimeEnd;

    /**
     * 接收到应用服务器通过透传方式发送的消息时调用。
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMsg) {

        message = miPushMsg.getContent();
        // Only the first non-empty of topic, alias and user account is stored, in that order, so
        // the other two keep their earlier values.
        if (!TextUtils.isEmpty(miPushMsg.getTopic())) {
            topic = miPushMsg.getTopic();
        } else if (!TextUtils.isEmpty(miPushMsg.getAlias())) {
            alias = miPushMsg.getAlias();
        } else if (!TextUtils.isEmpty(miPushMsg.getUserAccount())) {
            userAccount = miPushMsg.getUserAccount();
        }
        Log.e("MiPushReceiver", "onReceivePassThroughMessage:get msg from server:" + miPushMsg);
    }


    /**
     * 通知被点击时调用，自定义点击通知栏后的行为：打开推送的网页。
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMsg) {
        Map<String, String> map = miPushMsg.getExtra();
        Log.e("MiPushReceiver", "onNotificationMessageClicked get Extra::此处可能是远程推送传递的参数::");
        Log.e("MiPushReceiver", map.toString());
        message = miPushMsg.getContent();
        if (!TextUtils.isEmpty(miPushMsg.getTopic())) {
            topic = miPushMsg.getTopic();
        } else if (!TextUtils.isEmpty(miPushMsg.getAlias())) {
            alias = miPushMsg.getAlias();
        } else if (!TextUtils.isEmpty(miPushMsg.getUserAccount())) {
            userAccount = miPushMsg.getUserAccount();
        }
        Log.e("MiPushReceiver", "onNotificationMessageClicked:get msg from server:" + message);
        // An empty content has nothing to parse, so no page is opened.
        if (message == null || message.length() <= 0) {
            return;
        }
        // The content must be JSON whose keys match Html5Param's fields, such as url, htmlTitle,
        // initJs, jsAddNo and jsAddUuid; keys absent from the JSON leave those fields null.
        Html5Param push = GsonUtils.createWithDateFormat().fromJson(message, Html5Param.class);
        Log.d("MiPushReceiver", "$$$$$$" + push);

        boolean isRunning = AppRunningChecker.isAppRunning(context);
        // isInitJs picks the start variant that also passes the JavaScript call built by
        // getJsFunc.
        boolean isInitJs = push.withJsFunc();
        String func = push.getJsFunc();
        Log.e("MiPushReceiver", "The app is running======:" + isRunning);
        if (isRunning) {
            if (isInitJs) {
                // startWithJs hands the built call to the page along with url and title; start
                // passes only url and title.
                Html5Activity.startWithJs(context, push.url, push.htmlTitle, func);
            } else {
                Html5Activity.start(context, push.url, push.htmlTitle);
            }

        } else {
            // When the app is not running, MainActivity is launched first with
            // FLAG_ACTIVITY_NEW_TASK, which a start from a non-activity context needs;
            // startActivities puts the web page on top of it, so backing out of the page lands on
            // the main screen.
            Intent intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent web = isInitJs ? Html5Activity.createIntentWithJs(context, push.url, push.htmlTitle, func) :
                    Html5Activity.createIntent(context, push.url, push.htmlTitle);
            context.startActivities(new Intent[]{intent, web});
            Log.e("MiPushReceiver", "--------start 2 intents...");
        }
    }

    /**
     * 通知被显示到通知栏时调用
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMsg) {
        message = miPushMsg.getContent();
        if (!TextUtils.isEmpty(miPushMsg.getTopic())) {
            topic = miPushMsg.getTopic();
        } else if (!TextUtils.isEmpty(miPushMsg.getAlias())) {
            alias = miPushMsg.getAlias();
        } else if (!TextUtils.isEmpty(miPushMsg.getUserAccount())) {
            userAccount = miPushMsg.getUserAccount();
        }
        Log.e("MiPushReceiver", "onNotificationMessageArrived:get msg from server， mMessage=:" + message);
        Log.e("MiPushReceiver", "onNotificationMessageArrived:get msg from server， mTopic=:" + topic);
        Log.e("MiPushReceiver", "onNotificationMessageArrived:get msg from server， mAlias=:" + alias);
        Log.e("MiPushReceiver", "onNotificationMessageArrived:get msg from server， mUserAccount=:" + userAccount);
    }

    /**
     * 命令执行结果的反馈，通过反馈信息获知命令是否执行成功。
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage command) {
        String command1 = command.getCommand();
        List<String> arguments = command.getCommandArguments();
        // Missing arguments become null rather than throwing; an empty list gives both null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);

        if ("register".equals(command1)) {
            // A result code of 0 means success; failed commands leave the fields unchanged.
            if (command.getResultCode() == 0L) {
                registrationId = cmdArg1;

                Log.e("MiPushReceiver", "onCommandResult:ErrorCode.SUCCESS");
            }
        } else if ("set-alias".equals(command1)) {
            if (command.getResultCode() == 0L) {
                alias = cmdArg1;

            }
        } else if ("unset-alias".equals(command1)) {
            if (command.getResultCode() == 0L) {
                alias = cmdArg1;

            }
        } else if ("subscribe-topic".equals(command1)) {
            if (command.getResultCode() == 0L) {
                topic = cmdArg1;

            }
        } else if ("unsubscibe-topic".equals(command1)) {
            if (command.getResultCode() == 0L) {
                topic = cmdArg1;

            }
        } else if ("accept-time".equals(command1)) {
            if (command.getResultCode() == 0L) {
                // accept-time carries two arguments, the start and end of the window.
                acceptTimeStart = cmdArg1;
                acceptTimeEnd = cmdArg2;

            }
        }
        Log.e("MiPushReceiver", "onCommandResult:get command from server:" + command1);
        Log.e("MiPushReceiver", "onCommandResult, msg===" + command);
    }

    /**
     * 用来表示利用小米推送注册时，注册结果。
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage command) {


        String command1 = command.getCommand();
        List<String> arguments = command.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);

        // Only a successful register result is forwarded; the id is uploaded under provider name
        // "MiPush", which RegistPushUtil does not treat like "jPush", so nothing is saved to
        // PushPrefs for it.
        if ("register".equals(command1)) {
            if (command.getResultCode() == 0L) {
                registrationId = cmdArg1;
                RegistPushUtil.registerToken(registrationId, "MiPush");
            }
        }

        Log.e("MiPushReceiver", "onReceiveRegisterResult:get message from server:" + command);
    }
}
