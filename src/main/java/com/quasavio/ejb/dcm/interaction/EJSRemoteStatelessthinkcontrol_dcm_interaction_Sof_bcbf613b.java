/*
 * Exposes a remote SoftwareComponent whose nine methods each forward one call to a
 * SoftwareComponentBean obtained through the inherited container. Every method follows the same
 * sequence. It borrows an EJSDeployedSupport, calls preInvoke with a fixed per-method number to
 * get the bean, and invokes the matching bean method with the caller's arguments unchanged. In a
 * finally block it then calls postInvoke with that same number and hands the EJSDeployedSupport
 * back. The ds object carries any exception the bean raised from the catch blocks to postInvoke.
 * The first five methods return the bean's Integer result, and the four post methods return
 * nothing.
 */
package com.quasavio.ejb.dcm.interaction;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;

import java.rmi.RemoteException;

/**
 * container is not declared here but inherited from EJSWrapper, and every method dereferences it
 * before entering its try block, so it has to be set before any call arrives.
 */
public class EJSRemoteStatelessthinkcontrol_dcm_interaction_Sof_bcbf613b extends EJSWrapper
    implements SoftwareComponent
{

    /**
     * The body is empty, and the class declares no fields, so all state lives in EJSWrapper and
     * its container.
     */
    public EJSRemoteStatelessthinkcontrol_dcm_interaction_Sof_bcbf613b() throws RemoteException
    {
    }

    /**
     * result starts as null and is only replaced when the bean call returns, so any path that
     * reaches the return without that assignment yields null.
     */
    public Integer checkStatus(int softwareId, int deviceId)
        throws DcmInteractionException, RemoteException
    {
        // Obtained outside the try, so a failure here propagates unchanged and the finally block
        // that would hand ds back does not run.
        EJSDeployedSupport ds = container.getEJSDeployedSupport(this);
        Integer result = null;
        try
        {
            // preInvoke gets 0 here and postInvoke below gets 0 as well; each method uses its own
            // number (0 to 8 in declaration order) and keeps it identical in both calls. The cast
            // sits inside the try, so if the returned object is not a SoftwareComponentBean, the
            // ClassCastException lands in the Throwable branch and reaches the caller as a
            // RemoteException.
            SoftwareComponentBean beanRef = (SoftwareComponentBean)container.preInvoke(this, 0, ds);
            result = beanRef.checkStatus(softwareId, deviceId);
        }
        catch(DcmInteractionException dcmex)
        {
            // The declared checked exception is recorded as checked and rethrown as the same
            // object, so callers see the bean's own DcmInteractionException rather than a wrapper.
            ds.setCheckedException(dcmex);
            throw dcmex;
        }
        catch(RemoteException remoteex)
        {
            ds.setUncheckedException(remoteex);
        }
        catch(Throwable ex)
        {
            // Any other throwable, runtime exceptions and errors included, is recorded as
            // unchecked and wrapped, so this branch always surfaces to the caller as a
            // RemoteException with the original as its cause.
            ds.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            // Runs on every path after preInvoke, normal or exceptional, so postInvoke receives ds
            // with whatever exception the catch blocks recorded; it comes before
            // putEJSDeployedSupport because ds is handed back only after postInvoke is done with
            // it.
            container.postInvoke(this, 0, ds);
            container.putEJSDeployedSupport(ds);
        }
        return result;
    }

    /**
     * Same sequence as checkStatus with number 1, forwarding to the bean's install.
     */
    public Integer install(int softwareId, int deviceId)
        throws DcmInteractionException, RemoteException
    {
        EJSDeployedSupport ds = container.getEJSDeployedSupport(this);
        Integer result = null;
        try
        {
            SoftwareComponentBean beanRef = (SoftwareComponentBean)container.preInvoke(this, 1, ds);
            result = beanRef.install(softwareId, deviceId);
        }
        catch(DcmInteractionException dcmex)
        {
            ds.setCheckedException(dcmex);
            throw dcmex;
        }
        catch(RemoteException remoteex)
        {
            ds.setUncheckedException(remoteex);
        }
        catch(Throwable ex)
        {
            ds.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            container.postInvoke(this, 1, ds);
            container.putEJSDeployedSupport(ds);
        }
        return result;
    }

    /**
     * Same sequence with number 2, forwarding to the bean's start.
     */
    public Integer start(int softwareId, int deviceId)
        throws DcmInteractionException, RemoteException
    {
        EJSDeployedSupport ds = container.getEJSDeployedSupport(this);
        Integer result = null;
        try
        {
            SoftwareComponentBean beanRef = (SoftwareComponentBean)container.preInvoke(this, 2, ds);
            result = beanRef.start(softwareId, deviceId);
        }
        catch(DcmInteractionException dcmex)
        {
            ds.setCheckedException(dcmex);
            throw dcmex;
        }
        catch(RemoteException remoteex)
        {
            ds.setUncheckedException(remoteex);
        }
        catch(Throwable ex)
        {
            ds.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            container.postInvoke(this, 2, ds);
            container.putEJSDeployedSupport(ds);
        }
        return result;
    }

    /**
     * Same sequence with number 3, forwarding to the bean's stop.
     */
    public Integer stop(int softwareId, int deviceId)
        throws DcmInteractionException, RemoteException
    {
        EJSDeployedSupport ds = container.getEJSDeployedSupport(this);
        Integer result = null;
        try
        {
            SoftwareComponentBean beanRef = (SoftwareComponentBean)container.preInvoke(this, 3, ds);
            result = beanRef.stop(softwareId, deviceId);
        }
        catch(DcmInteractionException dcmex)
        {
            ds.setCheckedException(dcmex);
            throw dcmex;
        }
        catch(RemoteException remoteex)
        {
            ds.setUncheckedException(remoteex);
        }
        catch(Throwable ex)
        {
            ds.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            container.postInvoke(this, 3, ds);
            container.putEJSDeployedSupport(ds);
        }
        return result;
    }

    /**
     * Same sequence with number 4, forwarding to the bean's uninstall.
     */
    public Integer uninstall(int softwareId, int deviceId)
        throws DcmInteractionException, RemoteException
    {
        EJSDeployedSupport ds = container.getEJSDeployedSupport(this);
        Integer result = null;
        try
        {
            SoftwareComponentBean beanRef = (SoftwareComponentBean)container.preInvoke(this, 4, ds);
            result = beanRef.uninstall(softwareId, deviceId);
        }
        catch(DcmInteractionException dcmex)
        {
            ds.setCheckedException(dcmex);
            throw dcmex;
        }
        catch(RemoteException remoteex)
        {
            ds.setUncheckedException(remoteex);
        }
        catch(Throwable ex)
        {
            ds.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            container.postInvoke(this, 4, ds);
            container.putEJSDeployedSupport(ds);
        }
        return result;
    }

    /**
     * Forwards requestId and successfulRequest to the bean with number 5; there is no result, so
     * the method completes once the finally block has run or an exception has been rethrown.
     */
    public void postInstall(int requestId, boolean successfulRequest)
        throws DcmInteractionException, RemoteException
    {
        EJSDeployedSupport ds = container.getEJSDeployedSupport(this);
        try
        {
            SoftwareComponentBean beanRef = (SoftwareComponentBean)container.preInvoke(this, 5, ds);
            beanRef.postInstall(requestId, successfulRequest);
        }
        catch(DcmInteractionException dcmex)
        {
            ds.setCheckedException(dcmex);
            throw dcmex;
        }
        catch(RemoteException remoteex)
        {
            ds.setUncheckedException(remoteex);
        }
        catch(Throwable ex)
        {
            ds.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            container.postInvoke(this, 5, ds);
            container.putEJSDeployedSupport(ds);
        }
    }

    /**
     * Same void pattern with number 6, calling the bean's postStart.
     */
    public void postStart(int requestId, boolean successfulRequest)
        throws DcmInteractionException, RemoteException
    {
        EJSDeployedSupport ds = container.getEJSDeployedSupport(this);
        try
        {
            SoftwareComponentBean beanRef = (SoftwareComponentBean)container.preInvoke(this, 6, ds);
            beanRef.postStart(requestId, successfulRequest);
        }
        catch(DcmInteractionException dcmex)
        {
            ds.setCheckedException(dcmex);
            throw dcmex;
        }
        catch(RemoteException remoteex)
        {
            ds.setUncheckedException(remoteex);
        }
        catch(Throwable ex)
        {
            ds.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            container.postInvoke(this, 6, ds);
            container.putEJSDeployedSupport(ds);
        }
    }

    /**
     * Same void pattern with number 7, calling the bean's postStop.
     */
    public void postStop(int requestId, boolean successfulRequest)
        throws DcmInteractionException, RemoteException
    {
        EJSDeployedSupport ds = container.getEJSDeployedSupport(this);
        try
        {
            SoftwareComponentBean beanRef = (SoftwareComponentBean)container.preInvoke(this, 7, ds);
            beanRef.postStop(requestId, successfulRequest);
        }
        catch(DcmInteractionException dcmex)
        {
            ds.setCheckedException(dcmex);
            throw dcmex;
        }
        catch(RemoteException remoteex)
        {
            ds.setUncheckedException(remoteex);
        }
        catch(Throwable ex)
        {
            ds.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            container.postInvoke(this, 7, ds);
            container.putEJSDeployedSupport(ds);
        }
    }

    /**
     * Same void pattern with number 8, calling the bean's postUninstall.
     */
    public void postUninstall(int requestId, boolean successfulRequest)
        throws DcmInteractionException, RemoteException
    {
        EJSDeployedSupport ds = container.getEJSDeployedSupport(this);
        try
        {
            SoftwareComponentBean beanRef = (SoftwareComponentBean)container.preInvoke(this, 8, ds);
            beanRef.postUninstall(requestId, successfulRequest);
        }
        catch(DcmInteractionException dcmex)
        {
            ds.setCheckedException(dcmex);
            throw dcmex;
        }
        catch(RemoteException remoteex)
        {
            ds.setUncheckedException(remoteex);
        }
        catch(Throwable ex)
        {
            ds.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            container.postInvoke(this, 8, ds);
            container.putEJSDeployedSupport(ds);
        }
    }
}
