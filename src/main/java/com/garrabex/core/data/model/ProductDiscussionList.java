/*
 * One page of discussion comments with a totalCount. When the answer omits items, getItems returns
 * null rather than an empty list.
 */
package com.garrabex.core.data.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * One page of a product's discussion comments.
 */
public class ProductDiscussionList {
    @SerializedName("items") private List<ProductDiscussion> items;
    @SerializedName("totalCount") private int totalCount;

    public List<ProductDiscussion> getItems() { return items; }
    public int getTotalCount() { return totalCount; }
}
