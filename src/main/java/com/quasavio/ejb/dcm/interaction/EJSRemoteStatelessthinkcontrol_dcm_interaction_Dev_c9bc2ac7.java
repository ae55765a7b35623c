/*
 * Exposes each remote DeviceComponent operation by delegating it to a DeviceComponentBean instance
 * that the EJB container supplies. Every method runs the same sequence. It fetches an
 * EJSDeployedSupport for the call, asks preInvoke for the bean using a fixed method index, and
 * calls the matching bean method with the arguments unchanged. In a finally block it then calls
 * postInvoke with that same index and hands the support object back through putEJSDeployedSupport.
 * DcmInteractionException is recorded on the support object as checked and rethrown as is, while
 * other throwables are recorded as unchecked and rethrown inside a RemoteException. Indices 0 to
 * 13 follow the alphabetical order of the Integer-returning methods, and 14 and 15 go to the two
 * void post-methods.
 */
package com.quasavio.ejb.dcm.interaction;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;

/* Generated wrapper class for class com.quasavio.ejb.dcm.interaction.DeviceComponent */
public class EJSRemoteStatelessthinkcontrol_dcm_interaction_Dev_c9bc2ac7 extends EJSWrapper implements DeviceComponent {
	/**
	 * Only calls the EJSWrapper constructor; no state is set up here.
	 */
	public EJSRemoteStatelessthinkcontrol_dcm_interaction_Dev_c9bc2ac7() throws java.rmi.RemoteException {
		super();
	}

