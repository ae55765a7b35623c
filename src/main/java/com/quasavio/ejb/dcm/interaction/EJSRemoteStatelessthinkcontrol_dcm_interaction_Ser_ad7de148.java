/*
 * Exposes the remote operations of ServiceAccessPointComponent by passing each call through the
 * EJB container to a ServiceAccessPointComponentBean instance. Each method follows one sequence:
 * borrow an EJSDeployedSupport from the inherited container, call preInvoke with a method number
 * to get the bean, call the matching bean method with the arguments unchanged, then in a finally
 * block call postInvoke with the same number and hand the support object back. The support object
 * belongs to one call and carries the exception outcome recorded in the catch blocks to
 * postInvoke. Methods returning Integer pass the bean's value through, and the post methods return
 * nothing.
 */
package com.quasavio.ejb.dcm.interaction;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;

import java.rmi.RemoteException;

/**
 * Object which implements the Remote interface for the enterprise bean.
 */
public class EJSRemoteStatelessthinkcontrol_dcm_interaction_Ser_ad7de148 extends EJSWrapper implements ServiceAccessPointComponent {
	/**
	 * Takes no arguments and only runs the EJSWrapper constructor; the container field that every
	 * method below uses is inherited, not set here.
	 */
	public EJSRemoteStatelessthinkcontrol_dcm_interaction_Ser_ad7de148() throws java.rmi.RemoteException {
		super();
	}

