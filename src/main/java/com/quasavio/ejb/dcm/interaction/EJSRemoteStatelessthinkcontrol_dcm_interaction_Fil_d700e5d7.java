/*
 * Remote wrapper for the file repository component that forwards getFile, putFile and removeFile
 * to a FileRepositoryComponentBean supplied by the container. Each call borrows an
 * EJSDeployedSupport and calls preInvoke with the method's index (0 get, 1 put, 2 remove) to
 * obtain the bean. It passes the arguments through in the same order, then calls postInvoke with
 * the matching index and returns the support object. DcmInteractionException is the one checked
 * exception passed through unchanged; other Throwables become RemoteException.
 */
package com.quasavio.ejb.dcm.interaction;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;

import java.rmi.RemoteException;

public class EJSRemoteStatelessthinkcontrol_dcm_interaction_Fil_d700e5d7
	extends EJSWrapper
	implements FileRepositoryComponent
{
	public EJSRemoteStatelessthinkcontrol_dcm_interaction_Fil_d700e5d7()
		throws RemoteException
	{
	}

	public java.lang.Integer getFile(
		int fileRepositoryId,
		java.lang.String sourcePath,
		java.lang.String sourceFileName,
		java.lang.String destIPAddress,
		java.lang.String destPath,
		java.lang.String destFileName)
		throws DcmInteractionException, RemoteException
	{
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		java.lang.Integer result = null;

		try
		{
			// The cast expects the container to return a FileRepositoryComponentBean for this
			// wrapper; any ClassCastException is caught below and reported as a RemoteException.
			FileRepositoryComponentBean beanRef = (FileRepositoryComponentBean) container.preInvoke(this, 0, s);
			// Arguments are forwarded by position with no checks here, so null paths, names or
			// addresses reach the bean exactly as given.
			result =
				beanRef.getFile(
					fileRepositoryId,
					sourcePath,
					sourceFileName,
					destIPAddress,
					destPath,
					destFileName);
		}
		catch (DcmInteractionException ex)
		{
			// The exception is recorded as checked on the support object before postInvoke sees
			// it, then rethrown to the caller as is.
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
			throw new RemoteException("bean method raised unchecked exception", ex);
		}
		finally
		{
			container.postInvoke(this, 0, s);
			container.putEJSDeployedSupport(s);
		}

		return result;
	}

	public java.lang.Integer putFile(
		int fileRepositoryId,
		java.lang.String sourceIPAddress,
		java.lang.String sourcePath,
		java.lang.String sourceFileName,
		java.lang.String destIPAddress,
		java.lang.String destPath,
		java.lang.String destFileName)
		throws DcmInteractionException, RemoteException
	{
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		java.lang.Integer result = null;

		try
		{
			FileRepositoryComponentBean beanRef = (FileRepositoryComponentBean) container.preInvoke(this, 1, s);
			// putFile takes a source IP address that getFile does not; the seven values go through
			// in declared order.
			result =
				beanRef.putFile(
					fileRepositoryId,
					sourceIPAddress,
					sourcePath,
					sourceFileName,
					destIPAddress,
					destPath,
					destFileName);
		}
		catch (DcmInteractionException ex)
		{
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
			throw new RemoteException("bean method raised unchecked exception", ex);
		}
		finally
		{
			container.postInvoke(this, 1, s);
			container.putEJSDeployedSupport(s);
		}

		return result;
	}

	public java.lang.Integer removeFile(
		int fileRepositoryId,
		java.lang.String path,
		java.lang.String fileName)
		throws DcmInteractionException, RemoteException
	{
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		java.lang.Integer result = null;

		try
		{
			FileRepositoryComponentBean beanRef = (FileRepositoryComponentBean) container.preInvoke(this, 2, s);
			result =
				beanRef.removeFile(fileRepositoryId, path, fileName);
		}
		catch (DcmInteractionException ex)
		{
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
			throw new RemoteException("bean method raised unchecked exception", ex);
		}
		finally
		{
			// Index 2 must match the preInvoke call for removeFile above, or the container would
			// close a different method's invocation.
			container.postInvoke(this, 2, s);
			container.putEJSDeployedSupport(s);
		}

		return result;
	}
}
