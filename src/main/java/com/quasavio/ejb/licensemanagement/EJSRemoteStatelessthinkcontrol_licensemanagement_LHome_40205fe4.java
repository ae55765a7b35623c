/*
 * Exposes the remote home interface for LicenseAllocation by letting the inherited container
 * mediate every call. Each method gets an EJSDeployedSupport, calls preInvoke with a fixed method
 * index to obtain the target, and does the work. A finally block then calls postInvoke with the
 * same index and returns the support object, so this cleanup happens whether the call succeeds or
 * throws. create is answered by the generated home bean, while metadata, the home handle and both
 * remove variants come from that object treated as an EJSHome. Declared exceptions are rethrown as
 * they are, and other throwables become RemoteException.
 */
package com.quasavio.ejb.licensemanagement;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSHome;
import com.ibm.ejs.container.EJSWrapper;

import java.rmi.RemoteException;

import javax.ejb.EJBMetaData;
import javax.ejb.HomeHandle;

/**
 * Remote home wrapper that routes each call through the container; the number
 * passed to preInvoke/postInvoke is the method's index.
 */
public class EJSRemoteStatelessthinkcontrol_licensemanagement_LHome_40205fe4 extends EJSWrapper implements LicenseAllocationHome {

    public EJSRemoteStatelessthinkcontrol_licensemanagement_LHome_40205fe4() throws RemoteException {
        super();
    }

    public com.quasavio.ejb.licensemanagement.LicenseAllocation create() throws
            javax.ejb.CreateException, java.rmi.RemoteException {
        // One support object follows the call from preInvoke to postInvoke and is handed back only
        // after postInvoke has used it.
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);

        // Null-initialized so the return after the try block compiles on every path.
        LicenseAllocation genCollision = null;

        try {
            // Index 0 stands for create, and postInvoke in the finally block repeats it.
            EJSStatelessthinkcontrol_licensemanagement_LHomeBean_40205fe4 ejb = (EJSStatelessthinkcontrol_licensemanagement_LHomeBean_40205fe4) container.preInvoke(this,
                    0,
                    s);
            genCollision = ejb.create();
        } catch (javax.ejb.CreateException ex) {
            // create declares CreateException, so it is marked as checked and rethrown without
            // wrapping.
            s.setCheckedException(ex);
            throw ex;
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (Throwable ex) {
            // Runtime exceptions and errors are marked as unchecked and wrapped, because the
            // remote signature permits only CreateException and RemoteException; the cause is
            // preserved.
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        } finally {
            // postInvoke must run before putEJSDeployedSupport because it is still given s.
            container.postInvoke(this, 0, s);
            container.putEJSDeployedSupport(s);
        }

        return genCollision;
    }

    public javax.ejb.EJBMetaData getEJBMetaData() throws java.rmi.RemoteException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);

        EJBMetaData genCollision = null;

        try {
            EJSStatelessthinkcontrol_licensemanagement_LHomeBean_40205fe4 ejb = (EJSStatelessthinkcontrol_licensemanagement_LHomeBean_40205fe4) container.preInvoke(this,
                    1,
                    s);
            // Index 1; the metadata is produced by the container's home implementation through the
            // EJSHome cast.
            genCollision = ((EJSHome) ejb).getEJBMetaData();
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        } finally {
            container.postInvoke(this, 1, s);
            container.putEJSDeployedSupport(s);
        }

        return genCollision;
    }

    public javax.ejb.HomeHandle getHomeHandle() throws java.rmi.RemoteException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);

        HomeHandle genCollision = null;

        try {
            EJSStatelessthinkcontrol_licensemanagement_LHomeBean_40205fe4 ejb = (EJSStatelessthinkcontrol_licensemanagement_LHomeBean_40205fe4) container.preInvoke(this,
                    2,
                    s);
            // Index 2; the home handle is likewise produced through the EJSHome cast.
            genCollision = ((EJSHome) ejb).getHomeHandle();
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        } finally {
            container.postInvoke(this, 2, s);
            container.putEJSDeployedSupport(s);
        }

        return genCollision;
    }

    public void remove(java.lang.Object primaryKey) throws java.rmi.RemoteException, javax.ejb.RemoveException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);

        try {
            // remove by primary key uses index 3, distinct from the handle overload's index 4.
            EJSStatelessthinkcontrol_licensemanagement_LHomeBean_40205fe4 ejb = (EJSStatelessthinkcontrol_licensemanagement_LHomeBean_40205fe4) container.preInvoke(this,
                    3,
                    s);
            ((EJSHome) ejb).remove(primaryKey);
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (javax.ejb.RemoveException ex) {
            // RemoveException is declared, so it goes back to the caller as is after being
            // recorded.
            s.setCheckedException(ex);
            throw ex;
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        } finally {
            container.postInvoke(this, 3, s);
            container.putEJSDeployedSupport(s);
        }
    }

    public void remove(javax.ejb.Handle handle) throws java.rmi.RemoteException, javax.ejb.RemoveException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);

        try {
            // Index 4 distinguishes this overload from remove by primary key.
            EJSStatelessthinkcontrol_licensemanagement_LHomeBean_40205fe4 ejb = (EJSStatelessthinkcontrol_licensemanagement_LHomeBean_40205fe4) container.preInvoke(this,
                    4,
                    s);
            ((EJSHome) ejb).remove(handle);
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (javax.ejb.RemoveException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        } finally {
            container.postInvoke(this, 4, s);
            container.putEJSDeployedSupport(s);
        }
    }
}
