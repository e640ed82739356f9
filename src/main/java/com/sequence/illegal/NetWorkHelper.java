package com.sequence.illegal;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * JSON POST requests on a background thread, and the endpoint settings.
 */
public class NetWorkHelper {

    /**
     * The endpoint that the system property of this name gives, or the name itself when none is
     * set.
     */
    public static String log1(String name) {
        return System.getProperty(name, name);
    }

    /**
     * A 2xx answer calls onRequestSuccess with the body; any other answer, or a failure to connect,
     * calls onRequestFailed (status -1 when there was no answer). The listener may be null.
     */
    public static void makeHttpPostRequest(Context context, final String url, final JSONObject json, final NetWorkListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = -1;
                String message;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(json.toString().getBytes("UTF-8"));
                    out.close();

                    status = connection.getResponseCode();
                    boolean success = status >= 200 && status < 300;
                    message = read(success ? connection.getInputStream() : connection.getErrorStream());
                    connection.disconnect();
                    if (success) {
                        if (listener != null) listener.onRequestSuccess(message);
                        return;
                    }
                } catch (Exception e) {
                    message = e.toString();
                }
                if (listener != null) listener.onRequestFailed(status, message);
            }
        }).start();
    }

    private static String read(InputStream in) throws java.io.IOException {
        if (in == null) return "";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
