package com.quasavio.kanaha.de.command;

import java.sql.SQLException;

import com.objectview.jdb.JDBPersistentObject;
import com.objectview.jdb.RollbackException;
import com.objectview.util.ObjectAccessException;
import com.objectview.util.ObjectPoolException;

/**
 * A category of commands. Category 1 holds the single-use commands that
 * workflow transitions make for a Java plug-in; it is not shown.
 */
public class Category extends JDBPersistentObject {

    private static final String TABLE = "category";
    private static final String KEY = "category_id";

    private Integer categoryId;
    private String name;

    /**
     * @return the category with that id, or null
     */
    public static Category retrieve(Integer id) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        return (Category) retrieve(Category.class, id);
    }

    public Integer getId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }
}
