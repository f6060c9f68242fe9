/*
 * When run, starts a CrcCheckThread with the JSON file list, Unity object name and method name, so
 * checking runs off the calling thread.
 */
package com.quavotor.wlwz;

class CrcCheckTask implements Runnable {
	private final String fun;
	private final String json;
	private final String gameObject;

	CrcCheckTask(String fun, String json, String gameObject) {
		this.fun = fun;
		this.json = json;
		this.gameObject = gameObject;
	}

	@Override
	public void run() {
		new CrcCheckThread(this, json, gameObject, fun).start();
	}
}
