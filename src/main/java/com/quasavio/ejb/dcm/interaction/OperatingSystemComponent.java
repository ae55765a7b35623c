package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

/**
 * Remote interface of the OperatingSystemComponent EJB: the logical operations
 * of an IP system, and software reboots, on an operating system.
 * Each method starts the workflow that implements the logical operation for the
 * object and answers the id of its deployment request; a post method is called
 * when that request has ended, to bring the data center model up to date.
 */
public interface OperatingSystemComponent extends IPSystemComponent {

    Integer softwareReboot(int deviceId) throws DcmInteractionException, RemoteException;

    Integer softwareRebootAsync(int deviceId) throws DcmInteractionException, RemoteException;

    Integer softwareRebootSync(int deviceId) throws DcmInteractionException, RemoteException;
}
