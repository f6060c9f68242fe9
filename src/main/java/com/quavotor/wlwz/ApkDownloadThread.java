/*
 * Downloads one file over HTTP on its own thread and writes it to the app's writable directory
 * under the given name, reporting to the UI through callbacks posted on the main activity's
 * handler. The order is one callback with the total size, one per chunk with the running byte
 * count, then a done callback once the stream ends; any failure dismisses the dialog instead.
 */
package com.quavotor.wlwz;

import android.app.ProgressDialog;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class ApkDownloadThread extends Thread {
	final ApkDownloadTask outer;

	private final ProgressDialog progressDialog;

	private final String url;

	private final String apkName;

	ApkDownloadThread(ApkDownloadTask outer, String url, String apkName,ProgressDialog progressDialog) {
		this.outer = outer;
		this.url = url;
		this.apkName = apkName;
		this.progressDialog = progressDialog;
	}

	@Override
	public void run() {
		HttpClient hc = new DefaultHttpClient();
		HttpGet hg = new HttpGet(url);
		try {
			HttpResponse response = hc.execute(hg);
			// Only 200 is accepted; any other status is turned into an exception and ends in the
			// catch below.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				throw new IOException("HTTP " + response.getStatusLine().getStatusCode() + " for " + url);
			}
			HttpEntity httpEntity = response.getEntity();
			InputStream is = httpEntity.getContent();
			// Taken from Content-Length, so it is negative when the server sends no length.
			final long totalSize = httpEntity.getContentLength();
			Tools.mainActivity.mHandler.post(new ApkDownloadProgressCallback(this, progressDialog,totalSize));

			FileOutputStream fos = null;
			if (is != null) {
				File downloadDir = new File(Tools.GetWriteablePath());
				if (!downloadDir.exists())
					downloadDir.mkdirs();
				String filePath = Tools.GetWriteablePath() + "/" + apkName;
				Log.i("APK Update", filePath);
				File apkFile = new File(filePath);
				apkFile.setExecutable(true, false);
				apkFile.setReadable(true, false);
				apkFile.setWritable(true, false);
				fos = new FileOutputStream(apkFile);

				byte[] buf = new byte[4096];
				int len = -1;
				long count = 0;
				// Each read of up to 4096 bytes posts the cumulative count, e.g. reads of 4096 and
				// then 1000 bytes post 4096 and then 5096.
				while ((len = is.read(buf)) != -1) {
					fos.write(buf, 0, len);
					count += len;
					Tools.mainActivity.mHandler.post(new ApkDownloadBytesCallback(
							this, progressDialog, (int)count));
				}
			}

			fos.flush();
			if (fos != null) {
				fos.close();
			}
			Tools.mainActivity.mHandler.post(new ApkDownloadDoneCallback(this,progressDialog, apkName));

		} catch (Exception e) {
			e.printStackTrace();
			// let the user go on; dismiss posts itself to the dialog's thread
			progressDialog.dismiss();
		}
	}
}
