package com.quasavio.kanaha.datacentermodel;

/**
 * A software stack: an ordered list of products, patches and other stacks.
 */
public class SoftwareStack extends DcmObject {

    private int stackType;
    private boolean locked;
    private String description;
    private Integer bootServerId;

    public SoftwareStack() {
    }

    public SoftwareStack(int id, String name, int stackType, boolean locked) {
        super(id, DcmObjectType.SOFTWARE_STACK, name);
        this.stackType = stackType;
        this.locked = locked;
    }

    public int getStackType() {
        return stackType;
    }

    public void setStackType(int stackType) {
        this.stackType = stackType;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getBootServerId() {
        return bootServerId;
    }

    public void setBootServerId(Integer bootServerId) {
        this.bootServerId = bootServerId;
    }
}
