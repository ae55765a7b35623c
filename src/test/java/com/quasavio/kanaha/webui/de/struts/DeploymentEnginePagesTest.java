package com.quasavio.kanaha.webui.de.struts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Before;
import org.junit.Test;

import com.quasavio.kanaha.datacentermodel.Cluster;
import com.quasavio.kanaha.datacentermodel.DeviceModel;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.Switch;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentResultWaiter;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.PluginWorkflows;
import com.quasavio.kanaha.de.command.Command;
import com.quasavio.kanaha.de.command.CommandVariableDescriptor;
import com.quasavio.kanaha.de.command.SimpleCommand;
import com.quasavio.kanaha.de.javaplugin.NoOperation;
import com.quasavio.kanaha.de.javaplugin.stringoperations.Concatenate;
import com.quasavio.kanaha.de.workflow.DcmObjectWorkflow;
import com.quasavio.kanaha.de.workflow.Request;
import com.quasavio.kanaha.de.workflow.RequestDomain;
import com.quasavio.kanaha.de.workflow.VariableMap;
import com.quasavio.kanaha.de.workflow.Workflow;
import com.quasavio.kanaha.de.workflow.WorkflowExecution;
import com.quasavio.kanaha.util.XmlSetting;
import com.quasavio.kanaha.webui.ConsoleActions;
import com.quasavio.kanaha.webui.UIDataSourceStub;
import com.quasavio.kanaha.webui.WebDoubles;
import com.quasavio.kanaha.webui.de.DataRetrieval;
import com.quasavio.kanaha.webui.de.DefaultDeviceServlet;
import com.quasavio.kanaha.webui.de.WorkflowSaveServlet;

/**
 * The deployment engine's pages as a logged-in user uses them: each request
 * goes through the log-in filter to Struts' ActionServlet on the console's
 * struts-config.xml.
 */
public class DeploymentEnginePagesTest {

    private ConsoleActions console;
    private WebDoubles.Browser browser;

    @Before
    public void logIn() throws Exception {
        console = new ConsoleActions();
        browser = console.browser;
    }

