/*
 * Walks the user through setting a gesture password in two passes. onPatternEntered moves tryCount
 * from 0 (first entry) to 1 (confirm) to 2 (match), then calls lockScreenLayout. lockScreenLayout
 * redraws the screen for the current step or, at step 2, saves the pattern and closes. A mismatch
 * on confirmation goes back to step 0 and clears the stored first pattern.
 */
package com.mivenor.hill.setting.activity;

import com.mivenor.hill.setting.activity.common.LockPwdBaseActivity;
import com.mivenor.hill.setting.prefs.SignPwdPrefs;
import com.mivenor.hill.ui.LockPatternView;

import java.util.List;

public class AddLockPwdActivity extends LockPwdBaseActivity {
	private String firstPattern;

	@Override
	protected void lockScreenLayout() {
		// 0: 首次输入，1: 确认输入，2: 两次输入一致，保存密码
		switch (tryCount) {
		case 0:
			smallIconView.setPwd("");
			break;
		case 1:
			smallIconView.setPwd(firstPattern);
			break;
		case 2:
			SignPwdPrefs.setPassword(firstPattern);
			finish();
			return;
		default:
			break;
		}
		lockPatternView.clearPattern();
		lockPatternView.enableInput();
		updateTip();
	}

	@Override
	public void onPatternEntered(List<LockPatternView.PatternCell> pattern) {
		// Patterns under four cells leave tryCount unchanged, so the same step is redrawn with an
		// error tip.
		if (pattern.size() < 4) {
			tipState = 1;
			tipText = "至少选取四个点，请重新输入手势密码";
		} else {
			switch (tryCount) {
			case 0:
				this.firstPattern = LockPatternView.patternToString(pattern);
				tryCount = 1;
				tipState = 0;
				tipText = "请再次输入确认手势密码";
				break;
			case 1:
				if (LockPatternView.patternToString(pattern).equals(this.firstPattern)) {
					tryCount = 2;
					tipState = 0;
					tipText = "设置手势密码成功，个人隐私安全了";
				} else {
					tryCount = 0;
					tipState = 1;
					tipText = "输入了两次不同的密码，请重新设置手势密码";
					this.firstPattern = "";
				}
				break;
			default:
				break;
			}
		}
		lockScreenLayout();
	}
}
