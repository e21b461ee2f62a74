// Stand-in for the AWS SDK for Android (com.amazonaws:aws-android-sdk-*; the storage service
// cannot be had here): the states of a transfer.
package com.amazonaws.mobileconnectors.s3.transferutility;

/**
 * The SDK has more states, such as PAUSED and CANCELED.
 */
public enum TransferState {
    WAITING,
    IN_PROGRESS,
    COMPLETED,
    FAILED
}
