<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.*,com.quasavio.kanaha.webui.datacenter.struts.ServerForm" %><%@ include file="/kontent/form.jspf" %><%--
  Form of a server (/datacenter/server.do, ServerForm): name, TCP port, blade slot and owner (c<cluster id>,
  p<resource pool id> or 0 for none).
--%><%
    ServerForm serverForm = (ServerForm) form;
    UserInterfaceUC dcm = location.getContext().getDataCenter();
    StringBuffer owners = new StringBuffer(option("0", "(none)", serverForm.getOwnerId()));
    for (Iterator c = dcm.findAllCustomers().iterator(); c.hasNext();) {
        for (Iterator a = dcm.findApplicationsByCustomerId(((Customer) c.next()).getId()).iterator(); a.hasNext();) {
            for (Iterator i = dcm.findClustersByApplicationId(((Application) a.next()).getId()).iterator(); i.hasNext();) {
                Cluster cluster = (Cluster) i.next();
                owners.append(option("c" + cluster.getId(), "cluster " + cluster.getName(), serverForm.getOwnerId()));
            }
        }
    }
    for (Iterator i = dcm.findAllSparePools().iterator(); i.hasNext();) {
        SparePool pool = (SparePool) i.next();
        owners.append(option("p" + pool.getId(), "resource pool " + pool.getName(), serverForm.getOwnerId()));
    }
%><%= text("Name", "name", form.getName()) %><%= text("TCP port", "tcpPort", new Integer(serverForm.getTcpPort())) %><%= text("Blade slot", "bladeSlot", serverForm.getBladeSlot()) %><%= select("Owner", "ownerId", owners.toString()) %></TABLE>
<INPUT TYPE="submit" NAME="save" VALUE="Save">
</FORM>
