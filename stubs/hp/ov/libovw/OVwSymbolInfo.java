// Stand-in for HP OpenView's hp.ov.libovw.OVwSymbolInfo (the Java binding of OVw, not served): a symbol of an object
// on a submap, with its label.
package hp.ov.libovw;

public class OVwSymbolInfo {

    public int symbol_id;

    public String symbol_label;

    public OVwObjectInfo object;
}
