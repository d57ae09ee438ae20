/*
 * Checks the server for a newer app version and runs the update flow. checkVersion throttles
 * requests using a time stored in preferences and asks AppVersionService for the latest version.
 * On success it either reports that the app is current, possibly opening a web page, or shows an
 * update dialog that can't be dismissed without a choice. Choosing update registers
 * downloadReceiver and enqueues the APK with DownloadManager; the receiver matches downloadId,
 * then installApk checks the file's MD5 before launching the installer. The forced-update state
 * and download URL are saved through AppUpdateHelper so that resumePendingDownload can restart the
 * download.
 */
package com.mivenor.hill.setting.http;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.method.ScrollingMovementMethod;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import com.mivenor.calendar.activity.MyApplication;
import com.mivenor.hill.html5.Html5Activity;
import com.mivenor.hill.user.account.UserSession;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.Date;

import es.dmoral.toasty.Toasty;

public class AppVersionChecker {
    private Activity activity;
    /**
     * When true, checkVersion skips the time throttle entirely.
     */
    private boolean forceCheck = false;
    /**
     * Expected MD5 from the last response that offered a new version; installApk skips
     * verification while this is null or blank.
     */
    private String apkMd5;
    /**
     * Id returned by DownloadManager.enqueue; it is -1 until a download is queued, and
     * downloadReceiver ignores completions carrying any other id.
     */
    private long downloadId = -1;

    private final String lastCheckPrefName = "LAST_TIME_CHECK";
    private final String lastCheckTimeKey = "LAST_TIME_CHECK_TM";
    /**
     * 172800000 ms is 48 hours: 2 × 24 × 3600 × 1000.
     */
    final int checkIntervalMillis = 172800000;         // 2 天

    public AppVersionChecker(Activity activityIn) {
        activity = activityIn;
    }

    public AppVersionChecker(Activity activityIn, boolean forceCheckIn) {
        activity = activityIn;
        forceCheck = forceCheckIn;
    }

    // 保存最近一次检查版本的时刻，用于防止频繁刷新
    public void saveLastCheckTime(long tm) {
        // The preference file is private to the app and outlives the activity, so the throttle
        // holds across launches.
        android.content.SharedPreferences sharedPref = activity.getSharedPreferences(lastCheckPrefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sharedPref.edit();
        ed.putLong(lastCheckTimeKey, tm);
        ed.apply();
        ed.commit();
    }

    public long getLastCheckTime(){
        android.content.SharedPreferences sharedPref = activity.getSharedPreferences(lastCheckPrefName, Context.MODE_PRIVATE);
        // Returns 0 when no check has been recorded, so the first call is never throttled.
        return sharedPref.getLong(lastCheckTimeKey, 0);
    }

    public void checkUpdate() {
        checkVersion(false);
    }

    public void checkVersion(boolean isSilent) {
        // 如果非强制请求，判断是否已经超过间隔时间，没有则直接返回
        // The interval holds for the silent check; a check the user asks for waits only 3 s.
        long currentTime = (new Date()).getTime();
        // Example: a silent check 10 hours after the last success returns here, because 36000000
        // is below 172800000. A manual check made 5 seconds after goes ahead, because 5000 is not
        // below 3000.
        if (!forceCheck && (currentTime - getLastCheckTime() < (isSilent ? checkIntervalMillis : 3000L)))
            return;

        // begin getting async data
        AppVersionService appVersionService = new AppVersionService();
        int currentVersion = getVersionCode();
        // The callback runs when the response arrives. The last argument requests a waiting
        // indicator only for manual checks.
        if (appVersionService.requestLatestVersion("MIVENOR_APP", "Android", currentVersion, resp -> {
            if (resp.isSuccess()) {
                // Only a successful response resets the throttle, so a failed request can be
                // retried at once.
                saveLastCheckTime(new Date().getTime());
                int version = resp.getVersion();

                // An update is mandatory when the installed version is below the server's minimum
                // version.
                boolean forceUpdate = currentVersion < resp.getMinVersion();
                if (version <= currentVersion) {
                    if (!isSilent)
                        Toasty.success(activity, "已经是最新版本，无需升级。").show();
                    // Even when no update is needed, a non-empty URL in the response opens a web
                    // page. If a JS name is also given, that function is called with the user
                    // number and the quoted UUID.
                    if (resp.getVUrl()!=null) {
                        String url = resp.getVUrl();
                        if (url.length()>0) {
                            if (resp.getJsUrl()==null || resp.getJsUrl().length()==0) {
                                Html5Activity.start(MyApplication.getAppContext(), url, "身份实名认证");
                            } else {
                                // Example: a jsUrl of f, user number 12 and UUID ab produce the
                                // call f(12, 'ab').
                                StringBuilder sb = new StringBuilder(resp.getJsUrl());
                                sb.append("(").append(UserSession.getUserNo())
                                        .append(",").append(" '").append(UserSession.getUserUuid()).append("'").append(")");
                                Html5Activity.startWithJs(MyApplication.getAppContext(), url, "身份实名认证", sb.toString());
                            }
                        }

                    }
                }
                else {
                    // 有新版本
                    String updateContent = resp.getUpdateContent();
                    String versionName = resp.getVersionName();
                    String apkSize = resp.getApkSize();
                    String apkUrl = resp.getApkUrl();
                    String md5 = resp.getApkMd5();

                    if ( forceUpdate && currentVersion>=resp.getMinVersion() ){
                        forceUpdate = false;
                    }

                    String title = "应用更新";
                    // Only silent checks change the title; a forced silent update also adds the
                    // warning about the next launch.
                    if (isSilent) {
                        title = "应用需要更新到最新版本";
                        if (forceUpdate)
                            title = title + ",否则下次启动将无法使用该APP。";
                    }

                    // 强制更新时记录下载地址
                    if (forceUpdate) {
                        // Saved so that resumePendingDownload can fetch the package again later.
                        AppUpdateHelper.saveUpdateUrl(apkUrl);
                    }

                    // Kept for installApk, which runs only after the download completes.
                    apkMd5 = md5;
                    showUpdateDialog(title, apkUrl, apkSize, updateContent, versionName);
                }

                // 标记APP是否处于强制更新状态
                AppUpdateHelper.saveExitState(forceUpdate, resp.getVersion());
            }
        }, !isSilent)) {
            // 请求未能发出
        }
    }

    /**
     * Restarts a download whose URL was saved during a forced update; it does nothing when no URL
     * is stored.
     */
    public static void resumePendingDownload(Activity activity) {
        String url = AppUpdateHelper.getUpdateUrl();
        if (url!=null && url.length()>0) {
            AppVersionChecker checker = new AppVersionChecker(activity);
            checker.downloadApk(url);
        }
    }

    private void downloadApk(String url) {
        Uri uri = Uri.parse(url);
        DownloadManager mDownloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request req = new DownloadManager.Request(uri);
        req.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);//设置可用网络
        req.setAllowedOverRoaming(false);
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // The MIME type is looked up from the URL's file extension; an unknown extension yields
        // null.
        String mimeString = mimeTypeMap.getMimeTypeFromExtension(
                MimeTypeMap.getFileExtensionFromUrl(url));
        req.setMimeType(mimeString);
        req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        req.setTitle("开始下载无误 APP更新程序。");   //设置通知栏标题
        req.setVisibleInDownloadsUi(true);   //设置文件可见
        // Saves to the public Downloads directory under a fixed name, so every download targets
        // the same file.
        req.setDestinationInExternalPublicDir(android.os.Environment.DIRECTORY_DOWNLOADS, "downloadtest.apk"); //下载的文件信息
        // The returned id is the value downloadReceiver compares against.
        downloadId = mDownloadManager.enqueue(req);
    }

