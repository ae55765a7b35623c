/*
 * Hands allocateIpaddress calls to the IPAddressManager EJB, looked up by name on each call, and
 * rethrows RemoteException as the unchecked EJBException. The bean's checked exceptions reach the
 * caller unchanged.
 */
package com.quasavio.ejb.resource;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

import com.quasavio.ejb.EJBClient;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

/**
 * Client proxy of the IPAddressManager EJB.
 */
public class IPAddressManagerProxy {

    public IPAddressManagerProxy() {
    }

    /**
     * @see IPAddressManager#allocateIpaddress(int, int)
     */
    public String allocateIpaddress(int subnetworkId, int nicId)
            throws ObjectNotFoundException, InsufficientResourcesException {
        try {
            return ((IPAddressManager) EJBClient.create("IPAddressManager")).allocateIpaddress(subnetworkId, nicId);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }
}
