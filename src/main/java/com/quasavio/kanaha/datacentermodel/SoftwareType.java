package com.quasavio.kanaha.datacentermodel;

/**
 * The kind of a software product.
 */
public final class SoftwareType extends TypeConstant {

    public static final SoftwareType PRODUCT = new SoftwareType(1, "product");
    public static final SoftwareType PATCH = new SoftwareType(2, "patch");

    private SoftwareType(int id, String name) {
        super(id, name);
    }

    /**
     * @return the software type with this name, or null
     */
    public static SoftwareType getSoftwareType(String name) {
        return (SoftwareType) getConstant(SoftwareType.class, name);
    }
}
