package com.quasavio.kanaha.de.workflow;

import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

import com.objectview.jdb.RollbackException;
import com.objectview.util.ObjectAccessException;
import com.objectview.util.ObjectPoolException;
import com.quasavio.kanaha.de.command.Command;
import com.quasavio.kanaha.de.command.DriverType;

/**
 * A logical device operation (request type), named
 * "&lt;LogicalDevice&gt;.&lt;Operation&gt;", such as a switch's turn port on.
 * Its variables are its arguments in argument position order; the console
 * starts it through the method of its EJB interaction proxy, and the workflow
 * a device has for it implements it. Request domain 0 stands for a workflow
 * run on its own.
 */
public class RequestDomain extends Command {

    private static final String TABLE = "request_domain";
    private static final String KEY = "request_domain_id";
    private static final Object[][] RELATIONS = {{"driverType", "driverTypeDeId", Boolean.FALSE}};

    private String ejbInteractionProxy;
    private String ejbInteractionMethod;
    private String driverTypeDeId;
    private transient DriverType driverType;

    public RequestDomain() {
        super(REQUEST_DOMAIN);
    }

    /**
     * @return the request domain with that id, or null
     */
    public static RequestDomain retrieve(String id) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        return (RequestDomain) retrieve(RequestDomain.class, id);
    }

    /**
     * @return the request domain with that name, or null
     */
    public static RequestDomain retrieveByName(String name) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        Hashtable criteria = new Hashtable();
        criteria.put("name", name);
        return (RequestDomain) retrieve(RequestDomain.class, criteria);
    }

    /**
     * @param criteria values by field name, or null
     * @param orderBy an SQL order, or null
     * @param where an SQL condition, or null
     * @return the matching request domains
     */
    public static Vector retrieveAll(Hashtable criteria, String orderBy, String where) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        return retrieveAll(RequestDomain.class, criteria, orderBy, where);
    }

    /**
     * @return the class name of the EJB proxy that starts the operation
     */
    public String getEjbInteractionProxy() {
        return ejbInteractionProxy;
    }

    public void setEjbInteractionProxy(String ejbInteractionProxy) {
        this.ejbInteractionProxy = ejbInteractionProxy;
    }

    /**
     * @return the name of the proxy method that starts the operation
     */
    public String getEjbInteractionMethod() {
        return ejbInteractionMethod;
    }

    public void setEjbInteractionMethod(String ejbInteractionMethod) {
        this.ejbInteractionMethod = ejbInteractionMethod;
    }

    /**
     * @return the Java plug-in of the operation, or null
     */
    public DriverType getDriverType() throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        return (DriverType) getReference("driverType");
    }

    /**
     * Loads the arguments, so that toXml writes them.
     */
    public void loadForExport() throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        getCommandVariableDescriptors();
    }
}