    private void installApk() {
        // Verification runs only when the server sent a non-blank MD5; otherwise the file is
        // installed unchecked.
        if (apkMd5 != null && apkMd5.trim().length() > 0) {
            File apk = new File("/sdcard/download/downloadtest.apk");
            String actual = fileMd5(apk);
            // A null digest means the file couldn't be read, and it counts as a mismatch, so the
            // file is deleted and no install starts.
            if (actual == null || !actual.equalsIgnoreCase(apkMd5.trim())) {
                apk.delete();
                Toasty.success(activity, "更新包校验失败，请稍后重试。").show();
                return;
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Hands the file to the system package installer through an ACTION_VIEW intent with the
        // APK MIME type.
        intent.setDataAndType(Uri.parse("file://" + "/sdcard/download/downloadtest.apk"), "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }

    /**
     * Streams the file through MD5 in 8192-byte chunks and returns the digest as 32 lowercase hex
     * characters, or null on any exception. The stream is closed in finally in both cases.
     */
    private static String fileMd5(File file) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                md.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                // Masking with 0xff turns a negative byte into 0–255, so byte -1 prints as ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void showUpdateDialog(String title, String apkUrl, String apkSize, String updateContent, String versionName) {
        // Fills in the version name, the size and the change notes in that order, with a blank
        // line setting the notes apart.
        String body = String.format("最新版本：%1$s\n新版本大小：%2$s\n\n更新内容\n%3$s", versionName, apkSize, updateContent);

        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setTitle(title);
        // Neither the back key nor an outside tap closes the dialog, so the user has to pick a
        // button.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        float density = activity.getResources().getDisplayMetrics().density;
        TextView txtContent = new TextView(activity);
        txtContent.setMovementMethod(new ScrollingMovementMethod());
        txtContent.setVerticalScrollBarEnabled(true);
        txtContent.setTextSize(14);
        // Sizes are in dp scaled by density. At density 2.0 the text is capped at 500 px high,
        // with 50/30/50 px padding.
        txtContent.setMaxHeight((int) (250 * density));
        dialog.setView(txtContent, (int) (25 * density), (int) (15 * density), (int) (25 * density), 0);
        txtContent.setText(body);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "立即更新", (dialogInterface, i) -> {
            // The receiver is registered before the download is enqueued, so the completion
            // broadcast can't arrive first.
            activity.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            downloadApk(apkUrl);
        });
        // The later option only dismisses the dialog; the throttle time was already saved.
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "以后再说", (dialogInterface, i) -> {
        });

        dialog.show();
    }

    /**
     * Listens for DownloadManager completion broadcasts and acts only on this checker's own
     * download.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 广播收到下载完成
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                return;
            }
            // Unregistering first means later completion broadcasts no longer reach this checker.
            activity.unregisterReceiver(downloadReceiver);
            installApk();
        }
    };

    /*
    * 获取当前程序的版本号
    */
    private int getVersionCode(){
        // Stays 0 if the package lookup fails, so any server version above 0 will look newer.
        int versionCode = 0;
        try{
            //获取程序的版本号
            versionCode = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(),0).versionCode;
        }catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
