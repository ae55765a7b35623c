/*
 * Stand-in for ObjectView's com.objectview.jdb.JDBPersistentObject (third-party, not served): the base of the
 * deployment engine's persistent objects. It keeps them in the product's H2 database (ConnectionManager) through
 * one reflective mapping and exchanges them as XML in the format described below.
 */
package com.objectview.jdb;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

import com.objectview.util.ObjectAccessException;
import com.objectview.util.ObjectPoolException;
import com.objectview.util.XmlParsingException;

/**
 * Base of the persistent objects.
 * <p>
 * <b>Mapping.</b> A class of the hierarchy that declares a static <code>TABLE</code> (table name) and
 * <code>KEY</code> (key column, or key columns separated by commas) is kept in that table; its instance
 * fields that are neither static nor transient are its columns, the column name being the field name in
 * lower case with an underscore before each capital (<code>triggeredByRequestDomainId</code> is
 * <code>triggered_by_request_domain_id</code>). Fields of a class without a table go to the table of the
 * next class below it. A subclass table is keyed by the key of the first table, under its own key column,
 * so an object of a subclass is one row in each table of its hierarchy. Booleans are stored as 'Y' or 'N'.
 * A single-column key left null is given the next free number when the object is first saved (the last
 * number used per table is kept in the table <code>jdb_key</code>). A first table may declare
 * <code>TYPE_COLUMN</code> and <code>SUBTYPES</code> (classes indexed by the value of that column), so
 * that retrieving it by key answers an object of the right subclass.
 * <p>
 * <b>Relations.</b> A class may declare a static <code>Object[][] RELATIONS</code>. An entry
 * <code>{field, ElementClass, foreignKeyField}</code> names a transient <code>Vector</code> field holding
 * the owned children whose foreign key field holds this object's key; an entry
 * <code>{field, idField, Boolean owned}</code> names a transient field holding the object whose key is in
 * <code>idField</code>. Relations are loaded when first asked for; <code>saveAll</code> saves the object
 * with its loaded children and owned references and the new objects it refers to, <code>delete</code>
 * deletes it with its children and owned references.
 * <p>
 * <b>XML.</b> <code>toXml</code> and <code>fromXml</code> exchange this document:
 * <pre>
 * &lt;objects&gt;
 *   &lt;object class="fully.qualified.ClassName" field="value" ...&gt;
 *     &lt;relation name="field"&gt;
 *       &lt;object class="..." .../&gt; ...
 *     &lt;/relation&gt;
 *   &lt;/object&gt; ...
 * &lt;/objects&gt;
 * </pre>
 * One attribute per mapped field that is not null (booleans as true/false, timestamps as
 * yyyy-mm-dd hh:mm:ss), one <code>relation</code> element per loaded relation. Objects read from XML
 * keep the keys written in it and are not yet saved.
 */
public abstract class JDBPersistentObject {

    private static final Logger log = Logger.getLogger(JDBPersistentObject.class);

    private static final HashMap mappings = new HashMap();

    private static final int SAVE = 0;
    private static final int SAVE_ALL = 1;
    private static final int SAVE_ALL_WITH_CHECK = 2;
    private static final int DELETE = 3;

    /** True when the object's rows are in the database. */
    private transient boolean persistent;

    /** Children taken out of a relation, deleted by the next saveAll. */
    private transient Vector removed;

    /**
     * Saves this object's rows.
     */
    public void save() throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException, ConcurrencyException {
        work(SAVE);
    }

    /**
     * Saves this object with its loaded children and owned references, and the new objects it refers to, in one
     * transaction.
     */
    public void saveAll() throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException, ConcurrencyException {
        work(SAVE_ALL);
    }

    /**
     * Saves this object with its loaded children and owned references, and the new objects it refers to, within
     * the session.
     */
    public void saveAll(JDBSession session) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException, ConcurrencyException {
        saveAll(session, false, new IdentityHashMap());
    }

    /**
     * Like <code>saveAll</code>, but an object not loaded from the database whose key is already there
     * updates that row (objects read from XML).
     */
    public void saveAllWithCheck() throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException, ConcurrencyException {
        work(SAVE_ALL_WITH_CHECK);
    }

    /**
     * Like <code>saveAll(session)</code>, but an object not loaded from the database whose key is already
     * there updates that row.
     */
    public void saveAllWithCheck(JDBSession session) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException, ConcurrencyException {
        saveAll(session, true, new IdentityHashMap());
    }

    /**
     * Deletes this object with its children and owned references in one transaction.
     */
    public void delete() throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException, ConcurrencyException {
        work(DELETE);
    }

