package com.ipaynow.plugin.utils;

import com.ipaynow.plugin.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpUtils {
    /** What the handlers get, and test for, when the answer is not 200. */
    private static final String FAILURE = "中小开发者HTTPS服务通讯失败";

    /**
     * POSTs data to url and returns the answer's body, FAILURE when it is not 200, or null when no answer arrives.
     */
    public static String request(String url, String data) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // 10 s to connect, then 20 s for each read.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            // A null data throws here, so the call returns null.
            out.write(data.getBytes("UTF-8"));
            out.close();
            // Any code other than 200, even another 2xx, returns FAILURE.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return FAILURE;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Stops at end of stream, when read returns -1.
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (Exception e) {
            Logger.error("request fail: " + e);
            // Timeouts and I/O errors end here; callers must handle null.
            return null;
        }
    }
}
