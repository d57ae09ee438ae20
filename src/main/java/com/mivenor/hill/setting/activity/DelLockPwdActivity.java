/*
 * Removes the saved gesture password once the user redraws it correctly. Each entry uses up one of
 * maxRetries. A match sets tryCount to 3, so lockScreenLayout clears the password and closes.
 * Running out sets tryCount to 2, which logs the user out and closes instead; otherwise tryCount 1
 * just redraws for another try.
 */
package com.mivenor.hill.setting.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mivenor.hill.setting.activity.common.LockPwdBaseActivity;
import com.mivenor.hill.setting.prefs.SignPwdPrefs;
import com.mivenor.hill.ui.LockPatternView;
import com.mivenor.hill.user.account.UserSession;

import es.dmoral.toasty.Toasty;

import java.util.List;

public class DelLockPwdActivity extends LockPwdBaseActivity {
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

	private boolean matchesSavedPattern(
			List<LockPatternView.PatternCell> pattern) {
		return LockPatternView.patternToString(pattern).equals(SignPwdPrefs.getPassword());
	}

	@Override
	protected void lockScreenLayout() {
		switch (tryCount) {
		case 2:// 重试超过最大次数
			UserSession.logout();
			Toasty.info(this, "UserInfoUtil.logout()需要修改", Toast.LENGTH_LONG).show();
			finish();
			break;
		case 3:// 密码验证成功
			SignPwdPrefs.clearPassword();
			finish();
			break;
		default:
			lockPatternView.clearPattern();
			lockPatternView.enableInput();
			updateTip();
			break;
		}
	}

	@Override
	public void onPatternEntered(List<LockPatternView.PatternCell> pattern) {
		// The count drops before the check, so a correct pattern also uses a try. For example,
		// starting from 3, two misses leave 1 and show the last-chance tip, and a third miss
		// reaches 0 and ends the session.
		maxRetries--;
		if (matchesSavedPattern(pattern)) {
			tryCount = 3;
		} else {
			tipState = 1;
			if (maxRetries == 1) {
				tipText = "最后的机会咯-_-!";
				tryCount = 1;
			} else if (maxRetries > 1) {
				tipText = "密码错误，还可以再输入" + maxRetries + "次";
				tryCount = 1;
			} else {
				tipText = "超过最大次数，请五分钟后再试";
				tryCount = 2;
			}
		}
		lockScreenLayout();
	}

}
