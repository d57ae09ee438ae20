/*
 * Template base activity: onCreate runs readArguments, initContent, onLayoutReady, setupActionBar
 * and initData in that order, so subclasses override these hooks rather than onCreate. refresh
 * runs on every resume, and releaseResources runs before the framework's onDestroy. Success and
 * error notes appear as Toasty toasts. setRestored and isRestored reuse the enabled flag, and
 * focusInput, initEditText and setupEditText all call the same focus routine.
 */
package com.mivenor.common.base.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

public abstract class BaseActivity extends AppCompatActivity implements AppBaseView {
    protected boolean enabled = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments(savedInstanceState);
        initContent();
        onLayoutReady();
        setupActionBar();
        initData();
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    protected void readArguments(Bundle savedInstanceState) {

    }

    protected void initContent() {
        initContentView();
    }

    protected void initContentView() {
    }

    protected void onLayoutReady() {
    }

    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on the first resume right after onCreate, not only when returning to the
        // screen.
        refresh();
    }

    protected void setupActionBar() {
    }

    protected void refresh() {

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        releaseResources();
        super.onDestroy();
    }

    protected void releaseResources(){
        releaseWebView();
    }

    protected void releaseWebView() {
    }


    /**
     * Throws instead of returning null for an unknown id. The cast is unchecked, so a wrong type
     * surfaces as a ClassCastException at the caller's assignment.
     */
    protected <VT extends View> VT findViewOrThrow(int id) {
        View view = findViewById(id);

        if (view == null) {
            throw new NullPointerException("This resource id is invalid.");
        }

        return (VT) view;
    }

    @Override
    public void showSuccess(String s) {
        // Null or empty notes show nothing; otherwise a long success toast with its icon is shown.
        if (s != null && s.length() > 0){
            es.dmoral.toasty.Toasty.success(this, s, Toast.LENGTH_LONG, true).show();
        }
    }

    @Override
    public void showError(String s) {
        if (s != null && s.length() > 0){
            es.dmoral.toasty.Toasty.error(this, s, Toast.LENGTH_LONG, true).show();
        }
    }

    @Override
    public void onSuccess(String s) {
        showSuccess(s);
    }

    @Override
    public void onFailure(String s) {
        showError(s);
    }

    public void setRestored(boolean restored) {
        // Shares the enabled flag, so setRestored and setEnabled change the same value.
        setEnabled(restored);
    }

    public boolean isRestored() {
        return getEnabled();
    }

    protected void focusInput(EditText editText) {
        focusEditText(editText);
    }

    protected void initEditText(EditText editText) {
        focusEditText(editText);
    }

    protected void setupEditText(EditText editText) {
        focusEditText(editText);
    }

    /**
     * 使输入框获取焦点
     */
    protected void focusEditText(EditText editText) {
        // Focusable in touch mode is needed, or requestFocus fails while the device is in touch
        // mode; the soft input mode then asks for the keyboard to be visible.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
