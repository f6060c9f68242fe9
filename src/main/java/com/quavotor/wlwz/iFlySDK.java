/*
 * Runs one speech recognition over a buffer of recorded audio and reports the text to Unity.
 * iFlySDK_IAT_Run clears the collected text, resets the recognizer parameters, starts listening
 * with the shared listener, writes the whole buffer and stops. The listener then appends each
 * partial result and sends the joined text to _UIRoot when the last one arrives, or sends the
 * error description on failure.
 */
package com.quavotor.wlwz;

import android.os.Bundle;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.unity3d.player.UnityPlayer;

public class iFlySDK {
	private static SpeechRecognizer mIat = SpeechRecognizer.createRecognizer(null, null);
	private static String mIatText = "";
	
	private static void SetParam(){
		mIat.setParameter("params", null);
		mIat.setParameter("engine_type", "cloud");
		mIat.setParameter("domain", "iat");
		mIat.setParameter("audio_source", "-1");
		mIat.setParameter("result_type", "json");
		
		mIat.setParameter("language", "zh_cn");
		mIat.setParameter("accent", "mandarin");
		
		mIat.setParameter("vad_bos", "4000");
		
		mIat.setParameter("vad_eos", "1000");
		
		mIat.setParameter("asr_ptt", "1");
		mIat.setParameter("sample_rate", "8000");
		
	}
	
	
	/**
	 * Returns the nonzero code from startListening, -1 after cancelling when data is null, or 0
	 * once the audio is handed over; the text itself arrives later through the listener.
	 */
	public static int iFlySDK_IAT_Run(byte[] data, final int len){
		mIatText = "";
		SetParam();
		int ret = mIat.startListening(mRecognizerListener);
		if (ret != 0) {
			return ret;
		}
		if(data == null){
			mIat.cancel();
			return -1;
		}
		else{
			mIat.writeAudio(data, 0, len);
			mIat.stopListening();
		}
		
		return 0;
	}
	
	private static RecognizerListener mRecognizerListener = new RecognizerListener() {
		@Override
		public void onBeginOfSpeech() {
		}

		@Override
		public void onError(SpeechError error) {
			
			UnityPlayer.UnitySendMessage("_UIRoot", "OnIatFailMessage", error.getPlainDescription(true));
		}

		@Override
		public void onEndOfSpeech() {
		}

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {

			mIatText += JsonParser.parseIatResult(results.getResultString());
			
			if(isLast){
				
				UnityPlayer.UnitySendMessage("_UIRoot", "OnIatSuccMessage", mIatText);
			}
		}

		@Override
		public void onVolumeChanged(int volume, byte[] data) {
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}
	};
}
