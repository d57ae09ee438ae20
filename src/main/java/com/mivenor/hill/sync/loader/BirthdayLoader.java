/*
 * A BaseAsyncLoader whose load step fetches the remind repository's sorted RemindItem list; the
 * constructor forwards context and callback to the base class, and load reads that inherited
 * context.
 */
package com.mivenor.hill.sync.loader;

import android.content.Context;

import com.mivenor.common.base.async.BaseAsyncLoader;
import com.mivenor.common.callback.Callback;
import com.mivenor.hill.common.dao.RemindRepository;
import com.mivenor.hill.common.vo.RemindItem;

import java.util.List;

public class BirthdayLoader extends BaseAsyncLoader<List<RemindItem>> {
    public BirthdayLoader(Context context, Callback<List<RemindItem>> callback) {
        super(context, callback);
    }
    @Override
    protected List<RemindItem> load(Void... params) {
        List<RemindItem> remindItems = RemindRepository.getInstance(context).getSortedItems();
        return remindItems;
    }
}
