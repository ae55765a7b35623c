/*
 * Remote home wrapper that forwards five home calls to the load balancer home bean under the
 * container's invocation protocol. Each call borrows an EJSDeployedSupport object, asks preInvoke
 * for the bean, delegates to it, records any exception on the support object, and in a finally
 * block calls postInvoke and then putEJSDeployedSupport. Declared checked exceptions are rethrown
 * unchanged, while any other Throwable is wrapped in a RemoteException that keeps it as the cause.
 */
package com.quasavio.ejb.dcm.interaction;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBMetaData;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.ejb.RemoveException;

public class EJSRemoteStatelessthinkcontrol_dcm_interaction_LoaHome_20ef32e1
        extends EJSWrapper
        implements LoadBalancerComponentHome
{

    /**
     * Does no setup; the container field that every method below uses is inherited.
     */
    public EJSRemoteStatelessthinkcontrol_dcm_interaction_LoaHome_20ef32e1()
        throws RemoteException
    {
    }

    public LoadBalancerComponent create()
        throws CreateException, RemoteException
    {
        LoadBalancerComponent result = null;
        // Borrowed for this call only and returned in the finally block; it carries the call's
        // state through preInvoke, the exception setters and postInvoke.
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        try
        {
            // preInvoke sits inside the try, so its failures are also recorded and postInvoke
            // still runs. The index 0 is repeated in postInvoke below; each method here uses its
            // own index, 0 to 4, and passes the same one to both calls.
            EJSStatelessthinkcontrol_dcm_interaction_LoaHomeBean_20ef32e1 ejb = (EJSStatelessthinkcontrol_dcm_interaction_LoaHomeBean_20ef32e1)container.preInvoke(this, 0, s);
            result = ejb.create();
        }
        catch(CreateException ex)
        {
            // CreateException is declared by create, so it is marked checked and rethrown as is,
            // letting the caller catch it directly.
            s.setCheckedException(ex);
            throw ex;
        }
        catch(RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch(Throwable ex)
        {
            // Runtime exceptions and errors are marked unchecked and surface as a RemoteException
            // carrying the original as its cause; this catch must stay after the narrower ones or
            // the class will not compile.
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            // Runs on every path, including rethrows; the support object goes to postInvoke before
            // putEJSDeployedSupport takes it back.
            container.postInvoke(this, 0, s);
            container.putEJSDeployedSupport(s);
        }
        return result;
    }

    public EJBMetaData getEJBMetaData()
        throws RemoteException
    {
        EJBMetaData result = null;
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        try
        {
            EJSStatelessthinkcontrol_dcm_interaction_LoaHomeBean_20ef32e1 ejb = (EJSStatelessthinkcontrol_dcm_interaction_LoaHomeBean_20ef32e1)container.preInvoke(this, 1, s);
            result = ejb.getEJBMetaData();
        }
        catch(RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch(Throwable ex)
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
        HomeHandle result = null;
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        try
        {
            EJSStatelessthinkcontrol_dcm_interaction_LoaHomeBean_20ef32e1 ejb = (EJSStatelessthinkcontrol_dcm_interaction_LoaHomeBean_20ef32e1)container.preInvoke(this, 2, s);
            result = ejb.getHomeHandle();
        }
        catch(RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch(Throwable ex)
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

    /**
     * RemoveException is the checked exception here and is rethrown unchanged; its catch may sit
     * before or after the RemoteException catch because neither type extends the other.
     */
    public void remove(Object primaryKey)
        throws RemoteException, RemoveException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        try
        {
            EJSStatelessthinkcontrol_dcm_interaction_LoaHomeBean_20ef32e1 ejb = (EJSStatelessthinkcontrol_dcm_interaction_LoaHomeBean_20ef32e1)container.preInvoke(this, 3, s);
            ejb.remove(primaryKey);
        }
        catch(RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch(RemoveException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch(Throwable ex)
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

    public void remove(Handle handle)
        throws RemoteException, RemoveException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        try
        {
            EJSStatelessthinkcontrol_dcm_interaction_LoaHomeBean_20ef32e1 ejb = (EJSStatelessthinkcontrol_dcm_interaction_LoaHomeBean_20ef32e1)container.preInvoke(this, 4, s);
            ejb.remove(handle);
        }
        catch(RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch(RemoveException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch(Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            container.postInvoke(this, 4, s);
            container.putEJSDeployedSupport(s);
        }
    }
}
