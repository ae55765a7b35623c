/*
 * Reconciles one server's service access points with those of a destination group of servers,
 * whose ids come from two runtime parameters. doIt first pairs each group SAP with the server SAP
 * that has the same application protocol, port and context, and works out a credentials delta for
 * each pair. It then creates or updates the server's SAPs, removes server SAPs that have no
 * counterpart, and finally recreates the default-endpoint records for each operation type. Each
 * change goes either through the shared dcm instance or through a component proxy call whose
 * workflow request is awaited and checked; an unsuccessful request fails with a
 * DeploymentException. Every helper uses the dcm field, so doIt must assign it before any of them
 * runs.
 */
package com.quasavio.kanaha.de.javaplugin.sap;

import com.objectview.util.ObjectViewApplicationException;
import com.quasavio.ejb.dcm.interaction.DcmInteractionException;
import com.quasavio.ejb.dcm.interaction.DeviceComponentProxy;
import com.quasavio.ejb.dcm.interaction.IDeviceComponentProxy;
import com.quasavio.ejb.dcm.interaction.IServiceAccessPointComponentProxy;
import com.quasavio.ejb.dcm.interaction.ServiceAccessPointComponentProxy;
import com.quasavio.kanaha.datacentermodel.CredentialsType;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DefaultProtocolEndPoint;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.PasswordCredentials;
import com.quasavio.kanaha.datacentermodel.ProtocolEndPoint;
import com.quasavio.kanaha.datacentermodel.RsaCredentials;
import com.quasavio.kanaha.datacentermodel.SNMPCredentials;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.datacentermodel.UserCredentials;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.DeploymentResultWaiter;
import com.quasavio.kanaha.de.DeploymentSystemException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;
import com.quasavio.kanaha.de.workflow.DcmObjectWorkflow;
import com.quasavio.kanaha.de.workflow.Request;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 *  Makes the service access points of a server match those of its destination
 *  group of servers: SAPs are created, updated or removed, together with their
 *  credentials, workflow associations and default operation endpoints.
 */
public class UpdateSAPsForGroupOfServers extends CommandDriver {
	public static final String IBM_COPYRIGHT = 
		"Licensed Materials - Property of IBM\n" +
		"5724-F75\n" +
		"(C) Copyright IBM Corp.  2003\n" +
		"All Rights Reserved\n" +
		"US Government Users Restricted Rights -Use, duplication or \n" +
		"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * Names of the runtime parameters that hold the server id and the destination group id; doIt
	 * reads their new values and converts each with stringToInt.
	 */
	public static final String SERVER_ID_PROPNAME = "ServerID";
	public static final String DEST_GROUP_OF_SERVERS_ID_PROPNAME = "DestinationGroupOfServersID";
		
	/**
	 * Pairs a template SAP from the group with the server's matching SAP, which is null when the
	 * server has none, plus the credential changes for that pair; calculateCredentialsDelta fills
	 * it and createOrUpdateSAP applies it.
	 */
	private class SAPWithCredentials {
		ProtocolEndPoint newSAP = null;
		ProtocolEndPoint oldSAP = null;
		/**
		 * Holds template credentials to create on the server SAP; credentialsToReplace holds
		 * CredentialsPair entries, and credentialsToRemove holds server credentials with no
		 * template counterpart.
		 */
		ArrayList credentialsToAdd = new ArrayList();
		ArrayList credentialsToReplace = new ArrayList();
		ArrayList credentialsToRemove = new ArrayList();
		
		SAPWithCredentials(ProtocolEndPoint oldSAP, ProtocolEndPoint newSAP) {
			this.oldSAP = oldSAP;
			this.newSAP = newSAP;
		}
		
		/**
		 * A null old SAP means createOrUpdateSAP must create the SAP through the device proxy
		 * instead of updating an existing record.
		 */
		boolean isNew() {
			return oldSAP == null;
		}
	}
	
	/**
	 * A matched pair of credentials: the old one supplies the id to replace on the server SAP, and
	 * the new one, taken from the template, supplies all the field values.
	 */
	private class CredentialsPair {
		UserCredentials oldCredentials = null;
		UserCredentials newCredentials = null;
		
