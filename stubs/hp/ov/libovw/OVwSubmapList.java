// Stand-in for HP OpenView's hp.ov.libovw.OVwSubmapList (the Java binding of OVw, not served): a list of submaps.
package hp.ov.libovw;

public class OVwSubmapList {

    public int count;

    public OVwSubmapInfo[] submaps;
}
