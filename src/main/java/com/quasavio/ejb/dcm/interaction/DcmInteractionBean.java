package com.quasavio.ejb.dcm.interaction;

import java.sql.SQLException;
import java.util.Properties;
import java.util.Vector;

import org.apache.log4j.Logger;

import com.objectview.util.ObjectViewApplicationException;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.Route;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.command.CommandVariableDescriptor;
import com.quasavio.kanaha.de.messagetranslator.MessageTranslatorProxy;
import com.quasavio.kanaha.de.workflow.Request;
import com.quasavio.kanaha.de.workflow.RequestDomain;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaApplicationException;

/**
 * Base of the beans of the logical device operations. An operation is the
 * request domain named "&lt;LogicalDevice&gt;.&lt;Operation&gt;" (such as
 * Switch.TurnPortOn); a bean method starts it on the DCM object its first
 * argument names: each argument becomes the input variable named by the
 * operation's argument at its position, and the MessageTranslator EJB runs
 * the workflow that implements the operation for the object. A post method
 * reads back the arguments the request ran with to record its outcome in the
 * data center model.
 */
public abstract class DcmInteractionBean {

    private static final Logger log = Logger.getLogger(DcmInteractionBean.class);

    /** the order of an operation's arguments */
    private static final String ARGUMENT_POSITION = "ARGUMENT_POSITION";

    /**
     * Starts the logical operation on the object the first argument names.
     *
     * @param operation the name of the operation
     * @param arguments the operation's arguments, the first an Integer; a null
     *            argument leaves its variable to the workflow's default
     * @return the id of the deployment request
     * @throws DcmInteractionException if the operation does not exist, or the
     *             object or the workflow that implements it for the object
     */
    protected static Integer start(String operation, Object[] arguments) throws DcmInteractionException {
        Vector variables = new Vector();
        RequestDomain domain = findOperation(operation, null, variables);
        Properties parameters = new Properties();
        for (int i = 0; i < arguments.length && i < variables.size(); i++) {
            if (arguments[i] != null) {
                parameters.setProperty(((CommandVariableDescriptor) variables.get(i)).getName(),
                        String.valueOf(arguments[i]));
            }
        }
        try {
            Integer requestId = new MessageTranslatorProxy().createDeploymentRequest(intValue(arguments[0]),
                    domain.getId(), parameters);
            log.info(operation + " on " + arguments[0] + " runs as request " + requestId);
            return requestId;
        } catch (DeploymentException e) {
            throw failure(e);
        }
    }

    /**
     * @return the arguments the request of a logical operation ran with, of
     *         their types, in argument position order; null if it failed
     * @throws DcmInteractionException if there is no such request
     */
    protected static Object[] getArguments(int requestId) throws DcmInteractionException {
        Request request = findRequest(requestId);
        return request.isSuccessful() ? getArguments(request) : null;
    }

    /**
     * @param successful whether the request succeeded, as its caller saw it
     * @return the arguments the request ran with; null if it failed
     */
    protected static Object[] getArguments(int requestId, boolean successful) throws DcmInteractionException {
        Request request = findRequest(requestId);
        return successful ? getArguments(request) : null;
    }

    private static Request findRequest(int requestId) throws DcmInteractionException {
        return (Request) found(Request.retrieve(new Integer(requestId)), "request " + requestId);
    }

    private static Object[] getArguments(Request request) throws DcmInteractionException {
        Vector variables = new Vector();
        findOperation(null, String.valueOf(request.getRequestDomainId()), variables);
        Object[] arguments = new Object[variables.size()];
        try {
            for (int i = 0; i < arguments.length; i++) {
                CommandVariableDescriptor variable = (CommandVariableDescriptor) variables.get(i);
                arguments[i] = variable.getObjectValueFromString(request.getStringRequestOutputVariableValue(
                        variable.getName()));
            }
            return arguments;
        } catch (DeploymentException e) {
            throw failure(e);
        }
    }

    /**
     * @param name the name of the logical operation, or null
     * @param id its id, when there is no name
     * @param variables receives its arguments, in argument position order
     * @throws DcmInteractionException if there is no such operation
     */
    private static RequestDomain findOperation(String name, String id, Vector variables)
            throws DcmInteractionException {
        try {
            RequestDomain domain = name != null ? RequestDomain.retrieveByName(name) : RequestDomain.retrieve(id);
            if (domain == null) {
                throw new DcmInteractionException(ErrorCode.cannotFindDeviceOperationType, name != null ? name : id,
                        null);
            }
            variables.addAll(domain.getCommandVariableDescriptors(ARGUMENT_POSITION));
            return domain;
        } catch (SQLException e) {
            throw new DcmInteractionException(ErrorCode.unexpectedDeploymentEngineError, e.getMessage(), e);
        } catch (ObjectViewApplicationException e) {
            throw new DcmInteractionException(ErrorCode.unexpectedDeploymentEngineError, e.getMessage(), e);
        }
    }

    /**
     * Records a route of the network interface.
     *
     * @param subnetId the destination, null for the default route
     */
    protected static void addRoute(int ifaceId, Integer subnetId, String gateway) throws DcmInteractionException {
        Route route = new Route();
        route.setInterfaceId(ifaceId);
        route.setSubnetId(subnetId);
        route.setGateway(gateway);
        try {
            int routeId = getDcm().createRoute(route);
            log.info("Route " + routeId + " of network interface " + ifaceId + " to " + subnetId + " by " + gateway);
        } catch (DataCenterException e) {
            throw failure(e);
        }
    }

    /**
     * @return the int of an Integer argument
     */
    protected static int intValue(Object argument) {
        return ((Integer) argument).intValue();
    }

    /**
     * @return the boolean of a Boolean argument
     */
    protected static boolean booleanValue(Object argument) {
        return ((Boolean) argument).booleanValue();
    }

    /**
     * @return the object found
     * @throws DcmInteractionException if it is null
     */
    protected static Object found(Object object, Object id) throws DcmInteractionException {
        if (object == null) {
            throw new DcmInteractionException(ErrorCode.objectNotFound, String.valueOf(id), null);
        }
        return object;
    }

    /**
     * @return the failure of an operation, as a DcmInteractionException
     */
    protected static DcmInteractionException failure(KanahaApplicationException e) {
        DcmInteractionException failure = new DcmInteractionException(e.getErrorCode(), null, e);
        failure.setMessage(e.getMessage());
        return failure;
    }

    /**
     * @return the facade of the data center model the beans record in
     */
    protected static DeploymentEngineUC getDcm() {
        return UCFactory.newDeploymentEngineUC();
    }
}
