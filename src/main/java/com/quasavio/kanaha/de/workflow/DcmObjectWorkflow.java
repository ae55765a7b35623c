package com.quasavio.kanaha.de.workflow;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Hashtable;

import com.objectview.jdb.JDBPersistentObject;
import com.objectview.jdb.RollbackException;
import com.objectview.util.ObjectAccessException;
import com.objectview.util.ObjectPoolException;

/**
 * The link of a data center object (a device, a device model, a cluster, ...)
 * to a workflow, which implements for that object the logical device
 * operation that triggers the workflow.
 */
public class DcmObjectWorkflow extends JDBPersistentObject {

    private static final String TABLE = "dcm_object_workflow";
    private static final String KEY = "dcm_object_id,workflow_id";
    private static final Object[][] RELATIONS = {{"workflow", "workflowId", Boolean.FALSE}};

    private Integer dcmObjectId;
    private String workflowId;
    private transient Workflow workflow;

    /**
     * @return the links of the data center object
     */
    public static Collection retrieveByDcmObject(int dcmObjectId) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        Hashtable criteria = new Hashtable();
        criteria.put("dcmObjectId", Integer.valueOf(dcmObjectId));
        return retrieveAll(DcmObjectWorkflow.class, criteria, null, null);
    }

    /**
     * @return the link of the data center object to the workflow, or null
     */
    public static JDBPersistentObject retrieveByDcmObjectAndWorkflow(int dcmObjectId, String workflowId) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        Hashtable criteria = new Hashtable();
        criteria.put("dcmObjectId", Integer.valueOf(dcmObjectId));
        criteria.put("workflowId", workflowId);
        return retrieve(DcmObjectWorkflow.class, criteria);
    }

    public int getDcmObjectId() {
        return dcmObjectId.intValue();
    }

    public void setDcmObjectId(Integer dcmObjectId) {
        this.dcmObjectId = dcmObjectId;
    }

    public String getWorkflowId() {
        return workflowId;
    }

    public void setWorkflowId(String workflowId) {
        this.workflowId = workflowId;
        clearReference("workflow");
    }

    public Workflow getWorkflow() throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        return (Workflow) getReference("workflow");
    }

    public void setWorkflow(Workflow workflow) {
        setReference("workflow", workflow);
    }
}
