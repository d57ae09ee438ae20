/*
 * Fills two text views when initContent runs: the app name from resources, and "版本 " followed by
 * the package's versionName. start opens the screen from any caller, and setupActionBar is left
 * empty.
 */
package com.mivenor.hill.setting.root;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.mivenor.calendar.R;
import com.mivenor.common.base.app.BaseActivity;

/**
 * 关于: 显示app的名称与版本.
 */
public class AboutUsActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, AboutUsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initContent() {
        setContentView(R.layout.activity_about_us);
        ((TextView) findViewOrThrow(R.id.tvAppName)).setText(R.string.app_name);
        ((TextView) findViewOrThrow(R.id.tvAppVersion)).setText("版本 ".concat(getVersionName()));
    }

    @Override
    protected void setupActionBar() {
    }

    private String getVersionName() {
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // String.valueOf turns a null versionName into the text "null", so concat in initContent
        // never receives null.
        return String.valueOf(versionName);
    }
}
