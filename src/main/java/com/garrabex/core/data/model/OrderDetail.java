/*
 * Extends an order summary with contact details, billing address, notes and status history. Gson
 * fills the inherited fields from the same JSON object, since it reads fields declared in
 * superclasses too.
 */
package com.garrabex.core.data.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class OrderDetail extends OrderSummary {

    @SerializedName("email")
    private String email;

    @SerializedName("phone")
    private String phone;

    @SerializedName("billingAddress")
    private String billingAddress;

    @SerializedName("notes")
    private String notes;

    /**
     * Null when the JSON omits it.
     */
    @SerializedName("statusHistory")
    private List<OrderStatus> statusHistory;

    public String getEmail()              { return email; }
    public String getPhone()              { return phone; }
    public String getBillingAddress()     { return billingAddress; }
    public String getNotes()              { return notes; }
    public List<OrderStatus> getStatusHistory() { return statusHistory; }
}
