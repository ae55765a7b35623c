package com.quasavio.kanaha.de;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import org.apache.log4j.Logger;

import com.objectview.util.ObjectViewApplicationException;
import com.quasavio.ejb.EJBClient;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.command.Command;
import com.quasavio.kanaha.de.command.CommandVariableDescriptor;
import com.quasavio.kanaha.de.command.SimpleCommandCommon;
import com.quasavio.kanaha.de.jms.JMSMessageSender;
import com.quasavio.kanaha.de.workflow.DcmObjectWorkflow;
import com.quasavio.kanaha.de.workflow.Request;
import com.quasavio.kanaha.de.workflow.RequestContextVariable;
import com.quasavio.kanaha.de.workflow.RequestDomain;
import com.quasavio.kanaha.de.workflow.RuntimeContextVariable;
import com.quasavio.kanaha.de.workflow.TransitionExecution;
import com.quasavio.kanaha.de.workflow.VariableMap;
import com.quasavio.kanaha.de.workflow.Workflow;
import com.quasavio.kanaha.de.workflow.WorkflowExecution;
import com.quasavio.kanaha.de.workflow.WorkflowTransition;
import com.quasavio.kanaha.util.exception.ErrorCode;

/**
 * The deployment engine. A deployment request runs one workflow in a thread
 * of its own. Each transition runs its command with a ParameterStack of the
 * command's variables: a variable map gives a command variable the value of
 * its workflow variable before the command runs, and gives the workflow
 * variable the command variable's value afterwards when that is an output.
 * A simple command runs its Java plug-in; a workflow runs embedded, and so
 * does, for a logical device operation, the workflow that implements it for
 * the DCM object its first argument names. The first failure stops the run:
 * the workflow's recovery transitions run if it has any, otherwise the
 * transitions done are undone in reverse order. The request, the workflow
 * executions and the transition executions are recorded with the values of
 * the variables; the EJB of the request's logical device operation records
 * the outcome in the data center model (its post method), and the request's
 * result is published to the waiting DeploymentResultWaiters.
 */
public final class DeploymentEngine {

    private static final Logger log = Logger.getLogger(DeploymentEngine.class);

    private DeploymentEngine() {
    }

    /**
     * Creates a deployment request and starts running it.
     *
     * @param requestDomainId the logical device operation the workflow runs for, "0" for a workflow run on its own
     * @param workflowId the workflow to run
     * @param parameters values of the workflow's variables by name, or null
     * @return the id of the request
     */
    public static Integer createDeploymentRequest(String requestDomainId, String workflowId, Properties parameters) throws DeploymentException {
        try {
            if (Workflow.retrieve(workflowId) == null) {
                throw new DeploymentException(ErrorCode.deInvalidArgument, "No workflow " + workflowId);
            }
            Request request = new Request();
            request.setRequestDomainId(Integer.valueOf(requestDomainId));
            request.setWorkflowId(workflowId);
            request.setInProgress(true);
            for (Enumeration names = parameters == null ? null : parameters.propertyNames(); names != null && names.hasMoreElements();) {
                String name = (String) names.nextElement();
                RequestContextVariable variable = new RequestContextVariable();
                variable.setName(name);
                variable.setValue(parameters.getProperty(name));
                request.addToRequestContextVariables(variable);
            }
            request.saveAll();
            final Integer requestId = request.getId();
            new Thread(new Runnable() {
                public void run() {
                    runRequest(requestId);
                }
            }, "Deployment request " + requestId).start();
            return requestId;
        } catch (NumberFormatException e) {
            throw new DeploymentException(ErrorCode.deInvalidArgument, "Request domain " + requestDomainId, e);
        } catch (SQLException e) {
            throw new DeploymentSystemException(ErrorCode.unexpectedDeploymentEngineError, e.getMessage(), e);
        } catch (ObjectViewApplicationException e) {
            throw new DeploymentSystemException(ErrorCode.unexpectedDeploymentEngineError, e.getMessage(), e);
        }
    }

