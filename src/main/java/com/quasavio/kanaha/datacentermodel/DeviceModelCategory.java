/*
 * Describes one category of device models as a mutable serializable bean. Categories can nest
 * through an optional parent category id.
 */
package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * A category of device models.
 */
public class DeviceModelCategory implements Serializable {

    private int id;
    private String name;
    private String description;
    /**
     * Boxed so that null can mean a top-level category.
     */
    private Integer parentCategoryId;

    public DeviceModelCategory() {
    }

    /**
     * Sets no parent, so a category built here stays top-level until setParentCategoryId is
     * called.
     */
    public DeviceModelCategory(int id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return the category this one is in, or null
     */
    public Integer getParentCategoryId() {
        return parentCategoryId;
    }

    public void setParentCategoryId(Integer parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
    }
}
