package com.garrabex.core.data.model;

import u6.c_2;

public class Tenant {
    /**
     * This id is a long, unlike the int ids of some other models.
     */
    @c_2("id") private long id;
    @c_2("name") private String name;

    public long getId() { return id; }
    public String getName() { return name; }
}
