/*
 * Exposes the LicenseAllocation business methods to remote clients through the container. These
 * are an allocate taking a license count and broker id, a shorter allocate without them, and
 * deallocate. Each one brackets a direct call on LicenseAllocationBean between preInvoke and
 * postInvoke, using its own index: 0, 1 and 2 in declaration order. Arguments pass through
 * unchanged.
 */
package com.quasavio.ejb.licensemanagement;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;

import java.rmi.RemoteException;

/**
 * Remote wrapper that routes each call through the container; the number
 * passed to preInvoke/postInvoke is the method's index.
 */
public class EJSRemoteStatelessthinkcontrol_licensemanagement_L_40205fe4 extends EJSWrapper implements LicenseAllocation {

    public EJSRemoteStatelessthinkcontrol_licensemanagement_L_40205fe4() throws RemoteException {
        super();
    }

    public void allocate(int numberOfLicenses, java.lang.Integer licenseBrokerId, java.lang.Integer softwareProductId, java.lang.Integer hostSystemId, boolean forInstall) throws com.quasavio.ejb.licensemanagement.LicenseManagementException, java.rmi.RemoteException {
        // The support object is shared by preInvoke and postInvoke for this call and goes back to
        // the container last.
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);

        try {
            // Index 0 marks the five-argument allocate; the result of preInvoke is cast to the
            // bean class to reach its method.
            LicenseAllocationBean ejb = (LicenseAllocationBean) container.preInvoke(this, 0, s);
            ejb.allocate(numberOfLicenses, licenseBrokerId, softwareProductId, hostSystemId, forInstall);
        } catch (com.quasavio.ejb.licensemanagement.LicenseManagementException ex) {
            // LicenseManagementException is declared, so it is recorded as checked and rethrown
            // unchanged.
            s.setCheckedException(ex);
            throw ex;
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (Throwable ex) {
            // Other throwables are recorded as unchecked and wrapped in RemoteException with the
            // original as the cause.
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        } finally {
            // Runs on every exit path, including a preInvoke failure, with the same index given to
            // preInvoke.
            container.postInvoke(this, 0, s);
            container.putEJSDeployedSupport(s);
        }
    }

    public void allocate(java.lang.Integer softwareProductId, java.lang.Integer hostSystemId, boolean forInstall) throws com.quasavio.ejb.licensemanagement.LicenseManagementException, java.rmi.RemoteException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);

        try {
            // The shorter allocate overload gets its own index, 1, so the container can tell the
            // two allocate methods apart.
            LicenseAllocationBean ejb = (LicenseAllocationBean) container.preInvoke(this, 1, s);
            ejb.allocate(softwareProductId, hostSystemId, forInstall);
        } catch (com.quasavio.ejb.licensemanagement.LicenseManagementException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        } finally {
            container.postInvoke(this, 1, s);
            container.putEJSDeployedSupport(s);
        }
    }

    public void deallocate(java.lang.Integer softwareProductId, java.lang.Integer hostSystemId, boolean forUninstall) throws com.quasavio.ejb.licensemanagement.LicenseManagementException, java.rmi.RemoteException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);

        try {
            // Index 2 marks deallocate; forUninstall is passed through unchanged.
            LicenseAllocationBean ejb = (LicenseAllocationBean) container.preInvoke(this, 2, s);
            ejb.deallocate(softwareProductId, hostSystemId, forUninstall);
        } catch (com.quasavio.ejb.licensemanagement.LicenseManagementException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        } finally {
            // Same cleanup order as the other methods: postInvoke under index 2, then the support
            // object is returned.
            container.postInvoke(this, 2, s);
            container.putEJSDeployedSupport(s);
        }
    }
}
