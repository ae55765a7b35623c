/*
 * Makes the single IPAddressManager business method callable remotely by forwarding
 * allocateIpaddress to IPAddressManagerBean between the container's preInvoke and postInvoke.
 */
package com.quasavio.ejb.resource;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;

import java.rmi.RemoteException;

public class EJSRemoteStatelessthinkcontrol_IPAddressManager_2f297502 extends EJSWrapper implements IPAddressManager {
    
    public EJSRemoteStatelessthinkcontrol_IPAddressManager_2f297502() throws RemoteException {
        super();
    }
    
    public java.lang.String allocateIpaddress(int subnetworkId, int nicId) throws com.quasavio.kanaha.util.exception.ObjectNotFoundException, com.quasavio.ejb.resource.InsufficientResourcesException, java.rmi.RemoteException {
        EJSDeployedSupport __s = container.getEJSDeployedSupport(this);
        
        java.lang.String result = null;
        
        try {
            // Call number 0: subnetworkId and nicId are passed to the bean unchanged, and its
            // String becomes the result.
            IPAddressManagerBean beanRef = (IPAddressManagerBean )container.preInvoke(this, 0, __s);
            result = beanRef.allocateIpaddress(subnetworkId, nicId);
        }
        catch (com.quasavio.kanaha.util.exception.ObjectNotFoundException ex) {
            // Both declared failures, ObjectNotFoundException and InsufficientResourcesException,
            // are marked checked and rethrown unwrapped.
            __s.setCheckedException(ex);
            throw ex;
        }
        catch (com.quasavio.ejb.resource.InsufficientResourcesException ex) {
            __s.setCheckedException(ex);
            throw ex;
        }
        catch (java.rmi.RemoteException ex) {
            __s.setUncheckedException(ex);
        }
        catch (Throwable ex) {
            __s.setUncheckedException(ex);
            // A runtime failure from the bean is not in the throws clause, so it leaves as a
            // RemoteException carrying the original cause.
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            // Always runs with the same number 0 as preInvoke and before the support object is
            // given back.
            container.postInvoke(this, 0, __s);       
            container.putEJSDeployedSupport(__s);       
        }
        
        return result;
    }
}
