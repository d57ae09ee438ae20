/*
 * Uploads a term picture to the server: the image is gzipped into a fixed file, wrapped in a
 * multipart form with per-request encrypted fields, and posted asynchronously through Retrofit.
 * The outcome is shown as a toast and handed to the caller's Consumer. Every call builds its own
 * OkHttp client and Retrofit instance, so no state is shared between uploads except the zip file
 * on disk, which each call overwrites.
 */
package com.mivenor.hill.setting.term.term.upload;

import io.reactivex.functions.Consumer;

import android.util.Log;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import com.mivenor.calendar.activity.MyApplication;
import com.mivenor.common.compress.GzipUtils;
import com.mivenor.common.calendar.StorageUtil;
import com.mivenor.common.encryption.CryptoUtils;
import com.mivenor.http.BaseServerResp;
import com.mivenor.http.EncryptMode;
import com.mivenor.http.HttpModel;
import com.mivenor.http.SslUtils;
import com.mivenor.converter.Base64GsonConverterFactory;
import com.mivenor.hill.setting.http.AppUpdateHelper;
import com.mivenor.hill.user.account.UserSession;
import com.mivenor.interceptor.KeyGenerator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.X509TrustManager;

public class UploadTermPicHttpModel extends HttpModel {

    /**
     * Returns at once; the result arrives later through callback. On compression failure or a null
     * response body the callback is never invoked.
     */
    public void upload(File termIcon, long termNo, final Consumer<BaseServerResp> callback) {

        // Always the same path, so two uploads running at once would write to one zip file.
        String zipFilePath = getZipFilePath();

        boolean result = false;
        try {
            result = GzipUtils.compressFile(termIcon.getAbsolutePath(), zipFilePath);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("UploadTermPicHttpModel", "无法压缩图片");
            return;
        }

        File zipFile = null;

        if (result)
            zipFile = new File(zipFilePath);
        else {
            Log.e("UploadTermPicHttpModel", "无法压缩图片");
            return;
        }

        Log.d("UploadTermPicHttpModel", "Original file size is:" + termIcon.length());
        Log.d("UploadTermPicHttpModel", "ziped file size is:" + zipFile.length());


        // A fresh key per request; it travels in its own form part so the server can reverse the
        // fields encrypted with it.
        String encryptKey = KeyGenerator.generateKey();
        EncryptMode encryptMode = EncryptMode.ENCRYPT_FAST;

        MultipartBody multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("mivenor_encryptKey", encryptKey)
                .addFormDataPart("mivenor_encryptMode", String.valueOf(encryptMode.ordinal()))
                .addFormDataPart("termNo", encryptValue(String.valueOf(termNo), encryptKey, encryptMode))
                .addFormDataPart("mivenor_no", String.valueOf(UserSession.getUserNo()))
                .addFormDataPart("mivenor_token", encryptValue(UserSession.getUserToken(), encryptKey, encryptMode))
                .addFormDataPart("mivenor_version", encryptValue(AppUpdateHelper.getVersionCodeString(), encryptKey, encryptMode))
                .addFormDataPart("term", zipFile.getName(), RequestBody.create(MediaType.parse("application/zip"), zipFile)).build();

        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        okHttpClientBuilder.connectTimeout(15, TimeUnit.SECONDS);//设置超时时间
        okHttpClientBuilder.writeTimeout(15, TimeUnit.SECONDS);
        okHttpClientBuilder.readTimeout(15, TimeUnit.SECONDS);

        okHttpClientBuilder.sslSocketFactory(SslUtils.createSocketFactory(), (X509TrustManager) SslUtils.createTrustManagers()[0]);
        okHttpClientBuilder.hostnameVerifier(SslUtils.createHostnameVerifier());
        okHttpClientBuilder.hostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession sslSession) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);//按默认规则校验主机名
            }
        });
        OkHttpClient client = okHttpClientBuilder.build();


        // The base URL can be overridden with the mivenor.upload.url system property; otherwise
        // the built-in default is used.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("mivenor.upload.url", "https://server.example:8443"))
                .addConverterFactory(new Base64GsonConverterFactory())
                .client(client)
                .build();

        UploadTermPicHttpServiceIntf service = retrofit.create(UploadTermPicHttpServiceIntf.class);

        Call<BaseServerResp> uploadCall = service.uploadTermPic(multipartBody);

        //异步请求
        uploadCall.enqueue(new Callback<BaseServerResp>() {

            @Override
            public void onResponse(Call<BaseServerResp> call, Response<BaseServerResp> response) {


                // Null when the HTTP status is not 2xx or the body is empty; that case only shows
                // a toast.
                BaseServerResp result = response.body();
                if (result != null) {
                    if (result.isSuccess()) {

                        String successMsg = result.getMessage();

                        if (successMsg == null || successMsg.length() == 0)
                            successMsg = "该学期的错误信息已经成功上传到服务器，请耐心等待管理员的处理结果。";

                        Toasty.success(MyApplication.getAppContext(), successMsg).show();
                    } else {
                        String errorMsg = result.getMessage();

                        if (errorMsg == null || errorMsg.length() == 0)
                            errorMsg = "该学期的错误信息无法上传到服务器，请稍后再试。";

                        Toasty.error(MyApplication.getAppContext(), errorMsg).show();
                    }
                    // Runs after the toast for both server success and server failure.
                    notifyCallback(callback, result);
                } else {
                    Toasty.error(MyApplication.getAppContext(), "系统出错，无法上传文件。").show();
                }
            }

            @Override
            public void onFailure(Call<BaseServerResp> call, Throwable t) {
                t.printStackTrace();
                Log.e("UploadTermPicHttpModel", String.valueOf(t.getMessage()));
                // A fresh response with only the network-error flag set tells the caller that no
                // server reply exists.
                BaseServerResp result = new BaseServerResp();
                result.setNetworkError(true);
                notifyCallback(callback, result);
            }
        });
    }

    /**
     * Consumer.accept may throw any Exception; it is printed and dropped so a faulty caller cannot
     * disturb the network callback.
     */
    private void notifyCallback(Consumer<BaseServerResp> callback, BaseServerResp result) {
        try {
            callback.accept(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With ENCRYPT_FAST the value is RC4-encrypted under encryptKey and the bytes are read back as
     * UTF-8; any exception falls back to the plain value. Every other mode returns the value
     * unchanged.
     */
    private String encryptValue(String value, String encryptKey, EncryptMode encryptMode) {

        String retVal;

        Log.e("ViVivivi", "src value length;;;=====" + (value == null ? 0 : value.length()));

        if (encryptMode == EncryptMode.ENCRYPT_FAST) {
            try {
                byte[] temp = CryptoUtils.encryptRc4(value, encryptKey);
                retVal = new String(temp, "utf-8");
            } catch (Exception e) {
                retVal = value;
                e.printStackTrace();
            }

        } else {
            retVal = value;
        }

        return retVal;
    }

    /**
     * Adds a separator only when the storage path lacks one, e.g. "/data/x" becomes
     * "/data/x/term.jpg.zip" and "/data/x/" gives the same result.
     */
    private String getZipFilePath() {
        StringBuilder zipFilePath = new StringBuilder();

        String path = StorageUtil.getStoragePath(MyApplication.getAppContext());

        zipFilePath.append(path);

        if (!path.endsWith(File.separator))
            zipFilePath.append(File.separator);

        zipFilePath.append("term.jpg.zip");

        return zipFilePath.toString();
    }

}