		CredentialsPair(UserCredentials oldCredentials, UserCredentials newCredentials) {			
			this.oldCredentials = oldCredentials;
			this.newCredentials = newCredentials;
		}
	}

	/**
	 * Assigned at the start of doIt and used by every helper, so a helper called before doIt would
	 * see null.
	 */
	private DeploymentEngineUC dcm = null;
	
	public void doIt(ParameterStack runtimeParameters) throws DeploymentException {
		
		int serverId = stringToInt(runtimeParameters.getVariableNewValue(SERVER_ID_PROPNAME));
		int destGroupOfServersId = stringToInt(runtimeParameters.getVariableNewValue(DEST_GROUP_OF_SERVERS_ID_PROPNAME));
				
		dcm = UCFactory.newDeploymentEngineUC();
		
		/* 
		 * First identify:
		 * 
		 * - which SAPs need to be added to the server, replaced or removed;
		 * - which SAPs make up the new default configuration.
		 */   
		ArrayList newSAPs = new ArrayList();
		// Server SAPs; entries are removed from this collection as they are matched, which leaves
		// only the obsolete ones for the removal loop.
		Collection oldSAPs = dcm.findProtocolEndPointsByDevice(serverId);
		// Maps an operation type id to the template SAP marked as default for it; if two template
		// SAPs are default for the same operation, the one iterated later overwrites the entry.
		HashMap defaultSAPs = new HashMap();
		
		// The group of servers is queried with the same call as the server, by its id, to get the
		// template SAPs.
		Collection requiredSAPs = dcm.findProtocolEndPointsByDevice(destGroupOfServersId);
		Iterator iterRequiredSAPs = requiredSAPs.iterator();
		
		while (iterRequiredSAPs.hasNext()) {
			ProtocolEndPoint newSAP = (ProtocolEndPoint) iterRequiredSAPs.next();
			
			/* 
			 * Retrieve all operations for which the current endpoint is marked as default
			 */   
			Collection defaultSAPList = dcm.findDefaultProtocolEndPoint(newSAP.getId()); 
			Iterator iterDefaultSAP = defaultSAPList.iterator();
			
			while (iterDefaultSAP.hasNext()) {
				DefaultProtocolEndPoint defaultSAP = (DefaultProtocolEndPoint) iterDefaultSAP.next();
				// Keyed by operation type only, because the template SAP ids belong to the group;
				// setDefaultSAPForOperationType later resolves the server's own SAP from this
				// template.
				defaultSAPs.put(new Integer(defaultSAP.getOperationTypeId()), newSAP);
			}
			
			// Matching uses only application protocol, port and context; other fields such as name
			// or domain may differ and are copied over when the SAP is updated.
			ProtocolEndPoint oldSAP = findSAPInCollection(oldSAPs, newSAP.getAppProtocolId(), newSAP.getPort(), newSAP.getContext()); 
			SAPWithCredentials sapWithCredentials = calculateCredentialsDelta(oldSAP, newSAP);
			// Every template SAP yields one entry, matched or new, so each one is either updated
			// or created on the server.
			newSAPs.add(sapWithCredentials);
			
			/* 
			 * Remove the old SAP from the list so that at the end we are only left with obsolete ones
			 */   
			if (oldSAP != null) oldSAPs.remove(oldSAP);				
		}
		
		/* 
		 * Now create/replace all the new SAPs, including credentials
		 */   		
		Iterator iterNewSAPs = newSAPs.iterator();
		while (iterNewSAPs.hasNext()) {
			SAPWithCredentials sapWithCredentials = (SAPWithCredentials) iterNewSAPs.next();
			// This loop must finish before any default is set, because
			// setDefaultSAPForOperationType looks up the server's SAP by protocol, port and
			// context and throws if that SAP does not exist yet.
			createOrUpdateSAP(serverId, sapWithCredentials);
		}
		
		/* 
		 * Remove all obsolete SAPs
		 */   		
		Iterator iterOldSAPs = oldSAPs.iterator();
		while (iterOldSAPs.hasNext()) {
			// The default records of each obsolete SAP are read before removeSAP runs, since the
			// query is keyed by this SAP's id.
			ProtocolEndPoint sap = (ProtocolEndPoint) iterOldSAPs.next();
			
			/* 
			 * Remember the operations this SAP is marked as default for
			 */   
			Collection defaultSAPList = dcm.findDefaultProtocolEndPoint(sap.getId());
			
			/* 
			 * Remove the SAP
			 */   
			removeSAP(serverId, sap);
			
			/* 
			 * If the SAP was set as default for any operations, check if there is any equivalent 
			 * SAP in the new set
			 */   
			Iterator iterDefaultSAP = defaultSAPList.iterator();
			while (iterDefaultSAP.hasNext()) {
				DefaultProtocolEndPoint defaultSAP = (DefaultProtocolEndPoint) iterDefaultSAP.next();
				
				// Example: an obsolete server SAP was default for operation 5 and template SAP T
				// is also default for 5; the server's counterpart of T becomes default for 5, and
				// key 5 is dropped so the final loop does not create it again. If no template SAP
				// is default for 5, nothing is set for that operation.
				ProtocolEndPoint templateDefaultSAP = (ProtocolEndPoint) defaultSAPs.get(new Integer(defaultSAP.getOperationTypeId()));
				
				if (templateDefaultSAP != null) {
					setDefaultSAPForOperationType(templateDefaultSAP, serverId, defaultSAP.getOperationTypeId());
					// Dropping the key here also stops a second obsolete SAP that was default for
					// the same operation from setting that default again.
					defaultSAPs.remove(new Integer(defaultSAP.getOperationTypeId()));
				}
			}			
		}
		
		/* 
		 *  Finally, set the new SAPs as default for the remaining operations they are marked
		 *  as default for, i.e. those not already handled while removing obsolete SAPs
		 */   
		Set defaultOperations = defaultSAPs.keySet();
		Iterator iterDefaultOperations = defaultOperations.iterator();
		
		while (iterDefaultOperations.hasNext()) {
			Integer defaultOperationId = (Integer) iterDefaultOperations.next();
			
			ProtocolEndPoint templateDefaultSAP = (ProtocolEndPoint) defaultSAPs.get(defaultOperationId);
			setDefaultSAPForOperationType(templateDefaultSAP, serverId, defaultOperationId.intValue());			
		}
	}
	
	
	/**
	 * Creates a default-endpoint record that links the operation type to the server SAP equivalent
	 * to the template, found by the template's application protocol, port and context. A null
	 * template is ignored. A missing server SAP raises deCannotFindDeviceProtocolSAP with the
	 * server id, protocol, port and context as arguments, and a DataCenterException from the
	 * create call is rethrown as a DeploymentException.
	 */
	private void setDefaultSAPForOperationType(ProtocolEndPoint templateDefaultSAP, int serverId, int operationTypeId) throws DeploymentException {
		if (templateDefaultSAP == null) return;
		
		ProtocolEndPoint newSAP = dcm.findProtocolEndPointBySystemAppProtocolPortContext(
				serverId,
				templateDefaultSAP.getAppProtocolId(),
				templateDefaultSAP.getPort(),
				templateDefaultSAP.getContext());
		
		if (newSAP == null) throw new DeploymentException(
				ErrorCode.deCannotFindDeviceProtocolSAP, 
				new String[] {
						String.valueOf(serverId),
						String.valueOf(templateDefaultSAP.getAppProtocolId()),
						String.valueOf(templateDefaultSAP.getPort()),
						templateDefaultSAP.getContext()});
		
		// The record uses the server id and the server SAP's own id, never the template's id.
		DefaultProtocolEndPoint newDefaultSAP = new DefaultProtocolEndPoint(serverId, operationTypeId, newSAP.getId());
		try {
			dcm.createDefaultProtocolEndPoint(newDefaultSAP);
		} catch (DataCenterException ex) {
			throw new DeploymentException(ErrorCode.unexpectedDeploymentError, ex.getMessage(), ex);
		}				
	}
	

