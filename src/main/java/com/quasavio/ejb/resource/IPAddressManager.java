package com.quasavio.ejb.resource;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

/**
 * Remote interface of the IPAddressManager EJB: hands out free IP addresses of
 * subnetworks.
 */
public interface IPAddressManager extends EJBObject {

    String allocateIpaddress(int subnetworkId, int nicId)
            throws ObjectNotFoundException, InsufficientResourcesException, RemoteException;
}
