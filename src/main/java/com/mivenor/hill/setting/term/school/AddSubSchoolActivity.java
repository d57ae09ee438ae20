/*
 * Lets the user add a branch campus under the school stored in SchoolPrefs. initLayout first seeds
 * an AddSubSchoolVO with the main school number and a default province, city and area, then wires
 * the views. The name editor and the address picker both write into that one VO. The OK button
 * hands it to AddSubSchoolPresenter, which reports back through onSuccess or onFailure. The picker
 * rebuilds its region list from the city.json asset each time it is opened.
 */
package com.mivenor.hill.setting.term.school;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonParser;
import com.mivenor.calendar.R;
import com.mivenor.calendar.activity.MyApplication;
import com.mivenor.common.activity2.BaseFullScreenActivity;
import com.mivenor.common.layout.TopMenuBarLayout;
import com.mivenor.common.json.GsonUtils;
import com.mivenor.hill.setting.prefs.SchoolPrefs;
import com.mivenor.hill.user.login.UserLoginActivity;
import com.mivenor.hill.user.account.UserSession;

import java.util.ArrayList;
import java.util.Iterator;

import me.grantland.widget.AutofitTextView;

public class AddSubSchoolActivity extends BaseFullScreenActivity implements AddSubSchoolView {

    @BindView(R.id.top_menu_bar)
    TopMenuBarLayout topMenuBar;
    @BindView(R.id.tvMainSchoolName)
    AutofitTextView tvMainSchoolName;
    @BindView(R.id.etSubSchoolName)
    EditText etSubSchoolName;
    @BindView(R.id.tvSubSchoolArea)
    TextView tvSubSchoolArea;
    @BindView(R.id.tvSubSchoolFullName)
    TextView tvSubSchoolFullName;
    @BindView(R.id.selectSubSchoolDivision)
    LinearLayout selectSubSchoolDivision;

    /**
     * Read once, when the activity object is constructed, so a school change made later is not
     * seen here; updateFullNameText, by contrast, reads SchoolPrefs again each time.
     */
    private String mainSchoolName = SchoolPrefs.getSchoolName();
    AddSubSchoolVO schoolVo;
    AddSubSchoolPresenter presenter;

    /**
     * A user without a valid session token is sent to the login screen instead of this one.
     */
    public static void start(Context context) {
        if (UserSession.hasValidToken()) {
            context.startActivity(new Intent(context, AddSubSchoolActivity.class));
        } else {
            UserLoginActivity.start(context);
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_add_sub_school);
        ButterKnife.bind(this);
        initSubSchoolData();
        initViews();
    }

    /**
     * Must run before initViews, which reads the province, city and area from schoolVo and gives
     * the presenter to the OK handler.
     */
    private void initSubSchoolData() {
        schoolVo = new AddSubSchoolVO();
        schoolVo.setMainSchoolNo(SchoolPrefs.getSchoolNo());
        schoolVo.setName("");
        schoolVo.setProvince("北京市");
        schoolVo.setCity("北京市");
        schoolVo.setArea("昌平区");
        presenter = new AddSubSchoolPresenter(this);
    }

    private void initViews() {
        topMenuBar.setTitle("添加分校区");
        topMenuBar.setOkButtonVisible(true);
        topMenuBar.setOnMenuButtonClickListener(new TopMenuBarLayout.OnMenuButtonClickListener() {

            @Override
            public boolean onOkClick() {
                // Sends the VO as it stands; watchSchoolName keeps this button enabled only while
                // the name length is in range.
                presenter.addSubSchool(schoolVo);
                return true;
            }

            @Override
            public void onBackClick() {
            }
        });

        tvMainSchoolName.setText("所属学校:".concat(mainSchoolName));
        updateAreaText();
        setupEditText(etSubSchoolName);
        watchSchoolName();
    }

    /**
     * Runs on every text change, including changes made by setText in the picker callback.
     * RxBinding's observable also emits the current text on subscription, so the button starts
     * disabled for the empty editor. OK is enabled, and the preview refreshed, only for 4 to 39
     * raw characters. The VO name, however, is always set to the main school name followed by the
     * trimmed text.
     */
    private void watchSchoolName() {
        com.jakewharton.rxbinding2.widget.RxTextView.textChangeEvents(etSubSchoolName).subscribe(changeEvent -> {
            String text = changeEvent.text().toString();
            int length = text.length();
            if (length > 3 && length < 40) {
                topMenuBar.setOkButtonEnabled(true);
                updateFullNameText();
            } else {
                topMenuBar.setOkButtonEnabled(false);
            }
            schoolVo.setName(mainSchoolName.concat(text.trim()));
        });
    }

