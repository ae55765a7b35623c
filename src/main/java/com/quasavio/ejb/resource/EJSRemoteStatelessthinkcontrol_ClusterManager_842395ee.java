/*
 * Serves the two ClusterManager operations remotely by bracketing each call on the bean with the
 * container's invocation steps. Each method takes an invocation context and calls preInvoke with
 * its index, 0 for addServer and 1 for removeServer, to get the ClusterManagerBean. It passes the
 * ids through unchanged, then in finally calls postInvoke with that same index before handing the
 * context back. Declared checked exceptions are recorded and rethrown; other throwables are
 * recorded and wrapped in RemoteException.
 */
package com.quasavio.ejb.resource;

import com.ibm.ejs.container.EJSDeployedSupport;

public class EJSRemoteStatelessthinkcontrol_ClusterManager_842395ee
    extends com.ibm.ejs.container.EJSWrapper
    implements ClusterManager
{
    public EJSRemoteStatelessthinkcontrol_ClusterManager_842395ee()
        throws java.rmi.RemoteException
    {
    }

    public void addServer(int clusterId, int serverId)
        throws com.quasavio.kanaha.util.exception.ObjectNotFoundException
             , ObjectStateException
             , java.rmi.RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        try {
            ClusterManagerBean ejb = (ClusterManagerBean)container.preInvoke(this, 0, s);
            // Both declared exceptions, ObjectNotFoundException and ObjectStateException, are
            // recorded on s as checked and rethrown, so the caller sees exactly what the bean
            // threw.
            ejb.addServer(clusterId, serverId);
        }
        catch (com.quasavio.kanaha.util.exception.ObjectNotFoundException ex) {s.setCheckedException(ex); throw ex;}
        catch (ObjectStateException ex) {s.setCheckedException(ex); throw ex;}
        catch (java.rmi.RemoteException ex) {s.setUncheckedException(ex);}
        catch (Throwable ex) {s.setUncheckedException(ex); throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);}
        finally {
            container.postInvoke(this, 0, s);
            container.putEJSDeployedSupport(s);
        }
    }

    public void removeServer(int serverId)
        throws com.quasavio.kanaha.util.exception.ObjectNotFoundException
             , java.rmi.RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        try {
            ClusterManagerBean ejb = (ClusterManagerBean)container.preInvoke(this, 1, s);
            // Only ObjectNotFoundException passes through unwrapped here; any runtime error from
            // the bean reaches the caller inside a RemoteException.
            ejb.removeServer(serverId);
        }
        catch (com.quasavio.kanaha.util.exception.ObjectNotFoundException ex) {s.setCheckedException(ex); throw ex;}
        catch (java.rmi.RemoteException ex) {s.setUncheckedException(ex);}
        catch (Throwable ex) {s.setUncheckedException(ex); throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);}
        finally {
            container.postInvoke(this, 1, s);
            container.putEJSDeployedSupport(s);
        }
    }

}
