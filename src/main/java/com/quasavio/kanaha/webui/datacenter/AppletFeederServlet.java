/*
 * Answers a GET request with tab-separated plain text, one record per line, each line starting
 * with a record kind (pool, application, cluster, deployment or switchFabric) and most lines
 * ending with a URL built by the request's Location. doGet opens one database connection and hands
 * it, with the response writer and the Location, to the four fetch methods in a fixed order, then
 * closes the connection. Each fetch method creates and closes its own statements and result sets.
 * On any exception a fetch method logs through logException and prints a line break, and the
 * sections after it still run.
 */
package com.quasavio.kanaha.webui.datacenter;

import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.MetricSnapshot;
import com.quasavio.kanaha.datacentermodel.inprocess.ConnectionManager;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.UIException;
import com.quasavio.kanaha.webui.de.DataRetrieval;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Feeds pool, application, deployment and switch fabric data to applets as tab-separated plain text.
 */
public class AppletFeederServlet extends HttpServlet {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n"
            + "5724-F75\n"
            + "(C) Copyright IBM Corp.  2003\n"
            + "All Rights Reserved\n"
            + "US Government Users Restricted Rights -"
            + "Use, duplication or \n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Static so that the static fetch methods and logException can share it.
     */
    private static Logger log = Logger.getLogger(AppletFeederServlet.class.getName());

