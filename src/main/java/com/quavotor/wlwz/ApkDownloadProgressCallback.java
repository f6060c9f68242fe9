/*
 * Sets the progress dialog's maximum to the download's total size in bytes and shows it, so the
 * byte-count callback can fill it afterwards.
 */
package com.quavotor.wlwz;

import android.app.ProgressDialog;

class ApkDownloadProgressCallback implements Runnable {
	final ApkDownloadThread outer;

	private final ProgressDialog progressDialog;
	private final long totalSize;

	ApkDownloadProgressCallback(ApkDownloadThread outer, ProgressDialog progressDialog, long totalSize) {
		this.outer = outer;
		this.progressDialog = progressDialog;
		this.totalSize = totalSize;
	}

	@Override
	public void run() {
		progressDialog.setMax((int) totalSize);
		progressDialog.show();
	}
}
