/*
 * Uploads a single file to a URL as a multipart/form-data POST. uploadFile captures the current
 * callback and starts a new thread. On that thread, upload builds the whole body in memory: the
 * text fields, then the file part, then the closing boundary. It sends the body in 8 KB chunks
 * with progress reports, reads the reply and reports completion or failure. The callback is shared
 * by all uploads through the singleton, so it must be set with setCallback before uploadFile is
 * called.
 */
package com.renreto.app.util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * Uploads one file as multipart/form-data on its own thread and reports to the callback.
 */
public class ImageUploader {

    private static final String LINE_END = "\r\n";
    /**
     * Used for both the connect and the read timeout, in milliseconds (30 seconds).
     */
    private static final int TIMEOUT = 30 * 1000;
    private static ImageUploader instance;

    /**
     * Shared by every caller of the singleton; each upload reads it once when it starts.
     */
    private UploadCallback callback;

    public static synchronized ImageUploader getInstance() {
        if (instance == null) {
            instance = new ImageUploader();
        }
        return instance;
    }

    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    /**
     * Sends the file at filePath as field fieldName, with params (may be null) as text fields,
     * to url by POST.
     */
    public void uploadFile(final String filePath, final String fieldName, final String url,
                           final Map<String, String> params) {
        // Capturing the callback here means a later setCallback does not redirect an upload that
        // has already started.
        final UploadCallback target = callback;
        // Every callback of this upload is therefore invoked on this background thread, not the
        // main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(filePath, fieldName, url, params, target);
            }
        }).start();
    }

    private static void upload(String filePath, String fieldName, String url, Map<String, String> params,
                               UploadCallback target) {
        // A random UUID as the boundary is unlikely to appear inside the field values or the file
        // bytes.
        String boundary = UUID.randomUUID().toString();
        HttpURLConnection conn = null;
        try {
            File file = new File(filePath);
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

            ByteArrayOutputStream body = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(body);
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    // Each text field is its own part: the boundary line, a Content-Disposition
                    // with the field name, a blank line, then the value.
                    out.write(("--" + boundary + LINE_END
                            + "Content-Disposition: form-data; name=\"" + param.getKey() + "\"" + LINE_END
                            + LINE_END + param.getValue() + LINE_END).getBytes("UTF-8"));
                }
            }
            out.write(("--" + boundary + LINE_END
                    + "Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + file.getName() + "\""
                    + LINE_END + "Content-Type: application/octet-stream" + LINE_END + LINE_END).getBytes("UTF-8"));
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                // Closes the file even when reading it fails.
                in.close();
            }
            // The CRLF ends the file bytes, and the final boundary carries two trailing dashes to
            // close the body.
            out.write((LINE_END + "--" + boundary + "--" + LINE_END).getBytes("UTF-8"));
            out.flush();

            byte[] data = body.toByteArray();
            // Knowing the full length lets the connection send a Content-Length header and stream
            // the body without buffering it a second time.
            conn.setFixedLengthStreamingMode(data.length);
            DataOutputStream request = new DataOutputStream(conn.getOutputStream());
            int sent = 0;
            while (sent < data.length) {
                int len = Math.min(8192, data.length - sent);
                request.write(data, sent, len);
                sent += len;
                if (target != null) {
                    // Percent of bytes written, in whole numbers. Example: 20000 of 40000 bytes
                    // sent gives 50. Both progress methods receive the same value.
                    target.onUploadProgress(sent * 100 / data.length);
                    target.onProgress(sent * 100 / data.length);
                }
            }
            request.flush();
            request.close();

            int code = conn.getResponseCode();
            // Status 400 and above is read from the error stream, which may be null; in that case
            // the reply stays empty.
            InputStream replyStream = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            StringBuilder reply = new StringBuilder();
            if (replyStream != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(replyStream, "UTF-8"));
                String line;
                // readLine drops line breaks, so a multi-line reply is joined into one line.
                while ((line = reader.readLine()) != null) {
                    reply.append(line);
                }
                reader.close();
            }
            LogUtil.logDebugWithTag("ImageUploader", "code:" + code + " reply:" + reply);
            if (target != null) {
                // Every status code, error codes included, is reported as completion; only an
                // IOException reaches the failure path.
                target.onUploadComplete(code, reply.toString());
            }
        } catch (IOException e) {
            LogUtil.logStackTrace(e);
            if (target != null) {
                // Failure is reported as -1 to both failure methods.
                target.onUploadFailed(-1);
                target.onError(-1);
            }
        } finally {
            if (conn != null) {
                // Runs on success and failure alike.
                conn.disconnect();
            }
        }
    }
}
