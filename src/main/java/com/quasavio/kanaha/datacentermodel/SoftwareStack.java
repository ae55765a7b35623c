/*
 * Models a software stack as a DcmObject of type SOFTWARE_STACK with a stack type, an image flag,
 * a description and an optional boot server id. Its entries are separate SoftwareStackEntry
 * objects that name this stack as their parent.
 */
package com.quasavio.kanaha.datacentermodel;

/**
 * A software stack: an ordered list of products, patches and other stacks.
 */
public class SoftwareStack extends DcmObject {

    /** the deployment-engine properties of an image stack: the host and the directory of its image */
    public static final String SOFTWARE_REPOSITORY_HOST = SoftwareProduct.SOFTWARE_REPOSITORY_HOST;
    public static final String SOFTWARE_REPOSITORY_DIR = "software-repository-directory";

    /**
     * Holds a SoftwareStackType id: 1 for a stack the user declared, 2 for one a device inherits
     * from its group.
     */
    private int stackType;
    private boolean imageStack;
    private String description;
    /**
     * Null when no boot server is set; the four-argument constructor leaves this and the
     * description null.
     */
    private Integer bootServerId;

    public SoftwareStack() {
    }

    public SoftwareStack(int id, String name, int stackType, boolean imageStack) {
        super(id, DcmObjectType.SOFTWARE_STACK, name);
        this.stackType = stackType;
        this.imageStack = imageStack;
    }

    public int getStackType() {
        return stackType;
    }

    public void setStackType(int stackType) {
        this.stackType = stackType;
    }

    public boolean isImageStack() {
        return imageStack;
    }

    public void setImageStack(boolean imageStack) {
        this.imageStack = imageStack;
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
