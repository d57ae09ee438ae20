/*
 * Changes the gesture password in stages driven by tryCount: 0 verifies the saved pattern, 1 takes
 * the new pattern, 2 confirms it, and 3 saves it and closes. onPatternEntered updates tryCount and
 * the tip, then lockScreenLayout redraws for the new stage. newPattern holds a value only between
 * stages 1 and 2 and is emptied whenever stage 0 or 1 is drawn.
 */
package com.mivenor.hill.setting.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mivenor.calendar.activity.MyApplication;
import com.mivenor.hill.setting.activity.common.LockPwdBaseActivity;
import com.mivenor.hill.setting.prefs.SignPwdPrefs;
import com.mivenor.hill.ui.LockPatternView;
import com.mivenor.hill.user.account.UserSession;

import es.dmoral.toasty.Toasty;

import java.util.List;

public class EditLockPwdActivity extends LockPwdBaseActivity {
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			resetPattern();
		}
	};
	Runnable finishRunnable = new Runnable() {
		@Override
		public void run() {
			handler.sendEmptyMessage(9);
		}
	};
	private String newPattern;

	private void saveNewPattern() {
		SignPwdPrefs.setPassword(newPattern);
	}

	@Override
	protected void lockScreenLayout() {
		switch (tryCount) {
		case 0:// 验证旧密码
			newPattern = "";
			break;
		case 1:// 输入第一次新密码
			newPattern = "";
			break;
		case 2:// 重复第一次输入
			smallIconView.setPwd(newPattern);
			break;
		case 3:// 密码设置成功
			saveNewPattern();
			Toasty.success(MyApplication.getAppContext(), "密码设置成功", Toast.LENGTH_LONG, true) .show();
			finish();
			return;
		default:
			break;
		}
		// For stages 0 and 1 this shows an empty preview; for stage 2 it repeats the first new
		// pattern.
		smallIconView.setPwd(newPattern);
		lockPatternView.clearPattern();
		lockPatternView.enableInput();
		updateTip();
	}

	@Override
	public void onPatternEntered(List<LockPatternView.PatternCell> pattern) {
		if (pattern.size() < 4) {
			tipState = 1;
			tipText = "至少选取四个点，请重新输入手势密码";
		} else {
			switch (tryCount) {
			case 0:
				// 如果验证成功，则可以进行下一步设置
				if (LockPatternView.patternToString(pattern).equals(SignPwdPrefs.getPassword())) {
					tryCount = 1;
					tipState = 0;
					tipText = "请输入新的手势密码";
				} else {
					// Only failed checks of the old pattern use a retry. When maxRetries reaches 0
					// or below, the user is logged out and the screen closes before
					// lockScreenLayout can run.
					maxRetries--;
					if (maxRetries == 1) {
						tipText = "最后的机会咯-_-!";
						tipState = 1;
					} else if (maxRetries > 1) {
						tipText = "密码错误，还可以再输入" + maxRetries + "次";
						tipState = 1;
					} else {
						tipText = "超过最大次数，请五分钟后再试";
						tipState = 2;
						UserSession.logout();
						Toasty.info(this, "UserInfoUtil.logout()需要修改", Toast.LENGTH_LONG).show();
						finish();
						return;
					}
				}
				break;
			case 1:
				this.newPattern = LockPatternView.patternToString(pattern);
				tryCount = 2;
				tipState = 0;
				tipText = "请再次输入确认手势密码";
				break;
			case 2:
				tipText = "请再次输入确认手势密码";
				if (LockPatternView.patternToString(pattern).equals(this.newPattern)) {
					tryCount = 3;
					tipState = 0;
					tipText = "设置手势密码成功，个人隐私安全了";
				} else {
					// A mismatch returns to stage 1 rather than 0, so the old pattern need not be
					// verified again.
					tryCount = 1;
					tipState = 1;
					tipText = "输入了两次不同的密码，请重新设置手势密码";
					this.newPattern = "";
				}
				break;
			default:
				break;
			}
		}
		lockScreenLayout();
	}
}
