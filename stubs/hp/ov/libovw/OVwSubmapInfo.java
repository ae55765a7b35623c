// Stand-in for HP OpenView's hp.ov.libovw.OVwSubmapInfo (the Java binding of OVw, not served): a submap of the map.
package hp.ov.libovw;

public class OVwSubmapInfo {

    public int submap_id;
}
