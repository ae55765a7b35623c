// Stand-in for HP OpenView's hp.ov.libovw.OVwFieldValue (the Java binding of OVw, not served): the value of a field,
// its field_type 1 integer, 2 boolean, 3 string or 4 enumeration.
package hp.ov.libovw;

public class OVwFieldValue {

    public boolean is_list;

    public int field_type;

    public String string_val;

    public boolean bool_val;

    public int int_val;

    public int enum_val;
}
