/*
 * Parses the server's common JSON envelope into public fields.
 */
package com.s.core.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 服务端通用响应 {"success": ..., "message": ..., "data": {...}}
 *
 */
public final class ApiResponse {

	public boolean success;
	public String message;
	/**
	 * Never null: a response without data gives an empty object.
	 */
	public JSONObject data = new JSONObject();

	/**
	 * A body that is not that JSON gives success false, with the body itself as message.
	 */
	public ApiResponse(String body) {
		try {
			JSONObject json = new JSONObject(body);
			// Missing keys fall back to defaults: success false and message an empty string.
			success = json.optBoolean("success");
			message = json.optString("message");
			JSONObject d = json.optJSONObject("data");
			if (d != null) {
				data = d;
			}
		} catch (JSONException e) {
			success = false;
			// A plain-text body "Bad Gateway" gives success false and message "Bad Gateway"; a
			// JSON array body also lands here.
			message = body;
		}
	}
}
