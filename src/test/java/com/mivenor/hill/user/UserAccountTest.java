package com.mivenor.hill.user;

import com.mivenor.calendar.activity.FreshMainScreen;

import static com.mivenor.backend.StandInBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Looper;
import android.text.InputType;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;
import com.mivenor.backend.StandInBackend;
import com.mivenor.calendar.R;
import com.mivenor.calendar.activity.MainActivity;
import com.mivenor.hill.activity.ManipulateNoteActivity;
import com.mivenor.hill.audio.RecordUtil;
import com.mivenor.hill.common.dao.DayNoteManager;
import com.mivenor.hill.common.dao.DbFacade;
import com.mivenor.hill.common.vo.DayNote;
import com.mivenor.hill.user.account.UserSession;
import com.mivenor.hill.user.forgotPwd.UserForgotPwdActivity;
import com.mivenor.hill.user.login.UserLoginActivity;
import com.mivenor.hill.user.regist.UserRegistActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserAccountTest {
    @Rule
    public final StandInBackend backend = new StandInBackend();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        FreshMainScreen.reset();
    }

    private void register(String email, String pwd) throws Exception {
        UserRegistActivity reg = Robolectric.buildActivity(UserRegistActivity.class).setup().get();
        ((EditText) reg.findViewById(R.id.regist_email)).setText(email);
        ((EditText) reg.findViewById(R.id.regist_pwd)).setText(pwd);
        reg.findViewById(R.id.regist_btn_submit).performClick();
        waitFor(reg::isFinishing);
        assertEquals("注册成功，请登陆邮箱激活", ShadowToast.getTextOfLatestToast());
    }

    private UserLoginActivity logIn(String email, String pwd) throws Exception {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_id)).setText(email);
        ((EditText) login.findViewById(R.id.login_pwd)).setText(pwd);
        assertTrue(login.findViewById(R.id.login_btn_login).isEnabled());
        login.findViewById(R.id.login_btn_login).performClick();
        waitFor(() -> login.isFinishing() || ShadowToast.showedToast("login failed"));
        return login;
    }

    private static View header(MainActivity main, int id) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(id);
    }

    @Test
    public void registerThenLogInShowsTheEmailInTheDrawerHeader() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView email = (TextView) header(main, R.id.tvEmail);
        assertEquals("用户没有登录", email.getText().toString());

        register("amy@example.com", "secret1");
        UserLoginActivity login = logIn("amy@example.com", "secret1");

        assertTrue(login.isFinishing());
        assertTrue(UserSession.isLoggedInWithEmail());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("amy@example.com", email.getText().toString());
        assertEquals("退出登录", ((TextView) header(main, R.id.tvNickName)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        register("bob@example.com", "secret1");
        UserLoginActivity login = logIn("bob@example.com", "wrong-pwd");

        assertTrue(ShadowToast.showedToast("密码错误，请重新输入。"));
        assertTrue(!login.isFinishing() && !UserSession.hasValidToken());
        assertEquals("", ((EditText) login.findViewById(R.id.login_pwd)).getText().toString());
        assertTrue(login.findViewById(R.id.login_btn_login).isClickable());
    }

    @Test
    public void registeringATakenEmailOffersThePasswordResetMail() throws Exception {
        register("gus@example.com", "secret1");
        UserRegistActivity again = Robolectric.buildActivity(UserRegistActivity.class).setup().get();
        ((EditText) again.findViewById(R.id.regist_email)).setText("gus@example.com");
        ((EditText) again.findViewById(R.id.regist_pwd)).setText("secret2");
        again.findViewById(R.id.regist_btn_submit).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("该邮箱已经注册，可以重置密码。", shadowOf(offer).getMessage().toString());
        assertTrue(again.findViewById(R.id.regist_btn_submit).isClickable());
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> ShadowToast.showedToast("重置密码的邮件已发送到 gus@example.com"));
        assertTrue(ShadowToast.showedToast("重置密码的邮件已发送到 gus@example.com"));
        assertTrue(!again.isFinishing());
    }

    @Test
    public void activationDialogSendsTheActivationMail() throws Exception {
        register("hal@example.com", "secret1");
        UserRegistActivity again = Robolectric.buildActivity(UserRegistActivity.class).setup().get();
        again.showActivateDialog("hal@example.com", "该邮箱尚未激活。");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> ShadowToast.showedToast("激活邮件已发送到 hal@example.com"));
    }

    @Test
    public void passwordFieldsAskForATextKeyboard() {
        EditText regist = Robolectric.buildActivity(UserRegistActivity.class).setup().get().findViewById(R.id.regist_pwd);
        EditText login = Robolectric.buildActivity(UserLoginActivity.class).setup().get().findViewById(R.id.login_pwd);
        for (EditText pwd : new EditText[] {regist, login}) {
            EditorInfo info = new EditorInfo();
            pwd.onCreateInputConnection(info);
            assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
                    info.inputType & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION));
        }
    }

    @Test
    public void forgotPasswordSendsTheMailOnlyForARegisteredEmail() throws Exception {
        register("cat@example.com", "secret1");
        UserForgotPwdActivity forgot = Robolectric.buildActivity(UserForgotPwdActivity.class).setup().get();
        EditText email = forgot.findViewById(R.id.forgot_pwd_email);

        email.setText("cat.example.com");
        forgot.findViewById(R.id.btn_go_on).performClick();
        assertTrue(forgot.findViewById(R.id.btn_go_on).isClickable());

        shadowOf(Looper.getMainLooper()).idle();
        email.setText("nobody@example.com");
        forgot.findViewById(R.id.btn_go_on).performClick();
        waitFor(() -> ShadowToast.showedToast("邮件发送失败"));
        assertTrue(ShadowToast.showedToast("该邮箱尚未注册。"));
        assertTrue(!forgot.isFinishing());

        shadowOf(Looper.getMainLooper()).idle();
        email.setText("cat@example.com");
        forgot.findViewById(R.id.btn_go_on).performClick();
        waitFor(forgot::isFinishing);
        assertEquals("邮件发送成功，请进入邮箱确认", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noteSavedWhileLoggedInIsSyncedAndComesBackOnTheNextLogin() throws Exception {
        DbFacade.clearAll(app);
        register("dan@example.com", "secret1");
        logIn("dan@example.com", "secret1");
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent intent = new Intent(app, ManipulateNoteActivity.class)
                .putExtra("YEAR_PARAM", 2026).putExtra("MONTH_PARAM", 5).putExtra("DAY_PARAM", 20);
        ManipulateNoteActivity edit = Robolectric.buildActivity(ManipulateNoteActivity.class, intent).setup().get();
        ((EditText) edit.findViewById(R.id.etNoteTitle)).setText("交作业");
        edit.findViewById(R.id.top_menu_ok_button).performClick();
        DayNoteManager notes = DayNoteManager.getInstance(app);
        waitFor(() -> notes.findPendingNotes().isEmpty());

        List<DayNote> synced = notes.findByDate(2026, 5, 20);
        assertEquals(1, synced.size());
        assertEquals(9, synced.get(0).getStatus());
        assertNotNull(synced.get(0).getMongoId());

        DbFacade.clearAll(app);
        logIn("dan@example.com", "secret1");
        List<DayNote> back = notes.findByDate(2026, 5, 20);
        assertEquals(1, back.size());
        assertEquals("交作业", back.get(0).getTitle());
        assertEquals(synced.get(0).getMongoId(), back.get(0).getMongoId());
    }

    @Test
    public void logOutWithAnUnsyncedNoteWarnsThenClearsTheSessionAndTheNote() throws Exception {
        DbFacade.clearAll(app);
        register("eve@example.com", "secret1");
        logIn("eve@example.com", "secret1");
        backend.server.stop();
        Intent intent = new Intent(app, ManipulateNoteActivity.class)
                .putExtra("YEAR_PARAM", 2026).putExtra("MONTH_PARAM", 6).putExtra("DAY_PARAM", 1);
        ManipulateNoteActivity edit = Robolectric.buildActivity(ManipulateNoteActivity.class, intent).setup().get();
        ((EditText) edit.findViewById(R.id.etNoteTitle)).setText("离线记事");
        edit.findViewById(R.id.top_menu_ok_button).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        File memo = new File(RecordUtil.getAudioDir(), "memo.wav");
        new FileOutputStream(memo).close();

        header(main, R.id.tvNickName).performClick();
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("本地有提醒、生日或者日志未同步到服务器，直接注销将丢失这些记录。", shadowOf(warning).getMessage().toString());
        assertTrue(UserSession.hasValidToken());
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(!UserSession.hasValidToken());
        assertTrue(DayNoteManager.getInstance(app).findByDate(2026, 6, 1).isEmpty());
        assertTrue(!memo.exists());
        assertEquals("点击登录", ((TextView) header(main, R.id.tvNickName)).getText().toString());
    }

    @Test
    public void avatarPickedThroughTheDialogIsSavedAndShown() throws Exception {
        register("fay@example.com", "secret1");
        logIn("fay@example.com", "secret1");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(main);

        ImageView icon = (ImageView) header(main, R.id.header_icon);
        Drawable before = icon.getDrawable();
        // The camera cancelled without a picture starts no crop.
        shadow.clearNextStartedActivities();
        icon.performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_take_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        assertEquals(71, camera.requestCode);
        shadow.receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivityForResult());

        icon.performClick();
        PopupWindow dialog = shadowOf(app).getLatestPopupWindow();
        dialog.getContentView().findViewById(R.id.btn_pick_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(72, pick.requestCode);

        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(73, crop.requestCode);
        Bitmap cropped = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(main.getAvatarHelper().hasHeaderFile());
        assertTrue(icon.getDrawable() != before && icon.getDrawable() instanceof BitmapDrawable);
    }
}
