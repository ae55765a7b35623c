<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.*,com.quasavio.kanaha.webui.datacenter.struts.ServerInventoryHandlerForm" %><%@ include file="/kontent/form.jspf" %><%--
  Server inventory (/datacenter/serverInventory.do, ServerInventoryHandlerForm), the page of the tree's Servers:
  the servers whose name starts with the given one, of a cluster or a resource pool (-1: any).
--%><%
    ServerInventoryHandlerForm inventory = (ServerInventoryHandlerForm) form;
    UserInterfaceUC dcm = location.getContext().getDataCenter();
    StringBuffer clusters = new StringBuffer(option("-1", "(any)", new Integer(inventory.getClusterID())));
    for (Iterator c = dcm.findAllCustomers().iterator(); c.hasNext();) {
        for (Iterator a = dcm.findApplicationsByCustomerId(((Customer) c.next()).getId()).iterator(); a.hasNext();) {
            clusters.append(options(dcm.findClustersByApplicationId(((Application) a.next()).getId()), new Integer(inventory.getClusterID())));
        }
    }
%><%= text("Name starts with", "name", form.getName()) %><%= select("Cluster", "clusterID", clusters.toString()) %><%= select("Resource pool", "poolID", option("-1", "(any)", new Integer(inventory.getPoolID())) + options(dcm.findAllSparePools(), new Integer(inventory.getPoolID()))) %></TABLE>
<INPUT TYPE="submit" NAME="save" VALUE="Filter">
</FORM>
<%
    if (inventory.getServers() != null) {
%><H3>Servers</H3>
<UL>
<%
        for (Iterator i = inventory.getServers().iterator(); i.hasNext();) {
%><LI><%= location.toHTML(i.next()) %></LI>
<%
        }
%></UL>
<%
    }
%>
