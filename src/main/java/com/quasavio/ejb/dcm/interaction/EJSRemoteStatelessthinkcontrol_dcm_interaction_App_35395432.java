/*
 * Forwards two remote upgrade operations, each taking an application id and a software stack patch
 * id, to a bean instance through the container and returns the bean's Integer result. Each call
 * borrows an EJSDeployedSupport, gets the bean from preInvoke under index 0 or 1, delegates, and
 * in finally calls postInvoke with the same index before handing the support object back.
 * DcmInteractionException passes through unchanged after being recorded as checked; other
 * throwables apart from RemoteException are wrapped in a RemoteException.
 */
package com.quasavio.ejb.dcm.interaction;

public class EJSRemoteStatelessthinkcontrol_dcm_interaction_App_35395432
        extends com.ibm.ejs.container.EJSWrapper
        implements com.quasavio.ejb.dcm.interaction.ApplicationComponent {

    public java.lang.Integer disruptiveUpgrade(int applicationId, java.lang.Integer softwareStackPatchId)
            throws DcmInteractionException, java.rmi.RemoteException 
    {
        com.ibm.ejs.container.EJSDeployedSupport __s = super.container.getEJSDeployedSupport(this);
        java.lang.Integer __result = null;
        try {
            // Index 0 here and in postInvoke below ties this call to disruptiveUpgrade;
            // nonDisruptiveUpgrade uses 1, and the two must stay distinct.
            com.quasavio.ejb.dcm.interaction.ApplicationComponentBean ivBean = (com.quasavio.ejb.dcm.interaction.ApplicationComponentBean) super.container.preInvoke(this, 0, __s);
            __result = ivBean.disruptiveUpgrade(applicationId, softwareStackPatchId);
        } catch (DcmInteractionException ex) {
            __s.setCheckedException(ex);
            throw ex;
        } catch (java.rmi.RemoteException ex) {
            __s.setUncheckedException(ex);
        } catch (java.lang.Throwable ex) {
            __s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        } finally {
            super.container.postInvoke(this, 0, __s);
            super.container.putEJSDeployedSupport(__s);
        }
        return __result;
    }

    public java.lang.Integer nonDisruptiveUpgrade(int applicationId, java.lang.Integer softwareStackPatchId)
            throws DcmInteractionException, java.rmi.RemoteException 
    {
        com.ibm.ejs.container.EJSDeployedSupport __s = super.container.getEJSDeployedSupport(this);
        java.lang.Integer __result = null;
        try {
            com.quasavio.ejb.dcm.interaction.ApplicationComponentBean ivBean = (com.quasavio.ejb.dcm.interaction.ApplicationComponentBean) super.container.preInvoke(this, 1, __s);
            __result = ivBean.nonDisruptiveUpgrade(applicationId, softwareStackPatchId);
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

    public EJSRemoteStatelessthinkcontrol_dcm_interaction_App_35395432() 
            throws java.rmi.RemoteException
    {
    }
}
