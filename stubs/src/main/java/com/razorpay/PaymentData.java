// Stand-in for Razorpay Checkout's PaymentData (com.razorpay:checkout; a billing service, not
// reachable here): the ids and signature of a payment.
package com.razorpay;

public class PaymentData {

    private final String paymentId;
    private final String orderId;
    private final String signature;

    /** A test builds one to pass to Checkout.answerNextPaymentForTest. */
    public PaymentData(String paymentId, String orderId, String signature) {
        this.paymentId = paymentId;
        this.orderId = orderId;
        this.signature = signature;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSignature() {
        return signature;
    }
}
