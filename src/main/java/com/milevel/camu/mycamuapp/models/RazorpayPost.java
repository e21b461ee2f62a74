package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;

/**
 * The checkout options the server returns with a new bill order (output.data.razorpayPost).
 * Serializable because the online-pay data that holds it is.
 */
public class RazorpayPost implements Serializable {
    private String name;
    private String description;
    private String order_id;
    private String amount;
    private String image;
    private Prefill prefill;
    private Notes notes;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getAmount() {
        return amount;
    }

    public String getImage() {
        return image;
    }

    public Prefill getPrefill() {
        return prefill;
    }

    public Notes getNotes() {
        return notes;
    }

    public static class Prefill implements Serializable {
        private String contact;
        private String email;
        private String name;

        public String getContact() {
            return contact;
        }

        public String getEmail() {
            return email;
        }

        public String getName() {
            return name;
        }
    }

    public static class Notes implements Serializable {
        private String refID;

        public String getRefID() {
            return refID;
        }
    }
}
