/*
 * Runs GET and form-encoded POST requests on a shared thread pool and reports each outcome on the
 * main thread. getAsyn passes a null body and post passes the encoded form, and request uses that
 * null to choose GET or POST. The worker reads the whole reply only for status 200, logs the
 * outcome, then posts a Runnable to the main looper that calls onSuccess with the body or onFail
 * with a message.
 */
package com.melnovio.wifi.utils;

import android.os.Handler;
import android.os.Looper;

import com.melnovio.wifi.mdinterface.IResponseListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Asynchronous HTTP: requests run on a pool, the listener (may be null) is called on the main
 * thread with the raw body of any HTTP 200 reply, or with a message on any other outcome.
 */
public class HttpUtil {

    private static final String TAG = "HttpUtil";
    /**
     * A cached pool starts a new thread whenever none is idle, so requests run side by side
     * instead of queueing behind a slow one.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void getAsyn(final String url, final IResponseListener l) {
        request(url, null, l);
    }

    public static void post(final String url, Map<String, String> params, final IResponseListener l) {
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // A null value drops its whole pair: {a=1, b=null, c=x y}, iterated in that order,
                // becomes a=1&c=x+y.
                if (e.getValue() == null) {
                    continue;
                }
                body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (Exception e) {
            // An encoding failure is only logged, and the pairs appended before it are still sent.
            e.printStackTrace();
        }
        // An empty map gives an empty but non-null body, which still makes a POST.
        request(url, body.toString(), l);
    }

    private static void request(final String url, final String body, final IResponseListener l) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String result = null;
                String error;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(15000);
                    if (body != null) {
                        conn.setRequestMethod("POST");
                        // Output must be enabled before getOutputStream is called, otherwise that
                        // call throws.
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        OutputStream os = conn.getOutputStream();
                        os.write(body.getBytes("UTF-8"));
                        os.close();
                    }
                    int code = conn.getResponseCode();
                    // Any other status, other 2xx codes included, leaves result null so the
                    // listener gets onFail.
                    if (code == HttpURLConnection.HTTP_OK) {
                        InputStream in = conn.getInputStream();
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buf = new byte[4096];
                        // The bytes are collected whole and decoded once, so a UTF-8 character
                        // split across two 4096-byte reads stays intact.
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                        }
                        in.close();
                        result = out.toString("UTF-8");
                    }
                    // Set on every path that does not throw but read only when result is null; a
                    // 404 reply reports "http 404".
                    error = "http " + code;
                } catch (Exception e) {
                    // The "" + prefix turns a null exception message into the text "null".
                    error = "" + e.getMessage();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                MyLog.i(TAG, url + " -> " + (result != null ? result : error));
                final String response = result;
                final String message = error;
                // A Handler on the main looper moves the callback onto the UI thread, so listeners
                // may touch views.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (l == null) {
                            return;
                        }
                        if (response != null) {
                            l.onSuccess(response);
                        } else {
                            l.onFail(message);
                        }
                    }
                });
            }
        });
    }
}
