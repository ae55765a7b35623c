<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.*,com.quasavio.kanaha.webui.Location,com.quasavio.kanaha.webui.datacenter.struts.AdvanceSearchForm,java.util.Calendar" %><%@ include file="/kontent/fields.jspf" %><%--
  Recommendations (/datacenter/advanceSearch.do, AdvanceSearchAction) of the page's server, cluster, resource pool or
  application, or of the whole data center: those of a status made in a period (from the last 30 days on the first
  search). The action keeps what it finds in the session.
--%><%!
    /** @return the inputs of a date and time: year, month (1 to 12), day, hour, minute, second */
    static String dateTime(String label, String prefix, int[] values) {
        String[] names = {"Year", "Month", "Day", "Hour", "Minute", "Second"};
        StringBuffer sb = new StringBuffer("<TR><TH>").append(label).append("</TH><TD>");
        for (int i = 0; i < names.length; i++) {
            sb.append(i == 3 ? " &nbsp; " : " ").append("<INPUT NAME=\"").append(prefix).append(names[i]).append("\" SIZE=\"")
                .append(i == 0 ? 4 : 2).append("\" VALUE=\"").append(values[i]).append("\">");
        }
        return sb.append("</TD></TR>\n").toString();
    }

    /** the states of recommendations, by their ids (Recommendation.IN_PROGRESS, ...) */
    static final String[] STATES = {"", "in progress", "waiting for approval", "deployed", "deployed with failure",
        "canceled", "obsolete"};

    static int[] values(Calendar c) {
        return new int[] {c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
            c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)};
    }
%><%
    Location location = (Location) request.getAttribute(Location.LOCATION);
    AdvanceSearchForm form = (AdvanceSearchForm) request.getAttribute("AdvanceSearchForm");
    UserInterfaceUC dcm = location.getContext().getDataCenter();
    int[] start = {form.getStartYear(), form.getStartMonth(), form.getStartDay(), form.getStartHour(), form.getStartMinute(), form.getStartSecond()};
    int[] end = {form.getEndYear(), form.getEndMonth(), form.getEndDay(), form.getEndHour(), form.getEndMinute(), form.getEndSecond()};
    if (form.getStatus() == null) {
        Calendar now = Calendar.getInstance();
        end = values(now);
        now.add(Calendar.DAY_OF_MONTH, -30);
        start = values(now);
    }
    String[][] statuses = {{"inprogress", "in progress"}, {"waitingApproval", "waiting for approval"}, {"canceled", "canceled"},
        {"deployed", "deployed"}, {"deployedWithFailure", "deployed with failure"}, {"obsolete", "obsolete"}, {"all", "all"}};
    StringBuffer statusOptions = new StringBuffer();
    for (int i = 0; i < statuses.length; i++) {
        statusOptions.append(option(statuses[i][0], statuses[i][1], form.getStatus() == null ? "all" : form.getStatus()));
    }
%><FORM METHOD="post" ACTION="<%= request.getContextPath() %>/datacenter/advanceSearch.do">
<%= hidden("nodeId", location.getNodeId()) %><%= hidden("pageId", request.getParameter("pageId")) %>
<TABLE CLASS="fields">
<%= select("Status", "status", statusOptions.toString()) %><%= dateTime("From", "start", start) %><%= dateTime("To", "end", end) %></TABLE>
<P><INPUT TYPE="submit" VALUE="Search"><%
    if (location.getObject() != null) {
%> <A HREF="<%= request.getContextPath() %>/datacenter/advanceSearch.do">In the whole data center</A><%
    }
%></P>
</FORM>
<%
    Collection found = form.getStatus() == null ? null : (Collection) session.getAttribute("recommendationSearchResult");
    if (found != null) {
%><H3>Recommendations found</H3>
<TABLE CLASS="list">
<TR><TH>Made</TH><TH>Status</TH><TH>Cluster</TH><TH>Server</TH><TH>Servers</TH><TH>Approved by</TH></TR>
<%
        for (Iterator i = found.iterator(); i.hasNext();) {
            Recommendation recommendation = (Recommendation) i.next();
%><TR><TD><%= recommendation.getCreationTime() %></TD><TD><%= recommendation.getStatusId() < STATES.length ? STATES[recommendation.getStatusId()] : "" %></TD><TD><%= location.toHTML(dcm.findCluster(recommendation.getClusterId())) %></TD><TD><%= recommendation.getServerId() == null ? "" : location.toHTML(dcm.findServer(recommendation.getServerId().intValue())) %></TD><TD><%= recommendation.getNumberOfServers() %></TD><TD><%= escape(recommendation.getApprovedBy()) %></TD></TR>
<%
        }
%></TABLE>
<%
    }
%>
