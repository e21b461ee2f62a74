// Stand-in for Razorpay Checkout (com.razorpay:checkout; a billing service, not reachable here):
// how the checkout tells the activity that opened it about the payment.
package com.razorpay;

public interface PaymentResultWithDataListener {

    void onPaymentSuccess(String razorpayPaymentId, PaymentData paymentData);

    void onPaymentError(int code, String response, PaymentData paymentData);
}
