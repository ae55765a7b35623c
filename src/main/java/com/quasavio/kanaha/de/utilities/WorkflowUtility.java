package com.quasavio.kanaha.de.utilities;

import com.quasavio.kanaha.de.workflow.Request;

import org.apache.log4j.Logger;

/**
 * Helpers for waiting on workflow requests.
 * 
 */
public class WorkflowUtility {
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Acme Software\n" //$NON-NLS-1$
			+ "5724-F75\n" + "(C) Copyright Acme Software  2003\n" //$NON-NLS-1$ //$NON-NLS-2$
			+ "All Rights Reserved\n" //$NON-NLS-1$
			+ "US Government Users Restricted Rights -Use, duplication or \n" //$NON-NLS-1$
			+ "disclosure restricted by GSA ADP Schedule Contract with Acme Software."; //$NON-NLS-1$

	/**
	 * Ten seconds, in milliseconds (10 * 1000 = 10000).
	 */
	public static final int DEFAULT_REPEAT_CHECK_TIME = 10 * 1000;

	private static Logger log = Logger.getLogger(WorkflowUtility.class.getName());

	/**
	 * Checks to see whether an request is done or not.  It will wait until an request is 
	 * done and then return whether it finished without an error code.
	 * 
	 * @param requestId The id of the request.
	 * @param repeatCheckTimeMS The time delay in between checking.
	 * @return true if the request finished without an error code, false otherwise.
	 */
	public boolean waitForRequestToFinish(int requestId, int repeatCheckTimeMS) {
		/*
		 * repeat this until the request is no longer in progress and has been attempted,
		 * once it has finished valueToReturn will be set to true and this loop will finish.
		 */
		boolean valueToReturn;
		Request requestTemp = null;
		int timeOut = repeatCheckTimeMS;
		do {
			/*
			 * get the request again on each pass, since the previously retrieved
			 * copy may be outdated.
			 */
			requestTemp = Request.retrieve(requestId);

			// A request that has never been attempted counts as unfinished even when it is not in
			// progress. There is no overall time limit, so this loops until both conditions clear.
			if (requestTemp.isInProgress() || requestTemp.getAttempts() <= 0) {
				valueToReturn = false;

				// release this temp object for garbage collection
				requestTemp = null;

				// request a garbage collection run
				System.gc();

				// now actually do the sleep method, wait for the given delay before checking again
				try {
					// Zero re-polls at once, and a negative delay makes Thread.sleep throw
					// IllegalArgumentException.
					Thread.sleep(timeOut);
				} catch (InterruptedException e) {
					// An interrupt only ends the current wait early. Polling resumes and the
					// interrupt status is not restored.
					log.debug("Ignored InterruptedException");
				}
			} else {
				valueToReturn = true;
			}
		} while (valueToReturn == false);

		// check to see what happened with the request, see if there was an problem with it
		Object errorCode = requestTemp.getErrorCode();
		// Only the error code decides the result; isSuccessful() is just logged.
		if (errorCode != null) {
			log.error("Error code for failed (" + requestTemp.isSuccessful() + ")request: " + requestTemp.getErrorCode());

			// request was not succesful since there was an error code
			return false;
		} else {
			// request has finished successful, since there is no error code
			return true;
		}
	}
}
