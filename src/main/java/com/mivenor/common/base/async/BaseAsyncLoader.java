/*
 * Adapts BaseAsyncTask so a subclass only implements load; runInBackground passes its arguments to
 * load unchanged and returns whatever load returns.
 */
package com.mivenor.common.base.async;

import android.content.Context;

import com.mivenor.common.base.task.BaseAsyncTask;
import com.mivenor.common.callback.Callback;

/**
 * BaseAsyncTask whose background work is named load.
 */
public abstract class BaseAsyncLoader<T> extends BaseAsyncTask<T> {

    public BaseAsyncLoader(Context context, Callback<T> callback) {
        super(context, callback);
    }

    protected abstract T load(Void... params);

    @Override
    protected T runInBackground(Void... params) {
        return load(params);
    }
}
