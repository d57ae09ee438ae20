/*
 * Base RecyclerView adapter that shows a list of items plus one footer row whose icon, text and
 * click action follow the state field. Subclasses build and bind the content rows and fetch the
 * next page in loadMore. They then report back through appendData or setData and one of the
 * set...State methods, each of which stores the state and refreshes the footer at position
 * data.size(). getItemViewType and onBindViewHolder both rewrite state while laying out, so state
 * is only settled after a bind.
 */
package com.mivenor.common.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.NetworkUtils;
import com.mivenor.calendar.R;
import com.mivenor.calendar.activity.MyApplication;

import java.util.List;

import es.dmoral.toasty.Toasty;
import pl.droidsonroids.gif.GifImageView;

/**
 * 显示分页的View的Adapter。
 * 根据数据量的多少，自动决定是否显示分页View。
 *
 * 初始状态时，如果data中没有数据，则认为已经获取全部数据，
 * LoadMore只显示提示，不做加载更多操作。
 */
public abstract class LoadMoreAdapter<T> extends RecyclerView.Adapter {

    /**
     * 列表中加载更多区域的状态。
     * 1 加载中，2 已全部加载，3 加载失败，4 可加载下一页，5 无数据。
     */
    public int state;

    /**
     * Must be assigned before the adapter is used, since every count and view-type call reads its
     * size; appendData and setData change this list in place.
     */
    public List<T> data;
    protected boolean hasMore = true;
    /**
     * A non-empty list shorter than this is treated as complete and gets no footer row.
     */
    protected int pageSize = 15;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        // Type 2 is the footer, inflated from item_pager_bottom; every other type is left to the
        // subclass.
        if (viewType == 2) {

            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pager_bottom, parent, false);
            return new LoadMoreAdapter.BottomViewHolder(view);

        } else {

            return createContentHolder(parent, viewType);
        }
    }

    /**
     * States 2, 3 and 5 become 4 whenever data is non-empty, e.g. state 5 left from an empty list
     * turns into the load-more hint once rows arrive; 1 and 4 are kept.
     */
    private void normalizeState() {

        boolean hasNotEmptyData = data.size() > 0;

        switch (state) {
            case 2:
            case 3:
            case 5:
                if (hasNotEmptyData)
                    state = 4;
                break;
        }
    }

    protected String getEmptyText() {
        return "没有符合条件的记录。";
    }

    protected String getLastText() {
        return "没有符合条件的记录了。";
    }

    protected String getLoadingText() {
        return "加载中。";
    }

    protected String getErrorText() {
        return "加载失败，请点击重试。";
    }

    protected String getLoadMoreHintText() {
        return "向上滑动或者点击此处加载下一页。";
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        int bottomViewType = 2;

        if (bottomViewType == getItemViewType(position)) {

            final TextView title = ((BottomViewHolder) holder).title;
            final GifImageView icon = ((BottomViewHolder) holder).icon;

            // Colours are reset on every bind because footer holders are recycled and states 4 and
            // 3 change them.
            title.setTextColor(Color.BLACK);
            title.setBackgroundColor(Color.WHITE);
            // Because of this, the empty, failed and all-loaded footers below are only reached
            // while data is empty.
            normalizeState();

            switch (state) {
                case 1:
                    Log.d("ddddebug", "STATE_LOADING");
                    icon.setVisibility(View.VISIBLE);
                    icon.setImageResource(R.drawable.loading);
                    title.setText(getLoadingText());

                    title.setGravity(Gravity.CENTER);
                    // Clears a listener left on a recycled footer, so taps do nothing while
                    // loading.
                    holder.itemView.setOnClickListener(null);
                    hasMore = true;
                    break;

                case 4:
                    Log.d("ddddebug", "STATE_LOADED");
                    icon.setVisibility(View.GONE);
                    title.setText(getLoadMoreHintText());
                    title.setGravity(Gravity.CENTER);
                    title.setTextColor(Color.YELLOW);
                    title.setBackgroundColor(Color.rgb(180, 180, 180));
                    // Tapping the hint loads the next page through retryLoad, which checks the
                    // network first.
                    holder.itemView.setOnClickListener(view -> retryLoad());
                    hasMore = true;
                    break;

                case 5:
                    Log.d("ddddebug", "STATE_EMPTY");
                    icon.setVisibility(View.VISIBLE);
                    icon.setImageResource(R.drawable.empty);
                    title.setText(getEmptyText());
                    title.setGravity(Gravity.LEFT);
                    break;

                case 3:
                    Log.d("ddddebug", "STATE_ERROR");
                    icon.setVisibility(View.VISIBLE);
                    icon.setImageResource(R.drawable.warning);
                    title.setText(getErrorText());
                    title.setGravity(Gravity.LEFT);
                    title.setTextColor(Color.RED);
                    // The stored state drops to 5 right after the error is drawn, so a later
                    // rebind shows the empty footer unless setErrorState is called again.
                    state = 5;
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Shows the loading look at once; if the network is down, retryLoad
                            // sets the error state and the footer is redrawn.
                            icon.setVisibility(View.VISIBLE);
                            icon.setImageResource(R.drawable.loading);
                            title.setText(getLoadingText());

                            retryLoad();
                        }
                    });
                    hasMore = true;
                    break;

                case 2:
                    Log.d("ddddebug", "STATE_LASTED");
                    icon.setVisibility(View.VISIBLE);
                    icon.setImageResource(R.drawable.last);
                    title.setText(getLastText());
                    title.setGravity(Gravity.LEFT);
                    holder.itemView.setOnClickListener(null);
                    hasMore = false;
                    break;
            }
        } else {

            bindContentHolder(holder, position);
        }
    }

    protected abstract RecyclerView.ViewHolder createContentHolder(ViewGroup parent, int viewType);

    protected abstract void bindContentHolder(RecyclerView.ViewHolder holder, int position);

    protected abstract void loadMore();

    /**
     * 2 为底部加载更多视图，1 为内容视图。
     */
    @Override
    public int getItemViewType(int position) {

        // Empty data always gives the footer at position 0 and forces state to 5 unless a load is
        // running or has failed, e.g. an empty list in state 2 becomes 5. A non-empty short list
        // is all content; otherwise only position data.size() is the footer.
        int result = 1;
        if (data.size() == 0) {

            if (!(state == 3 || state == 1))
                state = 5;
            result = 2;
        } else if (data.size() < pageSize) {

            result = 1;
        } else if (position == data.size()) {

            result = 2;
        }
        return result;
    }

    @Override
    public int getItemCount() {

        int count;
        // With pageSize 15: 0 items give 1 row (the footer), 10 items give 10 rows and no footer,
        // 15 items give 16 rows, the last being the footer.
        if (data.size() < pageSize) {

            hasMore = false;
            count = data.size();
            if (count == 0) {

                ++count;
            }
        } else {

            count = data.size() + 1;
        }
        return count;
    }

    private void retryLoad() {

        // Without a connection this shows the error footer and a toast instead of calling
        // loadMore.
        if (!NetworkUtils.isConnected()) {

            setErrorState();
            Toasty.error(MyApplication.getAppContext(), "没有可用的网络，请确认网络连接正常。", Toast.LENGTH_LONG, true).show();
        } else {

            loadMore();
        }
    }

    public void setErrorState() {

        state = 3;
        // The footer always sits at position data.size(), right after the last item.
        notifyItemChanged(data.size());
    }

    public void setLastState() {

        state = 2;
        notifyItemChanged(data.size());
    }

    /**
     * Only the new range is announced as inserted, so existing rows are not rebound.
     */
    public void appendData(List newData) {

        int baseSize = data.size();
        data.addAll(newData);            // 列表已存在

        notifyItemRangeInserted(baseSize, newData.size());
    }

    /**
     * Keeps the same list object, replacing its contents, then redraws every row.
     */
    public void setData(List newData) {

        data.clear();
        data.addAll(newData);
        notifyDataSetChanged();
    }

    public void setLoadedState() {
        Log.d("ddddebug", "setLoadedStateBegin");
        state = 4;
        notifyItemRangeChanged(this.data.size(), 1);
    }

    /**
     * State 1 survives getItemViewType even when data is empty, so the spinner shows during a
     * first load.
     */
    public void setLoadingState() {
        Log.d("ddddebug", "setLoadedStateBegin");
        state = 1;
        notifyItemRangeChanged(this.data.size(), 1);
        Log.d("ddddebug", "setLoadedStateBegin okAction....");
    }

    /**
     * Holds the footer's title and animated icon, looked up once when the footer view is created.
     */
    public class BottomViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        GifImageView icon;

        public BottomViewHolder(View itemView) {

            super(itemView);
            title = (TextView) itemView.findViewById(R.id.bottom_title);
            icon = (GifImageView) itemView.findViewById(R.id.bottom_icon);
        }
    }
}