	/**
	 * 
	 * @param oldSAP the existing SAP of the server, or null if there is none
	 * @param newSAP the SAP of the destination group of servers
	 * @return The SAP pair together with the credentials to add, the
	 * credentials to replace and the credentials to remove. If oldSAP
	 * is null, all the credentials of newSAP are to be added.
	 */
	private SAPWithCredentials calculateCredentialsDelta(ProtocolEndPoint oldSAP, ProtocolEndPoint newSAP) {
		SAPWithCredentials sapWithCredentials = new SAPWithCredentials(oldSAP, newSAP);
		
		Collection newCredentialsList = findCredentialsForSAP(newSAP);
		
		/* If this is a new SAP, then all its credentials must be added to
		 * it. 
		 */
		if (oldSAP == null) {
			sapWithCredentials.credentialsToAdd.addAll(newCredentialsList);
			return sapWithCredentials;
		}
				
		Collection oldCredentialsList = findCredentialsForSAP(oldSAP);

		// Example: old credentials {password "admin", SNMP "public"} and new credentials {password
		// "admin", RSA "root"} give: replace password admin, add RSA root, remove SNMP public.
		Iterator iterNewCredentials = newCredentialsList.iterator();
		
		while (iterNewCredentials.hasNext()) {
			UserCredentials newCredentials = (UserCredentials) iterNewCredentials.next();
			UserCredentials oldCredentials = findUserCredentialsInCollection(oldCredentialsList, newCredentials);
			if (oldCredentials == null) {
				sapWithCredentials.credentialsToAdd.add(newCredentials);
			} else {
				sapWithCredentials.credentialsToReplace.add(new CredentialsPair(oldCredentials, newCredentials));
				// Taking the matched entry out means no second new credential can match it, and
				// whatever is left after the loop is exactly the set of obsolete credentials.
				oldCredentialsList.remove(oldCredentials);
			}
		}

		/* The remaining old credentials have to be removed */
		sapWithCredentials.credentialsToRemove.addAll(oldCredentialsList);
		
		return sapWithCredentials;
	}

	
	/**
	 * Returns the SAP's credentials, with each RSA, password or SNMP entry reloaded by id as its
	 * specific type so callers can cast by type id; entries of any other type stay as the generic
	 * UserCredentials. The result is a new ArrayList, so callers may remove from it.
	 */
	private Collection findCredentialsForSAP(ProtocolEndPoint sap) {
		ArrayList result = new ArrayList();
		Collection userCredentials = dcm.findUserCredentialsByProtocolEndPointId(sap.getId());
		Iterator iterCredentials = userCredentials.iterator();
		while (iterCredentials.hasNext()) {
			UserCredentials credentials = (UserCredentials) iterCredentials.next();
			
			if (credentials.getCredentialsTypeId() == CredentialsType.RSA.getId()) {
				result.add(dcm.findRsaCredential(credentials.getId()));
			} else if (credentials.getCredentialsTypeId() == CredentialsType.PASSWORD.getId()) {
				result.add(dcm.findPasswordCredential(credentials.getId()));
			} else if (credentials.getCredentialsTypeId() == CredentialsType.SNMP.getId()) {
				result.add(dcm.findSNMPCredential(credentials.getId()));
			} else {
				result.add(credentials);
			}
		}
		return result;
	}
	
