<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.*,com.quasavio.kanaha.webui.datacenter.struts.VirtualIpForm" %><%@ include file="/kontent/form.jspf" %><%--
  Form of a virtual IP (/datacenter/virtualIp.do, VirtualIpAction): its load balancer, cluster (none for -1), address,
  ports and balancing algorithm.
--%><%
    VirtualIpForm vip = (VirtualIpForm) form;
    UserInterfaceUC dcm = location.getContext().getDataCenter();
    Integer clusterId = new Integer(vip.getClusterId());
    String clusters = option("-1", "none", clusterId);
    for (Iterator i = dcm.findAllCustomers().iterator(); i.hasNext();) {
        for (Iterator j = dcm.findApplicationsByCustomerId(((Customer) i.next()).getId()).iterator(); j.hasNext();) {
            clusters += options(dcm.findClustersByApplicationId(((Application) j.next()).getId()), clusterId);
        }
    }
%><%= text("Name", "name", vip.getName()) %><%= select("Load balancer", "loadBalancerId", options(dcm.findAllLoadBalancers(), new Integer(vip.getLoadBalancerId()))) %><%= select("Cluster", "clusterId", clusters) %><%= text("Address", "virtualIpAddress", vip.getVirtualIpAddress()) %><%= text("First inbound TCP port", "inTcpPortFirst", new Integer(vip.getInTcpPortFirst())) %><%= text("Last inbound TCP port", "inTcpPortLast", new Integer(vip.getInTcpPortLast())) %><%= text("Outbound TCP port", "defaultOutputTcpPort", new Integer(vip.getDefaultOutputTcpPort())) %><%= text("Balancing algorithm", "balancingAlgorithm", vip.getBalancingAlgorithm()) %></TABLE>
<P><INPUT TYPE="submit" NAME="save" VALUE="Save"></P>
</FORM>
