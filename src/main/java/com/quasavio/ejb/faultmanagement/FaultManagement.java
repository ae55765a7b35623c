package com.quasavio.ejb.faultmanagement;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

/**
 * Remote interface of the FaultManagement EJB: reacts to monitoring events, a
 * server, admin server, load balancer, network interface or switch that failed
 * or recovered.
 */
public interface FaultManagement extends EJBObject {

    void adminServerEvent(int pServerId, boolean pFailure) throws ObjectNotFoundException, RemoteException;

    void loadBalancerEvent(int pLbalancerId, boolean pFailure) throws ObjectNotFoundException, RemoteException;

    void networkInterfaceEvent(int pIfaceId, boolean pFailure) throws ObjectNotFoundException, RemoteException;

    void serverEvent(int pServerId, boolean pFailure) throws ObjectNotFoundException, RemoteException;

    void switchEvent(int pSwitchId, boolean pFailure) throws ObjectNotFoundException, RemoteException;
}