	/**
	 * Returns the first SAP whose application protocol, port and context all equal the given ones,
	 * or null for a null collection or no match; context is compared by calling equals on the
	 * collection entry's value.
	 */
	private ProtocolEndPoint findSAPInCollection(Collection saps, int protocolId, int port, String context) {
		if (saps == null) return null;
		
		Iterator iterSAP = saps.iterator();
		
		while (iterSAP.hasNext()) {
			ProtocolEndPoint sap = (ProtocolEndPoint) iterSAP.next();
			if (sap.getAppProtocolId() == protocolId && sap.getPort() == port && sap.getContext().equals(context)) return sap;
		}
		
		return null;
	}
	
	/**
	 * Finds an old credential of the same type with the same key field: username for RSA and
	 * password credentials, community for SNMP. Credentials of any other type never match, so
	 * calculateCredentialsDelta treats them as new and treats their old counterparts as obsolete.
	 */
	private UserCredentials findUserCredentialsInCollection(Collection credentialsList, UserCredentials credentialsToFind) {
		if (credentialsList == null) return null;
		
		Iterator iterCredentials = credentialsList.iterator();
		
		while (iterCredentials.hasNext()) {
			UserCredentials userCredentials = (UserCredentials) iterCredentials.next();
			
			if (userCredentials.getCredentialsTypeId() == credentialsToFind.getCredentialsTypeId()) {
				if (credentialsToFind.getCredentialsTypeId() == CredentialsType.RSA.getId()) {
					if (((RsaCredentials) userCredentials).getUsername().equals(((RsaCredentials) credentialsToFind).getUsername())) return (RsaCredentials) userCredentials;
				} else if (credentialsToFind.getCredentialsTypeId() == CredentialsType.PASSWORD.getId()) {
					if (((PasswordCredentials) userCredentials).getUsername().equals(((PasswordCredentials) credentialsToFind).getUsername())) return (PasswordCredentials) userCredentials;
				} else if (credentialsToFind.getCredentialsTypeId() == CredentialsType.SNMP.getId()) {
					if (((SNMPCredentials) userCredentials).getCommunity().equals(((SNMPCredentials) credentialsToFind).getCommunity())) return (SNMPCredentials) userCredentials;
				}
			}
		}
		
		return null;
	}
	
	
	/**
	 * Deletes the SAP's credentials one by one and then the SAP itself, each through a proxy call
	 * whose workflow request is awaited. An unsuccessful request raises
	 * deErrorInEmbeddedWorkflowExecution with the request's error message, and a
	 * DcmInteractionException is wrapped in a DeploymentException.
	 */
	private void removeSAP(int serverId, ProtocolEndPoint sap) throws DeploymentException {
		try {
			/* First remove all credentials */
			Collection credentialsList = findCredentialsForSAP(sap);
			Iterator iterCredentials = credentialsList.iterator();
			while (iterCredentials.hasNext()) {
				UserCredentials credentials = (UserCredentials) iterCredentials.next();
				removeCredentials(sap.getId(), credentials);
			}
			
			/* Then remove the sap itself */			
			IDeviceComponentProxy device = new DeviceComponentProxy();
			// The waiter is started before the request is submitted and then blocks on the
			// returned request id; the stored Request is read afterwards to see whether the
			// workflow succeeded.
			DeploymentResultWaiter waiter = new DeploymentResultWaiter();
			waiter.start();
			Integer requestId = device.removeServiceAccessPoint(serverId, sap.getId());
			waiter.waitForRequestResult(requestId);

			Request request = Request.retrieve(requestId);
			if (!request.isSuccessful()) throw new DeploymentException(ErrorCode.deErrorInEmbeddedWorkflowExecution, request.getErrorMessage());
		} catch (DcmInteractionException ex) {
			throw new DeploymentException(ex);
		}
	}
	
