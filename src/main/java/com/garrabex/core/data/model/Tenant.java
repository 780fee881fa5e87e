/*
 * Id and name pair that Gson fills, with a long id that defaults to 0 when absent.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class Tenant {
    @SerializedName("id") private long id;
    @SerializedName("name") private String name;

    public long getId() { return id; }
    public String getName() { return name; }
}
