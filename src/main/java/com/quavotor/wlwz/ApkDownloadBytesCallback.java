/*
 * Sets an APK download's progress dialog to the byte count this object was built with; ToolsTest
 * sees the progress equal the file size once the download ends.
 */
package com.quavotor.wlwz;

import android.app.ProgressDialog;

class ApkDownloadBytesCallback implements Runnable {
	final ApkDownloadThread outer;

	private final ProgressDialog progressDialog;
	private final int count;

	ApkDownloadBytesCallback(ApkDownloadThread outer, ProgressDialog progressDialog, int count) {
		this.outer = outer;
		this.progressDialog = progressDialog;
		this.count = count;
	}

	@Override
	public void run() {
		progressDialog.setProgress(count);
	}
}