	/**
	 * Forwards to the bean's executeCommand under container method number 4; the six arguments,
	 * including timeoutInSeconds and treatTimeoutAs, go through as given, and the bean's Integer
	 * is returned as is.
	 */
	public java.lang.Integer executeCommand(int sapId, java.lang.String executeCommand, java.lang.String workingDir, java.lang.String credentialsKey, int timeoutInSeconds, java.lang.String treatTimeoutAs)
		throws DcmInteractionException, java.rmi.RemoteException {
		// Obtained before the try, so the finally block always has a support object to pass to
		// postInvoke and then give back with putEJSDeployedSupport.
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		// Assigned only when the bean call returns normally.
		java.lang.Integer result = null;
		try {
			// preInvoke receives this wrapper, the number 4 and the support object, and returns
			// the bean to call; if the returned object is not a ServiceAccessPointComponentBean,
			// the cast throws ClassCastException, which the Throwable branch below wraps in a
			// RemoteException.
			ServiceAccessPointComponentBean bean = (ServiceAccessPointComponentBean) container.preInvoke(this, 4, s);
			result = bean.executeCommand(sapId, executeCommand, workingDir, credentialsKey, timeoutInSeconds, treatTimeoutAs);
		} catch (DcmInteractionException ex) {
			// The application exception is recorded as checked before it is rethrown, so the
			// support object passed to postInvoke holds the outcome; the caller receives this same
			// DcmInteractionException object, not a wrapper.
			s.setCheckedException(ex);
			throw ex;
		} catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);
		} catch (Throwable ex2) {
			// Anything other than DcmInteractionException or RemoteException, including runtime
			// exceptions and errors, is marked unchecked on the support object.
			s.setUncheckedException(ex2);
			// The original throwable is kept as the cause; for example, a NullPointerException in
			// the bean reaches the caller as a RemoteException with this fixed message whose
			// getCause returns that NullPointerException.
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex2);
		} finally {
			// Runs on success and on each exception path, and uses the same number 4 as preInvoke
			// so the container closes the call it opened.
			container.postInvoke(this, 4, s);
			// Given back only after postInvoke, because postInvoke is still passed this support
			// object.
			container.putEJSDeployedSupport(s);
		}
		// Reached only after the finally block, so postInvoke has already run when the value
		// leaves this method.
		return result;
	}

	/**
	 * Forwards attributeName and credentialsKey for the given sapId to the bean's getAttribute
	 * under method number 5, returning the bean's Integer unchanged.
	 */
	public java.lang.Integer getAttribute(int sapId, java.lang.String attributeName, java.lang.String credentialsKey)
		throws DcmInteractionException, java.rmi.RemoteException {
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		java.lang.Integer result = null;
		try {
			// The number passed here reappears in postInvoke below; each method in this class
			// keeps its two numbers equal.
			ServiceAccessPointComponentBean bean = (ServiceAccessPointComponentBean) container.preInvoke(this, 5, s);
			result = bean.getAttribute(sapId, attributeName, credentialsKey);
		} catch (DcmInteractionException ex) {
			// The same rethrow path as in executeCommand: the bean's DcmInteractionException
			// reaches the remote caller unwrapped.
			s.setCheckedException(ex);
			throw ex;
		} catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);
		} catch (Throwable ex2) {
			s.setUncheckedException(ex2);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex2);
		} finally {
			container.postInvoke(this, 5, s);
			container.putEJSDeployedSupport(s);
		}
		return result;
	}

	/**
	 * Forwards to pingIPAddress under number 6; neither ipAddress nor timeout is checked at this
	 * layer, so any range or format rules belong to the bean.
	 */
	public java.lang.Integer pingIPAddress(int sapId, java.lang.String ipAddress, int timeout, java.lang.String credentialsKey)
		throws DcmInteractionException, java.rmi.RemoteException {
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		java.lang.Integer result = null;
		try {
			ServiceAccessPointComponentBean bean = (ServiceAccessPointComponentBean) container.preInvoke(this, 6, s);
			result = bean.pingIPAddress(sapId, ipAddress, timeout, credentialsKey);
		} catch (DcmInteractionException ex) {
			s.setCheckedException(ex);
			throw ex;
		} catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);
		} catch (Throwable ex2) {
			s.setUncheckedException(ex2);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex2);
		} finally {
			container.postInvoke(this, 6, s);
			container.putEJSDeployedSupport(s);
		}
		return result;
	}

	/**
	 * Forwards to setAttribute under number 13, passing attributeValue and attributeType as
	 * strings for the bean to interpret.
	 */
	public java.lang.Integer setAttribute(int sapId, java.lang.String attributeName, java.lang.String attributeValue, java.lang.String attributeType, java.lang.String credentialsKey)
		throws DcmInteractionException, java.rmi.RemoteException {
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		java.lang.Integer result = null;
		try {
			// As in every method here, the bean reference is a local inside the try, so this
			// wrapper keeps no bean between calls.
			ServiceAccessPointComponentBean bean = (ServiceAccessPointComponentBean) container.preInvoke(this, 13, s);
			result = bean.setAttribute(sapId, attributeName, attributeValue, attributeType, credentialsKey);
		} catch (DcmInteractionException ex) {
			s.setCheckedException(ex);
			throw ex;
		} catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);
		} catch (Throwable ex2) {
			s.setUncheckedException(ex2);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex2);
		} finally {
			container.postInvoke(this, 13, s);
			container.putEJSDeployedSupport(s);
		}
		return result;
	}

	/**
	 * Forwards to createRSACredentials under number 2 with all seven arguments in declaration
	 * order, including passPhrase, both key strings and the areDefaultCredentials flag.
	 */
	public java.lang.Integer createRSACredentials(int sapId, java.lang.String userName, java.lang.String searchKey, java.lang.String passPhrase, java.lang.String publicKey, java.lang.String privateKey,
		boolean areDefaultCredentials) throws DcmInteractionException, java.rmi.RemoteException {
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		java.lang.Integer result = null;
		try {
			ServiceAccessPointComponentBean bean = (ServiceAccessPointComponentBean) container.preInvoke(this, 2, s);
			result = bean.createRSACredentials(sapId, userName, searchKey, passPhrase, publicKey, privateKey, areDefaultCredentials);
		} catch (DcmInteractionException ex) {
			s.setCheckedException(ex);
			throw ex;
		} catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);
		} catch (Throwable ex2) {
			s.setUncheckedException(ex2);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex2);
		} finally {
			container.postInvoke(this, 2, s);
			container.putEJSDeployedSupport(s);
		}
		return result;
	}

	/**
	 * Forwards to removeRSACredentials under number 8; credentialsId is passed alongside sapId
	 * with no lookup at this layer.
	 */
	public java.lang.Integer removeRSACredentials(int sapId, int credentialsId)
		throws DcmInteractionException, java.rmi.RemoteException {
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		java.lang.Integer result = null;
		try {
			ServiceAccessPointComponentBean bean = (ServiceAccessPointComponentBean) container.preInvoke(this, 8, s);
			result = bean.removeRSACredentials(sapId, credentialsId);
		} catch (DcmInteractionException ex) {
			s.setCheckedException(ex);
			throw ex;
		} catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);
		} catch (Throwable ex2) {
			s.setUncheckedException(ex2);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex2);
		} finally {
			container.postInvoke(this, 8, s);
			container.putEJSDeployedSupport(s);
		}
		return result;
	}

	/**
	 * Forwards to replaceRSACredentials under number 11; it takes the same values as
	 * createRSACredentials plus credentialsId as the second argument, and the positional order
	 * must match the bean's signature.
	 */
	public java.lang.Integer replaceRSACredentials(int sapId, int credentialsId, java.lang.String userName, java.lang.String searchKey, java.lang.String passPhrase, java.lang.String publicKey,
		java.lang.String privateKey, boolean areDefaultCredentials) throws DcmInteractionException,
		java.rmi.RemoteException {
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		java.lang.Integer result = null;
		try {
			ServiceAccessPointComponentBean bean = (ServiceAccessPointComponentBean) container.preInvoke(this, 11, s);
			result = bean.replaceRSACredentials(sapId, credentialsId, userName, searchKey, passPhrase, publicKey, privateKey, areDefaultCredentials);
		} catch (DcmInteractionException ex) {
			s.setCheckedException(ex);
			throw ex;
		} catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);
		} catch (Throwable ex2) {
			s.setUncheckedException(ex2);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex2);
		} finally {
			container.postInvoke(this, 11, s);
			container.putEJSDeployedSupport(s);
		}
		return result;
	}

	/**
	 * Void form of the pattern under number 15: with no result variable, success shows only as a
	 * normal return, and requestId and successfulRequest reach the bean unchanged.
	 */
	public void postCreateRSACredentials(int requestId, boolean successfulRequest)
		throws DcmInteractionException, java.rmi.RemoteException {
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		try {
			ServiceAccessPointComponentBean bean = (ServiceAccessPointComponentBean) container.preInvoke(this, 15, s);
			// A DcmInteractionException from this call still takes the checked path and is
			// rethrown as is.
			bean.postCreateRSACredentials(requestId, successfulRequest);
		} catch (DcmInteractionException ex) {
			s.setCheckedException(ex);
			throw ex;
		} catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);
		} catch (Throwable ex2) {
			s.setUncheckedException(ex2);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex2);
		} finally {
			container.postInvoke(this, 15, s);
			container.putEJSDeployedSupport(s);
		}
	}

	/**
	 * Same void form as postCreateRSACredentials, under number 19, forwarding to
	 * postReplaceRSACredentials.
	 */
	public void postReplaceRSACredentials(int requestId, boolean successfulRequest)
		throws DcmInteractionException, java.rmi.RemoteException {
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		try {
			ServiceAccessPointComponentBean bean = (ServiceAccessPointComponentBean) container.preInvoke(this, 19, s);
			bean.postReplaceRSACredentials(requestId, successfulRequest);
		} catch (DcmInteractionException ex) {
			s.setCheckedException(ex);
			throw ex;
		} catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);
		} catch (Throwable ex2) {
			s.setUncheckedException(ex2);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex2);
		} finally {
			container.postInvoke(this, 19, s);
			container.putEJSDeployedSupport(s);
		}
	}

	/**
	 * Forwards to copyFile under number 0, the lowest of the numbers 0 to 20, each used by exactly
	 * one method in this class; it is the only method taking two ids and two credentials keys, one
	 * pair for copyHostSapId and one for executeHostSapId.
	 */
	public java.lang.Integer copyFile(int copyHostSapId, java.lang.String copyCredentialsKey, int executeHostSapId, java.lang.String executeCredentialsKey, java.lang.String sourcePath, java.lang.String sourceName, java.lang.String destinationPath, java.lang.String destinationName,
		boolean clientIsSource, int timeoutInSeconds)
		throws DcmInteractionException, java.rmi.RemoteException {
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		java.lang.Integer result = null;
		try {
			ServiceAccessPointComponentBean bean = (ServiceAccessPointComponentBean) container.preInvoke(this, 0, s);
			// The ten arguments are positional, so the source and destination path and name pairs,
			// clientIsSource and timeoutInSeconds must stay in this order to match the bean.
			result = bean.copyFile(copyHostSapId, copyCredentialsKey, executeHostSapId, executeCredentialsKey, sourcePath, sourceName, destinationPath, destinationName, clientIsSource, timeoutInSeconds);
		} catch (DcmInteractionException ex) {
			s.setCheckedException(ex);
			throw ex;
		} catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);
		} catch (Throwable ex2) {
			s.setUncheckedException(ex2);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex2);
		} finally {
			// Closes the call with number 0, the same number preInvoke received.
			container.postInvoke(this, 0, s);
			container.putEJSDeployedSupport(s);
		}
		return result;
	}

	/**
	 * Forwards to createSNMPCredentials under number 3; community and searchKey are passed as
	 * given together with areDefaultCredentials.
	 */
	public java.lang.Integer createSNMPCredentials(int sapId, java.lang.String community, java.lang.String searchKey, boolean areDefaultCredentials)
		throws DcmInteractionException, java.rmi.RemoteException {
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		java.lang.Integer result = null;
		try {
			ServiceAccessPointComponentBean bean = (ServiceAccessPointComponentBean) container.preInvoke(this, 3, s);
			result = bean.createSNMPCredentials(sapId, community, searchKey, areDefaultCredentials);
		} catch (DcmInteractionException ex) {
			s.setCheckedException(ex);
			throw ex;
		} catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);
		} catch (Throwable ex2) {
			s.setUncheckedException(ex2);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex2);
		} finally {
			container.postInvoke(this, 3, s);
			container.putEJSDeployedSupport(s);
		}
		return result;
	}

	/**
	 * Forwards to removePasswordCredentials under number 7, with the same two-int shape as
	 * removeRSACredentials and removeSNMPCredentials.
	 */
	public java.lang.Integer removePasswordCredentials(int sapId, int credentialsId)
		throws DcmInteractionException, java.rmi.RemoteException {
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		java.lang.Integer result = null;
		try {
			ServiceAccessPointComponentBean bean = (ServiceAccessPointComponentBean) container.preInvoke(this, 7, s);
			result = bean.removePasswordCredentials(sapId, credentialsId);
		} catch (DcmInteractionException ex) {
			s.setCheckedException(ex);
			throw ex;
		} catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);
		} catch (Throwable ex2) {
			s.setUncheckedException(ex2);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex2);
		} finally {
			container.postInvoke(this, 7, s);
			container.putEJSDeployedSupport(s);
		}
		return result;
	}

	/**
	 * Forwards to removeSNMPCredentials under number 9 and returns the bean's Integer.
	 */
	public java.lang.Integer removeSNMPCredentials(int sapId, int credentialsId)
		throws DcmInteractionException, java.rmi.RemoteException {
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		java.lang.Integer result = null;
		try {
			ServiceAccessPointComponentBean bean = (ServiceAccessPointComponentBean) container.preInvoke(this, 9, s);
			result = bean.removeSNMPCredentials(sapId, credentialsId);
		} catch (DcmInteractionException ex) {
			s.setCheckedException(ex);
			throw ex;
		} catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);
		} catch (Throwable ex2) {
			s.setUncheckedException(ex2);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex2);
		} finally {
			container.postInvoke(this, 9, s);
			container.putEJSDeployedSupport(s);
		}
		return result;
	}

	/**
	 * Forwards to replaceSNMPCredentials under number 12; credentialsId comes second, ahead of the
	 * community, searchKey and areDefaultCredentials values that createSNMPCredentials also takes.
	 */
	public java.lang.Integer replaceSNMPCredentials(int sapId, int credentialsId, java.lang.String community, java.lang.String searchKey, boolean areDefaultCredentials)
		throws DcmInteractionException, java.rmi.RemoteException {
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		java.lang.Integer result = null;
		try {
			ServiceAccessPointComponentBean bean = (ServiceAccessPointComponentBean) container.preInvoke(this, 12, s);
			result = bean.replaceSNMPCredentials(sapId, credentialsId, community, searchKey, areDefaultCredentials);
		} catch (DcmInteractionException ex) {
			s.setCheckedException(ex);
			throw ex;
		} catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);
		} catch (Throwable ex2) {
			s.setUncheckedException(ex2);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex2);
		} finally {
			container.postInvoke(this, 12, s);
			container.putEJSDeployedSupport(s);
		}
		return result;
	}

	/**
	 * Void forward to postCreatePasswordCredentials under number 14, passing requestId and
	 * successfulRequest through.
	 */
	public void postCreatePasswordCredentials(int requestId, boolean successfulRequest)
		throws DcmInteractionException, java.rmi.RemoteException {
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		try {
			ServiceAccessPointComponentBean bean = (ServiceAccessPointComponentBean) container.preInvoke(this, 14, s);
			bean.postCreatePasswordCredentials(requestId, successfulRequest);
		} catch (DcmInteractionException ex) {
			s.setCheckedException(ex);
			throw ex;
		} catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);
		} catch (Throwable ex2) {
			s.setUncheckedException(ex2);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex2);
		} finally {
			container.postInvoke(this, 14, s);
			container.putEJSDeployedSupport(s);
		}
	}

	/**
	 * Void forward to postCreateSNMPCredentials under number 16.
	 */
	public void postCreateSNMPCredentials(int requestId, boolean successfulRequest)
		throws DcmInteractionException, java.rmi.RemoteException {
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		try {
			ServiceAccessPointComponentBean bean = (ServiceAccessPointComponentBean) container.preInvoke(this, 16, s);
			bean.postCreateSNMPCredentials(requestId, successfulRequest);
		} catch (DcmInteractionException ex) {
			s.setCheckedException(ex);
			throw ex;
		} catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);
		} catch (Throwable ex2) {
			s.setUncheckedException(ex2);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex2);
		} finally {
			container.postInvoke(this, 16, s);
			container.putEJSDeployedSupport(s);
		}
	}

	/**
	 * Void forward to postRemoveCredentials under number 17; unlike the other post methods, its
	 * name carries no credential type, and its arguments have the same shape as theirs.
	 */
	public void postRemoveCredentials(int requestId, boolean successfulRequest)
		throws DcmInteractionException, java.rmi.RemoteException {
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		try {
			ServiceAccessPointComponentBean bean = (ServiceAccessPointComponentBean) container.preInvoke(this, 17, s);
			bean.postRemoveCredentials(requestId, successfulRequest);
		} catch (DcmInteractionException ex) {
			s.setCheckedException(ex);
			throw ex;
		} catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);
		} catch (Throwable ex2) {
			s.setUncheckedException(ex2);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex2);
		} finally {
			container.postInvoke(this, 17, s);
			container.putEJSDeployedSupport(s);
		}
	}

	/**
	 * Void forward to postReplacePasswordCredentials under number 18.
	 */
	public void postReplacePasswordCredentials(int requestId, boolean successfulRequest)
		throws DcmInteractionException, java.rmi.RemoteException {
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		try {
			ServiceAccessPointComponentBean bean = (ServiceAccessPointComponentBean) container.preInvoke(this, 18, s);
			bean.postReplacePasswordCredentials(requestId, successfulRequest);
		} catch (DcmInteractionException ex) {
			s.setCheckedException(ex);
			throw ex;
		} catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);
		} catch (Throwable ex2) {
			s.setUncheckedException(ex2);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex2);
		} finally {
			container.postInvoke(this, 18, s);
			container.putEJSDeployedSupport(s);
		}
	}

	/**
	 * Void forward to postReplaceSNMPCredentials under number 20, the highest method number used
	 * in this class.
	 */
	public void postReplaceSNMPCredentials(int requestId, boolean successfulRequest)
		throws DcmInteractionException, java.rmi.RemoteException {
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		try {
			ServiceAccessPointComponentBean bean = (ServiceAccessPointComponentBean) container.preInvoke(this, 20, s);
			bean.postReplaceSNMPCredentials(requestId, successfulRequest);
		} catch (DcmInteractionException ex) {
			s.setCheckedException(ex);
			throw ex;
		} catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);
		} catch (Throwable ex2) {
			s.setUncheckedException(ex2);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex2);
		} finally {
			container.postInvoke(this, 20, s);
			container.putEJSDeployedSupport(s);
		}
	}

	/**
	 * Forwards to createPasswordCredentials under number 1; password, enablePassword and
	 * keyFingerPrint sit between searchKey and areDefaultCredentials, so the argument order must
	 * match the bean.
	 */
	public java.lang.Integer createPasswordCredentials(int sapId, java.lang.String userName, java.lang.String searchKey, java.lang.String password, java.lang.String enablePassword, java.lang.String keyFingerPrint,
		boolean areDefaultCredentials) throws DcmInteractionException, java.rmi.RemoteException {
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		java.lang.Integer result = null;
		try {
			ServiceAccessPointComponentBean bean = (ServiceAccessPointComponentBean) container.preInvoke(this, 1, s);
			result = bean.createPasswordCredentials(sapId, userName, searchKey, password, enablePassword, keyFingerPrint, areDefaultCredentials);
		} catch (DcmInteractionException ex) {
			s.setCheckedException(ex);
			throw ex;
		} catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);
		} catch (Throwable ex2) {
			s.setUncheckedException(ex2);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex2);
		} finally {
			container.postInvoke(this, 1, s);
			container.putEJSDeployedSupport(s);
		}
		return result;
	}

	/**
	 * Forwards to replacePasswordCredentials under number 10, with credentialsId placed after
	 * sapId, ahead of the values createPasswordCredentials takes.
	 */
	public java.lang.Integer replacePasswordCredentials(int sapId, int credentialsId, java.lang.String userName, java.lang.String searchKey, java.lang.String password, java.lang.String enablePassword,
		java.lang.String keyFingerPrint, boolean areDefaultCredentials) throws DcmInteractionException,
		java.rmi.RemoteException {
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		java.lang.Integer result = null;
		try {
			ServiceAccessPointComponentBean bean = (ServiceAccessPointComponentBean) container.preInvoke(this, 10, s);
			result = bean.replacePasswordCredentials(sapId, credentialsId, userName, searchKey, password, enablePassword, keyFingerPrint, areDefaultCredentials);
		} catch (DcmInteractionException ex) {
			s.setCheckedException(ex);
			throw ex;
		} catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);
		} catch (Throwable ex2) {
			s.setUncheckedException(ex2);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex2);
		} finally {
			container.postInvoke(this, 10, s);
			// As in each method, the support object goes back to the container last, after
			// postInvoke with the same number 10.
			container.putEJSDeployedSupport(s);
		}
		return result;
	}
}
