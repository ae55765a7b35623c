/*
 * Remote home wrapper for the service access point component. It gives out
 * ServiceAccessPointComponent instances and passes the EJB home operations to a home bean returned
 * by the container's preInvoke. Each method obtains a per-call EJSDeployedSupport and uses one
 * index for both preInvoke and postInvoke. In finally it calls postInvoke and then
 * putEJSDeployedSupport, in that order. CreateException and RemoveException are marked checked and
 * rethrown unchanged, while any other Throwable is marked unchecked and rethrown inside a
 * RemoteException that keeps it as the cause.
 */
package com.quasavio.ejb.dcm.interaction;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSHome;
import com.ibm.ejs.container.EJSWrapper;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBMetaData;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.ejb.RemoveException;

/**
 * Implements ServiceAccessPointComponentHome; the container field is inherited from EJSWrapper,
 * and the home bean type is EJSStatelessthinkcontrol_dcm_interaction_SerHomeBean_ad7de148.
 */
public class EJSRemoteStatelessthinkcontrol_dcm_interaction_SerHome_ad7de148 extends EJSWrapper
        implements ServiceAccessPointComponentHome {
    public EJSRemoteStatelessthinkcontrol_dcm_interaction_SerHome_ad7de148() throws RemoteException {
    }

    /**
     * Uses index 0. Indices 0 through 4 go to create, getEJBMetaData, getHomeHandle,
     * remove(Object) and remove(Handle), and a changed index must be changed in both the preInvoke
     * and postInvoke calls.
     */
    public ServiceAccessPointComponent create() throws CreateException, RemoteException {
        EJSDeployedSupport deployedSupport = container.getEJSDeployedSupport(this);
        ServiceAccessPointComponent result
            = null;
        try {
            EJSStatelessthinkcontrol_dcm_interaction_SerHomeBean_ad7de148 homeBean = (EJSStatelessthinkcontrol_dcm_interaction_SerHomeBean_ad7de148) container.preInvoke(this, 0, deployedSupport);
            // The home bean's own create produces the component returned to the caller.
            result
                = homeBean.create();
        } catch (CreateException ex) {
            // CreateException is declared, so the caller receives it directly once it has been
            // marked checked for postInvoke.
            deployedSupport.setCheckedException(ex);
            throw ex;
        } catch (RemoteException ex) {
            deployedSupport.setUncheckedException(ex);
        } catch (Throwable ex) {
            deployedSupport.setUncheckedException(ex);
            // Errors and runtime exceptions are not declared by the home interface, so they are
            // wrapped in RemoteException to keep the method within its throws clause.
            throw new RemoteException("bean method raised unchecked exception", ex);
        } finally {
            container.postInvoke(this, 0, deployedSupport);
            container.putEJSDeployedSupport(deployedSupport);
        }
        return result;
    }

    /**
     * Declares only RemoteException, so there is no checked-exception branch before the Throwable
     * catch.
     */
    public EJBMetaData getEJBMetaData() throws RemoteException {
        EJSDeployedSupport deployedSupport = container.getEJSDeployedSupport(this);
        EJBMetaData result
            = null;
        try {
            EJSStatelessthinkcontrol_dcm_interaction_SerHomeBean_ad7de148 homeBean = (EJSStatelessthinkcontrol_dcm_interaction_SerHomeBean_ad7de148) container.preInvoke(this, 1, deployedSupport);
            // Reaches getEJBMetaData through a cast to the container's EJSHome type; the remaining
            // methods use the same cast.
            result
                = ((EJSHome) homeBean).getEJBMetaData();
        } catch (RemoteException ex) {
            deployedSupport.setUncheckedException(ex);
        } catch (Throwable ex) {
            deployedSupport.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        } finally {
            container.postInvoke(this, 1, deployedSupport);
            container.putEJSDeployedSupport(deployedSupport);
        }
        return result;
    }

    /**
     * Index 2; the result comes from EJSHome.getHomeHandle on the same home bean.
     */
    public HomeHandle getHomeHandle() throws RemoteException {
        EJSDeployedSupport deployedSupport = container.getEJSDeployedSupport(this);
        HomeHandle result
            = null;
        try {
            EJSStatelessthinkcontrol_dcm_interaction_SerHomeBean_ad7de148 homeBean = (EJSStatelessthinkcontrol_dcm_interaction_SerHomeBean_ad7de148) container.preInvoke(this, 2, deployedSupport);
            result
                = ((EJSHome) homeBean).getHomeHandle();
        } catch (RemoteException ex) {
            deployedSupport.setUncheckedException(ex);
        } catch (Throwable ex) {
            deployedSupport.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        } finally {
            container.postInvoke(this, 2, deployedSupport);
            container.putEJSDeployedSupport(deployedSupport);
        }
        return result;
    }

    /**
     * Index 3; removal by primary key, with the key passed through unchecked.
     */
    public void remove(Object primaryKey) throws RemoteException, RemoveException {
        EJSDeployedSupport deployedSupport = container.getEJSDeployedSupport(this);
        try {
            EJSStatelessthinkcontrol_dcm_interaction_SerHomeBean_ad7de148 homeBean = (EJSStatelessthinkcontrol_dcm_interaction_SerHomeBean_ad7de148) container.preInvoke(this, 3, deployedSupport);
            ((EJSHome) homeBean).remove(primaryKey);
        } catch (RemoteException ex) {
            deployedSupport.setUncheckedException(ex);
        } catch (RemoveException ex) {
            // RemoveException is declared here, so it propagates unchanged once it has been
            // recorded as checked.
            deployedSupport.setCheckedException(ex);
            throw ex;
        } catch (Throwable ex) {
            deployedSupport.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        } finally {
            container.postInvoke(this, 3, deployedSupport);
            container.putEJSDeployedSupport(deployedSupport);
        }
    }

    /**
     * Same flow as remove(Object) under index 4, passing the Handle to the EJSHome overload.
     */
    public void remove(Handle handle) throws RemoteException, RemoveException {
        EJSDeployedSupport deployedSupport = container.getEJSDeployedSupport(this);
        try {
            EJSStatelessthinkcontrol_dcm_interaction_SerHomeBean_ad7de148 homeBean = (EJSStatelessthinkcontrol_dcm_interaction_SerHomeBean_ad7de148) container.preInvoke(this, 4, deployedSupport);
            ((EJSHome) homeBean).remove(handle);
        } catch (RemoteException ex) {
            deployedSupport.setUncheckedException(ex);
        } catch (RemoveException ex) {
            deployedSupport.setCheckedException(ex);
            throw ex;
        } catch (Throwable ex) {
            deployedSupport.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        } finally {
            // Runs on every exit path, and the index must match the preInvoke call above.
            container.postInvoke(this, 4, deployedSupport);
            container.putEJSDeployedSupport(deployedSupport);
        }
    }
}
