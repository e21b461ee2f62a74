// Stand-in for the AWS SDK for Android (com.amazonaws:aws-android-sdk-s3; the storage service
// cannot be had here): watches one transfer. The state and byte counts change on the transfer's
// thread; the listener is told on the main thread, in order. A listener set after the transfer
// ended is still told the final state.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * Lacks the SDK's refresh() and cleanTransferListener(); state lives only in this object, not in
 * the SDK's transfer database.
 */
public class TransferObserver {

    private final int id;
    private final String bucket;
    private final String key;
    private final File file;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private volatile TransferState state = TransferState.WAITING;
    private volatile long bytesTransferred = 0;
    private volatile long bytesTotal = 0;
    private volatile TransferListener listener;

    // Touched on the main thread only.
    private TransferState lastDispatched;
    private TransferListener toldFinalState;

    TransferObserver(int id, String bucket, String key, File file) {
        this.id = id;
        this.bucket = bucket;
        this.key = key;
        this.file = file;
        this.bytesTotal = file.length();
    }

    public int getId() {
        return id;
    }

    public String getBucket() {
        return bucket;
    }

    public String getKey() {
        return key;
    }

    public String getAbsoluteFilePath() {
        return file.getAbsolutePath();
    }

    public TransferState getState() {
        return state;
    }

    public long getBytesTransferred() {
        return bytesTransferred;
    }

    public long getBytesTotal() {
        return bytesTotal;
    }

    public void setTransferListener(final TransferListener newListener) {
        listener = newListener;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Catch up a listener that came after the end.
                if (newListener != null && listener == newListener && isFinal(lastDispatched)
                        && toldFinalState != newListener) {
                    toldFinalState = newListener;
                    newListener.onStateChanged(id, lastDispatched);
                }
            }
        });
    }

    private static boolean isFinal(TransferState s) {
        return s == TransferState.COMPLETED || s == TransferState.FAILED;
    }

    void changeState(final TransferState newState) {
        state = newState;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                lastDispatched = newState;
                TransferListener l = listener;
                if (l != null) {
                    if (isFinal(newState)) {
                        toldFinalState = l;
                    }
                    l.onStateChanged(id, newState);
                }
            }
        });
    }

    void changeProgress(final long current, final long total) {
        bytesTransferred = current;
        bytesTotal = total;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                TransferListener l = listener;
                if (l != null) {
                    l.onProgressChanged(id, current, total);
                }
            }
        });
    }

    void fail(final Exception ex) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                TransferListener l = listener;
                if (l != null) {
                    l.onError(id, ex);
                }
            }
        });
        changeState(TransferState.FAILED);
    }
}
