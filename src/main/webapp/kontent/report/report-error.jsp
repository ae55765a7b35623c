<%@ page contentType="text/html; charset=UTF-8" %><%--
  Where ReportServlet forwards (/k/report/report-error?tabs=false) when the layouts are compiled or a report fails:
  the wrapper shows the messages it posted.
--%><P><A HREF="javascript:history.back()">Back</A></P>
