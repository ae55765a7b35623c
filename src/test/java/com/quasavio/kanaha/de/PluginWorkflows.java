package com.quasavio.kanaha.de;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.NetworkInterface;
import com.quasavio.kanaha.datacentermodel.ProtocolEndPoint;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.datacentermodel.UserCredentials;
import com.quasavio.kanaha.datacentermodel.dao.RowMapper;
import com.quasavio.kanaha.datacentermodel.inprocess.ConnectionManager;
import com.quasavio.kanaha.de.command.Command;
import com.quasavio.kanaha.de.command.CommandVariableDescriptor;
import com.quasavio.kanaha.de.command.DriverType;
import com.quasavio.kanaha.de.command.SimpleCommand;
import com.quasavio.kanaha.de.javaplugin.NoOperation;
import com.quasavio.kanaha.de.messagetranslator.MessageTranslatorProxy;
import com.quasavio.kanaha.de.workflow.DcmObjectWorkflow;
import com.quasavio.kanaha.de.workflow.Request;
import com.quasavio.kanaha.de.workflow.RequestDomain;
import com.quasavio.kanaha.de.workflow.VariableMap;
import com.quasavio.kanaha.de.workflow.Workflow;
import com.quasavio.kanaha.de.workflow.WorkflowTransition;
import com.quasavio.phoenix.jndi.JndiContextContributor;

/**
 * Test workflows of Java plug-ins, run as the console runs them: through the
 * MessageTranslator EJB, in the java: name space every program start sets
 * up. Also makes the DCM rows the tests need, each with a unique name.
 */
public final class PluginWorkflows {

    /**
     * Set only inside the synchronized setUpNaming, so the set-up runs once per JVM.
     */
    private static boolean namingSetUp;

    private PluginWorkflows() {
    }

    /**
     * A command that runs the Java plug-in with the variables, each an input and an output.
     */
    public static SimpleCommand command(String pluginClassName, String[] variables) throws Exception {
        DriverType driver = new DriverType();
        // The simple class name plus a unique suffix, e.g. "NoOperation 81234567890123", so each
        // call saves a driver of its own.
        driver.setName(pluginClassName.substring(pluginClassName.lastIndexOf('.') + 1) + unique());
        driver.setDriverJavaClassName(pluginClassName);
        driver.setUndoableB(true);
        driver.save();
        SimpleCommand command = SimpleCommand.createForDriver(driver);
        for (int i = 0; i < variables.length; i++) {
            command.addToCommandVariableDescriptors(variable(variables[i]));
        }
        // Saved after all descriptors are added, so they are stored with the command.
        command.saveAll();
        return command;
    }

    /**
     * A workflow whose transitions run the commands in turn, each command
     * variable mapped from and to the workflow variable of its name.
     */
    public static Workflow workflow(String name, Command[] commands) throws Exception {
        return workflow(name, commands, new String[0]);
    }

    /**
     * A workflow whose transitions run the commands in turn, each command
     * variable mapped from and to the workflow variable of its name, or of
     * the name that follows it in the renamings.
     *
     * @param renamings command variable names, each followed by the name of its workflow variable
     */
    public static Workflow workflow(String name, Command[] commands, String[] renamings) throws Exception {
        Workflow workflow = new Workflow();
        workflow.setName(name + unique());
        workflow.saveAll();
        WorkflowTransition previous = null;
        for (int i = 0; i < commands.length; i++) {
            WorkflowTransition transition = new WorkflowTransition();
            transition.setCommand(commands[i]);
            // Each command variable gets one map to a workflow variable. The map works both ways,
            // so an output of one command feeds the input of the same name in a later command.
            for (Iterator it = commands[i].getCommandVariableDescriptors().iterator(); it.hasNext();) {
                CommandVariableDescriptor mapped = (CommandVariableDescriptor) it.next();
                String stackName = mapped.getName();
                // All pairs are scanned, so a later pair for the same name wins. With {"Server
                // ID", "Device ID"}, the command variable "Server ID" maps to the workflow
                // variable "Device ID". If the array has an odd length and its last name matches,
                // k + 1 is out of bounds.
                for (int k = 0; k < renamings.length; k += 2) {
                    if (renamings[k].equals(mapped.getName())) {
                        stackName = renamings[k + 1];
                    }
                }
                // A workflow variable shared by several commands is made only once; later commands
                // map to the one already there.
                CommandVariableDescriptor stack = workflow.getCommandVariableDescriptor(stackName);
                if (stack == null) {
                    stack = variable(stackName);
                    workflow.addToCommandVariableDescriptors(stack);
                    workflow.saveAll();
                }
                VariableMap map = new VariableMap();
                map.setStackVariableDescriptor(stack);
                map.setMappedVariableDescriptor(mapped);
                transition.addToVariableMaps(map);
            }
            transition.saveAll();
            // The first transition goes in with previous null, and each later one after the one
            // before, so the order of the array is the run order.
            workflow.insertWorkflowTransition(transition, previous);
            previous = transition;
        }
        // Retrieved again, so the caller gets the workflow as it was saved, with its variables and
        // transitions.
        return Workflow.retrieve(workflow.getId());
    }

