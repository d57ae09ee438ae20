/*
 * Runs the avatar flow for one activity: asks for storage (and for the camera path, camera)
 * permissions through RxPermissions, launches the album, camera or crop activity with request
 * codes 72, 71 and 73, and stores or loads the cropped bitmap as a per-user JPEG. Result handling
 * stays with the activity, which must match those request codes and pass the image back into
 * cropImage and saveAvatar. The two permission flows share one pair of counters. The header file
 * path depends on a valid login token, so save and load fail when there is none.
 */
package com.mivenor.hill.setting.avatar;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.mivenor.calendar.R;
import com.mivenor.hill.activity.dialog.AlertDialogHelper;
import com.mivenor.hill.audio.RecordUtil;
import com.mivenor.hill.setting.prefs.UserPrefs;
import com.mivenor.hill.user.account.UserSession;

import es.dmoral.toasty.Toasty;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;

/**
 * 设置头像功能. 这一组功能包含了
 * 本地文件浏览, 拍照, 裁剪, 保存.
 */
public class AvatarHelper {
    Activity activity;
    /**
     * Static, so the two-argument constructor changes the temp name for every helper, not just the
     * new one.
     */
    public static String tempPhotoName = "temp_photo.jpg";
    /**
     * Only set by startCameraIntent; stays null until a camera capture has been started.
     */
    private File photoFile;

    private PhotoPickDialog dialog;

    public AvatarHelper(Activity activity) {
        this.activity = activity;
    }

    public AvatarHelper(Activity activity, String photoName) {
        this.activity = activity;
        tempPhotoName = photoName;
    }

    public File getPhotoFile() {
        return photoFile;
    }

    // region choosePhoto

