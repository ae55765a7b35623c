// Stand-in for HP OpenView's hp.ov.libovw.LibOvw (the Java binding of OVw, the map and object database of Network
// Node Manager; not served): one map and one object database kept in memory in this JVM, read from a map file.
package hp.ov.libovw;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * A session of OVw. Every session of the JVM works on the same map and
 * object database, read when the first session opens from the map file
 * <code>hpovw-map.xml</code> of the configuration directory (the system
 * property <code>kanaha.config</code>), and kept in memory from then on:
 *
 * <pre>
 * &lt;map name="default"&gt;
 *   &lt;object id="1"&gt;&lt;field name="Selection Name" string="Maintenance Pool"/&gt;&lt;/object&gt;
 *   &lt;submap id="2" object="1"/&gt;
 *   &lt;object id="4"&gt;
 *     &lt;field name="IP Address" string="10.1.1.11"/&gt;
 *     &lt;field name="isInterface" boolean="true"/&gt;
 *     &lt;field name="TopM Node ID" integer="3"/&gt;
 *   &lt;/object&gt;
 * &lt;/map&gt;
 * </pre>
 *
 * An object has fields with values; a submap is opened from its object, whose
 * fields select it; a symbol shows an object on a submap. A field gets its id
 * when its name is first met. Errors: 69 the object has no value for the
 * field, 80 no such object, field, submap or symbol.
 */
public class LibOvw {

    private static final Logger log = Logger.getLogger(LibOvw.class);

    private static final int NO_VALUE = 69;
    private static final int NOT_FOUND = 80;
    private static final int UNKNOWN_STATUS = 1;
    private static final int UNMANAGED_STATUS = 5;

    private static final String SELECTION_NAME = "Selection Name";

    private static String mapName;
    /** field names, the field id being the index plus one */
    private static final List fieldNames = new ArrayList();
    /** object id to StoredObject */
    private static final Map objects = new TreeMap();
    /** submap id to the id of the object it is opened from */
    private static final Map submaps = new TreeMap();
    /** symbol id to OVwSymbolInfo */
    private static final Map symbols = new TreeMap();
    private static int lastId;

    public void OVwInitSession(String application, String session) {
        synchronized (objects) {
            if (mapName == null) {
                read(new File(System.getProperty("kanaha.config"), "hpovw-map.xml"));
            }
        }
        log.debug(application + " opens the session " + session + " on the map " + mapName);
    }

    public OVwMapInfo OVwGetMapInfo() {
        OVwMapInfo map = new OVwMapInfo();
        map.map_name = mapName;
        return map;
    }

    public void OVwManageObject(OVwMapInfo map, int objectId) {
        synchronized (objects) {
            object(objectId).info.object_status = UNKNOWN_STATUS;
        }
    }

    public void OVwUnmanageObject(OVwMapInfo map, int objectId) {
        synchronized (objects) {
            object(objectId).info.object_status = UNMANAGED_STATUS;
        }
    }

    public OVwObjectInfo OVwGetObjectInfo(OVwMapInfo map, int objectId) {
        synchronized (objects) {
            return object(objectId).info;
        }
    }

    public int OVwDbFieldNameToFieldId(String name) {
        synchronized (objects) {
            if (!fieldNames.contains(name)) {
                fieldNames.add(name);
            }
            return fieldNames.indexOf(name) + 1;
        }
    }

    public String OVwDbFieldIdToFieldName(int fieldId) {
        synchronized (objects) {
            if (fieldId < 1 || fieldId > fieldNames.size()) {
                throw new LibOvwException(NOT_FOUND);
            }
            return (String) fieldNames.get(fieldId - 1);
        }
    }

    public int OVwDbGetFieldIntegerValue(int objectId, int fieldId) {
        synchronized (objects) {
            return value(objectId, fieldId).int_val;
        }
    }

    public String OVwDbGetFieldStringValue(int objectId, int fieldId) {
        synchronized (objects) {
            return value(objectId, fieldId).string_val;
        }
    }

