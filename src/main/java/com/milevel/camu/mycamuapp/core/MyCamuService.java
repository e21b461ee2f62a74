package com.milevel.camu.mycamuapp.core;

import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.Constants;

import java.io.IOException;

/**
 * Blocking calls to the server for online bill payment. Run them off the main thread.
 */
public class MyCamuService {

    /**
     * Posts a new bill order and returns the reply body, or null when the server does not answer
     * OK.
     */
    public String createNewBillOrder(String json) throws IOException {
        return post(new Constants().getPOST_INITIALIZE_PAYMENT(), json);
    }

    /**
     * Posts the payment gateway's response and returns the reply body, or null when the server
     * does not answer OK.
     */
    public String saveOnlinePaymentResponseData(String json) throws IOException {
        return post(new Constants().getPOST_ON_PAYMENT_RESPONSE(), json);
    }

    private String post(String url, String json) throws IOException {
        try {
            HttpRequest request = HttpRequest.post(url)
                    .header("token", "YOUR_API_TOKEN")
                    .contentType("application/json")
                    .send(json);
            if (request.ok()) {
                return request.body();
            }
            return null;
        } catch (HttpRequest.HttpRequestException e) {
            throw e.getCause();
        }
    }
}
