// Stand-in for the AWS SDK for Android (com.amazonaws:aws-android-sdk-s3; the storage service
// cannot be had here): moves a file's bytes to or from the storage stand-in, on a background
// thread: upload is an HTTP PUT and download an HTTP GET of <storage url>/<bucket>/<key>, where
// <storage url> is the default SharedPreferences string "aws_storage_url" of the context given.
// The observer reports IN_PROGRESS, the progress, then COMPLETED or FAILED.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import com.amazonaws.services.s3.AmazonS3Client;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicInteger;

public class TransferUtility {

    private static final String TAG = "TransferUtility";
    /** The preference naming the storage stand-in's base URL. */
    private static final String STORAGE_URL_PREF = "aws_storage_url";
    private static final int TIMEOUT_MILLIS = 30000;
    private static final int PROGRESS_STEP = 64 * 1024;
    private static final AtomicInteger nextId = new AtomicInteger(1);

    private final AmazonS3Client s3;
    private final Context context;

    /**
     * The client is kept but never used: its credentials and region play no part in a transfer,
     * unlike the SDK, which signs and sends each request through it.
     */
    public TransferUtility(AmazonS3Client s3, Context context) {
        this.s3 = s3;
        this.context = context;
    }

    public TransferObserver upload(String bucket, String key, File file) {
        return start(bucket, key, file, true);
    }

    public TransferObserver download(String bucket, String key, File file) {
        return start(bucket, key, file, false);
    }

    private TransferObserver start(String bucket, String key, final File file, final boolean upload) {
        final TransferObserver observer = new TransferObserver(nextId.getAndIncrement(), bucket, key, file);
        final String storageUrl = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(STORAGE_URL_PREF, null);
        final String bucketName = bucket;
        final String objectKey = key;
        // A plain daemon thread with no retry and no record kept, unlike the SDK, which runs
        // transfers through its TransferService and stores them in a database.
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                observer.changeState(TransferState.IN_PROGRESS);
                try {
                    URL url = objectUrl(storageUrl, bucketName, objectKey);
                    if (upload) {
                        put(url, file, observer);
                    } else {
                        get(url, file, observer);
                    }
                    observer.changeState(TransferState.COMPLETED);
                } catch (Exception e) {
                    Log.w(TAG, (upload ? "upload" : "download") + " of " + objectKey + " failed", e);
                    observer.fail(e);
                }
            }
        }, "TransferUtility-" + observer.getId());
        worker.setDaemon(true);
        worker.start();
        return observer;
    }

    private static URL objectUrl(String storageUrl, String bucket, String key) throws IOException {
        if (storageUrl == null || storageUrl.length() == 0) {
            throw new IOException("No storage URL: the preference " + STORAGE_URL_PREF + " is not set");
        }
        if (bucket == null || key == null) {
            throw new IOException("No bucket or key");
        }
        StringBuilder sb = new StringBuilder(storageUrl);
        while (sb.length() > 0 && sb.charAt(sb.length() - 1) == '/') {
            sb.setLength(sb.length() - 1);
        }
        sb.append('/').append(encode(bucket));
        for (String segment : key.split("/", -1)) {
            sb.append('/').append(encode(segment));
        }
        return new URL(sb.toString());
    }

    private static String encode(String segment) throws IOException {
        return URLEncoder.encode(segment, "UTF-8").replace("+", "%20");
    }

    private static void put(URL url, File file, TransferObserver observer) throws IOException {
        long total = file.length();
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            connection.setFixedLengthStreamingMode(total);
            InputStream in = new FileInputStream(file);
            try {
                OutputStream out = connection.getOutputStream();
                try {
                    copy(in, out, total, observer);
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            checkStatus(connection, "PUT", url);
        } finally {
            connection.disconnect();
        }
    }

    private static void get(URL url, File file, TransferObserver observer) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod("GET");
            checkStatus(connection, "GET", url);
            long total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            try {
                OutputStream out = new FileOutputStream(file);
                try {
                    copy(in, out, total, observer);
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    private static void checkStatus(HttpURLConnection connection, String method, URL url) throws IOException {
        int status = connection.getResponseCode();
        if (status < 200 || status > 299) {
            throw new IOException(method + " " + url + " answered HTTP " + status);
        }
    }

    /** Copies the bytes, reporting progress every PROGRESS_STEP bytes and at the end. */
    private static void copy(InputStream in, OutputStream out, long total, TransferObserver observer)
            throws IOException {
        byte[] buffer = new byte[8192];
        long done = 0;
        long lastReported = 0;
        observer.changeProgress(0, Math.max(total, 0));
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            done += n;
            if (done - lastReported >= PROGRESS_STEP) {
                lastReported = done;
                observer.changeProgress(done, total >= 0 ? total : done);
            }
        }
        out.flush();
        if (total >= 0 && done != total) {
            throw new IOException("Moved " + done + " of " + total + " bytes");
        }
        observer.changeProgress(done, done);
    }
}
