/*
 * Sends a CRC check's result string to a Unity object's method when run; ToolsTest expects it to
 * be a JSON array of the entries that failed.
 */
package com.quavotor.wlwz;

import com.unity3d.player.UnityPlayer;

class CrcResultCallback implements Runnable {
	final CrcCheckThread outer;

	private final String gameObject;
	private final String fun;
	private final String result;

	CrcResultCallback(CrcCheckThread outer, String gameObject, String fun, String result) {
		this.outer = outer;
		this.gameObject = gameObject;
		this.fun = fun;
		this.result = result;
	}

	@Override
	public void run() {
		UnityPlayer.UnitySendMessage(gameObject, fun, result);
	}
}
