/*
 * Checks how workflows are modelled and compiled: maps from workflow variables to command inputs,
 * design errors that compile stores, and the order of transitions within a workflow's chain. The
 * string-operations sample is imported and saved before each test. Some tests borrow its variables
 * or clone it, and the clone test checks afterwards that the sample's own descriptors are
 * untouched.
 */
package com.quasavio.kanaha.de.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Iterator;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import com.objectview.jdb.JDBPersistentObject;
import com.quasavio.kanaha.de.command.CommandVariableDescriptor;
import com.quasavio.kanaha.de.command.DriverType;
import com.quasavio.kanaha.de.command.SimpleCommand;

public class WorkflowModelTest {

    /** The sample workflow: Concatenate, ReplaceAll and Contains joined by workflow variables. */
    public static final String SAMPLE = "/de/string-operations-workflow.xml";

    private Workflow sample;

    @Before
    public void importSample() throws Exception {
        // Runs before each test, importing the sample or updating the stored one from the
        // resource.
        sample = importWorkflow(SAMPLE);
    }

    /**
     * Imports the workflow of a test resource, or updates it.
     */
    public static Workflow importWorkflow(String resource) throws Exception {
        // getFile yields a file path, so the resource must lie in a folder rather than inside a
        // jar; the XML must hold exactly one object.
        Vector imported = JDBPersistentObject.fromXmlFile(WorkflowModelTest.class.getResource(resource).getFile());
        assertEquals(1, imported.size());
        ((Workflow) imported.get(0)).saveAllWithCheck();
        // Returns the stored copy retrieved by id rather than the imported object.
        return Workflow.retrieve(((Workflow) imported.get(0)).getId());
    }

    @Test
    public void aRequiredInputNeedsAMapFromAWorkflowVariable() throws Exception {
        Workflow workflow = new Workflow();
        workflow.setName("Test maps " + System.currentTimeMillis());
        CommandVariableDescriptor text = new CommandVariableDescriptor();
        text.setName("Text");
        workflow.addToCommandVariableDescriptors(text);
        WorkflowTransition concatenate = new WorkflowTransition();
        concatenate.setCommandId("900011");
        // Maps Text onto two inputs of command 900011; the second map is removed below to leave
        // one input unmapped.
        concatenate.addToVariableMaps(map(text, "900201"));
        VariableMap second = map(text, "900202");
        concatenate.addToVariableMaps(second);
        workflow.setInitialWorkflowTransition(concatenate);
        workflow.saveAll();

        concatenate.deleteFromVariableMaps(second);
        concatenate.saveAll();
        workflow = Workflow.retrieve(workflow.getId());
        // After the map is deleted and the transition saved, the stored transition keeps only the
        // first map.
        assertEquals(1, workflow.getInitialWorkflowTransition().getVariableMaps().size());
        workflow.compile(null);
        // compile stores the design error on both the workflow and the transition, hence both are
        // read back by retrieve; the message names the unmapped input String 2.
        assertTrue(Workflow.retrieve(workflow.getId()).getDesignError().indexOf("String 2") >= 0);
        assertTrue(WorkflowTransition.retrieve(concatenate.getId()).getDesignError().indexOf("String 2") >= 0);

        WorkflowTransition transition = workflow.getInitialWorkflowTransition();
        // Maps from the retrieved workflow's own descriptor, after which compile clears the design
        // error.
        transition.addToVariableMaps(map((CommandVariableDescriptor) workflow.getCommandVariableDescriptors().get(0), "900202"));
        transition.saveAll();
        workflow.compile(null);
        assertNull(Workflow.retrieve(workflow.getId()).getDesignError());

        // A descriptor of the sample workflow is refused; the error is read from the in-memory
        // workflow, where compile sets it.
        transition.addToVariableMaps(map((CommandVariableDescriptor) sample.getCommandVariableDescriptors().get(0), "900203"));
        transition.saveAll();
        workflow.compile(null);
        assertTrue(workflow.getDesignError().indexOf("another command") >= 0);
    }

    @Test
    public void compileReportsAJavaPluginClassThatIsNotFound() throws Exception {
        DriverType driver = new DriverType();
        driver.setName("Test missing plug-in");
        driver.setDriverJavaClassName("com.quasavio.kanaha.de.javaplugin.NoSuchPlugin");
        driver.save();
        SimpleCommand command = SimpleCommand.createForDriver(driver);
        command.saveAll();
        // Compiling the driver also checks its commands: the stored command's design error names
        // the class that cannot be loaded.
        driver.compile(null);
        assertTrue(SimpleCommand.retrieve(command.getId()).getDesignError().indexOf("NoSuchPlugin") >= 0);
        // An unknown driver id gives a different error, read from the command object without
        // saving.
        command.setDriverTypeDeId("no such driver");
        command.compile(null);
        assertTrue(command.getDesignError().indexOf("does not exist") >= 0);
    }

    @Test
    public void transitionsAreInsertedMovedAndDeletedWithinTheirChain() throws Exception {
        // Works on a clone so the shared sample keeps its transitions and its seven variable
        // descriptors, checked at the end.
        Workflow workflow = (Workflow) sample.clone(null);
        WorkflowTransition first = workflow.getInitialWorkflowTransition();
        WorkflowTransition added = new WorkflowTransition();
        added.setCommandId(WorkflowTransition.getDefaultCommandId());
        // Saved first so the transition has the id that swapTransitions and names use.
        added.save();
        workflow.insertWorkflowTransition(added, first);
        workflow.swapTransitions(added.getId(), true);
        workflow = Workflow.retrieve(workflow.getId());
        // After the insert and swap, the unnamed transition, shown by its id, comes before the
        // sample's first transition.
        assertEquals("#" + added.getId() + ", Join greeting and name, Mask a letter, Look for the mask", names(workflow));

        // Deleting the first transition keeps the rest of the chain in order and removes the
        // transition row itself.
        workflow.deleteWorkflowTransition(first.getId());
        assertEquals("#" + added.getId() + ", Mask a letter, Look for the mask", names(Workflow.retrieve(workflow.getId())));
        assertNull(WorkflowTransition.retrieve(first.getId()));

        // Deleting the workflow also removes its transitions.
        workflow.delete();
        assertNull(WorkflowTransition.retrieve(added.getId()));
        assertEquals(7, sample.getCommandVariableDescriptors().size());
    }

    /**
     * @return a map from the workflow variable to the command variable with that id
     */
    public static VariableMap map(CommandVariableDescriptor stackVariable, String commandVariableId) {
        // The map is not saved here; the tests store it through the owning transition's saveAll.
        VariableMap map = new VariableMap();
        map.setStackVariableDescriptor(stackVariable);
        map.setMappedVariableDescriptorId(commandVariableId);
        return map;
    }

    private static String names(Workflow workflow) throws Exception {
        StringBuffer names = new StringBuffer();
        // Follows the order findAllWorkflowTransitions gives, naming an unnamed transition #id and
        // separating entries by a comma and space.
        for (Iterator it = workflow.findAllWorkflowTransitions().iterator(); it.hasNext();) {
            WorkflowTransition transition = (WorkflowTransition) it.next();
            names.append(names.length() > 0 ? ", " : "").append(transition.getName() != null ? transition.getName() : "#" + transition.getId());
        }
        return names.toString();
    }
}