	/* Wrapper method for remote interface method com.quasavio.ejb.dcm.interaction.DeviceComponent.copyFile */
	public java.lang.Integer copyFile(int srcDeviceId, java.lang.String srcPath, java.lang.String srcFile, int destDeviceId, java.lang.String destPath, java.lang.String destFile, java.lang.String clientCredentialsKey, java.lang.String hostCredentialsKey, int timeoutInSeconds) throws com.quasavio.ejb.dcm.interaction.DcmInteractionException, java.rmi.RemoteException {
		// Starts as null so that it is definitely assigned at the return after the try statement;
		// after a normal bean call it holds the bean's Integer.
		java.lang.Integer result = null;
		// Obtained before the try so that the finally block always has the same object to pass to
		// postInvoke and putEJSDeployedSupport, whichever path the call takes.
		EJSDeployedSupport s = super.container.getEJSDeployedSupport(this);
		try {
			// preInvoke returns the bean instance to run. The index 0 given here must equal the
			// one passed to postInvoke in the finally block, because both calls describe the same
			// method to the container.
			DeviceComponentBean ejb = (DeviceComponentBean)super.container.preInvoke(this, 0, s);
			result = ejb.copyFile(srcDeviceId, srcPath, srcFile, destDeviceId, destPath, destFile, clientCredentialsKey, hostCredentialsKey, timeoutInSeconds);
		} catch (com.quasavio.ejb.dcm.interaction.DcmInteractionException t) {
			// Recorded as a checked exception before rethrowing, so postInvoke in the finally
			// block receives s with this outcome already set. The caller gets the identical
			// DcmInteractionException object, not a wrapper.
			s.setCheckedException(t);
			throw t;
		} catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);
		} catch (Throwable ex) {
			// Catches anything else the bean throws, such as a RuntimeException or an Error, and
			// records it as unchecked before converting it.
			s.setUncheckedException(ex);
			// For example, a NullPointerException inside the bean reaches the remote caller as a
			// RemoteException with this message and the NullPointerException as its cause.
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
		} finally {
			// Runs on success and on every exception path. postInvoke is called first because it
			// takes s as an argument, and only after it finishes is s handed back.
			super.container.postInvoke(this, 0, s);
			super.container.putEJSDeployedSupport(s);
		}
		// Returns the bean's Integer unchanged, which is null if the bean itself returned null.
		return result;
	}

	/* Wrapper method for remote interface method com.quasavio.ejb.dcm.interaction.DeviceComponent.executeCommand */
	public java.lang.Integer executeCommand(int deviceId, java.lang.String executeCommand, java.lang.String workingDir, java.lang.String credentialsKey, int timeoutInSeconds, java.lang.String treatTimeoutAs) throws com.quasavio.ejb.dcm.interaction.DcmInteractionException, java.rmi.RemoteException {
		java.lang.Integer result = null;
		EJSDeployedSupport s = super.container.getEJSDeployedSupport(this);
		try {
			// Index 2 appears here and in postInvoke below. createServiceAccessPoint sorts between
			// copyFile and executeCommand and holds index 1, which is why this method gets 2.
			DeviceComponentBean ejb = (DeviceComponentBean)super.container.preInvoke(this, 2, s);
			result = ejb.executeCommand(deviceId, executeCommand, workingDir, credentialsKey, timeoutInSeconds, treatTimeoutAs);
		} catch (com.quasavio.ejb.dcm.interaction.DcmInteractionException t) {
			s.setCheckedException(t);
			throw t;
		} catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);
		} catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
		} finally {
			super.container.postInvoke(this, 2, s);
			super.container.putEJSDeployedSupport(s);
		}
		return result;
	}

	/* Wrapper method for remote interface method com.quasavio.ejb.dcm.interaction.DeviceComponent.getAttribute */
	public java.lang.Integer getAttribute(int deviceId, java.lang.String name, java.lang.String credentialsKey) throws com.quasavio.ejb.dcm.interaction.DcmInteractionException, java.rmi.RemoteException {
		java.lang.Integer result = null;
		EJSDeployedSupport s = super.container.getEJSDeployedSupport(this);
		try {
			// The cast to DeviceComponentBean matches every other method in this class, so each
			// index must belong to a method that bean type declares.
			DeviceComponentBean ejb = (DeviceComponentBean)super.container.preInvoke(this, 3, s);
			result = ejb.getAttribute(deviceId, name, credentialsKey);
		} catch (com.quasavio.ejb.dcm.interaction.DcmInteractionException t) {
			s.setCheckedException(t);
			throw t;
		} catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);
		} catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
		} finally {
			super.container.postInvoke(this, 3, s);
			super.container.putEJSDeployedSupport(s);
		}
		return result;
	}

	/* Wrapper method for remote interface method com.quasavio.ejb.dcm.interaction.DeviceComponent.hardwareReboot */
	public java.lang.Integer hardwareReboot(int deviceId) throws com.quasavio.ejb.dcm.interaction.DcmInteractionException, java.rmi.RemoteException {
		java.lang.Integer result = null;
		EJSDeployedSupport s = super.container.getEJSDeployedSupport(this);
		try {
			DeviceComponentBean ejb = (DeviceComponentBean)super.container.preInvoke(this, 4, s);
			result = ejb.hardwareReboot(deviceId);
		} catch (com.quasavio.ejb.dcm.interaction.DcmInteractionException t) {
			s.setCheckedException(t);
			throw t;
		} catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);
		} catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
		} finally {
			super.container.postInvoke(this, 4, s);
			super.container.putEJSDeployedSupport(s);
		}
		return result;
	}

	/* Wrapper method for remote interface method com.quasavio.ejb.dcm.interaction.DeviceComponent.initialize */
	public java.lang.Integer initialize(int deviceId) throws com.quasavio.ejb.dcm.interaction.DcmInteractionException, java.rmi.RemoteException {
		java.lang.Integer result = null;
		EJSDeployedSupport s = super.container.getEJSDeployedSupport(this);
		try {
			DeviceComponentBean ejb = (DeviceComponentBean)super.container.preInvoke(this, 5, s);
			result = ejb.initialize(deviceId);
		} catch (com.quasavio.ejb.dcm.interaction.DcmInteractionException t) {
			s.setCheckedException(t);
			throw t;
		} catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);
		} catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
		} finally {
			super.container.postInvoke(this, 5, s);
			super.container.putEJSDeployedSupport(s);
		}
		return result;
	}

	/* Wrapper method for remote interface method com.quasavio.ejb.dcm.interaction.DeviceComponent.ping */
	public java.lang.Integer ping(int srcDeviceId, java.lang.String destIp, int timeout, java.lang.String credentialsKey) throws com.quasavio.ejb.dcm.interaction.DcmInteractionException, java.rmi.RemoteException {
		java.lang.Integer result = null;
		EJSDeployedSupport s = super.container.getEJSDeployedSupport(this);
		try {
			DeviceComponentBean ejb = (DeviceComponentBean)super.container.preInvoke(this, 6, s);
			result = ejb.ping(srcDeviceId, destIp, timeout, credentialsKey);
		} catch (com.quasavio.ejb.dcm.interaction.DcmInteractionException t) {
			s.setCheckedException(t);
			throw t;
		} catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);
		} catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
		} finally {
			super.container.postInvoke(this, 6, s);
			super.container.putEJSDeployedSupport(s);
		}
		return result;
	}

	/* Wrapper method for remote interface method com.quasavio.ejb.dcm.interaction.DeviceComponent.powerOff */
	public java.lang.Integer powerOff(int deviceId) throws com.quasavio.ejb.dcm.interaction.DcmInteractionException, java.rmi.RemoteException {
		java.lang.Integer result = null;
		EJSDeployedSupport s = super.container.getEJSDeployedSupport(this);
		try {
			DeviceComponentBean ejb = (DeviceComponentBean)super.container.preInvoke(this, 7, s);
			result = ejb.powerOff(deviceId);
		} catch (com.quasavio.ejb.dcm.interaction.DcmInteractionException t) {
			s.setCheckedException(t);
			throw t;
		} catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);
		} catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
		} finally {
			super.container.postInvoke(this, 7, s);
			super.container.putEJSDeployedSupport(s);
		}
		return result;
	}

	/* Wrapper method for remote interface method com.quasavio.ejb.dcm.interaction.DeviceComponent.powerOn */
	public java.lang.Integer powerOn(int deviceId) throws com.quasavio.ejb.dcm.interaction.DcmInteractionException, java.rmi.RemoteException {
		java.lang.Integer result = null;
		EJSDeployedSupport s = super.container.getEJSDeployedSupport(this);
		try {
			DeviceComponentBean ejb = (DeviceComponentBean)super.container.preInvoke(this, 8, s);
			result = ejb.powerOn(deviceId);
		} catch (com.quasavio.ejb.dcm.interaction.DcmInteractionException t) {
			s.setCheckedException(t);
			throw t;
		} catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);
		} catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
		} finally {
			super.container.postInvoke(this, 8, s);
			super.container.putEJSDeployedSupport(s);
		}
		return result;
	}

	/* Wrapper method for remote interface method com.quasavio.ejb.dcm.interaction.DeviceComponent.reboot */
	public java.lang.Integer reboot(int deviceId) throws com.quasavio.ejb.dcm.interaction.DcmInteractionException, java.rmi.RemoteException {
		java.lang.Integer result = null;
		EJSDeployedSupport s = super.container.getEJSDeployedSupport(this);
		try {
			DeviceComponentBean ejb = (DeviceComponentBean)super.container.preInvoke(this, 9, s);
			result = ejb.reboot(deviceId);
		} catch (com.quasavio.ejb.dcm.interaction.DcmInteractionException t) {
			s.setCheckedException(t);
			throw t;
		} catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);
		} catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
		} finally {
			super.container.postInvoke(this, 9, s);
			super.container.putEJSDeployedSupport(s);
		}
		return result;
	}

	/* Wrapper method for remote interface method com.quasavio.ejb.dcm.interaction.DeviceComponent.setAttribute */
	public java.lang.Integer setAttribute(int deviceId, java.lang.String name, java.lang.String newValue, java.lang.String type, java.lang.String credentialsKey) throws com.quasavio.ejb.dcm.interaction.DcmInteractionException, java.rmi.RemoteException {
		java.lang.Integer result = null;
		EJSDeployedSupport s = super.container.getEJSDeployedSupport(this);
		try {
			// Index 11, not 10: index 10 belongs to removeServiceAccessPoint, which appears later
			// in the class.
			DeviceComponentBean ejb = (DeviceComponentBean)super.container.preInvoke(this, 11, s);
			result = ejb.setAttribute(deviceId, name, newValue, type, credentialsKey);
		} catch (com.quasavio.ejb.dcm.interaction.DcmInteractionException t) {
			s.setCheckedException(t);
			throw t;
		} catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);
		} catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
		} finally {
			super.container.postInvoke(this, 11, s);
			super.container.putEJSDeployedSupport(s);
		}
		return result;
	}

	/* Wrapper method for remote interface method com.quasavio.ejb.dcm.interaction.DeviceComponent.softwareRebootAsync */
	public java.lang.Integer softwareRebootAsync(int deviceId) throws com.quasavio.ejb.dcm.interaction.DcmInteractionException, java.rmi.RemoteException {
		java.lang.Integer result = null;
		EJSDeployedSupport s = super.container.getEJSDeployedSupport(this);
		try {
			DeviceComponentBean ejb = (DeviceComponentBean)super.container.preInvoke(this, 12, s);
			result = ejb.softwareRebootAsync(deviceId);
		} catch (com.quasavio.ejb.dcm.interaction.DcmInteractionException t) {
			s.setCheckedException(t);
			throw t;
		} catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);
		} catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
		} finally {
			super.container.postInvoke(this, 12, s);
			super.container.putEJSDeployedSupport(s);
		}
		return result;
	}

	/* Wrapper method for remote interface method com.quasavio.ejb.dcm.interaction.DeviceComponent.softwareRebootSync */
	public java.lang.Integer softwareRebootSync(int deviceId) throws com.quasavio.ejb.dcm.interaction.DcmInteractionException, java.rmi.RemoteException {
		java.lang.Integer result = null;
		EJSDeployedSupport s = super.container.getEJSDeployedSupport(this);
		try {
			DeviceComponentBean ejb = (DeviceComponentBean)super.container.preInvoke(this, 13, s);
			result = ejb.softwareRebootSync(deviceId);
		} catch (com.quasavio.ejb.dcm.interaction.DcmInteractionException t) {
			s.setCheckedException(t);
			throw t;
		} catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);
		} catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
		} finally {
			super.container.postInvoke(this, 13, s);
			super.container.putEJSDeployedSupport(s);
		}
		return result;
	}

	/* Wrapper method for remote interface method com.quasavio.ejb.dcm.interaction.DeviceComponent.createServiceAccessPoint */
	public java.lang.Integer createServiceAccessPoint(int deviceId, java.lang.String name, int protocolTypeId, int appProtocolId, boolean usesAuthentication, int portNumber, java.lang.String domain, java.lang.String context, java.lang.String otherTypeDescription, java.lang.Integer defaultCredentialsId, boolean isHost) throws com.quasavio.ejb.dcm.interaction.DcmInteractionException, java.rmi.RemoteException {
		java.lang.Integer result = null;
		EJSDeployedSupport s = super.container.getEJSDeployedSupport(this);
		try {
			// Passing index 1 here and in postInvoke keeps this method paired with its own entry.
			// Copying a neighbouring method's index would make the container see the wrong method
			// for both calls.
			DeviceComponentBean ejb = (DeviceComponentBean)super.container.preInvoke(this, 1, s);
			result = ejb.createServiceAccessPoint(deviceId, name, protocolTypeId, appProtocolId, usesAuthentication, portNumber, domain, context, otherTypeDescription, defaultCredentialsId, isHost);
		} catch (com.quasavio.ejb.dcm.interaction.DcmInteractionException t) {
			s.setCheckedException(t);
			throw t;
		} catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);
		} catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
		} finally {
			super.container.postInvoke(this, 1, s);
			super.container.putEJSDeployedSupport(s);
		}
		return result;
	}

	/* Wrapper method for remote interface method com.quasavio.ejb.dcm.interaction.DeviceComponent.postCreateServiceAccessPoint */
	public void postCreateServiceAccessPoint(int requestId, boolean createRequestSuccessful) throws com.quasavio.ejb.dcm.interaction.DcmInteractionException, java.rmi.RemoteException {
		EJSDeployedSupport s = super.container.getEJSDeployedSupport(this);
		try {
			// The bean method's return value, if any, is not used; the call runs only for its
			// effect on the bean.
			DeviceComponentBean ejb = (DeviceComponentBean)super.container.preInvoke(this, 14, s);
			ejb.postCreateServiceAccessPoint(requestId, createRequestSuccessful);
		} catch (com.quasavio.ejb.dcm.interaction.DcmInteractionException t) {
			// A DcmInteractionException from the void bean method takes the same path as
			// elsewhere: it is recorded as checked and rethrown unchanged.
			s.setCheckedException(t);
			throw t;
		} catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);
		} catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
		} finally {
			super.container.postInvoke(this, 14, s);
			super.container.putEJSDeployedSupport(s);
		}
	}

	/* Wrapper method for remote interface method com.quasavio.ejb.dcm.interaction.DeviceComponent.removeServiceAccessPoint */
	public java.lang.Integer removeServiceAccessPoint(int deviceId, int serviceAccessPointId) throws com.quasavio.ejb.dcm.interaction.DcmInteractionException, java.rmi.RemoteException {
		java.lang.Integer result = null;
		EJSDeployedSupport s = super.container.getEJSDeployedSupport(this);
		try {
			DeviceComponentBean ejb = (DeviceComponentBean)super.container.preInvoke(this, 10, s);
			result = ejb.removeServiceAccessPoint(deviceId, serviceAccessPointId);
		} catch (com.quasavio.ejb.dcm.interaction.DcmInteractionException t) {
			s.setCheckedException(t);
			throw t;
		} catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);
		} catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
		} finally {
			// Uses the same index 10 as the preInvoke call, then returns s to the container.
			super.container.postInvoke(this, 10, s);
			super.container.putEJSDeployedSupport(s);
		}
		return result;
	}

	/* Wrapper method for remote interface method com.quasavio.ejb.dcm.interaction.DeviceComponent.postRemoveServiceAccessPoint */
	public void postRemoveServiceAccessPoint(int requestId, boolean deleteRequestSuccessful) throws com.quasavio.ejb.dcm.interaction.DcmInteractionException, java.rmi.RemoteException {
		EJSDeployedSupport s = super.container.getEJSDeployedSupport(this);
		try {
			DeviceComponentBean ejb = (DeviceComponentBean)super.container.preInvoke(this, 15, s);
			ejb.postRemoveServiceAccessPoint(requestId, deleteRequestSuccessful);
		} catch (com.quasavio.ejb.dcm.interaction.DcmInteractionException t) {
			s.setCheckedException(t);
			throw t;
		} catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);
		} catch (Throwable ex) {
			// Any throwable that is not a DcmInteractionException is recorded as unchecked and
			// leaves this method as a RemoteException carrying it as its cause.
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
		} finally {
			// Runs after the bean call and after any exception recording, so the container is told
			// about index 15 together with that outcome before s is released.
			super.container.postInvoke(this, 15, s);
			super.container.putEJSDeployedSupport(s);
		}
	}
}
