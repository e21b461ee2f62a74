package com.milevel.camu.mycamuapp;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/*
* Activity that starts the payment and redirects to the webview
* */
public class BillPaymentWebIntermediateActivity extends PaymentBaseActivity {
    private final String TAG = BillPaymentWebIntermediateActivity.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void startPayment() {
        super.startPayment();
        if(onlinePayData != null && onlinePayData.getOnlinePayID() != null) {

            Log.d(TAG, onlinePayData.getOnlinePayID());

            Intent intent = new Intent(this, BillPaymentWebViewActivity.class);
            intent.putExtra("onlinePayData", onlinePayData);
            startActivity(intent);
        }
    }
}
