/*
 * Runs a Razorpay checkout for an online payment that the inherited state describes, then reports
 * the gateway's outcome to the app's server. startPayment builds checkout options from
 * onlinePayData.getRazorpayPost() and opens the checkout. The SDK then calls back onPaymentSuccess
 * or onPaymentError. Each callback turns the result into a small JSON string keyed by onlinePayID
 * and hands it to PaymentResponseTask. That task posts the string off the main thread, shows
 * progressBar while it runs, and passes the server's result code to afterPaymentResponse.
 * progression, onlinePayData, progressBar, myCamuApplication and afterPaymentResponse are
 * inherited from PaymentBaseActivity.
 */
package com.milevel.camu.mycamuapp;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class RazorPaymentActivity extends PaymentBaseActivity implements PaymentResultWithDataListener {
    private final String TAG = RazorPaymentActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preload payment resources
        Checkout.preload(getApplicationContext());
    }

    @Override
    public void startPayment() {
        super.startPayment();
        Checkout co = new Checkout();
        co.setKeyID(progression.getPayGatewayID());

        // All four values must be present to build the options; otherwise a generic error toast is
        // shown and no checkout opens.
        if (progression != null && onlinePayData != null && onlinePayData.getOnlinePayID() != null && onlinePayData.getRazorpayPost() != null) {
            try {
                JSONObject options = new JSONObject();

                options.put("name", onlinePayData.getRazorpayPost().getName());
                options.put("description", onlinePayData.getRazorpayPost().getDescription());
                options.put("order_id", onlinePayData.getRazorpayPost().getOrder_id());
                options.put("amount", onlinePayData.getRazorpayPost().getAmount());
                if (onlinePayData.getRazorpayPost().getImage() != null) {
                    // The image value is appended directly to the server base URL to form the
                    // checkout logo address, and is sent only when present.
                    String imageURL = myCamuApplication.getUrlServer() + onlinePayData.getRazorpayPost().getImage();
                    options.put("image", imageURL);
                }
                JSONObject preFill = new JSONObject();
                // prefill is attached whenever the prefill object exists, so if all three fields
                // are null an empty object is sent.
                if (onlinePayData.getRazorpayPost().getPrefill() != null) {
                    if (onlinePayData.getRazorpayPost().getPrefill().getContact() != null)
                        preFill.put("contact", onlinePayData.getRazorpayPost().getPrefill().getContact());
                    if (onlinePayData.getRazorpayPost().getPrefill().getEmail() != null)
                        preFill.put("email", onlinePayData.getRazorpayPost().getPrefill().getEmail());
                    if (onlinePayData.getRazorpayPost().getPrefill().getName() != null)
                        preFill.put("name", onlinePayData.getRazorpayPost().getPrefill().getName());

                    options.put("prefill", preFill);
                }

                JSONObject notes = new JSONObject();
                // As with prefill, notes is attached when the notes object exists, even if refID
                // is null and the object stays empty.
                if (onlinePayData.getRazorpayPost().getNotes() != null) {
                    if (onlinePayData.getRazorpayPost().getNotes().getRefID() != null)
                        notes.put("refID", onlinePayData.getRazorpayPost().getNotes().getRefID());
                    options.put("notes", notes);
                }

                // open hands control to the checkout screen; because this activity implements
                // PaymentResultWithDataListener, the outcome arrives in onPaymentSuccess or
                // onPaymentError below.
                co.open(this, options);
            } catch (Exception e) {
                // Any failure while building the options or opening the checkout ends as a short
                // toast carrying the exception message.
                Toast.makeText(this, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, R.string.err_oops_something_went_wrong, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the payment id, order id and signature from the gateway, together with onlinePayID, so
     * the server can record the completed payment.
     */
    @Override
    public void onPaymentSuccess(String razorpayPaymentId, PaymentData paymentData) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("onlinePayID", onlinePayData.getOnlinePayID());
            jsonObject.put("payment_id", paymentData.getPaymentId());
            jsonObject.put("order_id", paymentData.getOrderId());
            jsonObject.put("signature", paymentData.getSignature());
            new PaymentResponseTask().execute(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The SDK's code in _code is not used. afterPaymentResponse gets -1 right away. The error text
     * is then posted under "error_code", and when that post finishes afterPaymentResponse is
     * called again with the server's code.
     */
    @Override
    public void onPaymentError(int _code, String response, PaymentData paymentData) {
        int code = -1;
        try {
            afterPaymentResponse(code);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("error_code", response);
            jsonObject.put("onlinePayID", onlinePayData.getOnlinePayID());
            new PaymentResponseTask().execute(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts one JSON string, strings[0], to saveOnlinePaymentResponseData and returns an int
     * result; the Integer progress type is never published.
     */
    private class PaymentResponseTask extends AsyncTask<String, Integer, Integer> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(String... strings) {
            // The code stays -1 when a reply arrives but is not JSON or lacks the nested data. It
            // becomes -2 when there is no reply or an I/O failure.
            int code = -1;
            try {
                // This is a blocking network call, which is allowed here only because
                // doInBackground runs off the main thread.
                String responseData = myCamuApplication.getMyCamuService().saveOnlinePaymentResponseData(strings[0]);
                if (responseData != null) {
                    Gson gson = new Gson();
                    PaymentSuccessWrapper successWrapper = gson.fromJson(responseData, PaymentSuccessWrapper.class);
                    // Any missing level in the parsed reply leaves code at -1.
                    if (successWrapper != null && successWrapper.getOutput() != null && successWrapper.getOutput().getData() != null && successWrapper.getOutput().getData() != null) {
                        code = successWrapper.getOutput().getData().getCode();
                    }
                } else {
                    code = -2;
                }
            } catch (IOException e) {
                code = -2;
                e.printStackTrace();
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }

            return code;
        }

        @Override
        protected void onPostExecute(Integer data) {
            super.onPostExecute(data);
            //finish update screen
            progressBar.setVisibility(View.GONE);
            // Runs on the main thread, so afterPaymentResponse can touch the UI; it receives the
            // server code, -1 or -2.
            afterPaymentResponse(data);
        }

    }

    @Override
    public void onGoBackClick(View view) {
        // Going back just closes the activity without contacting the server.
        finish();
    }

}
