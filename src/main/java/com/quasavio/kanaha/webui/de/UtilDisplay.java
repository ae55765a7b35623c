package com.quasavio.kanaha.webui.de;

import com.objectview.util.ObjectViewApplicationException;
import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.Nic;
import com.quasavio.kanaha.datacentermodel.Switch;
import com.quasavio.kanaha.datacentermodel.UserInterfaceUC;
import com.quasavio.kanaha.datacentermodel.Vlan;
import com.quasavio.kanaha.de.workflow.Request;
import com.quasavio.kanaha.de.workflow.RequestContextVariable;
import com.quasavio.kanaha.de.workflow.RuntimeContextVariable;
import com.quasavio.kanaha.de.workflow.TransitionExecution;
import com.quasavio.kanaha.de.workflow.Workflow;
import com.quasavio.kanaha.de.workflow.WorkflowExecution;
import com.quasavio.kanaha.de.workflow.WorkflowTransition;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.UIException;
import com.quasavio.kanaha.webui.UISystemException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Static helpers for the deployment pages: status texts and icons, and lookups and filters over
 * workflow and transition executions.
 */
public class UtilDisplay {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003\n"
            + "All Rights Reserved\n"
            + "US Government Users Restricted Rights -Use, duplication or \n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    private static Logger log = Logger.getLogger((UtilDisplay.class).getName());

    public static final int DEFAULT_DATETIME = 24;

    /**
     * 60 * 60 * 1000 = 3,600,000 milliseconds.
     */
    public static final int MILISECONDS_PER_HOUR = 60 * 60 * 1000;

    /** "Completed" status   */
    public static final String STATUS_SUCCESS = "Completed";

    /** "Last executed transition was in progress, but the request was abandoned." status   */
    public static final String STATUS_DO_WITH_ERRORS = "Last executed transition was in progress, but the request was abandoned.";

    /** "The execution failed; Please check the log files" status   */
    public static final String STATUS_FAILED = "The execution failed; Please check the log files";

    /** "An error was encountered; Please check the log files" status   */
    public static final String STATUS_ERROR = "An error was encountered; Please check the log files";

    /** In "Progress" status   */
    public static final String STATUS_PROGRESS_NORMAL = "In Progress";

    /** In "Undo" status   */
    public static final String STATUS_PROGRESS_UNDO = "Undo(An error was encountered; Undo is performed)";

    /** In "Recovery" status   */
    public static final String STATUS_PROGRESS_RECOVERY = "Recovery";

    /** "Exception encountered. Please check the log files" status   */
    public static final String STATUS_PROGRESS_ERROR = "Exception encountered. Please check the log files";

    /**  "Status flags incorrectly updated in the database"       */
    public static final String SYSTEM_ERROR = "Status flags incorrectly updated in the database";

    /**  "Undo completed"       */
    public static final String STATUS_UNDO_COMPLETED = "Undo completed";

    /**  "Recovery completed"       */
    public static final String STATUS_RECOVERY_COMPLETED = "Recovery completed";

    public static final String ERROR = "error";

    public static final String EXECUTION_DATE_TIME = "executionDateTime";

    public static final String COMMAND_TYPE_WORKFLOW_MESSAGE = "Embedded workflow";

    public static final String COMMAND_TYPE_SIMPLE_COMMAND_MESSAGE = "Simple command type";

    public static final String COMMAND_TYPE_ABSTRACT_COMMAND_MESSAGE = "Logical device operation type";

    /**
     * Keys are the status strings returned by getRequestStatus and getStatusByExecutionMode, and
     * values are icon paths. Any other string, including STATUS_ERROR and "", looks up null.
     */
    public static HashMap status = new HashMap();

    public static HashMap imageMappingForTransitions;

    public static HashMap messageMappingForTransitions;

