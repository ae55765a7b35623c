/*
 * Searches recommendations with a chosen status inside a start and end period, and stores the
 * result in the HTTP session. The form's status name is turned into an index into statusNames, and
 * that index selects one finder on the data center. The current object in Location picks the
 * finder family. No object searches the whole data center, while a Server, Cluster, SparePool or
 * Application limits the search to that object's id. Any other object type redirects to the
 * referring page without searching.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.datacentermodel.Application;
import com.quasavio.kanaha.datacentermodel.Cluster;
import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.SparePool;
import com.quasavio.kanaha.webui.Location;

import java.io.IOException;
import java.util.Calendar;
import java.util.Collection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AdvanceSearchAction extends Action {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n"
            + "5724-F75\n(C) Copyright IBM Corp.  2003\n"
            + "All Rights Reserved\n"
            + "US Government Users Restricted Rights -"
            + "Use, duplication or \n"
            + "disclosure restricted by GSA ADP Schedule "
            + "Contract with IBM Corp.";


    /**
     * Position matters: indexes 0 to 5 select the matching switch cases below, and "all" at index
     * 6 falls to the default case, which returns recommendations of every status.
     */
    protected String[] statusNames = {
            "inprogress", "waitingApproval", "canceled", "deployed", "deployedWithFailure", "obsolete", "all" };

    /**
     * Linear lookup of the status name, so "deployed" gives 3. An unknown name returns 0, so it
     * searches in-progress recommendations rather than all of them.
     */
    private int getStatusCodeIndex(String statusCode) {
        for (int i = 0; i < statusNames.length; ++i) {
            if (statusNames[i].equals(statusCode))
                return i;
        }

        return 0;
    }

    /*
     * Searches the recommendations with the selected status in the selected period,
     * for the current object or for the whole data center, and stores them in the session.
     *
     * @param mapping The ActionMapping used to select this instance)
     * @param actionForm The ActionForm bean for this request (if any)
     * @param request The HTTP request we are processing
     * @param response The HTTP response we are creating
     */
    public ActionForward perform(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request,
            HttpServletResponse response) throws IOException, ServletException {
        int statusCodeIndex = 0;
        Collection result = null;
        AdvanceSearchForm advanceSearchForm;

        // The form is cast without a type check; a different form type fails here with
        // ClassCastException.
        advanceSearchForm = (AdvanceSearchForm) actionForm;

        String statusCode = advanceSearchForm.getStatus();
        // Without a status there is nothing to search, so the input page is shown again and the
        // session result is left as it was.
        if (statusCode == null)
            return new ActionForward(mapping.getInput());

        int startYear = advanceSearchForm.getStartYear();
        int startMonth = advanceSearchForm.getStartMonth();
        int startDay = advanceSearchForm.getStartDay();
        int startHour = advanceSearchForm.getStartHour();
        int startMinute = advanceSearchForm.getStartMinute();
        int startSecond = advanceSearchForm.getStartSecond();

        int endYear = advanceSearchForm.getEndYear();
        int endMonth = advanceSearchForm.getEndMonth();
        int endDay = advanceSearchForm.getEndDay();
        int endHour = advanceSearchForm.getEndHour();
        int endMinute = advanceSearchForm.getEndMinute();
        int endSecond = advanceSearchForm.getEndSecond();

        // Location must be on the request; it supplies both the data center behind every finder
        // and the object that scopes the search.
        Location location = (Location) request.getAttribute(Location.LOCATION);
        CommonUC dataCenter = location.getContext().getDataCenter();

        // Null means no current object and selects the data-center-wide finders.
        Object dcmObject = location.getObject();

        statusCodeIndex = getStatusCodeIndex(statusCode);

        Calendar start = Calendar.getInstance();
        // Calendar months are zero-based, hence the minus one: form month 3 becomes March.
        // Calendar is lenient by default, so an out-of-range field rolls over, e.g. day 31 of
        // month 4 becomes 1 May. The millisecond field is not set and keeps the value from
        // getInstance.
        start.set(startYear, startMonth - 1, startDay, startHour, startMinute, startSecond);

        // The end bound is built the same way from the end fields.
        Calendar end = Calendar.getInstance();
        end.set(endYear, endMonth - 1, endDay, endHour, endMinute, endSecond);

        // Whole-data-center search; each finder receives the two bounds as Date values.
        if (dcmObject == null) {
            switch (statusCodeIndex) {
            case 0:
                result = dataCenter.findInProgressRecommendationsByPeriod(start.getTime(), end.getTime());
                break;
            case 1:
                // Index 1, "waitingApproval", maps to the pending finder.
                result = dataCenter.findPendingRecommendationsByPeriod(start.getTime(), end.getTime());
                break;
            case 2:
                // Index 2, "canceled".
                result = dataCenter.findCancelledRecommendationsByPeriod(start.getTime(), end.getTime());
                break;
            case 3:
                result = dataCenter.findDeployedRecommendationsByPeriod(start.getTime(), end.getTime());
                break;
            case 4:
                // Index 4, "deployedWithFailure".
                result = dataCenter.findDeployedWithFailureRecommendationsByPeriod(start.getTime(), end.getTime());
                break;
            case 5:
                result = dataCenter.findObsoleteRecommendationsByPeriod(start.getTime(), end.getTime());
                break;
            default:
                // Only index 6, "all", reaches here, because getStatusCodeIndex returns 0 to 6.
                result = dataCenter.findAllRecommendationsByPeriod(start.getTime(), end.getTime());
                break;
            }
        } else if (dcmObject instanceof DcmObject) {
            // The object's id scopes whichever per-object finder is chosen below.
            int id = ((DcmObject) dcmObject).getId();

            // Types are tested in this order. Servers use the server finders with the same
            // status-to-case mapping as the data-center search.
            if (dcmObject instanceof Server) {
                switch (statusCodeIndex) {
                case 0:
                    result = dataCenter.findInProgressRecommendationsByServerAndPeriod(id, start.getTime(), end
                            .getTime());
                    break;
                case 1:
                    result = dataCenter.findPendingRecommendationsByServerAndPeriod(id, start.getTime(), end.getTime());
                    break;
                case 2:
                    result = dataCenter.findCanceledRecommendationsByServerAndPeriod(id, start.getTime(),
                            end.getTime());
                    break;
                case 3:
                    result = dataCenter
                            .findDeployedRecommendationsByServerAndPeriod(id, start.getTime(), end.getTime());
                    break;
                case 4:
                    result = dataCenter.findDeployedWithFailureRecommendationsByServerAndPeriod(id, start.getTime(),
                            end.getTime());
                    break;
                case 5:
                    result = dataCenter
                            .findObsoleteRecommendationsByServerAndPeriod(id, start.getTime(), end.getTime());
                    break;
                default:
                    // Index 6, "all": every status for this server.
                    result = dataCenter.findAllRecommendationsByServerAndPeriod(id, start.getTime(), end.getTime());
                    break;
                }
            } else if (dcmObject instanceof Cluster) {
                // Clusters: same mapping, using the cluster finders.
                switch (statusCodeIndex) {
                case 0:
                    result = dataCenter.findInProgressRecommendationsByClusterAndPeriod(id, start.getTime(), end
                            .getTime());
                    break;
                case 1:
                    result = dataCenter
                            .findPendingRecommendationsByClusterAndPeriod(id, start.getTime(), end.getTime());
                    break;
                case 2:
                    result = dataCenter.findCanceledRecommendationsByClusterAndPeriod(id, start.getTime(), end
                            .getTime());
                    break;
                case 3:
                    result = dataCenter
                            .findDeployedRecommendationsByClusterAndPeriod(id, start.getTime(), end.getTime());
                    break;
                case 4:
                    result = dataCenter.findDeployedWithFailureRecommendationsByClusterAndPeriod(id, start.getTime(),
                            end.getTime());
                    break;
                case 5:
                    result = dataCenter.findObsoleteRecommendationsByClusterAndPeriod(id, start.getTime(),
                            end.getTime());
                    break;
                default:
                    result = dataCenter.findAllRecommendationsByClusterAndPeriod(id, start.getTime(), end.getTime());
                    break;
                }
            } else if (dcmObject instanceof SparePool) {
                // Spare pools: same mapping, using the pool finders.
                switch (statusCodeIndex) {
                case 0:
                    result = dataCenter.findInProgressRecommendationsByPoolAndPeriod(id, start.getTime(), end.getTime());
                    break;
                case 1:
                    result = dataCenter.findPendingRecommendationsByPoolAndPeriod(id, start.getTime(), end.getTime());
                    break;
                case 2:
                    result = dataCenter.findCanceledRecommendationsByPoolAndPeriod(id, start.getTime(), end.getTime());
                    break;
                case 3:
                    result = dataCenter.findDeployedRecommendationsByPoolAndPeriod(id, start.getTime(), end.getTime());
                    break;
                case 4:
                    result = dataCenter.findDeployedWithFailureRecommendationsByPoolAndPeriod(id, start.getTime(), end
                            .getTime());
                    break;
                case 5:
                    result = dataCenter.findObsoleteRecommendationsByPoolAndPeriod(id, start.getTime(), end.getTime());
                    break;
                default:
                    result = dataCenter.findAllRecommendationsByPoolAndPeriod(id, start.getTime(), end.getTime());
                    break;
                }
            } else if (dcmObject instanceof Application) {
                // Applications: same mapping, using the application finders.
                switch (statusCodeIndex) {
                case 0:
                    result = dataCenter.findInProgressRecommendationsByApplicationAndPeriod(id,
                                                                                                    start.getTime(),
                                                                                                    end.getTime());
                    break;
                case 1:
                    result = dataCenter.findPendingRecommendationsByApplicationAndPeriod(id,
                                                                                                 start.getTime(),
                                                                                                 end.getTime());
                    break;
                case 2:
                    result = dataCenter.findCanceledRecommendationsByApplicationAndPeriod(id,
                                                                                                  start.getTime(),
                                                                                                  end.getTime());
                    break;
                case 3:
                    result = dataCenter.findDeployedRecommendationsByApplicationAndPeriod(id,
                                                                                                  start.getTime(),
                                                                                                  end.getTime());
                    break;
                case 4:
                    result = dataCenter.findDeployedWithFailureRecommendationsByApplicationAndPeriod(id,
                                                                                                             start.getTime(),
                                                                                                             end.getTime());
                    break;
                case 5:
                    result = dataCenter.findObsoleteRecommendationsByApplicationAndPeriod(id,
                                                                                                  start.getTime(),
                                                                                                  end.getTime());
                    break;
                default:
                    result = dataCenter.findAllRecommendationsByApplicationAndPeriod(id,
                                                                                             start.getTime(),
                                                                                             end.getTime());
                    break;
                }
            } else
                return new ActionForward(request.getHeader("referer"), true);
        }

        // The result goes into the session rather than the request, so it stays available to later
        // requests until a new search replaces it. The input page is then shown again.
        request.getSession().setAttribute("recommendationSearchResult", result);
        return new ActionForward(mapping.getInput());
    }
}
