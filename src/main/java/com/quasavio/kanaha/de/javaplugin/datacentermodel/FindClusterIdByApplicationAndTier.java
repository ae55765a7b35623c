/*
 * Finds the id of the cluster that serves a given application at a given tier and stores it as
 * "Cluster ID". doIt fetches every cluster for the application id and scans them in the
 * collection's iteration order. It stops at the first cluster whose tier equals the requested
 * number; if none matches, the property is set to null. undoIt is empty.
 */
package com.quasavio.kanaha.de.javaplugin.datacentermodel;

import com.quasavio.kanaha.datacentermodel.Cluster;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;

import java.util.Collection;
import java.util.Iterator;

public class FindClusterIdByApplicationAndTier extends BaseDcmDriver {

    public static final String IBM_COPYRIGHT =
    "Licensed Materials - Property of IBM\n" +
        "5724-F75\n" +
        "(C) Copyright IBM Corp.  2003\n" +
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -Use, duplication or \n" +
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    // ----------------------------------------------------------------------
    //     Constructors
    // ----------------------------------------------------------------------
    public FindClusterIdByApplicationAndTier() throws DeploymentException {
    }

    // ----------------------------------------------------------------------
    //     Member variables
    // ----------------------------------------------------------------------

    // property name definitions
    public static final String APPLICATION_ID_PROPNAME        = "Application ID";
    /**
     * APPLICATION_ID_PROPNAME and TIER_NUMBER_PROPNAME are the inputs.
     */
    public static final String TIER_NUMBER_PROPNAME           = "Tier Number";

    /** Cluster Id associated with ApplicationId and TierNumber, if one is found.  Else, returns null. */
    public static final String CLUSTER_ID_PROPNAME            = "Cluster ID";


    // ----------------------------------------------------------------------
    //     Instance driver methods
    // ----------------------------------------------------------------------


    public void doIt (ParameterStack runtimeParameters) throws DeploymentException {

        // Both inputs go through stringToInt, so neither has the nullable-id handling of
        // stringIdToIntegerId.
        int applicationId = stringToInt(runtimeParameters.getVariableNewValue(APPLICATION_ID_PROPNAME));
        int tierNumber = stringToInt(runtimeParameters.getVariableNewValue(TIER_NUMBER_PROPNAME));

        DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();

        Collection clusters = dcm.findClustersByApplicationId(applicationId);

        Iterator iterClusters = clusters.iterator();
        // This is a linear scan in which the first match wins. For example, with clusters (id 7,
        // tier 2) and (id 9, tier 1) and requested tier 1, the result is "9"; a later cluster with
        // tier 1 would be ignored.
        while (iterClusters.hasNext()) {
            Cluster cluster = (Cluster)iterClusters.next();
            if (cluster.getTier() == tierNumber) {
                // Returning here skips the null assignment below, which runs only when no cluster
                // matched.
                runtimeParameters.setVariableNewValue(CLUSTER_ID_PROPNAME, integerIdToStringId(cluster.getId ()));
                return;
            }
        }

        // getting here means there was no Cluster with the specified ApplicationId and TierNumber
        // so return null
        runtimeParameters.setVariableNewValue(CLUSTER_ID_PROPNAME, null);

    }


    public void undoIt (ParameterStack runtimeParameters) throws DeploymentException {

        // requires no action because nothing was done by doIt() that needs undoing

    }


}
