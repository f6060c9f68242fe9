/*
 * Keeps the process's Application object in a static field for getInstance; it is null until
 * onCreate has run.
 */
package com.quavotor.wlwz;

import android.app.Application;

public class CApplication extends Application {
	private static CApplication instance;

	public static CApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
