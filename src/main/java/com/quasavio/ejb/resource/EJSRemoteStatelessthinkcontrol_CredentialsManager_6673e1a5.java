/*
 * Exposes each CredentialsManager operation as a remote call by wrapping it in the same container
 * sequence: get an EJSDeployedSupport, call preInvoke with a per-method index to obtain a
 * CredentialsManagerBean, forward the arguments to the bean method of the same name, then run
 * postInvoke and hand the support object back in a finally block. The indices run from 0 to 15,
 * one per method, and each method passes the same index to preInvoke and postInvoke.
 * ObjectNotFoundException is recorded as checked and rethrown unchanged, while any Throwable not
 * caught earlier is recorded as unchecked and rethrown inside a RemoteException.
 */
package com.quasavio.ejb.resource;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

import java.util.Collection;

/**
 * Holds no fields of its own; every method reads the inherited container field, and all per-call
 * state lives in the local EJSDeployedSupport, so concurrent calls share nothing declared here.
 */
public class EJSRemoteStatelessthinkcontrol_CredentialsManager_6673e1a5 extends EJSWrapper implements CredentialsManager {
  /**
   * Uses method index 0; the other methods follow the same steps with their own index, so a change
   * to the steps here must be repeated in all of them.
   */
  public com.quasavio.kanaha.datacentermodel.PasswordCredentials findPasswordCredentials(int credentialsId) throws ObjectNotFoundException, java.rmi.RemoteException {
    // Obtained before the try so that the catch clauses and the finally block can use it.
    EJSDeployedSupport s = container.getEJSDeployedSupport(this);
    // Starts as null because the RemoteException clause does not assign it, and Java requires the
    // variable to be definitely assigned at the return below.
    com.quasavio.kanaha.datacentermodel.PasswordCredentials _EJS_result = null;
    try {
      // The cast assumes preInvoke yields a CredentialsManagerBean; if it yields another type, the
      // resulting ClassCastException reaches the Throwable clause and the caller receives a
      // RemoteException.
      CredentialsManagerBean beanRef =
      (CredentialsManagerBean)container.preInvoke(this, 0, s);
      // The argument is forwarded unchanged; any validation of the id is left to the bean.
      _EJS_result = beanRef.findPasswordCredentials(credentialsId);
    }
    catch (ObjectNotFoundException ex) {
      // Records the exception on s before rethrowing it, because postInvoke in the finally block
      // runs after the throw and receives s.
      s.setCheckedException(ex);
      // Rethrown as the same object, so remote callers can catch ObjectNotFoundException directly
      // instead of unwrapping a RemoteException.
      throw ex;
    }
    catch (java.rmi.RemoteException ex) {
      s.setUncheckedException(ex);
    }
    catch (Throwable ex) {
      // Catches everything not matched above, including runtime exceptions and errors. The more
      // specific clauses come first so that ObjectNotFoundException never lands here.
      s.setUncheckedException(ex);
      // Keeps the original throwable as the cause, so the caller can read the bean's exception
      // from the RemoteException.
      throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
    }
    finally {
      // Runs on a normal return and on every exception path, with the same index 0 that preInvoke
      // received, so each preInvoke has a matching postInvoke.
      container.postInvoke(this, 0, s);
      // Comes after postInvoke because postInvoke still reads s; s is not used in this method
      // after this call.
      container.putEJSDeployedSupport(s);
    }
    // On a normal return this is the bean's result, which may itself be null if the bean returns
    // null.
    return _EJS_result;
  }

