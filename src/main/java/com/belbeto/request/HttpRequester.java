/*
 * Sends portal requests and delivers each outcome to a CallBackListener. request checks
 * connectivity and URL parts, wraps the body with client info and service name into a JSON
 * envelope, then either posts it through HttpManager's pool (zip flag, via CustomCallback) or
 * enqueues an OkHttp call (via ResponseCallback). Both paths feed parseResponse, which reads the
 * reply's "header" node and picks success or error; transport failures go straight to
 * dispatchError with their own code and text. Listeners are called only through runnables posted
 * to a main-looper Handler, so they run on the UI thread.
 */
package com.belbeto.request;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.belbeto.base.NetworkUtils;
import com.belbeto.body.http.reqbody.AssembleRequestUrl;
import com.belbeto.body.http.reqbody.ClientInfoObject;
import com.belbeto.body.http.reqbody.PortConverObject;
import com.belbeto.body.http.reqbody.RequestObject;
import com.belbeto.body.http.reqbody.UrlBody;
import com.belbeto.body.http.resbody.CallBackCustomListener;
import com.belbeto.body.http.resbody.CallBackListener;
import com.belbeto.body.http.resbody.GsonHelper;
import com.telnorix.market.AppConfig;
import com.belbeto.widget.tools.ToolUtils;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * HttpRequester(门户接口使用)
 */
public class HttpRequester {

    /**
     * Replies to one requester finish on different worker threads, so each call keeps the status,
     * info and code it dispatches in its own locals; the requester holds none of them.
     */
    private static Gson gson = GsonHelper.getInstance().getGson();
    /**
     * Bound to the main looper in the constructor, so every posted runnable runs on the UI thread.
     */
    private Handler handler;
    private Context context;

    public static final int HTTP_OK = 200;
    public static final String STATUS_OK = "1";
    public static final String STATUS_FAILED = "0";
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json;charset=utf-8");

    public HttpRequester(Context context) {
        // Keeps the application context rather than the caller's and hands it to HttpManager,
        // which retains only the first one it gets.
        this.context = context.getApplicationContext();
        HttpManager.getInstance().setContext(this.context);
        handler = new Handler(context.getMainLooper());
    }

    /**
     * 发送门户接口网络请求
     *
     * @param conver   连接
     * @param reqbody  请求入参请求体
     * @param callback 回调
     */
    public void request(final PortConverObject conver, Object reqbody, final CallBackListener callback) {
        if (NetworkUtils.isNetworkAvailable(this.context)) {
            AssembleRequestUrl urlBody = conver.getReqUrlBody();
            // checkParams throws a RuntimeException to the caller on a null or empty part rather
            // than returning false.
            if (!checkParams(urlBody, reqbody)) {
                ToolUtils.showToast(this.context, "请求数据异常");
                return;
            }
            // The envelope carries the body, a new ClientInfoObject and the service name.
            RequestObject sendBody = new RequestObject(reqbody, new ClientInfoObject(), urlBody.getServiceName());
            String url = new UrlBody(urlBody).getUrl();
            // The zip flag picks the HttpURLConnection path that requests gzip and inflates the
            // reply; otherwise OkHttp sends it and its callbacks run on OkHttp's own threads.
            if (conver.getZip()) {
                HttpManager.getInstance().postAsync(gson.toJson(sendBody), url, new CustomCallback(callback));
            } else {
                Request request = HttpManager.getInstance().buildRequest(gson.toJson(sendBody), url);
                HttpManager.getInstance().newCall(request).enqueue(new ResponseCallback(callback));
            }
        } else {
            // Offline case: listener.onError gets status "0", code "400" and the network message,
            // which is routed through ApiException.getErrorMessage.
            String status = STATUS_FAILED, info = "", code = "";
            try {
                code = "400";
                throw new ApiException("网络连接失败，请检查一下网络设置");
            } catch (ApiException e) {
                e.printStackTrace();
                info = e.getErrorMessage();
            } catch (Exception e) {
                info = "服务器暂无响应，请稍后再试";
            } finally {
                dispatchError(status, info, code, callback);
            }
        }
    }

    /**
     * 相应回调信息
     */
    class ResponseCallback implements Callback {

        /**
         * Receives OkHttp results on its dispatcher thread and forwards them through the
         * main-thread dispatch methods.
         */
        CallBackListener listener = null;

        public ResponseCallback(CallBackListener listener) {
            this.listener = listener;
        }

        @Override
        public void onFailure(Request request, IOException e) {
            // Any IOException, such as a timeout or refused connection, is reported as status "0"
            // with code "501".
            e.printStackTrace();
            String info = "连接服务器失败,请检查您的网络状态";
            String code = "501";
            dispatchError(STATUS_FAILED, info, code, listener);
        }

