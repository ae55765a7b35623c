/*
 * Carries one protocol end point's fields between the pages and SecurityProtocolsAction. The
 * getters for domain, context and other-type description replace null or the text "null" (in any
 * case) with "" and store it back, so later reads and formToPEP see empty strings. protocolTypeId
 * is kept raw, either a numeric type id or a subtype-prefixed application protocol id.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.webui.struts.BaseForm;

/**
 * <pre>
 * --------------------------------------------------------------------------------
 * SecurityProtocolsForm holds the protocol end point data for the edit and view pages
 * @see         BaseForm
 * @see         ActionForm
 * --------------------------------------------------------------------------------
 * </pre>
 */

public class SecurityProtocolsForm extends BaseForm {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n5724-F75\n"
            + "(C) Copyright Example Corp.  2003\nAll Rights Reserved\n"
            + "US Government Users Restricted Rights -Use, duplication or \n"
            + "disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    public static final String PROTOCOLS_FORM = "securityProtocolsForm";

    private String domain = null;

    private String context = null;

    private int port = 0;
    
    /**
     * A new form starts with authentication on and host off; the add handler switches host on.
     */
    private boolean authentication = true;

    /**
     * When true, insert creates the end point through a datacenter interaction instead of writing
     * it directly.
     */
    private boolean dcmInteraction;

    private Integer managedSystemId;

    private String otherTypeDescription;
    
    /**
     * security type identifier.
     */
    private String protocolTypeId = null;
    
    /**
     * physical card port identifier.
     */
    private Integer cardPortId = null;
    
    /**
     * is this a host.
     */
    private boolean host = false;
    
    public SecurityProtocolsForm() {
        super();
    }

    public void setDomain(final String domain) {
        this.domain = domain;
    }

    public String getDomain() {
        // The stored field is rewritten here, so a getter call changes state: "NULL" becomes ""
        // and stays so.
        if (domain == null || domain.equalsIgnoreCase("null")) {
            domain = "";
        }
        return domain;
    }

    public void setContext(final String context) {
        this.context = context;
    }

    public String getContext() {
        if (context == null || context.equalsIgnoreCase("null")) {
            context = "";
        }
        return context;
    }

    public void setPort(final int port) {
        this.port = port;
    }

    public int getPort() {
        return port;
    }

    public void setOtherTypeDescription(String typeDesc) {
        this.otherTypeDescription = typeDesc;
    }

    public String getOtherTypeDescription() {
        if (otherTypeDescription == null || otherTypeDescription.equalsIgnoreCase("null")) {
            otherTypeDescription = "";
        }
        return otherTypeDescription;
    }

    /**
     * No normalisation is done here; the action parses this value with startsWith and
     * Integer.parseInt.
     */
    public void setProtocolTypeId(String protocolTypeId) {
        this.protocolTypeId = protocolTypeId;
    }

    public String getProtocolTypeId() {
        return protocolTypeId;
    }

    public boolean isAuthentication() {
        return authentication;
    }

    public void setAuthentication(boolean authentication) {
        this.authentication = authentication;
    }

    public boolean isDcmInteraction() {
        return dcmInteraction;
    }

    public void setDcmInteraction(boolean dcmInteraction) {
        this.dcmInteraction = dcmInteraction;
    }

    public Integer getManagedSystemId() {
        return managedSystemId;
    }

    public void setManagedSystemId(Integer managedSystemId) {
        this.managedSystemId = managedSystemId;
    }

    public Integer getCardPortId() {
		return cardPortId;
	}

	public boolean isHost() {
		return host;
	}

	public void setCardPortId(Integer cardPortId) {
		this.cardPortId = cardPortId;
	}

	public void setHost(boolean host) {
		this.host = host;
	}

}