  /**
   * Index 1. Same steps as findPasswordCredentials, returning the bean's RsaCredentials.
   */
  public com.quasavio.kanaha.datacentermodel.RsaCredentials findRsaCredentials(int credentialsId) throws ObjectNotFoundException, java.rmi.RemoteException {
    EJSDeployedSupport s = container.getEJSDeployedSupport(this);
    com.quasavio.kanaha.datacentermodel.RsaCredentials _EJS_result = null;
    try {
      CredentialsManagerBean beanRef =
      (CredentialsManagerBean)container.preInvoke(this, 1, s);
      _EJS_result = beanRef.findRsaCredentials(credentialsId);
    }
    catch (ObjectNotFoundException ex) {
      s.setCheckedException(ex);
      throw ex;
    }
    catch (java.rmi.RemoteException ex) {
      s.setUncheckedException(ex);
    }
    catch (Throwable ex) {
      s.setUncheckedException(ex);
      throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
    }
    finally {
      container.postInvoke(this, 1, s);
      container.putEJSDeployedSupport(s);
    }
    return _EJS_result;
  }

  /**
   * Index 2. Same steps, returning the bean's SNMPCredentials.
   */
  public com.quasavio.kanaha.datacentermodel.SNMPCredentials findSNMPCredentials(int credentialsId) throws ObjectNotFoundException, java.rmi.RemoteException {
    EJSDeployedSupport s = container.getEJSDeployedSupport(this);
    com.quasavio.kanaha.datacentermodel.SNMPCredentials _EJS_result = null;
    try {
      CredentialsManagerBean beanRef =
      (CredentialsManagerBean)container.preInvoke(this, 2, s);
      _EJS_result = beanRef.findSNMPCredentials(credentialsId);
    }
    catch (ObjectNotFoundException ex) {
      s.setCheckedException(ex);
      throw ex;
    }
    catch (java.rmi.RemoteException ex) {
      s.setUncheckedException(ex);
    }
    catch (Throwable ex) {
      s.setUncheckedException(ex);
      throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
    }
    finally {
      container.postInvoke(this, 2, s);
      container.putEJSDeployedSupport(s);
    }
    return _EJS_result;
  }

  /**
   * Index 3. All five arguments are forwarded in the same order; key and context may be null here,
   * since the wrapper does not check them.
   */
  public com.quasavio.kanaha.datacentermodel.UserCredentials findCredentialsByKeyAndPort(int deviceId, int port, String key, int protocolType, String context) throws ObjectNotFoundException, java.rmi.RemoteException {
    EJSDeployedSupport s = container.getEJSDeployedSupport(this);
    com.quasavio.kanaha.datacentermodel.UserCredentials _EJS_result = null;
    try {
      CredentialsManagerBean beanRef =
      (CredentialsManagerBean)container.preInvoke(this, 3, s);
      _EJS_result = beanRef.findCredentialsByKeyAndPort(deviceId, port, key, protocolType, context);
    }
    catch (ObjectNotFoundException ex) {
      s.setCheckedException(ex);
      throw ex;
    }
    catch (java.rmi.RemoteException ex) {
      s.setUncheckedException(ex);
    }
    catch (Throwable ex) {
      s.setUncheckedException(ex);
      throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
    }
    finally {
      container.postInvoke(this, 3, s);
      container.putEJSDeployedSupport(s);
    }
    return _EJS_result;
  }

  /**
   * Index 4. Forwards the id and key unchanged and returns the bean's UserCredentials.
   */
  public com.quasavio.kanaha.datacentermodel.UserCredentials findCredentialsBySAPAndKey(int sapId, String key) throws ObjectNotFoundException, java.rmi.RemoteException {
    EJSDeployedSupport s = container.getEJSDeployedSupport(this);
    com.quasavio.kanaha.datacentermodel.UserCredentials _EJS_result = null;
    try {
      CredentialsManagerBean beanRef =
      (CredentialsManagerBean)container.preInvoke(this, 4, s);
      _EJS_result = beanRef.findCredentialsBySAPAndKey(sapId, key);
    }
    catch (ObjectNotFoundException ex) {
      s.setCheckedException(ex);
      throw ex;
    }
    catch (java.rmi.RemoteException ex) {
      s.setUncheckedException(ex);
    }
    catch (Throwable ex) {
      s.setUncheckedException(ex);
      throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
    }
    finally {
      container.postInvoke(this, 4, s);
      container.putEJSDeployedSupport(s);
    }
    return _EJS_result;
  }

