// Stand-in for the AWS SDK for Android (com.amazonaws:aws-android-sdk-*; the storage service
// cannot be had here): told, on the main thread, how a transfer goes.
package com.amazonaws.mobileconnectors.s3.transferutility;

public interface TransferListener {

    void onStateChanged(int id, TransferState state);

    void onProgressChanged(int id, long bytesCurrent, long bytesTotal);

    void onError(int id, Exception ex);
}
