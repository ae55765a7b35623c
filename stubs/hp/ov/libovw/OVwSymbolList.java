// Stand-in for HP OpenView's hp.ov.libovw.OVwSymbolList (the Java binding of OVw, not served): a list of symbols.
package hp.ov.libovw;

public class OVwSymbolList {

    public int count;

    public OVwSymbolInfo[] symbols;
}