    /**
     * Processes GET HTTP requests in this servlet.
     * 
     * @param request servlet request
     * @param response servlet response
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // Set before any getWriter call, because the servlet API applies the content type's
        // character encoding only to a writer obtained afterwards.
        response.setContentType("text/plain");
        // The Location comes from a request attribute set before this servlet runs. Every fetch
        // method uses it to build its action URLs.
        Location location = (Location) request.getAttribute(Location.LOCATION);

        Connection connection = null;
        try {
            // The single connection is shared by all four fetch calls below and is closed in the
            // finally block.
            connection = ConnectionManager.getConnection(true);
            // The call order fixes the order of the sections in the output: pools, applications
            // with their clusters, deployments, then switch fabrics.
            fetchPools(connection, response.getWriter(), location);
            fetchApplications(connection, response.getWriter(), location);
            fetchDeployments(connection, response.getWriter(), location);
            fetchSwitchFabrics(connection, response.getWriter(), location);
        } catch (Exception e) { // NOPMD
            // Yes, we want to catch _all_ Exceptions
            logException(e);
        } finally {
            // Runs whether the fetches succeed or throw, so the connection is given back on every
            // path.
            ConnectionManager.closeConnection(connection);
        }
    }// end doGet()

    /**
     * Writes one line per spare pool, in the form pool, id, name, count of non-failed servers,
     * count of those servers not in a cluster, and view URL.
     */
    protected static void fetchPools(Connection connection, PrintWriter writer, Location location) {
        // Read in all the pools and their servers
        // Warning: this may get very expensive as the number of computers in a pool grows
        Statement statement = null;
        ResultSet rs = null;
        try {
            statement = connection.createStatement();
            // NVL2 yields 0 when a server has a cluster_id and 1 when it has none, so the SUM
            // counts unclustered servers. For example, a pool with 5 non-failed servers, 2 of them
            // clustered, gives COUNT 5 and SUM 3. Because the joins are inner joins, a pool with
            // no non-failed servers yields no row.
            String sql = "" + "SELECT " + " do.id, " + " do.name, " + " COUNT(*), "
                    + " SUM(NVL2(s.cluster_id,0,1)) " + "FROM " + " dcm_object do, " + " failable f, " + " server s "
                    + "WHERE do.type_id=" + DcmObjectType.SPARE_POOL.getId() + " " + " AND s.owner_id=do.id"
                    + "  AND f.id=s.server_id" + "  AND f.failed='N'" + " GROUP BY do.id, do.name";
            rs = statement.executeQuery(sql);
            while (rs.next()) {
                writer.print("pool\t");
                int id = rs.getInt(1);
                writer.print(id);
                // Columns 2 to 4 are name, server count and unclustered count, printed as strings.
                // Pool 7 above would print "pool\t7\tWebPool\t5\t3\t" followed by its URL.
                for (int i = 2; i <= 4; i++) {
                    writer.print('\t');
                    writer.print(rs.getString(i));
                }
                writer.print('\t');
                writer.println(location.getActionURL("view", DcmObjectType.SPARE_POOL.getName(), new Integer(id)));
            }
        } catch (Exception e) { // NOPMD
            // Yes, we want to catch _all_ Exceptions
            logException(e);
            // Ends any partly printed line, so the next section starts on a fresh line.
            writer.println();
        } finally {
            // The result set is closed before its statement. A failing close is logged and does
            // not stop the remaining closes.
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException ex) {
                    logException(ex);
                }
            }
            if (statement != null) {
                try {
                    statement.close();
                } catch (SQLException ex) {
                    logException(ex);
                }
            }
        }
    }// end fetchPools()

    /** Writes every application followed by the lines of its clusters. */
    protected static void fetchApplications(Connection connection, PrintWriter writer, Location location) {
        // Two statements are needed because the cluster query runs once per application while the
        // application result set is still open.
        Statement statement = null;
        PreparedStatement preparedStatement = null;

        ResultSet resultSetForApplications = null;
        ResultSet resultSetForClusters = null;

        try {
            statement = connection.createStatement();
            // For one application, gives each cluster's id, name, application id, pool id and
            // server count. Joining to server drops clusters with no servers, and rows come in
            // tier order.
            String sql = "" + "SELECT " + " do.id, " + " do.name, " + " c.application_id, " + " c.pool_id, "
                    + " COUNT(*) " + "FROM " + "dcm_object do, " + "cluster_of_servers c, " + "server s "
                    + "WHERE do.type_id=" + DcmObjectType.CLUSTER.getId() + " " + " AND do.id=c.cluster_id"
                    + "  AND c.application_id=?" + "  AND do.id=s.cluster_id"
                    + " GROUP BY do.id, do.name, c.application_id, c.pool_id, c.tier" + " ORDER BY c.tier";
            // Prepared once, outside the loop, and re-run for each application with a new
            // parameter.
            preparedStatement = connection.prepareStatement(sql);
            sql = "" + "SELECT id, name FROM dcm_object" + " WHERE type_id=" + DcmObjectType.APPLICATION.getId();
            resultSetForApplications = statement.executeQuery(sql);
            while (resultSetForApplications.next()) {
                writer.print("application\t");
                int applicationId = resultSetForApplications.getInt(1);
                writer.print(applicationId);
                writer.print('\t');
                writer.print(resultSetForApplications.getString(2));
                writer.print('\t');
                // The application line must show the cluster count before the cluster lines. So
                // the cluster lines are collected in the buffer first and printed after the count
                // is known.
                int numberOfClusters = 0;
                StringBuffer buffer = new StringBuffer();
                preparedStatement.setInt(1, applicationId);
                // Closes the previous application's cluster rows before the prepared statement is
                // run again.
                if (resultSetForClusters != null) {
                    resultSetForClusters.close();
                }
                resultSetForClusters = preparedStatement.executeQuery();
                while (resultSetForClusters.next()) {
                    int clusterId = resultSetForClusters.getInt(1);
                    buffer.append("cluster\t").append(clusterId);
                    // Columns 2 to 5 are name, application id, pool id and server count.
                    for (int i = 2; i <= 5; i++) {
                        String temp = resultSetForClusters.getString(i);
                        // A cluster without a pool gets -1 in that field instead of the text null.
                        if (i == 4 && temp == null) {
                            // For the "pool id" field, if the value is null, set it to -1.
                            temp = "-1";
                        }
                        buffer.append('\t').append(temp);
                    }
                    // The metric value comes from the data center model, not from SQL. A cluster
                    // with no snapshot reports 0.0.
                    MetricSnapshot ms = ((CommonUC) location.getContext().getDataCenter())
                            .findMetricSnapshot(clusterId);
                    buffer.append('\t').append((ms == null) ? 0.0 : ms.getValue());
                    buffer.append('\t').append(
                            location.getActionURL("view", DcmObjectType.CLUSTER.getName(), new Integer(clusterId)));
                    buffer.append('\n');
                    numberOfClusters++;
                }
                // For example, application 12 with two clusters prints
                // "application\t12\tShop\t2\t" and its URL, then two lines like
                // "cluster\t30\tWeb\t12\t7\t4\t0.5\t" each followed by a URL.
                writer.print(numberOfClusters);
                writer.print('\t');
                writer.println(location.getActionURL("view", DcmObjectType.APPLICATION.getName(), new Integer(
                        applicationId)));
                writer.print(buffer);
            }
        } catch (Exception e) { // NOPMD
            // Yes, we want to catch _all_ Exceptions
            logException(e);
            // Cluster lines still held in the buffer for the current application are not printed
            // when an exception occurs.
            writer.println();
        } finally {
            // Closed in the reverse order of use: cluster rows, application rows, then both
            // statements.
            if (resultSetForClusters != null) {
                try {
                    resultSetForClusters.close();
                } catch (SQLException ex) {
                    logException(ex);
                }
            }
            if (resultSetForApplications != null) {
                try {
                    resultSetForApplications.close();
                } catch (SQLException ex) {
                    logException(ex);
                }
            }
            if (statement != null) {
                try {
                    statement.close();
                } catch (SQLException ex) {
                    logException(ex);
                }
            }
            if (preparedStatement != null) {
                try {
                    preparedStatement.close();
                } catch (SQLException ex) {
                    logException(ex);
                }
            }
        }
    }// end fetchApplications()

    protected static void fetchDeployments(Connection connection, PrintWriter writer, Location location) {
        Statement statement = null;
        ResultSet rs = null;
        // Caches transitions by command id, so each command's transition list is fetched at most
        // once per call even when several executions share the command.
        HashMap commandTransitions = new HashMap();
        try {
            statement = connection.createStatement();
            // Joins recommendations with status_id 1 to the workflow executions their requests
            // triggered, for commands with command_type_id 2. Grouping by transition and execution
            // mode while taking MAX(te.position) gives the highest transition position per group.
            String sql = "" + "SELECT " + " c.command_id, " + " te.transition_name, " + " we.workflow_execution_id, "
                    + " r.recommendation_type_id, " + " r.cluster_id, " + " te.execution_mode, "
                    + " MAX( te.position ) " + "FROM " + " recommendation r, "
                    + " recommendation_request rr, "
                    + " workflow_execution we, "
                    + " command c, "
                    + " transition_execution te "
                    + "WHERE r.status_id=1"
                    + "  AND r.recommendation_id=rr.recommendation_id"
                    + "  AND rr.request_id=we.triggered_by_request_id"
                    + "  AND we.workflow_name = c.name"
                    + "  AND c.command_type_id = 2"
                    + "  AND we.workflow_execution_id=te.workflow_execution_id"
                    + " GROUP BY "
                    + " c.command_id, "
                    + " te.transition_name, "
                    + " we.workflow_execution_id, "
                    + " r.recommendation_type_id, "
                    + " r.cluster_id, " + " te.execution_mode";
            rs = statement.executeQuery(sql);
            while (rs.next()) {
                String cid = rs.getString(1);
                ArrayList transitions = (ArrayList) commandTransitions.get(cid);
                if (transitions == null) {
                    // Looked up through DataRetrieval outside this connection and stored for later
                    // rows. Only its size is written.
                    commandTransitions.put(cid, transitions = DataRetrieval.getWorkflowTransitions(cid));
                }
                // Output order differs from column order: execution id, transition name,
                // recommendation type, cluster id, max position, transition count, execution mode,
                // URL.
                int wexid = rs.getInt(3);
                writer.print("deployment\t");
                writer.print(wexid);
                writer.print('\t');
                writer.print(rs.getString(2));
                writer.print('\t');
                writer.print(rs.getInt(4));
                writer.print('\t');
                writer.print(rs.getInt(5));
                writer.print('\t');
                writer.print(rs.getInt(7));
                writer.print('\t');
                writer.print(transitions.size());
                writer.print('\t');
                writer.print(rs.getString(6));
                writer.print('\t');
                // The details URL is keyed by command id, with the execution id added as the
                // workflowExecutionId parameter.
                writer.println(location.getActionURL("worklfow-execution-details", "workflow", cid)
                        .add("workflowExecutionId", String.valueOf(wexid)));
            }
        } catch (Exception e) { // NOPMD
            // Yes, we want to catch _all_ Exceptions
            logException(e);
            writer.println();
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException ex) {
                    logException(ex);
                }
            }
            if (statement != null) {
                try {
                    statement.close();
                } catch (SQLException ex) {
                    logException(ex);
                }
            }
        }
    }// end fetchDeployments()

    protected static void fetchSwitchFabrics(Connection connection, PrintWriter writer, Location location) {
        Statement statement = null;
        ResultSet rs = null;
        try {
            statement = connection.createStatement();
            // Ordering by id makes the first row the fabric with the lowest id, which is the one
            // shown when only one exists.
            String sql = "" + "SELECT " + " id, " + " name " + "FROM " + " dcm_object " + "WHERE type_id="
                    + DcmObjectType.SWITCH_FABRIC.getId() + " ORDER BY id";
            rs = statement.executeQuery(sql);
            // If there are no fabrics then don't print anything.
            // If there is only one fabric then print its name
            // If there are multiple fabrics then print "Switch Fabrics"
            if (rs.next()) {
                // Print the first fabric id and name. If there are more fabrics then we will
                // print "Switch Fabrics".
                int id = rs.getInt(1);
                // Read before the second rs.next() call, because that call moves the cursor off
                // this row.
                String name = rs.getString(2);
                writer.print("switchFabric\t");
                // Do we have more than one fabric?
                if (rs.next()) {
                    // Yes, we have more than one fabric
                    writer.print("Switch Fabrics\t");
                    // With two or more fabrics, a list URL replaces the single-fabric view URL.
                    writer.print(location.getActionURL("switch-fabric-list", "*", null));
                } else {
                    // We have only one fabric
                    writer.print(name);
                    writer.print('\t');
                    // With exactly one fabric, its own name and view URL are written.
                    writer.println(location.getActionURL("view", DcmObjectType.SWITCH_FABRIC.getName(), new Integer(id)));
                }
            }
        } catch (Exception e) { // NOPMD
            // Yes, we want to catch _all_ Exceptions
            logException(e);
            // As in the other sections, an exception ends the current line and this section's
            // output stops.
            writer.println();
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException ex) {
                    logException(ex);
                }
            }
            if (statement != null) {
                try {
                    statement.close();
                } catch (SQLException ex) {
                    logException(ex);
                }
            }
        }
    }// end fetchSwitchFabrics()

    /**
     * Wraps any exception in a UIException with the generic unexpected-UI-error code, keeping its
     * message and cause, and logs it at error level. Nothing is rethrown, so callers continue
     * after it returns.
     */
    protected static void logException(Exception exception) {
        UIException e = new UIException(ErrorCode.uiUnexpectedUIError, exception.getMessage(), exception);
        log.error(e.getLogString());
    }
}