    static {
        status.put(STATUS_SUCCESS, "/images/base/icon_ok.gif");
        status.put(STATUS_FAILED, "/images/base/icon_mustdie.gif");
        status.put(STATUS_PROGRESS_ERROR, "/images/base/icon_cancel.gif");
        status.put(SYSTEM_ERROR, "/images/base/icon_cancel.gif");
        status.put(STATUS_DO_WITH_ERRORS, "/images/base/icon_new.gif");
        status.put(STATUS_PROGRESS_UNDO, "/images/base/icon_back.gif");
        status.put(STATUS_UNDO_COMPLETED, "/images/base/icon_back.gif");
        status.put(STATUS_PROGRESS_RECOVERY, "/images/recover.gif");
        status.put(STATUS_RECOVERY_COMPLETED, "/images/recover.gif");
        status.put(STATUS_PROGRESS_NORMAL, "/images/base/icon_refresh.gif");

        // Keys are single-letter execution modes plus command kinds. "E" has no entry, although
        // getStatusByExecutionMode treats it like "X".
        imageMappingForTransitions = new HashMap();
        imageMappingForTransitions.put("D", "/images/base/icon_ok.gif");
        imageMappingForTransitions.put("P", "/images/base/icon_refresh.gif");
        imageMappingForTransitions.put("X", "/images/base/icon_cancel.gif");
        imageMappingForTransitions.put("U", "/images/base/icon_back.gif");
        imageMappingForTransitions.put("R", "/images/recover.gif");
        imageMappingForTransitions.put("Logical Operation","/images/request_type_normal.gif");
        imageMappingForTransitions.put("Command","/images/base/icon_ok.gif");
        imageMappingForTransitions.put("Workflow","/images/base/icon_listview.gif");

        // Uses the same keys as imageMappingForTransitions. Each mode maps to a status string that
        // also has an icon in the status map.
        messageMappingForTransitions = new HashMap();
        messageMappingForTransitions.put("D", STATUS_SUCCESS);
        messageMappingForTransitions.put("P", STATUS_PROGRESS_NORMAL);
        messageMappingForTransitions.put("X", STATUS_PROGRESS_ERROR);
        messageMappingForTransitions.put("U", STATUS_PROGRESS_UNDO);
        messageMappingForTransitions.put("R", STATUS_PROGRESS_RECOVERY);
        messageMappingForTransitions.put("Command", COMMAND_TYPE_SIMPLE_COMMAND_MESSAGE);
        messageMappingForTransitions.put("Workflow", COMMAND_TYPE_WORKFLOW_MESSAGE);
        messageMappingForTransitions.put("Logical Operation", COMMAND_TYPE_ABSTRACT_COMMAND_MESSAGE);
    }

    /**
     *  <p><code>modifyValue</code> replaces each run of delimiter characters
     *  in a string with the given separator.
     *  </p>
     */
    public static String modifyValue(String s, String tstring, String aslash) {
        // The delimiter argument is a set of characters, not a substring. Leading and trailing
        // delimiters are dropped and runs collapse, e.g. ("a//b/", "/", "-") gives "a-b". A string
        // with no tokens, such as "" or "//", is returned unchanged.
        String returnString = s;
        StringTokenizer Tokenizer = new StringTokenizer(s, tstring);
        if (Tokenizer.hasMoreTokens()) {
            returnString = Tokenizer.nextToken();
            while (Tokenizer.hasMoreTokens()) {
                returnString = returnString + aslash + Tokenizer.nextToken();
            }
            return returnString;

        } else {
            return returnString;
        }

    }

    /**
     * Uses the execution's own mode; the execution must not be null.
     */
    public static String getStatus(WorkflowExecution we) {
        return getStatusByExecutionMode(we, we.getExecutionMode());
    }

    /** Return the status for the request*/
    public static String getRequestStatus(Request request) {

        // Both flags set is an inconsistent stored state and is reported as SYSTEM_ERROR. The
        // other three combinations map one-to-one to a status.
        boolean success = request.isSuccessful();
        boolean progress = request.isInProgress();

        String retval = "";
        if (success) {
            if (progress) {
                retval = SYSTEM_ERROR;
            } else {
                retval = STATUS_SUCCESS;
            }
        } else {
            if (progress) {
                retval = STATUS_PROGRESS_NORMAL;
            } else {
                retval = STATUS_FAILED;
            }
        }
        return retval;
    }

    /**   
     * In this case we want the status of the master workflow, not the embedded one. 
     * The mode is the embedded one!
     */

    public static String getStatusForEmbeddedExecution(
            TransitionExecution transition, TransitionExecution mode) {

        WorkflowExecution wExecution = null;
        String wExecutionMode = "";

        try {
            // Both checked data-access exceptions are rethrown as the unchecked UISystemException,
            // so callers need no throws clause.
            wExecution = transition.getWorkflowExecution();
        } catch (ObjectViewApplicationException e) {
            throw new UISystemException(
                    ErrorCode.unexpectedDeploymentError, e.getMessage(), e);
        } catch (SQLException e) {
            throw new UISystemException(
                    ErrorCode.unexpectedDeploymentError, e.getMessage(), e);
        }

        // The flags come from the transition's own workflow execution, but the mode comes from the
        // other transition. With a null mode the mode stays "", which still yields success or
        // SYSTEM_ERROR but matches none of the in-progress or failed branches, so those return "".
        if (wExecution != null && mode != null) {
            wExecutionMode = mode.getExecutionMode();
        }

        return getStatusByExecutionMode(wExecution, wExecutionMode);
    }

