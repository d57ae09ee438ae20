/*
 * Base activity whose content init does not call initContentView but calls initViews then
 * initView; back press just finishes.
 */
package com.mivenor.common.activity2;

import com.mivenor.common.base.app.BaseActivity;

/**
 * 可退出的基类Activity
 */
public abstract class ExitableBaseActivity extends BaseActivity {
    @Override
    protected void initContent() {
        initViews();
        initView();
    }

    protected void initViews() {
    }

    protected void initView() {
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
