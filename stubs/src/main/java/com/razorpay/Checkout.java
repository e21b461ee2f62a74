// Stand-in for Razorpay Checkout (com.razorpay:checkout; a billing service, not reachable here):
// open() takes no payment. It answers UNPAID: the opening activity's onPaymentError is called (on
// the main thread, after the current message) with PAYMENT_NOT_AVAILABLE and a description. Only a
// test's own call to answerNextPaymentForTest makes the next open() answer with a success instead.
package com.razorpay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

public class Checkout {

    private static final String TAG = "Checkout";

    /** The error code open() answers with: no payment gateway can be reached here. */
    public static final int PAYMENT_NOT_AVAILABLE = 2;
    public static final String PAYMENT_NOT_AVAILABLE_DESCRIPTION =
            "Payment not completed: the payment gateway is not available";

    private static PaymentData nextSuccessForTest;
    private static JSONObject lastOptions;

    private String keyId;

    public Checkout() {
    }

    /** Nothing to preload here. */
    public static void preload(Context context) {
    }

    public void setKeyID(String keyId) {
        this.keyId = keyId;
    }

    public void open(final Activity activity, JSONObject options) {
        final PaymentData success;
        synchronized (Checkout.class) {
            lastOptions = options;
            success = nextSuccessForTest;
            nextSuccessForTest = null;
        }
        Log.i(TAG, "open key=" + keyId + " options=" + options);
        if (!(activity instanceof PaymentResultWithDataListener)) {
            return;
        }
        final PaymentResultWithDataListener listener = (PaymentResultWithDataListener) activity;
        // Starts no checkout screen, unlike the real open, which launches Razorpay's payment
        // activity; here the answer is posted straight back to the activity.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (success != null) {
                    listener.onPaymentSuccess(success.getPaymentId(), success);
                } else {
                    listener.onPaymentError(PAYMENT_NOT_AVAILABLE, PAYMENT_NOT_AVAILABLE_DESCRIPTION,
                            new PaymentData(null, null, null));
                }
            }
        });
    }

    /**
     * For tests only (nothing in the app calls it): the next open() answers onPaymentSuccess with
     * this PaymentData instead of the error. It is used once, then open() answers unpaid again.
     */
    public static synchronized void answerNextPaymentForTest(PaymentData paymentData) {
        nextSuccessForTest = paymentData;
    }

    /** For tests: the options the last open() call was given, or null. */
    public static synchronized JSONObject getLastOptionsForTest() {
        return lastOptions;
    }
}
