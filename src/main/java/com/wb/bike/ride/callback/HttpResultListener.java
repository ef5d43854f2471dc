package com.wb.bike.ride.callback;

import com.wb.bike.m.api.HttpMethod;

/**
 * The status is an int here, unlike the String status in the beans.
 */
public interface HttpResultListener {
	/**
	 * 功能描述：http请求结果监听器
	 * 
	 * @param method
	 *            哪一个请求,{@link HttpMethod}
	 * @param status
	 *            请求结果状态
	 */
	void onHttpResult(HttpMethod method, int status);

}
