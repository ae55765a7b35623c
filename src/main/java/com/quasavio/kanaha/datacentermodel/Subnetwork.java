/*
 * Models an IP subnetwork as a DcmObject with a network address and a netmask, both kept as
 * strings and filled in through the setters.
 */
package com.quasavio.kanaha.datacentermodel;

/**
 * An IP subnetwork.
 */
public class Subnetwork extends DcmObject {

    private String ipaddress;
    private String netmask;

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
}
