package com.quasavio.kanaha.tcdrivermanager.util;

import com.objectview.jdb.RollbackException;
import com.objectview.util.ObjectAccessException;
import com.objectview.util.ObjectPoolException;
import com.quasavio.kanaha.de.command.Command;
import com.quasavio.kanaha.de.command.CommandVariableDescriptor;
import com.quasavio.kanaha.de.command.DriverType;
import com.quasavio.kanaha.de.command.SimpleCommand;
import com.quasavio.kanaha.de.workflow.RequestDomain;
import com.quasavio.kanaha.de.workflow.Workflow;
import com.quasavio.kanaha.de.workflow.WorkflowTransition;

import java.io.PrintStream;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * This class takes an id or name of a particular {@link Workflow} and traverses
 * all the embedded workflows, printing them out essentially in a tree. In
 * addition, it lists all the driver types and any scripts that are embedded
 * inside the workflows. 
 * 
 * <p>To hook in different outputs, you can implement the {@link TraversalOutputHandler}
 * interface.
 * 
 * @see TraversalOutputHandler
 */
public class TraverseWorkflow {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    private static final String CR = System.getProperty("line.separator");
    /**
     * TreePrinter is an inner class, so it can only be created through an enclosing instance such
     * as this one.
     */
    private TraversalOutputHandler handler = new TreePrinter(System.out);
    
    /**
     * Set the class to do all the output. The handler must
     * implement the {@link TraversalOutputHandler} interface
     */
    public void setOutputHandler( TraversalOutputHandler handler) {
        // Call this before traverse so that every begin and its matching end reach the same
        // handler.
        this.handler = handler;
    }
    /**
     * Look up a workflow by name in the database.
     * @param workflowName The workflow name to match.
     * @return the matching workflow
     * @throws ObjectAccessException
     * @throws ObjectPoolException
     * @throws RollbackException
     * @throws SQLException
     */
    public Workflow findWorkflowByName( String workflowName) throws ObjectAccessException, ObjectPoolException, RollbackException, SQLException {
        // Hashtable rejects null values, so a null name throws NullPointerException here rather
        // than reaching the lookup.
        Hashtable keyDict = new Hashtable();
        keyDict.put( "name", workflowName);
        Workflow workflow = (Workflow) Workflow.retrieve( keyDict);
        // A missing workflow is reported as an unchecked exception instead of a null return.
        if (workflow == null) {
            throw new RuntimeException("workflow '" + workflowName + "' not found.");
        }
        return workflow;
    }
    /**
     * Look up a workflow by id in the database.
     * @param workflowId The workflow id to match.
     * @return the matching workflow
     * @throws ObjectAccessException
     * @throws ObjectPoolException
     * @throws RollbackException
     * @throws SQLException
     */
    public Workflow findWorkflowById( String workflowId) throws ObjectAccessException, ObjectPoolException, RollbackException, SQLException {
        Workflow workflow = (Workflow) Workflow.retrieve( workflowId);
        if (workflow == null) {
            throw new RuntimeException("workflow ID '" + workflowId + "' not found.");
        }
        return workflow;
    }
    
    /**
     * Reports each descriptor whose lower-cased name contains "script" or whose lower-cased
     * default value contains a script extension anywhere, e.g. "run.sh" or "RUN.BAT". A null
     * default value is skipped even when the name mentions a script.
     */
    private void findScriptNames( Collection commandVariableDesc, String source) throws ObjectAccessException, ObjectPoolException, RollbackException, SQLException {
        for (Iterator iter = commandVariableDesc.iterator(); iter.hasNext();) {
            CommandVariableDescriptor element = (CommandVariableDescriptor) iter.next();
            String name = element.getName().toLowerCase();
            String value = element.getDefaultValue();
            if (value == null) continue;
            value = value.toLowerCase();
            // a variable counts as a script if its name mentions one or its value has a script extension
            if (name.indexOf("script") != -1 ||
               value.indexOf(".exp") != -1  ||
               value.indexOf(".sh") != -1   ||
               value.indexOf(".bat") != -1  ||
               value.indexOf(".cmd") != -1) {
                // Reports the default value in its original case, tagged with where it was found.
                handler.usesScript( element.getDefaultValue() + " (from " + source + ")");
            }
        }
    }
    
    /**
     * Traverse a workflow, searching for all embedded workflows and 
     * printing them out. In addition, all possible driver types and 
     * script variables are found from any simple commands.
     * 
     * <p> To handle all output, see {@link #setOutputHandler(TraversalOutputHandler)}
     * @throws ObjectAccessException
     * @throws ObjectPoolException
     * @throws RollbackException
     * @throws SQLException
     */
    public void traverse( Workflow workflow) throws ObjectAccessException, ObjectPoolException, RollbackException, SQLException {
        handler.begin( workflow);
        findScriptNames( ((Command)workflow).getCommandVariableDescriptors(), "workflow");

        // The triggering request domain is printed as an empty element before any transitions.
        String requestTypeId = workflow.getTriggeredByRequestDomainId();
        if (requestTypeId != null) {
            RequestDomain request = (RequestDomain) RequestDomain.retrieve( requestTypeId);
            handler.begin( request);
            handler.end( request);
        }
        
        // Follows the transitions as a linked chain until the next one is null. Each transition's
        // recovery transition contributes only its own command; its next transition is not
        // followed.
        for (WorkflowTransition transition = workflow.getInitialWorkflowTransition(); transition != null; transition = transition.getNextWorkflowTransition()) {
            Command command = transition.getCommandSubType();
            traverse( command);
            
            WorkflowTransition recoveryTransition = transition.getRecoverWorkflowTransition();
            if (recoveryTransition != null) {
                command = recoveryTransition.getCommandSubType();
                handler.beginRecovery();
                traverse( command);
                handler.endRecovery();
            }
        }
        handler.end( workflow);
    }
    
