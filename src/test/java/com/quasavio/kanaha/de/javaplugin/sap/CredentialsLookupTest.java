/*
 * Checks the plug-ins that look up a service access point's credentials. Setup creates a server's
 * access point that needs authentication, with password credentials under the key deploy and SNMP
 * credentials under the key monitor; the SNMP credentials are made the default. The workflow built
 * by passwordWorkflow chains GetSapCredentials, which turns an access point and a key into a
 * credentials id, and FindCredentialsPassword, which turns that id into a user name and password.
 * The tests run it with a known key, the default key and an unknown key. They also read the SNMP
 * credentials' type and search key by id.
 */
package com.quasavio.kanaha.de.javaplugin.sap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import com.quasavio.kanaha.datacentermodel.CredentialsType;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.PasswordCredentials;
import com.quasavio.kanaha.datacentermodel.ProtocolEndPoint;
import com.quasavio.kanaha.datacentermodel.SNMPCredentials;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.PluginWorkflows;
import com.quasavio.kanaha.de.command.Command;
import com.quasavio.kanaha.de.javaplugin.datacentermodel.FindUserCredentials;
import com.quasavio.kanaha.de.workflow.Request;
import com.quasavio.kanaha.de.workflow.Workflow;
import com.quasavio.kanaha.util.exception.ErrorCode;

public class CredentialsLookupTest {

    /**
     * One use-case instance serves all the credentials calls made in setup.
     */
    private final DeploymentEngineUC uc = UCFactory.newDeploymentEngineUC();

    private ProtocolEndPoint sap;

    /**
     * Kept so its id can be compared with the id the default key resolves to.
     */
    private SNMPCredentials snmp;

    /**
     * A server's SAP that needs authentication, with password credentials
     * of the key "deploy" and SNMP credentials as its default ones.
     */
    @Before
    public void createSap() throws Exception {
        Server server = (Server) PluginWorkflows.insert(new Server());
        sap = new ProtocolEndPoint();
        sap.setManagedSystemId(server.getIntegerId());
        // An access point that needs authentication; the unknown-key case later expects
        // authenticationRequired.
        sap.setAuthentication(true);
        PluginWorkflows.insert(sap);
        PasswordCredentials password = new PasswordCredentials();
        // Credentials refer to the access point by id, so they can only be created after the
        // access point has been inserted.
        password.setProtocolEndPointId(sap.getId());
        password.setSearchKey("deploy");
        password.setUsername("admin");
        password.setPassword("secret");
        uc.createUserCredentials(password);
        snmp = new SNMPCredentials();
        snmp.setProtocolEndPointId(sap.getId());
        snmp.setSearchKey("monitor");
        snmp.setCommunity("public");
        uc.createUserCredentials(snmp);
        // The default can only be set once the SNMP credentials have been created and have an id,
        // and it takes the update below to store it.
        sap.setDefaultCredentialsId(new Integer(snmp.getId()));
        uc.updateProtocolEndPoint(sap);
    }

    /**
     * A workflow finds the SAP's credentials of a key, then their user name
     * and password, through the CredentialsManager EJB.
     */
    @Test(timeout = 30000)
    public void aWorkflowFindsTheUserAndPasswordOfASapKey() throws Exception {
        Request request = PluginWorkflows.run(passwordWorkflow(), PluginWorkflows.parameters(new String[] {"SAP ID",
            String.valueOf(sap.getId()), "Credentials Key", "deploy"}));
        assertTrue(request.getErrorMessage(), request.isSuccessful());
        // The user name and password come back as output variables of the request.
        assertEquals("admin", request.getStringRequestOutputVariableValue("User Name"));
        assertEquals("secret", request.getStringRequestOutputVariableValue("Password"));
    }

    /**
     * The key "default" finds the SAP's default credentials, here not
     * password ones; a key the SAP has no credentials of is refused.
     */
    @Test(timeout = 30000)
    public void defaultKeyAndMissingCredentialsAreAnsweredAsTheDriversExpect() throws Exception {
        Request notPassword = PluginWorkflows.run(passwordWorkflow(), PluginWorkflows.parameters(new String[] {"SAP ID",
            String.valueOf(sap.getId()), "Credentials Key", "default"}));
        // The default key resolves to the SNMP credentials, so GetSapCredentials sets Credentials
        // ID to their id; FindCredentialsPassword then fails because they are not password
        // credentials.
        assertFalse(notPassword.isSuccessful());
        assertEquals(String.valueOf(ErrorCode.deCannotFindPasswordCredentials.getCode()), notPassword.getErrorCode());
        assertEquals(String.valueOf(snmp.getId()), notPassword.getStringRequestOutputVariableValue("Credentials ID"));

        // Given only the id, FindUserCredentials returns the credentials' type (here the SNMP type
        // id) and their search key.
        Request user = PluginWorkflows.run(PluginWorkflows.workflow("Test find user credentials", new Command[] {
            PluginWorkflows.command(FindUserCredentials.class.getName(), new String[] {"User Credentials ID",
                "Credentials Type", "Search Key"})}), PluginWorkflows.parameters(new String[] {"User Credentials ID",
            String.valueOf(snmp.getId())}));
        assertEquals(String.valueOf(CredentialsType.SNMP.getId()), user.getStringRequestOutputVariableValue("Credentials Type"));
        assertEquals("monitor", user.getStringRequestOutputVariableValue("Search Key"));

        Request unknown = PluginWorkflows.run(passwordWorkflow(), PluginWorkflows.parameters(new String[] {"SAP ID",
            String.valueOf(sap.getId()), "Credentials Key", "nobody"}));
        // A key that has no credentials on the access point ends with authenticationRequired; only
        // the error code is checked.
        assertEquals(String.valueOf(ErrorCode.authenticationRequired.getCode()), unknown.getErrorCode());
    }

    /**
     * Each call builds a new workflow; Credentials ID carries the first command's output into the
     * second command's input.
     */
    private static Workflow passwordWorkflow() throws Exception {
        return PluginWorkflows.workflow("Test find password", new Command[] {
            PluginWorkflows.command(GetSapCredentials.class.getName(), new String[] {"SAP ID", "Credentials Key",
                "Credentials ID"}),
            PluginWorkflows.command(FindCredentialsPassword.class.getName(), new String[] {"Credentials ID", "User Name",
                "Password"})});
    }
}
