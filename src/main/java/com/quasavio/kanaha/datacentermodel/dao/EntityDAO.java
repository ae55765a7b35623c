package com.quasavio.kanaha.datacentermodel.dao;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Base of the DAOs of named entities, on the caller's connection and
 * transaction.
 */
abstract class EntityDAO {

    private final Class entityClass;

    EntityDAO(Class entityClass) {
        this.entityClass = entityClass;
    }

    /**
     * @return the entity with that name, or null
     */
    Object findEntityByName(Connection c, String name) throws SQLException {
        return RowMapper.findFirst(c, entityClass, new String[] {"name"}, new Object[] {name});
    }

    /**
     * @return the entity with that id, or null
     */
    Object findEntity(Connection c, int id) throws SQLException {
        return RowMapper.find(c, entityClass, id);
    }

    /**
     * @return all the entities of the class
     */
    public Collection findAll(Connection c) throws SQLException {
        return RowMapper.findAll(c, entityClass, null, null);
    }

    /**
     * @return the entity's id: its own if positive, else a generated one
     */
    int insertEntity(Connection c, Object entity) throws SQLException {
        return RowMapper.insert(c, entity);
    }

    public void delete(Connection c, int id) throws SQLException {
        RowMapper.delete(c, entityClass, id);
    }
}