  /**
   * Index 5. Same steps as the other lookups, by a single credentials id.
   */
  public com.quasavio.kanaha.datacentermodel.UserCredentials findUserCredentialsById(int credentialsId) throws ObjectNotFoundException, java.rmi.RemoteException {
    EJSDeployedSupport s = container.getEJSDeployedSupport(this);
    com.quasavio.kanaha.datacentermodel.UserCredentials _EJS_result = null;
    try {
      CredentialsManagerBean beanRef =
      (CredentialsManagerBean)container.preInvoke(this, 5, s);
      _EJS_result = beanRef.findUserCredentialsById(credentialsId);
    }
    catch (ObjectNotFoundException ex) {
      s.setCheckedException(ex);
      throw ex;
    }
    catch (java.rmi.RemoteException ex) {
      s.setUncheckedException(ex);
    }
    catch (Throwable ex) {
      s.setUncheckedException(ex);
      throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
    }
    finally {
      container.postInvoke(this, 5, s);
      container.putEJSDeployedSupport(s);
    }
    return _EJS_result;
  }

  /**
   * Index 6. The int result starts at 0 for the same definite-assignment reason as the reference
   * results; on a normal return it holds whatever int the bean returned.
   */
  public int addPasswordCredentials(com.quasavio.kanaha.datacentermodel.PasswordCredentials passwordCred) throws ObjectNotFoundException, java.rmi.RemoteException {
    EJSDeployedSupport s = container.getEJSDeployedSupport(this);
    int _EJS_result = 0;
    try {
      CredentialsManagerBean beanRef =
      (CredentialsManagerBean)container.preInvoke(this, 6, s);
      _EJS_result = beanRef.addPasswordCredentials(passwordCred);
    }
    catch (ObjectNotFoundException ex) {
      s.setCheckedException(ex);
      throw ex;
    }
    catch (java.rmi.RemoteException ex) {
      s.setUncheckedException(ex);
    }
    catch (Throwable ex) {
      s.setUncheckedException(ex);
      throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
    }
    finally {
      container.postInvoke(this, 6, s);
      container.putEJSDeployedSupport(s);
    }
    return _EJS_result;
  }

  /**
   * Index 7. Same steps as addPasswordCredentials, with an RsaCredentials argument.
   */
  public int addRsaCredentials(com.quasavio.kanaha.datacentermodel.RsaCredentials rsaCred) throws ObjectNotFoundException, java.rmi.RemoteException {
    EJSDeployedSupport s = container.getEJSDeployedSupport(this);
    int _EJS_result = 0;
    try {
      CredentialsManagerBean beanRef =
      (CredentialsManagerBean)container.preInvoke(this, 7, s);
      _EJS_result = beanRef.addRsaCredentials(rsaCred);
    }
    catch (ObjectNotFoundException ex) {
      s.setCheckedException(ex);
      throw ex;
    }
    catch (java.rmi.RemoteException ex) {
      s.setUncheckedException(ex);
    }
    catch (Throwable ex) {
      s.setUncheckedException(ex);
      throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
    }
    finally {
      container.postInvoke(this, 7, s);
      container.putEJSDeployedSupport(s);
    }
    return _EJS_result;
  }

  /**
   * Index 8. Same steps as addPasswordCredentials, with an SNMPCredentials argument.
   */
  public int addSNMPCredentials(com.quasavio.kanaha.datacentermodel.SNMPCredentials snmpCred) throws ObjectNotFoundException, java.rmi.RemoteException {
    EJSDeployedSupport s = container.getEJSDeployedSupport(this);
    int _EJS_result = 0;
    try {
      CredentialsManagerBean beanRef =
      (CredentialsManagerBean)container.preInvoke(this, 8, s);
      _EJS_result = beanRef.addSNMPCredentials(snmpCred);
    }
    catch (ObjectNotFoundException ex) {
      s.setCheckedException(ex);
      throw ex;
    }
    catch (java.rmi.RemoteException ex) {
      s.setUncheckedException(ex);
    }
    catch (Throwable ex) {
      s.setUncheckedException(ex);
      throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
    }
    finally {
      container.postInvoke(this, 8, s);
      container.putEJSDeployedSupport(s);
    }
    return _EJS_result;
  }

