/*
 * Screen for building a new term for the school held in SchoolPrefs. readArguments creates a
 * default Term and the year labels, which setupViews reads, so it must have run before
 * initContent. Taps on the three rows open pickers that edit the start date, the name and the
 * length in weeks. Each picker writes into the shared term field and then refreshes the labels
 * that depend on it. A date change also renames the term unless a name was picked by hand. OK
 * hands the term to AddTermPresenter and returns to the term list.
 */
package com.mivenor.hill.setting.term.term.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mivenor.calendar.R;
import com.mivenor.common.base.app.BaseActivity;
import com.mivenor.common.layout.TopMenuBarLayout;
import com.mivenor.hill.common.vo.Term;
import com.mivenor.hill.setting.prefs.SchoolPrefs;
import com.mivenor.hill.setting.term.term.ViewTermsActivity;

import java.util.Arrays;

import me.grantland.widget.AutofitTextView;

public class AddTermActivity extends BaseActivity implements AddTermView {
    private final String tag = "AddTermActivity";
    @BindView(R.id.top_menu_bar)
    TopMenuBarLayout topMenuBar;
    @BindView(R.id.tvSchoolName)
    AutofitTextView tvSchoolName;
    @BindView(R.id.tvTermName)
    TextView tvTermName;
    @BindView(R.id.selectTermName)
    LinearLayout selectTermName;

    // 年份标签：前一年、今年、后一年，以及两个跨年学年
    private static String[] yearLabels;
    // 学期名和索引
    public static String[] seasonNames = { "春季学期", "秋季学期", "第一学期", "第二学期", "第三学期", "第四学期" };
    /**
     * Index into seasonNames for the current name; kept in step by readArguments, the name picker
     * and updateTermName.
     */
    private int seasonIndex = 0;

    @BindView(R.id.tvTermStartDate)
    TextView tvTermStartDate;
    @BindView(R.id.selectTermStartDate)
    LinearLayout selectTermStartDate;
    @BindView(R.id.tvTermDurationOption)
    TextView tvTermDurationOption;

    // 学期的持续周
    public static String[] durationLabels = {"共6周", "共7周", "共8周", "共9周", "共10周",
            "共11周", "共12周", "共13周", "共14周", "共15周", "共16周", "共17周", "共18周",
            "共19周", "共20周", "共21周", "共22周", "共23周", "共24周", "共25周"};

    /**
     * Parallel to durationLabels: index i of one describes index i of the other, which
     * showDurationPicker and refreshDuration rely on, so the two arrays must change together.
     */
    private static int[] durationWeeks = {6, 7, 8, 9, 10, 11, 12, 13, 14,
            15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25};

    @BindView(R.id.selectTermDuration)
    LinearLayout selectTermDuration;
    @BindView(R.id.tvTermEndDate)
    TextView tvTermEndDate;
    /**
     * Index into yearLabels for the current name; 1 is the current year's label.
     */
    private int yearIndex = 0;

    final int maxVisibleItems = 22;

    // 所添加的学期。
    Term term;

    private AddTermPresenter termSaver;

    /**
     * Becomes true once a name is picked in the name picker, after which start-date changes no
     * longer rewrite the name.
     */
    private boolean termNameChosen = false;

