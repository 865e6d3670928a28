/*
 * Sends an analytics event to the server through HttpClient and reports the outcome. The parsed
 * reply goes to an optional SubmitCallback only when the server marks it successful. Server errors
 * and transport failures are just logged. submitSilently is the same call with no callback.
 */
package com.s.core.analytics;

import android.content.Context;

import com.s.core.common.Logger;
import com.s.core.model.ApiResponse;
import com.s.core.http.HttpClient;
import com.s.core.http.ResponseCallback;

import java.util.Map;

public final class Analytics {

	public static void submit(final Context context, final String label,
							  final Map<String, String> params, final SubmitCallback listener) {

		// listener may be null. It is never told about failures, so a caller cannot count on one
		// callback per submit.
		HttpClient.request(context, 2, label, params, new ResponseCallback() {

			@Override
			public void onSuccess(String responsedata) {
				ApiResponse response = new ApiResponse(responsedata);
				if (response.success) {
					Logger.info("Analytics " + label + " 提交成功");
					if (listener != null) {
						listener.onResult(response);
					}
				} else {
					Logger.error("Analytics " + label + " 提交失败，error is " + response.message);
				}
			}

			@Override
			public void onFailure(int statuscode, String responsedata) {
				Logger.error("Analytics " + label + " 提交失败，error is " + responsedata);
			}

		});

	}

	/**
	 * 静默提交，异常只打印不抛出。
	 * @param context	Context
	 * @param label		标签
	 * @param params	参数
	 */
	public static void submitSilently(final Context context, final String label,
									  final Map<String, String> params) {
		// Catches only what submit throws while it runs; failures reported later through the
		// callbacks are handled by the logging above.
		try {
			submit(context, label, params, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
