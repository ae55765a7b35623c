/*
 * Runs workflows through the deployment engine and checks the request and its recorded execution:
 * a plain run, an undo after a failing step, recovery in place of undo, a workflow embedded in
 * another, and a plug-in that clones a request. Workflows are imported from XML by
 * WorkflowModelTest or built in code and saved, then run with PluginWorkflows.run. The checks read
 * output variables from the Request and each transition's mode letter, in position order, through
 * modes.
 */
package com.quasavio.kanaha.de;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Iterator;
import java.util.Properties;

import org.junit.Test;

import com.quasavio.kanaha.de.command.Command;
import com.quasavio.kanaha.de.command.CommandVariableDescriptor;
import com.quasavio.kanaha.de.javaplugin.PostVirtualServerSoftwareStackInstall;
import com.quasavio.kanaha.de.workflow.Request;
import com.quasavio.kanaha.de.workflow.TransitionExecution;
import com.quasavio.kanaha.de.workflow.Workflow;
import com.quasavio.kanaha.de.workflow.WorkflowExecution;
import com.quasavio.kanaha.de.workflow.WorkflowModelTest;
import com.quasavio.kanaha.de.workflow.WorkflowTransition;
import com.quasavio.kanaha.util.exception.ErrorCode;

public class DeploymentEngineTest {

    @Test(timeout = 30000)
    public void aRequestRunsTheWorkflowAndRecordsTheValues() throws Exception {
        // Imports the sample workflow, which is run by id "900001" below.
        WorkflowModelTest.importWorkflow(WorkflowModelTest.SAMPLE);
        Properties parameters = new Properties();
        parameters.setProperty("Name", "World");
        Request request = run("900001", parameters);

        assertTrue(request.isSuccessful());
        assertFalse(request.isInProgress());
        assertEquals(1, request.getAttempts());
        assertNull(request.getErrorCode());
        // Message joins "Hello" and the Name value; Masked is that text with each "o" turned into
        // "0".
        assertEquals("HelloWorld", request.getStringRequestOutputVariableValue("Message"));
        assertEquals("Hell0W0rld", request.getStringRequestOutputVariableValue("Masked"));
        assertEquals("true", request.getStringRequestOutputVariableValue("Found"));

        WorkflowExecution execution = WorkflowExecution.retrieveByRequestId(request.getId());
        assertTrue(execution.getSuccessFlagB());
        assertFalse(execution.getInProgressB());
        // Three transitions, each recording mode "D".
        assertEquals("D D D", modes(execution));
        // The second transition by position is the masking step, which records the old and new
        // values of its variables.
        TransitionExecution mask = (TransitionExecution) execution.getTransitionExecutions("position").get(1);
        assertEquals("Mask a letter", mask.getTransitionName());
        assertEquals("Hell0W0rld", mask.getRuntimeContextVariable("Resultant String").getNewValue());
        assertEquals("o", mask.getRuntimeContextVariable("Regular Expression").getOldValue());
    }

    @Test(timeout = 30000)
    public void aFailingStepUndoesTheStepsDoneAndFailsTheRequest() throws Exception {
        WorkflowModelTest.importWorkflow("/de/undo-workflow.xml");
        // Runs the undo workflow with no parameters.
        Request request = run("800002", null);

        assertFalse(request.isSuccessful());
        // The request keeps the numeric error code as a string.
        assertEquals(String.valueOf(ErrorCode.deUnexpectedDriverError.getCode()), request.getErrorCode());
        assertTrue(request.getErrorMessage().indexOf("Not equal") >= 0);
        // Target keeps "before", because the step that set it was undone.
        assertEquals("before", request.getStringRequestOutputVariableValue("Target"));

        WorkflowExecution execution = WorkflowExecution.retrieveByRequestId(request.getId());
        assertFalse(execution.getSuccessFlagB());
        assertEquals("U", execution.getExecutionMode());
        // Two transitions are recorded, the first in mode "U" and the failing one in mode "X".
        assertEquals("U X", modes(execution));
        TransitionExecution mapping = (TransitionExecution) execution.getTransitionExecutions("position").get(0);
        assertEquals("before", mapping.getRuntimeContextVariable("Mapped Variable").getNewValue());
        TransitionExecution comparison = (TransitionExecution) execution.getTransitionExecutions("position").get(1);
        assertEquals(request.getErrorMessage(), comparison.getErrorMessage());
    }

