/*
 * Sends a form-encoded POST to the configured server address plus a label on a new thread, and
 * hands the outcome to a ResponseCallback on the main looper. Only status 200 goes to onSuccess.
 * Every other status goes to onFailure, and so does a connection failure, reported as status 0
 * with the exception message.
 */
package com.s.core.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.s.core.common.AppConfig;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;

/**
 * 
 * 访问SDK服务端，地址为 AppConfig 中的服务端地址 + label
 *
 */
public final class HttpClient {

	/**
	 * 在后台线程发送请求，结果回到主线程。mode 2 为表单POST，也是目前唯一的方式。
	 */
	public static void request(Context context, int mode, final String label,
							   final Map<String, String> params, final ResponseCallback callback) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		// The URL is built on the calling thread, so a missing or broken config throws to the
		// caller rather than inside the worker.
		final String url = AppConfig.getInstance().getServerUrl() + label;
		new Thread(new Runnable() {
			@Override
			public void run() {
				int status = 0;
				String body;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(15000);
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					try (OutputStream out = conn.getOutputStream()) {
						out.write(encode(params).getBytes("UTF-8"));
					}
					status = conn.getResponseCode();
					// From 400 upward HttpURLConnection serves the body through getErrorStream,
					// which may be null; an empty stream is used then, giving an empty body.
					InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
					Scanner scanner = new Scanner(in == null ? new ByteArrayInputStream(new byte[0]) : in, "UTF-8").useDelimiter("\\A");
					body = scanner.hasNext() ? scanner.next() : "";
					conn.disconnect();
				} catch (IOException e) {
					// If the exception comes before getResponseCode, status stays 0; if it comes
					// after, the code already read is kept.
					body = e.getMessage();
				}
				// status and body are assigned on more than one path, so they are copied into
				// finals for the posted Runnable to capture.
				final int statusCode = status;
				final String responseBody = body;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (statusCode == 200) {
							callback.onSuccess(responseBody);
						} else {
							callback.onFailure(statusCode, responseBody);
						}
					}
				});
			}
		}).start();
	}

	private static String encode(Map<String, String> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		// Pairs are joined with '&' in the map's iteration order and form-encoded, so {"uid": "u
		// 1"} becomes "uid=u+1". String.valueOf turns a null value into "null", and an empty map
		// gives an empty body.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
		}
		return sb.toString();
	}
}