    /**
     * executionMode must not be null. Modes: D/P do, E/X error, U undo, R recovery. Any other mode
     * in the not-successful branches returns "".
     */
    public static String getStatusByExecutionMode(WorkflowExecution we,
            String executionMode) {

        String retval = "";
        boolean success = we.getSuccessFlagB();
        boolean progress = we.getInProgressB();

        if (success) {
            if (progress) {
                retval = SYSTEM_ERROR;
            } else {
                retval = STATUS_SUCCESS;
            }
        } else {
            if (progress) {
                if (executionMode.equals("D") || executionMode.equals("P")) {
                    retval = STATUS_PROGRESS_NORMAL;
                } else if (executionMode.equals("E")
                        || executionMode.equals("X")) {
                    retval = STATUS_PROGRESS_ERROR;
                } else if (executionMode.equals("U")) {
                    retval = STATUS_PROGRESS_UNDO;
                } else if (executionMode.equals("R")) {
                    retval = STATUS_PROGRESS_RECOVERY;
                }
            } else {
                // Finished without success: an E/X mode failed outright, while a D/P mode means it
                // stopped mid-transition.
                if (executionMode.equals("E") || executionMode.equals("X")) {
                    retval = STATUS_FAILED;
                } else if (executionMode.equals("U")) {
                    retval = STATUS_UNDO_COMPLETED;
                } else if (executionMode.equals("R")) {
                    retval = STATUS_RECOVERY_COMPLETED;
                } else if (executionMode.equals("D")
                        || executionMode.equals("P")) {
                    retval = STATUS_DO_WITH_ERRORS;
                }

            }
        }
        return retval;
    }

    /**
     * The method returns the last TransitionExecution object for the WorkflowExecution.
     */
    public static TransitionExecution getLastTransitionExecution(
            Integer execution) {

        WorkflowExecution e;
        Vector transitionExec;
        try {
            e = WorkflowExecution.retrieve(execution);
            // Sorting by transition_execution_id makes the last element the one with the highest
            // id. An execution with no transitions makes lastElement throw NoSuchElementException.
            transitionExec = e.getTransitionExecutions("transition_execution_id");
            return (TransitionExecution) transitionExec.lastElement();
        } catch (ObjectViewApplicationException oe) {
            throw new UISystemException(
                    ErrorCode.unexpectedDeploymentError, oe.getMessage(), oe);
        } catch (SQLException se) {
            throw new UISystemException(
                    ErrorCode.unexpectedDeploymentError, se.getMessage(), se);
        }

    }

    /**
     * Returns an empty vector.
     */
    public static Vector getRemainingTransitions(TransitionExecution tp) {
        return new Vector();
    }

    /**
     * Returns an empty vector.
     */
    public static Vector getTransitionExecutions(Integer requestId) {
        return new Vector();
    }

    /**
     * The method returns the transition name of the transition execution;
     * when it is null, the command name is taken instead.
     */
    public static String getCorrespondingName(TransitionExecution tp) {
        // Falls back to the command name when the transition has no name; the result can still be
        // null.
        String name = tp.getTransitionName();
        if (name == null) {
            name = tp.getCommandName();
        }
        return name;
    }

    /**
     * Returns an empty vector.
     */
    public static Vector getEnclosingTransitionExecutions(int execution_id) {
        Vector transitionVector = new Vector();

        return transitionVector;
    }

    /**
     * This method gets the last transition for a certain workflow.
     * In case this last transition is a workflow itself it returns
     * recursively the last transition of each embedded workflow
     */
    public static WorkflowTransition getLastWorkflowTransition(Workflow workflow) {

        WorkflowTransition lastTransition;
        try {
            lastTransition = workflow.getLastWorkflowTransition();
            // Descends through nested workflows until the last transition is not itself a
            // workflow, replacing workflow at each level.
            while (lastTransition.getCommandSubType().isWorkflow()) {
                workflow = (Workflow) lastTransition.getCommandSubType();
                lastTransition = workflow.getLastWorkflowTransition();
            }
            return lastTransition;
        } catch (ObjectViewApplicationException oe) {
            throw new UISystemException(
                    ErrorCode.unexpectedDeploymentError, oe.getMessage(), oe);
        } catch (SQLException se) {
            throw new UISystemException(
                    ErrorCode.unexpectedDeploymentError, se.getMessage(), se);
        }

    }

