/*
 * Static helpers: three post tasks to the main activity's handler to start OBB downloads, CRC
 * checks and APK downloads, and the rest handle notifications, cached shader files, storage paths,
 * file CRCs and JSON conversion. The main activity and the object mapper live in static fields
 * shared by all callers, so mainActivity must be set before any method that uses it.
 */
package com.quavotor.wlwz;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

import com.zennotro.tfkzmvb.R;

import java.io.File;
import java.io.FileInputStream;
import java.util.zip.CRC32;

import org.codehaus.jackson.map.ObjectMapper;

public class Tools {
	/**
	 * Created on first use by either JSON method and reused after that.
	 */
	public static ObjectMapper objectMapper = null;

	public static MainActivity mainActivity = null;
	
	/**
	 * Each of these three only posts the task; the work starts when the handler runs it.
	 */
	public static void DownloadObb(String json,String gameObject, String progressFunction,String finishFunction){
		ObbDownloadTask downloadTask = new ObbDownloadTask(finishFunction, json, gameObject, progressFunction);
		mainActivity.mHandler.post(downloadTask);
	}
	
	public static void CheckCRC(String json,String gameObject, String fun){
		CrcCheckTask crcCheckTask = new CrcCheckTask(fun, json, gameObject);
		mainActivity.mHandler.post(crcCheckTask);
	}
	
	public static void DownloadAndInstall(String apkName, String url){
		ApkDownloadTask apkDownloadTask = new ApkDownloadTask(url, apkName);
		mainActivity.mHandler.post(apkDownloadTask);
	}
	
	public static void ClearAllNotifications(){
        NotificationManager notificationManager = (NotificationManager) mainActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes every notification this app has posted.
        notificationManager.cancelAll();
	}
	
	/**
	 * Posts the notification at once under id, replacing any earlier one with that id; afterTime
	 * only moves the shown timestamp ahead of now.
	 */
	public static void LocalNotification(int id, String tickerText,long afterTime,boolean once){
		NotificationManager notificationManager = (NotificationManager) mainActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification();
        notification.icon = R.drawable.ic_launcher;
        notification.when = System.currentTimeMillis() + afterTime;
        notification.defaults = Notification.DEFAULT_SOUND;
        notification.vibrate = new long[]{100, 250, 100, 500};
        
        Intent notificationIntent = new Intent(mainActivity, MainActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(mainActivity, 0, notificationIntent, 0);
        notification.setLatestEventInfo(mainActivity, "同福客栈", tickerText, contentIntent);     
        notificationManager.notify(id, notification);
	}
	
	/**
	 * Returns 0 for a missing file, which ObbDownloadThread uses as the start of its byte range.
	 */
	public static long getFileSize(String fileName){
		File outputFile = new File(fileName);
		if (!outputFile.exists()) {
			Log.i("Unity", fileName + "不存在");
			return 0;
		} else {
			return outputFile.length();
		}
	}
	
	
	/**
	 * Deletes a UnityShaderCache folder from both the internal and the external cache directory,
	 * logging the outcome of each.
	 */
	public static void ClearShaderCache(){
		String path = CApplication.getInstance().getCacheDir().getPath() + "/UnityShaderCache";
		File file = new File(path);
		if(file.exists()){
			if (deleteDir(file)) {
				Log.i("Unity", "delete  " + path + " success");
			}else{
				Log.e("Unity", "delete  " + path + " failed");
			}
		}
		path = CApplication.getInstance().getExternalCacheDir().getPath() + "/UnityShaderCache";
		file = new File(path);
		if(file.exists()){
			if (deleteDir(file)) {
				Log.i("Unity", "delete  " + path + " success");
			}else{
				Log.e("Unity", "delete  " + path + " failed");
			}
		}
	}
	
	/**
	 * Deletes children depth first, since a directory must be empty before it can be deleted, and
	 * stops at the first failure, leaving the rest in place.
	 */
	private static boolean deleteDir(File file) {
        if (file.isDirectory()) {
            String[] children = file.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(file, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return file.delete();
    }
	

	/**
	 * Uses the external Downloads folder when external storage is mounted, and the internal files
	 * directory otherwise.
	 */
	public static String GetWriteablePath(){
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)){
			return CApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath();
		}
		else {
			return CApplication.getInstance().getFilesDir().getPath();
		}
	}
	
	public static String GetObbPath(){
		return CApplication.getInstance().getObbDir().getPath();
    }
    
    /**
     * Returns true only when the file exists with exactly size bytes and its CRC32 equals crc. A
     * file of the right size with the wrong CRC, or one larger than size, is deleted. A shorter
     * one is kept, e.g. 600 of 1000 bytes stays so the download can resume with bytes=600-1000.
     * Any exception yields false.
     */
    public static boolean GetCRC(String fileName, long size,long crc) {
		boolean matched = false;
		try {
			File outputFile = new File(fileName);
			// Only an exact size match is worth hashing; any other length cannot match.
			if (outputFile.exists() && outputFile.length() == size) {
				CRC32 crc32 = new CRC32();
				FileInputStream in = new FileInputStream(outputFile);
				byte[] buffer = new byte[10240];
				if (in != null) {
					int length = in.read(buffer);
					while (length > 0) {
						crc32.update(buffer, 0, length);
						length = in.read(buffer);
					}
					// getValue is the unsigned 32-bit checksum held in a long, so crc must be
					// given as that non-negative value to match.
					if (crc == crc32.getValue()) {
						matched = true;
					}
					else{
						outputFile.delete();
					}
				}
				if (in != null) {
					in.close();
				}
			} else if(outputFile.exists() && outputFile.length() > size){
				Log.i("Unity",fileName + "实际大小" + Long.toString(outputFile.length()));
				outputFile.delete();
			}
			else if(outputFile.exists() == false){
				Log.i("Unity", fileName + "crc不存在");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return matched;
	}
    
    
	/**
	 * Returns null when serialization fails.
	 */
	public static String parseObjToJson(Object obj){
		if(objectMapper == null){
			objectMapper = new ObjectMapper();
		}
		try{
			return objectMapper.writeValueAsString(obj);
        }
        catch(Exception ex){
        	Log.d("Tools", "Parse Object to Json Failed! " + ex.getMessage());
        }		
		
		return null;
	}
	
	/**
	 * Returns null when reading fails.
	 */
	public static <T> T parseJsonToObj(String json,Class<T> cls){
		if(objectMapper == null){
			objectMapper = new ObjectMapper();
		}
        T bean = null;
        try{
        	bean = objectMapper.readValue(json, cls);
        }
        catch(Exception ex){
        	ex.printStackTrace();
        }
		return bean;
	}

	
    /**
     * Returns whether any network is connected; when none is, shows a dialog that cannot be
     * cancelled and whose button exits the process.
     */
    private boolean checkNetworkState()
    {
            boolean flag = false;
            ConnectivityManager manager = (ConnectivityManager) mainActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null)
            {
                    NetworkInfo[] infos = manager.getAllNetworkInfo();
                    if (infos != null)
                    {
                            for (int i = 0; i < infos.length; i++)
                            {
                                    if (infos[i].getState() == NetworkInfo.State.CONNECTED)
                                    {
                                            flag = true;
                                            break;
                                    }
                            }
                    }
            }

            if (!flag)
            {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                    builder.setMessage("没有可用的网络连接,请检查您的网络连接是否正常");
                    builder.setTitle("网络异常");
                    builder.setCancelable(false);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
                    {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                    System.exit(0);
                            }
                    });
                    builder.show();
            }
            return flag;
    }
}
