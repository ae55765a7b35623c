/*
 * Remote wrapper that forwards twelve business calls to a LoadBalancerComponentBean under the
 * container's invocation protocol. The first six take a load balancer id plus target values and
 * return the bean's Integer result; the other six take only a requestID and return nothing. Every
 * method borrows an EJSDeployedSupport object, gets the bean from preInvoke, delegates with its
 * arguments in the order received, and in a finally block calls postInvoke and then
 * putEJSDeployedSupport. DcmInteractionException is recorded as checked and rethrown unchanged,
 * while any other Throwable is recorded as unchecked and wrapped in a RemoteException carrying it
 * as the cause.
 */
package com.quasavio.ejb.dcm.interaction;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;

import java.rmi.RemoteException;

public class EJSRemoteStatelessthinkcontrol_dcm_interaction_Loa_20ef32e1
        extends EJSWrapper
        implements LoadBalancerComponent
{

    /**
     * Nothing is initialised here; the container field every method relies on is inherited.
     */
    public EJSRemoteStatelessthinkcontrol_dcm_interaction_Loa_20ef32e1()
        throws RemoteException
    {
    }

    public Integer addRealIPToVirtualIP(int loadBalancerId, int networkInterfaceId, int port, String protocol, double weight, int maxConnections, int destinationVIPId)
        throws DcmInteractionException, RemoteException
    {
        Integer result = null;
        // Borrowed per call and returned in finally; it carries this call's state through
        // preInvoke, the exception setters and postInvoke.
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        try
        {
            // preInvoke is inside the try, so a failure there is also recorded and wrapped, and
            // postInvoke still runs. Index 0 must match the postInvoke call below; across the
            // class the indices run from 0 to 11 in declaration order.
            LoadBalancerComponentBean ejb = (LoadBalancerComponentBean)container.preInvoke(this, 0, s);
            // Arguments are forwarded by position; destinationVIPId is last here but third in
            // addServer, so swapping the two call shapes would silently mix up int values.
            result = ejb.addRealIPToVirtualIP(loadBalancerId, networkInterfaceId, port, protocol, weight, maxConnections, destinationVIPId);
        }
        catch(DcmInteractionException ex)
        {
            // The declared application exception passes through unchanged after being marked
            // checked, so callers can catch DcmInteractionException itself.
            s.setCheckedException(ex);
            throw ex;
        }
        catch(RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch(Throwable ex)
        {
            // Runtime exceptions and errors from the bean or from preInvoke are marked unchecked
            // and reach the caller as a RemoteException with the original as its cause; this catch
            // has to stay after the narrower ones or the class will not compile.
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            // Runs on every path, including rethrows; postInvoke is given the support object
            // before putEJSDeployedSupport takes it back, and both use this method's index and
            // support object.
            container.postInvoke(this, 0, s);
            container.putEJSDeployedSupport(s);
        }
        return result;
    }

    public Integer addServer(int loadBalancerId, int serverId, int destinationVIPId, int port, String protocol, double weight, int maxConnections)
        throws DcmInteractionException, RemoteException
    {
        Integer result = null;
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        try
        {
            LoadBalancerComponentBean ejb = (LoadBalancerComponentBean)container.preInvoke(this, 1, s);
            // Same protocol with index 1; the arguments follow this method's own order, which
            // differs from addRealIPToVirtualIP.
            result = ejb.addServer(loadBalancerId, serverId, destinationVIPId, port, protocol, weight, maxConnections);
        }
        catch(DcmInteractionException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch(RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch(Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            container.postInvoke(this, 1, s);
            container.putEJSDeployedSupport(s);
        }
        return result;
    }

    public Integer createVirtualIP(int loadBalancerId, Integer clusterId, String virtualIpName, String virtualIpAddress, int inTcpPortFirst, int inTcpPortLast, int outTcpPort, String balancingAlgorithm)
        throws DcmInteractionException, RemoteException
    {
        Integer result = null;
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        try
        {
            LoadBalancerComponentBean ejb = (LoadBalancerComponentBean)container.preInvoke(this, 2, s);
            // clusterId is the only boxed parameter, so it can be null and is handed to the bean
            // as it arrives; the remaining numbers are primitives and always carry a value.
            result = ejb.createVirtualIP(loadBalancerId, clusterId, virtualIpName, virtualIpAddress, inTcpPortFirst, inTcpPortLast, outTcpPort, balancingAlgorithm);
        }
        catch(DcmInteractionException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch(RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch(Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            container.postInvoke(this, 2, s);
            container.putEJSDeployedSupport(s);
        }
        return result;
    }

    public Integer removeRealIPFromVirtualIP(int loadBalancerId, int realIPId)
        throws DcmInteractionException, RemoteException
    {
        Integer result = null;
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        try
        {
            LoadBalancerComponentBean ejb = (LoadBalancerComponentBean)container.preInvoke(this, 3, s);
            // Index 3; only the two ids are forwarded.
            result = ejb.removeRealIPFromVirtualIP(loadBalancerId, realIPId);
        }
        catch(DcmInteractionException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch(RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch(Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            container.postInvoke(this, 3, s);
            container.putEJSDeployedSupport(s);
        }
        return result;
    }

    public Integer removeServer(int loadBalancerId, int serverId, int sourceVIPId)
        throws DcmInteractionException, RemoteException
    {
        Integer result = null;
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        try
        {
            LoadBalancerComponentBean ejb = (LoadBalancerComponentBean)container.preInvoke(this, 4, s);
            // Index 4, with sourceVIPId as the third argument.
            result = ejb.removeServer(loadBalancerId, serverId, sourceVIPId);
        }
        catch(DcmInteractionException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch(RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch(Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            container.postInvoke(this, 4, s);
            container.putEJSDeployedSupport(s);
        }
        return result;
    }

    public Integer removeVirtualIP(int loadBalancerId, int vipId)
        throws DcmInteractionException, RemoteException
    {
        Integer result = null;
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        try
        {
            LoadBalancerComponentBean ejb = (LoadBalancerComponentBean)container.preInvoke(this, 5, s);
            // Index 5, the last of the methods that return a result.
            result = ejb.removeVirtualIP(loadBalancerId, vipId);
        }
        catch(DcmInteractionException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch(RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch(Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            container.postInvoke(this, 5, s);
            container.putEJSDeployedSupport(s);
        }
        return result;
    }

    public void postAddRealIPToVirtualIP(int requestID)
        throws DcmInteractionException, RemoteException
    {
        // The post methods keep no result variable; otherwise they follow the same borrow,
        // preInvoke, delegate, finally sequence.
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        try
        {
            // Each post method's index is its counterpart's plus six: addRealIPToVirtualIP uses 0
            // and this uses 6, while removeVirtualIP uses 5 and postRemoveVirtualIP uses 11.
            LoadBalancerComponentBean ejb = (LoadBalancerComponentBean)container.preInvoke(this, 6, s);
            ejb.postAddRealIPToVirtualIP(requestID);
        }
        catch(DcmInteractionException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch(RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch(Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            container.postInvoke(this, 6, s);
            container.putEJSDeployedSupport(s);
        }
    }

    public void postAddServer(int requestID)
        throws DcmInteractionException, RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        try
        {
            // Index 7 pairs with addServer at 1.
            LoadBalancerComponentBean ejb = (LoadBalancerComponentBean)container.preInvoke(this, 7, s);
            ejb.postAddServer(requestID);
        }
        catch(DcmInteractionException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch(RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch(Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            container.postInvoke(this, 7, s);
            container.putEJSDeployedSupport(s);
        }
    }

    public void postCreateVirtualIP(int requestID)
        throws DcmInteractionException, RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        try
        {
            // Index 8 pairs with createVirtualIP at 2.
            LoadBalancerComponentBean ejb = (LoadBalancerComponentBean)container.preInvoke(this, 8, s);
            ejb.postCreateVirtualIP(requestID);
        }
        catch(DcmInteractionException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch(RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch(Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            container.postInvoke(this, 8, s);
            container.putEJSDeployedSupport(s);
        }
    }

    public void postRemoveRealIPFromVirtualIP(int requestID)
        throws DcmInteractionException, RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        try
        {
            // Index 9 pairs with removeRealIPFromVirtualIP at 3.
            LoadBalancerComponentBean ejb = (LoadBalancerComponentBean)container.preInvoke(this, 9, s);
            ejb.postRemoveRealIPFromVirtualIP(requestID);
        }
        catch(DcmInteractionException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch(RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch(Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            container.postInvoke(this, 9, s);
            container.putEJSDeployedSupport(s);
        }
    }

    public void postRemoveServer(int requestID)
        throws DcmInteractionException, RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        try
        {
            // Index 10 pairs with removeServer at 4.
            LoadBalancerComponentBean ejb = (LoadBalancerComponentBean)container.preInvoke(this, 10, s);
            ejb.postRemoveServer(requestID);
        }
        catch(DcmInteractionException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch(RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch(Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            container.postInvoke(this, 10, s);
            container.putEJSDeployedSupport(s);
        }
    }

    public void postRemoveVirtualIP(int requestID)
        throws DcmInteractionException, RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        try
        {
            // Index 11 is the last in the class; the values 0 to 11 are each used by exactly one
            // method, in both its preInvoke and postInvoke calls.
            LoadBalancerComponentBean ejb = (LoadBalancerComponentBean)container.preInvoke(this, 11, s);
            ejb.postRemoveVirtualIP(requestID);
        }
        catch(DcmInteractionException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch(RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch(Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            container.postInvoke(this, 11, s);
            container.putEJSDeployedSupport(s);
        }
    }
}
