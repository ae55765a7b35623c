/*
 * Models a node of the software product category tree: an id, a name and a description, plus the
 * id of its parent category.
 */
package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * A category of software products.
 */
public class SoftwareProductCategory implements Serializable {

    private int id;
    private String name;
    private String description;
    /**
     * Null for a top-level category, and the three-argument constructor leaves it null, so a child
     * category must have it set separately; findSoftwareProductCategoriesByParentId with 0 or less
     * lists the categories that have no parent.
     */
    private Integer parentCategoryId;

    public SoftwareProductCategory() {
    }

    public SoftwareProductCategory(int id, String name, String description) {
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

    public Integer getParentCategoryId() {
        return parentCategoryId;
    }

    public void setParentCategoryId(Integer parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
    }
}
