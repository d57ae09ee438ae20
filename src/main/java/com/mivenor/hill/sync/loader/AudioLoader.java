/*
 * Loads pending audio reminders through BaseAsyncLoader's load step; load ignores its params and
 * uses the context kept by the base class.
 */
package com.mivenor.hill.sync.loader;

import android.content.Context;

import com.mivenor.common.base.async.BaseAsyncLoader;
import com.mivenor.common.callback.Callback;
import com.mivenor.hill.common.dao.AudioRemindManager;
import com.mivenor.hill.common.vo.AudioRemind;

import java.util.List;

public class AudioLoader extends BaseAsyncLoader<List<AudioRemind>> {
    public AudioLoader(Context context, Callback<List<AudioRemind>> callback) {
        super(context, callback);
    }

    /**
     * Returns the pending AudioRemind entries from AudioRemindManager as they come, without
     * filtering or copying, including null or empty results.
     */
    @Override
    protected List<AudioRemind> load(Void... params) {
        List<AudioRemind> pendings = AudioRemindManager.getInstance(context).findPending();
        return pendings;
    }
}
