/*
 * Serves the remote home interface for device components, passing each call through to the home
 * bean the EJB container provides. Each method borrows an EJSDeployedSupport, gets its target from
 * preInvoke under the method's own index, and makes the call. In finally it closes with postInvoke
 * under the same index, then returns the support object. CreateException and RemoveException are
 * marked checked and rethrown as they are, and any other Throwable is marked unchecked and
 * rethrown inside a RemoteException.
 */
package com.quasavio.ejb.dcm.interaction;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSHome;
import com.ibm.ejs.container.EJSWrapper;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.RemoveException;

/**
 * Every method reads the container field inherited from EJSWrapper. Indexes 0 through 4 identify
 * create, getEJBMetaData, getHomeHandle, remove by key and remove by Handle.
 */
public class EJSRemoteStatelessthinkcontrol_dcm_interaction_DevHome_c9bc2ac7 extends EJSWrapper implements DeviceComponentHome {
	public EJSRemoteStatelessthinkcontrol_dcm_interaction_DevHome_c9bc2ac7() throws RemoteException {
	}

	public DeviceComponent create() throws CreateException, RemoteException {
		// This support object carries the call's state from preInvoke through the exception
		// setters into postInvoke.
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		DeviceComponent result = null;
		try {
			// The index given here, 0, must be repeated in postInvoke. A target that is not the
			// device home bean class fails the cast and ends as a RemoteException.
			EJSStatelessthinkcontrol_dcm_interaction_DevHomeBean_c9bc2ac7 beanRef = (EJSStatelessthinkcontrol_dcm_interaction_DevHomeBean_c9bc2ac7) container.preInvoke(this, 0, s);
			result = beanRef.create();
		} catch (CreateException ex) {
			// The caller receives the same CreateException object, after postInvoke has been told
			// it is a declared failure.
			s.setCheckedException(ex);
			throw ex;
		} catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);
		} catch (Throwable ex) {
			// Undeclared failures, runtime errors included, are recorded as unchecked and rethrown
			// inside a RemoteException that keeps the original as its cause.
			s.setUncheckedException(ex);
			throw new RemoteException("bean method raised unchecked exception", ex);
		} finally {
			// Always runs. The support object is still read by postInvoke, so it is put back only
			// afterwards.
			container.postInvoke(this, 0, s);
			container.putEJSDeployedSupport(s);
		}
		return result;
	}

	public javax.ejb.EJBMetaData getEJBMetaData() throws RemoteException {
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		javax.ejb.EJBMetaData result = null;
		try {
			EJSStatelessthinkcontrol_dcm_interaction_DevHomeBean_c9bc2ac7 beanRef = (EJSStatelessthinkcontrol_dcm_interaction_DevHomeBean_c9bc2ac7) container.preInvoke(this, 1, s);
			// Reached through the EJSHome type. If the target is not an EJSHome, the resulting
			// ClassCastException is wrapped in a RemoteException.
			result = ((EJSHome) beanRef).getEJBMetaData();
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

	public javax.ejb.HomeHandle getHomeHandle() throws RemoteException {
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		javax.ejb.HomeHandle result = null;
		try {
			EJSStatelessthinkcontrol_dcm_interaction_DevHomeBean_c9bc2ac7 beanRef = (EJSStatelessthinkcontrol_dcm_interaction_DevHomeBean_c9bc2ac7) container.preInvoke(this, 2, s);
			// Index 2 opens and closes this call, and the HomeHandle comes from the EJSHome view
			// of the target.
			result = ((EJSHome) beanRef).getHomeHandle();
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

	public void remove(Object primaryKey) throws RemoteException, RemoveException {
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		try {
			// Index 3 marks removal by primary key, and the Handle overload below uses index 4.
			EJSStatelessthinkcontrol_dcm_interaction_DevHomeBean_c9bc2ac7 beanRef = (EJSStatelessthinkcontrol_dcm_interaction_DevHomeBean_c9bc2ac7) container.preInvoke(this, 3, s);
			((EJSHome) beanRef).remove(primaryKey);
		} catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);
		} catch (javax.ejb.RemoveException ex) {
			// RemoveException is declared, so it is marked checked and passed through untouched.
			// It shares no type with RemoteException, so the order of those two catches does not
			// matter.
			s.setCheckedException(ex);
			throw ex;
		} catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new RemoteException("bean method raised unchecked exception", ex);
		} finally {
			container.postInvoke(this, 3, s);
			container.putEJSDeployedSupport(s);
		}
	}

	public void remove(javax.ejb.Handle handle) throws RemoteException, RemoveException {
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		try {
			// Mirrors removal by key under index 4, handing the Handle to the EJSHome remove
			// overload.
			EJSStatelessthinkcontrol_dcm_interaction_DevHomeBean_c9bc2ac7 beanRef = (EJSStatelessthinkcontrol_dcm_interaction_DevHomeBean_c9bc2ac7) container.preInvoke(this, 4, s);
			((EJSHome) beanRef).remove(handle);
		} catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);
		} catch (javax.ejb.RemoveException ex) {
			s.setCheckedException(ex);
			throw ex;
		} catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new RemoteException("bean method raised unchecked exception", ex);
		} finally {
			container.postInvoke(this, 4, s);
			container.putEJSDeployedSupport(s);
		}
	}
}
