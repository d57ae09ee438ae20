/*
 * Lists one school's terms from the local store in a RecyclerView with a trailing footer row, and
 * turns that footer's load-more tap into downloading every shown term at once. The constructor
 * fills the inherited data list. Binding gives each row a TermDetailDialog whose two bottom
 * actions either toggle the term in the local store or open the correction photo picker. Both
 * actions first require a valid login token. View type 1 marks content rows and 2 the footer,
 * which sits at index data.size().
 */
package com.mivenor.hill.setting.term.term;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mivenor.calendar.R;
import com.mivenor.common.EventBus;
import com.mivenor.common.adapter.LoadMoreAdapter;
import com.mivenor.common.dialog.ActionListener;
import com.mivenor.hill.common.dao.TermsInSchoolManager;
import com.mivenor.hill.common.vo.Term;
import com.mivenor.hill.common.vo.TermDetail;
import com.mivenor.hill.setting.term.term.dialog.TermDetailDialog;
import com.mivenor.hill.user.account.UserSession;
import com.mivenor.hill.user.login.UserLoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 某学校学期列表的Adapter，底部栏用于下载该校所有学期。
 */
public class TermListAdapter extends LoadMoreAdapter<Term> {
    private final String tag = "ViewTermRVAdapter";

    /**
     * Owning screen, used as the Context for inflation, toasts and the dialog, and called for
     * refresh events, the photo picker and finish().
     */
    private ViewTermsActivity activity;

    public TermListAdapter(ViewTermsActivity activity, int sno) {
        this.activity = activity;

        //------------------------------
        // 新值装载
        //------------------------------

        // 先找出此校所对应的学期。
        List<TermDetail> terms = TermsInSchoolManager.getInstance(activity).findBySchool(sno);
        // Each stored TermDetail is converted through the Term constructor; an empty result leaves
        // data empty, so only the footer row shows.
        List<Term> termList = new ArrayList<>(terms.size());
        for (TermDetail term : terms) {
            Term newTerm = new Term(term);
            termList.add(newTerm);
        }
        // Set before the RecyclerView first asks for counts, since getItemCount and
        // getItemViewType call data.size() without a null check.
        data = termList;
    }

    @Override
    protected RecyclerView.ViewHolder createContentHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity)
                .inflate(R.layout.item_query_term, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    protected void bindContentHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vHolder = (ViewHolder) holder;

        //绑定holder/view/controller和数据
        final Term term = data.get(position);
        vHolder.nameText.setText(term.getName());
        vHolder.startDateText.setText(term.getStartText());
        vHolder.durationText.setText(term.getEndText());
        // Each bind replaces the row's listener, which captures the term at this position; the
        // dialog and both actions below work on that captured term.
        vHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(tag, "view term detail now.term no="+term.getNumber());
                TermDetailDialog dialog = new TermDetailDialog(activity, term);
                dialog.setBottomEditListener(new ActionListener() {

                    @Override
                    public void onBottomLeftAction() {
                        // 导入学期（加入到我的学期集合中）
                        if(!UserSession.hasValidToken()) {
                            // 未登录时提示并跳转到登录界面
                            es.dmoral.toasty.Toasty.warning(activity, "登录后才能添加校历。",
                                    Toast.LENGTH_LONG, true).show();
                            // Without a valid token the store is left untouched: the user only
                            // sees the warning and the login screen.
                            UserLoginActivity.start(activity, true);
                        } else {
                            TermDetail t = new TermDetail(term);
                            TermsInSchoolManager manager = TermsInSchoolManager.getInstance(activity);
                            // Existence is checked by term number: a stored term is deleted and a
                            // missing one inserted, so the same button toggles the term in and out
                            // of the store before the screen is asked to refresh.
                            if(manager.existsById(term.getNumber())) {
                                manager.deleteTerm(t);
                            } else {
                                manager.insertTerm(t);
                            }
                            activity.postRefreshEvent();
                        }
                    }

                    @Override
                    public void onBottomRightAction() {
                        // 纠错
                        if(!UserSession.hasValidToken()) {
                            // 未登录时提示并跳转到登录界面
                            es.dmoral.toasty.Toasty.warning(activity, "登录后才能对校历进行纠错。",
                                    Toast.LENGTH_LONG, true).show();
                            UserLoginActivity.start(activity, true);
                        } else {
                            // Correction goes through the host activity's photo picker, which is
                            // handed the term being corrected.
                            activity.showPhotoPicker(term);
                        }
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * 加载更多的触发函数。
     * 此处不加载下一页，而是保存该校所有学期并关闭界面。
     */
    @Override
    protected void loadMore() {
        // An empty or null list switches the footer to its error state, so replaceTerms is only
        // reached with at least one term.
        if (data == null || data.size() <= 0) {
            setErrorState();
        } else {
            Log.d(tag, "此方法本意用于加载下一页。此处为了下载所有校历。。");
            // Every term currently in data goes to TermDataSaver.replaceTerms in a single call,
            // whatever page was shown.
            TermDataSaver saver = new TermDataSaver();
            saver.replaceTerms(data);

            es.dmoral.toasty.Toasty.success(activity, "该校所有学期信息已经下载完毕。", Toast.LENGTH_LONG, true).show();
            // The REFRESH_TERMS event is posted on the shared EventBus before the activity
            // finishes.
            EventBus.getInstance().post("REFRESH_TERMS");

            activity.finish();
        }
    }

    /**
     * Holds the three text views of one item_query_term row, looked up once when the row is
     * inflated.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView startDateText;
        public TextView durationText;

        public ViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tvName);
            startDateText = (TextView) itemView.findViewById(R.id.tvTermStartDate);
            durationText = (TextView) itemView.findViewById(R.id.tvTermDuration);
        }
    }

    @Override
    protected String getLoadMoreHintText() {
        return "点击下载所有学期。";
    }

    @Override
    protected String getEmptyText() {
        return "目前没有校历，请点击右上角+按钮添加校历。";
    }

    @Override
    protected String getErrorText() {
        return "加载学校列表失败，请点击重试。";
    }

    @Override
    public int getItemCount() {
        //加上最后的加载更多栏位
        int count;
        // Both branches count data.size() plus one footer row; a list shorter than pageSize also
        // sets hasMore to false here. For example, 3 terms with a pageSize of 10 give a count of 4
        // and no further pages.
        if (data.size() < pageSize) {
            hasMore = false;
            count = data.size() + 1;
        } else {
            count = data.size() + 1;
        }
        return count;
    }

    // 返回2表示底部栏，1表示内容项
    @Override
    public int getItemViewType(int position) {
        // Runs on every layout query: with no data the footer is the only row, at position 0, and
        // state becomes 5 unless it is already 1 or 3.
        if (data.size() == 0) {
            if(state != 3 && state != 1)
                state = 5;
            return 2;
        } else if (data.size() < pageSize) {
            if (position == data.size())
                return 2;
            else
                return 1;
        } else {
            //包含最后的加载更多栏位
            if (position == data.size())
                return 2;
            else
                return 1;
        }
    }
}
