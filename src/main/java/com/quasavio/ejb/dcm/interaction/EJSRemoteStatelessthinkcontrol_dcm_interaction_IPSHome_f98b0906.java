/*
 * Forwards home calls for the IP system component through the container in the same way the
 * component wrappers forward business calls. Each method gets an EJSDeployedSupport, calls
 * preInvoke with its index (0 to 4) to get the home bean, and delegates to it. In finally it calls
 * postInvoke with the same index before handing the support object back. create calls the home
 * bean through its own type. getEJBMetaData, getHomeHandle and both remove overloads cast the bean
 * to EJSHome and call the EJSHome methods instead.
 */
package com.quasavio.ejb.dcm.interaction;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSHome;
import com.ibm.ejs.container.EJSWrapper;

public class EJSRemoteStatelessthinkcontrol_dcm_interaction_IPSHome_f98b0906 extends EJSWrapper implements
		IPSystemComponentHome {

	public EJSRemoteStatelessthinkcontrol_dcm_interaction_IPSHome_f98b0906() throws java.rmi.RemoteException {
	}

	/**
	 * Returns the IPSystemComponent that the home bean's create produces. A CreateException is
	 * recorded on s as checked and rethrown unchanged.
	 */
	public IPSystemComponent create() throws javax.ejb.CreateException,
			java.rmi.RemoteException {

		EJSDeployedSupport s = container.getEJSDeployedSupport(this);

		com.quasavio.ejb.dcm.interaction.IPSystemComponent result = null;
		try {
			com.quasavio.ejb.dcm.interaction.EJSStatelessthinkcontrol_dcm_interaction_IPSHomeBean_f98b0906 beanRef = (com.quasavio.ejb.dcm.interaction.EJSStatelessthinkcontrol_dcm_interaction_IPSHomeBean_f98b0906) container
					.preInvoke(this, 0, s);

			result = beanRef.create();

		} catch (javax.ejb.CreateException _ex) {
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
			container.postInvoke(this, 0, s);
			container.putEJSDeployedSupport(s);
		}
		return result;
	}

	public javax.ejb.EJBMetaData getEJBMetaData() throws java.rmi.RemoteException {

		EJSDeployedSupport s = container.getEJSDeployedSupport(this);

		javax.ejb.EJBMetaData result = null;
		try {
			com.quasavio.ejb.dcm.interaction.EJSStatelessthinkcontrol_dcm_interaction_IPSHomeBean_f98b0906 beanRef = (com.quasavio.ejb.dcm.interaction.EJSStatelessthinkcontrol_dcm_interaction_IPSHomeBean_f98b0906) container
					.preInvoke(this, 1, s);

			// The home bean is cast to EJSHome here, so it must also be an EJSHome. Otherwise the
			// ClassCastException is caught below and wrapped in a RemoteException.
			result = ((EJSHome) beanRef).getEJBMetaData();

		} catch (java.rmi.RemoteException _ex) {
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

	public javax.ejb.HomeHandle getHomeHandle() throws java.rmi.RemoteException {

		EJSDeployedSupport s = container.getEJSDeployedSupport(this);

		javax.ejb.HomeHandle result = null;
		try {
			com.quasavio.ejb.dcm.interaction.EJSStatelessthinkcontrol_dcm_interaction_IPSHomeBean_f98b0906 beanRef = (com.quasavio.ejb.dcm.interaction.EJSStatelessthinkcontrol_dcm_interaction_IPSHomeBean_f98b0906) container
					.preInvoke(this, 2, s);

			// Uses the same EJSHome cast as getEJBMetaData, under index 2.
			result = ((EJSHome) beanRef).getHomeHandle();

		} catch (java.rmi.RemoteException _ex) {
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

	/**
	 * Both remove overloads declare RemoveException, which is recorded as checked and rethrown
	 * unchanged. Its catch follows the RemoteException one, and the order does not matter because
	 * neither type extends the other.
	 */
	public void remove(java.lang.Object primaryKey)
			throws java.rmi.RemoteException, javax.ejb.RemoveException {

		EJSDeployedSupport s = container.getEJSDeployedSupport(this);

		try {
			// Index 3 is for the key-based remove; the key is passed on as given, null included.
			com.quasavio.ejb.dcm.interaction.EJSStatelessthinkcontrol_dcm_interaction_IPSHomeBean_f98b0906 beanRef = (com.quasavio.ejb.dcm.interaction.EJSStatelessthinkcontrol_dcm_interaction_IPSHomeBean_f98b0906) container
					.preInvoke(this, 3, s);

			((EJSHome) beanRef).remove(primaryKey);

		} catch (java.rmi.RemoteException _ex) {
			s.setUncheckedException(_ex);

		}

		catch (javax.ejb.RemoveException _ex) {
			s.setCheckedException(_ex);

			throw _ex;

		} catch (Throwable _ex) {
			s.setUncheckedException(_ex);

			// Anything outside the declared exceptions is wrapped here, with the original kept as
			// the cause.
			throw new java.rmi.RemoteException(
					"bean method raised unchecked exception", _ex);
		} finally {
			container.postInvoke(this, 3, s);
			container.putEJSDeployedSupport(s);
		}
	}

	public void remove(javax.ejb.Handle handle) throws java.rmi.RemoteException,
			javax.ejb.RemoveException {

		EJSDeployedSupport s = container.getEJSDeployedSupport(this);

		try {
			// Index 4 is for the handle-based remove and is the last index this wrapper uses.
			com.quasavio.ejb.dcm.interaction.EJSStatelessthinkcontrol_dcm_interaction_IPSHomeBean_f98b0906 beanRef = (com.quasavio.ejb.dcm.interaction.EJSStatelessthinkcontrol_dcm_interaction_IPSHomeBean_f98b0906) container
					.preInvoke(this, 4, s);

			((EJSHome) beanRef).remove(handle);

		} catch (java.rmi.RemoteException _ex) {
			s.setUncheckedException(_ex);

		}

		catch (javax.ejb.RemoveException _ex) {
			s.setCheckedException(_ex);

			throw _ex;

		} catch (Throwable _ex) {
			s.setUncheckedException(_ex);

			throw new java.rmi.RemoteException(
					"bean method raised unchecked exception", _ex);
		} finally {
			container.postInvoke(this, 4, s);
			container.putEJSDeployedSupport(s);
		}
	}
}
