package com.garrabex.core.data.model;

import u6.JsonName;

/**
 * Catalogue entry. regularPrice and salePrice are independent doubles: nothing here requires
 * salePrice to be lower, and either reads 0 when absent.
 */
public class Product {
    @JsonName("id")
    private String id;
    @JsonName("name")
    private String name;
    @JsonName("shortDescription")
    private String shortDescription;
    @JsonName("typeId")
    private String typeId;
    @JsonName("isCombo")
    private boolean isCombo;
    @JsonName("primaryImageUrl")
    private String primaryImageUrl;
    @JsonName("regularPrice")
    private double regularPrice;
    @JsonName("salePrice")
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