    public OVwFieldBindList OVwDbGetFieldValues(int objectId) {
        synchronized (objects) {
            Map fields = object(objectId).fields;
            OVwFieldBindList list = new OVwFieldBindList();
            list.fields = new OVwFieldBinding[fields.size()];
            for (Iterator it = fields.keySet().iterator(); it.hasNext(); list.count++) {
                OVwFieldBinding binding = new OVwFieldBinding();
                binding.field_id = ((Integer) it.next()).intValue();
                binding.field_val = (OVwFieldValue) fields.get(new Integer(binding.field_id));
                list.fields[list.count] = binding;
            }
            return list;
        }
    }

    public void OVwDbUnsetFieldValue(int objectId, int fieldId) {
        synchronized (objects) {
            if (object(objectId).fields.remove(new Integer(fieldId)) == null) {
                throw new LibOvwException(NO_VALUE);
            }
        }
    }

    /**
     * @return the objects that have every field of the filter with its value
     */
    public OVwObjectIdList OVwDbListObjectsByFieldValues(OVwFieldBindList filter) {
        synchronized (objects) {
            List found = new ArrayList();
            for (Iterator it = objects.values().iterator(); it.hasNext();) {
                StoredObject object = (StoredObject) it.next();
                if (object.matches(filter)) {
                    found.add(object);
                }
            }
            OVwObjectIdList list = new OVwObjectIdList();
            list.object_ids = new int[found.size()];
            for (; list.count < found.size(); list.count++) {
                list.object_ids[list.count] = ((StoredObject) found.get(list.count)).info.object_id;
            }
            return list;
        }
    }

    /**
     * @return the object of that selection name, made if there is none
     */
    public int OVwDbCreateObjectBySelectionName(String name) {
        synchronized (objects) {
            OVwFieldValue selectionName = new OVwFieldValue();
            selectionName.field_type = 3;
            selectionName.string_val = name;
            Integer fieldId = new Integer(OVwDbFieldNameToFieldId(SELECTION_NAME));
            for (Iterator it = objects.values().iterator(); it.hasNext();) {
                StoredObject object = (StoredObject) it.next();
                if (equal(selectionName, (OVwFieldValue) object.fields.get(fieldId))) {
                    return object.info.object_id;
                }
            }
            StoredObject object = new StoredObject(++lastId);
            object.fields.put(fieldId, selectionName);
            log.info("Object " + lastId + " made for " + name);
            return lastId;
        }
    }

    public void OVwDbDeleteObject(int objectId) {
        synchronized (objects) {
            object(objectId);
            objects.remove(new Integer(objectId));
            log.info("Object " + objectId + " deleted");
        }
    }

    /**
     * Lists the submaps opened from the objects that the filter selects; the
     * second and third arguments are not looked at.
     */
    public OVwSubmapList OVwListSubmaps(OVwMapInfo map, Object reserved, int flags, OVwFieldBindList filter) {
        synchronized (objects) {
            List found = new ArrayList();
            for (Iterator it = submaps.keySet().iterator(); it.hasNext();) {
                Integer submapId = (Integer) it.next();
                StoredObject object = (StoredObject) objects.get(submaps.get(submapId));
                if (object != null && object.matches(filter)) {
                    OVwSubmapInfo submap = new OVwSubmapInfo();
                    submap.submap_id = submapId.intValue();
                    found.add(submap);
                }
            }
            OVwSubmapList list = new OVwSubmapList();
            list.count = found.size();
            list.submaps = (OVwSubmapInfo[]) found.toArray(new OVwSubmapInfo[list.count]);
            return list;
        }
    }

    /**
     * Shows the object on the submap with the label; the object takes the
     * status. The symbol type, status source, position and flags are not
     * looked at.
     *
     * @return the id of the symbol
     */
    public int OVwCreateSymbol(OVwMapInfo map, int submapId, int objectId, String symbolType, String label,
            int status, int statusSource, Object position, int flags) {
        synchronized (objects) {
            if (!submaps.containsKey(new Integer(submapId))) {
                throw new LibOvwException(NOT_FOUND);
            }
            OVwSymbolInfo symbol = new OVwSymbolInfo();
            symbol.object = object(objectId).info;
            symbol.object.object_status = status;
            symbol.symbol_id = ++lastId;
            symbol.symbol_label = label;
            symbols.put(new Integer(symbol.symbol_id), symbol);
            log.info("Symbol " + label + " of object " + objectId + " put on submap " + submapId);
            return symbol.symbol_id;
        }
    }

