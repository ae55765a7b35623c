<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.ServiceLevelObjective,com.quasavio.kanaha.datacentermodel.ServiceLevelObjectiveType,com.quasavio.kanaha.webui.datacenter.struts.ApplicationForm" %><%@ include file="/kontent/form.jspf" %><%--
  Form of an application (/datacenter/application.do, ApplicationForm): name, priority and one field slo-<type>
  per type of external service level objective (a percentage from 0 to 100).
--%><%
    ApplicationForm applicationForm = (ApplicationForm) form;
%><%= text("Name", "name", form.getName()) %><%= text("Priority", "priority", new Double(applicationForm.getPriority())) %><%
    for (Iterator i = applicationForm.getSLOTypes().iterator(); i.hasNext();) {
        ServiceLevelObjectiveType type = (ServiceLevelObjectiveType) i.next();
        ServiceLevelObjective slo = (ServiceLevelObjective) applicationForm.getSLOs().get(type.getName());
%><%= text(escape(type.getDescription()), "slo-" + type.getName(), slo == null ? null : new Double(slo.getValue())) %><%
    }
%></TABLE>
<INPUT TYPE="submit" NAME="save" VALUE="Save">
</FORM>
