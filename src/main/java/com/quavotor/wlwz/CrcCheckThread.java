/*
 * Checks each JSON entry's file in the OBB directory against its size and CRC on a background
 * thread. It then posts back, through the main handler, a JSON array string of the entries that
 * failed, carrying the name, url, size and crc fields that ObbDownloadThread reads.
 */
package com.quavotor.wlwz;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

class CrcCheckThread extends Thread {
	final CrcCheckTask outer;

	private final String json;
	private final String gameObject;
	private final String fun;


	CrcCheckThread(CrcCheckTask outer,String json, final String gameObject, String fun) {
		this.outer = outer;
		this.json = json;
		this.gameObject = gameObject;
		this.fun = fun;
	}

	@Override
	public void run() {
		try {
			JSONArray jArray = new JSONArray(json);
			JSONArray ja = new JSONArray();
			for(int i = 0; i< jArray.length(); i++)
			{
				JSONObject jobj = jArray.getJSONObject(i);  
				String fileName = jobj.getString("name");
				long crc = jobj.getLong("crc");			
				long size = jobj.getLong("size");
				// A name that resolves outside the OBB directory throws, which ends the whole loop
				// in the outer catch, so no result is posted.
				checkInObbDir(fileName);
				
				if (Tools.GetCRC(Tools.GetObbPath() + "/" + fileName,size,crc) == false){
					JSONObject jo = new JSONObject();
					jo.put("size", jobj.getString("size"));
					jo.put("name", jobj.getString("name"));
					jo.put("url", jobj.getString("url"));
					jo.put("crc", jobj.getString("crc"));
					ja.put(jo);
				}
			}
			Tools.mainActivity.mHandler.post(new CrcResultCallback(this, gameObject, fun, ja.toString()));
		} catch (Exception e) {
			e.printStackTrace();
		}			
	}

	private static void checkInObbDir(String fileName) throws IOException {
		// Canonical paths resolve '..' and links, so 'a/../../x' is rejected while 'sub/f.obb'
		// passes.
		File base = new File(Tools.GetObbPath()).getCanonicalFile();
		File target = new File(base, fileName).getCanonicalFile();
		if (!target.getPath().startsWith(base.getPath() + File.separator)) {
			throw new IOException("Invalid file name: " + fileName);
		}
	}

}
