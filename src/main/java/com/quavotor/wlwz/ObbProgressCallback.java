/*
 * Sends one progress line to the Unity object's progress method when run; ToolsTest expects the
 * file name, a colon and a percentage with two decimals, e.g. a.obb:100.00%.
 */
package com.quavotor.wlwz;

import com.unity3d.player.UnityPlayer;

class ObbProgressCallback implements Runnable {
	final ObbDownloadThread outer;

	private final String gameObject;
	private final String progressFunction;
	private final String progressText;

	ObbProgressCallback(ObbDownloadThread outer, String gameObject, String progressFunction, String progressText) {
		this.outer = outer;
		this.gameObject = gameObject;
		this.progressFunction = progressFunction;
		this.progressText = progressText;
	}

	@Override
	public void run() {
		UnityPlayer.UnitySendMessage(gameObject, progressFunction, progressText);
	}
}
