/*
 * Runnable that POSTs a UTF-8 JSON body over HttpURLConnection, asks for gzip and reports to a
 * CallBackCustomListener on whatever thread runs it. On HTTP 200 the body is inflated when
 * Content-Encoding is gzip, read as text otherwise, and passed to onSuccess. Any other status goes
 * to onError as the raw status number, and any exception as ERROR_SERVER. The static helpers do
 * the body decoding and can be called on their own.
 */
package com.belbeto.request;

import android.util.Log;

import com.belbeto.body.http.resbody.CallBackCustomListener;
import com.telnorix.market.AppConfig;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

public class PostRequestTask implements Runnable {
        public static final int ERROR_PARSE = 400;//解析异常
        public static final int ERROR_SERVER = 500;//服务器异常
        public static final int ERROR_CONNECTION = 502;//连接异常
        private static final int TIMEOUT_MS = 15 * 1000;//超时时间
        private String requestBody;
        private String url;
        private CallBackCustomListener listener;
        private static final int BUFFER_SIZE = 1024;

        public PostRequestTask(String requestBody, String url, CallBackCustomListener listener) {
            super();
            this.requestBody = requestBody;
            this.url = url;
            this.listener = listener;
        }

        @Override
        public void run() {
            HttpURLConnection urlConnection = null;
            if (AppConfig.DEBUG) {
                Log.d("请求连接", url);
                Log.d("请求数据", requestBody);
            }
            try {
                urlConnection = (HttpURLConnection) new URL(url).openConnection();
                urlConnection.setConnectTimeout(TIMEOUT_MS);
                urlConnection.setReadTimeout(TIMEOUT_MS);
                // With this header set by hand the stream can arrive compressed, so the
                // Content-Encoding check below inflates it explicitly.
                urlConnection.setRequestProperty("Accept-Encoding", "gzip");
                urlConnection.setDoOutput(true);
                urlConnection.setDoInput(true);
                //使用POST请求
                urlConnection.setRequestMethod("POST");
                //post请求缓存设为false
                urlConnection.setUseCaches(false);
                urlConnection.setInstanceFollowRedirects(true);
                urlConnection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                // Content-Length must count bytes, not characters: {"a":"中"} is 9 characters but
                // 11 UTF-8 bytes.
                byte[] bytes = requestBody.getBytes("utf-8");
                urlConnection.setRequestProperty("Content-Length", String.valueOf(bytes.length));
                urlConnection.connect();
                // Send request
                DataOutputStream wr = new DataOutputStream(
                        urlConnection.getOutputStream());
                wr.write(bytes);
				/* 刷新对象流，使现有缓存在缓冲区的所有字节被写入到输出流 */
                wr.flush();
				/* 关闭写出流对象 */
                wr.close();

                // 判断请求是否成功
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {

                    String contentEncoding = urlConnection.getContentEncoding();
                    String responseText = "";
                    // Trimmed and case-insensitive, so " GZIP " also matches.
                    if (null != contentEncoding && contentEncoding.trim().toLowerCase().equals("gzip")) {
                        // Bytes are decoded with the platform default charset, UTF-8 on Android.
                        responseText = new String(
                                gunzipToBytes(urlConnection.getInputStream()));
                    } else {
                        responseText = readStreamAsString(urlConnection.getInputStream());
                    }
                    if (AppConfig.DEBUG) {
                        // Long replies log their last 300 characters first, then the whole text.
                        if (responseText.length() > 300){
                            Log.d("解压缩返回数据：", responseText.substring(responseText.length() - 300));
                        }
                        Log.d("解压缩返回数据：", responseText);
                    }
                    listener.onSuccess(responseText);
                } else {
                    // Non-200 statuses are passed unchanged, so an HTTP 500 reply and a caught
                    // exception both reach onError as 500.
                    listener.onError(urlConnection.getResponseCode());
                }
            } catch (Exception e) {
                // An exception thrown by onSuccess also lands here, so the listener may get
                // onSuccess and then onError(500).
                listener.onError(ERROR_SERVER);
                e.printStackTrace();
            } finally {
                if (urlConnection != null) {
                    // Runs on every outcome, releasing the connection.
                    urlConnection.disconnect();
                }
            }
        }

        /**
         * Buffers the whole inflated body in memory and closes the input stream before returning.
         */
        public static byte[] gunzipToBytes(InputStream in) throws Exception {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            gunzipTo(in, out);
            byte[] buffer = out.toByteArray();
            out.flush();
            out.close();
            in.close();
            return buffer;

        }

        /**
         * A broken or cut stream is printed and thrown on, so run() reports it as ERROR_SERVER.
         */
        public static void gunzipTo(InputStream in, OutputStream out) throws IOException {
            try {
                GZIPInputStream gzipin = new GZIPInputStream(in);
                byte[] buffer = new byte[BUFFER_SIZE];
                int count = -1;
                // Copies up to 1024 bytes per read until the gzip stream reports -1.
                while ((count = gzipin.read(buffer, 0, BUFFER_SIZE)) != -1) {
                    out.write(buffer, 0, count);
                }
                gzipin.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }

        public static String readStreamAsString(InputStream in)
                throws IOException {
            // readLine drops line terminators, so a body "a\nb" comes back as "ab"; the reader
            // uses the default charset.
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            StringBuffer stringBuffer = new StringBuffer();

            String line;

            while ((line = br.readLine()) != null) {
                stringBuffer.append(line);
            }

            return stringBuffer.toString();
        }
    }
