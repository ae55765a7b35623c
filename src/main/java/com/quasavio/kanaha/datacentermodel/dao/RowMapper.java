/*
 * Turns entity objects into SQL and back, using the Table descriptions that DcmTables gives for a
 * class. Every read goes through findAll, which builds one SELECT joining the class's tables,
 * binds arguments through prepare and bind, and fills a new instance per row through reflective
 * getters and setters. find, findFirst and the keyed delete all rely on findAll, while insert,
 * update and the keyless delete write their own statements table by table. Values pass through
 * toColumnValue on the way out and the typed setProperty on the way in, so 'Y'/'N' and
 * type-constant ids convert in both directions. The only shared state is the logger, and each call
 * closes its statements before returning.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;

import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.TypeConstant;
import com.quasavio.kanaha.datacentermodel.util.SqlStatementTemplate;

/**
 * Reads and writes entities as rows, through their accessors and the tables
 * that <code>DcmTables</code> describes for their class. An entity spread over
 * several tables (a server: <code>dcm_object</code>, <code>failable</code>,
 * <code>maintainable</code>, <code>server</code>) is read through a join on
 * the key, and written to every table; the first table's key is generated
 * when the entity's id is not positive. Booleans are kept as 'Y'/'N', type
 * constants by their id. The caller owns the connection and the transaction.
 */
public final class RowMapper {

    /**
     * Used only by prepare, to log each statement and its arguments at debug level.
     */
    private static final Logger log = Logger.getLogger(RowMapper.class);

    private RowMapper() {
    }

    /**
     * @param type an entity class; for DcmObject or another class without
     *            tables of its own, the object's class is taken from its type
     * @return the entity with that id, or null if there is none (or it is not
     *         of that class)
     */
    public static Object find(Connection c, Class type, int id) throws SQLException {
        // No tables of its own means the row's type_id must pick the concrete class. For example,
        // find(c, DcmObject.class, 7) reads the type of row 7 and loads it with that class's
        // tables.
        if (DcmTables.getTables(type) == null) {
            Class objectClass = findObjectClass(c, id);
            // A row whose class is not the requested type gives null rather than an entity of
            // another class.
            if (objectClass == null || !type.isAssignableFrom(objectClass)) {
                return null;
            }
            type = objectClass;
        }
        // Matches the first table's key property, which appendWhere qualifies with t0.
        Iterator it = findAll(c, type, new String[] {DcmTables.getTables(type)[0].idProperty},
            new Object[] {new Integer(id)}).iterator();
        return it.hasNext() ? it.next() : null;
    }

    /**
     * @return the first entity of <code>findAll</code>, or null
     */
    public static Object findFirst(Connection c, Class type, String[] properties, Object[] values)
        throws SQLException {
        Iterator it = findAll(c, type, properties, values).iterator();
        return it.hasNext() ? it.next() : null;
    }

    /**
     * @param properties the properties to match, each equal to its value (a
     *            null value matches a null column); none: all rows (of the
     *            class's type for a class without table of its own)
     * @return the matching entities, in the order of their keys
     */
    public static ArrayList findAll(Connection c, Class type, String[] properties, Object[] values)
        throws SQLException {
        Table[] tables = getTables(type);
        // For a class whose rows share a table with other types, an objectType condition is
        // appended on copies of the arrays, leaving the caller's arrays untouched. For example,
        // {"name"} with {x} becomes {"name", "objectType"} with {x, type}.
        DcmObjectType sharedTableType = DcmTables.getSharedTableType(type);
        if (sharedTableType != null) {
            int n = properties == null ? 0 : properties.length;
            String[] typed = new String[n + 1];
            Object[] typedValues = new Object[n + 1];
            for (int i = 0; i < n; i++) {
                typed[i] = properties[i];
                typedValues[i] = values[i];
            }
            typed[n] = "objectType";
            typedValues[n] = sharedTableType;
            properties = typed;
            values = typedValues;
        }
        // The select list is t0's key (if any), then each table's columns in description order;
        // the read loop below must walk them in exactly this order.
        StringBuffer sql = new StringBuffer("SELECT ");
        String separator = "";
        for (int i = 0; i < tables.length; i++) {
            // Only t0's key is selected, since the join makes every table's key equal to it.
            if (i == 0 && tables[0].idColumn != null) {
                sql.append("t0.").append(tables[0].idColumn);
                separator = ", ";
            }
            for (int j = 0; j < tables[i].columns.length; j++) {
                sql.append(separator).append('t').append(i).append('.').append(tables[i].columns[j]);
                separator = ", ";
            }
        }
        sql.append(" FROM ").append(tables[0].name).append(" t0");
        // Inner joins, so an entity is found only when it has a row in every one of its tables.
        for (int i = 1; i < tables.length; i++) {
            sql.append(" JOIN ").append(tables[i].name).append(" t").append(i).append(" ON t").append(i)
                .append('.').append(tables[i].idColumn).append(" = t0.").append(tables[0].idColumn);
        }
        // Qualified names are needed here because the joined tables may share column names.
        ArrayList args = appendWhere(sql, tables, properties, values, true);
        // A keyless table gets no ORDER BY, so its row order is left to the database.
        if (tables[0].idColumn != null) {
            sql.append(" ORDER BY t0.").append(tables[0].idColumn);
        }
        ArrayList result = new ArrayList();
        PreparedStatement statement = prepare(c, sql.toString(), args);
        try {
            ResultSet rs = statement.executeQuery();
            while (rs.next()) {
                Object entity = newInstance(type);
                // JDBC columns count from 1; the index advances once per property, mirroring the
                // select list.
                int column = 1;
                for (int i = 0; i < tables.length; i++) {
                    if (i == 0 && tables[0].idColumn != null) {
                        setProperty(entity, tables[0].idProperty, rs, column++);
                    }
                    for (int j = 0; j < tables[i].properties.length; j++) {
                        setProperty(entity, tables[i].properties[j], rs, column++);
                    }
                }
                result.add(entity);
            }
        } finally {
            statement.close();
        }
        return result;
    }

