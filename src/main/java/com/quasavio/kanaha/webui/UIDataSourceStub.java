package com.quasavio.kanaha.webui;

/**
 * A light-weight object that a data source answers in place of a full
 * object: its id, name, status and object type, and an optional description.
 */
public class UIDataSourceStub {

    private Object id;
    private String name;
    private String status;
    private String type;
    private String description = null;

    /**
     * @param id the object id
     * @param name the display name
     * @param status the status, or null
     * @param type the object type
     */
    public UIDataSourceStub(Object id, String name, String status, String type) {
        this.id = id;
        this.name = name;
        this.status = status;
        this.type = type;
    }

    public Object getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
