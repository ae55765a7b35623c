/*
 * Supplies the web UI with lists of workflows, simple commands, transitions, categories, authors,
 * request types and variable data. retrieveObjects is the entry point. It answers some asset types
 * from the object model: transitions, a transition's command, variable descriptors and variable
 * maps. Every other asset type goes to genericRetrieve, which looks up an SQL text in the shared
 * static statements map, runs it and wraps each row in a UIDataSourceStub. The map is filled once,
 * on the first lookup, with texts keyed "name" or "name.operation" and outer-join syntax picked by
 * the configured database type. SQL and object-model errors are logged rather than thrown, so
 * callers get an empty or partial list instead of an exception.
 */
package com.quasavio.kanaha.webui.de;

import com.objectview.util.ObjectViewApplicationException;
import com.quasavio.kanaha.datacentermodel.inprocess.ConnectionManager;
import com.quasavio.kanaha.de.command.Command;
import com.quasavio.kanaha.de.command.CommandVariableDescriptor;
import com.quasavio.kanaha.de.command.DriverType;
import com.quasavio.kanaha.de.command.SimpleCommand;
import com.quasavio.kanaha.de.workflow.Workflow;
import com.quasavio.kanaha.de.workflow.WorkflowTransition;
import com.quasavio.kanaha.util.DatabaseType;
import com.quasavio.kanaha.util.GenericConfig;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.webui.UIDataSourceStub;
import com.quasavio.kanaha.webui.UIException;
import com.quasavio.kanaha.webui.UISystemException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class DataRetrieval {

    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of IBM\n" +
        "5724-F75\n" +
        "(C) Copyright IBM Corp.  2003\n" +
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -Use, duplication or \n" +
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

    private static Logger log = Logger.getLogger(DataRetrieval.class.getName());

    //Statement keys are "name" or "name.operationName"
    public static final String GET_WORKFLOW_EXECUTIONS = "getWorkflowExecutions";

    /**
     * Operation names that getStatement appends to an asset type name to form a statement key.
     */
    public static final String RETRIEVE_BY_REQUEST_DOMAIN_ID = "retrieveByRequestDomainId";

    public static final String RETRIEVE_WITH_NO_REQUEST_DOMAIN = "retrieveWithNoRequestDomain";

    public static final String RETRIEVE_BY_DRIVER_ID = "retrieveByDriverId";

    public static final String RETRIEVE_BY_AUTHOR = "retrieveByAuthor";

    public static final String RETRIEVE_SIMPLE_COMMAND_AUTHORS = "retrieveSimpleCommandAuthors";

    public static final String RETRIEVE_WORKFLOW_AUTHORS = "retrieveWorkflowAuthors";

    public static final String RETRIEVE_WORKFLOW_CATEGORIES = "retrieveWorkflowCategories";

    public static final String RETRIEVE_SIMPLE_COMMAND_CATEGORIES = "retrieveSimpleCommandCategories";

    public static final String RETRIEVE_CATEGORY_ID = "retrieveByCategoryId";

    public static final String RETRIEVE_WITH_NO_CATEGORY = "retrieveWithNoCategory";

    public static final String RETRIEVE_BY_OBJECT_ID = "retrieveByObjectId";

    public static final String RETRIEVE_BY_LOGICAL_DEVICE = "retrieveByLogicalDevice";

    public static final String RETRIEVE_ALL = "all";

    /**
     * Operation value for variable descriptors that keeps only variables marked required or
     * published.
     */
    public static final String RETRIEVE_IN_OUT = "inOut";

    /**
     * Operation values that retrieveObjects checks directly; they are not keys of the statements
     * map.
     */
    public static final String RETRIEVE_BY_WORKFLOW = "byWorkflow";
    
    public static final String RETRIEVE_RECOVERY_BY_WORKFLOW = "recoveryByWorkflow";

    public static final String RETRIEVE_BY_TRANSITION = "byTransition";

    /**
     * Read when the class loads and consulted only when initStatements first fills the map, so a
     * later change does not rebuild the stored statements.
     */
    public static String dbType = GenericConfig.getDCMDatabaseType();

    /**
     * Cache of SQL texts keyed "name" or "name.operationName"; it stays empty until the first
     * getStatement call fills it.
     */
    protected static HashMap statements = new HashMap();

    /**
     * Fills the statements map once: the size check makes later calls return at once, and
     * synchronized keeps two first callers from filling it together. The queries shared by both
     * databases are stored first, then the texts needing an outer join are chosen by database
     * type.
     */
    private static synchronized void initStatements() {
        if (statements == null) {
            statements = new HashMap();
        }

        if (statements.size() == 0) {
            // List queries return id, label and, for commands, design_error in that column order,
            // because genericRetrieve reads the columns by position.
            final String wfStatement = "SELECT c.command_id, c.name, c.design_error FROM command c, workflow w WHERE c.command_id=w.workflow_id ORDER BY c.name";
            final String wfRetrieveByRequestDomainStatement = "SELECT c.command_id, c.name, c.design_error FROM command c, workflow w WHERE c.command_id=w.workflow_id   AND w.triggered_by_request_domain_id = ? ORDER BY c.name";
            final String wfRetrieveWithNoRequestDomainStatement = "SELECT c.command_id, c.name, c.design_error FROM command c, workflow w WHERE c.command_id=w.workflow_id   AND w.triggered_by_request_domain_id IS NULL ORDER BY c.name";
            final String drvStatement = "SELECT driver_type_de_id, name FROM driver_type_de ORDER BY name";
            // The name is selected twice so both the id and the label of each stub hold the
            // workflow name.
            final String wfExecNamesStatement = "SELECT DISTINCT we.workflow_name, we.workflow_name FROM workflow_execution we ORDER BY we.workflow_name";
            // Request domain id 0 is left out of the request type list.
            final String reqTypeStatement = "SELECT rd.request_domain_id, c.name FROM request_domain rd, command c WHERE rd.request_domain_id <> 0   AND rd.request_domain_id = c.command_id ORDER BY c.name";
            // Each request domain's command name is cut at its first '.', and the part before it
            // is the logical device, listed once with a placeholder id of -1; for example
            // "Router.Configure" yields "Router".
            final String logicalDeviceStatement = "SELECT DISTINCT -1, SUBSTR( c.name, 1, INSTR( c.name, '.' ) - 1 ) name2 FROM request_domain rd, command c WHERE rd.request_domain_id <> '0'   AND rd.request_domain_id = c.command_id ORDER BY name2";
            // Matches request domains whose name prefix equals the bound device and returns the
            // text after the first '.', so "Router.Configure" is listed as "Configure" under the
            // device "Router".
            final String logicalDeviceRetrieveStatement = "SELECT rd.request_domain_id, SUBSTR( c.name, INSTR( c.name, '.' ) + 1 ) name2 FROM request_domain rd, command c WHERE SUBSTR( c.name, 1, INSTR( c.name, '.' ) - 1 ) = ?   AND rd.request_domain_id = c.command_id ORDER BY name2";
            // Type id 2 is the command type these workflow queries filter on; the simple-command
            // queries filter on 1.
            final String wfByAuthor = "SELECT c.command_id, c.name, c.design_error FROM command c WHERE c.command_type_id = 2   AND c.update_user = ? ORDER BY c.name";
            final String wfAuthor = "SELECT DISTINCT -1, update_user FROM command WHERE command_type_id = 2 ORDER BY update_user";
            // Category 1 is excluded here, as in the simple-command lists below, which keep a
            // command only through a row with no category or a category other than 1.
            final String simPadCategories = "SELECT DISTINCT cat.category_id, cat.name FROM command com, category cat, command_category cc WHERE com.command_type_id = 1   AND cat.category_id != 1   AND com.command_id = cc.command_id   AND cat.category_id = cc.category_id ORDER BY cat.name";
            final String simPadRetrieveByCategoryId = "SELECT c.command_id, c.name, c.design_error FROM command c, command_category cc WHERE c.command_type_id = 1   AND c.command_id = cc.command_id   AND cc.category_id = ? ORDER BY c.name";
            final String wfCategories = "SELECT DISTINCT cat.category_id, cat.name FROM command com, category cat, command_category cc WHERE com.command_type_id = 2   AND com.command_id = cc.command_id   AND cat.category_id = cc.category_id ORDER BY cat.name";
            final String wfRetrieveByCategoryId = "SELECT c.command_id, c.name, c.design_error FROM command c, command_category cc WHERE c.command_type_id = 2   AND c.command_id = cc.command_id   AND cc.category_id = ? ORDER BY c.name";
            // These texts need an outer join whose syntax differs between the two supported
            // database types, so the branch below sets them.
            String wfObjectStatement = null;
            String wfNoCatStatement = null;
            String simPadNoCatStatement = null;
            String simPadCmdStatement = null;
            String simPadByAuthor = null;
            String simPadDrvId = null;
            String simPadAuthor = null;

            // Keys with no operation part, such as "workflow", are what getStatement builds when
            // operationName is null.
            statements.put("workflow", wfStatement);
            statements.put("workflow." + RETRIEVE_BY_REQUEST_DOMAIN_ID,
                    wfRetrieveByRequestDomainStatement);
            statements.put("workflow." + RETRIEVE_WITH_NO_REQUEST_DOMAIN,
                    wfRetrieveWithNoRequestDomainStatement);
            statements
                    .put("workflowExecution." + GET_WORKFLOW_EXECUTIONS,
                            wfExecNamesStatement);
            statements.put("workflow." + RETRIEVE_BY_AUTHOR, wfByAuthor);

            // The OracleDatabase branch marks outer joins with (+), and the DB2Database branch
            // writes the same queries with LEFT OUTER JOIN.
            if (dbType.equalsIgnoreCase(DatabaseType.OracleDatabase)) {
                // NVL shows the name of the triggering request domain's command when the workflow
                // has one, else the workflow's own name; the outer joins keep workflows that have
                // no request domain.
                wfObjectStatement = "SELECT w.workflow_id, NVL( rdc.name, c.name ), c.design_error FROM dcm_object_workflow dow, workflow w, command c, request_domain rd, command rdc WHERE w.workflow_id = dow.workflow_id   AND c.command_id = w.workflow_id   AND rdc.command_id (+) = rd.request_domain_id   AND w.triggered_by_request_domain_id = rd.request_domain_id (+)   AND dow.dcm_object_id = ? ORDER BY NVL( rdc.name, c.name )";
                simPadCmdStatement = "SELECT c.command_id, c.name, c.design_error FROM command c, command_category cc WHERE c.command_type_id = 1   AND c.command_id = cc.command_id(+)   AND ( cc.category_id IS NULL    OR cc.category_id != 1 ) ORDER BY c.name";
                simPadDrvId = "SELECT s.simple_command_id, c.name, c.design_error FROM simple_command s, command c, command_category cc WHERE s.simple_command_id = c.command_id   AND c.command_id = cc.command_id(+)   AND ( cc.category_id IS NULL    OR cc.category_id != 1 )   AND s.driver_type_de_id = ? ORDER BY c.name";
                simPadByAuthor = "SELECT c.command_id, c.name, c.design_error FROM command c, command_category cc WHERE c.command_type_id = 1   AND c.command_id = cc.command_id(+)   AND ( cc.category_id IS NULL    OR cc.category_id != 1 )   AND c.update_user = ? ORDER BY c.name";
                simPadAuthor = "SELECT DISTINCT -1, c.update_user FROM command c, command_category cc WHERE c.command_type_id = 1   AND c.command_id = cc.command_id(+)   AND ( cc.category_id IS NULL    OR cc.category_id != 1 ) ORDER BY c.update_user";
                // The outer join keeps commands that have no category row, and IS NULL then keeps
                // only those.
                simPadNoCatStatement = "SELECT c.command_id, c.name, c.design_error FROM command c, command_category cc WHERE c.command_type_id = 1   AND c.command_id = cc.command_id (+)   AND cc.category_id IS NULL ORDER BY c.name";
                wfNoCatStatement = "SELECT c.command_id, c.name, c.design_error FROM command c, command_category cc WHERE c.command_type_id = 2   AND c.command_id = cc.command_id (+)   AND cc.category_id IS NULL ORDER BY c.name";
            } else if (dbType.equalsIgnoreCase(DatabaseType.DB2Database)) {
                // The alias cname lets ORDER BY sort on the NVL result.
                wfObjectStatement = "SELECT w.workflow_id, NVL( rdc.name, c.name ) as cname, c.design_error FROM  dcm_object_workflow dow,       command c,       workflow w LEFT OUTER JOIN request_domain rd on w.triggered_by_request_domain_id = rd.request_domain_id LEFT OUTER JOIN command rdc on rdc.command_id = rd.request_domain_id WHERE w.workflow_id = dow.workflow_id   AND c.command_id = w.workflow_id   AND dow.dcm_object_id = ? ORDER BY cname";
                simPadCmdStatement = "SELECT c.command_id, c.name, c.design_error FROM command c LEFT OUTER JOIN command_category cc ON c.command_id = cc.command_id   WHERE c.command_type_id = 1   AND ( cc.category_id IS NULL    OR cc.category_id != 1 ) ORDER BY c.name";
                simPadDrvId = "SELECT s.simple_command_id, c.name, c.design_error FROM simple_command s, command c LEFT OUTER JOIN command_category cc ON c.command_id = cc.command_id WHERE s.simple_command_id = c.command_id   AND ( cc.category_id IS NULL    OR cc.category_id != 1 )   AND s.driver_type_de_id = ? ORDER BY c.name";
                simPadByAuthor = "SELECT c.command_id, c.name, c.design_error FROM command c LEFT OUTER JOIN command_category cc ON c.command_id = cc.command_id WHERE c.command_type_id = 1   AND ( cc.category_id IS NULL    OR cc.category_id != 1 )   AND c.update_user = ? ORDER BY c.name";
                simPadAuthor = "SELECT DISTINCT -1, c.update_user FROM command c LEFT OUTER JOIN command_category cc ON c.command_id = cc.command_id WHERE c.command_type_id = 1   AND ( cc.category_id IS NULL    OR cc.category_id != 1 ) ORDER BY c.update_user";
                simPadNoCatStatement = "SELECT c.command_id, c.name, c.design_error FROM command c LEFT OUTER JOIN command_category cc ON c.command_id = cc.command_id WHERE c.command_type_id = 1   AND cc.category_id IS NULL ORDER BY c.name";
                wfNoCatStatement = "SELECT c.command_id, c.name, c.design_error FROM command c LEFT OUTER JOIN command_category cc ON c.command_id = cc.command_id WHERE c.command_type_id = 2   AND cc.category_id IS NULL ORDER BY c.name";
            } else {
                // Other database types have no statement set, so the first lookup fails here
                // instead of storing null texts.
                throw new UISystemException(
                        ErrorCode.dcmUnknownDatabaseType, new String(dbType));
            }

            statements.put("workflow." + RETRIEVE_BY_OBJECT_ID,
                    wfObjectStatement);
            statements.put("simplecommand", simPadCmdStatement);
            statements.put("simplecommand." + RETRIEVE_BY_DRIVER_ID,
                    simPadDrvId);
            statements.put("simplecommand." + RETRIEVE_BY_AUTHOR, simPadByAuthor);
            // The simple-command author list is keyed under workflowAuthor with its own operation,
            // next to the workflow author list stored further down.
            statements.put("workflowAuthor." + RETRIEVE_SIMPLE_COMMAND_AUTHORS,
                    simPadAuthor);
            statements.put("simplecommand." + RETRIEVE_WITH_NO_CATEGORY,
                    simPadNoCatStatement);
            statements.put("workflow." + RETRIEVE_WITH_NO_CATEGORY,
                    wfNoCatStatement);
            statements.put("driver", drvStatement);
            statements.put("requestType", reqTypeStatement);
            statements.put("requestType." + RETRIEVE_BY_LOGICAL_DEVICE,
                    logicalDeviceRetrieveStatement);
            statements.put("logicalDevice", logicalDeviceStatement);
            statements.put("workflowAuthor." + RETRIEVE_WORKFLOW_AUTHORS,
                    wfAuthor);
            statements.put("category." + RETRIEVE_SIMPLE_COMMAND_CATEGORIES,
                    simPadCategories);
            statements.put("simplecommand." + RETRIEVE_CATEGORY_ID,
                    simPadRetrieveByCategoryId);
            statements.put("category." + RETRIEVE_WORKFLOW_CATEGORIES,
                    wfCategories);
            statements.put("workflow." + RETRIEVE_CATEGORY_ID,
                    wfRetrieveByCategoryId);
        }
    }

    /**
     * Builds the key from name alone when operationName is null, else from name.operationName; for
     * example ("workflow", "retrieveByAuthor") gives "workflow.retrieveByAuthor". An unknown key
     * yields null.
     */
    private static String getStatement(String name, String operationName) {
        initStatements();

        String key;

        if (operationName == null) {
            key = name;
        } else {
            key = name + "." + operationName;
        }

        return (String) statements.get(key);
    }

    /**
     * Returns the list for an asset type and operation and never returns null. The kind of entity
     * expected depends on the branch: a Workflow, a WorkflowTransition, a Command, a DriverType or
     * a value bound into a query.
     */
    public static Collection retrieveObjects(String assetType,
            String operation, Object entity) {
        Collection result = null;

        try {
            // For transitions the result is one of three things: the workflow's own transitions,
            // its recovery chain, or a database walk that treats the entity as a workflow id.
            if ("transition".equals(assetType)) {
                if (RETRIEVE_BY_WORKFLOW.equals(operation) && entity != null
                        && entity instanceof Workflow) {
                    result = ((Workflow) entity).findAllWorkflowTransitions();
                } else if (RETRIEVE_RECOVERY_BY_WORKFLOW.equals(operation) && entity != null
                        && entity instanceof Workflow) {
                    result = new ArrayList();
                    // The recovery chain starts at the recover transition of the initial
                    // transition and follows next links until null; the list stays empty when
                    // there is no recover transition.
                    WorkflowTransition wft =    ((Workflow)entity).getInitialWorkflowTransition().getRecoverWorkflowTransition();
                    if(wft != null) {
                        do {
                            result.add(wft);
                            wft = wft.getNextWorkflowTransition();
                        } while(wft != null);
                    }
                } else {
                    result = getWorkflowTransitions(entity);
                }
            } else if ("workflowCommand".equals(assetType)) {
                // Gives a one-item list, or null (later an empty list) when the entity is not a
                // transition or the operation differs.
                if (entity != null && RETRIEVE_BY_TRANSITION.equals(operation)
                        && entity instanceof WorkflowTransition) {
                    result = new ArrayList();

                    Command cmd = ((WorkflowTransition) entity).getCommand();

                    if ((cmd instanceof SimpleCommand)
                            && ((Command) cmd).isSingleUse()) {
                        result.add(((SimpleCommand) cmd).getDriverType()); //single-use commands are represented by their driver type
                    } else {
                        result.add(cmd);
                    }
                }
            } else if ("variableDescriptor".equals(assetType)
                    && entity != null) {
                if (entity instanceof Command
                        || entity instanceof WorkflowTransition) {
                    // A transition is reduced to its command, so both entity kinds share one
                    // descriptor query.
                    Command command = (entity instanceof Command) ? (Command) entity
                            : ((WorkflowTransition) entity).getCommand();
                    // This filter is passed to CommandVariableDescriptor.retrieveAll as SQL text,
                    // with the command id quoted as a string.
                    StringBuffer whereClause = new StringBuffer();
                    whereClause.append("COMMAND_ID='").append(
                            command.getId()).append("'");

                    if (RETRIEVE_IN_OUT.equals(operation)) {
                        whereClause
                                .append(" AND ( REQUIRED_B='Y' OR PUBLISHED_B='Y' )");
                    }

                    String orderBy;

                    // Commands of type "Logical Operation" list their variables by argument
                    // position; all other commands list them by name.
                    if ("Logical Operation".equals(command
                            .getCommandTypeId())) {
                        orderBy = "ARGUMENT_POSITION";
                    } else {
                        orderBy = "VARIABLE_NAME";
                    }

                    result = CommandVariableDescriptor.retrieveAll(null,
                            orderBy, whereClause.toString());
                } else if (entity instanceof DriverType) {
                    result = ((DriverType) entity).getDriverVariableDescriptors(
                            "VARIABLE_NAME");
                }
            } else if ("variableMapping".equals(assetType) && entity != null
                    && entity instanceof WorkflowTransition) {
                result = ((WorkflowTransition) entity).getVariableMaps();
            } else {
                // Every other asset type goes to the SQL lookup keyed by assetType and operation.
                // So does variableDescriptor with a null entity, and variableMapping whose entity
                // is not a transition.
                result = genericRetrieve(assetType, operation, entity);
            }
        } catch (SQLException e) {
            logException(e);
        } catch (ObjectViewApplicationException e) {
            logException(e);
        }

        // Keeps the never-null result for every path, including caught exceptions and branches
        // that matched nothing.
        if (result == null) {
            result = new ArrayList();
        }

        return result;
    }

    /**
     * Runs the statement stored for name and operationName and turns each row into a
     * UIDataSourceStub whose asset type is name. Returns an empty list when no statement is stored
     * for the key, and the rows read so far when an SQL error occurs.
     */
    private static Collection genericRetrieve(String name,
            String operationName, Object env) {
        String status = DEDataSource.STATUS_NORMAL;
        // Only for this operation does status keep its starting value STATUS_NORMAL instead of
        // following design_error row by row.
        boolean execsQuery = GET_WORKFLOW_EXECUTIONS.equals(operationName);
        Connection conn = null;
        UIDataSourceStub newStub = null;
        ArrayList result = new ArrayList();
        PreparedStatement stmt = null;
        ResultSet rs = null;

        String statement = getStatement(name, operationName);
        if(statement != null) {
            try {
                conn = ConnectionManager.getConnection(true);
                stmt = conn.prepareStatement(statement);

                // Each stored text has at most one '?', so only parameter 1 is bound; when env is
                // null the parameter is left unbound.
                if ((statement.indexOf('?') > 0) && (env != null)) {
                    stmt.setObject(1, env);
                }

                rs = stmt.executeQuery();
                // Workflow and simple-command rows carry a third column, design_error. A non-null
                // value marks the stub invalid and becomes its description. Other lists have only
                // id and label columns.
                if ("workflow".equals(name) || "simplecommand".equals(name)) {
                    while (rs.next()) {
                        String desc = rs.getString(3);

                        if (!execsQuery) {
                            status = ((desc == null)
                                    ? DEDataSource.STATUS_NORMAL
                                    : DEDataSource.STATUS_INVALID);
                        }

                        newStub = new UIDataSourceStub(rs.getString(1),
                                rs.getString(2), status, name);
                        if (desc != null) {
                            newStub.setDescription(desc);
                        }

                        result.add(newStub);
                    }
                } else {
                    while (rs.next()) {
                        newStub = new UIDataSourceStub(rs.getString(1),
                                rs.getString(2), status, name);
                        result.add(newStub);
                    }
                }
            } catch (SQLException e) {
                logException(e);
            } finally {
                // Closes the result set, then the statement, then the connection, logging each
                // close failure so the remaining resources are still released.
                if (rs != null) {
                    try {
                        rs.close();
                    } catch (SQLException e) {
                        logException(e);
                    }
                }

                if (stmt != null) {
                    try {
                        stmt.close();
                    } catch (SQLException e) {
                        logException(e);
                    }
                }

                ConnectionManager.closeConnection(conn);
            }
        }
        return result;
    }

    /**
     * Walks a workflow's transitions in chain order. The argument is bound as workflow_id to read
     * the initial transition id, and each transition row then supplies next_transition_id until
     * that is null. Returns the stubs collected so far on error, and an empty list when the
     * workflow is not found.
     */
    public static ArrayList getWorkflowTransitions(Object firstTransitionId) {
        ArrayList transitions = new ArrayList();
        Connection conn = null;
        PreparedStatement findWfStmt = null;
        PreparedStatement wtStmt = null;
        ResultSet rs = null;
        String transitionId = null;
        final String findW = "SELECT initial_transition_id FROM workflow WHERE workflow_id = ?";
        // NVL shows the transition's own name if set, else its command's name. The inner join
        // finds no row for a transition whose command is missing, and that ends the walk.
        final String queryW = "SELECT wt.transition_id, NVL(wt.name,c.name), wt.design_error, wt.next_transition_id FROM workflow_transition wt, command c WHERE wt.command_id = c.command_id AND wt.transition_id = ?";

        try {
            conn = ConnectionManager.getConnection(true);
            findWfStmt = conn.prepareStatement(findW);
            findWfStmt.setObject(1, firstTransitionId);
            rs = findWfStmt.executeQuery();

            if (rs.next()) {
                transitionId = rs.getString(1);

                // One prepared statement is reused for every link of the chain and rebound with
                // each id.
                wtStmt = conn.prepareStatement(queryW);

                while (transitionId != null) {
                    // Closes the previous result set before the next query; on the first pass that
                    // is the workflow lookup's result.
                    rs.close();
                    wtStmt.setString(1, transitionId);
                    rs = wtStmt.executeQuery();

                    if (rs.next()) {
                        String desc = rs.getString(3);
                        UIDataSourceStub newStub = new UIDataSourceStub(rs.getString(
                                    1), rs.getString(2),
                                ((desc == null) ? DEDataSource.STATUS_NORMAL
                                                : DEDataSource.STATUS_INVALID),
                                "transition");

                        if (desc != null) {
                            newStub.setDescription(desc);
                        }

                        transitions.add(newStub);

                        // A null next id ends the loop; for example the chain 10 -> 11 -> null
                        // gives two stubs in that order.
                        transitionId = rs.getString(4);
                    } else {
                        transitionId = null; //insurance against loop
                    }
                }
            }
        } catch (SQLException e) {
            logException(e);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e) {
                    logException(e);
                }
            }

            if (findWfStmt != null) {
                try {
                    findWfStmt.close();
                } catch (SQLException e) {
                    logException(e);
                }
            }

            if (wtStmt != null) {
                try {
                    wtStmt.close();
                } catch (SQLException e) {
                    logException(e);
                }
            }

            ConnectionManager.closeConnection(conn);
        }

        return transitions;
    }

    /**
     * Logs an exception
     * @param e
     */
    protected static void logException(Exception e) {
        // Wraps the exception in a UIException with the unexpected-UI-error code so the log line
        // takes its format. Nothing is rethrown, so every caller here carries on with what it has.
        UIException uie = new UIException(ErrorCode.uiUnexpectedUIError,
                e.getMessage(), e);
        log.error(uie.getLogString());
    }

    /**
     * Lists each distinct workflow name found in workflow_execution, sorted, as plain strings
     * rather than stubs. Any failure is logged and returns the names read so far.
     */
    public static Collection findWorkflowExecutionNames() {
        ArrayList result = new ArrayList();
        Connection conn = null;

        try {
            conn = ConnectionManager.getConnection(true);
            Statement stmt = null;
            Statement stmt2 = null;
            ResultSet rs = null;

            try {
                stmt = conn.createStatement();
                final String query = "SELECT DISTINCT we.workflow_name FROM workflow_execution we ORDER BY we.workflow_name";
                rs = stmt.executeQuery(query);

                while (rs.next()) {
                    String wfName = rs.getString(1);
                    result.add(wfName);
                }
            } catch (Exception e) {
                logException(e);
            } finally {
                if (rs != null) {
                    try {
                        rs.close();
                    } catch (SQLException e) {
                        logException(e);
                    }
                }

                if (stmt != null) {
                    try {
                        stmt.close();
                    } catch (SQLException e) {
                        logException(e);
                    }
                }

                if (stmt2 != null) {
                    try {
                        stmt2.close();
                    } catch (SQLException e) {
                        logException(e);
                    }
                }
            }
        } catch (Exception e) {
            logException(e);
        } finally {
            ConnectionManager.closeConnection(conn);
        }

        return result;
    }
}
