// Stand-in for HP OpenView's hp.ov.libovw.OVwObjectInfo (the Java binding of OVw, not served): an object of the OVw
// database and its status.
package hp.ov.libovw;

public class OVwObjectInfo {

    public int object_id;

    public int object_status;
}
