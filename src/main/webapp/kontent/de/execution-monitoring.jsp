<%--
  The page of one workflow execution, as ExecutionAction opens it (/k/de/execution-monitoring?workflowExecutionId=).
--%><jsp:include page="/kontent/de/workflow-execution-monitoring.jsp" flush="true"/>
