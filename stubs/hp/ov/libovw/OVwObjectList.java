// Stand-in for HP OpenView's hp.ov.libovw.OVwObjectList (the Java binding of OVw, not served): a list of objects.
package hp.ov.libovw;

public class OVwObjectList {

    public int count;

    public OVwObjectInfo[] objects;
}
