package com.quasavio.kanaha.de.workflow;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import com.objectview.jdb.ConcurrencyException;
import com.objectview.jdb.JDBSession;
import com.objectview.jdb.JDBSystem;
import com.objectview.jdb.RollbackException;
import com.objectview.util.ObjectAccessException;
import com.objectview.util.ObjectPoolException;
import com.quasavio.kanaha.de.command.Command;
import com.quasavio.kanaha.de.command.SimpleCommand;

/**
 * A workflow: a chain of transitions, each running a command, that share the
 * workflow's variables. The initial transition may hold a chain of recovery
 * transitions. A workflow may implement a logical device operation (the
 * request domain that triggers it).
 */
public class Workflow extends Command {

    private static final String TABLE = "workflow";
    private static final String KEY = "workflow_id";
    private static final Object[][] RELATIONS = {
        {"initialWorkflowTransition", "initialTransitionId", Boolean.TRUE},
        {"triggeredByRequestDomain", "triggeredByRequestDomainId", Boolean.FALSE}};

    private String triggeredByRequestDomainId;
    private String initialTransitionId;
    private String designWarning;
    private transient WorkflowTransition initialWorkflowTransition;
    private transient RequestDomain triggeredByRequestDomain;

    public Workflow() {
        super(WORKFLOW);
    }

