package com.quasavio.kanaha.datacentermodel;

/**
 * A patch of a software product.
 */
public class SoftwarePatch extends SoftwareProduct {

    private boolean approved;
    private boolean coexist;
    private boolean restart;
    private boolean reboot;

    public SoftwarePatch() {
    }

    /**
     * @param restart whether the application restarts after the patch is installed
     * @param reboot whether the device reboots after the patch is installed
     * @param coexist whether the patch can coexist with other patches of the product
     */
    public SoftwarePatch(int id, String description, String name, String installPath, String packagePath,
        String configurationData, String licenceFile, Integer typeId, boolean service, boolean restart, boolean reboot,
        boolean approved, boolean coexist) {
        super(id, description, name, installPath, null, packagePath, configurationData, licenceFile, typeId, service, 0);
        setObjectType(DcmObjectType.SOFTWARE_PATCH);
        this.restart = restart;
        this.reboot = reboot;
        this.approved = approved;
        this.coexist = coexist;
    }

    public boolean isApproved() {
        return approved;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }

    public boolean isCoexist() {
        return coexist;
    }

    public void setCoexist(boolean coexist) {
        this.coexist = coexist;
    }

    public boolean isRestart() {
        return restart;
    }

    public void setRestart(boolean restart) {
        this.restart = restart;
    }

    public boolean isReboot() {
        return reboot;
    }

    public void setReboot(boolean reboot) {
        this.reboot = reboot;
    }
}
