package com.mivenor.common.base.task;

import android.content.Context;
import android.os.AsyncTask;

import com.mivenor.common.callback.Callback;

/**
 * Async task base whose background work is the subclass's runInBackground. The framework hands its
 * result to onPostExecute on the main thread, which passes it to the callback given at
 * construction, or drops it when that callback is null.
 */
public abstract class BaseAsyncTask<T> extends AsyncTask<Void, Void, T> {

    protected Context context;
    protected Callback<T> callback;

    public BaseAsyncTask(Context context, Callback<T> callback) {
        this.context = context;
        this.callback = callback;
    }

    protected abstract T runInBackground(Void... params);

    @Override
    protected T doInBackground(Void... params) {
        return runInBackground(params);
    }

    @Override
    protected void onPostExecute(T result) {
        super.onPostExecute(result);

        if (callback != null) {
            callback.accept(result);
        }
    }
}
