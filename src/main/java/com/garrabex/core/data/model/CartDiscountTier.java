package com.garrabex.core.data.model;

import u6.c_2;

public class CartDiscountTier {

    @c_2("id")
    private int id;

    /**
     * Each threshold and discount has an INR and a USD value. This class does no conversion
     * between them.
     */
    @c_2("minOrderValueInr")
    private double minOrderValueInr;

    @c_2("minOrderValueUsd")
    private double minOrderValueUsd;

    /**
     * This is a primitive, so it reads as 0 when absent.
     */
    @c_2("minProducts")
    private int minProducts;

    @c_2("discountInr")
    private double discountInr;

    @c_2("discountUsd")
    private double discountUsd;

    @c_2("description")
    private String description;

    public int getId() { return id; }
    public double getMinOrderValueInr() { return minOrderValueInr; }
    public double getMinOrderValueUsd() { return minOrderValueUsd; }
    public int getMinProducts() { return minProducts; }
    public double getDiscountInr() { return discountInr; }
    public double getDiscountUsd() { return discountUsd; }
    public String getDescription() { return description; }
}
