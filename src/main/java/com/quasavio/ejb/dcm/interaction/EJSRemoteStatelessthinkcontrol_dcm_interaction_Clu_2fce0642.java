/*
 * Serves the remote cluster component interface by forwarding each call to a ClusterComponentBean
 * obtained from the EJB container, adding no logic of its own. Each method wraps the bean call in
 * one sequence. It borrows an EJSDeployedSupport, calls preInvoke with the method's index, and
 * invokes the bean. Then, in finally, it calls postInvoke with that index and returns the support
 * object. DcmInteractionException reaches the caller unchanged after being marked checked, while
 * other Throwables are marked unchecked and wrapped in a RemoteException. The post methods use
 * indexes 6, 7 and 8, which differ from their order in the file.
 */
package com.quasavio.ejb.dcm.interaction;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;

import java.rmi.RemoteException;

/**
 * Whatever preInvoke returns is cast to ClusterComponentBean. A target of another type fails the
 * cast and reaches the caller as a RemoteException.
 */
public class EJSRemoteStatelessthinkcontrol_dcm_interaction_Clu_2fce0642 extends EJSWrapper implements ClusterComponent {
	public EJSRemoteStatelessthinkcontrol_dcm_interaction_Clu_2fce0642() throws RemoteException {
	}

	/**
	 * The result starts as null and is replaced only when the bean call returns normally. Both ids
	 * are forwarded as given under index 0.
	 */
	public Integer addRepairedServer(int clusterId, int serverId)
			throws DcmInteractionException, RemoteException {
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		Integer result = null;
		try {
			// preInvoke supplies the bean instance for this call. Index 0 here must equal the one
			// given to postInvoke in finally.
			ClusterComponentBean beanRef = (ClusterComponentBean) container.preInvoke(this, 0, s);
			result = beanRef.addRepairedServer(clusterId, serverId);
		} catch (DcmInteractionException ex) {
			// Marked checked so postInvoke sees a declared failure, then rethrown as the same
			// object.
			s.setCheckedException(ex);
			throw ex;
		} catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);
		} catch (Throwable ex) {
			// Anything else, such as a runtime exception or error from the bean, is marked
			// unchecked and wrapped, with the original kept as the cause.
			s.setUncheckedException(ex);
			throw new RemoteException("bean method raised unchecked exception", ex);
		} finally {
			// Runs for success and failure alike. s is returned to the container only after
			// postInvoke has used it.
			container.postInvoke(this, 0, s);
			container.putEJSDeployedSupport(s);
		}
		return result;
	}

	/**
	 * Index 1 brackets the bean's addServer call, and clusterId and serverId are forwarded as
	 * received.
	 */
	public Integer addServer(int clusterId, Integer serverId) throws DcmInteractionException,
			RemoteException {
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		Integer result = null;
		try {
			ClusterComponentBean beanRef = (ClusterComponentBean) container.preInvoke(this, 1, s);
			result = beanRef.addServer(clusterId, serverId);
		} catch (DcmInteractionException ex) {
			s.setCheckedException(ex);
			throw ex;
		} catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);
		} catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new RemoteException("bean method raised unchecked exception", ex);
		} finally {
			container.postInvoke(this, 1, s);
			container.putEJSDeployedSupport(s);
		}
		return result;
	}

	/**
	 * Index 2. clusterId and patchId go to the bean's liveUpgrade, and its Integer result is
	 * returned.
	 */
	public Integer liveUpgrade(int clusterId, Integer patchId) throws DcmInteractionException,
			RemoteException {
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		Integer result = null;
		try {
			ClusterComponentBean beanRef = (ClusterComponentBean) container.preInvoke(this, 2, s);
			result = beanRef.liveUpgrade(clusterId, patchId);
		} catch (DcmInteractionException ex) {
			s.setCheckedException(ex);
			throw ex;
		} catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);
		} catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new RemoteException("bean method raised unchecked exception", ex);
		} finally {
			container.postInvoke(this, 2, s);
			container.putEJSDeployedSupport(s);
		}
		return result;
	}

	/**
	 * Index 3 brackets removeFailedServer, which takes both ids as primitive ints, like
	 * addRepairedServer.
	 */
	public Integer removeFailedServer(int clusterId, int serverId) throws DcmInteractionException,
			RemoteException {
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		Integer result = null;
		try {
			ClusterComponentBean beanRef = (ClusterComponentBean) container.preInvoke(this, 3, s);
			result = beanRef.removeFailedServer(clusterId, serverId);
		} catch (DcmInteractionException ex) {
			s.setCheckedException(ex);
			throw ex;
		} catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);
		} catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new RemoteException("bean method raised unchecked exception", ex);
		} finally {
			container.postInvoke(this, 3, s);
			container.putEJSDeployedSupport(s);
		}
		return result;
	}

	/**
	 * Index 4 brackets removeServer, whose serverId is an Integer, as in addServer.
	 */
	public Integer removeServer(int clusterId, Integer serverId) throws DcmInteractionException,
			RemoteException {
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		Integer result = null;
		try {
			ClusterComponentBean beanRef = (ClusterComponentBean) container.preInvoke(this, 4, s);
			result = beanRef.removeServer(clusterId, serverId);
		} catch (DcmInteractionException ex) {
			s.setCheckedException(ex);
			throw ex;
		} catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);
		} catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new RemoteException("bean method raised unchecked exception", ex);
		} finally {
			container.postInvoke(this, 4, s);
			container.putEJSDeployedSupport(s);
		}
		return result;
	}

	/**
	 * Index 5. Same shape as liveUpgrade, forwarding clusterId and patchId to the bean's
	 * rollingUpgrade.
	 */
	public Integer rollingUpgrade(int clusterId, Integer patchId) throws DcmInteractionException,
			RemoteException {
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		Integer result = null;
		try {
			ClusterComponentBean beanRef = (ClusterComponentBean) container.preInvoke(this, 5, s);
			result = beanRef.rollingUpgrade(clusterId, patchId);
		} catch (DcmInteractionException ex) {
			s.setCheckedException(ex);
			throw ex;
		} catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);
		} catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new RemoteException("bean method raised unchecked exception", ex);
		} finally {
			container.postInvoke(this, 5, s);
			container.putEJSDeployedSupport(s);
		}
		return result;
	}

	/**
	 * Returns nothing, so only the exception path carries information back. Index 6 is used here.
	 */
	public void postAddServer(int requestId) throws DcmInteractionException, RemoteException {
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		try {
			ClusterComponentBean beanRef = (ClusterComponentBean) container.preInvoke(this, 6, s);
			beanRef.postAddServer(requestId);
		} catch (DcmInteractionException ex) {
			s.setCheckedException(ex);
			throw ex;
		} catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);
		} catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new RemoteException("bean method raised unchecked exception", ex);
		} finally {
			container.postInvoke(this, 6, s);
			container.putEJSDeployedSupport(s);
		}
	}

	/**
	 * Uses index 8 even though this method sits before postLiveUpgrade, so preInvoke and
	 * postInvoke here must both keep 8.
	 */
	public void postRemoveServer(int requestId) throws DcmInteractionException, RemoteException {
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		try {
			ClusterComponentBean beanRef = (ClusterComponentBean) container.preInvoke(this, 8, s);
			beanRef.postRemoveServer(requestId);
		} catch (DcmInteractionException ex) {
			s.setCheckedException(ex);
			throw ex;
		} catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);
		} catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new RemoteException("bean method raised unchecked exception", ex);
		} finally {
			container.postInvoke(this, 8, s);
			container.putEJSDeployedSupport(s);
		}
	}

	/**
	 * Index 7 belongs to this method. In index order, the post methods run 6, 7, 8 for add, live
	 * upgrade and remove.
	 */
	public void postLiveUpgrade(int requestId) throws DcmInteractionException, RemoteException {
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		try {
			ClusterComponentBean beanRef = (ClusterComponentBean) container.preInvoke(this, 7, s);
			beanRef.postLiveUpgrade(requestId);
		} catch (DcmInteractionException ex) {
			s.setCheckedException(ex);
			throw ex;
		} catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);
		} catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new RemoteException("bean method raised unchecked exception", ex);
		} finally {
			container.postInvoke(this, 7, s);
			container.putEJSDeployedSupport(s);
		}
	}
}
