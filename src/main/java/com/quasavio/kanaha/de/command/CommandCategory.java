package com.quasavio.kanaha.de.command;

import java.sql.SQLException;

import com.objectview.jdb.JDBPersistentObject;
import com.objectview.jdb.RollbackException;
import com.objectview.util.ObjectAccessException;
import com.objectview.util.ObjectPoolException;

/**
 * The link of a command to one of its categories.
 */
public class CommandCategory extends JDBPersistentObject {

    private static final String TABLE = "command_category";
    private static final String KEY = "command_id,category_id";

    private String commandId;
    private Integer categoryId;

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public void setCommandId(String commandId) {
        this.commandId = commandId;
    }

    /**
     * Links the command, which saves the link with its next saveAll.
     */
    public void setCommand(Command command) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        command.addToCommandCategories(this);
    }
}