    @OnClick({R.id.selectTermName, R.id.selectTermStartDate, R.id.selectTermDuration})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.selectTermName:
                showNamePicker();
                break;
            case R.id.selectTermStartDate:
                showStartDatePicker();
                break;
            case R.id.selectTermDuration:
                showDurationPicker();
                break;
            default:
                break;
        }
    }

    /**
     * Opened through startActivityForResult with request code 101.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, AddTermActivity.class);
        activity.startActivityForResult(intent, 101);
    }

    /**
     * 完成各项组件的设置
     */
    @Override
    protected void initContent() {
        this.setContentView(R.layout.activity_add_term);
        ButterKnife.bind(this);

        // The presenter exists before setupViews runs, because the OK handler set up there calls
        // it.
        termSaver = new AddTermPresenter(this);

        setupViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * 计算指定年月的第一个周一是几号
     */
    private int calcStartWeek(int year, int month) {
        // Joda's day of week runs from 1 (Monday) to 7 (Sunday), so 8 minus it is the distance to
        // the next Monday, and a distance of 7 (the 1st is already a Monday) folds to 0. Example:
        // a month starting on Wednesday gives 8-3=5 and returns 6, and the 6th is a Monday. A
        // month starting on Monday returns 1.
        org.joda.time.DateTime monthFirstDay = new org.joda.time.DateTime(year, month, 1, 9, 0);
        int day = monthFirstDay.getDayOfWeek();// 1~7
        day = 8 - day;

        if(day == 7) day = 0;
        return day + 1;
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        // Index 1 is the current year's label, matching the year used for the default start date.
        yearIndex = 1;
        org.joda.time.DateTime now = org.joda.time.DateTime.now();

        int year = now.getYear();
        buildYearLabels(year);

        // 给term赋默认值
        String name = yearLabels[yearIndex];
        int month;
        seasonIndex = 1;
        // Months 1-4 default to a March start under the spring name. Other months default to a
        // September start under the autumn name.
        if(now.getMonthOfYear() < 5) {// 春学期1-4月
            month = 3;
            name += seasonNames[0];
            seasonIndex = 0;
        }
        else {
            month = 9;
            name += seasonNames[1];
        }

        // The default start is the first Monday of the chosen month.
        int day = calcStartWeek(year, month);

        // Same SchoolPrefs source that setupViews uses for the displayed school name.
        int sno = SchoolPrefs.getSchoolNo();

        yearIndex = 1;
        Log.d(tag, "schoolNo======" + sno);
        term = new Term(0, sno, name, year, month, day, 20, 0, null);
    }

    private String formatEndDate() {
        org.joda.time.DateTime start = new org.joda.time.DateTime(term.getYear(), term.getMonth(), term.getDay(),
                9, 0);
        // The end is the last day of the final week, weeks*7-1 days after the start; for example,
        // 20 weeks from a Monday ends 139 days later, on a Sunday.
        int delta = term.getWeekNum()*7 - 1;
        org.joda.time.DateTime end = start.plusDays(delta);
        String endText = end.getYear()+"年"+end.getMonthOfYear()+"月"+end.getDayOfMonth()+"日";
        return endText;
    }

    private String formatStartDate() {
        return "" + term.getYear() + "年" + term.getMonth()
              + "月" + term.getDay() + "日(周一)";
    }

    /**
     * Used by both OK and back: starts ViewTermsActivity, then closes this screen.
     */
    private void returnToTerms() {
        ViewTermsActivity.start(this);
        finish();
    }

    private void setupViews() {
        topMenuBar.setTitle("新建学期");
        topMenuBar.setOkButtonImage(R.drawable.ok);
        topMenuBar.setOnMenuButtonClickListener(new TopMenuBarLayout.OnMenuButtonClickListener() {
            @Override
            public boolean onOkClick() {
                Log.d(tag, "ready to add term...");
                // Saving and leaving happen in one step; whether OK can be tapped at all is
                // governed by bindNameWatcher.
                termSaver.addTerm(term);

                // return back to view terms.
                returnToTerms();
                return false;
            }

            @Override
            public void onBackClick() {
                returnToTerms();
            }
        });

        tvSchoolName.setText(SchoolPrefs.getSchoolName());

        // 默认，展现开始时间的picker
        showStartDatePicker();

        // Every label is filled from the default term built in readArguments.
        refreshStartDate();
        refreshDuration();
        refreshEndDate();

        refreshTermName();

        // Bound last; RxTextView emits the current text on subscription, so the OK button state
        // and the term name are set from the initial label at once.
        bindNameWatcher();
    }

    /**
     * 根据情况，来更新
     */
    private void updateTermName() {
        // A hand-picked name is only redisplayed; otherwise the name is derived from the start
        // date.
        if(termNameChosen) {// 学期名
            tvTermName.setText(term.getName());
        }
        else {// 根据开始日期推算学期名
            int month = term.getMonth();
            int year = term.getYear();

            // find out year label index.
            String yearText = String.valueOf(year);
            // Only the three single-year labels are searched; if the year matches none of them,
            // yearIndex keeps its previous value. For example, a start in the following year
            // matches label 2.
            for(int i = 0; i < 3; i ++) {
                if(yearLabels[i].contains(yearText)) {
                    yearIndex = i;
                }
            }
            String nameLabel = yearLabels[yearIndex];
            // Months 1-4 give the spring name and 8-10 the autumn name. Months 5-7, 11 and 12 keep
            // the current season, so a December start after the autumn default stays autumn.
            if(month < 5) {// set to spring first.
                nameLabel += seasonNames[0];
                seasonIndex = 0;
            }
            else if(month > 7 && month < 11) {
                nameLabel += seasonNames[1];
                seasonIndex = 1;
            }
            else {
                nameLabel += AddTermActivity.seasonNames[seasonIndex];
            }

            term.setName(nameLabel);
        }

        refreshTermName();
    }

    private void refreshTermName() {
        tvTermName.setText(term.getName());
    }

    private void refreshStartDate() {
        String dateText = formatStartDate();
        tvTermStartDate.setText(dateText);
    }

    private void refreshEndDate() {
        String dateText = "结束于:<font color=\"#000000\">" + formatEndDate()
                + "</font>";
        Log.e("dddDebug", dateText);
        // Html.fromHtml renders the font tag, so only the date itself appears in black.
        tvTermEndDate.setText(Html.fromHtml(dateText));
    }

    private void refreshDuration() {
        // 持续的周数
        int week = -1;
        // Finds the label index for the term's week count; a count missing from durationWeeks
        // leaves the label unchanged.
        for(int i = 0; i < durationWeeks.length; i++) {
            if(durationWeeks[i] == term.getWeekNum())
                week = i;
        }
        if(week != -1) {
            tvTermDurationOption.setText(durationLabels[week]);
        }
    }

    /**
     * 构建年份标签：前一年、今年、后一年，以及两个跨年学年。
     *
     * eg: "2015年"=>"2016年"=>"2017年"=>"2015-2016"=>"2016-2017"
     */
    private void buildYearLabels(int year) {
        // yearLabels is static and built only while still null, so it keeps the year of its first
        // build for as long as the class stays loaded. For year Y the five labels are Y-1年, Y年,
        // Y+1年, then the spans Y-1-Y and Y-Y+1.
        if(yearLabels == null) {
            yearLabels = new String[5];
            // 从前一年开始。
            for(int i = 0; i < 3; i++) {
                yearLabels[i] = String.valueOf(year+i-1) + "年";
            }
            yearLabels[3] = (year-1) + "-" + year;
            yearLabels[4] = year + "-" + (year+1);
        }
    }

    private void bindNameWatcher() {
        // Every change to the name label stores the text as the term name and sets the OK button:
        // lengths 6 to 39 enable it. A four-digit year plus 年 plus a four-character season gives 9
        // characters, so such a name is accepted.
        com.jakewharton.rxbinding2.widget.RxTextView.textChangeEvents(tvTermName)
                .subscribe(event -> {
                    String newName = event.text().toString();
                    int length = newName.length();
                    // 如果输入了足够的字，则为可执行操作。
                    if(length > 5 && length < 40) {
                        topMenuBar.setOkButtonEnabled(true);
                    } else {
                        topMenuBar.setOkButtonEnabled(false);
                    }

                    term.setName(newName);
                });
    }

    private void showStartDatePicker() {
        // A new picker is built on each call. It opens at the term's current date, and a pick
        // writes year, month and day, then renames the term and refreshes both date labels.
        TermDatePicker picker = new TermDatePicker(this, 0);
        //设置日期滚动区间
        picker.setStartDate(1949, 1, 1);
        picker.setEndDate(2050, 12, 31);
        picker.setCycleDisable(false);
        //设置初始日期
        picker.setSelectedDate(term.getYear(), term.getMonth(), term.getDay());
        picker.setTextSize(18);
        picker.setUseWeight(false);
        picker.setCancelTextSize(22);
        picker.setSubmitTextSize(22);
        picker.setOnPickListener(new TermDatePicker.OnYearMonthDaySelectListener() {
            @Override
            public void onYearMonthDaySelected(String year, String month, String day) {
                Log.d("Testttt", year + "-" + month + "-" + day);
                // The picker hands back text, so each part is parsed with Integer.parseInt, which
                // throws on a non-numeric value.
                int nYear = Integer.parseInt(year);
                int nMonth = Integer.parseInt(month);
                int nDay = Integer.parseInt(day);

                // update the term information, and set labels.
                term.setYear(nYear);
                term.setMonth(nMonth);
                term.setDay(nDay);

                // updateTermName runs after the fields are set because it reads the new year and
                // month.
                updateTermName();
                refreshStartDate();
                refreshEndDate();
            }
        });
        // 设置动画特性
        picker.setAnimationStyle(R.style.Animation_CustomPopup);
        picker.show();
    }

    private void showNamePicker() {
        // Picks a year label and a season as two indices, and the name becomes their plain
        // concatenation; indices 1 and 1 give the current year's label followed by 秋季学期.
        cn.qqtheme.framework.picker.DoublePicker picker = new cn.qqtheme.framework.picker.DoublePicker(this,
                Arrays.asList(yearLabels), Arrays.asList(seasonNames));
        picker.setCycleDisable(false);
        picker .setSelectedIndex(yearIndex, seasonIndex);
        picker.setCancelTextSize(22);
        picker.setSubmitTextSize(22);
        picker.setTextSize(18);
        picker .setOnPickListener(new cn.qqtheme.framework.picker.DoublePicker.OnPickListener() {
            @Override
            public void onPicked(int year, int season) {
                AddTermActivity.this.yearIndex = year;
                AddTermActivity.this.seasonIndex = season;
                String yearLabel = yearLabels[yearIndex];
                String seasonLabel = seasonNames[seasonIndex];
                term.setName(yearLabel.concat(seasonLabel));
                // Marks the name as chosen, so later date changes leave it alone.
                termNameChosen = true;

                refreshTermName();
            }
        });
        // 设置动画特性
        picker.setAnimationStyle(R.style.Animation_CustomPopup);

        picker.show();
    }

    private void showDurationPicker() {
        cn.qqtheme.framework.picker.OptionPicker picker = new cn.qqtheme.framework.picker.OptionPicker(this, durationLabels);
        picker.setCycleDisable(false);
        // Preselects by building the same text used in durationLabels; 20 weeks gives 共20周.
        picker .setSelectedItem("共" + term.getWeekNum() + "周");
        picker.setCancelTextSize(22);
        picker.setSubmitTextSize(22);
        picker.setTextSize(18);
        picker .setOnOptionPickListener(new cn.qqtheme.framework.picker.OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int idx, String item) {
                // The picked index maps back through the parallel durationWeeks array, and the end
                // date is recomputed because it depends on the week count.
                int numWeeks = durationWeeks[idx];
                term.setWeekNum(numWeeks);
                refreshDuration();
                refreshEndDate();
            }
        });
        // 设置动画特性
        picker.setAnimationStyle(R.style.Animation_CustomPopup);

        picker.show();
    }

}
