package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * A parameter of a software product, or of a product in a stack entry.
 */
public class SoftwareEntityParameter implements Serializable {

    private int id;
    private Integer productId;
    private Integer entryId;
    private String name;
    private String value;

    public SoftwareEntityParameter() {
    }

    /**
     * @param entryId the stack entry's id, or null for a parameter of the product
     */
    public SoftwareEntityParameter(int id, Integer entryId, Integer productId, String name, String value) {
        this.id = id;
        this.entryId = entryId;
        this.productId = productId;
        this.name = name;
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public Integer getEntryId() {
        return entryId;
    }

    public void setEntryId(Integer entryId) {
        this.entryId = entryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