    @Test(timeout = 30000)
    public void aFailureRunsTheRecoveryTransitionsInsteadOfTheUndo() throws Exception {
        // A clone of the imported workflow is changed, so the imported one, used by the test
        // above, stays as it was.
        Workflow workflow = (Workflow) WorkflowModelTest.importWorkflow("/de/undo-workflow.xml").clone(null);
        WorkflowTransition recovery = new WorkflowTransition();
        recovery.setCommandId("2");
        // The recovery transition runs command "2" when the initial transition fails; saveAll
        // stores the clone before it is run by its own id.
        workflow.getInitialWorkflowTransition().setRecoverWorkflowTransition(recovery);
        workflow.saveAll();

        Request request = run(workflow.getId(), null);
        assertFalse(request.isSuccessful());
        // Target reads "after", and the recorded modes are "D X R" instead of "U X".
        assertEquals("after", request.getStringRequestOutputVariableValue("Target"));
        WorkflowExecution execution = WorkflowExecution.retrieveByRequestId(request.getId());
        assertEquals("R", execution.getExecutionMode());
        assertEquals("D X R", modes(execution));
        TransitionExecution publisher = (TransitionExecution) execution.getTransitionExecutions("position").get(2);
        // The third transition receives the request's error message in its "Error Message"
        // variable.
        assertEquals(request.getErrorMessage(), publisher.getRuntimeContextVariable("Error Message").getNewValue());
    }

    @Test(timeout = 30000)
    public void aWorkflowRunsEmbeddedWithItsVariablesMapped() throws Exception {
        WorkflowModelTest.importWorkflow(WorkflowModelTest.SAMPLE);
        Workflow outer = new Workflow();
        // The time in the name gives each run a new workflow name.
        outer.setName("Test embedding " + System.currentTimeMillis());
        CommandVariableDescriptor who = new CommandVariableDescriptor();
        who.setName("Who");
        who.setDefaultValue("Moon");
        outer.addToCommandVariableDescriptors(who);
        CommandVariableDescriptor answer = new CommandVariableDescriptor();
        answer.setName("Answer");
        outer.addToCommandVariableDescriptors(answer);
        WorkflowTransition embedding = new WorkflowTransition();
        embedding.setCommandId("900001");
        // Who, default "Moon", maps to the embedded workflow's variable "900102", and Answer takes
        // its value from "900106".
        embedding.addToVariableMaps(WorkflowModelTest.map(who, "900102"));
        embedding.addToVariableMaps(WorkflowModelTest.map(answer, "900106"));
        outer.setInitialWorkflowTransition(embedding);
        outer.saveAll();

        Request request = run(outer.getId(), null);
        assertTrue(request.isSuccessful());
        // "Hell0M00n" is "Hello" joined to "Moon" with each "o" turned into "0".
        assertEquals("Hell0M00n", request.getStringRequestOutputVariableValue("Answer"));
        TransitionExecution step = (TransitionExecution) WorkflowExecution.retrieveByRequestId(request.getId()).getTransitionExecutions("position").get(0);
        // The embedded run is recorded under the outer step, with the same three "D" modes as a
        // direct run.
        assertEquals("D D D", modes(step.getEmbeddedWorkflowExecution()));
    }

    @Test(timeout = 30000)
    public void aVirtualServerRequestIsClonedWithItsParametersForTheRealDevice() throws Exception {
        Request request = PluginWorkflows.run(PluginWorkflows.workflow("Test clone request", new Command[] {
            PluginWorkflows.command(PostVirtualServerSoftwareStackInstall.class.getName(), new String[] {"RealDeviceId"})}),
            PluginWorkflows.parameters(new String[] {"DeviceID", "7", "RealDeviceId", "8", "Stack", "web"}));
        assertTrue(request.getErrorMessage(), request.isSuccessful());
        // The clone is read as the request whose id is one above the original's.
        Request clone = Request.retrieve(new Integer(request.getId().intValue() + 1));
        // In the clone, DeviceID holds the real device's 8, and Stack is carried over as "web".
        assertEquals("8", clone.getStringRequestOutputVariableValue("DeviceID"));
        assertEquals("web", clone.getStringRequestOutputVariableValue("Stack"));
    }

    public static Request run(String workflowId, Properties parameters) throws Exception {
        // Looks the workflow up by id; parameters may be null.
        return PluginWorkflows.run(Workflow.retrieve(workflowId), parameters);
    }

    /**
     * Joins each transition's mode letter with single spaces in position order, such as "D X R";
     * with no transitions the result is empty.
     */
    public static String modes(WorkflowExecution execution) throws Exception {
        StringBuffer modes = new StringBuffer();
        for (Iterator it = execution.getTransitionExecutions("position").iterator(); it.hasNext();) {
            modes.append(modes.length() > 0 ? " " : "").append(((TransitionExecution) it.next()).getExecutionMode());
        }
        return modes.toString();
    }
}
