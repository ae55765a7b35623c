/*
 * Holds one rule of an access control list as a serializable bean: the list it belongs to, its
 * place there, a target, protocol and options kept as text, and a source and a destination, each a
 * subnet id with an optional port range.
 */
package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * A rule of an access control list.
 */
public class AccessRule implements Serializable {

    private int id;
    /**
     * Id of the Acl this rule belongs to; the rule itself is not a DcmObject.
     */
    private int aclId;
    /**
     * Place of the rule in its list; nothing here keeps positions unique or ordered.
     */
    private int position;
    private String target;
    private String protocol;
    /**
     * A primitive int, so an unset subnet reads as 0, unlike the nullable ports.
     */
    private int sourceSubnetId;
    /**
     * Nullable; nothing here checks that the first port is at most the last.
     */
    private Integer sourceFirstPort;
    private Integer sourceLastPort;
    private int destinationSubnetId;
    /**
     * Nullable like the source ports, with no range check here.
     */
    private Integer destinationFirstPort;
    private Integer destinationLastPort;
    /**
     * Stored as given, neither parsed nor checked by this class.
     */
    private String options;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAclId() {
        return aclId;
    }

    public void setAclId(int aclId) {
        this.aclId = aclId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public int getSourceSubnetId() {
        return sourceSubnetId;
    }

    public void setSourceSubnetId(int sourceSubnetId) {
        this.sourceSubnetId = sourceSubnetId;
    }

    public Integer getSourceFirstPort() {
        return sourceFirstPort;
    }

    public void setSourceFirstPort(Integer sourceFirstPort) {
        this.sourceFirstPort = sourceFirstPort;
    }

    public Integer getSourceLastPort() {
        return sourceLastPort;
    }

    public void setSourceLastPort(Integer sourceLastPort) {
        this.sourceLastPort = sourceLastPort;
    }

    public int getDestinationSubnetId() {
        return destinationSubnetId;
    }

    public void setDestinationSubnetId(int destinationSubnetId) {
        this.destinationSubnetId = destinationSubnetId;
    }

    public Integer getDestinationFirstPort() {
        return destinationFirstPort;
    }

    public void setDestinationFirstPort(Integer destinationFirstPort) {
        this.destinationFirstPort = destinationFirstPort;
    }

    public Integer getDestinationLastPort() {
        return destinationLastPort;
    }

    public void setDestinationLastPort(Integer destinationLastPort) {
        this.destinationLastPort = destinationLastPort;
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }
}