    /**
     * Finds the workflow that implements a logical device operation for a DCM
     * object: among the workflows of the object, else among those of its
     * device model, the one the operation triggers.
     *
     * @throws DeploymentException if there is no such object or workflow
     */
    public static Workflow findWorkflow(int dcmObjectId, String requestDomainId) throws DeploymentException {
        DcmObject object = UCFactory.newDeploymentEngineUC().findDcmObject(dcmObjectId);
        if (object == null) {
            throw new DeploymentException(ErrorCode.objectNotFound, String.valueOf(dcmObjectId));
        }
        try {
            Workflow workflow = findWorkflow(DcmObjectWorkflow.retrieveByDcmObject(dcmObjectId), requestDomainId);
            if (workflow == null && object.getDeviceModelId() != null) {
                workflow = findWorkflow(DcmObjectWorkflow.retrieveByDcmObject(object.getDeviceModelId().intValue()), requestDomainId);
            }
            if (workflow == null) {
                throw new DeploymentException(ErrorCode.cannotFindDeviceOperationType, new String[] {requestDomainId, String.valueOf(dcmObjectId)});
            }
            return workflow;
        } catch (SQLException e) {
            throw new DeploymentSystemException(ErrorCode.unexpectedDeploymentEngineError, e.getMessage(), e);
        } catch (ObjectViewApplicationException e) {
            throw new DeploymentSystemException(ErrorCode.unexpectedDeploymentEngineError, e.getMessage(), e);
        }
    }

    /**
     * @return the workflow of the links that the operation triggers, or null
     */
    private static Workflow findWorkflow(Collection dcmObjectWorkflows, String requestDomainId) throws SQLException, ObjectViewApplicationException {
        for (Iterator it = dcmObjectWorkflows.iterator(); it.hasNext();) {
            Workflow workflow = ((DcmObjectWorkflow) it.next()).getWorkflow();
            if (workflow != null && requestDomainId.equals(workflow.getTriggeredByRequestDomainId())) {
                return workflow;
            }
        }
        return null;
    }

    /**
     * @return the workflow that implements the logical device operation for
     *         the DCM object its first argument names
     */
    private static Workflow findWorkflow(RequestDomain operation, ParameterStack stack) throws DeploymentException, SQLException, ObjectViewApplicationException {
        Vector arguments = operation.getCommandVariableDescriptors("ARGUMENT_POSITION");
        String objectId = arguments.isEmpty() ? null : stack.getVariableNewValue(((CommandVariableDescriptor) arguments.get(0)).getName());
        try {
            return findWorkflow(Integer.parseInt(objectId), operation.getId());
        } catch (NumberFormatException e) {
            throw new DeploymentException(ErrorCode.deInvalidArgument, operation.getName() + ": DCM object id " + objectId, e);
        }
    }