    /**
     * Deletes this object with its children and owned references within the session.
     */
    public void delete(JDBSession session) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException, ConcurrencyException {
        Mapping m = getMapping(getClass());
        for (Iterator it = m.relations.iterator(); it.hasNext();) {
            Relation r = (Relation) it.next();
            if (r.element != null) {
                for (Iterator children = getChildren(r.field.getName(), session).iterator(); children.hasNext();) {
                    ((JDBPersistentObject) children.next()).delete(session);
                }
            } else if (r.owned) {
                JDBPersistentObject o = getReference(r.field.getName(), session);
                if (o != null) {
                    o.delete(session);
                }
            }
        }
        Object[] key = getKeyValues(m);
        for (int i = m.tables.size() - 1; i >= 0; i--) {
            Table t = (Table) m.tables.get(i);
            execute(session, "DELETE FROM " + t.name + " WHERE " + t.keyCondition(i == 0 ? m.keyFields.length : 1), key);
        }
        persistent = false;
    }

    /**
     * Copies this object with its loaded children and owned references (loading them first) and saves the
     * copy under new keys; references between copied objects lead to the copies.
     *
     * @param session unused, the copy is saved in its own transaction
     * @return the saved copy
     */
    public Object clone(Object session) {
        try {
            HashMap copies = new HashMap();
            JDBPersistentObject copy = copy(copies);
            for (Iterator it = copies.values().iterator(); it.hasNext();) {
                ((JDBPersistentObject) it.next()).linkCopies(copies);
            }
            copy.saveAll();
            return copy;
        } catch (Exception e) {
            throw new IllegalStateException("Cannot copy " + this + ": " + e.getMessage(), e);
        }
    }

    /**
     * @param indent true to indent the elements
     * @return this object and its loaded relations as an XML document
     */
    public String toXml(boolean indent) {
        return toXml(indent, false, null);
    }

    /**
     * @param indent true to indent the elements
     * @param header false, as every caller passes (no XML declaration)
     * @param comment a comment written before the root element, or null
     * @return this object and its loaded relations as an XML document
     */
    public String toXml(boolean indent, boolean header, String comment) {
        StringBuffer sb = new StringBuffer();
        if (comment != null) {
            sb.append("<!-- ").append(comment.replaceAll("--", "- -")).append(" -->\n");
        }
        sb.append("<objects>\n");
        try {
            writeXml(sb, indent ? 1 : 0, new HashMap());
        } catch (MappingException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
        return sb.append("</objects>\n").toString();
    }

    /**
     * @param xml a document in the format of <code>toXml</code>
     * @return the objects it holds, not yet saved
     */
    public static Vector fromXml(String xml) throws XmlParsingException, MappingException {
        if (xml == null) {
            throw new XmlParsingException("No XML text");
        }
        try {
            return fromXml(new SAXBuilder().build(new StringReader(xml)));
        } catch (JDOMException e) {
            throw new XmlParsingException(e.getMessage(), e);
        }
    }

    /**
     * @param fileName a file holding a document in the format of <code>toXml</code>
     * @return the objects it holds, not yet saved
     */
    public static Vector fromXmlFile(String fileName) throws FileNotFoundException, XmlParsingException, MappingException {
        File file = new File(fileName);
        if (!file.isFile()) {
            throw new FileNotFoundException(fileName);
        }
        try {
            return fromXml(new SAXBuilder().build(file));
        } catch (JDOMException e) {
            throw new XmlParsingException(fileName + ": " + e.getMessage(), e);
        }
    }

    /**
     * Objects of the same class are equal when they have the same key.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        Object[] key = keyOrNull();
        return key != null && Arrays.equals(key, ((JDBPersistentObject) o).keyOrNull());
    }

    public int hashCode() {
        Object[] key = keyOrNull();
        return key == null ? System.identityHashCode(this) : getClass().hashCode() ^ Arrays.asList(key).hashCode();
    }

    public String toString() {
        Object[] key = keyOrNull();
        return getClass().getName() + (key == null ? "(new)" : Arrays.asList(key).toString());
    }

    // ---- retrieval, for the subclasses

    /**
     * @return the object of the class (or of its subclass named by the type column) with the key, or null
     */
    protected static JDBPersistentObject retrieve(Class type, Object key) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        JDBSession session = JDBSystem.acquireConnection();
        try {
            return retrieve(type, session, key);
        } finally {
            JDBSystem.releaseConnection(session);
        }
    }

    /**
     * @return the object of the class (or of its subclass named by the type column) with the key, or null
     */
    protected static JDBPersistentObject retrieve(Class type, JDBSession session, Object key) throws SQLException, RollbackException, ObjectAccessException {
        if (key == null) {
            return null;
        }
        Mapping m = getMapping(type);
        Table root = (Table) m.tables.get(0);
        if (m.subtypes != null && type == m.rootClass) {
            List types = query(session, "SELECT " + m.typeColumn + " FROM " + root.name + " WHERE " + root.keyCondition(1), new Object[] {key});
            if (types.isEmpty()) {
                return null;
            }
            int index = ((Number) types.get(0)).intValue();
            if (index < 0 || index >= m.subtypes.length || m.subtypes[index] == null) {
                throw new MappingException(type.getName() + " has no subclass for " + m.typeColumn + " " + index);
            }
            type = m.subtypes[index];
        }
        Vector found = retrieveAll(type, session, root.keyCondition(1), new Object[] {key}, null);
        return found.isEmpty() ? null : (JDBPersistentObject) found.get(0);
    }

