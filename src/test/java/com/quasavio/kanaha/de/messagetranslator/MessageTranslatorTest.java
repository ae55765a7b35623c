/*
 * Checks how the MessageTranslator picks the workflow that implements a logical device operation
 * for a data center object. Before each test, a fresh operation is created along with a device
 * model, two servers of that model, one workflow implementing the operation for the model and one
 * for the first server only. One test sends requests straight to the MessageTranslator EJB and
 * reads which workflow each execution ran. The other puts the operation as a step in a workflow
 * and reads which workflow the step embedded.
 */
package com.quasavio.kanaha.de.messagetranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Properties;

import org.junit.Before;
import org.junit.Test;

import com.quasavio.ejb.EJBClient;
import com.quasavio.kanaha.datacentermodel.DeviceModel;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.DeploymentResultWaiter;
import com.quasavio.kanaha.de.PluginWorkflows;
import com.quasavio.kanaha.de.command.Command;
import com.quasavio.kanaha.de.command.CommandVariableDescriptor;
import com.quasavio.kanaha.de.javaplugin.NoOperation;
import com.quasavio.kanaha.de.workflow.Request;
import com.quasavio.kanaha.de.workflow.RequestDomain;
import com.quasavio.kanaha.de.workflow.TransitionExecution;
import com.quasavio.kanaha.de.workflow.Workflow;
import com.quasavio.kanaha.de.workflow.WorkflowExecution;
import com.quasavio.kanaha.util.exception.ErrorCode;

public class MessageTranslatorTest {

    private RequestDomain operation;

    private Workflow ownWorkflow;

    private Workflow modelWorkflow;

    private Server withOwnWorkflow;

    private Server withModelWorkflow;

    /**
     * A logical device operation, implemented by a workflow of a device model
     * and by another of one of its servers.
     */
    @Before
    public void createOperation() throws Exception {
        PluginWorkflows.setUpNaming();
        operation = new RequestDomain();
        // The nanosecond suffix gives each run's operation a distinct name.
        operation.setName("Test.Operation " + System.nanoTime());
        CommandVariableDescriptor objectId = new CommandVariableDescriptor();
        objectId.setName("DCM Object ID");
        // This is the only variable the operation takes, and its value names the object the
        // operation acts on.
        operation.addToCommandVariableDescriptors(objectId);
        operation.saveAll();
        DeviceModel model = (DeviceModel) PluginWorkflows.insert(new DeviceModel(-1, "Test model", 0));
        withOwnWorkflow = server(model);
        withModelWorkflow = server(model);
        // withOwnWorkflow is covered by both implementations, while withModelWorkflow is covered
        // only through its model.
        modelWorkflow = implementation(model.getId());
        ownWorkflow = implementation(withOwnWorkflow.getId());
    }

    /**
     * An operation on an object runs the object's own workflow for it, else
     * its device model's; without either it is refused.
     */
    @Test(timeout = 30000)
    public void anOperationOnAnObjectRunsTheWorkflowThatImplementsItForTheObject() throws Exception {
        MessageTranslator translator = (MessageTranslator) EJBClient.create("MessageTranslator");
        // The waiter is started again before each request, so every waitForRequestResult call is
        // paired with a start of its own.
        DeploymentResultWaiter waiter = new DeploymentResultWaiter();
        waiter.start();
        Integer own = translator.createDeploymentRequest(withOwnWorkflow.getId(), operation.getId(), new Properties());
        waiter.waitForRequestResult(own);
        waiter.start();
        // The first request passes empty Properties and this one passes null; both are expected to
        // succeed.
        Integer ofModel = translator.createDeploymentRequest(withModelWorkflow.getId(), operation.getId(), null);
        waiter.waitForRequestResult(ofModel);
        assertEquals(ownWorkflow.getName(), WorkflowExecution.retrieveByRequestId(own).getWorkflowName());
        assertEquals(modelWorkflow.getName(), WorkflowExecution.retrieveByRequestId(ofModel).getWorkflowName());

        try {
            // A server with no device model and no workflow of its own has no implementation to
            // run.
            translator.createDeploymentRequest(server(null).getId(), operation.getId(), null);
            fail();
        } catch (DeploymentException e) {
            assertEquals(ErrorCode.cannotFindDeviceOperationType, e.getErrorCode());
        }
    }

    /**
     * A transition of the operation runs the workflow that implements it for
     * the object its first argument names.
     */
    @Test(timeout = 30000)
    public void aTransitionOfTheOperationRunsTheWorkflowOfTheObject() throws Exception {
        Request request = PluginWorkflows.run(PluginWorkflows.workflow("Test operation", new Command[] {operation}),
            PluginWorkflows.parameters(new String[] {"DCM Object ID", String.valueOf(withModelWorkflow.getId())}));
        assertTrue(request.getErrorMessage(), request.isSuccessful());
        // Takes the first transition execution returned; the workflow holds only the operation
        // step.
        TransitionExecution step = (TransitionExecution) WorkflowExecution.retrieveByRequestId(request.getId())
            .getTransitionExecutions("position").get(0);
        assertEquals(modelWorkflow.getName(), step.getEmbeddedWorkflowExecution().getWorkflowName());
    }

    private static Server server(DeviceModel model) throws Exception {
        Server server = new Server();
        // A null model leaves the server's device model id null.
        server.setDeviceModelId(model == null ? null : model.getIntegerId());
        return (Server) PluginWorkflows.insert(server);
    }

    /**
     * @return a workflow that implements the operation for the DCM object
     */
    private Workflow implementation(int dcmObjectId) throws Exception {
        // The workflow is a single NoOperation step with no variables; implement() ties it to the
        // operation for the given object.
        Workflow workflow = PluginWorkflows.workflow("Test implementation", new Command[] {PluginWorkflows.command(
            NoOperation.class.getName(), new String[0])});
        return PluginWorkflows.implement(workflow, operation, dcmObjectId);
    }
}