	/**
	 * Applies one SAPWithCredentials to the server. It creates the SAP through the device proxy or
	 * updates the existing record in place, relinks it to the template's device model, replaces
	 * its workflow associations with the template's, and then applies credential additions,
	 * replacements and removals in that order. Model and proxy failures become
	 * DeploymentException, while ObjectView and SQL failures become DeploymentSystemException with
	 * unexpectedDeploymentError.
	 */
	private void createOrUpdateSAP(int serverId, SAPWithCredentials sapWithCredentials) throws DeploymentException {
		ProtocolEndPoint newSAP = null;

		try {
			if (sapWithCredentials.isNew()) {
				/* Create the SAP by using the device component proxy */
				IDeviceComponentProxy device = new DeviceComponentProxy();
				DeploymentResultWaiter waiter = new DeploymentResultWaiter();
				waiter.start();
				Integer requestId = device.createServiceAccessPoint(
						serverId, 
						sapWithCredentials.newSAP.getName(), 
						sapWithCredentials.newSAP.getProtocolTypeId(), 
						sapWithCredentials.newSAP.getAppProtocolId(), 
						sapWithCredentials.newSAP.isAuthentication(), 
						sapWithCredentials.newSAP.getPort(), 
						sapWithCredentials.newSAP.getDomain(), 
						sapWithCredentials.newSAP.getContext(), 
						sapWithCredentials.newSAP.getOtherTypeDescription(), 
						null,
						sapWithCredentials.newSAP.isHost());

				/**
				 * Wait here for the embedded workflow execution to complete.
				 */
				waiter.waitForRequestResult(requestId);

				/**
				 * Retrieve the result of the work flow execution and check for exceptions
				 */
				Request request = Request.retrieve(requestId);
				if (!request.isSuccessful()) throw new DeploymentException(ErrorCode.deErrorInEmbeddedWorkflowExecution, request.getErrorMessage());				
				
				// The create call returns only a request id, so the stored SAP is looked up by
				// server, application protocol, port and context to get the id that all later
				// steps use.
				newSAP = dcm.findProtocolEndPointBySystemAppProtocolPortContext(
						serverId, 
						sapWithCredentials.newSAP.getAppProtocolId(), 
						sapWithCredentials.newSAP.getPort(), 
						sapWithCredentials.newSAP.getContext());	
			
			
			} else { /* Replace SAP with new one */
				// The existing record keeps its id, so anything already referring to it stays
				// attached; only its fields are overwritten with the template's values.
				sapWithCredentials.oldSAP.setName(sapWithCredentials.newSAP.getName());
		    	sapWithCredentials.oldSAP.setProtocolTypeId(sapWithCredentials.newSAP.getProtocolTypeId());
		    	sapWithCredentials.oldSAP.setAppProtocolId(sapWithCredentials.newSAP.getAppProtocolId());
		    	sapWithCredentials.oldSAP.setAuthentication(sapWithCredentials.newSAP.isAuthentication());
		    	sapWithCredentials.oldSAP.setPort(sapWithCredentials.newSAP.getPort());
		    	sapWithCredentials.oldSAP.setDomain(sapWithCredentials.newSAP.getDomain());
		    	sapWithCredentials.oldSAP.setContext(sapWithCredentials.newSAP.getContext());
		    	sapWithCredentials.oldSAP.setOtherTypeDescription(sapWithCredentials.newSAP.getOtherTypeDescription());
		    	sapWithCredentials.oldSAP.setHost(sapWithCredentials.newSAP.isHost());
		    	
		    	dcm.updateProtocolEndPoint(sapWithCredentials.oldSAP);
		    	newSAP = sapWithCredentials.oldSAP;
			}
			
			/* Delete existing workflow assocs */
			dcm.deleteDcmObjectWorkflowsByObjectId(newSAP.getId());			
			
			/* Link the new SAP to the new template */
			newSAP.setDeviceModelId(sapWithCredentials.newSAP.getDeviceModelId());
			dcm.updateDcmObject(newSAP);
			
			/* Add all workflow associations of the new SAP template */
			Collection sapWorkflowAssocs = DcmObjectWorkflow.retrieveByDcmObject(sapWithCredentials.newSAP.getId());
			// Each template association is copied with only the object id changed to the server
			// SAP's id; because the old associations were deleted just before, the server SAP ends
			// up with exactly the template's workflows.
			Iterator iterSAPWorkflowAssocs = sapWorkflowAssocs.iterator();
			while (iterSAPWorkflowAssocs.hasNext()) {
				DcmObjectWorkflow sapWorkflowAssoc = (DcmObjectWorkflow) iterSAPWorkflowAssocs.next();
				DcmObjectWorkflow newSAPWorkflowAssoc = new DcmObjectWorkflow();
				newSAPWorkflowAssoc.setDcmObjectId(new Integer(newSAP.getId()));
				newSAPWorkflowAssoc.setWorkflowId(sapWorkflowAssoc.getWorkflowId());				
				newSAPWorkflowAssoc.save();
			}
			
			Iterator iterCredentials = sapWithCredentials.credentialsToAdd.iterator();
			while (iterCredentials.hasNext()) {				
				UserCredentials credentials = (UserCredentials) iterCredentials.next();
				// The flag compares the template's default credentials id with the template
				// credential's id. For example, a default id of 42 and a credential with id 42
				// give true, and a null default id gives false for every credential.
				boolean areDefaultCredentials = (sapWithCredentials.newSAP.getDefaultCredentialsId() != null && (sapWithCredentials.newSAP.getDefaultCredentialsId().intValue() == credentials.getId()));
				createCredentials(newSAP.getId(), credentials, areDefaultCredentials);
			}
			
			/* Replace credentials */
			iterCredentials = sapWithCredentials.credentialsToReplace.iterator();
			while (iterCredentials.hasNext()) {
				CredentialsPair credentialsPair = (CredentialsPair) iterCredentials.next();
				boolean areDefaultCredentials = 
					(sapWithCredentials.newSAP.getDefaultCredentialsId() != null && 
							(sapWithCredentials.newSAP.getDefaultCredentialsId().intValue() == credentialsPair.newCredentials.getId()));
				// The old credential's id tells the workflow which record to replace on the server
				// SAP; the new values and the default flag come from the template.
				replaceCredentials(newSAP.getId(), credentialsPair.oldCredentials, credentialsPair.newCredentials, areDefaultCredentials);
			}

			/* Remove obsolete credentials */
			iterCredentials = sapWithCredentials.credentialsToRemove.iterator();
			while (iterCredentials.hasNext()) {				
				UserCredentials credentials = (UserCredentials) iterCredentials.next();
				// For an existing SAP these are server credentials with no template match; for a
				// new SAP this list is empty.
				removeCredentials(newSAP.getId(), credentials);
			}

		} catch (DcmInteractionException ex) {
			throw new DeploymentException(ex);			
		} catch (DataCenterException ex) {
			throw new DeploymentException(ex);			
		} catch (ObjectViewApplicationException ex) {
			throw new DeploymentSystemException(ErrorCode.unexpectedDeploymentError, ex.getMessage(), ex);
		} catch (SQLException ex) {
			throw new DeploymentSystemException(ErrorCode.unexpectedDeploymentError, ex.getMessage(), ex);
		}
	}	

