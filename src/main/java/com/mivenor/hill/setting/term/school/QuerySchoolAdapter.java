/*
 * Shows a paged list of school search results and turns a tap on a row into the user's school
 * choice. LoadMoreAdapter draws the footer states with the three text getters here and calls
 * loadMore, which asks SetSchoolActivity.reload for more rows. A tap writes the school's name,
 * code and number into SchoolPrefs and tells the activity whether the number differs from the
 * stored one. It then refreshes calendar data for that number and calls activity.onSuccess.
 */
package com.mivenor.hill.setting.term.school;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivenor.calendar.R;
import com.mivenor.calendar.widget.calendar.CalendarDataHelper;
import com.mivenor.common.adapter.LoadMoreAdapter;
import com.mivenor.hill.common.vo.School;
import com.mivenor.hill.setting.prefs.SchoolPrefs;

import java.util.List;

public class QuerySchoolAdapter extends LoadMoreAdapter<School> {
    private SetSchoolActivity activity;

    public QuerySchoolAdapter(SetSchoolActivity activity, List<School> data) {
        this.activity = activity;
        // The given list is stored as the inherited data field itself, which LoadMoreAdapter and
        // bindContentHolder both read.
        this.data = data;
    }

    @Override
    protected RecyclerView.ViewHolder createContentHolder(ViewGroup parent, int viewType) {
        SchoolViewHolder vh = new SchoolViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_query_school, parent, false));
        return vh;
    }

    @Override
    protected void bindContentHolder(RecyclerView.ViewHolder holder, int position) {

        SchoolViewHolder vh = (SchoolViewHolder) holder;
        // Final so the click listener below captures this row's own school.
        final School school = data.get(position);
        vh.nameView.setText(school.getName());

        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("QuerySchoolRVA", "selected school:" + school.getName() + ", no=" + school.getNumber());
                // The old number must be read before setSchoolNo overwrites it, or the comparison
                // below would always see equal values.
                int oldNo = SchoolPrefs.getSchoolNo();
                SchoolPrefs.setSchoolName(school.getName());
                SchoolPrefs.setSchoolCode(school.getCode());
                SchoolPrefs.setSchoolNo(school.getNumber());
                // Example: a stored number 5 and a tapped school 7 set the changed flag true;
                // tapping school 5 again sets it false.
                if (oldNo != school.getNumber()) {
                    activity.setSchoolChanged(true);
                } else {
                    activity.setSchoolChanged(false);
                }

                // Runs after the prefs are written, with the new number passed in directly.
                CalendarDataHelper.refreshBySchool(activity, school.getNumber());

                activity.onSuccess(null);
            }
        });
    }

    /**
     * Loading more asks the activity for the next page, since this adapter keeps no page counter.
     */
    @Override
    protected void loadMore() {
        activity.reload();
    }

    @Override
    protected String getEmptyText() {
        return "没有符合条件的学校。";
    }

    @Override
    protected String getLoadingText() {
        return "正在加载学校列表。";
    }

    @Override
    protected String getErrorText() {
        return "加载学校列表失败，请点击重试。";
    }

    public static class SchoolViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public SchoolViewHolder(View v) {
            super(v);
            nameView = v.findViewById(R.id.tvName);
        }
    }
}
