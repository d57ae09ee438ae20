/*
 * Application object that starts crash reporting, push registration, a background message handler
 * and activity tracking for the whole process. attachBaseContext runs first and starts ACRA.
 * onCreate then keeps the application context in a static field, starts the handler thread,
 * registers push when in the main process, installs the activity callbacks and starts the delayed
 * clipboard check. Push and network-receiver work runs when a message with the matching code
 * reaches the static messageHandler, which handles messages one at a time on its own thread.
 * registerPending is shared between the startup thread and the resume callback.
 */
package com.mivenor.calendar.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.mivenor.common.BuildConfig;
import com.mivenor.common.share.ShareRemindUtil;
import com.mivenor.push.miPush.Network_Receiver;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.acra.ACRA;
import org.acra.annotation.AcraCore;
import org.acra.annotation.AcraHttpSender;
import org.acra.config.CoreConfigurationBuilder;
import org.acra.config.HttpSenderConfigurationBuilder;
import org.acra.data.StringFormat;
import org.acra.sender.HttpSender;

@AcraCore(reportFormat = StringFormat.JSON, buildConfigClass = BuildConfig.class)
@AcraHttpSender(uri = "https://203.0.113.1:5984/acra-no/report", basicAuthLogin = "admin", basicAuthPassword = "YOUR_ACRA_PASSWORD",
        httpMethod = HttpSender.Method.POST)
public class MyApplication extends Application {
    /**
     * Set in onCreate; getAppContext returns null before that, for example while attachBaseContext
     * runs.
     */
    private static Context appContext;
    public static int pushStatus = 1; //为3时不再重复注册推送

    /**
     * Null until initHandler runs in onCreate.
     */
    public static Handler messageHandler;

    HandlerThread handlerThread;
    /**
     * True while RegisterThread is waiting and running its clipboard check; while true,
     * onActivityResumed skips its own check.
     */
    private boolean registerPending = false;

    /**
     * Goes up by one in onActivityStarted and down by one in onActivityStopped, so it counts
     * activities between start and stop; zero means none of the app's activities is started.
     */
    private int startedActivityCount = 0;

    Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            Log.e("C1ontext1", "add act:::::" + activity.toString());
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedActivityCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (!registerPending)
                ShareRemindUtil.handleClipboardRemind(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedActivityCount--;
            if (startedActivityCount == 0) {
                //进入后台

            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        initHandler();
        // Registers here only in the main process, so the app's other processes do not register
        // push.
        if (AppInitChecker.isAppInited(appContext)) {
            // 注册push服
            MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        }
        registerActivityLifecycleCallbacks(lifecycleCallbacks);
        // Started after the callbacks are installed; the 5-second wait and the startup clipboard
        // check run on this separate thread, not the main thread.
        new RegisterThread().start();
    }

    /**
     * Runs the clipboard reminder check once, 5 seconds after startup. Looper.prepare gives the
     * thread a message queue, so Handler-based work started from the check can run here.
     * registerPending is cleared before Looper.loop, which blocks until this looper quits.
     */
    class RegisterThread extends Thread {
        @Override
        public void run() {
            registerPending = true;
            SystemClock.sleep(5000);
            Looper.prepare();
            ShareRemindUtil.handleClipboardRemind(appContext);
            registerPending = false;
            Looper.loop();
        }
    }


    public static Context getAppContext() {
        return appContext;
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Initialising here rather than in onCreate means crashes during onCreate are reported
        // too.
        // The report address is the setting mivenor.acra.url, by default the annotation's address.
        CoreConfigurationBuilder builder = new CoreConfigurationBuilder(this);
        builder.getPluginConfigurationBuilder(HttpSenderConfigurationBuilder.class)
                .setUri(System.getProperty("mivenor.acra.url", "https://203.0.113.1:5984/acra-no/report"));
        ACRA.init(this, builder);
    }

    /**
     * registerNetworkReceiver sets it to 2 and unregisterNetworkReceiver sets it back to 1.
     */
    public static int broadcastStatus = 1;//初始化为没注册广播

    /**
     * 1: MainActivity registers the network receiver when it resumes; 2: it unregisters the
     * receiver when it pauses.
     */
    public static int mainPageState = 1;

    /**
     * Creates the single background thread and its handler. Messages are handled one at a time in
     * arrival order: what 0 registers push at once, 1 waits and then registers, 2 and 3 register
     * and unregister the network receiver, and 99 drops everything still queued; other codes are
     * ignored.
     */
    private void initHandler() {
        handlerThread = new HandlerThread("handlerThread");
        handlerThread.start();
        messageHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        Log.e("MyApplication", "立即注册推送服务@Application");
                        registerPushService();
                        break;
                    case 1:
                        Log.e("MyApplication", "正在回调延时(1分钟)注册推送服务....@Application");
                        try {
                            // Sleeps 10 seconds on the handler thread itself, so any message
                            // queued meanwhile waits until this one finishes.
                            Thread.sleep(10 * 1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Log.e("MyApplication", "延时完毕,开始重新注册推送服务@Application");
                        registerPushService();
                        break;
                    case 2:
                        Log.e("MyApplication", "正在回调注册广播...@Application");
                        registerNetworkReceiver();
                        break;
                    case 3:
                        Log.e("MyApplication", "正在回调注销广播...@Application");
                        unregisterNetworkReceiver();
                        break;
                    case 99:
                        cancelPendingMessages();
                        break;
                }
            }
        };
    }

    /**
     * Does nothing unless called in the main process with pushStatus other than 3.
     */
    public void registerPushService() {
        boolean inited = AppInitChecker.isAppInited(appContext);
        if (inited && pushStatus != 3)
            // 注册push服
            MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
    }

    /**
     * Holds the receiver from the latest registerNetworkReceiver call; unregisterNetworkReceiver
     * unregisters whichever receiver is held here.
     */
    Network_Receiver networkReceiver;//广播接收器

    /**
     * 注册广播
     */
    public void registerNetworkReceiver() {
        networkReceiver = new Network_Receiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver, filter);
        Log.e("MyApplication", "注册广播成功@Application-----------");
        broadcastStatus = 2;
    }

    /**
     * 注销广播
     */
    public void unregisterNetworkReceiver() {
        unregisterReceiver(networkReceiver);
        Log.e("MyApplication", "注销广播成功@Application-----------");
        broadcastStatus = 1;
    }

    @Override
    public void onTerminate() {
        Log.e("MyApplication", "程序终止的时候执行@Application-----------");
        cancelPendingMessages();
        super.onTerminate();
    }

    /**
     * 取消消息队列中的回调
     */
    private void cancelPendingMessages() {
        // A null token removes every queued callback and message of this handler; a message
        // already being handled still runs to its end.
        messageHandler.removeCallbacksAndMessages(null);
    }

}
