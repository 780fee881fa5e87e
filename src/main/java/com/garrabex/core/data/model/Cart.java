package com.garrabex.core.data.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Shopping cart read by Gson: its lines, total, discount, currency, any automatic discount tier
 * applied with its message, and whether any line is a renewal. Totals are taken as sent; nothing
 * here adds up the items.
 */
public class Cart {

    @SerializedName("id")
    private String id;

    /**
     * Null, not an empty list, when the JSON has no items key.
     */
    @SerializedName("items")
    private List<CartItem> items;

    @SerializedName("autoDiscountMessage")
    private String autoDiscountMessage;

    /**
     * Null when no tier was sent.
     */
    @SerializedName("appliedTier")
    private CartDiscountTier appliedTier;

    @SerializedName("total")
    private double total;

    @SerializedName("discount")
    private double discount;

    @SerializedName("currency")
    private String currency;

    @SerializedName("hasRenewalItem")
    private boolean hasRenewalItem;

    public String getId() { return id; }
    public List<CartItem> getItems() { return items; }
    public String getAutoDiscountMessage() { return autoDiscountMessage; }
    public CartDiscountTier getAppliedTier() { return appliedTier; }
    public double getTotal() { return total; }
    public double getDiscount() { return discount; }
    public String getCurrency() { return currency; }
    public boolean isHasRenewalItem() { return hasRenewalItem; }
}
