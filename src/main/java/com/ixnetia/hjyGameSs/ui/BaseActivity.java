/*
 * Base screen that sets a sensor-driven orientation chosen by configuration and a full-screen,
 * untitled window. It also registers each instance with ActivityUtils from creation until
 * destruction. Views can be resolved by resource name.
 */
package com.ixnetia.hjyGameSs.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ixnetia.hjyGameSs.utils.ActivityUtils;
import com.ixnetia.hjyGameSs.utils.ConfigUtils;
import com.ixnetia.hjyGameSs.utils.ResourceUtil;

public class BaseActivity extends Activity {

	/**
	 * Looks a view up by its resource name. The target type is unchecked, so a wrong one fails
	 * with ClassCastException at the caller.
	 */
	public final <T extends View> T findView(String id) {
		return findViewById(ResourceUtil.getIdResIDByName(this, id));
	}

	@Override
	public void onBackPressed() {
		// Back simply finishes the activity, so onDestroy runs and detaches it from ActivityUtils.
		finish();
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (ConfigUtils.isHjyRequestedOrientation()) {
		    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}else{
		    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		// requestWindowFeature must run before any content is added, so subclasses call
		// super.onCreate before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Replaces the window background with a ColorDrawable whose default color is transparent.
		getWindow().setBackgroundDrawable(new ColorDrawable());
		// 加入activity管理
		ActivityUtils.getInstance().attach(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 解除activity管理
		ActivityUtils.getInstance().detach(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