  /**
   * Index 9. The raw Collection is returned as the bean gave it; this method does not read its
   * elements, so an empty or null collection passes through unchanged.
   */
  public Collection findUserCredentialsByProtocolEndPoint(int protocolEndpointId) throws ObjectNotFoundException, java.rmi.RemoteException {
    EJSDeployedSupport s = container.getEJSDeployedSupport(this);
    Collection _EJS_result = null;
    try {
      CredentialsManagerBean beanRef =
      (CredentialsManagerBean)container.preInvoke(this, 9, s);
      _EJS_result = beanRef.findUserCredentialsByProtocolEndPoint(protocolEndpointId);
    }
    catch (ObjectNotFoundException ex) {
      s.setCheckedException(ex);
      throw ex;
    }
    catch (java.rmi.RemoteException ex) {
      s.setUncheckedException(ex);
    }
    catch (Throwable ex) {
      s.setUncheckedException(ex);
      throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
    }
    finally {
      container.postInvoke(this, 9, s);
      container.putEJSDeployedSupport(s);
    }
    return _EJS_result;
  }

  /**
   * Index 10. Void methods keep no result variable, but the exception handling and the finally
   * block are the same as in the lookups.
   */
  public void deletePasswordCredentials(int passwordCredentialsId) throws ObjectNotFoundException, java.rmi.RemoteException {
    EJSDeployedSupport s = container.getEJSDeployedSupport(this);
    try {
      CredentialsManagerBean beanRef =
      (CredentialsManagerBean)container.preInvoke(this, 10, s);
      // A missing id should surface as ObjectNotFoundException from the bean, which the next
      // clause rethrows unchanged.
      beanRef.deletePasswordCredentials(passwordCredentialsId);
    }
    catch (ObjectNotFoundException ex) {
      s.setCheckedException(ex);
      throw ex;
    }
    catch (java.rmi.RemoteException ex) {
      s.setUncheckedException(ex);
    }
    catch (Throwable ex) {
      s.setUncheckedException(ex);
      throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
    }
    finally {
      container.postInvoke(this, 10, s);
      container.putEJSDeployedSupport(s);
    }
  }

  /**
   * Index 11. Same steps as deletePasswordCredentials.
   */
  public void deleteRsaCredentials(int rsaCredentialsId) throws ObjectNotFoundException, java.rmi.RemoteException {
    EJSDeployedSupport s = container.getEJSDeployedSupport(this);
    try {
      CredentialsManagerBean beanRef =
      (CredentialsManagerBean)container.preInvoke(this, 11, s);
      beanRef.deleteRsaCredentials(rsaCredentialsId);
    }
    catch (ObjectNotFoundException ex) {
      s.setCheckedException(ex);
      throw ex;
    }
    catch (java.rmi.RemoteException ex) {
      s.setUncheckedException(ex);
    }
    catch (Throwable ex) {
      s.setUncheckedException(ex);
      throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
    }
    finally {
      container.postInvoke(this, 11, s);
      container.putEJSDeployedSupport(s);
    }
  }

