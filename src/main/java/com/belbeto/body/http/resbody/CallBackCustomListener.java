package com.belbeto.body.http.resbody;

/**
 * 业务层返回一个Json
 */
public interface CallBackCustomListener {

	/**
	 * Receives the raw response text; callers parse it themselves.
	 */
	public void onSuccess(String response);
 
	public void onError(int errorCode);
}
