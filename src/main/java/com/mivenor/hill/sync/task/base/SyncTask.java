/*
 * Subclasses are fragments and must supply runSync for their own sync step.
 */
package com.mivenor.hill.sync.task.base;

import com.mivenor.common.BaseFragment;

/**
 * 定义数据同步任务的基类。
 */
public abstract class SyncTask extends BaseFragment {

    public abstract void runSync();
}
