package com.quavotor.wlwz;

import com.unity3d.player.UnityPlayer;

class ObbProgressCallback implements Runnable {
	final ObbDownloadThread outer;

	private final String gameObject;
	private final String progressFunction;
	private final String progressText;

	ObbProgressCallback(ObbDownloadThread obbdownloadthread, String gameObject, String progressFunction, String progressText) {
		outer = obbdownloadthread;
		this.gameObject = gameObject;
		this.progressFunction = progressFunction;
		this.progressText = progressText;
	}

	@Override
	public void run() {
		UnityPlayer.UnitySendMessage(gameObject, progressFunction, progressText);
	}
}