    public void traverse( Command command) throws ObjectAccessException, ObjectPoolException, RollbackException, SQLException {
        if (command.isSimpleCommand()) {
            SimpleCommand simpleCommand = (SimpleCommand) command;
            handler.begin( simpleCommand);
            findScriptNames( ((Command)simpleCommand).getCommandVariableDescriptors(), "simple command");
            
            DriverType driver = simpleCommand.getDriverType();
            handler.begin( driver);
            handler.end( driver);
            handler.end( simpleCommand);
        } else if (command.isRequestDomain()) {
            RequestDomain request = (RequestDomain) command;
            handler.begin( request);
            DriverType driver = request.getDriverType();
            handler.begin( driver);
            handler.end( driver);
            handler.end( request);
        } else {
            // Anything that is neither a simple command nor a request domain is treated as an
            // embedded workflow and re-read by its id, so the recursion goes as deep as the
            // workflows are nested.
            Workflow workflow = findWorkflowById( command.getId());
            traverse( workflow);
        }
    }
    
    /**
     * Every begin raises indentLevel and every end lowers it, so each begin must be matched by
     * exactly one end or the rest of the tree drifts.
     */
    public class TreePrinter implements TraversalOutputHandler {
        PrintStream out;
        int indentLevel = 0;
        String indentStr = "  ";
        
        TreePrinter( PrintStream out) {
            this.out = out;
        }
        
        /**
         * Each level adds indentStr, so at level 2 the text is prefixed with four spaces.
         */
        private void println( String text) {
            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < indentLevel; i++) {
                buf.append( indentStr);
            }
            buf.append( text);
            
            out.println( buf.toString());
        }
        
        private void begin( String type, Integer id, String name) {
            // The id is printed unquoted and the name is quoted as is, e.g. <workflow id=12
            // name="Build">.
            println( "<" + type + " id=" + id + " name=\"" + name + "\">");
            indentLevel++;
        }
        
        private void begin( String type, String id, String name) {
            println( "<" + type + " id=" + id + " name=\"" + name + "\">");
            indentLevel++;
        }

        private void end( String name) {
            // Lowers the level before printing so the closing tag lines up with its opening tag.
            indentLevel--;
            println( "</" + name + ">");
        }
        public void begin( Workflow object) { begin( "workflow", object.getId(), ((Command)object).getName()); }
        public void end( Workflow object) { end( "workflow"); }
        public void begin( SimpleCommand object) { begin( "simple-command", ((Command)object).getId(), ((Command) object).getName()); }
        public void end( SimpleCommand object) { end( "simple-command"); }
        public void begin( DriverType object) { begin( "driver", object.getId(), object.getName()); }
        public void end( DriverType object) { end( "driver"); }
        public void begin( RequestDomain object) { begin( "request-domain", object.getId(), ((Command)object).getName()); }
        public void end( RequestDomain object) { end( "request-domain"); }
        /**
         * Recovery has no id or name, so the level is raised by hand here; endRecovery lowers it
         * again.
         */
        public void beginRecovery() { println( "<recovery-transition>"); indentLevel++; }
        public void endRecovery() { end("recovery-transition"); }
        /**
         * Prints a single line without changing the indentation.
         */
        public void usesScript( String scriptName) { println( "<uses-script name=" + scriptName + ">"); }
    }
    public String workflowInfoString( Workflow workflow) {
        return "  \"" + ((Command)workflow).getName() + "\"\t" + workflow.getId();
    }
    
    public void listAllWorkflows( PrintStream out) throws ObjectAccessException, ObjectPoolException, RollbackException, SQLException {
        Collection workflows = Workflow.retrieveAll();
        out.println( "List of Workflows:");
        for ( Iterator iter = workflows.iterator(); iter.hasNext();) {
            Workflow workflow = (Workflow) iter.next();
            out.println( workflowInfoString( workflow));
        }
        
    }
    
    public void listUsedBy( Workflow workflow, PrintStream out) throws ObjectAccessException, ObjectPoolException, RollbackException, SQLException {
        Collection usedByList = ((Command)workflow).getUsedByWorkflows();
        // The line separator leaves a blank line after the tree, and the leading spaces from
        // workflowInfoString separate it from "using".
        out.println(CR + "Other workflows using" + workflowInfoString( workflow));
        
        if (usedByList.size() == 0) {
            out.println( "  <none>");
        } else {
            for ( Iterator iter = usedByList.iterator(); iter.hasNext();) {
                Workflow usedBy = (Workflow) iter.next();
                out.println( workflowInfoString( usedBy));
            }
        }
    }
    
    /**
     * Main entry. Command line is 
     * <pre>
     *     TraverseWorkflow workflow-id
     * </pre>
     * and it creates a tree out that shows the embedded or referenced
     * command objects. Without arguments, all workflows are listed.
     */
    public static void main(String[] args) {
        TraverseWorkflow t = new TraverseWorkflow();
                
        String workflowId = null;
        try {
            // With no arguments the program only lists workflows and does not traverse anything.
            if ( args.length == 0) {
                t.listAllWorkflows( System.out);
                return;
            }
            workflowId = args[0];
            
            Workflow workflow = null;
            if (workflowId != null) {
                 workflow = t.findWorkflowById( workflowId);
            } else {
                workflow = t.findWorkflowByName( workflowId);
            }
            t.traverse( workflow);
            t.listUsedBy( workflow, System.out);
            
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println( ex.getMessage());
        }
    }
}
