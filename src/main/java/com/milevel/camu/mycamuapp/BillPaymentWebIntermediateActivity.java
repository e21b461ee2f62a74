/*
 * Hands the payment record prepared by the base class to the web view screen, and routes that
 * screen's result back to afterPaymentResponse.
 */
package com.milevel.camu.mycamuapp;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/*
* Activity that starts the payment and redirects to the webview
* */
public class BillPaymentWebIntermediateActivity extends PaymentBaseActivity {
    private final String TAG = BillPaymentWebIntermediateActivity.class.getSimpleName();
    /**
     * Request code matched in onActivityResult to recognise the web payment result.
     */
    private static final int REQUEST_WEB_PAYMENT = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void startPayment() {
        super.startPayment();
        // No screen opens unless the base class left a payment record with an id.
        if(onlinePayData != null && onlinePayData.getOnlinePayID() != null) {

            Log.d(TAG, onlinePayData.getOnlinePayID());

            Intent intent = new Intent(this, BillPaymentWebViewActivity.class);
            intent.putExtra("onlinePayData", onlinePayData);
            startActivityForResult(intent, REQUEST_WEB_PAYMENT);
        }
    }

    /** The web page's code (extra "code"), shown as RazorPaymentActivity shows the server's. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_WEB_PAYMENT) {
            // A missing result Intent or a missing code is reported as -1.
            afterPaymentResponse(data != null ? data.getIntExtra("code", -1) : -1);
        }
    }
}