    /**
     * This method returns all workflow executions for a certain workflow which
     * have the same DcmObject ( value or ID )for a certain request context variable.
     */
    public static Vector getWorkflowExecutionsByDcmObject(
            int workflowRequestId, String key, int ojID) {

        Hashtable h = new Hashtable();
        // The query matches executions whose triggeredByWorkflowId equals the given id.
        h.put("triggeredByWorkflowId", new Integer(workflowRequestId));
        Vector wExecutions = null;

        try {
            wExecutions = WorkflowExecution.retrieveAll(h);

        } catch (ObjectViewApplicationException oe) {
            throw new UISystemException(
                    ErrorCode.unexpectedDeploymentError, oe.getMessage(), oe);
        } catch (SQLException se) {
            throw new UISystemException(
                    ErrorCode.unexpectedDeploymentError, se.getMessage(), se);
        }

        return getWorkflowExecutionsByDcmObject(wExecutions, key, ojID);
    }

    /**
     * This method returns all given workflow executions which
     * have the same DcmObject ( value or ID )for a certain request context variable.
     */
    public static Vector getWorkflowExecutionsByDcmObject(
            Vector wExecutions, String key, int ojID) {

        Vector suitableExecutions = new Vector();
        Vector contextVariables;
        HashMap hm;
        String val;
        Integer id;
        // Makes one Request lookup per execution. Variables are collected into a name-to-value
        // map, so a later duplicate name overwrites an earlier one.
        for (Iterator it = wExecutions.iterator(); it.hasNext();) {
            WorkflowExecution wf = (WorkflowExecution) it.next();

            id = wf.getTriggeredByRequestId();
            hm = new HashMap();
            // An execution with no triggering request keeps an empty map and can never match.
            if (id != null) {
                try {
                    contextVariables = (Vector) Request.retrieve(id)
                            .getRequestContextVariables();
                    for (Iterator ij = contextVariables.iterator(); ij
                            .hasNext();) {
                        RequestContextVariable rctVar = (RequestContextVariable) ij
                                .next();

                        hm.put(rctVar.getName(), rctVar.getValue());
                    }

                } catch (ObjectViewApplicationException oe) {
                    throw new UISystemException(
                            ErrorCode.unexpectedDeploymentError, oe
                                    .getMessage(), oe);
                } catch (SQLException se) {
                    throw new UISystemException(
                            ErrorCode.unexpectedDeploymentError, se
                                    .getMessage(), se);
                }
            }
            ///hm is a HashMap with the key-value pairs
            val = (String) hm.get(key);

            // The comparison is textual against the decimal form of ojID: "42" matches 42, "042"
            // does not.
            if (val != null && val.equalsIgnoreCase(Integer.toString(ojID))) {
                suitableExecutions.add(wf);
            }

        }
        return suitableExecutions;
    }

    /**
     * This method returns all given workflow executions whose last transition
     * execution has the same DcmObject ( value or ID ) as new value of a certain
     * runtime context variable.
     */
    public static Vector getWorkflowExecutionsByRuntimeParameters(
            Vector wExecutions, String key, int ojID) {

        Vector suitableExecutions = new Vector();
        Vector contextVariables;
        HashMap hm;
        String val;

        // Mirrors the request-variable filter, but reads the new values of the runtime variables
        // of each execution's last transition. A failing lookup there throws UISystemException
        // from getLastTransitionExecution.
        for (Iterator it = wExecutions.iterator(); it.hasNext();) {
            WorkflowExecution wf = (WorkflowExecution) it.next();

            hm = new HashMap();
            try {
                contextVariables = (Vector) UtilDisplay
                        .getLastTransitionExecution(wf.getId()).getRuntimeContextVariables();
                for (Iterator ij = contextVariables.iterator(); ij.hasNext();) {
                    RuntimeContextVariable rctVar = (RuntimeContextVariable) ij
                            .next();

                    hm.put(rctVar.getName(), rctVar.getNewValue());
                }

            } catch (ObjectViewApplicationException oe) {
                throw new UISystemException(
                        ErrorCode.unexpectedDeploymentError, oe
                                .getMessage(), oe);
            } catch (SQLException se) {
                throw new UISystemException(
                        ErrorCode.unexpectedDeploymentError, se.getMessage(),
                        se);
            }

            ///hm is a HashMap with the key-value pairs
            val = (String) hm.get(key);

            // Same textual match as the request-variable filter, so "042" does not match 42.
            if (val != null && val.equalsIgnoreCase(Integer.toString(ojID))) {
                suitableExecutions.add(wf);
            }

        }
        return suitableExecutions;
    }

