/*
 * Shows the gateway's payment page for the pay record in the "onlinePayData" extra and turns the
 * page's final redirect into this activity's result. onCreate loads the initialize URL with the
 * pay ID and a token header. PaymentWebViewClient toggles the progress bar and passes every
 * started URL to checkPaymentResponse. On the first response URL, that method parses the code and
 * hands it to afterPaymentResponse, which sets the result and finishes. With no pay ID the
 * activity finishes at once after an error toast.
 */
package com.milevel.camu.mycamuapp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

/**
 * The web payment page of an online payment (extra "onlinePayData", from
 * BillPaymentWebIntermediateActivity). The page ends on
 * URL_BILL_PAYMENT_INITIALIZE + "/response?onlinePayID=...&code=...", where the code is the
 * server's verdict: 3 means paid, as in RazorPaymentActivity; anything else leaves the bills
 * unpaid.
 */
public class BillPaymentWebViewActivity extends AppCompatActivity {
    private final String TAG = BillPaymentWebViewActivity.class.getSimpleName();

    private PaymentBaseActivity.OnlinePayData onlinePayData;
    private WebView webView;
    private View progressBar;
    private Constants constants;
    /**
     * The response page is reported once, though the client may see its URL more than once.
     */
    private boolean isResponseHandled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_payment_web_view);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setTitle(R.string.bill_payment);
            }
        }

        constants = new Constants();
        progressBar = findViewById(R.id.progressBar);
        webView = (WebView) findViewById(R.id.webView);

        // The extra is read only when present; otherwise onlinePayData stays null and the else
        // branch below ends the activity.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("onlinePayData")) {
            onlinePayData = (PaymentBaseActivity.OnlinePayData) getIntent().getExtras().getSerializable("onlinePayData");
        }
        if (onlinePayData != null && onlinePayData.getOnlinePayID() != null) {
            webView.getSettings().setJavaScriptEnabled(true);
            // The client is set before loadUrl, so the very first page start already reaches
            // checkPaymentResponse.
            webView.setWebViewClient(new PaymentWebViewClient());
            Map<String, String> headers = new HashMap<>();
            headers.put("token", "YOUR_API_TOKEN");
            // Uri.encode keeps characters such as & or = in the pay ID from splitting the query.
            // This URL has "?" right after the base, so it never matches the "/response" prefix
            // checked later.
            webView.loadUrl(constants.getURL_BILL_PAYMENT_INITIALIZE() + "?onlinePayID=" + Uri.encode(onlinePayData.getOnlinePayID()), headers);
        } else {
            Toast.makeText(this, R.string.err_oops_something_went_wrong, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private class PaymentWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
            // Checking when a page starts catches the response URL as soon as navigation reaches
            // it, before that page renders.
            checkPaymentResponse(url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }
    }

    private void checkPaymentResponse(String url) {
        // The flag makes a second start of the response page, such as a reload, report nothing.
        if (!isResponseHandled && url != null && url.startsWith(constants.getURL_BILL_PAYMENT_INITIALIZE() + "/response")) {
            isResponseHandled = true;
            // -1 is kept when the code is missing or not a number. Integer.parseInt throws
            // NumberFormatException for null as well as for text like "abc", so
            // ".../response?onlinePayID=7" with no code yields -1.
            int code = -1;
            try {
                code = Integer.parseInt(Uri.parse(url).getQueryParameter("code"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            afterPaymentResponse(code);
        }
    }

    /**
     * Hands the code back to the payment screen (extra "code"), which shows the success or the
     * error view as it does for RazorPaymentActivity.
     */
    protected void afterPaymentResponse(int status) {
        // The result is RESULT_OK even for a failed payment; the caller reads the outcome only
        // from "code".
        setResult(RESULT_OK, new Intent().putExtra("code", status));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page's own history first. Leaving by back or by Up sets no
        // result, so the caller gets RESULT_CANCELED.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