    /**
     * @param criteria values by field name
     * @return the first object of the class matching the criteria, or null
     */
    protected static JDBPersistentObject retrieve(Class type, Hashtable criteria) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        Vector found = retrieveAll(type, criteria, null, null);
        return found.isEmpty() ? null : (JDBPersistentObject) found.get(0);
    }

    /**
     * @param criteria values by field name
     * @return the first object of the class matching the criteria, or null
     */
    protected static JDBPersistentObject retrieve(Class type, JDBSession session, Hashtable criteria) throws SQLException, RollbackException, ObjectAccessException {
        Vector found = retrieveAll(type, session, criteria, null, null);
        return found.isEmpty() ? null : (JDBPersistentObject) found.get(0);
    }

    /**
     * @param criteria values by field name, or null
     * @param orderBy an SQL ORDER BY list, or null for the key order
     * @param where an SQL condition on the columns, or null
     * @return the objects of the class matching criteria and condition
     */
    protected static Vector retrieveAll(Class type, Hashtable criteria, String orderBy, String where) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        JDBSession session = JDBSystem.acquireConnection();
        try {
            return retrieveAll(type, session, criteria, orderBy, where);
        } finally {
            JDBSystem.releaseConnection(session);
        }
    }

    /**
     * @param criteria values by field name, or null
     * @param orderBy an SQL ORDER BY list, or null for the key order
     * @param where an SQL condition on the columns, or null
     * @return the objects of the class matching criteria and condition
     */
    protected static Vector retrieveAll(Class type, JDBSession session, Hashtable criteria, String orderBy, String where) throws SQLException, RollbackException, ObjectAccessException {
        Mapping m = getMapping(type);
        StringBuffer condition = new StringBuffer();
        List params = new ArrayList();
        if (criteria != null) {
            for (Iterator it = criteria.keySet().iterator(); it.hasNext();) {
                String property = (String) it.next();
                if (condition.length() > 0) {
                    condition.append(" AND ");
                }
                condition.append(m.qualifiedColumn(property)).append(" = ?");
                params.add(criteria.get(property));
            }
        }
        if (where != null && where.trim().length() > 0) {
            if (condition.length() > 0) {
                condition.append(" AND ");
            }
            condition.append(where);
        }
        return retrieveAll(type, session, condition.toString(), params.toArray(), orderBy);
    }

    private static Vector retrieveAll(Class type, JDBSession session, String condition, Object[] params, String orderBy) throws SQLException, ObjectAccessException {
        Mapping m = getMapping(type);
        Table root = (Table) m.tables.get(0);
        StringBuffer sql = new StringBuffer("SELECT * FROM ").append(root.name);
        for (int i = 1; i < m.tables.size(); i++) {
            Table t = (Table) m.tables.get(i);
            sql.append(" JOIN ").append(t.name).append(" ON ").append(root.name).append('.').append(root.keys[0])
                .append(" = ").append(t.name).append('.').append(t.keys[0]);
        }
        if (condition.length() > 0) {
            sql.append(" WHERE ").append(condition);
        }
        if (orderBy != null && orderBy.trim().length() > 0) {
            sql.append(" ORDER BY ").append(orderBy);
        } else if (condition.toUpperCase().indexOf("ORDER BY") < 0) {
            sql.append(" ORDER BY ").append(root.name).append('.').append(root.keys[0]);
        }
        log.debug(sql);
        Vector result = new Vector();
        PreparedStatement statement = session.connection.prepareStatement(sql.toString());
        try {
            for (int i = 0; i < params.length; i++) {
                statement.setObject(i + 1, params[i]);
            }
            ResultSet rs = statement.executeQuery();
            while (rs.next()) {
                JDBPersistentObject o = newInstance(type);
                for (Iterator tables = m.tables.iterator(); tables.hasNext();) {
                    Table t = (Table) tables.next();
                    for (int i = 0; i < t.fields.size(); i++) {
                        set((Field) t.fields.get(i), o, rs.getObject((String) t.columns.get(i)));
                    }
                }
                o.persistent = true;
                result.add(o);
            }
        } finally {
            statement.close();
        }
        return result;
    }

    // ---- relations, for the subclasses

    /**
     * @param field the name of a children relation
     * @return the children, loaded when first asked for
     */
    protected Vector getChildren(String field) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        if (get(relation(field).field, this) == null) {
            JDBSession session = JDBSystem.acquireConnection();
            try {
                getChildren(field, session);
            } finally {
                JDBSystem.releaseConnection(session);
            }
        }
        return (Vector) get(relation(field).field, this);
    }

    /**
     * @param field the name of a children relation
     * @return the children, loaded within the session when first asked for
     */
    protected Vector getChildren(String field, JDBSession session) throws SQLException, RollbackException, ObjectAccessException {
        Relation r = relation(field);
        Vector children = (Vector) get(r.field, this);
        if (children == null) {
            Object[] key = keyOrNull();
            if (key == null) {
                children = new Vector();
            } else {
                Hashtable criteria = new Hashtable();
                criteria.put(r.link.getName(), key[0]);
                children = retrieveAll(r.element, session, criteria, null, null);
            }
            set(r.field, this, children);
        }
        return children;
    }

    /**
     * Adds a child to a children relation, giving it this object's key.
     */
    protected void addChild(String field, JDBPersistentObject child) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        Relation r = relation(field);
        getChildren(field).add(child);
        Object[] key = keyOrNull();
        if (key != null) {
            set(r.link, child, key[0]);
        }
    }

    /**
     * Takes a child out of a children relation; the next saveAll deletes it.
     */
    protected void removeChild(String field, JDBPersistentObject child) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        getChildren(field).remove(child);
        if (child.persistent) {
            if (removed == null) {
                removed = new Vector();
            }
            removed.add(child);
        }
    }

    /**
     * @param field the name of a reference relation
     * @return the referenced object, loaded when first asked for, or null
     */
    protected JDBPersistentObject getReference(String field) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        Relation r = relation(field);
        if (get(r.field, this) == null && get(r.link, this) != null) {
            set(r.field, this, retrieve(r.field.getType(), get(r.link, this)));
        }
        return (JDBPersistentObject) get(r.field, this);
    }

    /**
     * @param field the name of a reference relation
     * @return the referenced object, loaded within the session when first asked for, or null
     */
    protected JDBPersistentObject getReference(String field, JDBSession session) throws SQLException, RollbackException, ObjectAccessException {
        Relation r = relation(field);
        if (get(r.field, this) == null && get(r.link, this) != null) {
            set(r.field, this, retrieve(r.field.getType(), session, get(r.link, this)));
        }
        return (JDBPersistentObject) get(r.field, this);
    }

    /**
     * Sets a reference relation and its id field (null while the object has no key).
     */
    protected void setReference(String field, JDBPersistentObject o) {
        try {
            Relation r = relation(field);
            set(r.field, this, o);
            Object[] key = o == null ? null : o.keyOrNull();
            set(r.link, this, key == null ? null : key[0]);
        } catch (MappingException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /**
     * Forgets a loaded reference relation, after its id field was changed.
     */
    protected void clearReference(String field) {
        try {
            set(relation(field).field, this, null);
        } catch (MappingException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    // ---- implementation

    private void saveAll(JDBSession session, boolean check, IdentityHashMap visited) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException, ConcurrencyException {
        if (visited.containsKey(this)) {
            return;
        }
        visited.put(this, this);
        Mapping m = getMapping(getClass());
        syncReferences(m);
        saveRow(session, check);
        if (removed != null) {
            for (Iterator it = removed.iterator(); it.hasNext();) {
                ((JDBPersistentObject) it.next()).delete(session);
            }
            removed = null;
        }
        Object[] key = getKeyValues(m);
        for (Iterator it = m.relations.iterator(); it.hasNext();) {
            Relation r = (Relation) it.next();
            Object value = get(r.field, this);
            if (value instanceof Vector) {
                for (Iterator children = ((Vector) value).iterator(); children.hasNext();) {
                    JDBPersistentObject child = (JDBPersistentObject) children.next();
                    set(r.link, child, key[0]);
                    child.saveAll(session, check, visited);
                }
            } else if (value != null && (r.owned || !((JDBPersistentObject) value).persistent)) {
                ((JDBPersistentObject) value).saveAll(session, check, visited);
            }
        }
        if (syncReferences(m)) {
            saveRow(session, false);
        }
    }

    /** Copies the keys of the loaded references into their id fields; true when one changed. */
    private boolean syncReferences(Mapping m) throws MappingException {
        boolean changed = false;
        for (Iterator it = m.relations.iterator(); it.hasNext();) {
            Relation r = (Relation) it.next();
            JDBPersistentObject o = r.element == null ? (JDBPersistentObject) get(r.field, this) : null;
            Object[] key = o == null ? null : o.keyOrNull();
            if (key != null) {
                Object before = get(r.link, this);
                set(r.link, this, key[0]);
                changed |= !get(r.link, this).equals(before);
            }
        }
        return changed;
    }

    private void saveRow(JDBSession session, boolean check) throws SQLException, ObjectAccessException, ObjectPoolException, ConcurrencyException {
        Mapping m = getMapping(getClass());
        Table root = (Table) m.tables.get(0);
        if (m.keyFields.length == 1 && get(m.keyFields[0], this) == null) {
            set(m.keyFields[0], this, Integer.valueOf(useKey(root.name, root.keys[0], 0)));
        } else if (!persistent && m.keyFields.length == 1) {
            String key = String.valueOf(get(m.keyFields[0], this));
            if (key.matches("[0-9]{1,9}")) {
                useKey(root.name, root.keys[0], Integer.parseInt(key));
            }
        }
        Object[] key = getKeyValues(m);
        if (!persistent && check) {
            persistent = !query(session, "SELECT 1 FROM " + root.name + " WHERE " + root.keyCondition(key.length), key).isEmpty();
        }
        for (int i = 0; i < m.tables.size(); i++) {
            Table t = (Table) m.tables.get(i);
            List values = new ArrayList();
            for (Iterator it = t.fields.iterator(); it.hasNext();) {
                values.add(toColumn(get((Field) it.next(), this)));
            }
            if (!persistent) {
                StringBuffer sql = new StringBuffer("INSERT INTO ").append(t.name).append(" (");
                StringBuffer marks = new StringBuffer();
                if (i > 0) {
                    sql.append(t.keys[0]).append(", ");
                    marks.append("?, ");
                    values.add(0, key[0]);
                }
                for (int j = 0; j < t.columns.size(); j++) {
                    sql.append(j > 0 ? ", " : "").append(t.columns.get(j));
                    marks.append(j > 0 ? ", ?" : "?");
                }
                execute(session, sql.append(") VALUES (").append(marks).append(')').toString(), values.toArray());
            } else if (!t.columns.isEmpty()) {
                StringBuffer sql = new StringBuffer("UPDATE ").append(t.name).append(" SET ");
                for (int j = 0; j < t.columns.size(); j++) {
                    sql.append(j > 0 ? ", " : "").append(t.columns.get(j)).append(" = ?");
                }
                values.addAll(Arrays.asList(i == 0 ? key : new Object[] {key[0]}));
                int count = execute(session, sql.append(" WHERE ").append(t.keyCondition(i == 0 ? key.length : 1)).toString(), values.toArray());
                if (count == 0 && i == 0) {
                    throw new ConcurrencyException(this + " is no longer in the database");
                }
            }
        }
        persistent = true;
    }

    private JDBPersistentObject copy(HashMap copies) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        Mapping m = getMapping(getClass());
        JDBPersistentObject copy = newInstance(getClass());
        copies.put(identity(), copy);
        for (Iterator tables = m.tables.iterator(); tables.hasNext();) {
            for (Iterator fields = ((Table) tables.next()).fields.iterator(); fields.hasNext();) {
                Field f = (Field) fields.next();
                set(f, copy, get(f, this));
            }
        }
        if (m.keyFields.length == 1) {
            set(m.keyFields[0], copy, null);
        }
        for (Iterator it = m.relations.iterator(); it.hasNext();) {
            Relation r = (Relation) it.next();
            if (r.element != null) {
                Vector children = new Vector();
                for (Iterator c = getChildren(r.field.getName()).iterator(); c.hasNext();) {
                    children.add(((JDBPersistentObject) c.next()).copy(copies));
                }
                set(r.field, copy, children);
            } else if (r.owned && getReference(r.field.getName()) != null) {
                set(r.field, copy, getReference(r.field.getName()).copy(copies));
            }
        }
        return copy;
    }

    /** Points the references of a copy at the copies of the objects they lead to. */
    private void linkCopies(HashMap copies) throws MappingException {
        Mapping m = getMapping(getClass());
        for (Iterator it = m.relations.iterator(); it.hasNext();) {
            Relation r = (Relation) it.next();
            Object id = r.element == null ? get(r.link, this) : null;
            if (id != null && get(r.field, this) == null) {
                Table target = (Table) getMapping(r.field.getType()).tables.get(0);
                JDBPersistentObject copy = (JDBPersistentObject) copies.get(target.name + Arrays.asList(new Object[] {id}));
                if (copy != null) {
                    setReference(r.field.getName(), copy);
                }
            }
        }
    }

    /** @return the first table and the key, which name the object in the database */
    private String identity() throws MappingException {
        Mapping m = getMapping(getClass());
        return ((Table) m.tables.get(0)).name + Arrays.asList(getKeyValues(m));
    }

    private void writeXml(StringBuffer sb, int depth, HashMap written) throws MappingException {
        written.put(identity(), this);
        Mapping m = getMapping(getClass());
        indent(sb, depth).append("<object class=\"").append(getClass().getName()).append('"');
        for (Iterator tables = m.tables.iterator(); tables.hasNext();) {
            for (Iterator fields = ((Table) tables.next()).fields.iterator(); fields.hasNext();) {
                Field f = (Field) fields.next();
                Object value = get(f, this);
                if (value != null) {
                    sb.append(' ').append(f.getName()).append("=\"").append(escape(value.toString())).append('"');
                }
            }
        }
        StringBuffer body = new StringBuffer();
        for (Iterator it = m.relations.iterator(); it.hasNext();) {
            Relation r = (Relation) it.next();
            Object value = get(r.field, this);
            List objects = value instanceof Vector ? (List) value : value == null ? new ArrayList() : Arrays.asList(new Object[] {value});
            StringBuffer relation = new StringBuffer();
            for (Iterator o = objects.iterator(); o.hasNext();) {
                JDBPersistentObject object = (JDBPersistentObject) o.next();
                if (!written.containsKey(object.identity())) {
                    object.writeXml(relation, depth > 0 ? depth + 2 : 0, written);
                }
            }
            if (relation.length() > 0) {
                indent(body, depth > 0 ? depth + 1 : 0).append("<relation name=\"").append(r.field.getName()).append("\">\n");
                body.append(relation);
                indent(body, depth > 0 ? depth + 1 : 0).append("</relation>\n");
            }
        }
        if (body.length() == 0) {
            sb.append("/>\n");
        } else {
            sb.append(">\n").append(body);
            indent(sb, depth).append("</object>\n");
        }
    }

    private static StringBuffer indent(StringBuffer sb, int depth) {
        for (int i = 0; i < depth; i++) {
            sb.append("  ");
        }
        return sb;
    }

    private static String escape(String text) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\n': sb.append("&#10;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private static Vector fromXml(Document document) throws MappingException {
        Vector result = new Vector();
        for (Iterator it = document.getRootElement().getChildren("object").iterator(); it.hasNext();) {
            result.add(readXml((Element) it.next()));
        }
        return result;
    }

    private static JDBPersistentObject readXml(Element element) throws MappingException {
        Class type;
        try {
            type = Class.forName(element.getAttributeValue("class"));
        } catch (ClassNotFoundException e) {
            throw new MappingException("Unknown class " + element.getAttributeValue("class"), e);
        }
        if (!JDBPersistentObject.class.isAssignableFrom(type)) {
            throw new MappingException(type.getName() + " is not persistent");
        }
        Mapping m = getMapping(type);
        JDBPersistentObject o = newInstance(type);
        for (Iterator it = element.getAttributes().iterator(); it.hasNext();) {
            Attribute a = (Attribute) it.next();
            if (!"class".equals(a.getName())) {
                set(m.field(a.getName()), o, a.getValue());
            }
        }
        for (Iterator it = element.getChildren("relation").iterator(); it.hasNext();) {
            Element relation = (Element) it.next();
            Relation r = m.relation(relation.getAttributeValue("name"));
            Vector objects = new Vector();
            for (Iterator c = relation.getChildren("object").iterator(); c.hasNext();) {
                objects.add(readXml((Element) c.next()));
            }
            set(r.field, o, r.element != null ? objects : objects.isEmpty() ? null : objects.get(0));
        }
        return o;
    }

    private Object[] keyOrNull() {
        try {
            Object[] key = getKeyValues(getMapping(getClass()));
            return Arrays.asList(key).contains(null) ? null : key;
        } catch (MappingException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    private Object[] getKeyValues(Mapping m) throws MappingException {
        Object[] key = new Object[m.keyFields.length];
        for (int i = 0; i < key.length; i++) {
            key[i] = get(m.keyFields[i], this);
        }
        return key;
    }

    private Relation relation(String field) throws MappingException {
        return getMapping(getClass()).relation(field);
    }

    private static synchronized Mapping getMapping(Class type) throws MappingException {
        Mapping m = (Mapping) mappings.get(type);
        if (m == null) {
            m = new Mapping(type);
            mappings.put(type, m);
        }
        return m;
    }

    private static JDBPersistentObject newInstance(Class type) throws MappingException {
        try {
            java.lang.reflect.Constructor constructor = type.getDeclaredConstructor(new Class[0]);
            constructor.setAccessible(true);
            return (JDBPersistentObject) constructor.newInstance(new Object[0]);
        } catch (Exception e) {
            throw new MappingException("Cannot create a " + type.getName(), e);
        }
    }

    private static Object get(Field f, Object o) throws MappingException {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new MappingException(f.toString(), e);
        }
    }

    /** Sets a field from a database or XML value, converted to the field's type. */
    private static void set(Field f, Object o, Object value) throws MappingException {
        Class type = f.getType();
        String text = value == null ? null : value.toString().trim();
        try {
            if (value == null || (value instanceof String && !type.equals(String.class) && text.length() == 0)) {
                if (!type.isPrimitive()) {
                    f.set(o, null);
                }
            } else if (type.equals(String.class)) {
                f.set(o, value instanceof String ? value : text);
            } else if (type.equals(Integer.class) || type.equals(Integer.TYPE)) {
                f.set(o, value instanceof Number ? Integer.valueOf(((Number) value).intValue()) : Integer.valueOf(text));
            } else if (type.equals(Long.class) || type.equals(Long.TYPE)) {
                f.set(o, value instanceof Number ? Long.valueOf(((Number) value).longValue()) : Long.valueOf(text));
            } else if (type.equals(Boolean.class) || type.equals(Boolean.TYPE)) {
                f.set(o, Boolean.valueOf(value.equals(Boolean.TRUE) || "Y".equalsIgnoreCase(text) || "true".equalsIgnoreCase(text)));
            } else if (Date.class.isAssignableFrom(type)) {
                f.set(o, value instanceof Date ? new Timestamp(((Date) value).getTime()) : Timestamp.valueOf(text));
            } else {
                f.set(o, value);
            }
        } catch (IllegalAccessException e) {
            throw new MappingException(f.toString(), e);
        } catch (IllegalArgumentException e) {
            throw new MappingException("Cannot set " + f + " to " + value, e);
        }
    }

    private static Object toColumn(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue() ? "Y" : "N";
        }
        return value;
    }

    private static int execute(JDBSession session, String sql, Object[] params) throws SQLException {
        log.debug(sql);
        PreparedStatement statement = session.connection.prepareStatement(sql);
        try {
            for (int i = 0; i < params.length; i++) {
                statement.setObject(i + 1, params[i]);
            }
            return statement.executeUpdate();
        } finally {
            statement.close();
        }
    }

    /** @return the first column of each row */
    private static List query(JDBSession session, String sql, Object[] params) throws SQLException {
        PreparedStatement statement = session.connection.prepareStatement(sql);
        try {
            for (int i = 0; i < params.length; i++) {
                statement.setObject(i + 1, params[i]);
            }
            List result = new ArrayList();
            ResultSet rs = statement.executeQuery();
            while (rs.next()) {
                result.add(rs.getObject(1));
            }
            return result;
        } finally {
            statement.close();
        }
    }

    /**
     * With taken 0, answers the next free key of the table; otherwise records that the key taken is used.
     * The last key per table is kept in jdb_key, updated in a transaction of its own.
     */
    private static synchronized int useKey(String table, String column, int taken) throws SQLException, ObjectPoolException {
        JDBSession session = JDBSystem.acquireConnection();
        try {
            session.beginTransaction();
            List last = query(session, "SELECT last_key FROM jdb_key WHERE table_name = ? FOR UPDATE", new Object[] {table});
            int key = 0;
            if (last.isEmpty()) {
                for (Iterator it = query(session, "SELECT " + column + " FROM " + table, new Object[0]).iterator(); it.hasNext();) {
                    String used = String.valueOf(it.next());
                    if (used.matches("[0-9]{1,9}")) {
                        key = Math.max(key, Integer.parseInt(used));
                    }
                }
                execute(session, "INSERT INTO jdb_key (table_name, last_key) VALUES (?, ?)", new Object[] {table, Integer.valueOf(key)});
            } else {
                key = ((Number) last.get(0)).intValue();
            }
            key = taken > 0 ? Math.max(key, taken) : key + 1;
            execute(session, "UPDATE jdb_key SET last_key = ? WHERE table_name = ?", new Object[] {Integer.valueOf(key), table});
            session.commitTransaction();
            return key;
        } catch (SQLException e) {
            session.rollbackTransaction();
            throw e;
        } finally {
            JDBSystem.releaseConnection(session);
        }
    }

    /**
     * Saves (SAVE, SAVE_ALL, SAVE_ALL_WITH_CHECK) or deletes (DELETE) this object in a transaction of its own.
     */
    private void work(int kind) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException, ConcurrencyException {
        JDBSession session = JDBSystem.acquireConnection();
        boolean committed = false;
        try {
            session.beginTransaction();
            if (kind == SAVE) {
                syncReferences(getMapping(getClass()));
                saveRow(session, false);
            } else if (kind == DELETE) {
                delete(session);
            } else {
                saveAll(session, kind == SAVE_ALL_WITH_CHECK, new IdentityHashMap());
            }
            session.commitTransaction();
            committed = true;
        } catch (SQLException e) {
            throw new RollbackException(e.getMessage(), e);
        } finally {
            if (!committed) {
                session.rollbackTransaction();
            }
            JDBSystem.releaseConnection(session);
        }
    }

    /**
     * A table of a mapped class: its name, key columns, and the fields stored in it.
     */
    private static final class Table {
        final String name;
        final String[] keys;
        final List fields = new ArrayList();
        final List columns = new ArrayList();

        Table(String name, String[] keys) {
            this.name = name;
            this.keys = keys;
        }

        void add(Field f) {
            f.setAccessible(true);
            fields.add(f);
            columns.add(column(f.getName()));
        }

        String keyCondition(int count) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < count; i++) {
                sb.append(i > 0 ? " AND " : "").append(name).append('.').append(keys[i].trim()).append(" = ?");
            }
            return sb.toString();
        }

        static String column(String field) {
            return com.quasavio.kanaha.datacentermodel.dao.Table.toColumnName(field);
        }
    }

    /**
     * A relation: children (element class and their foreign key field) or a reference (its id field).
     */
    private static final class Relation {
        Field field;
        Class element;
        Field link;
        boolean owned;
    }

    /**
     * The mapping of a class: its tables, key fields, relations and subtypes.
     */
    private static final class Mapping {
        final List tables = new ArrayList();
        final List relations = new ArrayList();
        Field[] keyFields;
        Class rootClass;
        String typeColumn;
        Class[] subtypes;

        Mapping(Class type) throws MappingException {
            LinkedList chain = new LinkedList();
            for (Class c = type; c != JDBPersistentObject.class; c = c.getSuperclass()) {
                chain.addFirst(c);
            }
            List pending = new ArrayList();
            Table table = null;
            for (Iterator it = chain.iterator(); it.hasNext();) {
                Class c = (Class) it.next();
                String name = (String) staticValue(c, "TABLE");
                if (name != null) {
                    table = new Table(name, ((String) staticValue(c, "KEY")).split(","));
                    tables.add(table);
                    if (rootClass == null) {
                        rootClass = c;
                        typeColumn = (String) staticValue(c, "TYPE_COLUMN");
                        subtypes = (Class[]) staticValue(c, "SUBTYPES");
                    }
                }
                Field[] fields = c.getDeclaredFields();
                for (int i = 0; i < fields.length; i++) {
                    int modifiers = fields[i].getModifiers();
                    if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)) {
                        pending.add(fields[i]);
                    }
                }
                if (table != null) {
                    for (Iterator p = pending.iterator(); p.hasNext();) {
                        table.add((Field) p.next());
                    }
                    pending.clear();
                }
                Object[][] declared = (Object[][]) staticValue(c, "RELATIONS");
                for (int i = 0; declared != null && i < declared.length; i++) {
                    Relation r = new Relation();
                    r.field = findField(c, (String) declared[i][0]);
                    if (declared[i][1] instanceof Class) {
                        r.element = (Class) declared[i][1];
                        r.link = findField(r.element, (String) declared[i][2]);
                    } else {
                        r.link = findField(c, (String) declared[i][1]);
                        r.owned = Boolean.TRUE.equals(declared[i][2]);
                    }
                    relations.add(r);
                }
            }
            if (tables.isEmpty()) {
                throw new MappingException(type.getName() + " has no table");
            }
            Table root = (Table) tables.get(0);
            keyFields = new Field[root.keys.length];
            for (int i = 0; i < keyFields.length; i++) {
                int index = root.columns.indexOf(root.keys[i].trim());
                if (index < 0) {
                    throw new MappingException(type.getName() + " has no field for the key " + root.keys[i]);
                }
                keyFields[i] = (Field) root.fields.get(index);
            }
        }

        Field field(String name) throws MappingException {
            for (Iterator it = tables.iterator(); it.hasNext();) {
                for (Iterator fields = ((Table) it.next()).fields.iterator(); fields.hasNext();) {
                    Field f = (Field) fields.next();
                    if (f.getName().equals(name)) {
                        return f;
                    }
                }
            }
            throw new MappingException("No persistent field " + name);
        }

        String qualifiedColumn(String property) throws MappingException {
            Field f = field(property);
            for (Iterator it = tables.iterator(); it.hasNext();) {
                Table t = (Table) it.next();
                if (t.fields.contains(f)) {
                    return t.name + "." + Table.column(property);
                }
            }
            return Table.column(property);
        }

        Relation relation(String name) throws MappingException {
            for (Iterator it = relations.iterator(); it.hasNext();) {
                Relation r = (Relation) it.next();
                if (r.field.getName().equals(name)) {
                    return r;
                }
            }
            throw new MappingException("No relation " + name);
        }

        private static Field findField(Class c, String name) throws MappingException {
            for (Class k = c; k != null; k = k.getSuperclass()) {
                try {
                    Field f = k.getDeclaredField(name);
                    f.setAccessible(true);
                    return f;
                } catch (NoSuchFieldException e) {
                    // look in the superclass
                }
            }
            throw new MappingException(c.getName() + " has no field " + name);
        }

        private static Object staticValue(Class c, String name) throws MappingException {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(null);
            } catch (NoSuchFieldException e) {
                return null;
            } catch (IllegalAccessException e) {
                throw new MappingException(c.getName() + "." + name, e);
            }
        }
    }
}
