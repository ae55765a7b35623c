/*
 * Driver whose doIt removes a server and whose undoIt adds one, both through methods inherited
 * from DriverBase; each passes the ParameterStack it receives straight through.
 */
package com.quasavio.kanaha.faultmanagement.hpovw;

import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;

public class RemoveServerDriver extends DriverBase {
    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of Example Corp\n5724-F75\n("
            + "C) Copyright Example Corp.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    public static final String SERVER_ID = "server-id";
    public static final String HPOVW_HOST = "hpovw-host";
    public static final String HPOVW_USER = "hpovw-user";
    public static final String HPOVW_SESSION = "hpovw-session";


    public RemoveServerDriver() {
        // Each driver instance makes its own call to UCFactory.newFaultManagementUC() and passes
        // the result to the DriverBase constructor.
        super(UCFactory.newFaultManagementUC());
    }


    public void doIt( ParameterStack runtimeParameters) throws DeploymentException {
        removeServer(runtimeParameters);
    }

    /**
     * Calls addServer, the counterpart of the removeServer call in doIt, with the stack passed in
     * unchanged.
     */
    public void undoIt( ParameterStack runtimeParameters) throws DeploymentException {
        addServer(runtimeParameters);
    }

}
