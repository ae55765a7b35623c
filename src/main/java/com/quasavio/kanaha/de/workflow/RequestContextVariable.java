/*
 * A persisted named string value that belongs to one deployment request, which holds these
 * variables as its children and looks one up by matching its name.
 */
package com.quasavio.kanaha.de.workflow;

import com.objectview.jdb.JDBPersistentObject;

/**
 * A named value of a deployment request.
 */
public class RequestContextVariable extends JDBPersistentObject {

    private static final String TABLE = "request_context_variable";
    private static final String KEY = "request_context_variable_id";

    private Integer requestContextVariableId;
    /**
     * No setter here assigns it: Request's child relation links each variable to its request
     * through this field.
     */
    private Integer requestId;
    private String variableName;
    private String description;
    private String variableValue;

    public String getName() {
        return variableName;
    }

    public void setName(String name) {
        this.variableName = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getValue() {
        return variableValue;
    }

    public void setValue(String value) {
        this.variableValue = value;
    }
}