    /**
     * Makes the workflow implement the logical device operation for the DCM
     * object (a device model: for its devices).
     */
    public static Workflow implement(Workflow workflow, RequestDomain operation, int dcmObjectId) throws Exception {
        workflow.setTriggeredByRequestDomain(operation);
        workflow.saveAll();
        DcmObjectWorkflow link = new DcmObjectWorkflow();
        link.setDcmObjectId(new Integer(dcmObjectId));
        link.setWorkflow(workflow);
        link.save();
        return workflow;
    }

    /**
     * @return a workflow of one command that takes the logical device
     *         operation's arguments and does nothing, implementing the
     *         operation for the DCM object
     */
    public static Workflow implement(String operation, int dcmObjectId) throws Exception {
        RequestDomain domain = RequestDomain.retrieveByName(operation);
        // The argument names become the NoOperation command's variables, so each one maps to the
        // workflow variable of its own name.
        Vector arguments = domain.getCommandVariableDescriptors("ARGUMENT_POSITION");
        String[] names = new String[arguments.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((CommandVariableDescriptor) arguments.get(i)).getName();
        }
        return implement(workflow(operation, new Command[] {command(NoOperation.class.getName(), names)}), domain,
            dcmObjectId);
    }

    /**
     * Runs the workflow as a request of its own and waits for its end.
     */
    public static Request run(Workflow workflow, Properties parameters) throws Exception {
        setUpNaming();
        // Started before the request is made, so the waiter is already listening when the
        // request's result comes.
        DeploymentResultWaiter waiter = new DeploymentResultWaiter();
        waiter.start();
        Integer requestId = new MessageTranslatorProxy().createDeploymentRequest("0", workflow.getId(), parameters);
        waiter.waitForRequestResult(requestId);
        return Request.retrieve(requestId);
    }

    /**
     * The set-up of the java: name space that every program start makes.
     */
    public static synchronized void setUpNaming() throws Exception {
        // Later calls do nothing.
        if (!namingSetUp) {
            JndiContextContributor.nonPhoenixSetup();
            namingSetUp = true;
        }
    }

    /**
     * @return the parameters, given as name and value in turn
     */
    public static Properties parameters(String[] namesAndValues) {
        Properties parameters = new Properties();
        // Odd length: the last name has no value, and namesAndValues[i + 1] throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            parameters.setProperty(namesAndValues[i], namesAndValues[i + 1]);
        }
        return parameters;
    }

    /**
     * Gives the system its managed network interface at 127.0.0.1, where the
     * stand-ins listen.
     */
    public static void manageAtLocalHost(DcmObject system) throws Exception {
        NetworkInterface management = new NetworkInterface();
        management.setName("mgmt");
        management.setSystemId(system.getId());
        management.setIpaddress("127.0.0.1");
        management.setManaged(true);
        insert(management);
    }

    /**
     * @return the id of a new service access point of the system on the port
     *         (host or client, of the context or none) that needs
     *         authentication by the credentials, which get the key "default"
     */
    public static int sap(DcmObject system, int appProtocolId, String context, boolean isHost, int port,
        UserCredentials credentials) throws Exception {
        ProtocolEndPoint sap = new ProtocolEndPoint();
        sap.setName("SAP");
        sap.setManagedSystemId(system.getIntegerId());
        sap.setAppProtocolId(appProtocolId);
        sap.setContext(context);
        sap.setHost(isHost);
        sap.setAuthentication(true);
        sap.setPort(port);
        insert(sap);
        // The credentials are made after the insert, which gives the access point the id they
        // point at.
        credentials.setProtocolEndPointId(sap.getId());
        credentials.setSearchKey("default");
        UCFactory.newDeploymentEngineUC().createUserCredentials(credentials);
        return sap.getId();
    }

    /**
     * Inserts the row (a DCM object gets a unique name after the one it has).
     */
    public static Object insert(Object row) throws Exception {
        // Changes the caller's object too, so a later getName() returns the stored name with its
        // suffix.
        if (row instanceof DcmObject) {
            ((DcmObject) row).setName(((DcmObject) row).getName() + unique());
        }
        // Closed in the finally block, whether or not the insert throws.
        Connection c = ConnectionManager.getConnection(true);
        try {
            RowMapper.insert(c, row);
            return row;
        } finally {
            ConnectionManager.closeConnection(c);
        }
    }

    /**
     * Runs the SQL statements on the database (RUNSCRIPT FROM runs a script file).
     */
    public static void execute(String[] statements) throws SQLException {
        Connection c = ConnectionManager.getConnection(true);
        try {
            Statement statement = c.createStatement();
            // Statements run in order; the first one to fail throws, and the rest are not run.
            for (int i = 0; i < statements.length; i++) {
                statement.execute(statements[i]);
            }
            statement.close();
        } finally {
            ConnectionManager.closeConnection(c);
        }
    }

    private static String unique() {
        // The leading space keeps the suffix apart from the name: "switch" becomes "switch
        // 81234567890123".
        return " " + System.nanoTime();
    }

    private static CommandVariableDescriptor variable(String name) {
        CommandVariableDescriptor variable = new CommandVariableDescriptor();
        variable.setName(name);
        variable.setPublished(true);
        return variable;
    }
}
