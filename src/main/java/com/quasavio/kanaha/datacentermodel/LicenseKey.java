package com.quasavio.kanaha.datacentermodel;

/**
 * A license key (its name) of a license pool. It is in use while it is
 * allocated to a managed system, for a software product.
 */
public class LicenseKey extends DcmObject {

    private Integer licensePoolId;
    private Integer softwareProductId;
    private Integer managedSystemId;

    public LicenseKey() {
    }

    /**
     * @param description not kept, as the other objects' descriptions
     */
    public LicenseKey(int id, String description, String name) {
        super(id, DcmObjectType.LICENSE_KEY, description, name);
    }

    public Integer getLicensePoolId() {
        return licensePoolId;
    }

    public void setLicensePoolId(Integer licensePoolId) {
        this.licensePoolId = licensePoolId;
    }

    public Integer getSoftwareProductId() {
        return softwareProductId;
    }

    public void setSoftwareProductId(Integer softwareProductId) {
        this.softwareProductId = softwareProductId;
    }

    public Integer getManagedSystemId() {
        return managedSystemId;
    }

    public void setManagedSystemId(Integer managedSystemId) {
        this.managedSystemId = managedSystemId;
    }
}
