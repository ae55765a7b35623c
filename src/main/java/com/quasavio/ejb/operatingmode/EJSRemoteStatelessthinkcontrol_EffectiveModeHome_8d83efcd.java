/*
 * Exposes the remote home interface of the EffectiveMode session bean by forwarding each call to a
 * home bean that the inherited container supplies. Each method follows the same sequence. It
 * borrows an EJSDeployedSupport from the container, calls preInvoke with a fixed method index to
 * get the bean, and invokes the matching method on it. In a finally block it then calls postInvoke
 * with the same index and hands the support object back. Declared checked exceptions are recorded
 * on the support object and rethrown unchanged; any other Throwable is recorded as unchecked and
 * reaches the caller wrapped in a RemoteException.
 */
package com.quasavio.ejb.operatingmode;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSHome;
import com.ibm.ejs.container.EJSWrapper;

/**
 * Remote home wrapper for the EffectiveMode stateless session bean; every call is
 * routed through the container's preInvoke/postInvoke around the home bean.
 */
public class EJSRemoteStatelessthinkcontrol_EffectiveModeHome_8d83efcd
              extends EJSWrapper
              implements EffectiveModeHome
{
        /**
         * Method index 0; create is called on the home bean class directly, while the other four
         * methods reach the bean through an EJSHome cast.
         */
        public com.quasavio.ejb.operatingmode.EffectiveMode create() throws javax.ejb.CreateException, java.rmi.RemoteException {
        // Initialised so the variable is definitely assigned at the return after the try block.
        com.quasavio.ejb.operatingmode.EffectiveMode result          = null;
        EJSDeployedSupport                                s               = container.getEJSDeployedSupport(this);
        EJSStatelessthinkcontrol_EffectiveModeHomeBean_8d83efcd    beanRef         = null;
        try {
                // The index given here must match the one given to postInvoke in the finally
                // block, or the two container calls would describe different methods.
                beanRef = (EJSStatelessthinkcontrol_EffectiveModeHomeBean_8d83efcd) container.preInvoke(this, 0, s);

                result = beanRef.create();

        } catch (javax.ejb.CreateException ex) {
            // CreateException is declared by this method, so it is recorded on s as checked and
            // reaches the client as the same object.
            s.setCheckedException(ex);
            throw ex;
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            // Runtime exceptions and errors are recorded as unchecked, then wrapped with the
            // original as cause, because only the declared types may leave this method.
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        } finally {
            // Runs on every exit path, including the rethrows above; postInvoke still receives s,
            // so it must come before s is returned with putEJSDeployedSupport.
            container.postInvoke(this, 0, s);
            container.putEJSDeployedSupport(s);
        }
        return result;
    }

    public javax.ejb.EJBMetaData getEJBMetaData() throws java.rmi.RemoteException {
        javax.ejb.EJBMetaData result          = null;
        EJSDeployedSupport                      s               = container.getEJSDeployedSupport(this);
        EJSStatelessthinkcontrol_EffectiveModeHomeBean_8d83efcd          beanRef         = null;
        try {
                beanRef = (EJSStatelessthinkcontrol_EffectiveModeHomeBean_8d83efcd) container.preInvoke(this, 1, s);

                // Index 1; the metadata comes from the home bean viewed as an EJSHome.
                result = ((EJSHome) beanRef).getEJBMetaData();

        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        } finally {
            container.postInvoke(this, 1, s);
            container.putEJSDeployedSupport(s);
        }
        return result;
    }

    public javax.ejb.HomeHandle getHomeHandle() throws java.rmi.RemoteException {
        javax.ejb.HomeHandle result          = null;
        EJSDeployedSupport                      s               = container.getEJSDeployedSupport(this);
        EJSStatelessthinkcontrol_EffectiveModeHomeBean_8d83efcd          beanRef         = null;
        try {
                beanRef = (EJSStatelessthinkcontrol_EffectiveModeHomeBean_8d83efcd) container.preInvoke(this, 2, s);

                // Index 2; same pattern as getEJBMetaData, returning the bean's home handle.
                result = ((EJSHome) beanRef).getHomeHandle();

        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        } finally {
            container.postInvoke(this, 2, s);
            container.putEJSDeployedSupport(s);
        }
        return result;
    }

    public void remove(Object primaryKey)                      throws java.rmi.RemoteException, javax.ejb.RemoveException {
        EJSDeployedSupport                      s               = container.getEJSDeployedSupport(this);
        EJSStatelessthinkcontrol_EffectiveModeHomeBean_8d83efcd          beanRef         = null;
        try {
                // Index 3 selects remove by primary key, while index 4 is the Handle overload, so
                // the container can tell the two overloads apart.
                beanRef = (EJSStatelessthinkcontrol_EffectiveModeHomeBean_8d83efcd) container.preInvoke(this, 3, s);

                ((EJSHome) beanRef).remove(primaryKey);

        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (javax.ejb.RemoveException ex) {
            // RemoveException is declared by both remove overloads and passes through as a checked
            // exception after being recorded on s.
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

    public void remove(javax.ejb.Handle handle)                      throws java.rmi.RemoteException, javax.ejb.RemoveException {
        EJSDeployedSupport                      s               = container.getEJSDeployedSupport(this);
        EJSStatelessthinkcontrol_EffectiveModeHomeBean_8d83efcd          beanRef         = null;
        try {
                beanRef = (EJSStatelessthinkcontrol_EffectiveModeHomeBean_8d83efcd) container.preInvoke(this, 4, s);

                ((EJSHome) beanRef).remove(handle);

        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (javax.ejb.RemoveException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            // Same wrapping as in create: undeclared throwables become a RemoteException carrying
            // the original as cause.
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        } finally {
            container.postInvoke(this, 4, s);
            container.putEJSDeployedSupport(s);
        }
    }

    /**
     * Does no work itself; every method above relies on the container field inherited from
     * EJSWrapper.
     */
    public EJSRemoteStatelessthinkcontrol_EffectiveModeHome_8d83efcd() throws java.rmi.RemoteException {}

}
