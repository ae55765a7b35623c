package com.quasavio.kanaha.de.command;

import com.objectview.jdb.JDBPersistentObject;

/**
 * A variable of a command or of a Java plug-in: its name, description,
 * default value, and whether it is an input (required) or an output
 * (published).
 */
public abstract class VariableDescriptor extends JDBPersistentObject {

    private String variableName;
    private String description;
    private boolean requiredB;
    private boolean publishedB;
    private String defaultValue;

    /**
     * @return the id, null before the descriptor is first saved
     */
    public abstract String getId();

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

    /**
     * @return true when the variable is an input of the command
     */
    public boolean isRequired() {
        return requiredB;
    }

    public void setRequired(boolean required) {
        this.requiredB = required;
    }

    /**
     * @return true when the variable is an output of the command
     */
    public boolean isPublished() {
        return publishedB;
    }

    public void setPublished(boolean published) {
        this.publishedB = published;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    /**
     * @return why the name cannot be used, or null when it can
     */
    public static String getReasonForInvalidName(String name) {
        return Command.getReasonForInvalidName(name);
    }

    /**
     * @return why the description cannot be used, or null when it can
     */
    public static String getReasonForInvalidDescription(String description) {
        return Command.getReasonForInvalidDescription(description);
    }
}