    /**
     * Runs the request's workflow with the workflow's default values and the
     * request's values, records the outcome and the final values, and
     * publishes the result.
     */
    private static void runRequest(Integer requestId) {
        Request request = Request.retrieve(requestId);
        HashMap values = new HashMap();
        String errorCode = null;
        String errorMessage = null;
        try {
            request.setAttempts(request.getAttempts() + 1);
            request.save();
            Workflow workflow = Workflow.retrieve(request.getWorkflowId());
            for (Iterator it = workflow.getCommandVariableDescriptors().iterator(); it.hasNext();) {
                CommandVariableDescriptor variable = (CommandVariableDescriptor) it.next();
                values.put(variable.getName(), variable.getDefaultValue());
            }
            for (Iterator it = request.getRequestContextVariables().iterator(); it.hasNext();) {
                RequestContextVariable variable = (RequestContextVariable) it.next();
                values.put(variable.getName(), variable.getValue());
            }
            runWorkflow(workflow, values, requestId, new Vector(), null);
            request.setSuccessFlag(true);
        } catch (DeploymentException e) {
            log.error("Request " + requestId + " failed: " + e.getLogString());
            errorCode = String.valueOf(e.getErrorCode().getCode());
            errorMessage = e.getMessage();
        } catch (Exception e) {
            log.error("Request " + requestId + " failed", e);
            errorCode = String.valueOf(ErrorCode.unexpectedDeploymentEngineError.getCode());
            errorMessage = e.toString();
        }
        try {
            for (Iterator it = request.getRequestContextVariables().iterator(); it.hasNext();) {
                RequestContextVariable variable = (RequestContextVariable) it.next();
                if (values.containsKey(variable.getName())) {
                    variable.setValue((String) values.remove(variable.getName()));
                }
            }
            for (Iterator it = values.keySet().iterator(); it.hasNext();) {
                RequestContextVariable variable = new RequestContextVariable();
                variable.setName((String) it.next());
                variable.setValue((String) values.get(variable.getName()));
                request.addToRequestContextVariables(variable);
            }
            request.setErrorCode(errorCode);
            request.setErrorMessage(errorMessage);
            request.setInProgress(false);
            request.saveAll();
        } catch (Exception e) {
            log.error("Cannot record the end of request " + requestId, e);
        }
        callPostMethod(request);
        JMSMessageSender.publishPrivateDeployResult(requestId, errorCode, errorMessage);
    }

    /**
     * Has the EJB of the request's logical device operation record the
     * outcome in the data center model: calls the post method of the
     * operation's EJB interaction method (postTurnPortOn for turnPortOn; the
     * one postRemoveCredentials for the three removals of credentials), if
     * its remote interface has one, with the request id, and the success flag
     * when it takes one. A failure is logged.
     */
    private static void callPostMethod(Request request) {
        try {
            RequestDomain operation = RequestDomain.retrieve(String.valueOf(request.getRequestDomainId()));
            String proxy = operation == null ? null : operation.getEjbInteractionProxy();
            if (proxy == null || !proxy.endsWith("Proxy") || operation.getEjbInteractionMethod() == null) {
                return;
            }
            String ejbName = proxy.substring(0, proxy.length() - "Proxy".length());
            String method = operation.getEjbInteractionMethod();
            String name = "post" + Character.toUpperCase(method.charAt(0)) + method.substring(1);
            name = name.replaceFirst("^postRemove(Password|RSA|SNMP)Credentials$", "postRemoveCredentials");
            Method[] methods = Class.forName(ejbName).getMethods();
            for (int i = 0; i < methods.length; i++) {
                Class[] types = methods[i].getParameterTypes();
                if (methods[i].getName().equals(name) && types.length > 0 && types[0] == int.class
                        && (types.length == 1 || types.length == 2 && types[1] == boolean.class)) {
                    Object[] arguments = {request.getId(), Boolean.valueOf(request.isSuccessful())};
                    methods[i].invoke(EJBClient.create(ejbName.substring(ejbName.lastIndexOf('.') + 1)),
                            Arrays.asList(arguments).subList(0, types.length).toArray());
                }
            }
        } catch (InvocationTargetException e) {
            log.error("The post method of request " + request.getId() + " failed", e.getTargetException());
        } catch (Exception e) {
            log.error("Cannot call the post method of request " + request.getId(), e);
        }
    }

