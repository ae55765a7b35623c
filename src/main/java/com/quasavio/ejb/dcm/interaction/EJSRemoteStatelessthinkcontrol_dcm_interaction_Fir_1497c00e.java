/*
 * Forwards each firewall ACL call from a remote client to a FirewallComponentBean instance
 * obtained from the container inherited from EJSWrapper. Every method runs the same sequence. It
 * fetches an EJSDeployedSupport, then calls preInvoke with the method's fixed index to get the
 * bean, and passes the arguments to the bean unchanged. In finally it calls postInvoke with the
 * same index and hands the support object back with putEJSDeployedSupport. The add, disable,
 * enable and remove calls return the bean's Integer, while the post calls take only a request id
 * and return nothing. DcmInteractionException reaches the caller as thrown, and any Throwable
 * outside the declared types is wrapped in a RemoteException.
 */
package com.quasavio.ejb.dcm.interaction;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;

/**
 * The indices 0 to 7 passed to preInvoke and postInvoke follow the order of the methods below, and
 * each method must pass the same index to both calls.
 */
public class EJSRemoteStatelessthinkcontrol_dcm_interaction_Fir_1497c00e extends EJSWrapper implements
		FirewallComponent {

	/**
	 * Does no setup of its own; every method relies on the inherited container field, which it
	 * uses without any null check.
	 */
	public EJSRemoteStatelessthinkcontrol_dcm_interaction_Fir_1497c00e() throws java.rmi.RemoteException {
	}

	public java.lang.Integer addACL(int firewallId, int aclId)
			throws com.quasavio.ejb.dcm.interaction.DcmInteractionException,
			java.rmi.RemoteException {

		// Obtained before the try so that the finally block always has it for postInvoke and for
		// handing it back afterwards.
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);

		java.lang.Integer result = null;
		try {
			// preInvoke with index 0 yields the bean instance. The cast sits inside the try, so a
			// bean of another type ends in the Throwable branch and reaches the caller as a
			// RemoteException.
			FirewallComponentBean beanRef = (FirewallComponentBean) container
					.preInvoke(this, 0, s);

			result = beanRef.addACL(firewallId, aclId);

		} catch (com.quasavio.ejb.dcm.interaction.DcmInteractionException _ex) {
			// Recorded on s as a checked exception, then rethrown unchanged, so the caller
			// receives the bean's own DcmInteractionException.
			s.setCheckedException(_ex);

			throw _ex;

		}

		catch (java.rmi.RemoteException _ex) {
			s.setUncheckedException(_ex);

		} catch (Throwable _ex) {
			// Runtime exceptions and errors are recorded as unchecked and then wrapped with the
			// original kept as the cause, which keeps the method within its two declared exception
			// types.
			s.setUncheckedException(_ex);

			throw new java.rmi.RemoteException(
					"bean method raised unchecked exception", _ex);
		} finally {
			// postInvoke must run before the support object is handed back, because it receives
			// the same s that holds any exception recorded above.
			container.postInvoke(this, 0, s);
			container.putEJSDeployedSupport(s);
		}
		// The bean's Integer is passed on as is, including null.
		return result;
	}

	public java.lang.Integer disableACL(int firewallId,
			int destinationNetworkInterfaceId, int aclId)
			throws com.quasavio.ejb.dcm.interaction.DcmInteractionException,
			java.rmi.RemoteException {

		EJSDeployedSupport s = container.getEJSDeployedSupport(this);

		java.lang.Integer result = null;
		try {
			// Index 1 here must equal the index passed to postInvoke in the finally block.
			FirewallComponentBean beanRef = (FirewallComponentBean) container
					.preInvoke(this, 1, s);

			// The three ids go to the bean in the same order the client gave them.
			result = beanRef.disableACL(firewallId, destinationNetworkInterfaceId,
					aclId);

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

	public java.lang.Integer enableACL(int firewallId,
			int destinationNetworkInterfaceId, int aclId, int type)
			throws com.quasavio.ejb.dcm.interaction.DcmInteractionException,
			java.rmi.RemoteException {

		EJSDeployedSupport s = container.getEJSDeployedSupport(this);

		java.lang.Integer result = null;
		try {
			// Index 2; type is passed straight to the bean with no range check in this wrapper.
			FirewallComponentBean beanRef = (FirewallComponentBean) container
					.preInvoke(this, 2, s);

			result = beanRef.enableACL(firewallId, destinationNetworkInterfaceId,
					aclId, type);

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

	public java.lang.Integer removeACL(int firewallId, int aclId)
			throws com.quasavio.ejb.dcm.interaction.DcmInteractionException,
			java.rmi.RemoteException {

		EJSDeployedSupport s = container.getEJSDeployedSupport(this);

		java.lang.Integer result = null;
		try {
			// Index 3, matching the postInvoke call below.
			FirewallComponentBean beanRef = (FirewallComponentBean) container
					.preInvoke(this, 3, s);

			result = beanRef.removeACL(firewallId, aclId);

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
		return result;
	}

	public void postAddACL(int requestId)
			throws com.quasavio.ejb.dcm.interaction.DcmInteractionException,
			java.rmi.RemoteException {

		EJSDeployedSupport s = container.getEJSDeployedSupport(this);

		try {
			// The post methods use indices 4 to 7 and carry only a request id; with no result to
			// return, the exception handling is their only work besides the call itself.
			FirewallComponentBean beanRef = (FirewallComponentBean) container
					.preInvoke(this, 4, s);

			beanRef.postAddACL(requestId);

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

	public void postDisableACL(int requestId)
			throws com.quasavio.ejb.dcm.interaction.DcmInteractionException,
			java.rmi.RemoteException {

		EJSDeployedSupport s = container.getEJSDeployedSupport(this);

		try {
			FirewallComponentBean beanRef = (FirewallComponentBean) container
					.preInvoke(this, 5, s);

			beanRef.postDisableACL(requestId);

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

	public void postEnableACL(int requestId)
			throws com.quasavio.ejb.dcm.interaction.DcmInteractionException,
			java.rmi.RemoteException {

		EJSDeployedSupport s = container.getEJSDeployedSupport(this);

		try {
			FirewallComponentBean beanRef = (FirewallComponentBean) container
					.preInvoke(this, 6, s);

			beanRef.postEnableACL(requestId);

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
			container.postInvoke(this, 6, s);
			container.putEJSDeployedSupport(s);
		}
	}

	public void postRemoveACL(int requestId)
			throws com.quasavio.ejb.dcm.interaction.DcmInteractionException,
			java.rmi.RemoteException {

		EJSDeployedSupport s = container.getEJSDeployedSupport(this);

		try {
			FirewallComponentBean beanRef = (FirewallComponentBean) container
					.preInvoke(this, 7, s);

			beanRef.postRemoveACL(requestId);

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
			// Index 7 is the last index this wrapper uses.
			container.postInvoke(this, 7, s);
			container.putEJSDeployedSupport(s);
		}
	}
}
