package com.quavotor.wlwz;

import android.app.ProgressDialog;

class ApkDownloadBytesCallback implements Runnable {
	final ApkDownloadThread outer;

	private final ProgressDialog progressDialog;
	private final int count;

	ApkDownloadBytesCallback(ApkDownloadThread apkdownloadthread, ProgressDialog progressdialog, int count) {
		outer = apkdownloadthread;
		progressDialog = progressdialog;
		this.count = count;
	}

	@Override
	public void run() {
		progressDialog.setProgress(count);
	}
}
