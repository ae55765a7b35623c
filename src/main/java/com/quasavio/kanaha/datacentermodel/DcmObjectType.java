/*
 * Enumerates the DCM object types as shared constants, each pairing the numeric id stored with an
 * object with a camel-case name. The two static lookups resolve an id or a name back to its
 * constant through the superclass's getConstant, keyed by this class. getDescription derives a
 * display title from the name alone, so no separate title is stored.
 */
package com.quasavio.kanaha.datacentermodel;

/**
 * The type of a DCM object, kept in <code>dcm_object.type_id</code>. The name
 * is the object type the console uses in its URLs.
 */
public final class DcmObjectType extends TypeConstant {

    /**
     * Id 0 is the type of the global object that DcmObjectId.KANAHA names.
     */
    public static final DcmObjectType KANAHA = new DcmObjectType(0, "kanaha");
    public static final DcmObjectType CUSTOMER = new DcmObjectType(1, "customer");
    public static final DcmObjectType APPLICATION = new DcmObjectType(2, "application");
    public static final DcmObjectType CLUSTER = new DcmObjectType(3, "cluster");
    public static final DcmObjectType SPARE_POOL = new DcmObjectType(4, "sparePool");
    public static final DcmObjectType SERVER = new DcmObjectType(5, "server");
    public static final DcmObjectType NIC = new DcmObjectType(6, "nic");
    public static final DcmObjectType NETWORK_INTERFACE = new DcmObjectType(7, "networkInterface");
    public static final DcmObjectType SUBNETWORK = new DcmObjectType(8, "subnetwork");
    public static final DcmObjectType VLAN = new DcmObjectType(9, "vlan");
    public static final DcmObjectType SWITCH = new DcmObjectType(10, "switch");
    public static final DcmObjectType SWITCH_PORT = new DcmObjectType(11, "switchPort");
    public static final DcmObjectType SWITCH_FABRIC = new DcmObjectType(12, "switchFabric");
    public static final DcmObjectType ROUTER = new DcmObjectType(13, "router");
    public static final DcmObjectType LOAD_BALANCER = new DcmObjectType(14, "loadBalancer");
    public static final DcmObjectType VIRTUAL_IP = new DcmObjectType(15, "virtualIp");
    public static final DcmObjectType POWER_UNIT = new DcmObjectType(16, "powerUnit");
    public static final DcmObjectType TERMINALSERVER = new DcmObjectType(17, "terminalServer");
    public static final DcmObjectType BOOT_SERVER = new DcmObjectType(18, "bootServer");
    public static final DcmObjectType BLADE_ADMIN_SERVER = new DcmObjectType(19, "bladeAdminServer");
    public static final DcmObjectType CLUSTER_ADMIN_SERVER = new DcmObjectType(20, "clusterAdminServer");
    public static final DcmObjectType INTERFACE_CARD = new DcmObjectType(21, "interfaceCard");
    public static final DcmObjectType ACL = new DcmObjectType(22, "acl");
    public static final DcmObjectType PROTOCOL_END_POINT = new DcmObjectType(23, "protocolEndPoint");
    public static final DcmObjectType DEVICE_MODEL = new DcmObjectType(24, "deviceModel");
    public static final DcmObjectType TC_DRIVER = new DcmObjectType(25, "tcDriver");
    public static final DcmObjectType SOFTWARE_PRODUCT = new DcmObjectType(26, "softwareProduct");
    public static final DcmObjectType SOFTWARE_PATCH = new DcmObjectType(27, "softwarePatch");
    public static final DcmObjectType SOFTWARE_STACK = new DcmObjectType(28, "softwareStack");
    public static final DcmObjectType LICENSE_POOL = new DcmObjectType(29, "licensePool");
    public static final DcmObjectType LICENSE_KEY = new DcmObjectType(30, "licenseKey");

    /**
     * Private, so the constants above are the only instances; each hands its id and name to
     * TypeConstant.
     */
    private DcmObjectType(int id, String name) {
        super(id, name);
    }

    /**
     * @return the type with this id, or null
     */
    public static DcmObjectType getDcmObjectType(int id) {
        // Boxes the id into an Integer so the id lookup and the String name lookup go through the
        // same getConstant call.
        return (DcmObjectType) getConstant(DcmObjectType.class, new Integer(id));
    }

    /**
     * @return the type with this name, or null
     */
    public static DcmObjectType getDcmObjectType(String name) {
        // Matches the camel-case name, such as sparePool, not the spaced title that getDescription
        // builds.
        return (DcmObjectType) getConstant(DcmObjectType.class, name);
    }

    /**
     * @return the type's title, from its name: <code>Spare Pool</code> for
     *         <code>sparePool</code>
     */
    public String getDescription() {
        String name = getName();
        // Upper-cases the first letter. The name must not be empty, since charAt(0) would throw.
        StringBuffer description = new StringBuffer().append(Character.toUpperCase(name.charAt(0)));
        for (int i = 1; i < name.length(); i++) {
            // Puts a space before each upper-case letter after the first and keeps every other
            // letter as it is. For example, loadBalancer becomes Load Balancer and tcDriver
            // becomes Tc Driver.
            if (Character.isUpperCase(name.charAt(i))) {
                description.append(' ');
            }
            description.append(name.charAt(i));
        }
        return description.toString();
    }
}
