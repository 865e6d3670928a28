package com.s.core.http;

/**
 * 
 * 网络请求回调，在主线程执行
 *
 */
public interface ResponseCallback {

	/**
	 * HTTP 200
	 * @param body	响应内容
	 */
	void onSuccess(String body);

	/**
	 * 其他状态码，或连接失败（状态码为0，body为异常信息）
	 * @param statusCode	HTTP状态码
	 * @param body			响应内容
	 */
	void onFailure(int statusCode, String body);

}
