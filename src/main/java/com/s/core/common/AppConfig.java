/*
 * Loads SDK settings from sdk_config.json on the class path the first time getInstance is called
 * and keeps them for the process. The keys server_url, app_info and platform are required. A
 * missing file or a JSON error becomes IllegalStateException, and because no instance is stored in
 * that case, the next call reads the file again.
 */
package com.s.core.common;

import android.graphics.Color;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/**
 * 
 * SDK配置，首次使用时从类路径上的 sdk_config.json 读取一次
 *
 */
public final class AppConfig {

	private static final String CONFIG_FILE = "sdk_config.json";
	private static AppConfig instance;

	private final String serverUrl;
	private final AppInfo appInfo = new AppInfo();
	private final int themeColor;
	private final JSONObject platformConfig;

	/**
	 * 应用信息
	 */
	public static final class AppInfo {
		/**
		 * 屏幕方向：0 横屏，其他值竖屏
		 */
		public int orientation;
	}

	private AppConfig() {
		InputStream in = AppConfig.class.getClassLoader().getResourceAsStream(CONFIG_FILE);
		if (in == null) {
			throw new IllegalStateException("缺少配置文件 " + CONFIG_FILE);
		}
		try {
			// The "\\A" delimiter makes the whole stream one token, so next() returns the complete
			// file text.
			JSONObject json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			serverUrl = json.getString("server_url");
			appInfo.orientation = json.getJSONObject("app_info").optInt("orientation");
			String color = json.optString("theme_color");
			// A missing or empty theme_color gives 0; a value Color.parseColor cannot read throws
			// IllegalArgumentException, which the JSONException catch below does not wrap.
			themeColor = color.isEmpty() ? 0 : Color.parseColor(color);
			platformConfig = json.getJSONObject("platform");
		} catch (JSONException e) {
			throw new IllegalStateException("配置文件 " + CONFIG_FILE + " 格式错误", e);
		}
	}

	public static synchronized AppConfig getInstance() {
		if (null == instance) {
			instance = new AppConfig();
		}
		return instance;
	}

	public AppInfo getAppInfo() {
		return appInfo;
	}

	/**
	 * @return 主题色，未配置时为0
	 */
	public int getThemeColor() {
		return themeColor;
	}

	/**
	 * @return 服务端地址，请求地址为其后接 label
	 */
	public String getServerUrl() {
		return serverUrl;
	}

	/**
	 * @return 平台参数，如 app_id
	 */
	public JSONObject getPlatformConfig() {
		return platformConfig;
	}
}
