/*
 * When run, starts an ObbDownloadThread with the JSON file list and the Unity object's progress
 * and finish method names, so the downloads leave the calling thread.
 */
package com.quavotor.wlwz;

class ObbDownloadTask implements Runnable {
	private final String finishFunction;
	private final String json;
	private final String gameObject;
	private final String progressFunction;

	ObbDownloadTask(String finishFunction, String json, String gameObject, String progressFunction) {
		this.finishFunction = finishFunction;
		this.json = json;
		this.gameObject = gameObject;
		this.progressFunction = progressFunction;
	}

	@Override
	public void run() {
		new ObbDownloadThread(this, json, gameObject, progressFunction, finishFunction).start();
	}
}
