/*
 * Builds a horizontal progress dialog that keeps the screen on and cannot be closed by an outside
 * touch or by Back, then hands it, with the URL and file name, to a new ApkDownloadThread that
 * does the network work off this thread.
 */
package com.quavotor.wlwz;

import android.app.ProgressDialog;
import android.view.WindowManager.LayoutParams;

class ApkDownloadTask implements Runnable {
	private final String url;

	private final String apkName;

	ApkDownloadTask(String url, String apkName) {

		this.url = url;
		this.apkName = apkName;
	}

	@Override
	public void run() {
		ProgressDialog progressDialog = new ProgressDialog(Tools.mainActivity);
		progressDialog.getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON,LayoutParams.FLAG_KEEP_SCREEN_ON);
		progressDialog.setTitle("正在下载");
		progressDialog.setMessage("请稍后......");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnKeyListener(new ApkDownloadKeyListener(this));
		new ApkDownloadThread(this, url,apkName, progressDialog).start();
	}
}