    /**
     * @return the workflow with that id, or null
     */
    public static Workflow retrieve(String id) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        return (Workflow) retrieve(Workflow.class, id);
    }

    /**
     * @return the workflow with that id, read within the session, or null
     */
    public static Workflow retrieve(JDBSession session, String id) throws SQLException, RollbackException, ObjectAccessException {
        return (Workflow) retrieve(Workflow.class, session, id);
    }

    /**
     * @param criteria values by field name, such as name
     * @return the first matching workflow, or null
     */
    public static Workflow retrieve(Hashtable criteria) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        return (Workflow) retrieve(Workflow.class, criteria);
    }

    /**
     * @param criteria values by field name, such as name
     * @return the first matching workflow, read within the session, or null
     */
    public static Workflow retrieve(JDBSession session, Hashtable criteria) throws SQLException, RollbackException, ObjectAccessException {
        return (Workflow) retrieve(Workflow.class, session, criteria);
    }

    /**
     * @return all workflows
     */
    public static Vector retrieveAll() throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        return retrieveAll(Workflow.class, null, null, null);
    }

    /**
     * @param criteria values by field name, or null
     * @param where an SQL condition, which may end with an ORDER BY, or null
     * @return the matching workflows
     */
    public static Vector retrieveAll(Hashtable criteria, String where) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        return retrieveAll(Workflow.class, criteria, null, where);
    }

    /**
     * @param criteria values by field name, or null
     * @param orderBy an SQL order, or null
     * @param where an SQL condition, or null
     * @return the matching workflows
     */
    public static Vector retrieveAll(Hashtable criteria, String orderBy, String where) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        return retrieveAll(Workflow.class, criteria, orderBy, where);
    }

    /**
     * @return the id of the logical device operation the workflow implements, or null
     */
    public String getTriggeredByRequestDomainId() {
        return triggeredByRequestDomainId;
    }

    /**
     * @return the logical device operation the workflow implements, or null
     */
    public RequestDomain getTriggeredByRequestDomain() throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        return (RequestDomain) getReference("triggeredByRequestDomain");
    }

    public void setTriggeredByRequestDomain(RequestDomain requestDomain) {
        setReference("triggeredByRequestDomain", requestDomain);
    }

    /**
     * @return the text of the design warning, or null
     */
    public String getDesignWarning() {
        return designWarning;
    }

    public void setDesignWarning(String designWarning) {
        this.designWarning = designWarning;
    }

    /**
     * @return the first transition, or null
     */
    public WorkflowTransition getInitialWorkflowTransition() throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        return (WorkflowTransition) getReference("initialWorkflowTransition");
    }

    /**
     * @return the first transition, read within the session, or null
     */
    public WorkflowTransition getInitialWorkflowTransition(JDBSession session) throws SQLException, RollbackException, ObjectAccessException {
        return (WorkflowTransition) getReference("initialWorkflowTransition", session);
    }

    /**
     * Makes the transition (with the ones after it) the workflow's chain; saveAll saves it.
     */
    public void setInitialWorkflowTransition(WorkflowTransition transition) {
        setReference("initialWorkflowTransition", transition);
    }

    /**
     * @return the transitions from the initial one, in order (not the recovery transitions)
     */
    public Collection findAllWorkflowTransitions() throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        return chain(getInitialWorkflowTransition());
    }

    /**
     * @return the last transition of the chain from the initial one, or null
     */
    public WorkflowTransition getLastWorkflowTransition() throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        Vector chain = chain(getInitialWorkflowTransition());
        return chain.isEmpty() ? null : (WorkflowTransition) chain.lastElement();
    }

    /**
     * Inserts a transition after another (of the main or the recovery chain),
     * or first when there is none before it, and saves the workflow.
     */
    public void insertWorkflowTransition(WorkflowTransition transition, WorkflowTransition after) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException, ConcurrencyException {
        Vector main = chain(getInitialWorkflowTransition());
        Vector recovery = recoveryChain();
        if (after == null) {
            main.add(0, transition);
        } else if (main.contains(after)) {
            main.add(main.indexOf(after) + 1, transition);
        } else {
            recovery.add(recovery.indexOf(after) + 1, transition);
        }
        relink(main, recovery);
        saveAll();
    }

    /**
     * Takes the transition out of its chain, deletes it with its single-use
     * command, and saves the workflow.
     */
    public void deleteWorkflowTransition(String transitionId) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException, ConcurrencyException {
        Vector main = chain(getInitialWorkflowTransition());
        Vector recovery = recoveryChain();
        WorkflowTransition transition = find(main, transitionId);
        if (transition == null) {
            transition = find(recovery, transitionId);
        }
        if (transition == null) {
            return;
        }
        main.remove(transition);
        recovery.remove(transition);
        relink(main, recovery);
        transition.setNextWorkflowTransition(null);
        transition.setRecoverWorkflowTransition(null);
        JDBSession session = JDBSystem.acquireConnection();
        boolean committed = false;
        try {
            session.beginTransaction();
            saveAll(session);
            transition.delete(session, false);
            session.commitTransaction();
            committed = true;
        } finally {
            if (!committed) {
                session.rollbackTransaction();
            }
            JDBSystem.releaseConnection(session);
        }
    }

    /**
     * Moves the transition one place up or down its chain and saves the workflow.
     */
    public void swapTransitions(String transitionId, boolean up) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException, ConcurrencyException {
        Vector main = chain(getInitialWorkflowTransition());
        Vector recovery = recoveryChain();
        Vector chain = find(main, transitionId) != null ? main : recovery;
        int index = chain.indexOf(find(chain, transitionId));
        int other = up ? index - 1 : index + 1;
        if (index >= 0 && other >= 0 && other < chain.size()) {
            chain.set(index, chain.set(other, chain.get(index)));
            relink(main, recovery);
            saveAll();
        }
    }

    /**
     * Loads the variables and transitions, and with them the commands and
     * their Java plug-ins when asked, so that toXml writes them.
     */
    public void loadForExport(boolean includeCommandData, boolean includeDriverData) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        getCommandVariableDescriptors();
        Vector transitions = chain(getInitialWorkflowTransition());
        transitions.addAll(recoveryChain());
        for (Iterator it = transitions.iterator(); it.hasNext();) {
            WorkflowTransition transition = (WorkflowTransition) it.next();
            transition.getVariableMaps();
            Command command = transition.getCommand();
            if (command != null && (includeCommandData || command.isSingleUse())) {
                command.getCommandVariableDescriptors();
                if (includeDriverData && command instanceof SimpleCommand) {
                    ((SimpleCommand) command).loadForExport(true);
                }
            }
        }
    }

    /**
     * Compiles the transitions, then the workflow.
     */
    public void compile(Map context) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException, ConcurrencyException {
        Vector transitions = chain(getInitialWorkflowTransition());
        transitions.addAll(recoveryChain());
        for (Iterator it = transitions.iterator(); it.hasNext();) {
            ((WorkflowTransition) it.next()).compile(context);
        }
        super.compile(context);
    }

    /**
     * @return the first design error of the workflow or of one of its transitions, or null
     */
    protected String findDesignError() throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        String error = super.findDesignError();
        if (error == null && getInitialWorkflowTransition() == null) {
            error = "The workflow has no transition.";
        }
        Vector transitions = chain(getInitialWorkflowTransition());
        transitions.addAll(recoveryChain());
        for (Iterator it = transitions.iterator(); error == null && it.hasNext();) {
            WorkflowTransition transition = (WorkflowTransition) it.next();
            if (transition.getDesignError() != null) {
                error = "Transition " + transition.getLabel() + ": " + transition.getDesignError();
            }
        }
        for (Iterator it = transitions.iterator(); error == null && it.hasNext();) {
            error = ((WorkflowTransition) it.next()).findMapsOutside(getCommandVariableDescriptors());
        }
        return error;
    }

    private Vector recoveryChain() throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        WorkflowTransition initial = getInitialWorkflowTransition();
        return chain(initial == null ? null : initial.getRecoverWorkflowTransition());
    }

    private static Vector chain(WorkflowTransition first) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        Vector chain = new Vector();
        for (WorkflowTransition t = first; t != null; t = t.getNextWorkflowTransition()) {
            chain.add(t);
        }
        return chain;
    }

    private static WorkflowTransition find(Vector chain, String transitionId) {
        for (Iterator it = chain.iterator(); it.hasNext();) {
            WorkflowTransition transition = (WorkflowTransition) it.next();
            if (transition.getId() != null && transition.getId().equals(transitionId)) {
                return transition;
            }
        }
        return null;
    }

    /**
     * Links each transition of the chains to the one after it; the first of
     * the main chain is the initial transition and holds the recovery chain.
     */
    private void relink(Vector main, Vector recovery) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        Vector[] chains = {main, recovery};
        for (int c = 0; c < chains.length; c++) {
            for (int i = 0; i < chains[c].size(); i++) {
                WorkflowTransition next = i + 1 < chains[c].size() ? (WorkflowTransition) chains[c].get(i + 1) : null;
                ((WorkflowTransition) chains[c].get(i)).setNextWorkflowTransition(next);
            }
        }
        WorkflowTransition initial = main.isEmpty() ? null : (WorkflowTransition) main.firstElement();
        WorkflowTransition old = getInitialWorkflowTransition();
        if (old != null && old != initial) {
            old.setRecoverWorkflowTransition(null);
        }
        if (initial != null) {
            initial.setRecoverWorkflowTransition(recovery.isEmpty() ? null : (WorkflowTransition) recovery.firstElement());
        }
        setInitialWorkflowTransition(initial);
    }
}
