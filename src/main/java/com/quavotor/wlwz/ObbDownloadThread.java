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
				try {
					JSONObject jobj = jArray.getJSONObject(i);
					String url = jobj.getString("url");
					final String fileName = jobj.getString("name");
					String size = jobj.getString("size");
					checkInObbDir(fileName);
				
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
						File f1 = new File(Tools.GetObbPath());
						if (!f1.exists())
							f1.mkdirs();
						f1.setExecutable(true, false);
						f1.setReadable(true, false);
						f1.setWritable(true, false);
					
						String filePath = Tools.GetObbPath() + "/" + fileName;
						Log.i("DownloadObb Update", filePath);
						File apkFile = new File(filePath);
						if (!apkFile.exists()) {
							apkFile.createNewFile();
						}
						apkFile.setExecutable(true, false);
						apkFile.setReadable(true, false);
						apkFile.setWritable(true, false);
						long count = status == HttpStatus.SC_PARTIAL_CONTENT ? apkFile.length() : 0;
						fos = new FileOutputStream(apkFile, status == HttpStatus.SC_PARTIAL_CONTENT);
						byte[] buf = new byte[4096];
						int ch = -1;
						long totalSize = Long.parseLong(size);
						while ((ch = is.read(buf)) != -1) {
							fos.write(buf, 0, ch);
							count += ch;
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
				Tools.mainActivity.mHandler.post(new ObbFinishCallback(this, gameObject,finishFunction));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void checkInObbDir(String fileName) throws IOException {
		File base = new File(Tools.GetObbPath()).getCanonicalFile();
		File target = new File(base, fileName).getCanonicalFile();
		if (!target.getPath().startsWith(base.getPath() + File.separator)) {
			throw new IOException("Invalid file name: " + fileName);
		}
	}
}
