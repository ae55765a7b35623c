package com.quasavio.ejb.dcm.interaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import com.objectview.util.Evaluator;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.DeviceModel;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.de.DeploymentResultWaiter;
import com.quasavio.kanaha.de.PluginWorkflows;
import com.quasavio.kanaha.de.command.Command;
import com.quasavio.kanaha.de.command.CommandVariableDescriptor;
import com.quasavio.kanaha.de.javaplugin.Reboot;
import com.quasavio.kanaha.de.workflow.Request;
import com.quasavio.kanaha.de.workflow.RequestDomain;
import com.quasavio.kanaha.de.workflow.TransitionExecution;
import com.quasavio.kanaha.de.workflow.Workflow;
import com.quasavio.kanaha.de.workflow.WorkflowExecution;
import com.quasavio.kanaha.util.exception.ErrorCode;

/**
 * Logical device operations started through the proxies of their EJBs, as
 * the console and the plug-ins start them, on devices of a device model that
 * has workflows implementing some operations.
 */
public class LogicalOperationsTest {

    private DeviceModel model;

    private final DeploymentResultWaiter waiter = new DeploymentResultWaiter();

    @Before
    public void createModel() throws Exception {
        PluginWorkflows.setUpNaming();
        model = (DeviceModel) PluginWorkflows.insert(new DeviceModel(-1, "Test model", 0));
    }

    /**
     * A device is rebooted by hardware through its workflow; the Reboot
     * plug-in, finding no workflow for the software reboots, falls back to it.
     */
    @Test(timeout = 30000)
    public void aDeviceIsRebootedByTheWorkflowOfItsHardwareReboot() throws Exception {
        Server server = (Server) device(new Server());
        Workflow hardwareReboot = PluginWorkflows.implement("Device.HardwareReboot", model.getId());
        // The waiter is started before the proxy call creates the request that assertRanWith waits
        // for.
        waiter.start();
        assertRanWith(new DeviceComponentProxy().hardwareReboot(server.getId()),
            new String[] {"Device ID", String.valueOf(server.getId())});

        // A workflow with one Reboot command whose only variable is the device id, run with the
        // server's id.
        Workflow reboot = PluginWorkflows.workflow("Reboot", new Command[] {PluginWorkflows.command(
            Reboot.class.getName(), new String[] {Reboot.DEVICE_ID_PROPNAME})});
        Request request = PluginWorkflows.run(reboot, PluginWorkflows.parameters(new String[] {
            Reboot.DEVICE_ID_PROPNAME, String.valueOf(server.getId())}));
        assertTrue(request.getErrorMessage(), request.isSuccessful());
        Hashtable criteria = new Hashtable();
        criteria.put("workflowName", hardwareReboot.getName());
        // Two executions of the hardware reboot: one from the direct proxy call, one from the
        // Reboot plug-in falling back to it.
        assertEquals(2, WorkflowExecution.retrieveAll(criteria).size());
    }

    /**
     * Every logical operation of the reference data is reached as the
     * console's interaction entry reaches it: its proxy by class name, its
     * method by name with arguments of its argument types; the bean finds the
     * operation by its name and refuses it on a missing object.
     */
    @Test(timeout = 60000)
    public void everyOperationIsReachedThroughTheMethodOfItsProxy() throws Exception {
        Vector operations = RequestDomain.retrieveAll(null, null,
            "ejb_interaction_proxy LIKE 'com.quasavio.ejb.dcm.interaction.%'");
        // The number of operations in the reference data whose proxy is in this package. Adding or
        // removing one there changes it.
        assertEquals(76, operations.size());
        for (Iterator it = operations.iterator(); it.hasNext();) {
            RequestDomain operation = (RequestDomain) it.next();
            // The variables are ordered by argument position, so index i matches the i-th
            // parameter of the proxy method.
            Vector variables = operation.getCommandVariableDescriptors("ARGUMENT_POSITION");
            Object[] arguments = new Object[variables.size()];
            for (int i = 0; i < arguments.length; i++) {
                CommandVariableDescriptor variable = (CommandVariableDescriptor) variables.get(i);
                // The first argument, the object, gets an id no object has. Boolean ("B")
                // arguments get "true", all others "1".
                arguments[i] = variable.getObjectValueFromString(i == 0 ? "-4711"
                    : "B".equals(variable.getArgumentType()) ? "true" : "1");
            }
            try {
                Evaluator.eval(Class.forName(operation.getEjbInteractionProxy()).newInstance(),
                    operation.getEjbInteractionMethod(), arguments, null);
                // Returning normally means the operation accepted a missing object. The failure
                // names the operation.
                fail(operation.getName());
            } catch (InvocationTargetException e) {
                assertEquals(operation.getName(), ErrorCode.objectNotFound,
                    ((DcmInteractionException) e.getTargetException()).getErrorCode());
            }
        }
    }

    private DcmObject device(DcmObject device) throws Exception {
        device.setName("Test device");
        device.setDeviceModelId(model.getIntegerId());
        return (DcmObject) PluginWorkflows.insert(device);
    }

    /**
     * Waits for the request to succeed, and checks the values its workflow's
     * command had.
     */
    private void assertRanWith(Integer requestId, String[] namesAndValues) throws Exception {
        waiter.waitForRequestResult(requestId);
        Request request = Request.retrieve(requestId);
        assertTrue(request.getErrorMessage(), request.isSuccessful());
        // The first transition by position is the one whose command values are checked.
        TransitionExecution step = (TransitionExecution) WorkflowExecution.retrieveByRequestId(requestId)
            .getTransitionExecutions("position").get(0);
        // The array holds name, value pairs. An odd length throws on the last name.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            assertEquals(namesAndValues[i], namesAndValues[i + 1],
                step.getRuntimeContextVariable(namesAndValues[i]).getNewValue());
        }
    }
}
