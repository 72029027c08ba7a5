/*
 * Uploads one file per call as a multipart/form-data POST whose body is written by hand: one part
 * per extra form field, then the file part, then the closing boundary. uploadFile checks the file
 * on the calling thread and queues the network work on the single background worker. upload
 * reports through sendMessage, which posts each outcome to the main thread via mainHandler. The
 * listener is shared singleton state, read once per call.
 */
package com.miritor.nutriliteau.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 上传文件 (multipart/form-data). 结果在主线程回调 OnUploadProcessListener.onUploadDone:
 * UPLOAD_SUCCESS_CODE 时 message 是服务器返回的文字 (含 ".../upload/文件名").
 */
public class UploadUtil {

    /** 上传成功 */
    private static final int UPLOAD_SUCCESS_CODE = 1;
    /** 文件不存在 */
    private static final int UPLOAD_FILE_NOT_EXISTS_CODE = 2;
    /** 上传失败 */
    private static final int UPLOAD_SERVER_ERROR_CODE = 3;

    private static final String LINE_END = "\r\n";
    private static final String PREFIX = "--";

    /**
     * Created lazily under the class lock in getInstance, so all callers share one listener slot
     * and one upload queue.
     */
    private static UploadUtil uploadUtil;

    private OnUploadProcessListener onUploadProcessListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** 一个接一个上传: 调用方按完成的顺序收集结果, 要与提交的顺序相同 */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    private UploadUtil() {
    }

    public static synchronized UploadUtil getInstance() {
        if (uploadUtil == null) {
            uploadUtil = new UploadUtil();
        }
        return uploadUtil;
    }

    public void setOnUploadProcessListener(OnUploadProcessListener onUploadProcessListener) {
        this.onUploadProcessListener = onUploadProcessListener;
    }

    /**
     * 在后台线程上传 filePath (排在之前提交的文件之后), 表单字段名为 fileKey, params 为其他表单字段 (可为 null)
     */
    public void uploadFile(final String filePath, final String fileKey, final String requestURL,
                           final Map<String, String> params) {
        // Captured now, so a listener set after this call does not receive this file's result.
        final OnUploadProcessListener listener = onUploadProcessListener;
        final File file = filePath == null ? null : new File(filePath);
        // A missing file is reported as code 2 without opening a connection; the callback is still
        // posted, so it runs after uploadFile returns.
        if (file == null || !file.exists()) {
            sendMessage(listener, UPLOAD_FILE_NOT_EXISTS_CODE, "文件不存在");
            return;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                upload(listener, file, fileKey, requestURL, params);
            }
        });
    }

    private void upload(OnUploadProcessListener listener, File file, String fileKey,
                        String requestURL, Map<String, String> params) {
        // A fresh random boundary per request makes the marker unlikely to appear inside the file
        // bytes.
        String boundary = UUID.randomUUID().toString();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(requestURL).openConnection();
            // 10 s to connect and 30 s between reads; a timeout ends in the catch below as code 3.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Each field becomes --boundary, a Content-Disposition line, a blank line and
                    // the value; for params {uid=7} the part reads
                    // --<boundary>\r\nContent-Disposition: form-data; name="uid"\r\n\r\n7\r\n.
                    out.write((PREFIX + boundary + LINE_END
                            + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END
                            + LINE_END + entry.getValue() + LINE_END).getBytes("UTF-8"));
                }
            }
            // The file part header ends with the blank line, so the raw file bytes copied next
            // form the part body.
            out.write((PREFIX + boundary + LINE_END
                    + "Content-Disposition: form-data; name=\"" + fileKey + "\"; filename=\""
                    + file.getName() + "\"" + LINE_END
                    + "Content-Type: application/octet-stream" + LINE_END
                    + LINE_END).getBytes("UTF-8"));
            byte[] buffer = new byte[8192];
            int len;
            InputStream in = new FileInputStream(file);
            try {
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                in.close();
            }
            // The CRLF ends the file bytes, and --boundary-- marks the end of the multipart body.
            out.write((LINE_END + PREFIX + boundary + PREFIX + LINE_END).getBytes("UTF-8"));
            out.flush();
            out.close();

            int code = conn.getResponseCode();
            // Only status 200 counts as success; any other status, such as 201 or 500, is reported
            // as code 3 with the number.
            if (code == HttpURLConnection.HTTP_OK) {
                InputStream input = conn.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                // Reuses the 8 KB copy buffer to collect the whole response before decoding it as
                // UTF-8.
                while ((len = input.read(buffer)) != -1) {
                    body.write(buffer, 0, len);
                }
                input.close();
                sendMessage(listener, UPLOAD_SUCCESS_CODE, body.toString("UTF-8"));
            } else {
                sendMessage(listener, UPLOAD_SERVER_ERROR_CODE, "上传失败：code=" + code);
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendMessage(listener, UPLOAD_SERVER_ERROR_CODE, "上传失败：error=" + e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void sendMessage(final OnUploadProcessListener listener, final int code, final String message) {
        // With no listener the result is dropped silently.
        if (listener == null) {
            return;
        }
        // Posting puts onUploadDone on the main thread whichever thread sendMessage runs on.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onUploadDone(code, message);
            }
        });
    }

    /**
     * 上传结果的回调
     */
    public interface OnUploadProcessListener {
        /**
         * @param responseCode 1 成功, 2 文件不存在, 3 失败
         * @param message      成功时为服务器返回的文字
         */
        void onUploadDone(int responseCode, String message);
    }
}
