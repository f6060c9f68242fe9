package com.quavotor.wlwz;

import android.app.ProgressDialog;

class ApkDownloadProgressCallback implements Runnable {
	final ApkDownloadThread outer;

	private final ProgressDialog progressDialog;
	private final long totalSize;

	ApkDownloadProgressCallback(ApkDownloadThread apkdownloadthread, ProgressDialog progressdialog, long totalSize) {
		outer = apkdownloadthread;
		progressDialog = progressdialog;
		this.totalSize = totalSize;
	}

	@Override
	public void run() {
		progressDialog.setMax((int) totalSize);
		progressDialog.show();
	}
}
