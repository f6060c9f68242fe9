/*
 * Downloads every file listed in a JSON array into the OBB directory on a background thread,
 * resuming each from the bytes already on disk. For each entry it checks that the name stays
 * inside that directory and requests the remaining byte range. It then appends or rewrites
 * depending on the status, posting a progress text per chunk and a finish callback once that entry
 * is over, whether it succeeded or not.
 */
package com.quavotor.wlwz;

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
import org.json.JSONArray;
import org.json.JSONObject;

class ObbDownloadThread extends Thread {
	final ObbDownloadTask outer;

	private final String json;
	private final String gameObject;
	private final String progressFunction;
	private final String finishFunction;

	ObbDownloadThread( ObbDownloadTask outer, 
			String json, String gameObject, String progressFunction,String finishFunction) {
		this.outer = outer;
		this.json = json;
		this.gameObject = gameObject;
		this.progressFunction = progressFunction;
		this.finishFunction = finishFunction;
	}

	@Override
	public void run() {
		try {
			JSONArray jArray = new JSONArray(json);
			
			
			for(int i = 0; i< jArray.length(); i++)
			{
				// Each entry has its own try, so a bad name, a non-numeric size or a failed
				// request skips only that file.
				try {
					JSONObject jobj = jArray.getJSONObject(i);
					String url = jobj.getString("url");
					final String fileName = jobj.getString("name");
					String size = jobj.getString("size");
					checkInObbDir(fileName);
				
					// A missing file gives a local size of 0, so the request becomes bytes=0-size,
					// covering the whole file.
					HttpClient hc = new DefaultHttpClient();
					HttpGet hg = new HttpGet(url);
					// resume from the bytes already on disk
					hg.addHeader("Range", "bytes=" + Tools.getFileSize(Tools.GetObbPath()+ "/"+fileName) + "-" + size);
				
					HttpResponse response = hc.execute(hg);
					// 206 brings the missing bytes and 200 the whole file; any other answer, such as 416
					// for a file that is already whole, writes nothing
					int status = response.getStatusLine().getStatusCode();
					if (status != HttpStatus.SC_PARTIAL_CONTENT && status != HttpStatus.SC_OK) {
						throw new IOException("HTTP " + status + " for " + url);
					}
					HttpEntity httpEntity = response.getEntity();
					InputStream is = httpEntity.getContent();
				
				
				
					FileOutputStream fos = null;
					if (is != null) {
						File obbDir = new File(Tools.GetObbPath());
						if (!obbDir.exists())
							obbDir.mkdirs();
						obbDir.setExecutable(true, false);
						obbDir.setReadable(true, false);
						obbDir.setWritable(true, false);
					
						String filePath = Tools.GetObbPath() + "/" + fileName;
						Log.i("DownloadObb Update", filePath);
						File obbFile = new File(filePath);
						if (!obbFile.exists()) {
							obbFile.createNewFile();
						}
						obbFile.setExecutable(true, false);
						obbFile.setReadable(true, false);
						obbFile.setWritable(true, false);
						// With 206 the server sends only the missing bytes, so the file is opened
						// for append and the count starts at its length; with 200 the file is
						// truncated and counted from zero.
						long count = status == HttpStatus.SC_PARTIAL_CONTENT ? obbFile.length() : 0;
						fos = new FileOutputStream(obbFile, status == HttpStatus.SC_PARTIAL_CONTENT);
						byte[] buf = new byte[4096];
						int len = -1;
						long totalSize = Long.parseLong(size);
						while ((len = is.read(buf)) != -1) {
							fos.write(buf, 0, len);
							count += len;
							// Percent of the declared size with two decimals, e.g. 1000 of 2000
							// bytes gives 'name:50.00%'.
							String progressText = fileName + String.format(":%1$.2f", count*100.0/totalSize);
							progressText = progressText + "%";
							Log.i("Unity", "已下载：" + progressText);
							Tools.mainActivity.mHandler.post(new ObbProgressCallback(this, gameObject,progressFunction, progressText));
						}
					}
					fos.flush();
					if (fos != null) {
						fos.close();
					}
				} catch (Exception e) {
					// a failed file is left for the next CRC check; the game still hears that it is over
					e.printStackTrace();
				}
				// Posted once per entry, so the game hears one finish for each listed file.
				Tools.mainActivity.mHandler.post(new ObbFinishCallback(this, gameObject,finishFunction));
			}
			
		} catch (Exception e) {
			// Reached when the array itself fails to parse; nothing is posted then.
			e.printStackTrace();
		}
	}

	/**
	 * Same containment check as in CrcCheckThread: the canonical target must lie under the
	 * canonical OBB directory.
	 */
	private static void checkInObbDir(String fileName) throws IOException {
		File base = new File(Tools.GetObbPath()).getCanonicalFile();
		File target = new File(base, fileName).getCanonicalFile();
		if (!target.getPath().startsWith(base.getPath() + File.separator)) {
			throw new IOException("Invalid file name: " + fileName);
		}
	}
}
