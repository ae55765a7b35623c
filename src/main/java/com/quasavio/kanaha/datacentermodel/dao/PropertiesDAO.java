package com.quasavio.kanaha.datacentermodel.dao;

import java.sql.Connection;
import java.sql.SQLException;

import com.quasavio.kanaha.datacentermodel.DcmObjectProperty;
import com.quasavio.kanaha.datacentermodel.KanahaComponent;
import com.quasavio.kanaha.datacentermodel.TypeConstant;

/**
 * The properties of DCM objects (table <code>dcm_property</code>), kept per
 * component, on the caller's connection.
 */
public class PropertiesDAO {

    /**
     * @return the value of the property, or null
     */
    public String findProperty(Connection c, int componentId, int dcmObjectId, String key) throws SQLException {
        DcmObjectProperty property = (DcmObjectProperty) RowMapper.findFirst(c, DcmObjectProperty.class,
            new String[] {"dcmObjectId", "component", "key"},
            new Object[] {new Integer(dcmObjectId), new Integer(componentId), key});
        return property == null ? null : property.getValue();
    }

    public void create(Connection c, int componentId, int dcmObjectId, String key, String value) throws SQLException {
        DcmObjectProperty property = new DcmObjectProperty(-1,
            (KanahaComponent) TypeConstant.getConstant(KanahaComponent.class, new Integer(componentId)), key, value);
        property.setDcmObjectId(dcmObjectId);
        RowMapper.insert(c, property);
    }

    /**
     * Deletes all the properties of the object.
     */
    public void delete(Connection c, int dcmObjectId) throws SQLException {
        RowMapper.delete(c, DcmObjectProperty.class, new String[] {"dcmObjectId"}, new Object[] {new Integer(dcmObjectId)});
    }

    /**
     * Deletes the properties of the object for the component.
     */
    public void delete(Connection c, int componentId, int dcmObjectId) throws SQLException {
        RowMapper.delete(c, DcmObjectProperty.class, new String[] {"dcmObjectId", "component"},
            new Object[] {new Integer(dcmObjectId), new Integer(componentId)});
    }
}
