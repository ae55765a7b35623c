// Stand-in for HP OpenView's hp.ov.libovw.OVwMapInfo (the Java binding of OVw, not served): the map of a session.
package hp.ov.libovw;

public class OVwMapInfo {

    public String map_name;
}
