/*
 * Forwards four remote boot server operations to a bean instance through the container: two that
 * take boot server and image ids and return the bean's Integer result, and two that take a request
 * id and return nothing. Each call borrows an EJSDeployedSupport, gets the bean from preInvoke
 * under its own index from 0 to 3, delegates, and in finally calls postInvoke with the same index
 * before handing the support object back. DcmInteractionException is recorded as checked and
 * rethrown unchanged, while other throwables apart from RemoteException are recorded as unchecked
 * and wrapped in a RemoteException.
 */
package com.quasavio.ejb.dcm.interaction;

public class EJSRemoteStatelessthinkcontrol_dcm_interaction_Boo_6acec333
        extends com.ibm.ejs.container.EJSWrapper
        implements com.quasavio.ejb.dcm.interaction.BootServerComponent {

    public java.lang.Integer installImage(int bootServerId, int imageId, int deviceId)
            throws DcmInteractionException, java.rmi.RemoteException 
    {
        com.ibm.ejs.container.EJSDeployedSupport __s = super.container.getEJSDeployedSupport(this);
        java.lang.Integer __result = null;
        try {
            // Index 0 identifies installImage to the container and must match the postInvoke call
            // below; a bean of another class fails the cast and ends up wrapped by the Throwable
            // branch.
            com.quasavio.ejb.dcm.interaction.BootServerComponentBean ivBean = (com.quasavio.ejb.dcm.interaction.BootServerComponentBean) super.container.preInvoke(this, 0, __s);
            __result = ivBean.installImage(bootServerId, imageId, deviceId);
        } catch (DcmInteractionException ex) {
            __s.setCheckedException(ex);
            throw ex;
        } catch (java.rmi.RemoteException ex) {
            __s.setUncheckedException(ex);
        } catch (java.lang.Throwable ex) {
            // For example, an IllegalArgumentException thrown by the bean is recorded here as
            // unchecked, and the caller gets a RemoteException with the message below and that
            // exception as its cause.
            __s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        } finally {
            // Runs on success and on every exception path; it uses the same index as preInvoke and
            // precedes putEJSDeployedSupport, which returns __s once the call is done.
            super.container.postInvoke(this, 0, __s);
            super.container.putEJSDeployedSupport(__s);
        }
        return __result;
    }

    public java.lang.Integer uploadImage(int bootServerId, int imageId)
            throws DcmInteractionException, java.rmi.RemoteException 
    {
        com.ibm.ejs.container.EJSDeployedSupport __s = super.container.getEJSDeployedSupport(this);
        java.lang.Integer __result = null;
        try {
            // Index 1 identifies uploadImage; it is passed to both preInvoke and postInvoke.
            com.quasavio.ejb.dcm.interaction.BootServerComponentBean ivBean = (com.quasavio.ejb.dcm.interaction.BootServerComponentBean) super.container.preInvoke(this, 1, __s);
            __result = ivBean.uploadImage(bootServerId, imageId);
        } catch (DcmInteractionException ex) {
            __s.setCheckedException(ex);
            throw ex;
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

    public void postInstallImage(int requestId)
            throws DcmInteractionException, java.rmi.RemoteException 
    {
        com.ibm.ejs.container.EJSDeployedSupport __s = super.container.getEJSDeployedSupport(this);
        try {
            // Index 2 identifies postInstallImage; as a void method it keeps no result and only
            // forwards the request id.
            com.quasavio.ejb.dcm.interaction.BootServerComponentBean ivBean = (com.quasavio.ejb.dcm.interaction.BootServerComponentBean) super.container.preInvoke(this, 2, __s);
            ivBean.postInstallImage(requestId);
        } catch (DcmInteractionException ex) {
            __s.setCheckedException(ex);
            throw ex;
        } catch (java.rmi.RemoteException ex) {
            __s.setUncheckedException(ex);
        } catch (java.lang.Throwable ex) {
            __s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        } finally {
            super.container.postInvoke(this, 2, __s);
            super.container.putEJSDeployedSupport(__s);
        }
    }

    public void postUploadImage(int requestId)
            throws DcmInteractionException, java.rmi.RemoteException 
    {
        com.ibm.ejs.container.EJSDeployedSupport __s = super.container.getEJSDeployedSupport(this);
        try {
            // Index 3 identifies postUploadImage; like postInstallImage it forwards only the
            // request id and returns nothing.
            com.quasavio.ejb.dcm.interaction.BootServerComponentBean ivBean = (com.quasavio.ejb.dcm.interaction.BootServerComponentBean) super.container.preInvoke(this, 3, __s);
            ivBean.postUploadImage(requestId);
        } catch (DcmInteractionException ex) {
            __s.setCheckedException(ex);
            throw ex;
        } catch (java.rmi.RemoteException ex) {
            __s.setUncheckedException(ex);
        } catch (java.lang.Throwable ex) {
            __s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        } finally {
            super.container.postInvoke(this, 3, __s);
            super.container.putEJSDeployedSupport(__s);
        }
    }

    /**
     * Does no setup of its own, so the inherited container field has to be in place before any
     * method runs.
     */
    public EJSRemoteStatelessthinkcontrol_dcm_interaction_Boo_6acec333()
            throws java.rmi.RemoteException {
    }
}
