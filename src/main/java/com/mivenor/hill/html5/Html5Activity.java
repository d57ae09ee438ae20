/*
 * Shows a web page in a WebView under a titled top bar with a progress bar. The static helpers
 * pack the URL, title and an optional script into the intent. initContent binds the views, reads
 * those extras, configures the WebView and loads the URL. PageWebViewClient drives the progress
 * bar, runs the script after each finished page and loads a bundled retry page on legacy load
 * errors. JsBridge lets page scripts reload or trigger native upgrade actions, and Back walks the
 * WebView history before closing the activity.
 */
package com.mivenor.hill.html5;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivenor.calendar.R;
import com.mivenor.common.base.app.BaseActivity;
import com.mivenor.common.layout.TopMenuBarLayout;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class Html5Activity extends BaseActivity {

    /**
     * url is read from the intent and loaded again by reloadPage.
     */
    private String url;

    private String title;
    private String onLoadJs;

    @BindView(R.id.top_menu_bar)
    TopMenuBarLayout topMenuBar;

    @BindView(R.id.html5View)
    WebView html5View;
    @BindView(R.id.progressBar)
    SmoothProgressBar progressBar;


    private final String tag = "Html5Activity";

    /**
     * The extra keys must match those read in readParamsAndSetup. NEW_TASK allows starting from a
     * non-activity context, and CLEAR_TOP brings an existing instance forward and removes the
     * activities above it.
     */
    public static Intent createIntent(Context ctx, String url, String title) {
        Intent intent = new Intent(ctx, Html5Activity.class);
        intent.putExtra("URL_PARAM", url);
        intent.putExtra("TITLE_PARAM", title);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    public static Intent createIntentWithJs(Context ctx, String url, String title, String onLoadJs) {
        Intent intent = createIntent(ctx, url, title);

        intent.putExtra("ON_LOAD_JS_PARAM", onLoadJs);
        // This sets the same flags createIntent already set.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    public static void start(Context ctx, String url, String title) {
        ctx.startActivity(createIntent(ctx, url, title));
    }

    public static void startWithJs(Context ctx, String url, String title, String onLoadJs) {
        ctx.startActivity(createIntentWithJs(ctx, url, title, onLoadJs));
    }


    @Override
    protected void initContent() {
        this.setContentView(R.layout.activity_html5);
        // Binding has to follow setContentView and precede readParamsAndSetup, because
        // setupWebView and the title use the bound fields.
        ButterKnife.bind(this);
        readParamsAndSetup();
    }

    @Override
    protected void onLayoutReady() {

    }



    private void readParamsAndSetup() {
        Intent intent = getIntent();
        url = intent.getStringExtra("URL_PARAM");
        title = intent.getStringExtra("TITLE_PARAM");
        // A missing extra yields null. A null or empty onLoadJs means no script runs after pages
        // finish.
        onLoadJs = intent.getStringExtra("ON_LOAD_JS_PARAM");



        Log.d(tag, url+",title="+title+", onLoadJs="+onLoadJs);


        // Loading starts here, before the title bar is configured.
        setupWebView();
        topMenuBar.setTitle(title);
        topMenuBar.setOkButtonVisible(false);
        topMenuBar.setOkButtonEnabled(false);


    }



    void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.progressiveStart();
    }
    void hideProgress() {
        progressBar.setVisibility(View.GONE);
        progressBar.progressiveStop();
    }

    void reloadPage() {
        html5View.loadUrl(url);
    }


    void setupWebView() {
        // setSafeBrowsingEnabled exists only from API 26, hence the guard.
        if (Build.VERSION.SDK_INT >= 26) {   //对于Android 8.0以上

            html5View.getSettings().setSafeBrowsingEnabled(false);   // 禁用SafeBrowsing功能
        }
        WebSettings settings = html5View.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDefaultTextEncodingName("UTF-8");

        html5View.setWebViewClient(new PageWebViewClient());
        html5View.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            // The alert is acknowledged at once, so the page's script resumes without waiting for
            // the user.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

                result.confirm();
                return super.onJsConfirm(view, url, message, result);
            }

            // A native dialog shows the message, but result.confirm() runs right after show(). The
            // script's confirm() therefore gets true without waiting, and the button only closes
            // the dialog. Returning true tells the WebView the prompt was handled.
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {

                AlertDialog dialog = new AlertDialog.Builder(Html5Activity.this).create();

                dialog.setTitle("警告");
                dialog.setMessage(message);

                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });


                dialog.show();

                result.confirm();
                return true;}


            // The prompt is confirmed immediately, before any user input.
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result)
            {

                result.confirm();
                return super.onJsPrompt(view, url, message, message, result);
            }

        });

        //将该对象映射到window对象的jsInApp属性
        JsBridge jsBridge = new JsBridge();
        // Page scripts reach the bridge's @JavascriptInterface methods as window.jsInApp.
        html5View.addJavascriptInterface(jsBridge, "jsInApp");
        html5View.loadUrl(url);
        Log.e(tag, "url====="+ url);
    }


    /**
     * Back is always consumed. It steps back in the page history, and only when none is left does
     * it finish the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if(html5View.canGoBack()) {
                html5View.goBack();
            }else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void releaseWebView() {
        if(html5View!=null) {
            hideProgress();

            html5View.stopLoading();
            html5View.destroy();
        }
    }






    class PageWebViewClient extends WebViewClient {
        /**
         * Stays true until the first page finishes and is read by the delayed timeout check.
         */
        boolean firstLoad =true;

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();	// Do not load pages with invalid SSL certificates
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            hideProgress();

            // The script runs after every finished page, including reloads and the retry page. Its
            // result is only printed.
            if (onLoadJs != null && onLoadJs.length()>0) {
                view.evaluateJavascript(onLoadJs, value -> System.out.println(value+"========"));
            }

            firstLoad = false;
            super.onPageFinished(view, url);
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            showProgress();

            // Logs a timeout if no page has finished loading within 5 seconds
            Runnable finishingCallback = new Runnable() {
                @Override
                public void run() {

                    if(firstLoad) {
                        Log.e("ConnectionTimedout","Whoops! Something went wrong. Please try again later.");
                    }
                }
            };
            // Every page start posts another 5-second check to the current thread's looper. The
            // check only logs and never stops the load, and once any page has finished, later
            // checks stay silent.
            new Handler(Looper.myLooper()).postDelayed(finishingCallback, 5000);

            super.onPageStarted(view, url, favicon);
        }


        /**
         * The request-based error callback only hides the progress bar and leaves the failed
         * content in place.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            hideProgress();
        }



        @Override
        public void onReceivedError(final WebView view, int errorCode, String description,
                                    final String failingUrl) {
            // A failure while stopping is ignored so the retry page still gets loaded.
            try {
                view.stopLoading();
            } catch (Exception e) {
            }

            if (view.canGoBack()) {
                view.goBack();
            }

            // The retry page's own load fires onPageStarted and onPageFinished again, including
            // the optional script.
            view.loadUrl("file:///android_asset/retryLater.html");

            super.onReceivedError(view, errorCode, description, failingUrl);

            hideProgress();

        }

    }





    class JsBridge {
        @JavascriptInterface
        public void refresh() {
            runOnUiThread(() -> reloadPage());
        }
        @JavascriptInterface
        public void execNative() {

            es.dmoral.toasty.Toasty.normal(Html5Activity.this, "OK了").show();

        }
        @JavascriptInterface
        public void execNativeWithParam(String param) {

            // A non-empty param first finishes the activity, then dispatches. Both term values
            // open the term settings, and unknown values only close the page.
            if(param!=null && param.length()>0) {
                finish();
                if ("upgradeApp".equals(param)) {
                    UpgradeHelper.upgradeApp(Html5Activity.this);
                } else if ("upgradeNationalHoliday".equals(param)) {
                    UpgradeHelper.refreshTermsFromServer();
                } else if ("upgradeSchoolTermAndHoliday".equals(param)) {
                    UpgradeHelper.openTermSettings();
                }else if ("upgradeTerm".equals(param)) {
                    UpgradeHelper.openTermSettings();
                }
            }

            // The toast with the param is shown in every case, after finish() when the param was
            // non-empty.
            es.dmoral.toasty.Toasty.normal(Html5Activity.this, param).show();

        }
    }


}
