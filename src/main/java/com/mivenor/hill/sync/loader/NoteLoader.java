/*
 * A BaseAsyncLoader whose load step returns the day note manager's unfinished notes through the
 * inherited context; the constructor passes context and callback to the base class unchanged.
 */
package com.mivenor.hill.sync.loader;

import android.content.Context;

import com.mivenor.common.base.async.BaseAsyncLoader;
import com.mivenor.common.callback.Callback;
import com.mivenor.hill.common.dao.DayNoteManager;
import com.mivenor.hill.common.vo.DayNote;

import java.util.List;

public class NoteLoader extends BaseAsyncLoader<List<DayNote>> {
    public NoteLoader(Context context, Callback<List<DayNote>> callback) {
        super(context, callback);
    }
    @Override
    protected List<DayNote> load(Void... params) {
        List<DayNote> notes = DayNoteManager.getInstance(context).findUnfinished();
        return notes;
    }
}
