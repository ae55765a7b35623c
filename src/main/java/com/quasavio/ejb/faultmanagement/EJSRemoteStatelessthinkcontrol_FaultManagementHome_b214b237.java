/*
 * Routes five home operations through the container to an
 * EJSStatelessthinkcontrol_FaultManagementHomeBean_b214b237 instance. create calls that bean's own
 * create, while getEJBMetaData, getHomeHandle and both remove overloads call it through the
 * EJSHome type. Each call runs between container.preInvoke and container.postInvoke under a fixed
 * index from 0 to 4. An EJSDeployedSupport object carries any recorded exception between the two
 * calls and is handed back to the container afterwards. CreateException and RemoveException are
 * rethrown as they are, and throwables that reach the last catch are recorded as unchecked and
 * wrapped in RemoteException.
 */
package com.quasavio.ejb.faultmanagement;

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
 * The method indices 0 to 4 follow the order of the methods below, with the two remove overloads
 * taking 3 and 4.
 */
public class EJSRemoteStatelessthinkcontrol_FaultManagementHome_b214b237
        extends EJSWrapper
        implements FaultManagementHome
{
    /**
     * Holds no state; the container field used below is inherited from EJSWrapper.
     */
    public EJSRemoteStatelessthinkcontrol_FaultManagementHome_b214b237()
            throws RemoteException
    {}

    /**
     * Runs under index 0; this is the only operation here that calls a method of the home bean's
     * own type rather than one reached through EJSHome.
     */
    public FaultManagement create()
            throws CreateException, RemoteException
    {
        EJSDeployedSupport localEJSDeployedSupport = container.getEJSDeployedSupport(this);
        FaultManagement localFaultManagement = null;
        try {
            EJSStatelessthinkcontrol_FaultManagementHomeBean_b214b237 localEJSStatelessthinkcontrol_FaultManagementHomeBean_b214b237 = 
                    (EJSStatelessthinkcontrol_FaultManagementHomeBean_b214b237) this.container.preInvoke(this, 0, localEJSDeployedSupport);
            localFaultManagement = localEJSStatelessthinkcontrol_FaultManagementHomeBean_b214b237.create();
        } catch (CreateException localCreateException) {
            // CreateException is declared, so it is recorded as checked and rethrown unchanged.
            localEJSDeployedSupport.setCheckedException(localCreateException);
            throw localCreateException;
        } catch (RemoteException localRemoteException) {
            localEJSDeployedSupport.setUncheckedException(localRemoteException);
        } catch (Throwable localThrowable) {
            localEJSDeployedSupport.setUncheckedException(localThrowable);
            // Undeclared failures such as a failed cast are wrapped, with the original kept as the
            // cause.
            throw new RemoteException("bean method raised unchecked exception", localThrowable);
        } finally {
            // Index 0 must stay equal to the preInvoke index of create.
            this.container.postInvoke(this, 0, localEJSDeployedSupport);
            this.container.putEJSDeployedSupport(localEJSDeployedSupport);
        }

        return localFaultManagement;
    }

    public EJBMetaData getEJBMetaData()
            throws RemoteException
    {
        EJSDeployedSupport localEJSDeployedSupport = container.getEJSDeployedSupport(this);
        EJBMetaData localEJBMetaData = null;
        try {
            EJSStatelessthinkcontrol_FaultManagementHomeBean_b214b237 localEJSStatelessthinkcontrol_FaultManagementHomeBean_b214b237 = 
                    (EJSStatelessthinkcontrol_FaultManagementHomeBean_b214b237) 
                    this.container.preInvoke(this, 1, localEJSDeployedSupport);
            // The bean is cast to EJSHome to reach getEJBMetaData; if that cast failed, the
            // Throwable branch would turn it into a RemoteException.
            localEJBMetaData = ((EJSHome) localEJSStatelessthinkcontrol_FaultManagementHomeBean_b214b237).getEJBMetaData();
        } catch (RemoteException localRemoteException) {
            localEJSDeployedSupport.setUncheckedException(localRemoteException);
        } catch (Throwable localThrowable) {
            localEJSDeployedSupport.setUncheckedException(localThrowable);
            throw new RemoteException("bean method raised unchecked exception", localThrowable);
        } finally {
            // Index 1 pairs with the preInvoke call above.
            this.container.postInvoke(this, 1, localEJSDeployedSupport);
            this.container.putEJSDeployedSupport(localEJSDeployedSupport);
        }

        return localEJBMetaData;
    }

    public HomeHandle getHomeHandle()
            throws RemoteException
    {
        EJSDeployedSupport localEJSDeployedSupport = container.getEJSDeployedSupport(this);
        HomeHandle localHomeHandle = null;
        try {
            EJSStatelessthinkcontrol_FaultManagementHomeBean_b214b237 localEJSStatelessthinkcontrol_FaultManagementHomeBean_b214b237 = 
                    (EJSStatelessthinkcontrol_FaultManagementHomeBean_b214b237) 
                    this.container.preInvoke(this, 2, localEJSDeployedSupport);
            // Runs under index 2 and uses the same EJSHome cast as getEJBMetaData, returning the
            // handle the home produces.
            localHomeHandle = ((EJSHome) localEJSStatelessthinkcontrol_FaultManagementHomeBean_b214b237).getHomeHandle();
        } catch (RemoteException localRemoteException) {
            localEJSDeployedSupport.setUncheckedException(localRemoteException);
        } catch (Throwable localThrowable) {
            localEJSDeployedSupport.setUncheckedException(localThrowable);
            throw new RemoteException("bean method raised unchecked exception", localThrowable);
        } finally {
            // Index 2 must match the preInvoke index.
            this.container.postInvoke(this, 2, localEJSDeployedSupport);
            this.container.putEJSDeployedSupport(localEJSDeployedSupport);
        }

        return localHomeHandle;
    }

    /**
     * Runs under index 3 and removes by primary key through EJSHome.remove(Object); the key is
     * passed on without any check.
     */
    public void remove(Object pPrimaryKey)
            throws RemoteException, RemoveException
    {
        EJSDeployedSupport localEJSDeployedSupport = container.getEJSDeployedSupport(this);
        try {
            EJSStatelessthinkcontrol_FaultManagementHomeBean_b214b237 localEJSStatelessthinkcontrol_FaultManagementHomeBean_b214b237 = 
                    (EJSStatelessthinkcontrol_FaultManagementHomeBean_b214b237) 
                    this.container.preInvoke(this, 3, localEJSDeployedSupport);
            ((EJSHome) localEJSStatelessthinkcontrol_FaultManagementHomeBean_b214b237).remove(pPrimaryKey);
        } catch (RemoteException localRemoteException) {
            localEJSDeployedSupport.setUncheckedException(localRemoteException);
        } catch (RemoveException localRemoveException) {
            // The order of this catch relative to RemoteException does not matter, because neither
            // type extends the other; the exception is recorded as checked and rethrown.
            localEJSDeployedSupport.setCheckedException(localRemoveException);
            throw localRemoveException;
        } catch (Throwable localThrowable) {
            localEJSDeployedSupport.setUncheckedException(localThrowable);
            throw new RemoteException("bean method raised unchecked exception", localThrowable);
        } finally {
            // Index 3 is paired with the preInvoke call of this overload.
            this.container.postInvoke(this, 3, localEJSDeployedSupport);
            this.container.putEJSDeployedSupport(localEJSDeployedSupport);
        }
    }

    /**
     * Runs under index 4 with the same flow as the primary-key overload; the static type Handle
     * selects EJSHome.remove(Handle).
     */
    public void remove(Handle pHandle)
            throws RemoteException, RemoveException
    {
        EJSDeployedSupport localEJSDeployedSupport = container.getEJSDeployedSupport(this);
        try {
            EJSStatelessthinkcontrol_FaultManagementHomeBean_b214b237 localEJSStatelessthinkcontrol_FaultManagementHomeBean_b214b237 = 
                    (EJSStatelessthinkcontrol_FaultManagementHomeBean_b214b237) 
                    this.container.preInvoke(this, 4, localEJSDeployedSupport);
            ((EJSHome) localEJSStatelessthinkcontrol_FaultManagementHomeBean_b214b237).remove(pHandle);
        } catch (RemoteException localRemoteException) {
            localEJSDeployedSupport.setUncheckedException(localRemoteException);
        } catch (RemoveException localRemoveException) {
            localEJSDeployedSupport.setCheckedException(localRemoveException);
            throw localRemoveException;
        } catch (Throwable localThrowable) {
            localEJSDeployedSupport.setUncheckedException(localThrowable);
            throw new RemoteException("bean method raised unchecked exception", localThrowable);
        } finally {
            // Index 4 here must stay equal to the preInvoke index above, distinct from the 3 used
            // by the other overload.
            this.container.postInvoke(this, 4, localEJSDeployedSupport);
            this.container.putEJSDeployedSupport(localEJSDeployedSupport);
        }
    }
}