	/**
	 * Creates one credential on the SAP with the proxy call that matches its type id, passing the
	 * type-specific fields and whether it becomes the SAP's default. It then awaits the workflow
	 * request and throws deErrorInEmbeddedWorkflowExecution if the request failed.
	 */
	private void createCredentials(int sapId, UserCredentials userCredentials, boolean areDefaultCredentials) throws DeploymentException, DcmInteractionException {
		
		IServiceAccessPointComponentProxy sap = new ServiceAccessPointComponentProxy();
		DeploymentResultWaiter waiter = new DeploymentResultWaiter();
		waiter.start();
		Integer requestId = null;
		
		if (userCredentials.getCredentialsTypeId() == CredentialsType.RSA.getId()) {
			RsaCredentials credentials = (RsaCredentials) userCredentials;
			requestId = sap.createRSACredentials(
					sapId, 
					credentials.getUsername(), 
					credentials.getSearchKey(), 
					credentials.getPassPhrase(), 
					credentials.getPublicKey(), 
					credentials.getPrivateKey(), 
					areDefaultCredentials);

		} else if (userCredentials.getCredentialsTypeId() == CredentialsType.PASSWORD.getId()) {
			PasswordCredentials credentials = (PasswordCredentials) userCredentials;
			requestId = sap.createPasswordCredentials(
					sapId, 
					credentials.getUsername(), 
					credentials.getSearchKey(), 
					credentials.getPassword(), 
					credentials.getEnablePassword(), 
					credentials.getKeyFingerPrint(), 
					areDefaultCredentials);			

		} else if (userCredentials.getCredentialsTypeId() == CredentialsType.SNMP.getId()) {
			SNMPCredentials credentials = (SNMPCredentials) userCredentials;
			requestId = sap.createSNMPCredentials(
					sapId, 
					credentials.getCommunity(), 
					credentials.getSearchKey(), 
					areDefaultCredentials);			
		}
		
		waiter.waitForRequestResult(requestId);
		Request request = Request.retrieve(requestId);
		if (!request.isSuccessful()) throw new DeploymentException(ErrorCode.deErrorInEmbeddedWorkflowExecution, request.getErrorMessage());
	}
	
