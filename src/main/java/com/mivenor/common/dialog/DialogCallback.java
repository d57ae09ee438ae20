/*
 * Top-bar callbacks: BaseDialog calls the left one on close and the right one on ok, then
 * dismisses.
 */
package com.mivenor.common.dialog;

/**
 * 顶部按钮事件
 */
public interface DialogCallback {
    void onTopLeftAction();
    void onTopRightAction();
}
