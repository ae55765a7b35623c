/*
 * Serves remote home calls for the CredentialsManager bean, with the same bracket around every
 * method. Each method takes an invocation context s from the container and gets the home bean
 * object from preInvoke under a fixed index. It delegates the call, then in finally runs
 * postInvoke with that index and hands s back. create goes to the home bean's own create.
 * Metadata, the home handle and both remove forms go through the bean object used as an EJSHome.
 * Declared checked exceptions are recorded and rethrown; others are recorded and wrapped in
 * RemoteException.
 */
package com.quasavio.ejb.resource;

import com.ibm.ejs.container.EJSDeployedSupport;

/**
 * container is inherited from EJSWrapper; nothing here is stored between calls, so each call works
 * only with its own s.
 */
public class EJSRemoteStatelessthinkcontrol_CredentialsManagerHome_6673e1a5
    extends com.ibm.ejs.container.EJSWrapper
    implements CredentialsManagerHome
{
    public EJSRemoteStatelessthinkcontrol_CredentialsManagerHome_6673e1a5()
        throws java.rmi.RemoteException
    {
    }

    public com.quasavio.ejb.resource.CredentialsManager create()
        throws javax.ejb.CreateException
             , java.rmi.RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        // Set to null because it is read by the return after the try statement, which Java only
        // allows once it has a definite value.
        com.quasavio.ejb.resource.CredentialsManager result = null;
        try {
            // Index 0 must match the postInvoke call in finally; the indices 0 to 4 here pair each
            // interface method with one container slot.
            EJSStatelessthinkcontrol_CredentialsManagerHomeBean_6673e1a5 ejb = (EJSStatelessthinkcontrol_CredentialsManagerHomeBean_6673e1a5)container.preInvoke(this, 0, s);
            // A CreateException is marked checked on s and rethrown as it is; any other throwable,
            // such as an IllegalStateException, is marked unchecked and rethrown inside a new
            // RemoteException.
            result = ejb.create();
        }
        catch (javax.ejb.CreateException ex) {s.setCheckedException(ex); throw ex;}
        catch (java.rmi.RemoteException ex) {s.setUncheckedException(ex);}
        catch (Throwable ex) {s.setUncheckedException(ex); throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);}
        finally {
            // Runs on both normal and exceptional exit from the try, and before
            // putEJSDeployedSupport, because s must still be held while postInvoke works with it.
            container.postInvoke(this, 0, s);
            container.putEJSDeployedSupport(s);
        }
        return result;
    }

    public javax.ejb.EJBMetaData getEJBMetaData()
        throws java.rmi.RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        javax.ejb.EJBMetaData result = null;
        try {
            EJSStatelessthinkcontrol_CredentialsManagerHomeBean_6673e1a5 ejb = (EJSStatelessthinkcontrol_CredentialsManagerHomeBean_6673e1a5)container.preInvoke(this, 1, s);
            // Metadata comes from EJSHome, reached by casting the object preInvoke returned.
            result = ((com.ibm.ejs.container.EJSHome)ejb).getEJBMetaData();
        }
        catch (java.rmi.RemoteException ex) {s.setUncheckedException(ex);}
        catch (Throwable ex) {s.setUncheckedException(ex); throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);}
        finally {
            container.postInvoke(this, 1, s);
            container.putEJSDeployedSupport(s);
        }
        return result;
    }

    public javax.ejb.HomeHandle getHomeHandle()
        throws java.rmi.RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        javax.ejb.HomeHandle result = null;
        try {
            EJSStatelessthinkcontrol_CredentialsManagerHomeBean_6673e1a5 ejb = (EJSStatelessthinkcontrol_CredentialsManagerHomeBean_6673e1a5)container.preInvoke(this, 2, s);
            // Index 2 brackets the home handle lookup; only RemoteException is declared, so any
            // other failure is wrapped.
            result = ((com.ibm.ejs.container.EJSHome)ejb).getHomeHandle();
        }
        catch (java.rmi.RemoteException ex) {s.setUncheckedException(ex);}
        catch (Throwable ex) {s.setUncheckedException(ex); throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);}
        finally {
            container.postInvoke(this, 2, s);
            container.putEJSDeployedSupport(s);
        }
        return result;
    }

    public void remove(java.lang.Object arg0)
        throws java.rmi.RemoteException
             , javax.ejb.RemoveException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        try {
            // Removal by an Object argument uses index 3; a RemoveException from EJSHome is
            // recorded as checked and rethrown to the caller.
            EJSStatelessthinkcontrol_CredentialsManagerHomeBean_6673e1a5 ejb = (EJSStatelessthinkcontrol_CredentialsManagerHomeBean_6673e1a5)container.preInvoke(this, 3, s);
            ((com.ibm.ejs.container.EJSHome)ejb).remove(arg0);
        }
        catch (java.rmi.RemoteException ex) {s.setUncheckedException(ex);}
        catch (javax.ejb.RemoveException ex) {s.setCheckedException(ex); throw ex;}
        catch (Throwable ex) {s.setUncheckedException(ex); throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);}
        finally {
            container.postInvoke(this, 3, s);
            container.putEJSDeployedSupport(s);
        }
    }

    public void remove(javax.ejb.Handle arg0)
        throws java.rmi.RemoteException
             , javax.ejb.RemoveException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        try {
            // The Handle form of remove has its own index 4, so the container can tell it apart
            // from the Object form.
            EJSStatelessthinkcontrol_CredentialsManagerHomeBean_6673e1a5 ejb = (EJSStatelessthinkcontrol_CredentialsManagerHomeBean_6673e1a5)container.preInvoke(this, 4, s);
            ((com.ibm.ejs.container.EJSHome)ejb).remove(arg0);
        }
        catch (java.rmi.RemoteException ex) {s.setUncheckedException(ex);}
        catch (javax.ejb.RemoveException ex) {s.setCheckedException(ex); throw ex;}
        catch (Throwable ex) {s.setUncheckedException(ex); throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);}
        finally {
            // Same order as the other methods: postInvoke with index 4 first, then s is handed
            // back and must not be used again.
            container.postInvoke(this, 4, s);
            container.putEJSDeployedSupport(s);
        }
    }

}
