/*
 * Installs MultiDex right after the base context is attached, before other application startup
 * code runs.
 */
package cn.lanvelio.minddoctor.business;

import android.content.Context;

import androidx.multidex.MultiDex;

import cn.lanvelio.minddoctor.app.BaseApplication;

public class DoctorApplication extends BaseApplication {

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(base);
	}
	
}
