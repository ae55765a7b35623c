/*
 * Exposes a remote SparePoolComponent whose two methods forward sparePoolId and serverId to a
 * SparePoolComponentBean from the inherited container. They use the same borrow, preInvoke, call,
 * postInvoke and hand-back sequence as the other remote wrappers in this package, with numbers 0
 * and 1.
 */
package com.quasavio.ejb.dcm.interaction;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;

import java.rmi.RemoteException;

public class EJSRemoteStatelessthinkcontrol_dcm_interaction_Spa_cb569181 extends EJSWrapper
    implements SparePoolComponent
{

    public EJSRemoteStatelessthinkcontrol_dcm_interaction_Spa_cb569181() throws RemoteException
    {
    }

    /**
     * Returns the bean's Integer from cleanupServer; DcmInteractionException is recorded as
     * checked and rethrown unchanged, and any other throwable is recorded and wrapped in
     * RemoteException.
     */
    public Integer cleanupServer(int sparePoolId, int serverId)
        throws DcmInteractionException, RemoteException
    {
        EJSDeployedSupport ds = container.getEJSDeployedSupport(this);
        Integer result = null;
        try
        {
            SparePoolComponentBean beanRef = (SparePoolComponentBean)container.preInvoke(this, 0, ds);
            result = beanRef.cleanupServer(sparePoolId, serverId);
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
            container.postInvoke(this, 0, ds);
            container.putEJSDeployedSupport(ds);
        }
        return result;
    }

    /**
     * Same flow with number 1, calling initializeServer; postInvoke and putEJSDeployedSupport
     * still run when the bean throws.
     */
    public Integer initializeServer(int sparePoolId, int serverId)
        throws DcmInteractionException, RemoteException
    {
        EJSDeployedSupport ds = container.getEJSDeployedSupport(this);
        Integer result = null;
        try
        {
            SparePoolComponentBean beanRef = (SparePoolComponentBean)container.preInvoke(this, 1, ds);
            result = beanRef.initializeServer(sparePoolId, serverId);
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
}
