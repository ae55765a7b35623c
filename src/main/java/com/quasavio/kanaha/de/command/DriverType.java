package com.quasavio.kanaha.de.command;

import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

import com.objectview.jdb.ConcurrencyException;
import com.objectview.jdb.JDBPersistentObject;
import com.objectview.jdb.JDBSession;
import com.objectview.jdb.RollbackException;
import com.objectview.util.ObjectAccessException;
import com.objectview.util.ObjectPoolException;

/**
 * A Java plug-in: the CommandDriver class a simple command runs, with the
 * variables it reads and writes.
 */
public class DriverType extends JDBPersistentObject {

    private static final Logger log = Logger.getLogger(DriverType.class);

    private static final String TABLE = "driver_type_de";
    private static final String KEY = "driver_type_de_id";
    private static final Object[][] RELATIONS = {
        {"driverVariableDescriptors", DriverVariableDescriptor.class, "driverTypeDeId"}};

    private String driverTypeDeId;
    private String name;
    private String description;
    private boolean undoableB;
    private String driverJavaClassName;
    private Integer driverCategoryDeId;
    private transient Vector driverVariableDescriptors;

    /**
     * @return the driver type with that id, or null
     */
    public static DriverType retrieve(String id) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        return (DriverType) retrieve(DriverType.class, id);
    }

    /**
     * @return the driver type with that id, read within the session, or null
     */
    public static DriverType retrieve(JDBSession session, String id) throws SQLException, RollbackException, ObjectAccessException {
        return (DriverType) retrieve(DriverType.class, session, id);
    }

    /**
     * @return why the name cannot be used, or null when it can
     */
    public static String getReasonForInvalidName(String name) {
        return Command.getReasonForInvalidName(name);
    }

    /**
     * @return why the description cannot be used, or null when it can
     */
    public static String getReasonForInvalidDescription(String description) {
        return Command.getReasonForInvalidDescription(description);
    }

    public String getId() {
        return driverTypeDeId;
    }

    public String getDriverTypeDeId() {
        return driverTypeDeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isUndoable() {
        return undoableB;
    }

    public void setUndoableB(boolean undoable) {
        this.undoableB = undoable;
    }

    /**
     * @return the name of the plug-in's CommandDriver class
     */
    public String getDriverJavaClassName() {
        return driverJavaClassName;
    }

    public void setDriverJavaClassName(String driverJavaClassName) {
        this.driverJavaClassName = driverJavaClassName;
    }

    public void setDriverCategoryDeId(Integer driverCategoryDeId) {
        this.driverCategoryDeId = driverCategoryDeId;
    }

    /**
     * @return the plug-in's variables
     */
    public Vector getDriverVariableDescriptors() throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        return getChildren("driverVariableDescriptors");
    }

    /**
     * @param orderBy the SQL order of the variables, such as VARIABLE_NAME
     * @return the plug-in's variables, read again in that order
     */
    public Vector getDriverVariableDescriptors(String orderBy) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        Hashtable criteria = new Hashtable();
        criteria.put("driverTypeDeId", driverTypeDeId);
        return retrieveAll(DriverVariableDescriptor.class, criteria, orderBy, null);
    }

    /**
     * Compiles the simple commands that run this plug-in.
     *
     * @param context unused
     */
    public void compile(Map context) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        for (Iterator it = SimpleCommand.retrieveByDriverTypeId(driverTypeDeId).iterator(); it.hasNext();) {
            SimpleCommand command = (SimpleCommand) it.next();
            try {
                command.compile(context);
            } catch (ConcurrencyException e) {
                log.info(command.getName() + " was deleted while " + name + " was compiled");
            }
        }
    }
}
