/*
 * Forwards IP system calls from a remote client to an IPSystemComponentBean obtained from the
 * inherited container: adding or removing an IP address and applying a routing table. Each method
 * gets an EJSDeployedSupport, calls preInvoke with its fixed index (0 to 5) to get the bean, and
 * delegates with the arguments unchanged. In finally it calls postInvoke with the same index
 * before handing the support object back. The three main calls return the bean's Integer, and each
 * has a post counterpart that takes only a request id. DcmInteractionException is rethrown as is,
 * and any other Throwable outside the declared types is wrapped in a RemoteException.
 */
package com.quasavio.ejb.dcm.interaction;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;

public class EJSRemoteStatelessthinkcontrol_dcm_interaction_IPS_f98b0906 extends EJSWrapper implements
		IPSystemComponent {

	public EJSRemoteStatelessthinkcontrol_dcm_interaction_IPS_f98b0906() throws java.rmi.RemoteException {
	}

	/**
	 * operatingSystemId and nicId are boxed Integers, so a null passes through to the bean
	 * unchanged, as do null strings. The eight arguments keep their order.
	 */
	public java.lang.Integer addIPAddress(int deviceId, java.lang.Integer operatingSystemId,
			java.lang.Integer nicId, int destinationSubnetworkId,
			java.lang.String networkInterfaceName, java.lang.String ipAddress,
			java.lang.String defaultGateway, boolean isManaged)
			throws com.quasavio.ejb.dcm.interaction.DcmInteractionException,
			java.rmi.RemoteException {

		EJSDeployedSupport s = container.getEJSDeployedSupport(this);

		java.lang.Integer result = null;
		try {
			// Index 0. The cast is inside the try, so a bean of another type becomes a
			// RemoteException through the Throwable branch.
			IPSystemComponentBean beanRef = (IPSystemComponentBean) container
					.preInvoke(this, 0, s);

			result = beanRef.addIPAddress(deviceId, operatingSystemId, nicId,
					destinationSubnetworkId, networkInterfaceName, ipAddress, defaultGateway, isManaged);

		} catch (com.quasavio.ejb.dcm.interaction.DcmInteractionException _ex) {
			// Recorded on s as checked, then rethrown unchanged.
			s.setCheckedException(_ex);

			throw _ex;

		}

		catch (java.rmi.RemoteException _ex) {
			s.setUncheckedException(_ex);

		} catch (Throwable _ex) {
			s.setUncheckedException(_ex);

			// The message is fixed; the original exception stays available as the cause.
			throw new java.rmi.RemoteException(
					"bean method raised unchecked exception", _ex);
		} finally {
			// Runs on every path out of the try, including a rethrown checked exception, so
			// postInvoke always receives the same index that preInvoke used.
			container.postInvoke(this, 0, s);
			container.putEJSDeployedSupport(s);
		}
		return result;
	}

	public java.lang.Integer applyRoutingTable(int deviceId,
			java.lang.Integer operatingSystemId, int routingTableId,
			int networkInterfaceId, boolean removeExistingRoutes)
			throws com.quasavio.ejb.dcm.interaction.DcmInteractionException,
			java.rmi.RemoteException {

		EJSDeployedSupport s = container.getEJSDeployedSupport(this);

		java.lang.Integer result = null;
		try {
			IPSystemComponentBean beanRef = (IPSystemComponentBean) container
					.preInvoke(this, 1, s);

			// Index 1. removeExistingRoutes is forwarded as given, and this wrapper does no
			// routing work of its own.
			result = beanRef.applyRoutingTable(deviceId,
					operatingSystemId, routingTableId, networkInterfaceId,
					removeExistingRoutes);

		} catch (com.quasavio.ejb.dcm.interaction.DcmInteractionException _ex) {
			s.setCheckedException(_ex);

			throw _ex;

		}

		catch (java.rmi.RemoteException _ex) {
			s.setUncheckedException(_ex);

		} catch (Throwable _ex) {
			s.setUncheckedException(_ex);

			throw new java.rmi.RemoteException(
					"bean method raised unchecked exception", _ex);
		} finally {
			container.postInvoke(this, 1, s);
			container.putEJSDeployedSupport(s);
		}
		return result;
	}

	public java.lang.Integer removeIPAddress(int deviceId,
			java.lang.Integer operatingSystemId, int destinationSubnetworkId,
			java.lang.String ipAddress)
			throws com.quasavio.ejb.dcm.interaction.DcmInteractionException,
			java.rmi.RemoteException {

		EJSDeployedSupport s = container.getEJSDeployedSupport(this);

		java.lang.Integer result = null;
		try {
			IPSystemComponentBean beanRef = (IPSystemComponentBean) container
					.preInvoke(this, 2, s);

			// Index 2. ipAddress is forwarded as a string, with no format check at this layer.
			result = beanRef.removeIPAddress(deviceId, operatingSystemId,
					destinationSubnetworkId, ipAddress);

		} catch (com.quasavio.ejb.dcm.interaction.DcmInteractionException _ex) {
			s.setCheckedException(_ex);

			throw _ex;

		}

		catch (java.rmi.RemoteException _ex) {
			s.setUncheckedException(_ex);

		} catch (Throwable _ex) {
			s.setUncheckedException(_ex);

			throw new java.rmi.RemoteException(
					"bean method raised unchecked exception", _ex);
		} finally {
			container.postInvoke(this, 2, s);
			container.putEJSDeployedSupport(s);
		}
		return result;
	}

	public void postAddIPAddress(int requestId)
			throws com.quasavio.ejb.dcm.interaction.DcmInteractionException,
			java.rmi.RemoteException {

		EJSDeployedSupport s = container.getEJSDeployedSupport(this);

		try {
			// The post methods use indices 3 to 5 in the order add, apply routing table, remove.
			IPSystemComponentBean beanRef = (IPSystemComponentBean) container
					.preInvoke(this, 3, s);

			beanRef.postAddIPAddress(requestId);

		} catch (com.quasavio.ejb.dcm.interaction.DcmInteractionException _ex) {
			s.setCheckedException(_ex);

			throw _ex;

		}

		catch (java.rmi.RemoteException _ex) {
			s.setUncheckedException(_ex);

		} catch (Throwable _ex) {
			s.setUncheckedException(_ex);

			throw new java.rmi.RemoteException(
					"bean method raised unchecked exception", _ex);
		} finally {
			container.postInvoke(this, 3, s);
			container.putEJSDeployedSupport(s);
		}
	}

	public void postApplyRoutingTable(int requestId)
			throws com.quasavio.ejb.dcm.interaction.DcmInteractionException,
			java.rmi.RemoteException {

		EJSDeployedSupport s = container.getEJSDeployedSupport(this);

		try {
			IPSystemComponentBean beanRef = (IPSystemComponentBean) container
					.preInvoke(this, 4, s);

			beanRef.postApplyRoutingTable(requestId);

		} catch (com.quasavio.ejb.dcm.interaction.DcmInteractionException _ex) {
			s.setCheckedException(_ex);

			throw _ex;

		}

		catch (java.rmi.RemoteException _ex) {
			s.setUncheckedException(_ex);

		} catch (Throwable _ex) {
			s.setUncheckedException(_ex);

			throw new java.rmi.RemoteException(
					"bean method raised unchecked exception", _ex);
		} finally {
			container.postInvoke(this, 4, s);
			container.putEJSDeployedSupport(s);
		}
	}

	public void postRemoveIPAddress(int requestId)
			throws com.quasavio.ejb.dcm.interaction.DcmInteractionException,
			java.rmi.RemoteException {

		EJSDeployedSupport s = container.getEJSDeployedSupport(this);

		try {
			IPSystemComponentBean beanRef = (IPSystemComponentBean) container
					.preInvoke(this, 5, s);

			// Index 5 is the last index this wrapper uses.
			beanRef.postRemoveIPAddress(requestId);

		} catch (com.quasavio.ejb.dcm.interaction.DcmInteractionException _ex) {
			s.setCheckedException(_ex);

			throw _ex;

		}

		catch (java.rmi.RemoteException _ex) {
			s.setUncheckedException(_ex);

		} catch (Throwable _ex) {
			s.setUncheckedException(_ex);

			throw new java.rmi.RemoteException(
					"bean method raised unchecked exception", _ex);
		} finally {
			container.postInvoke(this, 5, s);
			container.putEJSDeployedSupport(s);
		}
	}
}
