/*
 * Describes a service access point of a managed system. It holds the application protocol and
 * network protocol type by id, the port, context and domain strings, and whether it is the host
 * side and whether it requires authentication. It also has optional links to default credentials
 * and an interface card port. The card port id has two accessor pairs that share one field, and
 * every related object is referenced only by id.
 */
package com.quasavio.kanaha.datacentermodel;

/**
 * A service access point (SAP) of a managed system: an application protocol on
 * a port, as host (server side) or client, with its default credentials.
 */
public class ProtocolEndPoint extends DcmObject {

    /**
     * Boxed, so an end point can exist with no managed system, in which case this is null.
     */
    private Integer managedSystemId;
    private int appProtocolId;
    private int protocolTypeId;
    /**
     * A primitive, so it is zero until set, and no range is checked here.
     */
    private int port;
    private String context;
    private String domain;
    private boolean host;
    private boolean authentication;
    /**
     * Free text describing the protocol type. Nothing here ties it to a particular protocol type
     * id.
     */
    private String otherTypeDescription;
    /**
     * Null when no default credentials are linked.
     */
    private Integer defaultCredentialsId;
    /**
     * Null when the end point is not tied to an interface card port.
     */
    private Integer interfaceCardPortId;

    public Integer getManagedSystemId() {
        return managedSystemId;
    }

    public void setManagedSystemId(Integer managedSystemId) {
        this.managedSystemId = managedSystemId;
    }

    public int getAppProtocolId() {
        return appProtocolId;
    }

    public void setAppProtocolId(int appProtocolId) {
        this.appProtocolId = appProtocolId;
    }

    public int getProtocolTypeId() {
        return protocolTypeId;
    }

    public void setProtocolTypeId(int protocolTypeId) {
        this.protocolTypeId = protocolTypeId;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public boolean isHost() {
        return host;
    }

    public void setHost(boolean host) {
        this.host = host;
    }

    public boolean isAuthentication() {
        return authentication;
    }

    public void setAuthentication(boolean authentication) {
        this.authentication = authentication;
    }

    public String getOtherTypeDescription() {
        return otherTypeDescription;
    }

    public void setOtherTypeDescription(String otherTypeDescription) {
        this.otherTypeDescription = otherTypeDescription;
    }

    public Integer getDefaultCredentialsId() {
        return defaultCredentialsId;
    }

    public void setDefaultCredentialsId(Integer defaultCredentialsId) {
        this.defaultCredentialsId = defaultCredentialsId;
    }

    public Integer getInterfaceCardPortId() {
        return interfaceCardPortId;
    }

    public void setInterfaceCardPortId(Integer interfaceCardPortId) {
        this.interfaceCardPortId = interfaceCardPortId;
    }

    /**
     * Same as {@link #getInterfaceCardPortId()}.
     */
    public Integer getIcPortId() {
        return interfaceCardPortId;
    }

    /**
     * Writes the same field as setInterfaceCardPortId, so both getIcPortId and
     * getInterfaceCardPortId see the change.
     */
    public void setIcPortId(Integer icPortId) {
        this.interfaceCardPortId = icPortId;
    }
}