    /**
     * Runs the workflow's transitions. On a failure, runs the recovery
     * transitions, or undoes the transitions done when there are none, and
     * throws the failure.
     *
     * @param done receives the steps done, for the undo of an embedding workflow
     * @param parent the transition execution that runs the workflow embedded, or null
     */
    private static void runWorkflow(Workflow workflow, HashMap values, Integer requestId, Vector done, TransitionExecution parent) throws DeploymentException {
        WorkflowExecution execution = new WorkflowExecution(workflow, requestId);
        int position = 0;
        try {
            try {
                execution.save();
                if (parent != null) {
                    parent.setEmbeddedWorkflowExecution(execution);
                }
                for (WorkflowTransition t = workflow.getInitialWorkflowTransition(); t != null; t = t.getNextWorkflowTransition()) {
                    done.add(runTransition(execution, ++position, t, values, requestId, "D"));
                }
                execution.setSuccessFlagB(true);
            } catch (SQLException e) {
                throw new DeploymentSystemException(ErrorCode.unexpectedDeploymentEngineError, e.getMessage(), e);
            } catch (ObjectViewApplicationException e) {
                throw new DeploymentSystemException(ErrorCode.unexpectedDeploymentEngineError, e.getMessage(), e);
            }
        } catch (DeploymentException e) {
            try {
                WorkflowTransition recovery = workflow.getInitialWorkflowTransition().getRecoverWorkflowTransition();
                execution.setExecutionMode(recovery != null ? "R" : done.isEmpty() ? "X" : "U");
                for (; recovery != null; recovery = recovery.getNextWorkflowTransition()) {
                    runTransition(execution, ++position, recovery, values, requestId, "R");
                }
            } catch (Exception r) {
                log.error("The recovery of " + workflow.getName() + " failed", r);
            }
            if (!"R".equals(execution.getExecutionMode())) {
                undo(done, values);
            }
            throw e;
        } finally {
            execution.setInProgressB(false);
            try {
                execution.save();
            } catch (Exception e) {
                log.error("Cannot record the end of " + execution, e);
            }
        }
    }

    /**
     * Runs the transition's command with its variables and records the run.
     *
     * @param mode the execution mode of the transition once done: D, or R for recovery
     */
    private static Step runTransition(WorkflowExecution execution, int position, WorkflowTransition transition, HashMap values, Integer requestId, String mode) throws DeploymentException {
        Step step = new Step(transition);
        try {
            step.command = transition.getCommand();
            step.execution = new TransitionExecution(execution, position, transition.getName(), step.command == null ? null : step.command.getName());
            step.execution.save();
            step.stack = new ParameterStack(requestId, step.execution);
            if (step.command == null) {
                throw new DeploymentException(ErrorCode.deploymentEngineDriverError, "The command " + transition.getCommandId() + " does not exist");
            }
            for (Iterator it = step.command.getCommandVariableDescriptors().iterator(); it.hasNext();) {
                RuntimeContextVariable variable = new RuntimeContextVariable((CommandVariableDescriptor) it.next());
                step.stack.addParameter(variable);
                step.execution.addToRuntimeContextVariables(variable);
            }
            for (Iterator it = transition.getVariableMaps().iterator(); it.hasNext();) {
                VariableMap map = (VariableMap) it.next();
                String value = (String) values.get(map.getStackVariableDescriptor().getName());
                if (value != null) {
                    step.stack.setVariableOldValue(map.getMappedVariableDescriptor().getName(), value);
                    step.stack.setVariableNewValue(map.getMappedVariableDescriptor().getName(), value);
                }
            }
            step.stack.doMacroSubstitutions();
            if (step.command instanceof SimpleCommandCommon) {
                ((SimpleCommandCommon) step.command).doIt(step.stack);
            } else {
                Workflow workflow = step.command instanceof Workflow ? (Workflow) step.command : findWorkflow((RequestDomain) step.command, step.stack);
                step.embedded = new Vector();
                step.embeddedValues = new HashMap();
                for (Iterator it = workflow.getCommandVariableDescriptors().iterator(); it.hasNext();) {
                    CommandVariableDescriptor variable = (CommandVariableDescriptor) it.next();
                    step.embeddedValues.put(variable.getName(), variable.getDefaultValue());
                }
                for (Iterator it = step.stack.getParameters().iterator(); it.hasNext();) {
                    RuntimeContextVariable variable = (RuntimeContextVariable) it.next();
                    step.embeddedValues.put(variable.getName(), variable.getNewValue());
                }
                runWorkflow(workflow, step.embeddedValues, requestId, step.embedded, step.execution);
                step.takeEmbeddedValues();
            }
            step.execution.setExecutionMode(mode);
            step.copyOutputs(values);
            step.record();
            return step;
        } catch (SQLException e) {
            throw step.fail(new DeploymentSystemException(ErrorCode.unexpectedDeploymentEngineError, e.getMessage(), e), values);
        } catch (ObjectViewApplicationException e) {
            throw step.fail(new DeploymentSystemException(ErrorCode.unexpectedDeploymentEngineError, e.getMessage(), e), values);
        } catch (DeploymentException e) {
            throw step.fail(e, values);
        } catch (RuntimeException e) {
            throw step.fail(new DeploymentException(ErrorCode.deUnexpectedDriverError, e.toString(), e), values);
        }
    }

