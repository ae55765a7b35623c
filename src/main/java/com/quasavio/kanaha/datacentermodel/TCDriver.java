package com.quasavio.kanaha.datacentermodel;

/**
 * An installed driver package; its version is kept as the property
 * <code>tcdriver-version</code>.
 */
public class TCDriver extends DcmObject {

    private String version;

    public TCDriver() {
    }

    public TCDriver(int id, String name) {
        super(id, DcmObjectType.TC_DRIVER, name);
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