    /**
     * Builds the region line from the province, then the city only when it differs from the
     * province, then the area when it is non-null and non-empty. With the defaults, province and
     * city are equal, so the line is the province followed by the area.
     */
    private void updateAreaText() {
        StringBuilder sb = new StringBuilder(schoolVo.getProvince());
        if (!schoolVo.getProvince().equals(schoolVo.getCity())) {
            sb.append(schoolVo.getCity());
        }
        String area = schoolVo.getArea();
        if (area != null && area.length() > 0) {
            sb.append(area);
        }
        tvSubSchoolArea.setText(sb.toString());
    }

    /**
     * Uses the untrimmed editor text and a fresh SchoolPrefs read, so the preview can differ from
     * the VO name, which is built from the cached main school name and the trimmed text.
     */
    private void updateFullNameText() {
        StringBuilder sb =
                new StringBuilder("校区全称：").append(SchoolPrefs.getSchoolName()).append(etSubSchoolName.getText());
        tvSubSchoolFullName.setText(sb.toString());
    }

    @Override
    public void onSuccess(String msg) {
        es.dmoral.toasty.Toasty.error(MyApplication.getAppContext(),
                "是否确认切换至该学校的分校区，选中操作！！！"
                , Toast.LENGTH_LONG, true).show();
    }

    @Override
    public void onFailure(String msg) {
    }


    /**
     * Binds the annotated views once the superclass has created the activity.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Rebuilds the picker data on every open by reading city.json and turning each element of its
     * top-level JSON array into a Province. If anything here throws, such as a missing asset,
     * invalid JSON or a root that is not an array, the exception is only logged and no picker
     * appears.
     */
    @OnClick(R.id.selectSubSchoolDivision)
    public void onSelectSubSchoolDivisionClicked() {
        try {
            ArrayList<cn.qqtheme.framework.entity.Province> data = new ArrayList<>();
            String json = cn.qqtheme.framework.util.ConvertUtils.toString(getAssets().open("city.json"));

            com.google.gson.Gson gson = GsonUtils.create();
            com.google.gson.JsonElement root = new JsonParser().parse(json);
            for (Iterator<com.google.gson.JsonElement> iterator = (root.isJsonArray() ? root.getAsJsonArray() : null).iterator(); iterator.hasNext();) {
                com.google.gson.JsonElement jsonProvince = iterator.next();
                data.add(gson.fromJson(jsonProvince, cn.qqtheme.framework.entity.Province.class));
            }

            cn.qqtheme.framework.picker.AddressPicker picker = new cn.qqtheme.framework.picker.AddressPicker(this, data);
            picker.setHideCounty(true);
            picker.setUseWeight(false);
            // Opens the picker on the region the VO currently holds, which is the one the area
            // line shows.
            picker.setSelectedItem(schoolVo.getProvince(), schoolVo.getCity(), schoolVo.getArea());
            picker.setOnAddressPickListener(new cn.qqtheme.framework.picker.AddressPicker.OnAddressPickListener() {
                @Override
                public void onAddressPicked(cn.qqtheme.framework.entity.Province province, cn.qqtheme.framework.entity.City city,
                        cn.qqtheme.framework.entity.County county) {
                    schoolVo.setProvince(province.getAreaName());
                    schoolVo.setCity(city.getAreaName());
                    // Without a county, the area is cleared and the name is left as it was.
                    // updateAreaText then shows only the province and city, or only the province
                    // when the two are equal.
                    if (county == null) {
                        Log.d("debug2", province.getAreaName() + city.getAreaName());
                        schoolVo.setArea(null);
                    } else {
                        Log.d("debug3", province.getAreaName() + city.getAreaName() + county.getAreaName());
                        schoolVo.setArea(county.getAreaName());
                        // trim() never returns null, so only the empty check matters here; an
                        // empty county name falls back to the untrimmed city name.
                        String schoolName = county.getName().trim();
                        if (schoolName == null || schoolName.length() == 0) {
                            schoolName = city.getName();
                        }
                        // Drops the last character and appends the fixed suffix; a five-character
                        // county name keeps its first four characters plus the suffix.
                        schoolName = schoolName.substring(0, schoolName.length() - 1).concat("校区");
                        schoolVo.setName(schoolName);
                        // setText fires the name watcher synchronously. The watcher replaces the
                        // name just set with the main school name followed by this text, so the VO
                        // ends up holding the full name.
                        etSubSchoolName.setText(schoolVo.getName());
                    }
                    updateAreaText();
                    updateFullNameText();
                }


            });
            picker.setAnimationStyle(R.style.Animation_CustomPopup);
            picker.show();
        }catch (Exception e){
            Log.d("errrrr",e.getLocalizedMessage());
        }
    }
}
