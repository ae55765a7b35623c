/*
 * Exposes the remote home for SparePoolComponent, routing each call through the inherited
 * container to an EJSStatelessthinkcontrol_dcm_interaction_SpaHomeBean_cb569181 instance returned
 * by preInvoke. create is answered by that bean's own create method. getEJBMetaData, getHomeHandle
 * and both remove overloads go through the bean viewed as EJSHome. Each method borrows an
 * EJSDeployedSupport and uses one fixed number (0 to 4) for both preInvoke and postInvoke. It
 * records bean exceptions in ds, and in a finally block calls postInvoke before returning ds to
 * the container.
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

public class EJSRemoteStatelessthinkcontrol_dcm_interaction_SpaHome_cb569181 extends EJSWrapper
    implements SparePoolComponentHome
{

    public EJSRemoteStatelessthinkcontrol_dcm_interaction_SpaHome_cb569181() throws RemoteException
    {
    }

    /**
     * The bean's create supplies the SparePoolComponent handed back to the caller; a
     * CreateException is recorded as checked and rethrown as the same object, while other
     * throwables are wrapped in RemoteException.
     */
    public SparePoolComponent create()
        throws CreateException, RemoteException
    {
        EJSDeployedSupport ds = container.getEJSDeployedSupport(this);
        SparePoolComponent result = null;
        try
        {
            EJSStatelessthinkcontrol_dcm_interaction_SpaHomeBean_cb569181 beanRef = (EJSStatelessthinkcontrol_dcm_interaction_SpaHomeBean_cb569181)container.preInvoke(this, 0, ds);
            result = beanRef.create();
        }
        catch(CreateException createex)
        {
            ds.setCheckedException(createex);
            throw createex;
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
     * Declares only RemoteException, so there is no checked-exception branch; any other throwable
     * is recorded as unchecked and wrapped.
     */
    public EJBMetaData getEJBMetaData()
        throws RemoteException
    {
        EJSDeployedSupport ds = container.getEJSDeployedSupport(this);
        EJBMetaData result = null;
        try
        {
            EJSStatelessthinkcontrol_dcm_interaction_SpaHomeBean_cb569181 beanRef = (EJSStatelessthinkcontrol_dcm_interaction_SpaHomeBean_cb569181)container.preInvoke(this, 1, ds);
            // The bean is cast to EJSHome for this call; an object that is not an EJSHome raises
            // ClassCastException inside the try, which the Throwable branch turns into a
            // RemoteException.
            result = ((EJSHome)beanRef).getEJBMetaData();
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
     * Same pattern as getEJBMetaData with number 2, returning the home handle from the bean viewed
     * as EJSHome.
     */
    public HomeHandle getHomeHandle()
        throws RemoteException
    {
        EJSDeployedSupport ds = container.getEJSDeployedSupport(this);
        HomeHandle result = null;
        try
        {
            EJSStatelessthinkcontrol_dcm_interaction_SpaHomeBean_cb569181 beanRef = (EJSStatelessthinkcontrol_dcm_interaction_SpaHomeBean_cb569181)container.preInvoke(this, 2, ds);
            result = ((EJSHome)beanRef).getHomeHandle();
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
     * Removes by primary key through EJSHome with number 3; the key is passed on unchanged, and a
     * RemoveException from it is recorded as checked and rethrown unchanged.
     */
    public void remove(Object primaryKey)
        throws RemoteException, RemoveException
    {
        EJSDeployedSupport ds = container.getEJSDeployedSupport(this);
        try
        {
            EJSStatelessthinkcontrol_dcm_interaction_SpaHomeBean_cb569181 beanRef = (EJSStatelessthinkcontrol_dcm_interaction_SpaHomeBean_cb569181)container.preInvoke(this, 3, ds);
            ((EJSHome)beanRef).remove(primaryKey);
        }
        catch(RemoteException remoteex)
        {
            ds.setUncheckedException(remoteex);
        }
        catch(RemoveException removeex)
        {
            ds.setCheckedException(removeex);
            throw removeex;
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
    }

    /**
     * Identical to the Object overload except for number 4 and the argument type; Java picks this
     * one at compile time when the argument's static type is Handle, the Object version otherwise.
     */
    public void remove(Handle myHandle)
        throws RemoteException, RemoveException
    {
        EJSDeployedSupport ds = container.getEJSDeployedSupport(this);
        try
        {
            EJSStatelessthinkcontrol_dcm_interaction_SpaHomeBean_cb569181 beanRef = (EJSStatelessthinkcontrol_dcm_interaction_SpaHomeBean_cb569181)container.preInvoke(this, 4, ds);
            ((EJSHome)beanRef).remove(myHandle);
        }
        catch(RemoteException remoteex)
        {
            ds.setUncheckedException(remoteex);
        }
        catch(RemoveException removeex)
        {
            ds.setCheckedException(removeex);
            throw removeex;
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
    }
}
