/*
 * Builds a server-selection SQL statement from the multi-select criteria of a
 * SoftwarePatchQueryForm and, when the request carries a "query" parameter, runs it and keeps the
 * result in the session. A criterion whose choices include -1 counts as "all" and adds no filter.
 * Product and patch choices join software_association, application and customer choices join
 * cluster_of_servers, and customer choices also join application. The FROM and WHERE fragments go
 * to the data center's buildServerSQL with the class field "do.name", and the form stores the
 * resulting SQL.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.datacentermodel.UserInterfaceUC;
import com.quasavio.kanaha.webui.Location;

import java.io.IOException;
import java.util.Collection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 *  The SoftwarePatchQueryAction.java class processes query requests
 *  with forms from <CODE>SoftwarePatchQueryForm</CODE>. 
 *  
 */
public class SoftwarePatchQueryAction extends Action {
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n5724-F75\n(C) Copyright Example Corp.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	/**
	 * This method creates the required sql, if need be, of the search criteria entered by the user.
	 */
	public ActionForward perform(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response)
		throws IOException, ServletException {

		SoftwarePatchQueryForm softwarePatchQueryForm = (SoftwarePatchQueryForm) form;
		// The request must carry a Location attribute, because the data center is reached through
		// its context.
		final UserInterfaceUC dataCenter  = ((Location)request.getAttribute(Location.LOCATION)).getContext().getDataCenter();

		boolean isUserAddedPatch = true;
		boolean isUserRemovedPatch = true;
		boolean isAvailablePatch = true;
		boolean isUncategorizedPatch = true;
		boolean isProgressStatus = true;
		boolean isUserAddedStatus = true;
		
		String classField = "do.name";
		
		// check to see if we have to populate the serverList
		if ((request.getParameter("save") != null)
			|| (request.getParameter("query") != null)) {

			// always reset the serverlist document
			request.setAttribute("serverList", null);

			// we need to form the SQL. So lets get the int array of all the
			// attributes
			StringBuffer fromClause = new StringBuffer();
			StringBuffer whereClause = new StringBuffer();

			// Both flags stay true until a fragment is appended; after that, each later join is
			// prefixed with ", " and each later condition with " AND ".
			boolean needFromClause = true;
			boolean needWhereClause = true;

			// whether a product criterion has joined the software associations
			boolean foundProduct = false;

			// Product / Patch check
			int products[] = softwarePatchQueryForm.getProductID();

			// isAllSelected returns false for null, so the null check is still needed before the
			// array is used.
			boolean productsAllSelected = isAllSelected(products);
			// For example, products {3,7} add the association join, while {-1,3} count as all
			// selected and add nothing.
			if ((products != null) && ((!productsAllSelected) && (products.length > 0))
				){
				fromClause.append(" software_association assoc");
				whereClause.append(" assoc.managed_system_id = do.id");
				foundProduct = true;
				needFromClause = false;
				needWhereClause = false;
			}
			
			int softwarePatches[] = softwarePatchQueryForm.getPatchID();
			boolean patchesAllSelected = isAllSelected(softwarePatches);
			// The patch join is skipped when a product criterion already joined
			// software_association, so the alias assoc is declared only once.
			if (((softwarePatches != null) && (!patchesAllSelected) && (softwarePatches.length > 0)) 
				&& !foundProduct){
				fromClause =
					(needFromClause ? new StringBuffer(" software_association assoc")
						: fromClause.append(", software_association assoc"));
				if (!needWhereClause){
					whereClause.append(" AND ");
				}
				whereClause.append(" assoc.managed_system_id = do.id");
				needFromClause = false;
				needWhereClause = false;
			}
			
			int applications[] = softwarePatchQueryForm.getAppID();
			boolean applicationsAllSelected = isAllSelected(applications);
			// This is true even for an empty array, so the join below also tests the length.
			boolean restrictToClusters = (applications != null) && (!applicationsAllSelected);

			int customers[] = softwarePatchQueryForm.getCustomerID();
			boolean customersAllSelected = isAllSelected(customers);
			// The result is true only when customers is non-null, non-empty and has no -1 entry.
			boolean foundUser = ((customers == null) || (customersAllSelected)) || (customers.length <= 0) ? false : true;
			
			// Join clusters, and applications when customers are chosen
			if ((restrictToClusters && (applications.length > 0)) || (foundUser)){
				fromClause =
					(needFromClause ? new StringBuffer(" cluster_of_servers clust")
						: fromClause.append(", cluster_of_servers clust"));
				if (!needWhereClause){
					whereClause.append(" AND ");
				}

				whereClause.append(" clust.cluster_id = server.cluster_id");
				needFromClause = false;
				needWhereClause = false;
			}
			if (foundUser){

				fromClause =
					(needFromClause
						? new StringBuffer(" application app")
						: fromClause.append(", application app"));
				if (!needWhereClause){
					whereClause.append(" AND ");
				}

				whereClause.append(" app.application_id = clust.application_id");
				needFromClause = false;
				needWhereClause = false;
			}
			
			StringBuffer productIds = null;
			
			if ((products != null) && (!productsAllSelected)){
				// The ids are joined with commas, so {3,7} becomes "3,7". An empty array leaves
				// productIds null, and no product condition is added.
				for (int j = 0; j < products.length; ++j) {
					if (productIds == null) {
						productIds = new StringBuffer().append(products[j]);
					} else {
						productIds.append(',').append(products[j]);
					}
				}
				
				if (productIds != null) {
					if (!needWhereClause){
						whereClause.append(" AND (");
					}

					whereClause.append(" assoc.product_id IN (").append(
							productIds.toString()).append(")");
				}
			}
			
			StringBuffer patchIds = null;
			
			if ((softwarePatches != null) && (!patchesAllSelected)){
				for (int j = 0; j < softwarePatches.length; ++j) {
					if (patchIds == null) {
						patchIds = new StringBuffer().append(softwarePatches[j]);
					} else {
						patchIds.append(',').append(softwarePatches[j]);
					}
				}

				if (patchIds != null) {
					// Patch ids are ORed with product ids in one group. For products {3} and
					// patches {9}, the WHERE clause is " assoc.managed_system_id = do.id AND (
					// assoc.product_id IN (3) OR  assoc.product_id IN (9) ) ".
					if (productIds != null){
						whereClause.append(" OR ");
					} else if (!needWhereClause){
						whereClause.append(" AND ");
					}

					whereClause.append(" assoc.product_id IN (").append(
							patchIds.toString()).append(")");	
			}
			}
			
			// This closes the group that was opened before the product ids.
			if (productIds != null){
				whereClause.append(" ) ");
			}
			
			int clusters[] = softwarePatchQueryForm.getClusterID();
			StringBuffer clusterIds = null;
			boolean clustersAllSelected = isAllSelected(clusters);
			// Cluster ids need no extra join, because they are compared directly with
			// server.cluster_id.
			if ((clusters != null) && (!clustersAllSelected)) {
				for (int i = 0; i < clusters.length; ++i) {
					if (clusterIds == null) {
						clusterIds = new StringBuffer();
					} else {
						clusterIds.append(',');
					}
					clusterIds.append(clusters[i]);
				}
			}
			
			StringBuffer appIds = null;			
			if (restrictToClusters){
				for (int i = 0; i < applications.length; ++i) {
					if (appIds == null) {
						appIds = new StringBuffer();
					} else {
						appIds.append(',');
					}
					appIds.append(applications[i]);
				}
			}
			
			StringBuffer poolIds = null;

			int pools[] = softwarePatchQueryForm.getPoolID();

			boolean poolsAllSelected = isAllSelected(pools);
			if ((pools != null) && (!poolsAllSelected)) {
				for (int i = 0; i < pools.length; ++i) {
					if (poolIds == null) {
						poolIds = new StringBuffer();
					} else {
						poolIds.append(',');
					}
					poolIds.append(pools[i]);
				}
			}
			
			
			StringBuffer customerIds = null;

			if ((customers != null) && (!customersAllSelected)) {
				for (int i = 0; i < customers.length; ++i) {
					if (customerIds == null) {
						customerIds = new StringBuffer();
					} else {
						customerIds.append(',');
					}
					customerIds.append(customers[i]);
				}
			}
			
			// The cluster, pool, customer and application filters are ORed, so a server that
			// matches any one of them passes. The whole set is then ANDed, in parentheses, with
			// the earlier conditions.
			if ((clusterIds != null)
				|| (poolIds != null)
				|| (customerIds != null)
				|| (appIds != null)) {
				boolean previousCriteria = false;
				boolean insertedAnd = false;
				// When no earlier condition exists, the filters are added without AND or
				// parentheses, and insertedAnd stays false so no closing parenthesis is written.
				if (!needWhereClause){
					whereClause.append(" AND (");
					insertedAnd = true;
				}
				if (clusterIds != null) {
					if (previousCriteria){
						whereClause.append(" OR ");
					}

					whereClause.append("server.cluster_id IN (").
							append(clusterIds).
							append(')');
					previousCriteria = true;
				}
				if (poolIds != null) {
					if (previousCriteria){
						whereClause.append(" OR ");
					}

					whereClause.append("server.owner_id IN (").
							append(poolIds).
							append(')');
					previousCriteria = true;
				}
				if (customerIds != null) {
					if (previousCriteria){
						whereClause.append(" OR ");
					}

					whereClause.append("app.customer_id IN (").
							append(customerIds).
							append(')');
					previousCriteria = true;
				}
				if (appIds != null) {
					if (previousCriteria){
						whereClause.append(" OR ");
					}

					whereClause.append("clust.application_id IN (").
							append(appIds).
							append(')');
					previousCriteria = true;
				}
				if (insertedAnd){
					whereClause.append(')');
				}
			}
			
			// The SQL is built and stored for both save and query; only query runs it.
			softwarePatchQueryForm.setSqlString(
					dataCenter.buildServerSQL(
							fromClause == null ? null : fromClause.toString(),
							whereClause.toString(),
							classField));
		
			// Check if the user actually performed a query
			if(request.getParameter("query") != null) {
				// now that we have the SQL, perform the query
				Collection c = dataCenter.findServersUsingSQL(softwarePatchQueryForm.getSqlString());
				// The result is kept in the session under "softwarePatchQuery", so it outlives
				// this request.
				request.getSession().setAttribute("softwarePatchQuery", c);
			}
		} else {
			// Without save or query, the stored SQL has no extra FROM or WHERE fragments.
			softwarePatchQueryForm.setSqlString(dataCenter.buildServerSQL(null, null, classField));
		}

		/*
		 * Forward control to the specified destination, regardless of which
		 * submit was used.
		 */
		return mapping.findForward("ok");
	}
	
	
	/**
	 * Returns true as soon as any entry equals -1; a null or empty array returns false.
	 */
	private boolean isAllSelected(int[] choices){
		if (choices == null) {
			return false;
		}
		for (int i = 0; i < choices.length; ++i) {
			if (choices[i] == -1) {
				return true;
			}
		}
		return false;
	}
	
}