        @Override
        public void onResponse(Response response) throws IOException {
            // A null response or request ends here without any callback.
            if (response != null) {
                Request request = response.request();
                if (request != null) {
                    // The body is read in full for every status code, which also consumes it.
                    String data = response.body().string();
                    int responseCode = response.code();
                    if (HTTP_OK == responseCode) {
                        if (AppConfig.DEBUG) {
                            Log.d("请求接口:", request.urlString());
                            // Long bodies log their last 3000 characters first, then the whole
                            // text.
                            if (data.length() > 3000) {
                                Log.d("返回数据:", data.substring(data.length() - 3000));
                            }
                            Log.d("返回数据:" + data.length(), data);
                        }
                        parseResponse(data, listener);
                    } else {
                        String info = "";
                        try {
                            if (AppConfig.DEBUG) {
                                Log.d("服务器无响应" + responseCode, request.urlString());
                            }
                            throw new ApiException(responseCode, "服务器无响应", null);
                        } catch (ApiException e) {
                            e.printStackTrace();
                            info = e.getMessage();
                        } finally {
                            // A non-200 reply sends status "0", the fixed message and the HTTP
                            // status as code, e.g. 404 gives "404".
                            dispatchError(STATUS_FAILED, info, String.valueOf(responseCode), listener);
                        }

                    }
                }

            }
        }
    }

    private void dispatchSuccess(final String data, final CallBackListener listener) {
        // Posting moves the listener call from the worker thread to the main thread.
        handler.post(new SuccessRunnable(HttpRequester.this, listener, data));
    }

    private void dispatchError(final String status, final String info, final String code, final CallBackListener listener) {
        handler.post(new ErrorRunnable(HttpRequester.this, listener, code, status, info));
    }

    /**
     * 解析返回数据
     *
     * @param json
     * @param listener
     */
    private void parseResponse(String json, CallBackListener listener) {
        String status = "", info, code = "";
        try {
            // The constructor throws JSONException on text that is not JSON; optJSONObject gives
            // null when "header" is absent or not an object.
            org.json.JSONObject header = new org.json.JSONObject(json).optJSONObject("header");
            if (header == null) {
                throw new org.json.JSONException("invalid response json for have no 'header' node.");
            }
            // Missing header fields default to "".
            status = header.optString("status", "");
            info = header.optString("info", "");
            code = header.optString("code", "");
            // Only exactly "1" counts as success, and then the whole raw reply is passed on, not
            // just the header; e.g. status "0" sends the server's own info and code to onError.
            if (STATUS_OK.equals(status)) {
                dispatchSuccess(json, listener);
            } else {
                dispatchError(status, info, code, listener);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
            // A reply that is no JSON or has no header is reported with empty status and code.
            info = "页面加载失败";
            dispatchError(status, info, code, listener);
        }
    }

    /**
     * 校验参数的完整性
     *
     * @param urlBody
     * @param reqbody
     * @return 完整时返回 true，不完整时抛出 RuntimeException
     */
    private boolean checkParams(AssembleRequestUrl urlBody, Object reqbody) {
        if (urlBody == null || reqbody == null) {
            throw new RuntimeException("Parameter is null");
        }
        // A null url or service name passes this check; only empty strings are refused.
        if ("".equals(urlBody.getUrl()) || "".equals(urlBody.getServiceName())) {
            throw new RuntimeException("Parameter is null");
        }
        return true;
    }

    /**
     * Adapts PostRequestTask's integer-coded results: onSuccess parses on the pool thread, onError
     * turns the code into a message.
     */
    private class CustomCallback implements CallBackCustomListener {
        CallBackListener listener;

        CustomCallback(CallBackListener listener) {
            this.listener = listener;
        }

        @Override
        public void onSuccess(String json) {
            parseResponse(json, listener);
        }

        @Override
        public void onError(int code) {
            String info = "请求失败";
            try {
                if (AppConfig.DEBUG) {
                    Log.d("请求失败" + code, "historyData1");
                }
                // 400 maps to the parse message, 500 to the server message, while 502 and any
                // other value, such as an HTTP status like 404, keep "请求失败"; the code is sent as
                // its decimal string.
                switch (code) {
                    case PostRequestTask.ERROR_PARSE:
                        info = "数据解析失败";
                        break;
                    case PostRequestTask.ERROR_CONNECTION:
                        break;
                    case PostRequestTask.ERROR_SERVER:
                        info = "请求服务器失败";
                        break;
                }
                throw new ApiException(code, info, null);
            } catch (ApiException e) {
                if (AppConfig.DEBUG) {
                    e.printStackTrace();
                }
                info = e.getMessage();
            } finally {
                dispatchError(STATUS_FAILED, info, String.valueOf(code), listener);
            }
        }
    }

}
