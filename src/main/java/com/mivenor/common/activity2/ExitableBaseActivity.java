package com.mivenor.common.activity2;

import com.mivenor.common.base.app.BaseActivity;

/**
 * 可退出的基类Activity
 */
public abstract class ExitableBaseActivity extends BaseActivity {
    @Override
    public void onBackPressed() {
        // Back always finishes this activity instead of the default back handling.
        finish();
    }
}
