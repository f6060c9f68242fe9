/*
 * Consumes the Back key for the download progress dialog by returning true, so Back cannot close
 * it; every other key is left unhandled.
 */
package com.quavotor.wlwz;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ApkDownloadKeyListener implements DialogInterface.OnKeyListener {
	final ApkDownloadTask outer;

	ApkDownloadKeyListener(ApkDownloadTask outer) {
		this.outer = outer;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return false;
	}
}
