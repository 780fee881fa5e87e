package com.garrabex.core.data.model;

import java.util.List;

import u6.c_2;

/**
 * Adds contact and history fields. Every added field may be null.
 */
public class OrderDetail extends OrderSummary {

    @c_2("email")
    private String email;

    @c_2("phone")
    private String phone;

    @c_2("billingAddress")
    private String billingAddress;

    @c_2("notes")
    private String notes;

    @c_2("statusHistory")
    private List<OrderStatus> statusHistory;

    public String getEmail()              { return email; }
    public String getPhone()              { return phone; }
    public String getBillingAddress()     { return billingAddress; }
    public String getNotes()              { return notes; }
    /**
     * Returns the held list itself, or null when absent.
     */
    public List<OrderStatus> getStatusHistory() { return statusHistory; }
}
