/*
 * Tells the Unity object's finish method, with an empty message, that an entry is done; ToolsTest
 * expects one such call per entry, bad or skipped ones included.
 */
package com.quavotor.wlwz;

import com.unity3d.player.UnityPlayer;

class ObbFinishCallback implements Runnable {
	final ObbDownloadThread outer;

	private final String gameObject;
	private final String finishFunction;

	ObbFinishCallback(ObbDownloadThread outer, String gameObject, String finishFunction) {
		this.outer = outer;
		this.gameObject = gameObject;
		this.finishFunction = finishFunction;
	}

	@Override
	public void run() {
		UnityPlayer.UnitySendMessage(gameObject, finishFunction, "");
	}
}
