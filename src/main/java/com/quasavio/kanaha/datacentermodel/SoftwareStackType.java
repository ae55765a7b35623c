package com.quasavio.kanaha.datacentermodel;

/**
 * The type of a software stack: declared by the user, or inherited by a
 * device from its group.
 */
public final class SoftwareStackType extends TypeConstant {

    public static final SoftwareStackType DECLARED = new SoftwareStackType(1, "declared");
    public static final SoftwareStackType INHERITED = new SoftwareStackType(2, "inherited");

    private SoftwareStackType(int id, String name) {
        super(id, name);
    }
}
