package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.webui.struts.BaseForm;

/**
 * This ActionForm is used during the add/edit process for a InterfaceCard.
 * 
 */
public class InterfaceCardForm extends BaseForm {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n" + "(C) Copyright IBM Corp.  2003\n" + "All Rights Reserved\n" + "US Government Users Restricted Rights -" + "Use, duplication or \ndisclosure restricted by GSA ADP " + "Schedule Contract with IBM Corp.";
    public static final String IC_FORM = "interfaceCardForm";
    
    // NULL_ID
    public final static int NULL_ID = -1;
    
    /**
     * Not read by this class. The speed field itself starts at 0, so this value applies only where
     * a caller uses it.
     */
    public final static int DEFAULT_SPEED = 9600;
    
    // Constants
    public final static int DEFAULT_PORT_NUMBER = 1;

	// Interface Card member variables
	protected int   numberOfPorts   = 0; 
	/**
	 * Used by insert for a new card's name. Edit and update use the inherited name field instead.
	 */
	protected String interfaceCardName   = null;               
	
	// InterfaceCardPort member variables                      
	private int    interfaceCardPortId   = 0;
	/**
	 * Port number and type feed insertInterfaceCardPort. The number starts at 0, not
	 * DEFAULT_PORT_NUMBER.
	 */
	private int    interfaceCardPortNumber   = 0;
	private int    interfaceCardPortType     = 0;
    
    // Connection member variables
    int connectedPortId = 0;
    /**
     * The connection fields are package-private, so classes in this package can read and write
     * them without the accessors.
     */
    int connectedSystemId = 0;
    /**
     * Separate from the inherited id that insertInterfaceCardPort uses as the port's card id.
     */
    int interfaceCardId = 0;
    int connectedInterfaceCard = 0;
    int connectedPortType = 0;
    int connectedPortNumber = 0;
	int connectedPortSpeed = 0;
	/**
	 * Copied to a new port's speed by insertInterfaceCardPort. It stays 0 unless the request sets
	 * it.
	 */
	int speed = 0;
    /**
     * Distinct from the inherited parent id that add presets from a ManagedSystem.
     */
    int parentCard = 0;
    
    /**
     * @return Returns the numberOfPorts.
     */
    public int getNumberOfPorts() {
        return numberOfPorts;
    }
    /**
     * @param numberOfPorts The numberOfPorts to set.
     */
    public void setNumberOfPorts(int numberOfPorts) {
        this.numberOfPorts = numberOfPorts;
    }
    /**
     * @return Returns the interfaceCardName.
     */
    public String getInterfaceCardName() {
        return interfaceCardName;
    }
    /**
     * @param interfaceCardName The interfaceCardName to set.
     */
    public void setInterfaceCardName(String interfaceCardName) {
        this.interfaceCardName = interfaceCardName;
    }
    /**
     * @return Returns the interfaceCardPortId.
     */
    public int getInterfaceCardPortId() {
        return interfaceCardPortId;
    }
    /**
     * @param interfaceCardPortId The interfaceCardPortId to set.
     */
    public void setInterfaceCardPortId(int interfaceCardPortId) {
        this.interfaceCardPortId = interfaceCardPortId;
    }
    /**
     * @return Returns the interfaceCardPortNumber.
     */
    public int getInterfaceCardPortNumber() {
        return interfaceCardPortNumber;
    }
    /**
     * @param interfaceCardPortNumber The interfaceCardPortNumber to set.
     */
    public void setInterfaceCardPortNumber(int interfaceCardPortNumber) {
        this.interfaceCardPortNumber = interfaceCardPortNumber;
    }
    /**
     * @return Returns the interfaceCardPortType.
     */
    public int getInterfaceCardPortType() {
        return interfaceCardPortType;
    }
    /**
     * @param interfaceCardPortType The interfaceCardPortType to set.
     */
    public void setInterfaceCardPortType(int interfaceCardPortType) {
        this.interfaceCardPortType = interfaceCardPortType;
    }
    /**
     * @return Returns the connectedPortId.
     */
    public int getConnectedPortId() {
        return connectedPortId;
    }
    /**
     * @param connectedPortId The connectedPortId to set.
     */
    public void setConnectedPortId(int connectedPortId) {
        this.connectedPortId = connectedPortId;
    }
    /**
     * @return Returns the connectedSystemId.
     */
    public int getConnectedSystemId() {
        return connectedSystemId;
    }
    /**
     * @param connectedSystemId The connectedSystemId to set.
     */
    public void setConnectedSystemId(int connectedSystemId) {
        this.connectedSystemId = connectedSystemId;
    }
    /**
     * @return Returns the interfaceCardId.
     */
    public int getInterfaceCardId() {
        return interfaceCardId;
    }
    /**
     * @param interfaceCardId The interfaceCardId to set.
     */
    public void setInterfaceCardId(int interfaceCardId) {
        this.interfaceCardId = interfaceCardId;
    }
	/**
	 * @return Returns the speed.
	 */
	public int getSpeed() {
		return speed;
	}
	/**
	 * @param speed The speed to set.
	 */
	public void setSpeed(int speed) {
		this.speed = speed;
	}
    /**
     * @return Returns the connectedPortSpeed.
     */
    public int getConnectedPortSpeed() {
        return connectedPortSpeed;
    }
    /**
     * @param connectedPortSpeed The connectedPortSpeed to set.
     */
    public void setConnectedPortSpeed(int connectedPortSpeed) {
        this.connectedPortSpeed = connectedPortSpeed;
    }
    /**
     * @return Returns the connectedInterfaceCard.
     */
    public int getConnectedInterfaceCard() {
        return connectedInterfaceCard;
    }
    /**
     * @param connectedInterfaceCard The connectedInterfaceCard to set.
     */
    public void setConnectedInterfaceCard(int connectedInterfaceCard) {
        this.connectedInterfaceCard = connectedInterfaceCard;
    }
    /**
     * @return Returns the connectedPortNumber.
     */
    public int getConnectedPortNumber() {
        return connectedPortNumber;
    }
    /**
     * @param connectedPortNumber The connectedPortNumber to set.
     */
    public void setConnectedPortNumber(int connectedPortNumber) {
        this.connectedPortNumber = connectedPortNumber;
    }
    
    /**
     * @return Returns the connectedPortType.
     */
    public int getConnectedPortType() {
		return connectedPortType;
	}
    /**
     * @param connectedPortType The connectedPortType to set.
     */
	public void setConnectedPortType(int connectedPortType) {
		this.connectedPortType = connectedPortType;
	}
    /**
     * @return Returns the parentCard.
     */
    public int getParentCard() {
        return parentCard;
    }
    /**
     * @param parentCard The parentCard to set.
     */
    public void setParentCard(int parentCard) {
        this.parentCard = parentCard;
    }
}
