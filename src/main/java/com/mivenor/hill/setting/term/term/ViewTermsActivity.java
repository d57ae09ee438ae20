/*
 * Screen listing the terms of the school stored in SchoolPrefs, with pull-to-refresh, links to add
 * a sub-school or pick another school, and a photo upload for reporting a term. The launch intent
 * says whether the school was just changed and may carry a message that is toasted once.
 * ViewTermsPresenter loads the terms and calls back through the ViewTermsView methods here. These
 * methods switch the adapter between its loading, loaded, error and last states and stop the
 * refresh spinner. showPhotoPicker remembers the chosen term, and onActivityResult uploads the
 * resulting file for that term.
 */
package com.mivenor.hill.setting.term.term;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mivenor.calendar.R;
import com.mivenor.common.EventBus;
import com.mivenor.common.base.app.BaseActivity;
import com.mivenor.common.layout.TopMenuBarLayout;
import com.mivenor.hill.common.vo.Term;
import com.mivenor.hill.decoration.DividerDecoration;
import com.mivenor.hill.setting.avatar.AvatarHelper;
import com.mivenor.hill.setting.avatar.PhotoPickDialog;
import com.mivenor.hill.setting.prefs.SchoolPrefs;
import com.mivenor.hill.setting.term.school.AddSubSchoolActivity;
import com.mivenor.hill.setting.term.school.SetSchoolActivity;
import com.mivenor.hill.setting.term.term.add.AddTermActivity;
import com.mivenor.hill.setting.term.term.upload.UploadTermPicHttpModel;
import com.mivenor.hill.user.account.UserSession;
import com.mivenor.hill.user.login.UserLoginActivity;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;

import java.io.File;
import java.util.List;

import me.grantland.widget.AutofitTextView;

public class ViewTermsActivity extends BaseActivity implements ViewTermsView {
    private final String tag = "AddTermActivity";

