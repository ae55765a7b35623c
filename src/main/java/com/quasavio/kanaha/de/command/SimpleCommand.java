package com.quasavio.kanaha.de.command;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;

import com.objectview.jdb.JDBSession;
import com.objectview.jdb.RollbackException;
import com.objectview.util.ObjectAccessException;
import com.objectview.util.ObjectPoolException;

/**
 * A simple command: a Java plug-in (driver type) with the settings of its
 * variables.
 */
public class SimpleCommand extends SimpleCommandCommon {

    private static final String TABLE = "simple_command";
    private static final String KEY = "simple_command_id";
    private static final Object[][] RELATIONS = {{"driverType", "driverTypeDeId", Boolean.FALSE}};

    private String driverTypeDeId;
    private transient DriverType driverType;

    /**
     * @return the simple command with that id, or null
     */
    public static SimpleCommand retrieve(String id) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        return (SimpleCommand) retrieve(SimpleCommand.class, id);
    }

    /**
     * @return the simple command with that id, read within the session, or null
     */
    public static SimpleCommand retrieve(JDBSession session, String id) throws SQLException, RollbackException, ObjectAccessException {
        return (SimpleCommand) retrieve(SimpleCommand.class, session, id);
    }

    /**
     * @return the simple commands that run the Java plug-in
     */
    public static Collection retrieveByDriverTypeId(String driverTypeDeId) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        Hashtable criteria = new Hashtable();
        criteria.put("driverTypeDeId", driverTypeDeId);
        return retrieveAll(SimpleCommand.class, criteria, null, null);
    }

    /**
     * A new single-use command for the Java plug-in, with a variable like each
     * of the plug-in's; saveAll saves it.
     */
    public static SimpleCommand createForDriver(DriverType driver) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        SimpleCommand command = new SimpleCommand();
        command.setName(driver.getName());
        command.setDescription(driver.getDescription());
        command.setApproved(true);
        command.setUndoable(driver.isUndoable());
        command.setSingleUse(true);
        command.setDriverType(driver);
        for (Iterator it = driver.getDriverVariableDescriptors().iterator(); it.hasNext();) {
            DriverVariableDescriptor driverVariable = (DriverVariableDescriptor) it.next();
            CommandVariableDescriptor variable = new CommandVariableDescriptor();
            variable.setName(driverVariable.getName());
            variable.setDescription(driverVariable.getDescription());
            variable.setRequired(driverVariable.isRequired());
            variable.setPublished(driverVariable.isPublished());
            variable.setDefaultValue(driverVariable.getDefaultValue());
            command.addToCommandVariableDescriptors(variable);
        }
        return command;
    }

    public String getDriverTypeDeId() {
        return driverTypeDeId;
    }

    public void setDriverTypeDeId(String driverTypeDeId) {
        this.driverTypeDeId = driverTypeDeId;
        clearReference("driverType");
    }

    public DriverType getDriverType() throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        return (DriverType) getReference("driverType");
    }

    private void setDriverType(DriverType driver) {
        setReference("driverType", driver);
    }

    /**
     * Loads the variables, and the Java plug-in with its variables when asked,
     * so that toXml writes them.
     */
    public void loadForExport(boolean includeDriver) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        getCommandVariableDescriptors();
        if (includeDriver && getDriverType() != null) {
            getDriverType().getDriverVariableDescriptors();
        }
    }

    /**
     * @return the first design error: a bad name, no Java plug-in, or a
     *         plug-in class that cannot be loaded; null when there is none
     */
    protected String findDesignError() throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        String error = super.findDesignError();
        if (error == null && getDriverType() == null) {
            error = "The Java plug-in " + driverTypeDeId + " does not exist.";
        }
        if (error == null) {
            String className = getDriverType().getDriverJavaClassName();
            try {
                Class.forName(String.valueOf(className));
            } catch (ClassNotFoundException e) {
                error = "The class " + className + " of the Java plug-in " + getDriverType().getName() + " is not found.";
            }
        }
        return error;
    }
}
