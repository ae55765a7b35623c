package com.quasavio.kanaha.webui.de;

import com.objectview.jdb.JDBPersistentObject;
import com.objectview.jdb.JDBSession;
import com.objectview.jdb.JDBSystem;
import com.objectview.util.ObjectViewApplicationException;
import com.quasavio.kanaha.de.command.Command;
import com.quasavio.kanaha.de.command.CommandCategory;
import com.quasavio.kanaha.de.command.CommandVariableDescriptor;
import com.quasavio.kanaha.de.command.DriverType;
import com.quasavio.kanaha.de.command.DriverVariableDescriptor;
import com.quasavio.kanaha.de.command.SimpleCommand;
import com.quasavio.kanaha.de.command.VariableDescriptor;
import com.quasavio.kanaha.de.workflow.VariableMap;
import com.quasavio.kanaha.de.workflow.Workflow;
import com.quasavio.kanaha.de.workflow.WorkflowTransition;
import com.quasavio.kanaha.webui.Location;

import java.io.IOException;
import java.sql.SQLException;
import java.util.AbstractList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/*******************************************************************************
 * Servlet to save a workflow.
 ******************************************************************************/
public class WorkflowSaveServlet
extends HttpServlet
{
    /** Copyright notice. */    
    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of Example Corp\n5724-F75\n(C) Copyright Example Corp. " +
        " 2003\nAll Rights Reserved\nUS Government Users Restricted Rights" +
        " -Use, duplication or \ndisclosure restricted by GSA ADP Schedule" +
        " Contract with Example Corp.";
        
    /** Warning stored when a workflow is saved without being compiled. */
    public static final String WORKFLOW_NOT_COMPILED_WARNING = "This workflow has not been compiled!";

    // Logger
    private static Logger log = Logger.getLogger(WorkflowSaveServlet.class.getName());

    /***************************************************************************
     * Save the posted workflow over the existing one, reusing its
     * objects if possible
     **************************************************************************/
    public void doPost(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException
    {
        // Retrieve context from request
        Location location = (Location) request.getAttribute(Location.LOCATION);
        // The posted data is saved over this workflow. The redirect at the end also uses it, even
        // when the save fails.
        Workflow existing = (Workflow) location.getObject();
        // Starts as null so error() skips the rollback when no connection was acquired.
        JDBSession mySession = null;
        try
        {
            // get persistent database session from JDBSystem
            mySession = JDBSystem.acquireConnection();
            mySession.beginTransaction();
            
            // Recreate the workflow from the request data and process it
            Vector cmds = JDBPersistentObject.fromXml(request.getParameter("data"));
            // If the first posted object is not a Workflow, nothing is changed. The empty
            // transaction is still committed, and a requested compile still runs.
            if (cmds.size() > 0 && cmds.get(0) instanceof Workflow)
            {
                // Get the modified workflow from the XML
                Workflow workflow = (Workflow) cmds.get(0);
                
                // Save the original initial node
                WorkflowTransition initialTransition = existing.getInitialWorkflowTransition(mySession);
                
                // Save all of the original variable descriptors
                HashMap origVarDescriptors = new HashMap();
                // Original descriptors are keyed by id. Each one matched below is removed, so what
                // remains afterwards is exactly the set to delete.
                Iterator vdIter = existing.getCommandVariableDescriptors(mySession, null, null).iterator();
                while (vdIter.hasNext())
                {
                    CommandVariableDescriptor vd = (CommandVariableDescriptor) vdIter.next();
                    origVarDescriptors.put(vd.getId(), vd);
                }
                
                // Add or update all of the new variable descriptors
                AbstractList newVarDescriptors = workflow.getCommandVariableDescriptors();
                // Each descriptor is stored under both its id and its name, so variable maps can
                // find it by either key. A name equal to another descriptor's id would overwrite
                // that entry.
                HashMap mitVarDescriptors = new HashMap();
                vdIter = newVarDescriptors.iterator();
                while (vdIter.hasNext())
                {
                    // Find the existing variable descriptor or add a new one
                    CommandVariableDescriptor vd = (CommandVariableDescriptor) vdIter.next();
                    String vdId = vd.getId();
                    CommandVariableDescriptor vdExisting = (CommandVariableDescriptor) origVarDescriptors.get(vdId);
                    if (vdExisting == null)
                    {
                        // A posted descriptor with no persisted counterpart is attached to the
                        // workflow as is.
                        existing.addToCommandVariableDescriptors(vd);
                    }
                    // Replace the existing variable descriptor and update contents
                    else
                    {
                        origVarDescriptors.remove(vdId);
                        // The posted contents are copied onto the persisted object so that its
                        // identity is kept. From here on, vd refers to that persisted object, so
                        // variable maps point at it.
                        vd.cloneTo(vdExisting);
                        vd = vdExisting;
                    }
                    mitVarDescriptors.put(vdId, vd);
                    mitVarDescriptors.put(vd.getName(), vd);
                }
                
                // Delete the remaining unmatched variable descriptors
                vdIter = origVarDescriptors.values().iterator();
                // Runs only after all posted descriptors are matched, so only descriptors absent
                // from the post are deleted.
                while (vdIter.hasNext())
                {
                    CommandVariableDescriptor vd = (CommandVariableDescriptor) vdIter.next();
                    existing.deleteCommandVariableDescriptor(vd);
                }
                
                // Reconnect all commands used in variable maps
                HashSet origCmdIds = new HashSet();
                WorkflowTransition wt = workflow.getInitialWorkflowTransition();
                // The posted chain replaces the existing one. The old initial transition, read
                // earlier, is still needed to delete the old chain after saving.
                existing.setInitialWorkflowTransition(wt);
                while (wt != null)
                {
                    // Walks the main chain through next links. Command ids of reused commands
                    // collect in origCmdIds.
                    wt = updateTransition(wt, mitVarDescriptors, origCmdIds);
                }

                // Connect all commands used in any recovery transitions
                wt = existing.getInitialWorkflowTransition();
                // The recovery chain hangs off the now-replaced initial transition, so this walks
                // the posted recovery chain.
                if (wt != null)
                    wt = wt.getRecoverWorkflowTransition();
                while (wt != null)
                {
                    wt = updateTransition(wt, mitVarDescriptors, origCmdIds);
                }
                
                // Record the user making the update
                existing.setUpdateUser(location.getContext().getUser().getName());
                
                // If the workflow hasn't been compiled, add the warning text
                if (request.getParameter("compile") == null)
                {
                    // An existing warning is kept rather than overwritten.
                    if (existing.getDesignWarning() == null)
                        existing.setDesignWarning(WORKFLOW_NOT_COMPILED_WARNING);
                }
                else
                {
                    // A compile request clears both messages. Compiling itself happens only after
                    // the commit.
                    existing.setDesignError(null);
                    existing.setDesignWarning(null);
                }

                // Save the workflow and all changes
                existing.saveAll(mySession);
                
                // Remove any commands and transitions no longer used
                WorkflowTransition curTransition = initialTransition == null ? null : initialTransition.getRecoverWorkflowTransition(mySession);
                // Runs after saveAll so the new chain is stored before the old one goes. The
                // recovery link was read beforehand because deleteTransitionChain nulls it on each
                // node.
                deleteTransitionChain(initialTransition, mySession, origCmdIds);
                deleteTransitionChain(curTransition, mySession, origCmdIds);
            }

            // Commit manual updates, if any
            mySession.commitTransaction();
            
            // Compile the workflow if requested
            if (request.getParameter("compile") != null)
                existing.compile(new HashMap());
        }
        // Manage all exceptions here
        catch (ObjectViewApplicationException ex)
        {
            // Every failure is posted and rolled back. The redirect still follows.
            error(location, ex, mySession);
        }
        catch (SQLException ex)
        {
            error(location, ex, mySession);
        }
        catch (RuntimeException ex)
        {
            error(location, ex, mySession);
        }
        // Always release the database connection when done
        finally
        {
            // Be sure to release the connection even when in error
            try
            {
                // Runs on success and failure alike. A release failure is posted without the
                // logger.
                JDBSystem.releaseConnection(mySession);
            }
            catch (SQLException ex)
            {
                location.postException(ex);
            }
        }
        // Always redirects to the view of the workflow being edited, whatever the outcome.
        response.sendRedirect(location.getViewURL(existing).toString());
    }
    
    /***************************************************************************
     * Delete the specified transition chain
     **************************************************************************/
    public void deleteTransitionChain(WorkflowTransition startNode, JDBSession session, HashSet reusedCommands)
    throws SQLException, ObjectViewApplicationException
    {
        while (startNode != null)
        {
            // The next link is read before the node is deleted.
            WorkflowTransition tempNode = startNode.getNextWorkflowTransition(session);
            // The recovery link is cleared before deleting, because doPost deletes the recovery
            // chain as a separate call.
            startNode.setRecoverWorkflowTransition(null);
            // The flag is true when the posted workflow reuses this node's command.
            startNode.delete(session, reusedCommands.contains(startNode.getCommandId()));
            startNode = tempNode;
        }
    }
    
    /***************************************************************************
     * Update the specified node and return the next node in the chain
     **************************************************************************/
    private WorkflowTransition updateTransition(WorkflowTransition node, HashMap managedVDs, HashSet origCmdIds)
    throws SQLException, ObjectViewApplicationException
    {
        // Create a new command for a driver, otherwise mark the command as reused
        HashMap driverVDs = null;
        // A null command id marks a driver node. A new command is built from its driver type. A
        // node whose command is not a SimpleCommand fails the cast, and doPost catches that as a
        // RuntimeException.
        if (node.getCommandId() == null)
        {
            DriverType dt = ((SimpleCommand) node.getCommand()).getDriverType();
            Command command = SimpleCommand.createForDriver(dt);
            node.setCommand(command);
            CommandCategory thisCategory = new CommandCategory();
            // Category 1 is linked to the new command.
            thisCategory.setCategoryId(new Integer(1));
            thisCategory.setCommand(command);
            driverVDs = new HashMap();
            Iterator vdIter = dt.getDriverVariableDescriptors().iterator();
            while (vdIter.hasNext())
            {
                VariableDescriptor vd = (DriverVariableDescriptor) vdIter.next();
                // Maps each driver descriptor id to the new command's descriptor of the same name.
                // The value is null if the command has no descriptor with that name.
                driverVDs.put(vd.getId(),
                              command.getCommandVariableDescriptor(vd.getName()));
            }
        }
        else
        {
            // Recorded so the old chain's deletion treats this command as reused.
            origCmdIds.add(node.getCommandId());
        }
        
        // Update all variable maps
        Iterator vmIter = ((Vector) node.getVariableMaps()).iterator();
        while (vmIter.hasNext())
        {
            VariableMap vm = (VariableMap) vmIter.next();
            CommandVariableDescriptor vd1 = vm.getStackVariableDescriptor();
            
            // If this is a driver command, remap the driver variables as well
            if (driverVDs != null)
            {
                 // The mapped id refers to a driver descriptor. It is replaced by the new
                 // command's descriptor object, and the id is cleared.
                 CommandVariableDescriptor vd2 = (CommandVariableDescriptor) driverVDs.get(vm.getMappedVariableDescriptorId());
                 vm.setMappedVariableDescriptorId(null);
                 vm.setMappedVariableDescriptor(vd2);
            }
            
            // Remap the input descriptor by id or name for managed variables
            vd1 = (CommandVariableDescriptor)
                       managedVDs.get(vd1.getId() == null ? ((VariableDescriptor) vd1).getName() : vd1.getId());
            // The lookup uses the id, or the name when the id is null (new descriptors). A
            // descriptor missing from managedVDs leaves null here.
            vm.setStackVariableDescriptor(vd1);
        }
        // A null return ends the caller's loop.
        return node.getNextWorkflowTransition();
    }
    
    /***************************************************************************
     * Report the exception
     **************************************************************************/
    private void error(Location location, Exception ex, JDBSession mySession)
    {
        location.postException(log, ex);
        // Rollback any pending transaction
        if (mySession != null)
        {
            try
            {
                // Only reached when a connection was acquired. A rollback failure is posted as
                // well.
                mySession.rollbackTransaction();
            }
            catch (SQLException ex2)
            {
                location.postException(log, ex2);
            }
        }
    }
}
