/*
 * One catalog product as read from JSON by Gson, exposed through getters only and with no price
 * logic.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class Product {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("shortDescription")
    private String shortDescription;
    @SerializedName("typeId")
    private String typeId;
    @SerializedName("isCombo")
    private boolean isCombo;
    @SerializedName("primaryImageUrl")
    private String primaryImageUrl;
    /**
     * Both prices are doubles set straight from the JSON, and nothing here picks between them or
     * checks that salePrice is below regularPrice. A missing price reads as 0.0, which callers
     * cannot tell apart from a real zero.
     */
    @SerializedName("regularPrice")
    private double regularPrice;
    @SerializedName("salePrice")
    private double salePrice;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getShortDescription() { return shortDescription; }
    public String getTypeId() { return typeId; }
    public boolean isCombo() { return isCombo; }
    public String getPrimaryImageUrl() { return primaryImageUrl; }
    public double getRegularPrice() { return regularPrice; }
    public double getSalePrice() { return salePrice; }
}
