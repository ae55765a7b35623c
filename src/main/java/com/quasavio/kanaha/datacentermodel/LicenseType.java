package com.quasavio.kanaha.datacentermodel;

/**
 * The kind of licenses of a license pool, kept in its row. The console makes
 * pools of type B: a number of keys, each allocated to one system.
 */
public final class LicenseType extends TypeConstant {

    public static final LicenseType B = new LicenseType(2, "B");

    private LicenseType(int id, String name) {
        super(id, name);
    }
}
