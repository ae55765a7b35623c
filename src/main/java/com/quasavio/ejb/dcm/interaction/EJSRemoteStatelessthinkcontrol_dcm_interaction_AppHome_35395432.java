/*
 * Exposes the remote home interface of a stateless component by routing each call through the
 * container to a home bean instance. Every method follows one sequence: borrow an
 * EJSDeployedSupport from the container, call preInvoke with that method's fixed index to get the
 * bean, delegate, then in finally call postInvoke with the same index and hand the support object
 * back. Declared checked exceptions are marked as checked and rethrown as they are, while any
 * other Throwable is marked unchecked and wrapped in a RemoteException. The inherited container
 * field must be set before any method is called.
 */
package com.quasavio.ejb.dcm.interaction;

public class EJSRemoteStatelessthinkcontrol_dcm_interaction_AppHome_35395432
        extends com.ibm.ejs.container.EJSWrapper
        implements com.quasavio.ejb.dcm.interaction.ApplicationComponentHome {
    public com.quasavio.ejb.dcm.interaction.ApplicationComponent create()
            throws javax.ejb.CreateException, java.rmi.RemoteException {
        // The support object carries per-call state from preInvoke to postInvoke; it is obtained
        // outside the try, so if this call itself fails the finally block never runs and nothing
        // is released.
        com.ibm.ejs.container.EJSDeployedSupport __s = super.container.getEJSDeployedSupport(this);
        com.quasavio.ejb.dcm.interaction.ApplicationComponent __result = null;
        try {
            // Index 0 identifies create to the container and is passed again to postInvoke below,
            // so changing one without the other breaks the pair. A bean of another type would fail
            // the cast with ClassCastException, which the Throwable branch turns into a
            // RemoteException.
            com.quasavio.ejb.dcm.interaction.EJSStatelessthinkcontrol_dcm_interaction_AppHomeBean_35395432 ivBean = (com.quasavio.ejb.dcm.interaction.EJSStatelessthinkcontrol_dcm_interaction_AppHomeBean_35395432) super.container.preInvoke(this, 0, __s);
            __result = ivBean.create();
        } catch (javax.ejb.CreateException ex) {
            __s.setCheckedException(ex);
            throw ex;
        } catch (java.rmi.RemoteException ex) {
            __s.setUncheckedException(ex);
        } catch (java.lang.Throwable ex) {
            // For example, an IllegalStateException from the bean lands here, is recorded as
            // unchecked, and reaches the caller as a RemoteException carrying the message below
            // and the original exception as its cause.
            __s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        } finally {
            // Runs on every path, normal or exceptional, with the same index 0 used in preInvoke;
            // it comes before putEJSDeployedSupport, which hands __s back only once the call is
            // finished.
            super.container.postInvoke(this, 0, __s);
            super.container.putEJSDeployedSupport(__s);
        }
        return __result;
    }

    public javax.ejb.EJBMetaData getEJBMetaData()
            throws java.rmi.RemoteException 
    {
        com.ibm.ejs.container.EJSDeployedSupport __s = super.container.getEJSDeployedSupport(this);
        javax.ejb.EJBMetaData __result = null;
        try {
            // Index 1 pairs this call with postInvoke below; with no checked exception declared
            // beyond RemoteException, every other Throwable is wrapped.
            com.quasavio.ejb.dcm.interaction.EJSStatelessthinkcontrol_dcm_interaction_AppHomeBean_35395432 ivBean = (com.quasavio.ejb.dcm.interaction.EJSStatelessthinkcontrol_dcm_interaction_AppHomeBean_35395432) super.container.preInvoke(this, 1, __s);
            __result = ivBean.getEJBMetaData();
        } catch (java.rmi.RemoteException ex) {
            __s.setUncheckedException(ex);
        } catch (java.lang.Throwable ex) {
            __s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        } finally {
            super.container.postInvoke(this, 1, __s);
            super.container.putEJSDeployedSupport(__s);
        }
        return __result;
    }

    public javax.ejb.HomeHandle getHomeHandle()
            throws java.rmi.RemoteException 
    {
        com.ibm.ejs.container.EJSDeployedSupport __s = super.container.getEJSDeployedSupport(this);
        javax.ejb.HomeHandle __result = null;
        try {
            com.quasavio.ejb.dcm.interaction.EJSStatelessthinkcontrol_dcm_interaction_AppHomeBean_35395432 ivBean = (com.quasavio.ejb.dcm.interaction.EJSStatelessthinkcontrol_dcm_interaction_AppHomeBean_35395432) super.container.preInvoke(this, 2, __s);
            __result = ivBean.getHomeHandle();
        } catch (java.rmi.RemoteException ex) {
            __s.setUncheckedException(ex);
        } catch (java.lang.Throwable ex) {
            __s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        } finally {
            super.container.postInvoke(this, 2, __s);
            super.container.putEJSDeployedSupport(__s);
        }
        return __result;
    }

    public void remove(Object primaryKey)
            throws java.rmi.RemoteException, javax.ejb.RemoveException
    {
        com.ibm.ejs.container.EJSDeployedSupport __s = super.container.getEJSDeployedSupport(this);
        try {
            // The two remove overloads use separate indices, 3 here and 4 for the Handle form, so
            // the container can tell them apart.
            com.quasavio.ejb.dcm.interaction.EJSStatelessthinkcontrol_dcm_interaction_AppHomeBean_35395432 ivBean = (com.quasavio.ejb.dcm.interaction.EJSStatelessthinkcontrol_dcm_interaction_AppHomeBean_35395432) super.container.preInvoke(this, 3, __s);
            ivBean.remove(primaryKey);
        } catch (java.rmi.RemoteException ex) {
            __s.setUncheckedException(ex);
        } catch (javax.ejb.RemoveException ex) {
            // RemoveException is the declared checked exception, so it is marked checked and
            // rethrown as is; its position after the RemoteException catch does not matter because
            // the two types are unrelated.
            __s.setCheckedException(ex);
            throw ex;
        } catch (java.lang.Throwable ex) {
            __s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        } finally {
            super.container.postInvoke(this, 3, __s);
            super.container.putEJSDeployedSupport(__s);
        }
    }

    public void remove(javax.ejb.Handle handle)
            throws java.rmi.RemoteException, javax.ejb.RemoveException 
    {
        com.ibm.ejs.container.EJSDeployedSupport __s = super.container.getEJSDeployedSupport(this);
        try {
            com.quasavio.ejb.dcm.interaction.EJSStatelessthinkcontrol_dcm_interaction_AppHomeBean_35395432 ivBean = (com.quasavio.ejb.dcm.interaction.EJSStatelessthinkcontrol_dcm_interaction_AppHomeBean_35395432) super.container.preInvoke(this, 4, __s);
            ivBean.remove(handle);
        } catch (java.rmi.RemoteException ex) {
            __s.setUncheckedException(ex);
        } catch (javax.ejb.RemoveException ex) {
            __s.setCheckedException(ex);
            throw ex;
        } catch (java.lang.Throwable ex) {
            __s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        } finally {
            super.container.postInvoke(this, 4, __s);
            super.container.putEJSDeployedSupport(__s);
        }
    }

    /**
     * Does no setup of its own, so the inherited container field has to be in place before any
     * method runs.
     */
    public EJSRemoteStatelessthinkcontrol_dcm_interaction_AppHome_35395432() 
            throws java.rmi.RemoteException
    {
    }
}