    /**
     * Inserts the entity into each of its tables, and sets its id when the
     * first table's key is generated. A DcmObject without type gets the type
     * of its class.
     *
     * @return the entity's id (0 for a table without key)
     */
    public static int insert(Connection c, Object entity) throws SQLException {
        // Tables come from the runtime class, so an instance of a class without tables throws
        // IllegalArgumentException.
        Table[] tables = getTables(entity.getClass());
        // The type is filled in before any property is read, so the objectType column is written
        // with it.
        if (entity instanceof DcmObject && ((DcmObject) entity).getObjectType() == null) {
            ((DcmObject) entity).setObjectType(DcmTables.getType(entity.getClass()));
        }
        // Stays null for a keyless first table, which makes the method return 0.
        Integer id = null;
        if (tables[0].idColumn != null) {
            id = (Integer) getProperty(entity, tables[0].idProperty);
        }
        for (int i = 0; i < tables.length; i++) {
            // Only the first table can generate its key, and only when the id is 0 or negative.
            // For a server with id 0: dcm_object is inserted without its id column, the database
            // returns say 42, and failable, maintainable and server then get 42 in their key
            // columns.
            boolean generated = i == 0 && id != null && id.intValue() <= 0;
            ArrayList columns = new ArrayList();
            ArrayList args = new ArrayList();
            // A positive id is written as given to every keyed table, the first included.
            if (tables[i].idColumn != null && !generated) {
                columns.add(tables[i].idColumn);
                args.add(id);
            }
            for (int j = 0; j < tables[i].properties.length; j++) {
                columns.add(tables[i].columns[j]);
                args.add(toColumnValue(getProperty(entity, tables[i].properties[j])));
            }
            StringBuffer sql = new StringBuffer("INSERT INTO ").append(tables[i].name).append(" (");
            StringBuffer marks = new StringBuffer();
            for (int k = 0; k < columns.size(); k++) {
                sql.append(k == 0 ? "" : ", ").append(columns.get(k));
                marks.append(k == 0 ? "?" : ", ?");
            }
            sql.append(") VALUES (").append(marks).append(')');
            // Naming the key column tells the driver which generated value getGeneratedKeys should
            // return.
            PreparedStatement statement = generated
                ? c.prepareStatement(sql.toString(), new String[] {tables[0].idColumn})
                : c.prepareStatement(sql.toString());
            try {
                bind(statement, args);
                statement.executeUpdate();
                if (generated) {
                    ResultSet keys = statement.getGeneratedKeys();
                    keys.next();
                    // The generated id is stored both for the later tables of this loop and on the
                    // entity, so the caller sees it.
                    id = new Integer(keys.getInt(1));
                    setProperty(entity, tables[0].idProperty, id);
                }
            } finally {
                statement.close();
            }
        }
        return id == null ? 0 : id.intValue();
    }