    public OVwSymbolList OVwGetSymbolsByObject(OVwMapInfo map, int objectId) {
        synchronized (objects) {
            object(objectId);
            List found = new ArrayList();
            for (Iterator it = symbols.values().iterator(); it.hasNext();) {
                OVwSymbolInfo symbol = (OVwSymbolInfo) it.next();
                if (symbol.object.object_id == objectId) {
                    found.add(symbol);
                }
            }
            OVwSymbolList list = new OVwSymbolList();
            list.count = found.size();
            list.symbols = (OVwSymbolInfo[]) found.toArray(new OVwSymbolInfo[list.count]);
            return list;
        }
    }

    public void OVwDeleteSymbol(OVwMapInfo map, int symbolId) {
        synchronized (objects) {
            if (symbols.remove(new Integer(symbolId)) == null) {
                throw new LibOvwException(NOT_FOUND);
            }
            log.info("Symbol " + symbolId + " deleted");
        }
    }

    private static StoredObject object(int objectId) {
        StoredObject object = (StoredObject) objects.get(new Integer(objectId));
        if (object == null) {
            throw new LibOvwException(NOT_FOUND);
        }
        return object;
    }

    private static OVwFieldValue value(int objectId, int fieldId) {
        OVwFieldValue value = (OVwFieldValue) object(objectId).fields.get(new Integer(fieldId));
        if (value == null) {
            throw new LibOvwException(NO_VALUE);
        }
        return value;
    }

    private static boolean equal(OVwFieldValue a, OVwFieldValue b) {
        return b != null && a.field_type == b.field_type && a.int_val == b.int_val && a.bool_val == b.bool_val
            && a.enum_val == b.enum_val && (a.string_val == null ? b.string_val == null : a.string_val.equals(b.string_val));
    }

    /**
     * Reads the map file: its objects with their fields (each value an
     * attribute string, boolean or integer) and its submaps.
     */
    private void read(File file) {
        mapName = "default";
        if (!file.exists()) {
            log.warn("No map file " + file + ": the map is empty");
            return;
        }
        try {
            Element root = new SAXBuilder().build(file).getRootElement();
            mapName = root.getAttributeValue("name");
            for (Iterator it = root.getChildren("object").iterator(); it.hasNext();) {
                Element element = (Element) it.next();
                StoredObject object = new StoredObject(id(element));
                for (Iterator fields = element.getChildren("field").iterator(); fields.hasNext();) {
                    Element field = (Element) fields.next();
                    OVwFieldValue value = new OVwFieldValue();
                    if (field.getAttributeValue("integer") != null) {
                        value.field_type = 1;
                        value.int_val = Integer.parseInt(field.getAttributeValue("integer"));
                    } else if (field.getAttributeValue("boolean") != null) {
                        value.field_type = 2;
                        value.bool_val = "true".equals(field.getAttributeValue("boolean"));
                    } else {
                        value.field_type = 3;
                        value.string_val = field.getAttributeValue("string");
                    }
                    object.fields.put(new Integer(OVwDbFieldNameToFieldId(field.getAttributeValue("name"))), value);
                }
            }
            for (Iterator it = root.getChildren("submap").iterator(); it.hasNext();) {
                Element element = (Element) it.next();
                submaps.put(new Integer(id(element)), new Integer(element.getAttributeValue("object")));
            }
        } catch (JDOMException e) {
            throw new IllegalStateException("Cannot read the map file " + file + ": " + e.getMessage());
        }
        log.info("Map " + mapName + " read from " + file + ": " + objects.size() + " objects, " + submaps.size()
            + " submaps");
    }

    private static int id(Element element) {
        int id = Integer.parseInt(element.getAttributeValue("id"));
        lastId = Math.max(lastId, id);
        return id;
    }

    /**
     * An object of the database: its info and its field values by field id.
     */
    private static class StoredObject {

        final OVwObjectInfo info = new OVwObjectInfo();
        final Map fields = new TreeMap();

        StoredObject(int id) {
            info.object_id = id;
            info.object_status = UNKNOWN_STATUS;
            objects.put(new Integer(id), this);
        }

        boolean matches(OVwFieldBindList filter) {
            for (int i = 0; i < filter.count; i++) {
                if (!equal(filter.fields[i].field_val, (OVwFieldValue) fields.get(new Integer(
                    filter.fields[i].field_id)))) {
                    return false;
                }
            }
            return true;
        }
    }
}
