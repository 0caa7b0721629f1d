/*
 * Process-wide holder of one OkHttpClient with 15-second connect and read timeouts, plus a fixed
 * pool of 60 threads. HttpRequester uses it two ways: postAsync runs a PostRequestTask on the
 * pool, while buildRequest and newCall give an OkHttp call that the caller enqueues itself.
 * getInstance creates the single instance lazily under the class lock.
 */
package com.belbeto.request;

import android.content.Context;
import android.util.Log;

import com.belbeto.body.http.resbody.CallBackCustomListener;
import com.telnorix.market.AppConfig;
import com.squareup.okhttp.CacheControl;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * HttpManager.
 */

public class HttpManager {

    private OkHttpClient client;
	private ExecutorService executor;
	private Context context;

	//超时时长.ms
	private static final int TIMEOUT_MS = 15*1000;
	//线程池大小
	private static final int THREAD_POOL_SIZE = 60;
	
	public static final MediaType JSON_MEDIA_TYPE = MediaType
			.parse("application/json;charset=utf-8");
	
	public static HttpManager instance;

	
	/**
	 * 获取单例 HttpManager
	 * @return
	 */
	public static synchronized HttpManager getInstance() {
		if (instance == null) {
			instance = new HttpManager();
		}
		return instance;
	}
	public void setContext(Context context){
		// Only the first non-null context is kept; later calls leave it unchanged.
		if(this.context==null){
			this.context = context;
		}
	}
	private HttpManager() {
		initClient();
	}

	private void initClient() {
		client = new OkHttpClient();
		client.setReadTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS);
		client.setConnectTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS);
		client.setFollowRedirects(true);
		// This pool is separate from OkHttp's own dispatcher and serves only postAsync; beyond 60
		// running tasks, further ones wait in the pool's unbounded queue.
		executor = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
	}

	/**
	 * 获取okhttp
	 * @return  okhttp
	 */
	public OkHttpClient getClient(){
		return client;
	}


	public void postAsync(String params ,String url , CallBackCustomListener callback){
		try {
			// On rejection the callback below runs on the caller's thread, whereas normal results
			// arrive on a pool thread.
			executor.execute(new PostRequestTask(params,url, callback));
		} catch (Exception e) {
			if (AppConfig.DEBUG) {
				e.printStackTrace();
			}
			// A task the pool won't take is reported as a connection error.
			callback.onError(PostRequestTask.ERROR_CONNECTION);
		}
	}

	/**
	 * 用以构造 okhttp Request
	 * @param jsonRequest
	 * @param url
	 * @return   okhttp Request
	 */
	public Request buildRequest(String jsonRequest ,String url) {
		// The body goes out as UTF-8 JSON, following the charset in JSON_MEDIA_TYPE.
		RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, jsonRequest);
		if (AppConfig.DEBUG) {
			Log.d("请求连接：", url);
			Log.d("请求数据：", jsonRequest);
		}
		// FORCE_NETWORK skips any HTTP cache, so every call reaches the server.
		return  new Request.Builder().url(url).cacheControl(CacheControl.FORCE_NETWORK).post(body).build();
	}

	/**
	 * okhttp newCall
	 * @param request
	 * @return  okhttp newCall
	 */
	public Call newCall(Request request){
		// Yields null when the client or request is null; buildRequest always returns a request,
		// so the call from HttpRequester gets a real Call.
		return client!=null && request!=null ? client.newCall(request):null;
	}

}
