package com.quavotor.wlwz;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class JsonParser {
	/**
	 * Joins the first candidate word of every "ws" entry of a recogniser result such as
	 * {"sn":1,"ls":true,"ws":[{"cw":[{"w":"word","sc":0}]}]}.
	 */
	static String parseIatResult(String json) {
		StringBuilder ret = new StringBuilder();
		try {
			JSONArray words = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				ret.append(words.getJSONObject(i).getJSONArray("cw").getJSONObject(0).getString("w"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret.toString();
	}
}
