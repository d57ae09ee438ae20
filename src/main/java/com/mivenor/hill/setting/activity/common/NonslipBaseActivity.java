/*
 * Base activity that, on creation, hides the navigation bar, locks portrait orientation and turns
 * off the action bar's up arrow. It stays registered with ActivityCollector from onCreate until
 * onDestroy, and back simply finishes it.
 */
package com.mivenor.hill.setting.activity.common;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import com.mivenor.common.activity.ActivityCollector;

public class NonslipBaseActivity extends Activity {
	 /**
	  * This method is private, so a subclass's lockScreenLayout is a separate method and does not
	  * replace it.
	  */
	 private void lockScreenLayout() {
		 //hide navigation bar
		 getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION );
		 
		 //lock screen Portrait mode.
		 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
		 
		 if(getActionBar() != null) {
			 getActionBar().setDisplayHomeAsUpEnabled(false);
		 }
	 }
	 
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 lockScreenLayout();
		 ActivityCollector.add(this);
	 }
	 
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityCollector.remove(this);
	} 

	@Override
	public void onBackPressed(){
	    finish();
	}
}