    /**
     * This method escapes characters which may cause issues when used within JavaScript:
     * backslashes, single quotes and double quotes are preceded by a backslash.
     * @param _value value containing the character to escape.
     * @return the escaped string.
     */
    public static String javaScriptEscape(String _value) {
        // Null returns null. Example: it's "x" becomes it\'s \"x\". Every other character,
        // including line breaks, is copied as is.
        String original = _value;
        String result = null;
        char ch;

        if (original == null) {
            return null;
        }

        StringBuffer sb = new StringBuffer();
        //iterate over the characters in the original string
        for (int i = 0; i < original.length(); i++) {
            ch = original.charAt(i);
            // Each case only adds the backslash; the character itself is always appended after the
            // switch.
            switch (ch) {
            case '\\': {
                sb.append('\\');
                break;
            }
            case '\'': {
                sb.append('\\');
                break;
            }
            case '\"': {
                sb.append('\\');
                break;
            }

            }
            sb.append(ch);
        }
        result = sb.toString();
        return result;
    }

    /**
     * This method gets a map from vlan id to the nics assigned to that vlan, for the given switches.
     * @param switches.
     * @param uc, the user interface use case object.
     * @return HashMap map of vlans and nics.
     */
    public static HashMap getVlanNicsMap(Collection switches,
            UserInterfaceUC uc) {
        // Maps an Integer vlan id to an ArrayList of the Nics on that vlan, in the order met
        // across the switches. An empty switch collection gives an empty map. uc must also be a
        // CommonUC, or the casts throw ClassCastException.
        HashMap map = new HashMap();
        Iterator iterator;

        Nic nic;
        Collection n1;
        ArrayList nicVector;
        ArrayList vlanVector;
        boolean vfound;

        iterator = switches.iterator();
        vlanVector = new ArrayList();
        nicVector = new ArrayList();
        while (iterator.hasNext()) {

            // Get the switches nics.
            Switch eSwitch = (Switch) iterator.next();
            n1 = ((CommonUC) uc).findNicsBySwitchId(eSwitch.getId());
            Iterator itr = n1.iterator();
            
            // Go through all the Nics for this Switch
            while (itr.hasNext()) {

                nic = (Nic) itr.next();
                DcmObject vlan = null;
                // Every nic of the switch must have a switch port, since its vlan id is read
                // directly. Nics without a vlan id, or whose vlan is not found, are skipped.
                Integer vlanId = ((CommonUC) uc)
                        .findSwitchPortByNic(nic.getId()).getVlanId();
                if (vlanId != null) {
                    vlan = ((CommonUC) uc).findVlan(vlanId);
                }

                if (vlan != null) {

                    vfound = false;

                    // iterator through the vlanVector list to check if this Vlan already exists.
                    // if it does we want to add the nic to its array of nics.
                    Iterator v = vlanVector.iterator();
                    while (v.hasNext()) {
                        Vlan vlan1 = (Vlan) v.next();
                        // Vlans are matched by id, not by object identity, so two lookups of the
                        // same vlan share one list.
                        if (vlan.getId() == vlan1.getId()) {
                            vfound = true;
                            ArrayList nicList = (ArrayList) map
                                    .get(new Integer(vlan.getId()));
                            nicList.add(nic);
                            break;
                        }
                    }

                    // if the vlan does not exist in the HashMap create a new entry.
                    if (!vfound) {
                        vlanVector.add(vlan);
                        // Each new vlan gets a fresh list, so lists are never shared between keys.
                        nicVector = new ArrayList();
                        nicVector.add(nic);
                        map.put(new Integer(vlan.getId()), nicVector);
                    }
                }
            }
            
            
        }

        return map;
    }

    /** 
     * Returns the transition executions of the embedded workflow execution, or null
     * if there is none or an error was posted to the location.
     */
    public static Collection getExecutionsForEmbeddedWorkflow(
            TransitionExecution transitionExec, Location location) {
        // Failures are posted to location instead of thrown. The caller gets null both when there
        // is no embedded execution and when an error occurred.
        try {
            WorkflowExecution workflowExec = transitionExec
                    .getEmbeddedWorkflowExecution();

            if (workflowExec != null) {
                return workflowExec.getTransitionExecutions();
            }
        } catch (SQLException e) {
            UIException ue = new UIException(
                    ErrorCode.uiUnexpectedUIError, e.getMessage(), e);
            location.postException(log, ue.getErrorCode(), ue);
        } catch (ObjectViewApplicationException e1) {
            UIException ue = new UIException(
                    ErrorCode.uiUnexpectedUIError,e1.getMessage(), e1);
            location.postException(log, ue.getErrorCode(), ue);
        }
        return null;
    }
}
