/*
 * Generic page of a list as Gson reads it: the page's items plus the total count, page number and
 * page size. A missing number stays zero, and missing items stay null.
 */
package com.garrabex.core.data.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * One page of a longer list.
 */
public class PagedResult<T> {
    @SerializedName("items") private List<T> items;
    @SerializedName("totalCount") private int totalCount;
    @SerializedName("page") private int page;
    @SerializedName("pageSize") private int pageSize;

    public List<T> getItems() { return items; }
    public int getTotalCount() { return totalCount; }
    public int getPage() { return page; }
    public int getPageSize() { return pageSize; }
}