  /**
   * Index 12. Same steps as deletePasswordCredentials.
   */
  public void deleteSNMPCredentials(int snmpCredentialsId) throws ObjectNotFoundException, java.rmi.RemoteException {
    EJSDeployedSupport s = container.getEJSDeployedSupport(this);
    try {
      CredentialsManagerBean beanRef =
      (CredentialsManagerBean)container.preInvoke(this, 12, s);
      beanRef.deleteSNMPCredentials(snmpCredentialsId);
    }
    catch (ObjectNotFoundException ex) {
      s.setCheckedException(ex);
      throw ex;
    }
    catch (java.rmi.RemoteException ex) {
      s.setUncheckedException(ex);
    }
    catch (Throwable ex) {
      s.setUncheckedException(ex);
      throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
    }
    finally {
      container.postInvoke(this, 12, s);
      container.putEJSDeployedSupport(s);
    }
  }

  /**
   * Index 13. The credentials object is forwarded without checks, so a null argument reaches the
   * bean, and any runtime exception it throws comes back wrapped in a RemoteException.
   */
  public void updatePasswordCredentials(com.quasavio.kanaha.datacentermodel.PasswordCredentials passwordCred) throws ObjectNotFoundException, java.rmi.RemoteException {
    EJSDeployedSupport s = container.getEJSDeployedSupport(this);
    try {
      CredentialsManagerBean beanRef =
      (CredentialsManagerBean)container.preInvoke(this, 13, s);
      beanRef.updatePasswordCredentials(passwordCred);
    }
    catch (ObjectNotFoundException ex) {
      s.setCheckedException(ex);
      throw ex;
    }
    catch (java.rmi.RemoteException ex) {
      s.setUncheckedException(ex);
    }
    catch (Throwable ex) {
      s.setUncheckedException(ex);
      throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
    }
    finally {
      container.postInvoke(this, 13, s);
      container.putEJSDeployedSupport(s);
    }
  }

  /**
   * Index 14. Same steps as updatePasswordCredentials.
   */
  public void updateRsaCredentials(com.quasavio.kanaha.datacentermodel.RsaCredentials rsaCred) throws ObjectNotFoundException, java.rmi.RemoteException {
    EJSDeployedSupport s = container.getEJSDeployedSupport(this);
    try {
      CredentialsManagerBean beanRef =
      (CredentialsManagerBean)container.preInvoke(this, 14, s);
      beanRef.updateRsaCredentials(rsaCred);
    }
    catch (ObjectNotFoundException ex) {
      s.setCheckedException(ex);
      throw ex;
    }
    catch (java.rmi.RemoteException ex) {
      s.setUncheckedException(ex);
    }
    catch (Throwable ex) {
      s.setUncheckedException(ex);
      throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
    }
    finally {
      container.postInvoke(this, 14, s);
      container.putEJSDeployedSupport(s);
    }
  }

  /**
   * Index 15, the highest index used here; an added method would need its own unused index in both
   * the preInvoke and postInvoke calls.
   */
  public void updateSNMPCredentials(com.quasavio.kanaha.datacentermodel.SNMPCredentials snmpCred) throws ObjectNotFoundException, java.rmi.RemoteException {
    EJSDeployedSupport s = container.getEJSDeployedSupport(this);
    try {
      CredentialsManagerBean beanRef =
      (CredentialsManagerBean)container.preInvoke(this, 15, s);
      beanRef.updateSNMPCredentials(snmpCred);
    }
    catch (ObjectNotFoundException ex) {
      s.setCheckedException(ex);
      throw ex;
    }
    catch (java.rmi.RemoteException ex) {
      s.setUncheckedException(ex);
    }
    catch (Throwable ex) {
      s.setUncheckedException(ex);
      throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
    }
    finally {
      // Must match the 15 passed to preInvoke above; a mismatched index would pair this call with
      // another method's preInvoke.
      container.postInvoke(this, 15, s);
      container.putEJSDeployedSupport(s);
    }
  }

  /**
   * Takes no arguments and only calls the superclass constructor; the declared RemoteException is
   * the only exception it allows, and it adds no checks of its own.
   */
  public EJSRemoteStatelessthinkcontrol_CredentialsManager_6673e1a5() throws java.rmi.RemoteException {
    super();
  }
}
