/*
 * Exposes the home operations create, getEJBMetaData, getHomeHandle and two remove variants as
 * remote calls, each passed to an EJSStatelessthinkcontrol_DEAdaptorHomeBean_95aaf3cb instance.
 * Each method borrows an EJSDeployedSupport from the inherited container, gets the bean from
 * preInvoke with a fixed index from 0 to 4, calls the bean method of the same name, and in finally
 * calls postInvoke with that index before giving the support object back. CreateException and
 * RemoveException are recorded as checked and rethrown as they are, and other Throwables are
 * recorded as unchecked and wrapped in a RemoteException.
 */
package com.quasavio.ejb.deadaptor;

/**
 * Provides implementations for all of the methods in the
 * com.quasavio.ejb.deadaptor.DEAdaptorHome interface.
 */

public class EJSRemoteStatelessthinkcontrol_DEAdaptorHome_95aaf3cb extends com.ibm.ejs.container.EJSWrapper implements
		com.quasavio.ejb.deadaptor.DEAdaptorHome 
{
	/**
	 * Sets no state of its own; container and the rest come from EJSWrapper.
	 */
	public EJSRemoteStatelessthinkcontrol_DEAdaptorHome_95aaf3cb() throws java.rmi.RemoteException 
	{
		super();
	}

	// implementation of com.quasavio.ejb.deadaptor.DEAdaptorHome methods

	public com.quasavio.ejb.deadaptor.DEAdaptor create() throws javax.ejb.CreateException, java.rmi.RemoteException 
	{
		// Index 0 belongs to create and is passed to both preInvoke and postInvoke; the remaining
		// methods use 1 to 4 in declaration order.
		int methodIndex = 0;
		com.quasavio.ejb.deadaptor.DEAdaptor returnValue
		 = null;

		// Taken before the try so that the finally block can always give it back.
		com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);

		try 
		{
			// preInvoke receives this wrapper, the index and the support object, and its result is
			// cast to the home bean type.
			com.quasavio.ejb.deadaptor.EJSStatelessthinkcontrol_DEAdaptorHomeBean_95aaf3cb beanRef = (com.quasavio.ejb.deadaptor.EJSStatelessthinkcontrol_DEAdaptorHomeBean_95aaf3cb) container
					.preInvoke(this, methodIndex, s);

			returnValue = ((com.quasavio.ejb.deadaptor.EJSStatelessthinkcontrol_DEAdaptorHomeBean_95aaf3cb) beanRef).create();
		}
		catch (javax.ejb.CreateException ex) 
		{
			// CreateException is create's declared checked exception, so it is marked checked and
			// rethrown unwrapped.
			s.setCheckedException(ex);
			throw ex;
		} 
		catch (java.rmi.RemoteException ex) 
		{
			s.setUncheckedException(ex);
		} 
		catch (Throwable ex) 
		{
			// Other failures are recorded as unchecked, then wrapped with the original as cause,
			// since this method may declare only CreateException and RemoteException.
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
		}
		finally 
		{
			// Always runs, with postInvoke before putEJSDeployedSupport, so s is handed back only
			// after the container has seen any exception recorded on it.
			container.postInvoke(this, methodIndex, s);
			container.putEJSDeployedSupport(s);
		}

		return returnValue;
	}

	/**
	 * Runs the same steps under index 1 but declares no checked exception other than
	 * RemoteException, so there is no checked-exception handler.
	 */
	public javax.ejb.EJBMetaData getEJBMetaData() throws java.rmi.RemoteException 
	{
		int methodIndex = 1;
		javax.ejb.EJBMetaData returnValue
		 = null;

		com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);

		try 
		{
			com.quasavio.ejb.deadaptor.EJSStatelessthinkcontrol_DEAdaptorHomeBean_95aaf3cb beanRef = (com.quasavio.ejb.deadaptor.EJSStatelessthinkcontrol_DEAdaptorHomeBean_95aaf3cb) container
					.preInvoke(this, methodIndex, s);

			returnValue = ((com.quasavio.ejb.deadaptor.EJSStatelessthinkcontrol_DEAdaptorHomeBean_95aaf3cb) beanRef).getEJBMetaData();
		}
		catch (java.rmi.RemoteException ex) 
		{
			s.setUncheckedException(ex);
		} 
		catch (Throwable ex) 
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
		}
		finally 
		{
			container.postInvoke(this, methodIndex, s);
			container.putEJSDeployedSupport(s);
		}

		return returnValue;
	}

	/**
	 * Runs the same steps under index 2, returning the HomeHandle that the bean produces.
	 */
	public javax.ejb.HomeHandle getHomeHandle() throws java.rmi.RemoteException 
	{
		int methodIndex = 2;
		javax.ejb.HomeHandle returnValue
		 = null;

		com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);

		try 
		{
			com.quasavio.ejb.deadaptor.EJSStatelessthinkcontrol_DEAdaptorHomeBean_95aaf3cb beanRef = (com.quasavio.ejb.deadaptor.EJSStatelessthinkcontrol_DEAdaptorHomeBean_95aaf3cb) container
					.preInvoke(this, methodIndex, s);

			returnValue = ((com.quasavio.ejb.deadaptor.EJSStatelessthinkcontrol_DEAdaptorHomeBean_95aaf3cb) beanRef).getHomeHandle();
		}
		catch (java.rmi.RemoteException ex) 
		{
			s.setUncheckedException(ex);
		} 
		catch (Throwable ex) 
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
		}
		finally 
		{
			container.postInvoke(this, methodIndex, s);
			container.putEJSDeployedSupport(s);
		}

		return returnValue;
	}

	/**
	 * Removes by primary key under index 3; it has no return value, so it ends once finally
	 * completes.
	 */
	public void remove(java.lang.Object primaryKey) throws java.rmi.RemoteException, javax.ejb.RemoveException
	 {
		int methodIndex = 3;

		com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);

		try 
		{
			com.quasavio.ejb.deadaptor.EJSStatelessthinkcontrol_DEAdaptorHomeBean_95aaf3cb beanRef = (com.quasavio.ejb.deadaptor.EJSStatelessthinkcontrol_DEAdaptorHomeBean_95aaf3cb) container
					.preInvoke(this, methodIndex, s);

			((com.quasavio.ejb.deadaptor.EJSStatelessthinkcontrol_DEAdaptorHomeBean_95aaf3cb) beanRef).remove(primaryKey);
		}
		catch (java.rmi.RemoteException ex) 
		{
			s.setUncheckedException(ex);
		} 
		catch (javax.ejb.RemoveException ex) 
		{
			// RemoveException is declared, so it is marked checked and rethrown as it is, not
			// wrapped.
			s.setCheckedException(ex);
			throw ex;
		} 
		catch (Throwable ex)
		 {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
		}
		finally 
		{
			container.postInvoke(this, methodIndex, s);
			container.putEJSDeployedSupport(s);
		}

	}

	/**
	 * Removes by Handle under index 4, which is distinct from the primary-key overload's index 3,
	 * so the two overloads stay apart.
	 */
	public void remove(javax.ejb.Handle handle) throws java.rmi.RemoteException, javax.ejb.RemoveException
	 {
		int methodIndex = 4;

		com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);

		try 
		{
			com.quasavio.ejb.deadaptor.EJSStatelessthinkcontrol_DEAdaptorHomeBean_95aaf3cb beanRef = (com.quasavio.ejb.deadaptor.EJSStatelessthinkcontrol_DEAdaptorHomeBean_95aaf3cb) container
					.preInvoke(this, methodIndex, s);

			((com.quasavio.ejb.deadaptor.EJSStatelessthinkcontrol_DEAdaptorHomeBean_95aaf3cb) beanRef).remove(handle);
		}
		catch (java.rmi.RemoteException ex) 
		{
			s.setUncheckedException(ex);
		} 
		catch (javax.ejb.RemoveException ex) 
		{
			s.setCheckedException(ex);
			throw ex;
		} 
		catch (Throwable ex) 
		{
			// Everything that is neither a RemoteException nor a RemoveException is recorded as
			// unchecked and surfaces as a RemoteException.
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
		}
		finally 
		{
			// Pairs with the preInvoke above using index 4, then gives s back to the container.
			container.postInvoke(this, methodIndex, s);
			container.putEJSDeployedSupport(s);
		}

	}

}
