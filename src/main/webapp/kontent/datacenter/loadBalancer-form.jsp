<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.webui.datacenter.struts.LoadBalancerHandlerForm" %><%@ include file="/kontent/form.jspf" %><%--
  Form of a load balancer (/datacenter/loadBalancer.do, LoadBalancerHandlerAction): its name, type and state.
--%><%
    LoadBalancerHandlerForm lb = (LoadBalancerHandlerForm) form;
%><%= text("Name", "name", lb.getName()) %><%= text("Type", "typeId", new Integer(lb.getTypeId())) %><%= check("Failed", "failed", lb.isFailed()) %></TABLE>
<P><INPUT TYPE="submit" NAME="save" VALUE="Save"></P>
</FORM>