    @BindView(R.id.top_menu_bar)
    TopMenuBarLayout topMenuBar;
    @BindView(R.id.tvNowSelectedShool)
    AutofitTextView tvNowSelectedShool;
    @BindView(R.id.tvChangeAnotherSchool)
    TextView tvChangeAnotherSchool;
    @BindView(R.id.rvItemsFound)
    RecyclerView rvItemsFound;
    @BindView(R.id.swipeRefreshLayout)
    SwipyRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tvAddSubSchool)
    TextView tvAddSubSchool;
    @BindView(R.id.tvTermTint)
    TextView tvTermTint;

    /**
     * Passed as the flag of the first load only; every pull-to-refresh passes false.
     */
    private boolean willChangeSchool;

    private String alertMsg;

    private TermListAdapter termAdapter;

    private PhotoPickDialog photoPopup;

    private ViewTermsPresenter presenter;

    AvatarHelper photoHelper;
    /**
     * The name AvatarHelper is given when getPhotoHelper creates it.
     */
    private String photoPath = "tmp_term.jpg";

    /**
     * Set by showPhotoPicker and read later, when a photo comes back in onActivityResult and is
     * uploaded for this term.
     */
    private Term selectedTerm;

    /**
     * The flag travels as the WILL_CHANGE_SCHOOL extra and is read back in initViews.
     */
    public static void start(Context context, boolean willChangeSchool) {
        Intent intent = new Intent(context, ViewTermsActivity.class);
        intent.putExtra("WILL_CHANGE_SCHOOL", willChangeSchool);
        context.startActivity(intent);
    }

    public static void start(Context context) {
        start(context, false);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity; the message
     * is toasted when the screen opens.
     */
    public static void start(Context context, String alertMsg) {
        Intent intent = new Intent(context, ViewTermsActivity.class);
        intent.putExtra("WILL_CHANGE_SCHOOL", false);
        intent.putExtra("ALERT_MSG", alertMsg);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_view_terms);
        // Views must be bound before the presenter and initViews touch them.
        ButterKnife.bind(this);

        presenter = new ViewTermsPresenter(this);

        initViews();
    }

    /**
     * True only above 10 characters, and a null code throws.
     */
    private boolean isCodeLong(String code) {
        if (code.length() > 10) {
            return true;
        } else {
            return false;
        }
    }

    private void initViews() {
        Intent intent = getIntent();
        // A missing flag reads as false and a missing message as null.
        willChangeSchool = intent.getBooleanExtra("WILL_CHANGE_SCHOOL", false);
        alertMsg = intent.getStringExtra("ALERT_MSG");


        topMenuBar.setTitle("校历");
        topMenuBar.setOkButtonImage(R.drawable.add_term);
        topMenuBar.setBackButtonVisible(true);
        // Adding a term needs a logged-in user. Without one, the login screen opens and this
        // screen stays; with one, AddTermActivity opens and this screen finishes.
        topMenuBar.setOnMenuButtonClickListener(new TopMenuBarLayout.OnMenuButtonClickListener() {
            @Override
            public boolean onOkClick() {
                if (UserSession.hasValidToken()) {
                    AddTermActivity.launch(ViewTermsActivity.this);
                    finish();
                } else {
                    es.dmoral.toasty.Toasty.warning(ViewTermsActivity.this, "登录用户才能添加校历。", Toast.LENGTH_LONG, true).show();
                    UserLoginActivity.start(ViewTermsActivity.this, true);
                }
                return false;
            }

            @Override
            public void onBackClick() {
            }
        });

        String name = SchoolPrefs.getSchoolName();
        tvNowSelectedShool.setText("所在学校：" + name);
        tvNowSelectedShool.setText(SchoolPrefs.getSchoolName());

        // Example: a 6-character school code shows the hint and the sub-school link; an
        // 11-character code hides both.
        if (!isCodeLong(SchoolPrefs.getSchoolCode())) {
            tvTermTint.setVisibility(View.VISIBLE);
            tvAddSubSchool.setVisibility(View.VISIBLE);
        } else {
            tvTermTint.setVisibility(View.GONE);
            tvAddSubSchool.setVisibility(View.GONE);
        }

        // The adapter is built only once, with the school number current at that moment.
        if (termAdapter == null) {
            termAdapter = new TermListAdapter(this, SchoolPrefs.getSchoolNo());
        }

        rvItemsFound.setLayoutManager(new LinearLayoutManager(this));
        rvItemsFound.setAdapter(termAdapter);
        rvItemsFound.addItemDecoration(new DividerDecoration(getApplicationContext(), 0,
                1, Color.GRAY));

        // Posted so the spinner is switched on after the view has been laid out.
        swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(true));

        // A pull always reloads page 1 without the school-change flag and puts the adapter back
        // into its loading state.
        swipeRefreshLayout.setOnRefreshListener((swipyRefreshLayoutDirection) -> {
            presenter.loadTerms(SchoolPrefs.getSchoolNo(), 1, false);
            swipeRefreshLayout.setRefreshing(true);
            termAdapter.setLoadingState();
        });

        termAdapter.setLoadingState();
        // The first load asks for page 1 and passes the flag from the intent.
        presenter.loadTerms(SchoolPrefs.getSchoolNo(), 1, willChangeSchool);

        if (alertMsg != null && alertMsg.length() > 0) {
            es.dmoral.toasty.Toasty.success(this, alertMsg, Toast.LENGTH_LONG).show();
            // Cleared so the message is shown once per initViews run.
            alertMsg = null;
        }
    }

    @Override
    public void showNetworkError() {
        // The adapter shows its error state and the spinner started by a pull or by the first load
        // stops.
        termAdapter.setErrorState();
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void hideLoading() {
        termAdapter.setLastState();
        // The spinner stops here too, because the swipe listener and the first load both turned it
        // on.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showSuccess(String msg) {
    }

    @Override
    public void showError(String msg) {
    }

    @Override
    public void showTerms(List<Term> data, boolean reset) {
        swipeRefreshLayout.setRefreshing(false);

        // reset replaces the adapter's rows; false appends this page after them.
        if (reset) {
            termAdapter.setData(data);
        } else {
            termAdapter.appendData(data);
        }

        termAdapter.setLoadedState();
    }

    @OnClick({R.id.tvAddSubSchool, R.id.tvChangeAnotherSchool, R.id.tvTermTint})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvAddSubSchool:
            case R.id.tvTermTint:
                // The hint text and the link both open the sub-school screen.
                AddSubSchoolActivity.start(this);
                break;
            case R.id.tvChangeAnotherSchool:
                // This screen finishes before the school picker starts, so it is not left on the
                // back stack behind the picker.
                finish();
                SetSchoolActivity.start(this);
                break;
        }
    }

    public void postRefreshEvent() {
        // Posts the string event REFRESH_TERMS on the shared bus.
        EventBus.getInstance().post("REFRESH_TERMS");
    }

    public AvatarHelper getPhotoHelper() {
        // Created on first use, so the same helper and photo file serve both taking the photo and
        // reading it back in onActivityResult.
        if (photoHelper == null) {
            photoHelper = new AvatarHelper(this, photoPath);
        }

        return photoHelper;
    }

    public void showPhotoPicker(Term t) {
        // Stored before the dialog opens, because the upload in onActivityResult runs later and
        // reads it.
        this.selectedTerm = t;

        photoPopup = new PhotoPickDialog(this, v -> {
            // Any click closes the dialog before the chosen action runs; an unknown id only closes
            // it.
            photoPopup.dismiss();

            switch (v.getId()) {
                case R.id.btn_pick_photo:
                    getPhotoHelper().pickFromAlbum();
                    break;
                case R.id.btn_take_photo:
                    getPhotoHelper().takePhoto();
                    break;
                default:
                    break;
            }
        });

        // Anchored to the root view at the bottom centre.
        photoPopup.showAtLocation((View) this.findViewById(R.id.root),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * A taken camera photo and gallery results set f, and any non-null f is uploaded for the term
     * chosen in showPhotoPicker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(tag, requestCode + "------requestCode,");

        File f = null;

        switch (requestCode) {
            // photo taken with the camera
            case 71:
                // The camera file is used only when the result is OK.
                if (resultCode == Activity.RESULT_OK) {
                    f = getPhotoHelper().getPhotoFile();
                }
                break;
            // photo picked from the gallery
            case 72:
                // For a gallery result the path comes from the media store's DATA column for the
                // returned URI. Any exception on the way, such as from a null cursor, is printed
                // and leaves f null, so nothing is uploaded.
                if (data != null) {
                    try {
                        Uri selectedImagePath = data.getData();
                        String[] filePathColumns = {MediaStore.Images.Media.DATA};
                        Cursor c = getContentResolver().query(selectedImagePath, filePathColumns,
                                null, null, null);
                        c.moveToFirst();
                        int columnIndex = c.getColumnIndex(filePathColumns[0]);
                        String imagePath = c.getString(columnIndex);
                        c.close();
                        f = new File(imagePath);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;

            case (Activity.RESULT_OK):
                presenter.loadTerms(SchoolPrefs.getSchoolNo(), 1, false);
                Log.d(tag, "success, refresh the list.");
                break;
        }


        Log.d(tag, "f is " + f);

        if (f != null) {
            Log.d(tag, "ready to upload ");

            // Uploaded under the number of the term remembered by showPhotoPicker.
            new UploadTermPicHttpModel().upload(f, selectedTerm.getNumber(), (resp) -> {
                // A network failure is only logged; success and server errors are toasted, and the
                // error toast uses the server's message.
                if (resp.isNetworkError()) {
                    Log.d(tag, "网络异常，请确认网络连接正常后，再次进行尝试。");
                } else if (resp.isSuccess()) {
                    es.dmoral.toasty.Toasty.success(this,
                            "信息已经提交到服务器，我们将确认后进行修复。请耐心等待管理员进行处理," +
                            "谢谢你的热心参与!", Toast.LENGTH_LONG, true).show();
                } else {
                    es.dmoral.toasty.Toasty.error(this,
                            resp.getMessage(), Toast.LENGTH_LONG, true).show();
                }
            });
        }
    }

}
