package com.quasavio.kanaha.datacentermodel.dao;

/**
 * Describes one table that holds part of an entity's row: the table's name,
 * its key column and the entity properties kept in its other columns. A
 * column is named after its property (<code>ownerId</code> in
 * <code>owner_id</code>) unless the description says otherwise.
 */
public class Table {

    final String name;
    final String idProperty;
    final String idColumn;
    final String[] properties;
    final String[] columns;

    /**
     * @param name the table's name
     * @param id the key column (its property is <code>id</code>), or
     *            "property:column", or null for a table without key
     * @param properties the properties kept in the table, separated by blanks,
     *            each either "property" or "property:column"
     */
    Table(String name, String id, String properties) {
        this.name = name;
        if (id == null) {
            idProperty = null;
            idColumn = null;
        } else {
            int colon = id.indexOf(':');
            idProperty = colon < 0 ? "id" : id.substring(0, colon);
            idColumn = colon < 0 ? id : id.substring(colon + 1);
        }
        String[] specs = properties.trim().length() == 0 ? new String[0] : properties.trim().split("\\s+");
        this.properties = new String[specs.length];
        this.columns = new String[specs.length];
        for (int i = 0; i < specs.length; i++) {
            int colon = specs[i].indexOf(':');
            this.properties[i] = colon < 0 ? specs[i] : specs[i].substring(0, colon);
            this.columns[i] = colon < 0 ? toColumnName(specs[i]) : specs[i].substring(colon + 1);
        }
    }

    /**
     * @return the column of a property of this table, or null
     */
    String getColumn(String property) {
        if (property.equals(idProperty)) {
            return idColumn;
        }
        for (int i = 0; i < properties.length; i++) {
            if (properties[i].equals(property)) {
                return columns[i];
            }
        }
        return null;
    }

    /**
     * @return <code>ownerId</code> as <code>owner_id</code>
     */
    public static String toColumnName(String property) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < property.length(); i++) {
            char c = property.charAt(i);
            if (Character.isUpperCase(c)) {
                sb.append('_').append(Character.toLowerCase(c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
