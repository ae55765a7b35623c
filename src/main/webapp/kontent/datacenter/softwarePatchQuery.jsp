<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.*,com.quasavio.kanaha.webui.Location,com.quasavio.kanaha.webui.datacenter.struts.SoftwarePatchQueryForm,java.util.ArrayList" %><%@ include file="/kontent/fields.jspf" %><%--
  Patch query (/datacenter/softwarePatchQuery.do, SoftwarePatchQueryAction): the servers that have the chosen
  products or patches, in the chosen applications, customers, clusters or pools ("all": no condition). "Show SQL"
  builds the query, "Query" runs it too; the servers found stay in the session.
--%><%!
    static String multiSelect(String label, String name, Collection objects) {
        return "<TR><TH>" + label + "</TH><TD><SELECT MULTIPLE SIZE=\"4\" NAME=\"" + name + "\">" + option("-1", "all", "-1")
            + options(objects, null) + "</SELECT></TD></TR>\n";
    }
%><%
    Location location = (Location) request.getAttribute(Location.LOCATION);
    SoftwarePatchQueryForm form = (SoftwarePatchQueryForm) request.getAttribute("SoftwarePatchQueryForm");
    UserInterfaceUC dcm = location.getContext().getDataCenter();
    Collection applications = new ArrayList();
    Collection clusters = new ArrayList();
    for (Iterator i = dcm.findAllCustomers().iterator(); i.hasNext();) {
        for (Iterator j = dcm.findApplicationsByCustomerId(((Customer) i.next()).getId()).iterator(); j.hasNext();) {
            Application app = (Application) j.next();
            applications.add(app);
            clusters.addAll(dcm.findClustersByApplicationId(app.getId()));
        }
    }
%><FORM METHOD="post" ACTION="<%= request.getContextPath() %>/datacenter/softwarePatchQuery.do">
<TABLE CLASS="fields">
<%= multiSelect("Software products", "productID", dcm.findAllSoftwareProducts()) %><%= multiSelect("Patches", "patchID", dcm.findAllSoftwarePatches()) %><%= multiSelect("Customers", "customerID", dcm.findAllCustomers()) %><%= multiSelect("Applications", "appID", applications) %><%= multiSelect("Clusters", "clusterID", clusters) %><%= multiSelect("Resource pools", "poolID", dcm.findAllSparePools()) %></TABLE>
<P><INPUT TYPE="submit" NAME="save" VALUE="Show SQL"> <INPUT TYPE="submit" NAME="query" VALUE="Query"></P>
</FORM>
<P><CODE><%= escape(form.getSqlString()) %></CODE></P>
<%
    Collection servers = request.getParameter("query") == null ? null : (Collection) session.getAttribute("softwarePatchQuery");
    if (servers != null) {
%><H3>Servers</H3>
<%
        for (Iterator i = servers.iterator(); i.hasNext();) {
%><%= location.toHTML(i.next()) %><BR>
<%
        }
    }
%>