    /**
     * Writes the entity's properties to each of its tables, by its id.
     *
     * @return false if there is no row with the entity's id
     */
    public static boolean update(Connection c, Object entity) throws SQLException {
        Table[] tables = getTables(entity.getClass());
        // The id is read once and used in the WHERE of every table.
        Object id = getProperty(entity, tables[0].idProperty);
        int count = 0;
        for (int i = 0; i < tables.length; i++) {
            // A table holding only its key has nothing to SET, and an empty SET clause would not
            // be valid SQL.
            if (tables[i].properties.length == 0) {
                continue;
            }
            StringBuffer sql = new StringBuffer("UPDATE ").append(tables[i].name).append(" SET ");
            ArrayList args = new ArrayList();
            for (int j = 0; j < tables[i].properties.length; j++) {
                sql.append(j == 0 ? "" : ", ").append(tables[i].columns[j]).append(" = ?");
                args.add(toColumnValue(getProperty(entity, tables[i].properties[j])));
            }
            sql.append(" WHERE ").append(tables[i].idColumn).append(" = ?");
            args.add(id);
            PreparedStatement statement = prepare(c, sql.toString(), args);
            try {
                // Counts over all tables, so the result is true if any one table had a row with
                // that id.
                count += statement.executeUpdate();
            } finally {
                statement.close();
            }
        }
        return count > 0;
    }

    /**
     * Deletes the matching entities from all their tables.
     *
     * @return the number of entities deleted
     */
    public static int delete(Connection c, Class type, String[] properties, Object[] values) throws SQLException {
        Table[] tables = getTables(type);
        // A keyless table is a single table with no alias, so it is deleted in one statement with
        // unqualified columns.
        if (tables[0].idColumn == null) {
            StringBuffer sql = new StringBuffer("DELETE FROM ").append(tables[0].name);
            ArrayList args = appendWhere(sql, tables, properties, values, false);
            PreparedStatement statement = prepare(c, sql.toString(), args);
            try {
                return statement.executeUpdate();
            } finally {
                statement.close();
            }
        }
        // Keyed entities are found first through the join, then removed by id from each table.
        Collection entities = findAll(c, type, properties, values);
        for (Iterator it = entities.iterator(); it.hasNext();) {
            Object id = getProperty(it.next(), tables[0].idProperty);
            // Deletes in the reverse of insert order, so the first table's row, which inserts
            // write first, goes last.
            for (int i = tables.length - 1; i >= 0; i--) {
                ArrayList args = new ArrayList();
                args.add(id);
                PreparedStatement statement = prepare(c, "DELETE FROM " + tables[i].name + " WHERE "
                    + tables[i].idColumn + " = ?", args);
                try {
                    statement.executeUpdate();
                } finally {
                    statement.close();
                }
            }
        }
        // Counts entities, not rows; a server removed from four tables counts as one.
        return entities.size();
    }

    /**
     * @return true if the entity with that id existed
     */
    public static boolean delete(Connection c, Class type, int id) throws SQLException {
        // Goes through the property-based delete, so DCM objects spread over several tables are
        // removed from all of them.
        return delete(c, type, new String[] {getTables(type)[0].idProperty}, new Object[] {new Integer(id)}) > 0;
    }

    /**
     * @return the class of the DCM object with that id, from its type; null
     *         if there is no such object
     */
    private static Class findObjectClass(Connection c, int id) throws SQLException {
        ArrayList args = new ArrayList();
        args.add(new Integer(id));
        // Reads the type straight from dcm_object, which every DCM object has a row in, whatever
        // its class.
        PreparedStatement statement = prepare(c, "SELECT type_id FROM dcm_object WHERE id = ?", args);
        try {
            ResultSet rs = statement.executeQuery();
            // No row gives null, which find turns into a null result.
            return rs.next() ? DcmTables.getClass(rs.getInt(1)) : null;
        } finally {
            statement.close();
        }
    }

    private static Table[] getTables(Class type) {
        Table[] tables = DcmTables.getTables(type);
        if (tables == null) {
            throw new IllegalArgumentException("No tables for " + type.getName());
        }
        return tables;
    }

    private static ArrayList appendWhere(StringBuffer sql, Table[] tables, String[] properties, Object[] values,
        boolean qualified) {
        ArrayList args = new ArrayList();
        // Null properties add no WHERE clause, so every row matches.
        for (int i = 0; properties != null && i < properties.length; i++) {
            String column = null;
            // The first table that knows the property supplies the column; an unknown property
            // throws rather than being ignored.
            for (int t = 0; column == null && t < tables.length; t++) {
                column = tables[t].getColumn(properties[i]);
                if (column != null && qualified) {
                    // The key property is qualified with t0, the table whose key the joins compare
                    // against.
                    column = "t" + (properties[i].equals(tables[0].idProperty) ? 0 : t) + "." + column;
                }
            }
            if (column == null) {
                throw new IllegalArgumentException("No column for " + properties[i] + " in " + tables[0].name);
            }
            sql.append(i == 0 ? " WHERE " : " AND ").append(column);
            // A null value becomes IS NULL, because "= NULL" matches nothing in SQL; no argument
            // is added, so the arguments stay aligned with the ? marks.
            if (values[i] == null) {
                sql.append(" IS NULL");
            } else {
                sql.append(" = ?");
                // Converted as inserts convert values, so a Boolean condition compares against
                // 'Y'/'N'.
                args.add(toColumnValue(values[i]));
            }
        }
        return args;
    }

