package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.webui.struts.BaseForm;

/**
 * A routing information of an IP system (RoutingInfoAction): its address,
 * netmask and gateway, and whether it is the default route.
 */
public class RoutingInfoForm extends BaseForm {

    private String ipaddress = null;
    private String netmask = null;
    private String gateway = null;
    private boolean defaultRoute = false;

    public String getIpaddress() {
        return ipaddress;
    }

    public void setIpaddress(String ipaddress) {
        this.ipaddress = ipaddress;
    }

    public String getNetmask() {
        return netmask;
    }

    public void setNetmask(String netmask) {
        this.netmask = netmask;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public boolean isDefault() {
        return defaultRoute;
    }

    public void setDefault(boolean defaultRoute) {
        this.defaultRoute = defaultRoute;
    }
}
