/*
 * Exposes the remote EffectiveMode business interface by forwarding each call, with its int id and
 * any flag or mode name, to an EffectiveModeBean obtained from the inherited container. Each of
 * the eleven methods borrows an EJSDeployedSupport, calls preInvoke with its own index from 0 to
 * 10 to get the bean, and delegates. In a finally block it then calls postInvoke with that index
 * and returns the support object. The checked exceptions each method declares are recorded as
 * checked and rethrown unchanged: ObjectNotFoundException in every method, plus
 * ObjectStateException and InvalidOperatingModeException where declared. Any other Throwable is
 * recorded as unchecked and rethrown wrapped in a RemoteException.
 */
package com.quasavio.ejb.operatingmode;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;
import com.quasavio.ejb.resource.ObjectStateException;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

/**
 * Remote wrapper for the EffectiveMode stateless session bean; every call is
 * routed through the container's preInvoke/postInvoke around the bean.
 */
public class EJSRemoteStatelessthinkcontrol_EffectiveMode_8d83efcd
              extends EJSWrapper
              implements EffectiveMode
{
        /**
         * Index 0; the id goes to the bean unchanged, and both ObjectNotFoundException and
         * ObjectStateException are declared, so each gets its own pass-through catch.
         */
        public boolean isInFailureMode(int id)                      throws ObjectNotFoundException, ObjectStateException, java.rmi.RemoteException {
        // Initialised so it is definitely assigned at the return; when the bean throws, control
        // never reaches that return.
        boolean                     result          = false;
        EJSDeployedSupport s               = container.getEJSDeployedSupport(this);
        EffectiveModeBean  beanRef         = null;
        try {
                // The cast fixes the bean type for the delegated call; index 0 is repeated in
                // postInvoke below so both container calls name the same method.
                beanRef = (EffectiveModeBean) container.preInvoke(this, 0, s);

                result = beanRef.isInFailureMode(id);

        } catch (ObjectNotFoundException ex) {
            // Recorded on s before the rethrow, so s already carries the exception when the
            // finally block passes s to postInvoke.
            s.setCheckedException(ex);
            throw ex;
        } catch (ObjectStateException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            // Anything outside the declared types, such as a RuntimeException or Error, is marked
            // unchecked and wrapped, keeping the original as the cause so its stack trace is not
            // lost.
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        } finally {
            // Runs whether the bean call returned or threw; postInvoke is given s, so it has to
            // precede putEJSDeployedSupport.
            container.postInvoke(this, 0, s);
            container.putEJSDeployedSupport(s);
        }
        return result;
    }

    /**
     * Index 1; handled exactly like isInFailureMode, but asks the bean for the maintenance flag.
     */
    public boolean isInMaintenanceMode(int id)                      throws ObjectNotFoundException, ObjectStateException, java.rmi.RemoteException {
        boolean                     result          = false;
        EJSDeployedSupport s               = container.getEJSDeployedSupport(this);
        EffectiveModeBean  beanRef         = null;
        try {
                beanRef = (EffectiveModeBean) container.preInvoke(this, 1, s);

                result = beanRef.isInMaintenanceMode(id);

        } catch (ObjectNotFoundException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (ObjectStateException ex) {
            s.setCheckedException(ex);
            throw ex;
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

    /**
     * Index 2; only ObjectNotFoundException is declared here, so it is the single checked type
     * with a pass-through catch before the Throwable clause.
     */
    public com.quasavio.kanaha.datacentermodel.OperatingModeType getEffectiveMode(int id)                      throws ObjectNotFoundException, java.rmi.RemoteException {
        com.quasavio.kanaha.datacentermodel.OperatingModeType result          = null;
        EJSDeployedSupport                                                    s               = container.getEJSDeployedSupport(this);
        EffectiveModeBean                                         beanRef         = null;
        try {
                beanRef = (EffectiveModeBean) container.preInvoke(this, 2, s);

                result = beanRef.getEffectiveMode(id);

        } catch (ObjectNotFoundException ex) {
            s.setCheckedException(ex);
            throw ex;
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

    /**
     * Index 3; mirrors getEffectiveMode but delegates to the bean's operating mode lookup.
     */
    public com.quasavio.kanaha.datacentermodel.OperatingModeType getOperatingMode(int id)                      throws ObjectNotFoundException, java.rmi.RemoteException {
        com.quasavio.kanaha.datacentermodel.OperatingModeType result          = null;
        EJSDeployedSupport                                                    s               = container.getEJSDeployedSupport(this);
        EffectiveModeBean                                         beanRef         = null;
        try {
                beanRef = (EffectiveModeBean) container.preInvoke(this, 3, s);

                result = beanRef.getOperatingMode(id);

        } catch (ObjectNotFoundException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        } finally {
            container.postInvoke(this, 3, s);
            container.putEJSDeployedSupport(s);
        }
        return result;
    }

    /**
     * Index 4; the int result starts at 0 only to satisfy definite assignment before the return.
     */
    public int getEffectiveModeId(int id)                      throws ObjectNotFoundException, java.rmi.RemoteException {
        int                         result          = 0;
        EJSDeployedSupport s               = container.getEJSDeployedSupport(this);
        EffectiveModeBean  beanRef         = null;
        try {
                beanRef = (EffectiveModeBean) container.preInvoke(this, 4, s);

                result = beanRef.getEffectiveModeId(id);

        } catch (ObjectNotFoundException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        } finally {
            container.postInvoke(this, 4, s);
            container.putEJSDeployedSupport(s);
        }
        return result;
    }

    /**
     * Index 5; same shape as getEffectiveModeId, delegating to the operating mode id lookup.
     */
    public int getOperatingModeId(int id)                      throws ObjectNotFoundException, java.rmi.RemoteException {
        int                         result          = 0;
        EJSDeployedSupport s               = container.getEJSDeployedSupport(this);
        EffectiveModeBean  beanRef         = null;
        try {
                beanRef = (EffectiveModeBean) container.preInvoke(this, 5, s);

                result = beanRef.getOperatingModeId(id);

        } catch (ObjectNotFoundException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        } finally {
            container.postInvoke(this, 5, s);
            container.putEJSDeployedSupport(s);
        }
        return result;
    }

    /**
     * Index 6; returns whatever String the bean produces, null included, without checking it.
     */
    public java.lang.String getEffectiveModeName(int id)                      throws ObjectNotFoundException, java.rmi.RemoteException {
        java.lang.String            result          = null;
        EJSDeployedSupport s               = container.getEJSDeployedSupport(this);
        EffectiveModeBean  beanRef         = null;
        try {
                beanRef = (EffectiveModeBean) container.preInvoke(this, 6, s);

                result = beanRef.getEffectiveModeName(id);

        } catch (ObjectNotFoundException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        } finally {
            container.postInvoke(this, 6, s);
            container.putEJSDeployedSupport(s);
        }
        return result;
    }

    /**
     * Index 7; same handling as getEffectiveModeName, for the operating mode name.
     */
    public java.lang.String getOperatingModeName(int id)                      throws ObjectNotFoundException, java.rmi.RemoteException {
        java.lang.String            result          = null;
        EJSDeployedSupport s               = container.getEJSDeployedSupport(this);
        EffectiveModeBean  beanRef         = null;
        try {
                beanRef = (EffectiveModeBean) container.preInvoke(this, 7, s);

                result = beanRef.getOperatingModeName(id);

        } catch (ObjectNotFoundException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        } finally {
            container.postInvoke(this, 7, s);
            container.putEJSDeployedSupport(s);
        }
        return result;
    }

    /**
     * Index 8; a void method, so there is no result variable and nothing follows the finally
     * block; id and flag pass to the bean unchanged.
     */
    public void setFailureMode(int id, boolean failure)                      throws ObjectNotFoundException, ObjectStateException, java.rmi.RemoteException {
        EJSDeployedSupport s               = container.getEJSDeployedSupport(this);
        EffectiveModeBean  beanRef         = null;
        try {
                beanRef = (EffectiveModeBean) container.preInvoke(this, 8, s);

                beanRef.setFailureMode(id, failure);

        } catch (ObjectNotFoundException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (ObjectStateException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        } finally {
            container.postInvoke(this, 8, s);
            container.putEJSDeployedSupport(s);
        }
    }

    /**
     * Index 9; same handling as setFailureMode, with the maintenance flag passed through.
     */
    public void setMaintenanceMode(int id, boolean maintenance)                      throws ObjectNotFoundException, ObjectStateException, java.rmi.RemoteException {
        EJSDeployedSupport s               = container.getEJSDeployedSupport(this);
        EffectiveModeBean  beanRef         = null;
        try {
                beanRef = (EffectiveModeBean) container.preInvoke(this, 9, s);

                beanRef.setMaintenanceMode(id, maintenance);

        } catch (ObjectNotFoundException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (ObjectStateException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        } finally {
            container.postInvoke(this, 9, s);
            container.putEJSDeployedSupport(s);
        }
    }

    /**
     * Index 10, the last one; the only method that also declares InvalidOperatingModeException,
     * and the opmode string goes to the bean unchanged.
     */
    public void setOperatingMode(int id, java.lang.String opmode)                      throws ObjectNotFoundException, ObjectStateException, InvalidOperatingModeException, java.rmi.RemoteException {
        EJSDeployedSupport s               = container.getEJSDeployedSupport(this);
        EffectiveModeBean  beanRef         = null;
        try {
                beanRef = (EffectiveModeBean) container.preInvoke(this, 10, s);

                beanRef.setOperatingMode(id, opmode);

        } catch (ObjectNotFoundException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (ObjectStateException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (InvalidOperatingModeException ex) {
            // Third declared checked type here, recorded on s and rethrown just like the other
            // two.
            s.setCheckedException(ex);
            throw ex;
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        } finally {
            // Index 10 again, matching the preInvoke call above.
            container.postInvoke(this, 10, s);
            container.putEJSDeployedSupport(s);
        }
    }

    /**
     * Does no work itself; each method uses the container field inherited from EJSWrapper.
     */
    public EJSRemoteStatelessthinkcontrol_EffectiveMode_8d83efcd() throws java.rmi.RemoteException {}

}