    private static PreparedStatement prepare(Connection c, String sql, ArrayList args) throws SQLException {
        if (log.isDebugEnabled()) {
            log.debug(sql + " " + args);
        }
        PreparedStatement statement = c.prepareStatement(sql);
        bind(statement, args);
        return statement;
    }

    private static void bind(PreparedStatement statement, ArrayList args) throws SQLException {
        SqlStatementTemplate.count(statement.getConnection().getAutoCommit());
        for (int i = 0; i < args.size(); i++) {
            // PreparedStatement parameters count from 1.
            statement.setObject(i + 1, args.get(i));
        }
    }

    private static Object toColumnValue(Object value) {
        // Booleans and type constants become 'Y'/'N' and their id; the typed setProperty performs
        // the reverse conversion when reading.
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue() ? "Y" : "N";
        }
        if (value instanceof TypeConstant) {
            return new Integer(((TypeConstant) value).getId());
        }
        return value;
    }

    private static Object newInstance(Class type) throws SQLException {
        try {
            // Class.newInstance needs an accessible constructor with no arguments, hence the
            // message.
            return type.newInstance();
        } catch (InstantiationException e) {
            throw new IllegalArgumentException(type.getName() + " has no public no-argument constructor");
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(type.getName() + " has no public no-argument constructor");
        }
    }

    private static Method getGetter(Class type, String property) {
        // Only the first letter is capitalised: "ownerId" looks up getOwnerId, then isOwnerId for
        // booleans.
        String suffix = Character.toUpperCase(property.charAt(0)) + property.substring(1);
        try {
            return type.getMethod("get" + suffix, new Class[0]);
        } catch (NoSuchMethodException e) {
            try {
                return type.getMethod("is" + suffix, new Class[0]);
            } catch (NoSuchMethodException e2) {
                throw new IllegalArgumentException(type.getName() + " has no getter of " + property);
            }
        }
    }

    /**
     * Failures of the getter call are rethrown as IllegalArgumentException carrying the underlying
     * message.
     */
    private static Object getProperty(Object entity, String property) {
        try {
            return getGetter(entity.getClass(), property).invoke(entity, new Object[0]);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e.getMessage());
        } catch (InvocationTargetException e) {
            throw new IllegalArgumentException(e.getTargetException().getMessage());
        }
    }

    private static void setProperty(Object entity, String property, Object value) {
        // The setter is looked up by the getter's return type, so a setter taking any other
        // parameter type is not found. Method.invoke unboxes wrappers for primitive parameters.
        Class valueType = getGetter(entity.getClass(), property).getReturnType();
        String name = "set" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
        try {
            entity.getClass().getMethod(name, new Class[] {valueType}).invoke(entity, new Object[] {value});
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(entity.getClass().getName() + " has no setter of " + property);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e.getMessage());
        } catch (InvocationTargetException e) {
            throw new IllegalArgumentException(e.getTargetException().getMessage());
        }
    }

    /**
     * Sets a property from a column, converted to the property's type.
     */
    private static void setProperty(Object entity, String property, ResultSet rs, int column) throws SQLException {
        Class type = getGetter(entity.getClass(), property).getReturnType();
        Object value;
        // Only 'Y' reads as true; any other string, or a null column, gives false before the null
        // check below.
        if (type == boolean.class || type == Boolean.class) {
            value = Boolean.valueOf("Y".equals(rs.getString(column)));
        } else if (type == int.class || type == Integer.class) {
            value = new Integer(rs.getInt(column));
        } else if (type == long.class || type == Long.class) {
            value = new Long(rs.getLong(column));
        } else if (type == double.class || type == Double.class) {
            value = new Double(rs.getDouble(column));
        } else if (TypeConstant.class.isAssignableFrom(type)) {
            // The column holds the constant's id, as toColumnValue writes it.
            value = TypeConstant.getConstant(type, new Integer(rs.getInt(column)));
        } else if (Timestamp.class.isAssignableFrom(type) || type == java.util.Date.class) {
            value = rs.getTimestamp(column);
        } else {
            value = rs.getString(column);
        }
        // wasNull refers to the column just read. Primitives keep 0 or false, since a null cannot
        // be passed to a primitive setter.
        if (rs.wasNull() && !type.isPrimitive()) {
            value = null;
        }
        setProperty(entity, property, value);
    }
}
