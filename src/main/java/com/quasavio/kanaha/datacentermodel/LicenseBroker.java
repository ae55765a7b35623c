package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * Hands out the licenses of a software stack entry's product: through the
 * client proxy class it names (a
 * <code>com.quasavio.ejb.licensemanagement.ILicenseBrokerProxy</code>), from
 * its license pool.
 */
public class LicenseBroker implements Serializable {

    private int id;
    private String brokerProxyClassName;
    private Integer licensePoolId;

    public LicenseBroker() {
    }

    public LicenseBroker(String brokerProxyClassName) {
        this.brokerProxyClassName = brokerProxyClassName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBrokerProxyClassName() {
        return brokerProxyClassName;
    }

    public void setBrokerProxyClassName(String brokerProxyClassName) {
        this.brokerProxyClassName = brokerProxyClassName;
    }

    public Integer getLicensePoolId() {
        return licensePoolId;
    }

    public void setLicensePoolId(Integer licensePoolId) {
        this.licensePoolId = licensePoolId;
    }
}