	/**
	 * Same flow as createCredentials, except the call also takes the old credential's id. The
	 * branch is chosen by the new credential's type, which equals the old one's because
	 * findUserCredentialsInCollection only pairs credentials of the same type.
	 */
	private void replaceCredentials(int sapId, UserCredentials oldUserCredentials, UserCredentials newUserCredentials, boolean areDefaultCredentials) throws DeploymentException, DcmInteractionException {
		
		IServiceAccessPointComponentProxy sap = new ServiceAccessPointComponentProxy();
		DeploymentResultWaiter waiter = new DeploymentResultWaiter();
		waiter.start();
		Integer requestId = null;							
		
		if (newUserCredentials.getCredentialsTypeId() == CredentialsType.RSA.getId()) {
			RsaCredentials newCredentials = (RsaCredentials) newUserCredentials;
			requestId = sap.replaceRSACredentials(
					sapId, 
					oldUserCredentials.getId(), 
					newCredentials.getUsername(), 
					newCredentials.getSearchKey(), 
					newCredentials.getPassPhrase(), 
					newCredentials.getPublicKey(), 
					newCredentials.getPrivateKey(), 
					areDefaultCredentials);

		} else if (newUserCredentials.getCredentialsTypeId() == CredentialsType.PASSWORD.getId()) {
			PasswordCredentials newCredentials = (PasswordCredentials) newUserCredentials;
			requestId = sap.replacePasswordCredentials(
					sapId, 
					oldUserCredentials.getId(), 
					newCredentials.getUsername(), 
					newCredentials.getSearchKey(), 
					newCredentials.getPassword(), 
					newCredentials.getEnablePassword(), 
					newCredentials.getKeyFingerPrint(), 
					areDefaultCredentials);

		} else if (newUserCredentials.getCredentialsTypeId() == CredentialsType.SNMP.getId()) {
			SNMPCredentials newCredentials = (SNMPCredentials) newUserCredentials;
			requestId = sap.replaceSNMPCredentials(
					sapId, 
					oldUserCredentials.getId(), 
					newCredentials.getCommunity(), 
					newCredentials.getSearchKey(), 
					areDefaultCredentials);
		}
		
		waiter.waitForRequestResult(requestId);
		Request request = Request.retrieve(requestId);
		if (!request.isSuccessful()) throw new DeploymentException(ErrorCode.deErrorInEmbeddedWorkflowExecution, request.getErrorMessage());
	}
	
