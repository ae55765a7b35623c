// Stand-in for HP OpenView's hp.ov.libovw.OVwFieldBinding (the Java binding of OVw, not served): a field and its
// value.
package hp.ov.libovw;

public class OVwFieldBinding {

    public int field_id;

    public OVwFieldValue field_val = new OVwFieldValue();
}
