// Stand-in for HP OpenView's hp.ov.libovw.OVwFieldBindList (the Java binding of OVw, not served): a list of fields
// with their values (an object's, or a filter).
package hp.ov.libovw;

public class OVwFieldBindList {

    public int count;

    public OVwFieldBinding[] fields;
}
