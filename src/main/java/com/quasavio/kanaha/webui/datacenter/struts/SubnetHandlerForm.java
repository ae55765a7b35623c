/*
 * Stores a subnetwork's address and mask as two plain strings, each null until its setter runs;
 * neither is parsed or checked here.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.webui.struts.BaseForm;

/**
 * Form Bean for SubnetHandlerAction: the subnetwork's address and netmask.
 */
public class SubnetHandlerForm extends BaseForm {

    private String ipAddress = null;
    private String subnetMask = null;

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getSubnetMask() {
        return subnetMask;
    }

    public void setSubnetMask(String subnetMask) {
        this.subnetMask = subnetMask;
    }
}
