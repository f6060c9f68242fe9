/*
 * Closes the download's progress dialog and opens the finished APK through a view intent typed as
 * an Android package archive, so the package installer can handle it.
 */
package com.quavotor.wlwz;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

class ApkDownloadDoneCallback implements Runnable {
	final ApkDownloadThread outer;

	private final ProgressDialog progressDialog;
	private final String apkName;

	ApkDownloadDoneCallback(ApkDownloadThread outer, ProgressDialog progressDialog, String apkName) {
		this.outer = outer;
		this.progressDialog = progressDialog;
		this.apkName = apkName;
	}

	@Override
	public void run() {
		progressDialog.dismiss();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The path must match where the download wrote the file: the writeable path, "/" and the
		// name, e.g. game.apk in ToolsTest.
		intent.setDataAndType(Uri.fromFile(new File(Tools.GetWriteablePath() + "/" + apkName)),
				"application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Tools.mainActivity.startActivity(intent);
	}
}
