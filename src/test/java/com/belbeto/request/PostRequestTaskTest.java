/*
 * Checks that PostRequestTask passes a plain reply body to onSuccess, inflates a reply marked
 * gzip, and reports ERROR_SERVER when the gzip stream is cut short. Each case starts a local
 * HttpServer on a free port and runs the task directly with run(). The callbacks are collected as
 * strings and the whole list is compared, so an extra or missing callback also fails.
 */
package com.belbeto.request;

import com.belbeto.body.http.resbody.CallBackCustomListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import static org.junit.Assert.assertEquals;

/** The zipped calls (intraday history) through PostRequestTask, against a server that answers as given. */
@RunWith(RobolectricTestRunner.class)
public class PostRequestTaskTest {

    /** What the listener hears from one call to a server that answers 200 with these bytes. */
    private static List<String> call(byte[] body, boolean gzip) throws Exception {
        // Port 0 lets the system pick any free port; the URL below reads it back from
        // getAddress().
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            // The posted "{}" is read in full before the reply is sent.
            ex.getRequestBody().readAllBytes();
            if (gzip) {
                ex.getResponseHeaders().set("Content-Encoding", "gzip");
            }
            // The length is that of the bytes as given (compressed or cut), and only the header
            // marks them as gzip.
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();
        List<String> heard = new ArrayList<>();
        try {
            // The assertions expect the callbacks to have fired by the time run() returns, since
            // nothing waits afterwards.
            new PostRequestTask("{}", "http://127.0.0.1:" + http.getAddress().getPort() + "/api", new CallBackCustomListener() {
                @Override
                public void onSuccess(String response) {
                    heard.add("success " + response);
                }

                @Override
                public void onError(int errorCode) {
                    heard.add("error " + errorCode);
                }
            }).run();
        } finally {
            // Stopped in finally with no delay, so a throwing task still frees the port.
            http.stop(0);
        }
        return heard;
    }

    @Test
    public void plainReplyIsReadAndACutGzipReplyIsAnError() throws Exception {
        String json = "{\"header\":{\"status\":\"1\"}}";
        assertEquals(List.of("success " + json), call(json.getBytes(StandardCharsets.UTF_8), false));

        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
            gz.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(List.of("success " + json), call(zipped.toByteArray(), true));
        // A gzip stream ends in an 8-byte trailer (CRC-32 and size), so dropping 12 bytes also
        // removes the end of the deflate data.
        byte[] cut = Arrays.copyOf(zipped.toByteArray(), zipped.size() - 12);
        assertEquals(List.of("error " + PostRequestTask.ERROR_SERVER), call(cut, true));
    }
}
