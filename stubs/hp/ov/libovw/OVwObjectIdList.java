// Stand-in for HP OpenView's hp.ov.libovw.OVwObjectIdList (the Java binding of OVw, not served): a list of object ids.
package hp.ov.libovw;

public class OVwObjectIdList {

    public int count;

    public int[] object_ids;
}
