package com.mivenor.hill.setting.activity;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivenor.calendar.R;
import com.mivenor.calendar.activity.MainActivity;
import com.mivenor.common.activity2.CheckLockPwdActivity;
import com.mivenor.hill.setting.prefs.SignPwdPrefs;
import com.mivenor.hill.setting.setUserInfo.setUserInfoAcitivity.SetMyGenderActivity;
import com.mivenor.hill.setting.setUserInfo.setUserInfoAcitivity.SetMyIntroduceActivity;
import com.mivenor.hill.setting.setUserInfo.setUserInfoAcitivity.SetMyUserNameActivity;
import com.mivenor.hill.ui.LockPatternView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockPwdAndProfileTest {

    /** Draws the cells (row * 3 + column) on the activity's pattern view with the finger. */
    private static void draw(Activity activity, int... cells) {
        LockPatternView view = activity.findViewById(R.id.act_add_pwd_lock_pattern);
        float size = Math.min(view.getWidth(), view.getHeight()) / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            float x = (cells[i] % 3 + 0.5f) * size, y = (cells[i] / 3 + 0.5f) * size;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
            if (i == cells.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    private static String tip(Activity activity) {
        return ((TextView) activity.findViewById(R.id.act_add_pwd_window_title)).getText().toString();
    }

    @Test
    public void patternIsSetCheckedChangedAndDeleted() {
        AddLockPwdActivity add = Robolectric.setupActivity(AddLockPwdActivity.class);
        draw(add, 0, 1, 2);
        assertEquals("至少选取四个点，请重新输入手势密码", tip(add));
        draw(add, 0, 1, 2, 5);
        draw(add, 0, 1, 2, 5);
        assertTrue(add.isFinishing());
        String saved = SignPwdPrefs.getPassword();
        assertEquals("\0\1\2\5", saved);

        CheckLockPwdActivity check = Robolectric.setupActivity(CheckLockPwdActivity.class);
        draw(check, 6, 7, 8, 5);
        assertEquals("密码错误，还可以再输入4次", tip(check));
        draw(check, 0, 1, 2, 5);
        assertEquals(MainActivity.class.getName(),
                shadowOf(check).getNextStartedActivity().getComponent().getClassName());

        EditLockPwdActivity edit = Robolectric.setupActivity(EditLockPwdActivity.class);
        draw(edit, 0, 1, 2, 5);
        draw(edit, 0, 3, 6, 7);
        draw(edit, 0, 3, 6, 7);
        assertEquals("\0\3\6\7", SignPwdPrefs.getPassword());

        DelLockPwdActivity del = Robolectric.setupActivity(DelLockPwdActivity.class);
        draw(del, 0, 3, 6, 7);
        assertTrue(del.isFinishing());
        assertEquals("", SignPwdPrefs.getPassword());
    }

    @Test
    public void editedProfileFieldsAreShownOnTheProfileList() {
        try (ActivityController<SetMyUserNameActivity> c = Robolectric.buildActivity(SetMyUserNameActivity.class).setup()) {
            SetMyUserNameActivity a = c.get();
            ((EditText) a.findViewById(R.id.et_user_name)).setText("小明同学");
            ((Button) a.findViewById(R.id.btn_set_user_name)).performClick();
            assertTrue(a.isFinishing());
        }
        try (ActivityController<SetMyGenderActivity> c = Robolectric.buildActivity(SetMyGenderActivity.class).setup()) {
            c.get().findViewById(R.id.set_my_gender_female).performClick();
        }
        try (ActivityController<SetMyIntroduceActivity> c = Robolectric.buildActivity(SetMyIntroduceActivity.class).setup()) {
            SetMyIntroduceActivity a = c.get();
            ((EditText) a.findViewById(R.id.et_my_introduce)).setText("喜欢早起和跑步");
            ((Button) a.findViewById(R.id.btn_set_my_introduce)).performClick();
            assertTrue(a.isFinishing());
        }
        SetMyInfoActivity info = Robolectric.setupActivity(SetMyInfoActivity.class);
        ListView list = info.findViewById(R.id.setingLV);
        java.util.List<String> values = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView value = list.getAdapter().getView(i, null, list).findViewById(R.id.act_set_item_value);
            if (value != null) {
                values.add(value.getText().toString());
            }
        }
        assertTrue(values.toString(), values.containsAll(java.util.Arrays.asList("小明同学", "女", "喜欢早起和跑步")));
    }
}
