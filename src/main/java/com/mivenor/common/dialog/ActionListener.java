/*
 * Bottom-bar callbacks: BaseDialog calls the left one on edit and the right one on delete.
 */
package com.mivenor.common.dialog;

/**
 * 底部按钮事件
 */

public interface ActionListener {
    void onBottomLeftAction();
    void onBottomRightAction();
}
