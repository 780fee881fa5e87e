package com.garrabex.core.data.model;

import java.util.List;

import u6.c_2;

public class Cart {

    @c_2("id")
    private String id;

    @c_2("items")
    private List<CartItem> items;

    @c_2("autoDiscountMessage")
    private String autoDiscountMessage;

    /**
     * This may be null, so check before reading tier fields.
     */
    @c_2("appliedTier")
    private CartDiscountTier appliedTier;

    /**
     * Totals are primitives, so absent values read as 0.0. Nothing in this class ties them to item
     * prices.
     */
    @c_2("total")
    private double total;

    @c_2("discount")
    private double discount;

    @c_2("currency")
    private String currency;

    @c_2("hasRenewalItem")
    private boolean hasRenewalItem;

    public String getId() { return id; }
    public List<CartItem> getItems() { return items; }
    public String getAutoDiscountMessage() { return autoDiscountMessage; }
    public CartDiscountTier getAppliedTier() { return appliedTier; }
    public double getTotal() { return total; }
    public double getDiscount() { return discount; }
    public String getCurrency() { return currency; }
    /**
     * The getter keeps the field name, hence isHasRenewalItem.
     */
    public boolean isHasRenewalItem() { return hasRenewalItem; }
}
