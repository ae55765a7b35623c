package com.quasavio.kanaha.datacentermodel;

/**
 * A component of the product; DCM properties are kept per component.
 */
public final class KanahaComponent extends TypeConstant {

    public static final KanahaComponent KANAHA = new KanahaComponent(0, "kanaha");
    public static final KanahaComponent DEPLOYMENT_ENGINE = new KanahaComponent(1, "deployment-engine");

    private KanahaComponent(int id, String name) {
        super(id, name);
    }

    /**
     * @return the component with this name, or null
     */
    public static KanahaComponent getKanahaComponent(String name) {
        return (KanahaComponent) getConstant(KanahaComponent.class, name);
    }
}
