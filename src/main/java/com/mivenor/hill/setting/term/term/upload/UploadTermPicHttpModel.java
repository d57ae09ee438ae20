package com.mivenor.hill.setting.term.term.upload;

import a.a.d.d_2;

import android.util.Log;

import b.ab;
import b.v;
import b.w;
import b.x;

import com.mivenor.calendar.activity.MyApplication;
import com.mivenor.common.compress.GzipUtils;
import com.mivenor.common.calendar.StorageUtil;
import com.mivenor.common.encryption.CryptoUtils;
import com.mivenor.http.BaseServerResp;
import com.mivenor.http.EncryptMode;
import com.mivenor.http.HttpModel;
import com.mivenor.http.SslUtils;
import com.mivenor.converter.Base64GsonConverterFactory;
import com.mivenor.hill.user.account.UserSession;
import com.mivenor.interceptor.KeyGenerator;

import d.b_2;
import d.m;
import d.n;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.X509TrustManager;

public class UploadTermPicHttpModel extends HttpModel {

    public void upload(File termIcon, long termNo, final d_2<BaseServerResp> callback) {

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

        Log.d("UploadTermPicHttpModel", "Original file size is:" + termIcon.length());
        Log.d("UploadTermPicHttpModel", "ziped file size is:" + zipFile.length());


        String encryptKey = KeyGenerator.generateKey();
        EncryptMode encryptMode = EncryptMode.ENCRYPT_FAST;

        w multipartBody = new w.a_2().a(w.e)
                .a("mivenor_encryptKey", encryptKey)
                .a("mivenor_encryptMode", String.valueOf(encryptMode.ordinal()))
                .a("termNo", encryptValue(String.valueOf(termNo), encryptKey, encryptMode))
                .a("mivenor_no", String.valueOf(UserSession.getUserNo()))
                .a("mivenor_token", encryptValue(UserSession.getUserToken(), encryptKey, encryptMode))
                .a("mivenor_version", encryptValue(UserSession.getUserType(), encryptKey, encryptMode))
                .a("term", zipFile.getName(), ab.a(v.a("application/zip"), zipFile)).a();

        x.a_2 okHttpClientBuilder = new x.a_2();
        okHttpClientBuilder.a(15, TimeUnit.SECONDS);//设置超时时间
        okHttpClientBuilder.c(15, TimeUnit.SECONDS);
        okHttpClientBuilder.b(15, TimeUnit.SECONDS);

        okHttpClientBuilder.a(SslUtils.createSocketFactory(), (X509TrustManager) SslUtils.createTrustManagers()[0]);
        okHttpClientBuilder.a(SslUtils.createHostnameVerifier());
        okHttpClientBuilder.a(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession sslSession) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);//按默认规则校验主机名
            }
        });
        x RetrofitFixSSlClient = okHttpClientBuilder.a();


        n retrofit = new n.a_2()
                .a("https://server.example:8443")
                .a(new Base64GsonConverterFactory())
                .a(RetrofitFixSSlClient)
                .a();

        UploadTermPicHttpServiceIntf service = retrofit.a(UploadTermPicHttpServiceIntf.class);

        b_2<BaseServerResp> doUploadLog = service.uploadTermPic(multipartBody);

        //异步请求
        doUploadLog.a(new d.d_2<BaseServerResp>() {

            @Override
            public void a(b_2<BaseServerResp> call, m<BaseServerResp> response) {


                BaseServerResp result = response.d();
                if (result != null) {
                    if (result.isSuccess()) {

                        String successMsg = result.getMsg();

                        if (successMsg == null || successMsg.length() == 0)
                            successMsg = "该学期的错误信息已经成功上传到服务器，请耐心等待管理员的处理结果。";

                        Toasty.b(MyApplication.getAppContext(), successMsg).show();
                    } else {
                        String errorMsg = result.getMsg();

                        if (errorMsg == null || errorMsg.length() == 0)
                            errorMsg = "该学期的错误信息无法上传到服务器，请稍后再试。";

                        Toasty.c(MyApplication.getAppContext(), errorMsg).show();
                    }
                } else {
                    Toasty.c(MyApplication.getAppContext(), "系统出错，无法上传文件。").show();
                }
            }

            @Override
            public void a(b_2<BaseServerResp> call, Throwable t) {
                t.printStackTrace();
                Log.e("UploadTermPicHttpModel", String.valueOf(t.getMessage()));
            }
        });
    }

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
