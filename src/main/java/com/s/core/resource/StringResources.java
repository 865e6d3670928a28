/*
 * Holds the fixed Chinese texts of the real-name certification form in a map that is built once by
 * a lazily created, synchronized singleton. Callers look the texts up by key, as RealNameViewTest
 * does when it compares toasts.
 */
package com.s.core.resource;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * SDK界面文本
 *
 */
public final class StringResources {

	private static StringResources instance;
	private final Map<String, String> strings = new HashMap<>();

	private StringResources() {
		strings.put("real_name_certificate", "实名认证");
		strings.put("certification_tip1", "根据国家相关规定，游戏用户需进行实名认证");
		strings.put("certification_tip2", "信息仅用于认证，我们将严格保密");
		strings.put("real_name", "请输入真实姓名");
		strings.put("id_number", "请输入身份证号码");
		strings.put("certificate_now", "立即认证");
		strings.put("empty_real_name", "姓名不能为空");
		strings.put("empty_id_number", "身份证号码不能为空");
		strings.put("invalid_id_number", "身份证号码格式不正确");
		strings.put("loading", "正在认证，请稍候…");
	}

	public static synchronized StringResources getInstance() {
		if (null == instance) {
			instance = new StringResources();
		}
		return instance;
	}

	/**
	 * @param key	文本名称
	 * @return 文本，未知名称时为 null
	 */
	public String getString(String key) {
		// An unknown key returns null rather than throwing, so callers must handle a missing
		// entry.
		return strings.get(key);
	}
}