    //配置类的监听器
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The popup closes first, then the button id chooses camera or album; both routes go
            // through their permission request before any activity starts.
            dialog.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    takePhoto();
                    break;
                case R.id.btn_pick_photo:
                    pickFromAlbum();
                    break;
                default:
                    break;
            }
        }
    };

    public void pickFromAlbum() {
        requestStoragePermissionForAlbum();
    }

    private void startAlbumIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // Request code 72 marks an album result in the activity's onActivityResult.
        activity.startActivityForResult(intent, 72);
        Log.e("header1", " chooseImgFromAlbum----------===========");

    }

    /**
     * Both permission flows use these counters, and each one resets them before it issues its
     * request.
     */
    int grantedCount = 0;
    int deniedCount = 0;

    private void requestStoragePermissionForAlbum() {
        RxPermissions rxpermis = new RxPermissions(activity);

        grantedCount = 0; // 请求权限前，先重置计数器
        deniedCount = 0;  // 重置计数器

        rxpermis.requestEach(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .doOnComplete(() -> {
                    // requestEach emits one result per permission, then completes. With both
                    // granted, 2 == 2 opens the album. One granted and one denied with a rationale
                    // gives 1 + 1 == 2 and shows the toast. A denial without a rationale adds to
                    // neither counter, so the sum stays below 2 and the dialog offers the app
                    // settings page.
                    if (grantedCount == 2) {
                        Log.e("permission", " permissionOkTimes=== " + grantedCount);
                        startAlbumIntent();
                    } else if (grantedCount + deniedCount == 2) {
                        Toasty.warning(activity, "app需要读写存储权限，否则无法完成设置头像的工作。请再次设置头像操作。",
                                Toast.LENGTH_LONG
                        ).show();
                    } else {
                        AlertDialogHelper.showAlert(activity,
                                "app需要读写存储权限！",
                                "请在设置好权限后，再次设置头像。需要跳转到app权限设置页面吗？",
                                true,
                                "是",
                                () -> {
                                    AppSettingsLauncher.openAppSettings(activity);
                                },
                                "否",
                                null
                        );
                    }
                })
                .subscribe(r -> {
                    // A granted result counts as granted. Otherwise one with a rationale counts as
                    // denied. A result with neither adds to no counter.
                    if (r.granted) {
                        grantedCount++;
                    } else if (r.shouldShowRequestPermissionRationale) {
                        deniedCount++;
                    }
                });
    }

    private void startCameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The capture target sits in the RecordUtil directory under tempPhotoName and is
        // overwritten by each new capture.
        photoFile = new File(RecordUtil.getAudioDir(), tempPhotoName);
        {
            if (Build.VERSION.SDK_INT >= 24) {
                try {
                    Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure", new Class[0]);
                    m.invoke(null, new Object[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        Uri photoUri = Uri.fromFile(photoFile);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //设置Uri权限
        // The camera writes the full-size picture to photoFile through EXTRA_OUTPUT; the activity
        // finds it through getPhotoFile after request code 71 returns.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        try {
            // Any failure to launch a camera activity is only logged, so the caller gets no error
            // and no result.
            activity.startActivityForResult(intent, 71);
        } catch (Throwable ex) {
            Log.e("error", "-----------" + ex.getLocalizedMessage());
        }
        Log.e("header1", "takePhoto, startActivityForResult----------");
    }

    private void requestCameraPermissions() {
        RxPermissions rxpermis = new RxPermissions(activity);

        grantedCount = 0;
        deniedCount = 0;

        rxpermis.requestEach(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA)
                .doOnComplete(() -> {
                    // Same rule as the album flow, but with three permissions: all 3 granted
                    // starts the camera, 3 answered with rationale shows the toast, and anything
                    // less opens the settings dialog.
                    if (grantedCount == 3) {
                        Log.e("permission", " permissionOkTimes=== " + grantedCount);
                        startCameraIntent();
                    } else if (grantedCount + deniedCount == 3) {
                        Toasty.warning(activity, "app需要拍照和读写存储权限，否则无法完成设置头像的工作。请再次设置头像。",
                                Toast.LENGTH_LONG
                        ).show();
                    } else {
                        AlertDialogHelper.showAlert(activity,
                                "app需要拍照和读写存储权限！",
                                "请在设置好权限后，再次设置头像。需要跳转到app权限设置页面吗？",
                                true,
                                "是",
                                () -> {
                                    AppSettingsLauncher.openAppSettings(activity);
                                },
                                "否",
                                null
                        );
                    }
                })
                .subscribe(r -> {
                    if (r.granted) {
                        grantedCount++;
                    } else if (r.shouldShowRequestPermissionRationale) {
                        deniedCount++;
                    }
                });
    }


    public void takePhoto() {
        requestCameraPermissions();
    }

    /**
     * 通过已经得到并保存的头像图片, 通过 intent 进行加载和裁切.
     * 图片来源有两种, 1-拍照得到, 2-相册中的得到.
     */
    public void cropImage(Uri imagePath) {
        Log.e("header1", " crop start----------===========");
        // Asks a crop activity for a 1:1 area scaled to 250x250 JPEG, and return-data asks for the
        // cropped bitmap in the result intent under request code 73 instead of a file.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(imagePath, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("outputFormat", "JPEG"); // 输出图片的格式
        intent.putExtra("noFaceDetection", true); // 不启用人脸识别
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, 73);
        Log.e("header1", " crop startActivityForResult----------===========");

    }
    // endregion

    // region Avatar

    public boolean hasHeaderFile() {
        // False both when there is no valid token (path is null) and when the file has not been
        // written yet.
        String fileName = buildHeaderFilePath();
        return fileName != null && new File(fileName).exists();
    }

    @Nullable
    private String buildHeaderFilePath() {
        // The path is per user, so without a valid token there is no place to read or write the
        // avatar.
        if (!UserSession.hasValidToken()) {
            return null;
        }

        String filePath = RecordUtil.getAudioDir();

        String uuid = UserSession.getUserUuid();
        // For a user uuid of abc the folder is <audio dir>/abc and the file becomes <audio
        // dir>/abc/header.jpg.
        filePath = filePath.concat(File.separator).concat(uuid);

        File folder = new File(filePath);
        if (!folder.exists()) {
            // mkdir creates only this last folder, so the audio directory must already exist; its
            // result is not checked.
            folder.mkdir();
        }

        String fileName = filePath.concat(File.separator).concat("header.jpg");

        Log.e("debuggg", fileName);
        return fileName;
    }

    public Bitmap loadAvatarBitmap() {
        String fileName = buildHeaderFilePath();
        if (fileName == null) {
            return null;
        }

        File f = new File(fileName);
        if (!f.exists()) {
            return null;
        } else {
            // 两次解码: 第1次只读取图片尺寸, 第2次按采样率解析为bitmap
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This pass only fills outWidth and outHeight and allocates no pixels, giving
            // calculateInSampleSize the source size.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(fileName, options);
            // 目标宽高为 100
            options.inSampleSize = calculateInSampleSize(options, 100, 100);
            options.inJustDecodeBounds = false;

            return BitmapFactory.decodeFile(fileName, options);
        }
    }

    public int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;

        // 比率大小
        int inSampleSize = 1;
        float wr = 1F, hr = 1F;
        // 若尺寸超过限值，进行缩放.
        if (width > reqWidth || height > reqHeight) {
            // 计算最终的inSampleSize的大小
            wr = (float) width / reqWidth;
            hr = (float) height / reqHeight;
            // Example with 400x300 and 100x100: wr = 4, hr = 3, min gives 3, so the smaller ratio
            // keeps the short side near the target. With 150x80, wr = 1.5 and hr = 0.8 truncate to
            // 0, and BitmapFactory treats values below 1 as 1.
            inSampleSize = (int) Math.min(wr, hr);

        }
        return inSampleSize;
    }

    /**
     * 保存图片
     */
    public boolean saveAvatar(Context context, Bitmap image) {
        Log.e("header1", " saveImage begin----------===========");
        boolean isImageSaved = false;
        try {
            // With no valid token the path is null, new File(null) throws NullPointerException,
            // and the catch makes the method return false.
            File file = new File(buildHeaderFilePath());
            // 获取输出流
            OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(file, false));
            // 将Bitmap以JPEG格式写入
            image.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            // 记录已保存本地头像的标志.
            UserPrefs.setHeaderFileFlag();

            Log.e("header1", " saveImage okAction...----------===========");
            isImageSaved = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return isImageSaved;
    }

    //endregion
}