	/**
	 * Removes a credential by its id with the proxy call for its type, then waits for and checks
	 * the workflow request the same way as the other credential helpers.
	 */
	private void removeCredentials(int sapId, UserCredentials userCredentials) throws DeploymentException, DcmInteractionException {
		
		IServiceAccessPointComponentProxy sap = new ServiceAccessPointComponentProxy();
		DeploymentResultWaiter waiter = new DeploymentResultWaiter();
		waiter.start();
		Integer requestId = null;							
		
		if (userCredentials.getCredentialsTypeId() == CredentialsType.RSA.getId()) {
			requestId = sap.removeRSACredentials(sapId, userCredentials.getId());

		} else if (userCredentials.getCredentialsTypeId() == CredentialsType.PASSWORD.getId()) {
			requestId = sap.removePasswordCredentials(sapId, userCredentials.getId());

		} else if (userCredentials.getCredentialsTypeId() == CredentialsType.SNMP.getId()) {
			requestId = sap.removeSNMPCredentials(sapId, userCredentials.getId());
		}
		
		waiter.waitForRequestResult(requestId);
		Request request = Request.retrieve(requestId);
		if (!request.isSuccessful()) throw new DeploymentException(ErrorCode.deErrorInEmbeddedWorkflowExecution, request.getErrorMessage());
	}
}
