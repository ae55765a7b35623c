/*
 * Implements SoftwareStackComponentHome as a remote wrapper that passes each home call to a bean
 * object obtained through the inherited container field. Every method uses the same bracket: it
 * borrows an EJSDeployedSupport for this wrapper, calls preInvoke with that method's fixed index,
 * forwards the arguments, and records any exception on the support object. In finally it calls
 * postInvoke with the same index and then hands the support object back. Checked exceptions
 * declared by the interface pass through unchanged, and any other throwable reaches the caller
 * wrapped in a RemoteException.
 */
package com.quasavio.ejb.dcm.interaction;

import com.ibm.ejs.container.EJSDeployedSupport;

public class EJSRemoteStatelessthinkcontrol_dcm_interaction_SofHome_3f4994e0 extends com.ibm.ejs.container.EJSWrapper implements com.quasavio.ejb.dcm.interaction.SoftwareStackComponentHome {

    /**
     * EJSRemoteStatelessthinkcontrol_dcm_interaction_SofHome_3f4994e0
     */
    public EJSRemoteStatelessthinkcontrol_dcm_interaction_SofHome_3f4994e0() throws java.rmi.RemoteException {
        // Only runs the EJSWrapper constructor; the container field used by every method below is
        // inherited and is not set here.
        super();
    }

    /**
     * create
     */
    @Override
    public com.quasavio.ejb.dcm.interaction.SoftwareStackComponent create() throws javax.ejb.CreateException, java.rmi.RemoteException {
        // The support object is borrowed per call, and the finally block returns it on every exit
        // path.
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        // Starts as null so the variable is definitely assigned at the final return; on normal
        // completion it holds what the bean's create returned.
        com.quasavio.ejb.dcm.interaction.SoftwareStackComponent result = null;
        try {
            // Index 0 identifies create to the container, and postInvoke below must receive the
            // same number; the methods here use 0 through 4 in declaration order.
            EJSStatelessthinkcontrol_dcm_interaction_SofHomeBean_3f4994e0 beanRef = (EJSStatelessthinkcontrol_dcm_interaction_SofHomeBean_3f4994e0) container.preInvoke(this, 0, s);
            result = beanRef.create();
        } catch (javax.ejb.CreateException ex) {
            // CreateException is declared by create, so it is marked as checked on the support
            // object and rethrown as is rather than wrapped.
            s.setCheckedException(ex);
            throw ex;
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
            return result;
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            // Runtime exceptions and errors from preInvoke or the bean are not declared by the
            // remote interface, so they are marked unchecked and wrapped with the original kept as
            // the cause.
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        } finally {
            // postInvoke takes the support object, so it runs while s is still held, and the next
            // line releases it only afterwards, on normal return and on every exception path.
            container.postInvoke(this, 0, s);
            container.putEJSDeployedSupport(s);
        }
        return result;
    }

    /**
     * getEJBMetaData
     */
    @Override
    public javax.ejb.EJBMetaData getEJBMetaData() throws java.rmi.RemoteException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        javax.ejb.EJBMetaData result = null;
        try {
            // Even this read goes through the full container bracket, under index 1.
            EJSStatelessthinkcontrol_dcm_interaction_SofHomeBean_3f4994e0 beanRef = (EJSStatelessthinkcontrol_dcm_interaction_SofHomeBean_3f4994e0) container.preInvoke(this, 1, s);
            result = beanRef.getEJBMetaData();
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
            return result;
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        } finally {
            container.postInvoke(this, 1, s);
            container.putEJSDeployedSupport(s);
        }
        return result;
    }

    /**
     * getHomeHandle
     */
    @Override
    public javax.ejb.HomeHandle getHomeHandle() throws java.rmi.RemoteException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        javax.ejb.HomeHandle result = null;
        try {
            EJSStatelessthinkcontrol_dcm_interaction_SofHomeBean_3f4994e0 beanRef = (EJSStatelessthinkcontrol_dcm_interaction_SofHomeBean_3f4994e0) container.preInvoke(this, 2, s);
            result = beanRef.getHomeHandle();
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
            return result;
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        } finally {
            container.postInvoke(this, 2, s);
            container.putEJSDeployedSupport(s);
        }
        return result;
    }

    /**
     * remove
     */
    @Override
    public void remove(java.lang.Object primaryKey) throws java.rmi.RemoteException, javax.ejb.RemoveException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        try {
            // The primary-key overload of remove uses index 3 and the handle overload uses index
            // 4, so the container can tell them apart even though they share a name.
            EJSStatelessthinkcontrol_dcm_interaction_SofHomeBean_3f4994e0 beanRef = (EJSStatelessthinkcontrol_dcm_interaction_SofHomeBean_3f4994e0) container.preInvoke(this, 3, s);
            beanRef.remove(primaryKey);
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
            return;
        } catch (javax.ejb.RemoveException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        } finally {
            container.postInvoke(this, 3, s);
            container.putEJSDeployedSupport(s);
        }
    }

    /**
     * remove
     */
    @Override
    public void remove(javax.ejb.Handle handle) throws java.rmi.RemoteException, javax.ejb.RemoveException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        try {
            EJSStatelessthinkcontrol_dcm_interaction_SofHomeBean_3f4994e0 beanRef = (EJSStatelessthinkcontrol_dcm_interaction_SofHomeBean_3f4994e0) container.preInvoke(this, 4, s);
            beanRef.remove(handle);
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
            return;
        } catch (javax.ejb.RemoveException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        } finally {
            container.postInvoke(this, 4, s);
            container.putEJSDeployedSupport(s);
        }
    }
}
