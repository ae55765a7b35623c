package com.quasavio.kanaha.datacentermodel;

import java.sql.Timestamp;

/**
 * A pool of license keys, valid from one date to another (null: without
 * limit), of a license type, for a software product (null: any), and owned
 * by someone. Its licenses are given when the product is installed or when it
 * is started.
 */
public class LicensePool extends DcmObject {

    private Timestamp fromDate;
    private Timestamp toDate;
    private String owner;
    private boolean unlimited;
    private int licenseType;
    private Integer softwareProductId;
    private boolean licenseAtInstall;

    public LicensePool() {
    }

    /**
     * @param description not kept, as the other objects' descriptions
     * @param licenseType the id of its LicenseType
     */
    public LicensePool(int id, String description, String name, int licenseType) {
        super(id, DcmObjectType.LICENSE_POOL, description, name);
        this.licenseType = licenseType;
    }

    public Timestamp getFromDate() {
        return fromDate;
    }

    public void setFromDate(Timestamp fromDate) {
        this.fromDate = fromDate;
    }

    public Timestamp getToDate() {
        return toDate;
    }

    public void setToDate(Timestamp toDate) {
        this.toDate = toDate;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    /**
     * @return whether the pool is valid without end
     */
    public boolean isUnlimited() {
        return unlimited;
    }

    public void setUnlimited(boolean unlimited) {
        this.unlimited = unlimited;
    }

    public int getLicenseType() {
        return licenseType;
    }

    public void setLicenseType(int licenseType) {
        this.licenseType = licenseType;
    }

    public Integer getSoftwareProductId() {
        return softwareProductId;
    }

    public void setSoftwareProductId(Integer softwareProductId) {
        this.softwareProductId = softwareProductId;
    }

    /**
     * @return whether a license is given when the product is installed (else
     *         when it is started)
     */
    public boolean isLicenseAtInstall() {
        return licenseAtInstall;
    }

    public void setLicenseAtInstall(boolean licenseAtInstall) {
        this.licenseAtInstall = licenseAtInstall;
    }
}
