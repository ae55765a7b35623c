/*
 * Remote home for SwitchComponent that sends each client call through the EJB container before it
 * reaches the home bean. Every business method pairs preInvoke and postInvoke around the forwarded
 * call, with the same method index in both. Index 0 is create, 1 getEJBMetaData, 2 getHomeHandle,
 * 3 remove(Object) and 4 remove(Handle). A per-call EJSDeployedSupport carries the call's
 * exception state and is returned to the container in finally. Exceptions declared by the
 * interface are marked checked and rethrown, and other Throwables are marked unchecked and wrapped
 * in a RemoteException.
 */
package com.quasavio.ejb.dcm.interaction;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSHome;
import com.ibm.ejs.container.EJSWrapper;

public class EJSRemoteStatelessthinkcontrol_dcm_interaction_SwiHome_84b79c97 extends EJSWrapper implements SwitchComponentHome {
    public SwitchComponent create()
            throws javax.ejb.CreateException, java.rmi.RemoteException {
        // The container supplies a fresh support object for this call, which must be returned
        // through putEJSDeployedSupport once the call ends.
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        SwitchComponent result = null;
        try {
            // The object from preInvoke is cast to this bean's home class and is the only target
            // of the forwarded create.
            EJSStatelessthinkcontrol_dcm_interaction_SwiHomeBean_84b79c97 beanRef =
                    (EJSStatelessthinkcontrol_dcm_interaction_SwiHomeBean_84b79c97) container.preInvoke(this, 0, s);
            result = beanRef.create( );

        } catch (javax.ejb.CreateException ex) {

            // A CreateException from the bean keeps its type for the caller, and
            // setCheckedException records it for postInvoke.
            s.setCheckedException(ex);
            throw ex;}

        catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        }

        catch (Throwable ex2) {
            s.setUncheckedException(ex2);
            // Wrapping keeps the original Throwable as the cause, so a client sees RemoteException
            // with the bean's failure attached.
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex2);}
        finally {
            // Order matters here: postInvoke with index 0 ends the container's handling of the
            // call, and only then is the support object put back.
            container.postInvoke(this, 0, s);
            container.putEJSDeployedSupport(s);
        }
        return result;
    }

    public EJSRemoteStatelessthinkcontrol_dcm_interaction_SwiHome_84b79c97() throws java.rmi.RemoteException {
        super();
    }

    public javax.ejb.EJBMetaData getEJBMetaData()
            throws java.rmi.RemoteException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        javax.ejb.EJBMetaData result = null;
        try {
            EJSStatelessthinkcontrol_dcm_interaction_SwiHomeBean_84b79c97 beanRef =
                    (EJSStatelessthinkcontrol_dcm_interaction_SwiHomeBean_84b79c97) container.preInvoke(this, 1, s);
            // Metadata is read through the EJSHome view of the bean, under index 1.
            result = ((EJSHome) beanRef).getEJBMetaData( );

        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        }

        catch (Throwable ex2) {
            s.setUncheckedException(ex2);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex2);}
        finally {
            container.postInvoke(this, 1, s);
            container.putEJSDeployedSupport(s);
        }
        return result;
    }

    public javax.ejb.HomeHandle getHomeHandle()
            throws java.rmi.RemoteException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        javax.ejb.HomeHandle result = null;
        try {
            EJSStatelessthinkcontrol_dcm_interaction_SwiHomeBean_84b79c97 beanRef =
                    (EJSStatelessthinkcontrol_dcm_interaction_SwiHomeBean_84b79c97) container.preInvoke(this, 2, s);
            // Same pattern under index 2, returning the home handle from EJSHome.
            result = ((EJSHome) beanRef).getHomeHandle( );

        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        }

        catch (Throwable ex2) {
            s.setUncheckedException(ex2);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex2);}
        finally {
            container.postInvoke(this, 2, s);
            container.putEJSDeployedSupport(s);
        }
        return result;
    }

    public void remove(Object parm1)
            throws java.rmi.RemoteException, javax.ejb.RemoveException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);

        try {
            // Index 3 covers removal by an Object argument, which EJSHome.remove receives as
            // passed.
            EJSStatelessthinkcontrol_dcm_interaction_SwiHomeBean_84b79c97 beanRef =
                    (EJSStatelessthinkcontrol_dcm_interaction_SwiHomeBean_84b79c97) container.preInvoke(this, 3, s);
            ((EJSHome) beanRef).remove(parm1);

        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        }

        catch (javax.ejb.RemoveException ex) {
            // The declared RemoveException is rethrown unchanged after being recorded as checked.
            s.setCheckedException(ex);
            throw ex;}

        catch (Throwable ex2) {
            s.setUncheckedException(ex2);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex2);}
        finally {
            container.postInvoke(this, 3, s);
            container.putEJSDeployedSupport(s);
        }
    }

    public void remove(javax.ejb.Handle parm1)
            throws java.rmi.RemoteException, javax.ejb.RemoveException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);

        try {
            // Index 4 covers removal by Handle, and postInvoke below uses the same 4.
            EJSStatelessthinkcontrol_dcm_interaction_SwiHomeBean_84b79c97 beanRef =
                    (EJSStatelessthinkcontrol_dcm_interaction_SwiHomeBean_84b79c97) container.preInvoke(this, 4, s);
            ((EJSHome) beanRef).remove(parm1);

        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        }

        catch (javax.ejb.RemoveException ex) {
            s.setCheckedException(ex);
            throw ex;}

        catch (Throwable ex2) {
            s.setUncheckedException(ex2);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex2);}
        finally {
            container.postInvoke(this, 4, s);
            container.putEJSDeployedSupport(s);
        }
    }
}