    /**
     * Undoes the steps in reverse order, recording each as undone and giving
     * the workflow variables the outputs' values after the undo.
     */
    private static void undo(Vector done, HashMap values) {
        for (int i = done.size() - 1; i >= 0; i--) {
            Step step = (Step) done.get(i);
            try {
                if (step.embedded != null) {
                    undo(step.embedded, step.embeddedValues);
                    step.takeEmbeddedValues();
                } else {
                    ((SimpleCommandCommon) step.command).undoIt(step.stack);
                }
                step.execution.setExecutionMode("U");
                step.copyOutputs(values);
                step.record();
            } catch (Exception e) {
                log.error("Cannot undo " + step.execution.getTransitionName(), e);
            }
        }
    }

    /**
     * A transition run: its command, variables and execution record.
     */
    private static final class Step {
        final WorkflowTransition transition;
        Command command;
        TransitionExecution execution;
        ParameterStack stack;
        Vector embedded;
        HashMap embeddedValues;

        Step(WorkflowTransition transition) {
            this.transition = transition;
        }

        /** Gives the variables the values the embedded workflow left. */
        void takeEmbeddedValues() {
            for (Iterator it = stack.getParameters().iterator(); it.hasNext();) {
                RuntimeContextVariable variable = (RuntimeContextVariable) it.next();
                variable.setNewValue((String) embeddedValues.get(variable.getName()));
            }
        }

        /** Gives the workflow variables the values of the command's outputs. */
        void copyOutputs(HashMap values) throws SQLException, ObjectViewApplicationException {
            for (Iterator it = transition.getVariableMaps().iterator(); it.hasNext();) {
                VariableMap map = (VariableMap) it.next();
                if (map.getMappedVariableDescriptor().isPublished()) {
                    values.put(map.getStackVariableDescriptor().getName(), stack.getVariableNewValue(map.getMappedVariableDescriptor().getName()));
                }
            }
        }

        /** Saves the execution record with the variables. */
        void record() throws SQLException, ObjectViewApplicationException {
            for (Iterator it = stack.getParameters().iterator(); it.hasNext();) {
                RuntimeContextVariable variable = (RuntimeContextVariable) it.next();
                if (!execution.getRuntimeContextVariables().contains(variable)) {
                    execution.addToRuntimeContextVariables(variable);
                }
            }
            execution.saveAll();
        }

        /**
         * Records the failure, when the execution record exists, gives the
         * workflow variables the outputs the command has set, and answers it.
         */
        DeploymentException fail(DeploymentException failure, HashMap values) {
            if (execution != null) {
                execution.setExecutionMode("X");
                execution.setErrorCode(String.valueOf(failure.getErrorCode().getCode()));
                execution.setErrorMessage(failure.getMessage());
                try {
                    if (stack != null) {
                        if (command != null) {
                            copyOutputs(values);
                        }
                        record();
                    } else {
                        execution.save();
                    }
                } catch (Exception e) {
                    log.error("Cannot record the failure of " + execution.getTransitionName(), e);
                }
            }
            return failure;
        }
    }
}