    /**
     * A new workflow gets a second transition after its first; exported to
     * the screen with its commands and their Java plug-ins (and the same to
     * a file of the export directory), deleted and imported back (from the
     * screen, then from that file by its name), it has both again.
     */
    @Test
    public void aWorkflowWithTwoTransitionsIsExportedAndImportedBack() throws Exception {
        String edit = console.run("/de/workflow.do?actionId=add").redirect;
        String id = String.valueOf(ConsoleActions.nodeId(edit));
        Workflow workflow = Workflow.retrieve(id);
        String first = workflow.getInitialWorkflowTransition().getId();
        console.run("/de/workflow.do?nodeId=workflow_" + id + "_&transitionId=" + first + "&add_after=1");
        console.run("/de/workflow.do?stringId=" + id + "&nodeId=workflow_" + id + "_&name=" + ConsoleActions.encode("Two steps " + id) + "&save=1");
        assertEquals(2, Workflow.retrieve(id).findAllWorkflowTransitions().size());

        console.run("/de/workflow.do?nodeId=workflow_" + id + "_&export=1&destinationType=screen"
            + "&includeCommandData=1&includeDriverData=1");
        assertEquals("/kontent/de/xml-display.jsp", console.forwards.get(console.forwards.size() - 1));
        String xml = (String) browser.request.getAttribute("xmlContent");
        assertTrue(xml, xml.indexOf("driverJavaClassName=\"" + NoOperation.class.getName() + "\"") > 0);
        console.run("/de/workflow.do?nodeId=workflow_" + id + "_&export=1&destinationType=file&fileName=workflow-" + id
            + "&includeCommandData=1&includeDriverData=1");
        File file = new File(XmlSetting.getUserInterfaceConfig().getChildText("export-directory"), "workflow-" + id + ".xml");
        assertEquals(xml, new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        browser.referer = "/tcWebUI/k/de/workflow?nodeId=workflow_" + id + "_";
        console.run("/de/workflow.do?actionId=delete&nodeId=workflow_" + id + "_");
        assertNull(Workflow.retrieve(id));

        console.run("/de/workflow.do?import=1&sourceType=screen&xmlContent=" + ConsoleActions.encode(xml));
        workflow = Workflow.retrieve(id);
        assertEquals("Two steps " + id, workflow.getName());
        assertEquals(2, workflow.findAllWorkflowTransitions().size());

        console.run("/de/workflow.do?actionId=delete&nodeId=workflow_" + id + "_");
        console.run("/de/workflow.do?import=1&sourceType=file&fileName=workflow-" + id + ".xml");
        assertEquals(2, Workflow.retrieve(id).findAllWorkflowTransitions().size());
    }

    /**
     * A new logical operation exported to a file of the export directory,
     * deleted and imported back from that file by its name, is there again.
     */
    @Test
    public void aLogicalOperationIsExportedToAFileAndImportedBack() throws Exception {
        String id = String.valueOf(ConsoleActions.nodeId(console.run("/de/requestType.do?actionId=add").redirect));
        String node = "nodeId=requestType_" + id + "_";
        console.run("/de/requestType.do?" + node + "&export=1&destinationType=file&fileName=requestType-" + id);
        browser.referer = "/tcWebUI/k/de/requestType?" + node;
        console.run("/de/requestType.do?actionId=delete&" + node);
        assertNull(RequestDomain.retrieve(id));

        console.run("/de/requestType.do?" + node + "&import=1&sourceType=file&fileName=requestType-" + id + ".xml");
        assertTrue(RequestDomain.retrieve(id).getName().startsWith("Unknown.[new operation "));
    }

    /** @return the variable as the workflow editor posts it */
    private static String xml(CommandVariableDescriptor variable) {
        String xml = variable.toXml(false, false, null);
        return xml.substring(xml.indexOf("<object "), xml.lastIndexOf("</objects>"));
    }

    /** @return the map of the command variable from the workflow variable, as the workflow editor posts it */
    private static String map(CommandVariableDescriptor workflowVariable, CommandVariableDescriptor commandVariable) {
        return "<object class=\"" + VariableMap.class.getName() + "\" stackVariableDescriptorId=\"" + workflowVariable.getId()
            + "\" mappedVariableDescriptorId=\"" + commandVariable.getId() + "\" variableMapTypeId=\"5\"/>";
    }

    /**
     * A workflow made on the pages, its variables on its variables page and
     * its transition of a command in the workflow editor, runs from its run
     * page with the values of its inputs; the execution history lists the
     * execution among the successful ones, and not among the failed ones.
     */
    @Test(timeout = 60000)
    public void aWorkflowRunsFromItsPageAndItsExecutionIsInTheHistory() throws Exception {
        SimpleCommand concatenate = PluginWorkflows.command(Concatenate.class.getName(), new String[] {"String 1", "String 2", "Result"});
        String id = String.valueOf(ConsoleActions.nodeId(console.run("/de/workflow.do?actionId=add").redirect));
        String node = "nodeId=workflow_" + id + "_";
        console.run("/de/commandVariables.do?" + node + "&name=First&required=true&save=1");
        console.run("/de/commandVariables.do?" + node + "&name=Second&required=true&save=1");
        console.run("/de/commandVariables.do?" + node + "&name=Joined&published=true&save=1");
        Workflow workflow = Workflow.retrieve(id);
        CommandVariableDescriptor first = workflow.getCommandVariableDescriptor("First");
        CommandVariableDescriptor second = workflow.getCommandVariableDescriptor("Second");
        CommandVariableDescriptor joined = workflow.getCommandVariableDescriptor("Joined");
        String data = "<objects><object class=\"" + Workflow.class.getName() + "\" commandId=\"" + id + "\">"
            + "<relation name=\"commandVariableDescriptors\">" + xml(first) + xml(second) + xml(joined) + "</relation>"
            + "<relation name=\"initialWorkflowTransition\"><object class=\"com.quasavio.kanaha.de.workflow.WorkflowTransition\" commandId=\""
            + concatenate.getId() + "\"><relation name=\"variableMaps\">" + map(first, concatenate.getCommandVariableDescriptor("String 1"))
            + map(second, concatenate.getCommandVariableDescriptor("String 2")) + map(joined, concatenate.getCommandVariableDescriptor("Result"))
            + "</relation></object></relation></object></objects>";
        WebDoubles.Chain editor = new WebDoubles.Chain();
        editor.servlet = new HttpServlet() {
            protected void service(HttpServletRequest request, HttpServletResponse response) throws java.io.IOException, javax.servlet.ServletException {
                new WorkflowSaveServlet().doPost(request, response);
            }
        };
        browser.get("/de/workflow-save?" + node + "&compile=true&data=" + ConsoleActions.encode(data), editor);
        workflow = Workflow.retrieve(id);
        assertEquals(concatenate.getId(), workflow.getInitialWorkflowTransition().getCommandId());
        assertNull(workflow.getDesignError());

        DeploymentResultWaiter waiter = new DeploymentResultWaiter();
        waiter.start();
        browser.referer = "/tcWebUI/de/commandExecute.do?" + node;
        console.run("/de/commandExecute.do?" + node + "&execute=Run&variableValue-" + first.getId() + "=Hello&variableValue-" + second.getId() + "=World");
        Integer request = Integer.valueOf((String) browser.session.getAttribute("requestId"));
        waiter.waitForRequestResult(request);
        WorkflowExecution execution = WorkflowExecution.retrieveByRequestId(request);

        String days = "&startYear=2000&startMonth=0&startDay=1&endYear=2999&endMonth=0&endDay=1&workflowExecutionName=" + ConsoleActions.encode(workflow.getName());
        console.run("/de/execution.do?action=filter&status=success" + days);
        assertTrue(ids(browser.request).contains(execution.getId()));
        console.run("/de/execution.do?action=filter&status=failed" + days);
        assertTrue(ids(browser.request).isEmpty());
    }

    /**
     * The workflow editor saves a workflow of no transitions, which is then
     * marked as not compiled.
     */
    @Test
    public void aWorkflowOfNoTransitionsIsSavedInTheEditor() throws Exception {
        Workflow workflow = PluginWorkflows.workflow("No steps", new Command[0]);
        WebDoubles.Chain editor = new WebDoubles.Chain();
        editor.servlet = new HttpServlet() {
            protected void service(HttpServletRequest request, HttpServletResponse response) throws java.io.IOException, javax.servlet.ServletException {
                new WorkflowSaveServlet().doPost(request, response);
            }
        };
        String data = "<objects><object class=\"" + Workflow.class.getName() + "\" commandId=\"" + workflow.getId() + "\"/></objects>";
        browser.get("/de/workflow-save?nodeId=workflow_" + workflow.getId() + "_&data=" + ConsoleActions.encode(data), editor);
        assertEquals(WorkflowSaveServlet.WORKFLOW_NOT_COMPILED_WARNING, Workflow.retrieve(workflow.getId()).getDesignWarning());
    }

    /**
     * A simple command's Test runs its Java plug-in here with the values of
     * its inputs given on its run page; the page gets the outputs.
     */
    @Test
    public void aSimpleCommandIsTestedWithTheValuesOfItsInputs() throws Exception {
        SimpleCommand concatenate = PluginWorkflows.command(Concatenate.class.getName(), new String[] {"String 1", "String 2", "Result"});
        String query = "";
        for (int i = 1; i <= 2; i++) {
            CommandVariableDescriptor input = concatenate.getCommandVariableDescriptor("String " + i);
            input.setRequired(true);
            input.save();
            query += "&variableValue-" + input.getId() + "=" + (i == 1 ? "Hello" : "World");
        }
        browser.referer = "/tcWebUI/de/commandExecute.do";
        console.run("/de/commandExecute.do?nodeId=simplecommand_" + concatenate.getId() + "_&test=Test" + query);
        ParameterStack outputs = (ParameterStack) browser.session.getAttribute(CommandExecuteForm.COMMAND_TEST_VARIABLES);
        assertEquals("HelloWorld", outputs.getVariableNewValue("Result"));
    }

    /**
     * A logical operation's Test calls its EJB method with all of its
     * arguments: Cluster.AddServer with a cluster and a server starts its
     * request for that server.
     */
    @Test
    public void aLogicalOperationIsTestedWithAllOfItsArguments() throws Exception {
        Cluster cluster = (Cluster) PluginWorkflows.insert(new Cluster());
        Server server = (Server) PluginWorkflows.insert(new Server());
        PluginWorkflows.implement("Cluster.AddServer", cluster.getId());
        browser.referer = "/tcWebUI/de/commandExecute.do";
        console.run("/de/commandExecute.do?nodeId=requestType_10001_&test=Test&variableValue-1000101=" + cluster.getId()
            + "&variableValue-1000102=" + server.getId());
        Request request = Request.retrieve(Integer.valueOf((String) browser.session.getAttribute("requestId")));
        assertEquals(String.valueOf(server.getId()), request.getStringRequestOutputVariableValue("Server ID"));
    }

    /**
     * On a device model's page of workflows, the checked workflow of a
     * logical operation is linked to the model, and one left unchecked no
     * more; a device's page sets its device model.
     */
    @Test
    public void aDeviceModelGetsTheWorkflowsCheckedOnItsPage() throws Exception {
        DeviceModel model = (DeviceModel) PluginWorkflows.insert(new DeviceModel());
        Workflow ping = PluginWorkflows.workflow("Ping", new Command[0]);
        ping.setTriggeredByRequestDomain(RequestDomain.retrieveByName("Device.Ping"));
        ping.saveAll();
        String page = "/de/objectWorkflows.do?nodeId=deviceModel_" + model.getId() + "_&save=Save";
        console.run(page + "&requestDomain" + ping.getTriggeredByRequestDomainId() + "=" + ping.getId());
        assertEquals(ping.getId(), ((DcmObjectWorkflow) DcmObjectWorkflow.retrieveByDcmObject(model.getId()).iterator().next()).getWorkflowId());
        console.run(page);
        assertTrue(DcmObjectWorkflow.retrieveByDcmObject(model.getId()).isEmpty());

        Switch device = (Switch) PluginWorkflows.insert(new Switch());
        WebDoubles.Chain chain = new WebDoubles.Chain();
        chain.servlet = new DefaultDeviceServlet();
        browser.referer = "/tcWebUI/k/datacenter/switch";
        browser.get("/de/default-device?objectId=" + device.getId() + "&deviceId=" + model.getId(), chain);
        assertEquals(model.getIntegerId(), UCFactory.newUserInterfaceUC().findDcmObject(device.getId()).getDeviceModelId());
    }

    /**
     * A workflow added on a device model's page, of no logical operation
     * yet, is among the model's workflows.
     */
    @Test
    public void aWorkflowAddedOnADeviceModelsPageIsAmongItsWorkflows() throws Exception {
        DeviceModel model = (DeviceModel) PluginWorkflows.insert(new DeviceModel());
        String edit = console.run("/de/workflow.do?actionId=add&parentNodeId=deviceModel_" + model.getId() + "_").redirect;
        Collection workflows = DataRetrieval.retrieveObjects("workflow", DataRetrieval.RETRIEVE_BY_OBJECT_ID, model.getIntegerId());
        assertEquals(1, workflows.size());
        assertEquals(String.valueOf(ConsoleActions.nodeId(edit)), ((UIDataSourceStub) workflows.iterator().next()).getId());
    }

    /**
     * A cluster's page of workflows links the chosen workflow of adding a
     * server, and a later choice of none takes the link away.
     */
    @Test
    public void aClusterGetsTheWorkflowChosenToAddAServer() throws Exception {
        Cluster cluster = (Cluster) PluginWorkflows.insert(new Cluster());
        Workflow add = PluginWorkflows.workflow("Add server", new Command[0]);
        add.setTriggeredByRequestDomain(RequestDomain.retrieve("10001"));
        add.saveAll();
        String page = "/de/clusterWorkflows.do?id=1&nodeId=cluster_" + cluster.getId() + "_&save=Save&addServerWorkflowId=";
        console.run(page + add.getId());
        assertEquals(add.getId(), ((DcmObjectWorkflow) DcmObjectWorkflow.retrieveByDcmObject(cluster.getId()).iterator().next()).getWorkflowId());
        console.run(page);
        assertTrue(DcmObjectWorkflow.retrieveByDcmObject(cluster.getId()).isEmpty());
    }

    /** @return the ids of the executions the history page shows */
    private static List ids(HttpServletRequest request) {
        List ids = new ArrayList();
        Collection executions = ((ExecutionForm) request.getAttribute("ExecutionForm")).getWorkflowExecutionCollection();
        for (Iterator i = executions.iterator(); i.hasNext();) {
            ids.add(((WorkflowExecution) i.next()).getId());
        }
        return ids;
    }
}
