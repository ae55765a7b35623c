/*
 * Routes each home call through the EJB container to a home bean and back. Every method follows
 * one sequence: borrow an EJSDeployedSupport from the container, call preInvoke with that method's
 * fixed index to obtain the bean, delegate to it, then in finally call postInvoke with the same
 * index and hand the support object back. Declared checked exceptions are recorded on the support
 * object and rethrown unchanged, while any other Throwable is recorded as unchecked and wrapped in
 * a RemoteException. The indices 0 to 4 give each method its own slot, so preInvoke and postInvoke
 * within one method must always use the same number.
 */
package com.quasavio.ejb.resource;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSHome;
import com.ibm.ejs.container.EJSWrapper;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBMetaData;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.ejb.RemoveException;

/**
 * The container field used throughout is inherited from EJSWrapper, and the class keeps no state
 * of its own, so everything a call needs travels in its own support object d.
 */
public class EJSRemoteStatelessthinkcontrol_SparePoolManagerHome_41754588 extends EJSWrapper implements SparePoolManagerHome
{

    // Constructors.

    public EJSRemoteStatelessthinkcontrol_SparePoolManagerHome_41754588()
        throws java.rmi.RemoteException
    {
        super();
    }

    // Home interface methods.

    public SparePoolManager create()
        throws javax.ejb.CreateException, java.rmi.RemoteException
    {
        // Each call gets its own support object, which carries the call's exception status from
        // the catch blocks into postInvoke.
        EJSDeployedSupport d =
          container.getEJSDeployedSupport(this);
        SparePoolManager result = null;
        try {
            // preInvoke with index 0 returns the bean instance that create delegates to, and the
            // cast requires the container to hand back this home bean type.
            EJSStatelessthinkcontrol_SparePoolManagerHomeBean_41754588 ejb = (EJSStatelessthinkcontrol_SparePoolManagerHomeBean_41754588) container.preInvoke(
                this, 0, d);
            result = ejb.create();
        }
        catch (javax.ejb.CreateException ex) {
            // create declares CreateException, so it is marked as checked and reaches the caller
            // as the same object rather than wrapped.
            d.setCheckedException(ex);
            throw ex;
        }
        catch (java.rmi.RemoteException ex) {
            d.setUncheckedException(ex);
        }
        catch (Throwable ex) {
            // Anything the method does not declare, such as a RuntimeException, is marked
            // unchecked and wrapped so the remote caller still gets a RemoteException with the
            // original as its cause.
            d.setUncheckedException(ex);
            throw new java.rmi.RemoteException
                ("bean method raised unchecked exception", ex);
        } finally {
            // postInvoke runs on every path, including after a throw, and uses the same index as
            // preInvoke; d goes back to the container only afterwards because postInvoke is still
            // given it.
            container.postInvoke(this, 0, d);
            container.putEJSDeployedSupport(d);
        }
        return result;
    }

    public javax.ejb.EJBMetaData getEJBMetaData()
        throws java.rmi.RemoteException
    {
        EJSDeployedSupport d =
          container.getEJSDeployedSupport(this);
        EJBMetaData result = null;
        try {
            EJSStatelessthinkcontrol_SparePoolManagerHomeBean_41754588 ejb = (EJSStatelessthinkcontrol_SparePoolManagerHomeBean_41754588) container.preInvoke(
                this, 1, d);
            // getEJBMetaData, getHomeHandle and both remove variants are reached by casting the
            // bean to EJSHome rather than through the home bean's own type.
            result = ((EJSHome) ejb).getEJBMetaData();
        }
        catch (java.rmi.RemoteException ex) {
            d.setUncheckedException(ex);
        }
        catch (Throwable ex) {
            d.setUncheckedException(ex);
            throw new java.rmi.RemoteException
                ("bean method raised unchecked exception", ex);
        } finally {
            container.postInvoke(this, 1, d);
            container.putEJSDeployedSupport(d);
        }
        return result;
    }

    public javax.ejb.HomeHandle getHomeHandle()
        throws java.rmi.RemoteException
    {
        EJSDeployedSupport d =
          container.getEJSDeployedSupport(this);
        HomeHandle result = null;
        try {
            EJSStatelessthinkcontrol_SparePoolManagerHomeBean_41754588 ejb = (EJSStatelessthinkcontrol_SparePoolManagerHomeBean_41754588) container.preInvoke(
                this, 2, d);
            result = ((EJSHome) ejb).getHomeHandle();
        }
        catch (java.rmi.RemoteException ex) {
            d.setUncheckedException(ex);
        }
        catch (Throwable ex) {
            d.setUncheckedException(ex);
            throw new java.rmi.RemoteException
                ("bean method raised unchecked exception", ex);
        } finally {
            container.postInvoke(this, 2, d);
            container.putEJSDeployedSupport(d);
        }
        return result;
    }

    public void remove(java.lang.Object pk)
        throws java.rmi.RemoteException, javax.ejb.RemoveException
    {
        EJSDeployedSupport d =
          container.getEJSDeployedSupport(this);
        try {
            // Index 3 here and index 4 in the Handle overload keep the two remove variants apart
            // in the container.
            EJSStatelessthinkcontrol_SparePoolManagerHomeBean_41754588 ejb = (EJSStatelessthinkcontrol_SparePoolManagerHomeBean_41754588) container.preInvoke(
                this, 3, d);
            ((EJSHome) ejb).remove(pk);
        }
        catch (java.rmi.RemoteException ex) {
            d.setUncheckedException(ex);
        }
        catch (javax.ejb.RemoveException ex) {
            // RemoveException is declared, so it is rethrown as is; the Throwable catch must stay
            // last because Java rejects a catch for a subtype placed after its supertype.
            d.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            d.setUncheckedException(ex);
            throw new java.rmi.RemoteException
                ("bean method raised unchecked exception", ex);
        } finally {
            container.postInvoke(this, 3, d);
            container.putEJSDeployedSupport(d);
        }
    }

    public void remove(javax.ejb.Handle obj)
        throws java.rmi.RemoteException, javax.ejb.RemoveException
    {
        EJSDeployedSupport d =
          container.getEJSDeployedSupport(this);
        try {
            EJSStatelessthinkcontrol_SparePoolManagerHomeBean_41754588 ejb = (EJSStatelessthinkcontrol_SparePoolManagerHomeBean_41754588) container.preInvoke(
                this, 4, d);
            ((EJSHome) ejb).remove(obj);
        }
        catch (java.rmi.RemoteException ex) {
            d.setUncheckedException(ex);
        }
        catch (javax.ejb.RemoveException ex) {
            d.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            d.setUncheckedException(ex);
            throw new java.rmi.RemoteException
                ("bean method raised unchecked exception", ex);
        } finally {
            container.postInvoke(this, 4, d);
            container.putEJSDeployedSupport(d);
        }
    }
}
