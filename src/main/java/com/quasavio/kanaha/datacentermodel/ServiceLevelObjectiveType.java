package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * A kind of external service level objective of applications (response
 * time, availability, ...). A type whose description says "percentage" has
 * its values kept as fractions.
 */
public class ServiceLevelObjectiveType implements Serializable {

    private int id;
    private String name;
    private String description;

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
}
