/*
 * Remote home wrapper for the firewall component that passes create, metadata, home-handle and
 * remove calls to a home bean supplied by the container. Every method uses the same order of
 * steps. It borrows an EJSDeployedSupport, calls preInvoke with a method index from 0 to 4,
 * delegates to the bean, and finally calls postInvoke with that index before returning the support
 * object. CreateException and RemoveException are rethrown as they are, while any other Throwable
 * is wrapped in a RemoteException after being marked unchecked.
 */
package com.quasavio.ejb.dcm.interaction;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSHome;
import com.ibm.ejs.container.EJSWrapper;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBMetaData;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.ejb.RemoveException;

public class EJSRemoteStatelessthinkcontrol_dcm_interaction_FirHome_1497c00e
	extends EJSWrapper
	implements FirewallComponentHome
{
	public EJSRemoteStatelessthinkcontrol_dcm_interaction_FirHome_1497c00e()
		throws RemoteException
	{
	}

	public FirewallComponent create()
		throws CreateException, RemoteException
	{
		// This per-call support object is shared by preInvoke, the exception handlers and
		// postInvoke, and is handed back in the finally block on every exit path.
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		FirewallComponent result = null;

		try
		{
			// preInvoke with index 0 returns the firewall home bean for create; postInvoke uses
			// the same index.
			EJSStatelessthinkcontrol_dcm_interaction_FirHomeBean_1497c00e beanRef =
				(
					EJSStatelessthinkcontrol_dcm_interaction_FirHomeBean_1497c00e) container
					.preInvoke(this, 0, s);
			result = beanRef.create();
		}
		catch (CreateException ex)
		{
			// Marking the exception as checked before rethrowing keeps it distinct from the
			// failures wrapped below.
			s.setCheckedException(ex);
			throw ex;
		}
		catch (RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			// A runtime exception or error from the bean is wrapped so that remote callers only
			// see the exception types declared by the interface.
			throw new RemoteException("bean method raised unchecked exception", ex);
		}
		finally
		{
			// postInvoke must run before putEJSDeployedSupport, since it is handed the support
			// object that the next line returns.
			container.postInvoke(this, 0, s);
			container.putEJSDeployedSupport(s);
		}

		return result;
	}

	public EJBMetaData getEJBMetaData()
		throws RemoteException
	{
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		EJBMetaData result = null;

		try
		{
			EJSStatelessthinkcontrol_dcm_interaction_FirHomeBean_1497c00e beanRef =
				(
					EJSStatelessthinkcontrol_dcm_interaction_FirHomeBean_1497c00e) container
					.preInvoke(this, 1, s);
			// The metadata call goes through the EJSHome cast; a home bean of any other type ends
			// in the Throwable handler as a RemoteException.
			result = ((EJSHome) beanRef).getEJBMetaData();
		}
		catch (RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new RemoteException("bean method raised unchecked exception", ex);
		}
		finally
		{
			container.postInvoke(this, 1, s);
			container.putEJSDeployedSupport(s);
		}

		return result;
	}

	public HomeHandle getHomeHandle()
		throws RemoteException
	{
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		HomeHandle result = null;

		try
		{
			EJSStatelessthinkcontrol_dcm_interaction_FirHomeBean_1497c00e beanRef =
				(
					EJSStatelessthinkcontrol_dcm_interaction_FirHomeBean_1497c00e) container
					.preInvoke(this, 2, s);
			result = ((EJSHome) beanRef).getHomeHandle();
		}
		catch (RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new RemoteException("bean method raised unchecked exception", ex);
		}
		finally
		{
			container.postInvoke(this, 2, s);
			container.putEJSDeployedSupport(s);
		}

		return result;
	}

	public void remove(Object key)
		throws RemoteException, RemoveException
	{
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);

		try
		{
			// Indices 3 and 4 separate removal by key from removal by handle.
			EJSStatelessthinkcontrol_dcm_interaction_FirHomeBean_1497c00e beanRef =
				(
					EJSStatelessthinkcontrol_dcm_interaction_FirHomeBean_1497c00e) container
					.preInvoke(this, 3, s);
			((EJSHome) beanRef).remove(key);
		}
		catch (RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (RemoveException ex)
		{
			// RemoveException passes through unchanged after it is marked as checked.
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new RemoteException("bean method raised unchecked exception", ex);
		}
		finally
		{
			container.postInvoke(this, 3, s);
			container.putEJSDeployedSupport(s);
		}
	}

	public void remove(Handle key)
		throws RemoteException, RemoveException
	{
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);

		try
		{
			EJSStatelessthinkcontrol_dcm_interaction_FirHomeBean_1497c00e beanRef =
				(
					EJSStatelessthinkcontrol_dcm_interaction_FirHomeBean_1497c00e) container
					.preInvoke(this, 4, s);
			((EJSHome) beanRef).remove(key);
		}
		catch (RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (RemoveException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new RemoteException("bean method raised unchecked exception", ex);
		}
		finally
		{
			// Index 4 matches the preInvoke call for removal by handle.
			container.postInvoke(this, 4, s);
			container.putEJSDeployedSupport(s);
		}
	}
}
