package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.webui.struts.BaseForm;

/**
 * Form bean for one interface card port. The connected* fields describe the peer port and the
 * system it sits on.
 */
public class InterfaceCardPortForm extends BaseForm {
	
	public static final String IBM_COPYRIGHT= 
		"Licensed Materials - Property of Example Corp\n5724-F75\n" +
		"(C) Copyright Example Corp.  2003\n" +
		"All Rights Reserved\n" +
		"US Government Users Restricted Rights -" +
		"Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	public final static String INTERFACE_CARD_PORT_FORM="interfaceCardPortForm";
	/**
	 * DEFAULT_SPEED and DEFAULT_PORT_NUMBER match the values the action uses when it creates a
	 * serial port itself (port 1 at 9600).
	 */
	public final static int DEFAULT_SPEED = 9600;
	public final static int DEFAULT_PORT_NUMBER = 1;
	/**
	 * NULL_ID (-1) marks "none chosen" for connectedSystemId and pepId; the action compares both
	 * against it.
	 */
	public final static int NULL_ID = -1;

	private int interfaceCardPortId = 0;
	private int interfaceCardPortNumber = 0;
	private int interfaceCardPortType = 0;
	/**
	 * pepId starts at NULL_ID, so a form with no PEP chosen binds none.
	 */
	private int pepId = NULL_ID;
	
	int connectedPortId = 0;
	/**
	 * connectedSystemId starts at 0, not NULL_ID, so an unset field counts in the action as a
	 * chosen system with id 0.
	 */
	int connectedSystemId = 0;
	int interfaceCardId = 0;
	int connectedInterfaceCard = 0;
	int connectedPortType = 0;
	int connectedPortNumber = 0;
	int connectedPortSpeed = 0;
	int speed = 0;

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
	 * @param interfaceCardId The connectedSystemId to set.
	 */
	public void setConnectedSystemId(int interfaceCardId) {
		// The parameter is named interfaceCardId but sets connectedSystemId.
		this.connectedSystemId = interfaceCardId;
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
	 * @param cardId The connectedInterfaceCard to set.
	 */
	public void setConnectedInterfaceCard(int cardId) {
		this.connectedInterfaceCard = cardId;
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
	 * @return Returns the pepId.
	 */
	public int getPepId() {
		return pepId;
	}
	/**
	 * @param pepId The pepId to set.
	 */
	public void setPepId(int pepId) {
		this.pepId = pepId;
	}
}
