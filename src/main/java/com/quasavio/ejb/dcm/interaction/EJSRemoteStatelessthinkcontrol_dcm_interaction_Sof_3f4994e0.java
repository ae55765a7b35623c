/*
 * Implements SoftwareStackComponent as a remote wrapper that forwards install, uninstall and the
 * two overloads each of postInstall and postUninstall to a SoftwareStackComponentBean obtained
 * from the inherited container. Each method borrows an EJSDeployedSupport and calls preInvoke with
 * its own index, 0 to 5 in declaration order. It invokes the bean with the caller's arguments
 * unchanged and, in finally, calls postInvoke with the same index before returning the support
 * object. DcmInteractionException passes through to the caller unchanged, while any other
 * throwable is recorded as unchecked and rethrown inside a RemoteException.
 */
package com.quasavio.ejb.dcm.interaction;

import com.ibm.ejs.container.EJSDeployedSupport;

public class EJSRemoteStatelessthinkcontrol_dcm_interaction_Sof_3f4994e0 extends com.ibm.ejs.container.EJSWrapper implements com.quasavio.ejb.dcm.interaction.SoftwareStackComponent {

    /**
     * EJSRemoteStatelessthinkcontrol_dcm_interaction_Sof_3f4994e0
     */
    public EJSRemoteStatelessthinkcontrol_dcm_interaction_Sof_3f4994e0() throws java.rmi.RemoteException {
        // Only the EJSWrapper constructor runs; the container field the methods use is inherited.
        super();
    }

    /**
     * install
     */
    @Override
    public java.lang.Integer install(int softwareStackId, int deviceId) throws com.quasavio.ejb.dcm.interaction.DcmInteractionException, java.rmi.RemoteException {
        // Borrowed for this call only and given back in the finally block on every exit path.
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        // An Integer object rather than an int, so it can start as null and whatever the bean
        // returns, null included, is passed back unchanged.
        java.lang.Integer result = null;
        try {
            // Index 0 identifies install, and the value preInvoke returns is cast directly to
            // SoftwareStackComponentBean before use.
            com.quasavio.ejb.dcm.interaction.SoftwareStackComponentBean beanRef = (com.quasavio.ejb.dcm.interaction.SoftwareStackComponentBean) container.preInvoke(this, 0, s);
            // Both ids go to the bean in the same order the caller gave them, with no checks in
            // this wrapper.
            result = beanRef.install(softwareStackId, deviceId);
        } catch (com.quasavio.ejb.dcm.interaction.DcmInteractionException ex) {
            // DcmInteractionException is declared by install, so it is marked as checked and
            // rethrown as is.
            s.setCheckedException(ex);
            throw ex;
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
            return result;
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            // Any undeclared throwable, such as a runtime exception or error from the bean or the
            // cast, is wrapped so the caller only sees exception types the method declares.
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        } finally {
            // Uses the same index 0 as preInvoke and runs before the support object is released,
            // because it still takes s.
            container.postInvoke(this, 0, s);
            container.putEJSDeployedSupport(s);
        }
        return result;
    }

    /**
     * uninstall
     */
    @Override
    public java.lang.Integer uninstall(int softwareStackId, int deviceId) throws com.quasavio.ejb.dcm.interaction.DcmInteractionException, java.rmi.RemoteException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        java.lang.Integer result = null;
        try {
            // Index 1 identifies uninstall in both the preInvoke and the postInvoke call.
            com.quasavio.ejb.dcm.interaction.SoftwareStackComponentBean beanRef = (com.quasavio.ejb.dcm.interaction.SoftwareStackComponentBean) container.preInvoke(this, 1, s);
            result = beanRef.uninstall(softwareStackId, deviceId);
        } catch (com.quasavio.ejb.dcm.interaction.DcmInteractionException ex) {
            s.setCheckedException(ex);
            throw ex;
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
     * postInstall
     */
    @Override
    public void postInstall(int requestId) throws com.quasavio.ejb.dcm.interaction.DcmInteractionException, java.rmi.RemoteException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        try {
            // The single-argument postInstall uses index 2 and the two-argument overload uses
            // index 3, so the container can tell the two apart.
            com.quasavio.ejb.dcm.interaction.SoftwareStackComponentBean beanRef = (com.quasavio.ejb.dcm.interaction.SoftwareStackComponentBean) container.preInvoke(this, 2, s);
            beanRef.postInstall(requestId);
        } catch (com.quasavio.ejb.dcm.interaction.DcmInteractionException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
            return;
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        } finally {
            container.postInvoke(this, 2, s);
            container.putEJSDeployedSupport(s);
        }
    }

    /**
     * postInstall
     */
    @Override
    public void postInstall(int softwareStackId, int deviceId) throws com.quasavio.ejb.dcm.interaction.DcmInteractionException, java.rmi.RemoteException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        try {
            com.quasavio.ejb.dcm.interaction.SoftwareStackComponentBean beanRef = (com.quasavio.ejb.dcm.interaction.SoftwareStackComponentBean) container.preInvoke(this, 3, s);
            // The stack and device ids are forwarded in the same order to the bean's two-argument
            // overload.
            beanRef.postInstall(softwareStackId, deviceId);
        } catch (com.quasavio.ejb.dcm.interaction.DcmInteractionException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
            return;
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        } finally {
            container.postInvoke(this, 3, s);
            container.putEJSDeployedSupport(s);
        }
    }

    /**
     * postUninstall
     */
    @Override
    public void postUninstall(int requestId) throws com.quasavio.ejb.dcm.interaction.DcmInteractionException, java.rmi.RemoteException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        try {
            // The requestId overload of postUninstall uses index 4, and the overload taking stack
            // and device ids uses index 5.
            com.quasavio.ejb.dcm.interaction.SoftwareStackComponentBean beanRef = (com.quasavio.ejb.dcm.interaction.SoftwareStackComponentBean) container.preInvoke(this, 4, s);
            beanRef.postUninstall(requestId);
        } catch (com.quasavio.ejb.dcm.interaction.DcmInteractionException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
            return;
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        } finally {
            container.postInvoke(this, 4, s);
            container.putEJSDeployedSupport(s);
        }
    }

    /**
     * postUninstall
     */
    @Override
    public void postUninstall(int softwareStackId, int deviceId) throws com.quasavio.ejb.dcm.interaction.DcmInteractionException, java.rmi.RemoteException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        try {
            com.quasavio.ejb.dcm.interaction.SoftwareStackComponentBean beanRef = (com.quasavio.ejb.dcm.interaction.SoftwareStackComponentBean) container.preInvoke(this, 5, s);
            beanRef.postUninstall(softwareStackId, deviceId);
        } catch (com.quasavio.ejb.dcm.interaction.DcmInteractionException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
            return;
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        } finally {
            // Index 5 is the highest used here; in each method the preInvoke and postInvoke
            // numbers must agree.
            container.postInvoke(this, 5, s);
            container.putEJSDeployedSupport(s);
        }
    }
}
