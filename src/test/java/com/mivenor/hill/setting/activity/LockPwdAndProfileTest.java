/*
 * Drives the gesture-lock screens and the profile screen with real view events and reads back what
 * each one saved. The pattern test draws on LockPatternView with synthetic touches and follows
 * add, check, edit and delete in that order, each screen using the password the previous one saved
 * in SignPwdPrefs. The profile tests tap rows of SetMyInfoActivity, run the editor each row starts
 * as a separate activity, hand its result back by hand, and read the row's value. They also cover
 * the avatar pick, crop and full-screen path. A setup flow started with param1 chains the editors
 * after the avatar.
 */
package com.mivenor.hill.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;
import com.mivenor.calendar.R;
import com.mivenor.calendar.activity.MainActivity;
import com.mivenor.common.activity2.CheckLockPwdActivity;
import com.mivenor.hill.setting.prefs.SignPwdPrefs;
import com.mivenor.hill.setting.prefs.UserPrefs;
import com.mivenor.hill.setting.setUserInfo.setUserInfoAcitivity.FullScrnActivity;
import com.mivenor.hill.setting.setUserInfo.setUserInfoAcitivity.SetMyAreaActivity;
import com.mivenor.hill.setting.setUserInfo.setUserInfoAcitivity.SetMyGenderActivity;
import com.mivenor.hill.setting.setUserInfo.setUserInfoAcitivity.SetMyIntroduceActivity;
import com.mivenor.hill.setting.setUserInfo.setUserInfoAcitivity.SetMyUserNameActivity;
import com.mivenor.hill.ui.LockPatternView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockPwdAndProfileTest {

    /** Draws the cells (row * 3 + column) on the activity's pattern view with the finger. */
    private static void draw(Activity activity, int... cells) {
        LockPatternView view = activity.findViewById(R.id.act_add_pwd_lock_pattern);
        // Each cell is a square a third of the view's shorter side, so the 3x3 grid is laid from
        // the top-left corner.
        float size = Math.min(view.getWidth(), view.getHeight()) / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // Cell index to grid centre: cell 5 is row 1, column 2, so its point is (2.5 * size,
            // 1.5 * size).
            float x = (cells[i] % 3 + 0.5f) * size, y = (cells[i] / 3 + 0.5f) * size;
            // All events share one timestamp; the first is DOWN and the rest MOVE, so the view
            // sees a single continuous stroke.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
            // UP is sent at the last point to end the stroke; with one cell, DOWN and UP land on
            // the same point.
            if (i == cells.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    private static String tip(Activity activity) {
        // The window title is where these screens show their prompts and errors, so the tests read
        // results from it.
        return ((TextView) activity.findViewById(R.id.act_add_pwd_window_title)).getText().toString();
    }

    @Test
    public void patternIsSetCheckedChangedAndDeleted() {
        AddLockPwdActivity add = Robolectric.setupActivity(AddLockPwdActivity.class);
        // Three cells are under the four-point minimum, so the tip asks for a redraw and nothing
        // is saved.
        draw(add, 0, 1, 2);
        assertEquals("至少选取四个点，请重新输入手势密码", tip(add));
        // The same four-cell pattern is drawn twice, first to enter it and then to confirm it;
        // only after the confirmation does the screen finish.
        draw(add, 0, 1, 2, 5);
        draw(add, 0, 1, 2, 5);
        assertTrue(add.isFinishing());
        String saved = SignPwdPrefs.getPassword();
        // The password is saved as the drawn cell indices turned into characters, here 0, 1, 2 and
        // 5 in drawing order.
        assertEquals("\0\1\2\5", saved);

        CheckLockPwdActivity check = Robolectric.setupActivity(CheckLockPwdActivity.class);
        // A wrong pattern leaves four more tries, as the tip reports.
        draw(check, 6, 7, 8, 5);
        assertEquals("密码错误，还可以再输入4次", tip(check));
        // The correct pattern opens MainActivity.
        draw(check, 0, 1, 2, 5);
        assertEquals(MainActivity.class.getName(),
                shadowOf(check).getNextStartedActivity().getComponent().getClassName());
        // Back on the screen after the main screen: wrong patterns until the lockout.
        for (int i = 0; i < 5; i++) {
            // With one wrong try already counted, five more exceed the four left, so the tip ends
            // on the lockout message.
            draw(check, 6, 7, 8, 5);
        }
        assertEquals("超过最大次数，请五分钟后再试", tip(check));

        EditLockPwdActivity edit = Robolectric.setupActivity(EditLockPwdActivity.class);
        // The edit screen first asks for the current pattern, then for the new one twice.
        draw(edit, 0, 1, 2, 5);
        draw(edit, 0, 3, 6, 7);
        draw(edit, 0, 3, 6, 7);
        assertEquals("\0\3\6\7", SignPwdPrefs.getPassword());

        DelLockPwdActivity del = Robolectric.setupActivity(DelLockPwdActivity.class);
        // The delete screen needs the current pattern, now 0, 3, 6, 7; afterwards SignPwdPrefs
        // returns an empty password.
        draw(del, 0, 3, 6, 7);
        assertTrue(del.isFinishing());
        assertEquals("", SignPwdPrefs.getPassword());
    }

    /** Taps the profile row, runs the editor it starts with the given edit, and returns the row's value. */
    private static String editRow(SetMyInfoActivity info, int row, java.util.function.Consumer<Activity> edit) {
        ListView list = info.findViewById(R.id.setingLV);
        // Position and id are both the row index; the click starts that row's editor for result.
        list.performItemClick(null, row, row);
        ShadowActivity.IntentForResult started = shadowOf(info).getNextStartedActivityForResult();
        @SuppressWarnings("unchecked")
        Class<Activity> editor = (Class<Activity>) shadowOf(started.intent).getIntentClass();
        // The controller is closed when the block ends, so the editor is torn down before its
        // result goes back to the profile screen.
        try (ActivityController<Activity> c = Robolectric.buildActivity(editor, started.intent).setup()) {
            edit.accept(c.get());
            assertTrue(c.get().isFinishing());
            // The edit must finish the editor with RESULT_OK, or the profile screen would have no
            // result to act on.
            assertEquals(Activity.RESULT_OK, shadowOf(c.get()).getResultCode());
        }
        // Robolectric does not route the editor's result back by itself, so it is delivered by
        // hand with an empty data intent; the row must refresh from what the editor saved, not
        // from the intent.
        shadowOf(info).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        // A fresh view is built from the adapter for the row, so the value is read without a
        // layout pass over the list.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.act_set_item_value)).getText().toString();
    }

    private static void tapArea(Activity area, String name) {
        ListView list = area.findViewById(R.id.areaLV);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Entries may carry a ">>" marker, which is stripped so the plain name matches.
            if (((String) list.getAdapter().getItem(i)).replace(">>", "").equals(name)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        // Fails the test when no entry has that name, rather than clicking nothing.
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void eachProfileRowOpensItsEditorAndShowsTheEditedValue() {
        SetMyInfoActivity info = Robolectric.setupActivity(SetMyInfoActivity.class);
        assertEquals("小明同学", editRow(info, 1, a -> {
            ((EditText) a.findViewById(R.id.et_user_name)).setText("小明同学");
            a.findViewById(R.id.btn_set_user_name).performClick();
        }));
        assertEquals("女", editRow(info, 2, a -> a.findViewById(R.id.set_my_gender_female).performClick()));
        // A saved area is set first so the area editor starts from a known choice; the row then
        // shows province and city joined by a space, with no district.
        UserPrefs.setUserArea("北京市", "北京市", "东城区");
        assertEquals("河北省 石家庄市", editRow(info, 3, a -> {
            // Tapping a province and then one of its cities is enough for the editor to finish
            // with RESULT_OK.
            tapArea(a, "河北省");
            tapArea(a, "石家庄市");
        }));
        assertEquals("喜欢早起和跑步", editRow(info, 4, a -> {
            ((EditText) a.findViewById(R.id.et_my_introduce)).setText("喜欢早起和跑步");
            a.findViewById(R.id.btn_set_my_introduce).performClick();
        }));

        ListView list = info.findViewById(R.id.setingLV);
        list.performItemClick(null, 0, 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_pick_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        // The gallery returns a media store content uri; the screen answers by starting the crop
        // with request code 3.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/2")));
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(3, crop.requestCode);
        // The crop returns a 250x250 bitmap in the "data" extra, which the screen must store as
        // the header file.
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888)));
        assertTrue(UserPrefs.hasHeaderFile());

        // Tapping the avatar icon in the row opens the picture full screen in FullScrnActivity.
        list.getAdapter().getView(0, null, list).findViewById(R.id.act_set_item_icon).performClick();
        Intent full = shadowOf(info).getNextStartedActivity();
        FullScrnActivity avatar = Robolectric.buildActivity(FullScrnActivity.class, full).setup().get();
        ImageView img = avatar.findViewById(R.id.act_set_full_scrn_img);
        assertTrue(img.getDrawable() != null);
        // Tapping the full-screen picture closes that screen.
        img.performClick();
        assertTrue(avatar.isFinishing());
    }

    @Test
    public void setupFlowSkipsACancelledShotThenOpensEachEditorInTurn() {
        // The camera path needs a media provider, since the output uri handed to the camera is
        // expected to be a content uri.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // param1 set to true starts the first-setup flow, in which each finished step starts the
        // next editor.
        Intent setup = new Intent(RuntimeEnvironment.getApplication(), SetMyInfoActivity.class).putExtra("param1", true);
        SetMyInfoActivity info = Robolectric.buildActivity(SetMyInfoActivity.class, setup).setup().get();
        ShadowActivity shadow = shadowOf(info);
        ListView list = info.findViewById(R.id.setingLV);
        // A list this short recycles the avatar row's view for a value row as it scrolls.
        list.layout(0, 0, 480, 150);
        list.scrollListBy(400);
        // Row 0 is clicked by position, so the click reaches the avatar row even though its view
        // was recycled.
        list.performItemClick(null, 0, 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_take_photo).performClick();
        ShadowActivity.IntentForResult step = shadow.getNextStartedActivityForResult();
        Uri output = step.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The system hands the camera a writable content uri only for a file outside app-private storage.
        assertTrue(String.valueOf(output).startsWith("content:"));
        // A cancelled camera result starts nothing: no crop and no first editor follow.
        shadow.receiveResult(step.intent, Activity.RESULT_CANCELED, null);
        assertEquals(null, shadow.getNextStartedActivityForResult());

        list.performItemClick(null, 0, 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_pick_photo).performClick();
        step = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(step.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/2")));
        // After the pick, the next started activity is the crop; the loop below answers it first.
        step = shadow.getNextStartedActivityForResult();
        // Name and area are saved before the editors are reached; the loop still expects every
        // editor, so saved values skip no step.
        UserPrefs.setUserName("小明同学");
        UserPrefs.setUserArea("河北省", "石家庄市", null);
        for (Class<?> editor : new Class<?>[] {SetMyUserNameActivity.class, SetMyGenderActivity.class,
                SetMyAreaActivity.class, SetMyIntroduceActivity.class}) {
            // Each pass answers the last started activity with RESULT_OK: first the crop, then
            // each editor in turn, and the next editor in the array must follow.
            shadow.receiveResult(step.intent, Activity.RESULT_OK,
                    new Intent().putExtra("data", Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888)));
            step = shadow.getNextStartedActivityForResult();
            assertEquals(editor.getName(), step.intent.getComponent().getClassName());
        }
    }
}
