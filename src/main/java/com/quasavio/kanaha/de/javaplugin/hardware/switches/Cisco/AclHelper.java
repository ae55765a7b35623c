/*
 * Builds and runs local shell commands that create, remove, apply and reset an access control list
 * on a network device, using records from the data center model. The constructor reads the ACL id,
 * device id, credentials key and five command script names from a ParameterStack. It loads the ACL
 * and the device's login credentials into fields that every public method then reads. addAcl sends
 * one create-entry command per stored rule and removeAcl sends one remove command. enableAcl and
 * disableAcl first resolve the target interface to a device interface name and direction, then
 * send the apply or reset command, each through ExecuteLocalCommand with a five-minute timeout.
 */
package com.quasavio.kanaha.de.javaplugin.hardware.switches.Cisco;

import com.quasavio.kanaha.datacentermodel.AccessRule;
import com.quasavio.kanaha.datacentermodel.Acl;
import com.quasavio.kanaha.datacentermodel.AclNetworkInterface;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.NetworkInterface;
import com.quasavio.kanaha.datacentermodel.OSILayer1InterfaceType;
import com.quasavio.kanaha.datacentermodel.PasswordCredentials;
import com.quasavio.kanaha.datacentermodel.Subnetwork;
import com.quasavio.kanaha.datacentermodel.SwitchPort;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;
import com.quasavio.kanaha.de.javaplugin.ExecuteLocalCommand;
import com.quasavio.kanaha.de.javaplugin.sap.DeviceOperationHelper;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class AclHelper {

	private static Logger log = Logger.getLogger(AclHelper.class.getName());

	public static final String ACL_ID_PARAM_NAME = "ACLID";
	public static final String FIREWALL_ID_PARAM_NAME = "FirewallID";
	public static final String INTERFACE_ID_PARAM_NAME = "DestinationNetworkInterfaceID";
	public static final String DEVICE_CREDENTIALS_KEY = "DeviceCredentialsKey";	
	public static final String ACL_TYPE_PARAM_NAME = "ACLType";
	/**
	 * 60 * 5 * 1000 = 300000 milliseconds, passed as the timeout to every execute call below.
	 */
	public static final int _5_MINUTES = 60 * 5 * 1000;

	/**
	 * These constants are parameter names, not commands: init looks each one up in the parameter
	 * stack to get the script file name kept in the matching field.
	 */
	protected static final String ACL_CREATE_ENTRY  = "AclCreateEntryCommand";
	private static final String ACL_REMOVE_ENTRY  = "AclRemoveEntryCommand";
	protected static final String ACL_REMOVE  = "AclRemoveCommand";
	protected static final String ACL_APPLY  = "AclApplyCommand";
	protected static final String ACL_RESET  = "AclResetCommand";

	/**
	 * Set once during construction and read by every public method; the three credential fields
	 * are appended to each command line.
	 */
	private int aclId;
	private DeploymentEngineUC dcm;
	private String username;
	private String password;
	private String enabledPassword;
	private Acl acl;
	private int deviceId;

	private String aclCreateEntryCommand;
	private String aclRemoveEntryCommand;
	private String aclRemoveCommand;
	private String aclApplyCommand;
	private String aclResetCommand;


	/**
	 * Initializes the helper object.
	 */
	public AclHelper(ParameterStack runtimeParameters) throws DeploymentException {
		// A missing or non-numeric ACLID or FirewallID makes Integer.parseInt throw
		// NumberFormatException before any model lookup happens.
		init(runtimeParameters);
	}

	/**
	 * Initializes the helper object.
	 */
	private void init(int aclId, int firewallId, String credentialsKey) throws DeploymentException {
		// dcm must exist before setDeviceId and findAcl run, since both query it.
		dcm = UCFactory.newDeploymentEngineUC();

		log.debug("FirewallID=" + firewallId);
		setAclId(aclId);
		setDeviceId(firewallId, credentialsKey);
		// The ACL is loaded once here; every public method later reads only its name.
		acl = dcm.findAcl(aclId);
	}

	/**
	 * Initializes the helper object from the parameter stack.
	 */
	private void init(ParameterStack runtimeParameters) throws DeploymentException {
		
		init(
			Integer.parseInt(runtimeParameters.getVariableNewValue(ACL_ID_PARAM_NAME)),
			Integer.parseInt(runtimeParameters.getVariableNewValue(FIREWALL_ID_PARAM_NAME)),
			runtimeParameters.getVariableNewValue(DEVICE_CREDENTIALS_KEY)
		);
		
		// Script names are read after the ids are resolved, so a failing lookup above stops
		// construction before these fields are set.
		aclCreateEntryCommand = runtimeParameters.getVariableNewValue(ACL_CREATE_ENTRY);
		aclRemoveEntryCommand = runtimeParameters.getVariableNewValue(ACL_REMOVE_ENTRY);
		aclRemoveCommand = runtimeParameters.getVariableNewValue(ACL_REMOVE);
		aclApplyCommand = runtimeParameters.getVariableNewValue(ACL_APPLY);
		aclResetCommand = runtimeParameters.getVariableNewValue(ACL_RESET);


	}

	/**
	 * creates one ACL entry at a time on the specified device
	 * 
	 * @throws DeploymentException
	 */
	private void addAclEntry(ParameterStack runtimeParameters, String routerIP, String aclName, String action, AccessRule accessRule, String source, String srcmask, String destination, String dstmask, String username, String password, String enablePassword)
			throws DeploymentException {

		// The command passes options in a fixed order: -H, -name, -act, optional -proto,
		// -src/-smask, optional -srange, -dst/-dmask, optional -drange, then -U, -P and -E with
		// the credentials.
		ExecuteLocalCommand localCommand = new ExecuteLocalCommand();

		// create the command
		String command = DeviceOperationHelper.quote("/home/thinkcontrol/bin/" + aclCreateEntryCommand) + " -H " + routerIP
				+ " -name " + DeviceOperationHelper.quote(aclName) + " -act " + action;
		
		String protocol = accessRule.getProtocol();
		// With no protocol, -proto is left out, and null also matches neither "udp" nor "tcp", so
		// both port ranges are skipped too.
		if (protocol != null) {
			command += " -proto " + protocol;
		}

		command += 
			" -src " + source + 
			" -smask " + srcmask;

		// Port ranges apply only to udp or tcp, compared case-insensitively; a missing bound falls
		// back to the full range 0 to 65535, so a tcp rule with only a first port of 80 yields
		// "-srange 80 65535".
		if ("udp".equalsIgnoreCase(protocol) || "tcp".equalsIgnoreCase(protocol)) {
			int sourceFirstPort = 0;
			if (accessRule.getSourceFirstPort() != null) {
				sourceFirstPort = accessRule.getSourceFirstPort().intValue();
			}
			int sourceLastPort = 65535;
			if (accessRule.getSourceLastPort() != null) {
				sourceLastPort = accessRule.getSourceLastPort().intValue();
			}
			command += " -srange " + sourceFirstPort	+ " " +  sourceLastPort;
		}
	
		command += 
			" -dst " + destination + 
			" -dmask " + dstmask;
		
		// Destination ports use the same defaulting as the source ports above.
		if ("udp".equalsIgnoreCase(protocol) || "tcp".equalsIgnoreCase(protocol)) {
			int destFirstPort = 0;
			if (accessRule.getDestinationFirstPort() != null) {
				destFirstPort = accessRule.getDestinationFirstPort().intValue();
			}
			int destLastPort = 65535;
			if (accessRule.getDestinationLastPort() != null) {
				destLastPort = accessRule.getDestinationLastPort().intValue();
			}
			command += " -drange " + destFirstPort + " " + destLastPort;
		}

		command += " -U " + username + " -P " + password + " -E " + enablePassword;

		localCommand.execute(runtimeParameters, null, command, _5_MINUTES);
	}

	/**
	 * adds all the rules based on acl id and rule id
	 * @throws DeploymentException
	 */
	public void addAcl(ParameterStack runtimeParameters) throws DeploymentException {

		// retrieves all the rules
		Collection aclRules = dcm.findAclRules(aclId);

		// retrieves the ip address of the router
		String routerIp = dcm.findManagementIpaddress(deviceId);

		// Router address and ACL name are fetched once and shared by every entry command in the
		// loop.
		String aclname = acl.getName();

		// iterates through each of the rules
		Iterator iterRules = aclRules.iterator();
		// Sends one command per rule in the collection's iteration order; an empty rule collection
		// sends nothing.
		while (iterRules.hasNext()) {

			AccessRule accessRule = (AccessRule) iterRules.next();

			String action = accessRule.getTarget();
			// Only a target equal to "permit", ignoring case and surrounding spaces, stays as
			// given (trimmed, case kept); any other value becomes "deny", so " PERMIT " gives
			// "PERMIT" and "reject" gives "deny".
			if (action.trim().equalsIgnoreCase("permit"))
				action = action.trim();
			else
				action = "deny";

			// give source and destination network ID
			int sourceSubnetId = accessRule.getSourceSubnetId();
			int destinationSubnetId = accessRule.getDestinationSubnetId();
			// Each rule refers to subnets by id; their address and netmask supply the -src/-smask
			// and -dst/-dmask values.
			Subnetwork sourceSubnet = dcm.findSubnetwork(sourceSubnetId);
			Subnetwork destinationSubnet = dcm.findSubnetwork(destinationSubnetId);

			addAclEntry(runtimeParameters,
					routerIp, aclname, action, accessRule, sourceSubnet.getIpaddress(), sourceSubnet.getNetmask(),
					destinationSubnet.getIpaddress(), destinationSubnet.getNetmask(), username, password, enabledPassword);

		}

	}

	/**
	 * removes the acl with aclName
	 * pre-condition: no interface should refer to this ACL
	 * pre-condition: all rules that belong to this ACL should have
	 * already been removed
	 * @throws DeploymentException
	 */
	public void removeAcl(ParameterStack runtimeParameters) throws DeploymentException {

		// retrieves the ip address of the router
		String routerIp = dcm.findManagementIpaddress(deviceId);

		String aclname = acl.getName();

		// The script runs under expect with positional arguments: router IP, quoted ACL name,
		// username, password, enable password.
		String command = "expect -f " + DeviceOperationHelper.quote("/home/thinkcontrol/bin/" + aclRemoveCommand) + " " + routerIp
						+ " " + DeviceOperationHelper.quote(aclname) + " " + username + " " + password + " " + enabledPassword;
		
		ExecuteLocalCommand localCommand = new ExecuteLocalCommand();

		localCommand.execute(runtimeParameters, null, command, _5_MINUTES);

	}

	/**
	 * Builds the device interface identifier from the switch port behind a network interface: the
	 * layer-1 type name, a space, "module/" when a module name is present, then the port number.
	 * With module "0" and port 3 this is the type name followed by " 0/3"; with an empty module it
	 * ends in " 3".
	 */
	private String getCompositeInterfaceId(int interfaceId) throws DeploymentException {
		NetworkInterface netIntf = dcm.findNetworkInterface(interfaceId);
		// The switch port is found through the NIC id, so an interface without one cannot be
		// resolved.
		if (netIntf.getNicId() == null) {
			throw new DeploymentException(ErrorCode.cannotFindInterfaceNIC, netIntf.getIpaddress());
		}
		SwitchPort sport = dcm.findSwitchPort(netIntf.getNicId().intValue());
		if (sport == null) {
			throw new DeploymentException(ErrorCode.deCannotFindSwitchPort, String.valueOf(netIntf.getNicId()));
		}
		// An UNKNOWN layer-1 type is rejected here because the identifier needs the type's name.
		if (sport.getLayer1InterfaceType() == OSILayer1InterfaceType.UNKNOWN.getId()) {
			throw new DeploymentException(ErrorCode.deCannotDetermineLayer1InterfaceType, new String[]{String.valueOf(sport.getModuleName()), String.valueOf(sport.getPortNumber()), String.valueOf(sport.getSystemId())});
		}

		String compositeIntfId = OSILayer1InterfaceType.getOSILayer1InterfaceType(sport.getLayer1InterfaceType()).getName() + " ";
		if (sport.getModuleName() != null && sport.getModuleName().length() != 0) {
			compositeIntfId += sport.getModuleName() + "/";
		}
		compositeIntfId += sport.getPortNumber();
		return compositeIntfId;
	}

	/**
	 * enables the specified ACL on the target interfaces
	 * @throws DeploymentException
	 */
	public void enableAcl(ParameterStack runtimeParameters) throws DeploymentException {

		// The interface to act on comes from DestinationNetworkInterfaceID, not from the ACL's own
		// bindings.
		int destinationInterfaceId = Integer.parseInt(runtimeParameters.getVariableNewValue(INTERFACE_ID_PARAM_NAME));
		// retrieves the ip address of the router
		String routerIp = dcm.findManagementIpaddress(deviceId);

		// A null or blank management address is rejected before any command is built.
		if (routerIp == null || routerIp.trim().length() == 0) {
			throw new DeploymentException(ErrorCode.deCannotFindManagementIPAddress, String.valueOf(deviceId));
		}

		String aclname = acl.getName();

		Collection aclInterfaces = dcm.findAclInterface(aclId);
		Iterator iter = aclInterfaces.iterator();
		// Walks every interface binding of this ACL and acts only where the bound interface id
		// matches the requested one. If none match, nothing runs; if several match, each runs its
		// own command.
		while (iter.hasNext()) {
			AclNetworkInterface aclIntf = (AclNetworkInterface) iter.next();
			int interfaceId = aclIntf.getNetworkInterfaceId();

			if (destinationInterfaceId == interfaceId) {
				String way;
				String compositeIntfId;
				// When the apply script is named "pix_apply_acl" (trimmed, any case), the
				// interface's own trimmed name is used and the direction argument is empty.
				// Otherwise the switch-port identifier is used, with "out" for binding type 2 and
				// "in" for any other type.
				if (aclApplyCommand.trim().equalsIgnoreCase("pix_apply_acl")) {
					way = "";
					NetworkInterface netIntf = dcm.findNetworkInterface(interfaceId);
					compositeIntfId = netIntf.getName();
					if (compositeIntfId == null || compositeIntfId.trim().length() == 0) {
						throw new DeploymentException(ErrorCode.deCannotFindNetworkInterfaceName, String.valueOf(netIntf.getId()));
					}
					compositeIntfId = compositeIntfId.trim();
				}
				// type 2 is an outbound ACL
				else if (2 == aclIntf.getType()) {
					way = "out";
					compositeIntfId = getCompositeInterfaceId(interfaceId);
				}
				else {
					way = "in";
					compositeIntfId = getCompositeInterfaceId(interfaceId);
				}
				
				// Arguments in order: router IP, interface identifier, quoted ACL name, direction,
				// then the three credentials.
				String command = "expect -f " + DeviceOperationHelper.quote("/home/thinkcontrol/bin/" + aclApplyCommand) + " " + routerIp
						+ " " + compositeIntfId + " " + DeviceOperationHelper.quote(aclname) + " " + way
						+ " " + username + " " + password + " " + enabledPassword;
				
				ExecuteLocalCommand localCommand = new ExecuteLocalCommand();
		
				localCommand.execute(runtimeParameters, null, command, _5_MINUTES);
			}
		}
	}

	/**
	 * disables the specified ACL from the interface specified
	 * @throws DeploymentException
	 */
	public void disableAcl(ParameterStack runtimeParameters) throws DeploymentException {

		// Reads the same interface parameter and management address check as enableAcl.
		int destinationInterfaceId = Integer.parseInt(runtimeParameters.getVariableNewValue(INTERFACE_ID_PARAM_NAME));
		// retrieves the ip address of the router
		String routerIp = dcm.findManagementIpaddress(deviceId);

		if (routerIp == null || routerIp.trim().length() == 0) {
			throw new DeploymentException(ErrorCode.deCannotFindManagementIPAddress, String.valueOf(deviceId));
		}

		String aclname = acl.getName();

		// The binding is looked up by interface alone, not among this ACL's bindings; its type
		// decides the direction, and a missing binding fails before any command runs.
		AclNetworkInterface aclIntf = dcm.findAclByNetworkInterface(destinationInterfaceId);
		if (aclIntf == null) {
			throw new DeploymentException(ErrorCode.deCannotFindAclByNetInterface, String.valueOf(destinationInterfaceId));
		}
			
		String way;
		String compositeIntfId;
		// Same interface and direction choice as in enableAcl, keyed on the reset script name
		// "pix_reset_acl".
		if (aclResetCommand.trim().equalsIgnoreCase("pix_reset_acl")) {
			way = "";
			NetworkInterface netIntf = dcm.findNetworkInterface(destinationInterfaceId);
			compositeIntfId = netIntf.getName();
			if (compositeIntfId == null || compositeIntfId.trim().length() == 0) {
				throw new DeploymentException(ErrorCode.deCannotFindNetworkInterfaceName, String.valueOf(netIntf.getId()));
			}
			compositeIntfId = compositeIntfId.trim();
		}
		// type 2 is an outbound ACL
		else if (2 == aclIntf.getType()) {
			way = "out";
			compositeIntfId = getCompositeInterfaceId(destinationInterfaceId);
		}
		else {
			way = "in";
			compositeIntfId = getCompositeInterfaceId(destinationInterfaceId);
		}
		

		// Argument order matches the apply command so both scripts take the same positional
		// layout.
		String command = "expect -f " + DeviceOperationHelper.quote("/home/thinkcontrol/bin/" + aclResetCommand) + " " + routerIp
						+ " " + compositeIntfId + " " + DeviceOperationHelper.quote(aclname) + " " + way
						+ " " + username + " " + password + " " + enabledPassword;
		
		ExecuteLocalCommand localCommand = new ExecuteLocalCommand();

		localCommand.execute(runtimeParameters, null, command, _5_MINUTES);
	}

	/**
	 * sets the ACL id to be used
	 */
	private void setAclId(int aclId) {
		this.aclId = aclId;
	}


	/**
	 * sets the device id to be used and its credentials
	 * @throws DeploymentException
	 */
	private void setDeviceId(int deviceId, String deviceCredentialsKey) throws DeploymentException {
		// The device id is stored first; the credentials lookup below is keyed on it.
		this.deviceId = deviceId;

		// Any key that CommandDriver.isValidString rejects is replaced by "default" before the
		// credentials lookup.
		if (!CommandDriver.isValidString(deviceCredentialsKey)) {
			deviceCredentialsKey = "default";
		}

		PasswordCredentials passwordCred = DeviceOperationHelper.getDevicePasswordCredentials(
				dcm, deviceId, deviceCredentialsKey);

		// All three values are copied into fields and later appended to every command this helper
		// builds.
		username = passwordCred.getUsername();
		password = passwordCred.getPassword();
		enabledPassword = passwordCred.getEnablePassword();
		
	}
}
