package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.datacentermodel.UserInterfaceUC;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/** Server Name Handler action that is used to handle requests to filter and limit Server names to a particular condition.
  */
public class ServerInventoryHandlerAction extends Action {
    static final public String IBM_COPYRIGHT =
        "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -" +
        "Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /** Filters the server list by name, cluster and pool
       * @param mapping ActionMapping
       * @param form ActionForm
       * @param request HttpServletRequest
       * @param response HttpServletResponse
       * @return ActionForward
       */
    public ActionForward perform(
        ActionMapping mapping,
        ActionForm form,
        HttpServletRequest request,
        HttpServletResponse response)
    throws IOException, ServletException {
        // The mapping must bind a ServerInventoryHandlerForm here, or this cast throws
        // ClassCastException.
        ServerInventoryHandlerForm servInvHandlerForm = (ServerInventoryHandlerForm)form;

        // Filter or limit Server names
        if (request.getParameter("save") != null ||
            servInvHandlerForm.getServers() != null) {
            // The search runs on an explicit save, and again whenever the form already holds a
            // result, so the list is rebuilt from the current filters.
            UserInterfaceUC uc = UCFactory.newUserInterfaceUC();
            StringBuffer condition = new StringBuffer();
            // Tracks whether any clause is already written, so " AND " goes only between clauses.
            // For example, name "web" with cluster 3 gives "do.name LIKE 'web%' AND
            // server.cluster_id=3".
            boolean existsCondition = false;

            // Filter Server names by substring match
            if (servInvHandlerForm.getName() != null) {
                // This is a prefix match with only a trailing %. Single quotes in the name become
                // '?' before the name is placed between quotes.
                condition.append("do.name LIKE '")
                .append(servInvHandlerForm.getName().replace('\'', '?'))
                .append("%'");
                existsCondition = true;
            }

            // Filter Server by Cluster
            if (servInvHandlerForm.getClusterID() != -1) {
                // -1 is the form's default and means no cluster was chosen, so no clause is added.
                if (existsCondition) condition.append(" AND "); else existsCondition = true;
                condition.append("server.cluster_id=")
                .append(servInvHandlerForm.getClusterID());
            }

            // Filter Server by Pool owner
            if (servInvHandlerForm.getPoolID() != -1) {
                // -1 means no pool was chosen; otherwise the pool is matched against the server's
                // owner_id.
                if (existsCondition) condition.append(" AND "); else existsCondition = true;
                condition.append("server.owner_id=")
                .append(servInvHandlerForm.getPoolID());
            }

            // With no clause at all, every server is fetched instead of running SQL with an empty
            // condition. Filtered results are ordered by do.name.
            servInvHandlerForm.setServers( (existsCondition) ?
                uc.findServersUsingSQL(uc.buildServerSQL(null, condition.toString(), "do.name")) : uc.findAllServers() );
        }

        // Always returns to the input page, whether or not a search ran.
        return new ActionForward(mapping.getInput());
    }
}
