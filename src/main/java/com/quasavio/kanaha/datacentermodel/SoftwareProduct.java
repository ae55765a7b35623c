/*
 * Models an installable software product as a DcmObject of type SOFTWARE_PRODUCT that carries its
 * version, description, package and install paths, configuration data, licence file, software type
 * id, service flag and category id. The full constructor passes only id, type and name to
 * DcmObject and keeps the rest here. SoftwarePatch reuses that constructor with a null version and
 * category 0, then switches the object type to SOFTWARE_PATCH.
 */
package com.quasavio.kanaha.datacentermodel;

/**
 * A software product that can be installed on devices.
 */
public class SoftwareProduct extends DcmObject {

    /** the deployment-engine property of the host of the product's repository */
    public static final String SOFTWARE_REPOSITORY_HOST = "software-repository-host";

    /**
     * Null for a SoftwarePatch, whose constructor passes no version.
     */
    private String version;
    private String description;
    private String packagePath;
    private String installPath;
    private String configurationData;
    private String licenceFile;
    private boolean service;
    /**
     * Null when the product has no software type; SoftwareType ids are 1 for a product and 2 for a
     * patch.
     */
    private Integer typeId;
    /**
     * 0 means no category, which is also the id that findSoftwareProductsByCategoryId takes for
     * uncategorized products; the no-argument constructor leaves it at 0.
     */
    private int categoryId;

    public SoftwareProduct() {
    }

    /**
     * @param typeId the software type's id, or null
     * @param service whether the product runs as a service (it can be started
     *            and stopped)
     */
    public SoftwareProduct(int id, String description, String name, String installPath, String version,
        String packagePath, String configurationData, String licenceFile, Integer typeId, boolean service,
        int categoryId) {
        // The object type is fixed here, so a subclass that needs another type must reset it after
        // this call, as SoftwarePatch does.
        super(id, DcmObjectType.SOFTWARE_PRODUCT, name);
        this.description = description;
        this.installPath = installPath;
        this.version = version;
        this.packagePath = packagePath;
        this.configurationData = configurationData;
        this.licenceFile = licenceFile;
        this.typeId = typeId;
        this.service = service;
        this.categoryId = categoryId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPackagePath() {
        return packagePath;
    }

    public void setPackagePath(String packagePath) {
        this.packagePath = packagePath;
    }

    public String getInstallPath() {
        return installPath;
    }

    public void setInstallPath(String installPath) {
        this.installPath = installPath;
    }

    public String getConfigurationData() {
        return configurationData;
    }

    public void setConfigurationData(String configurationData) {
        this.configurationData = configurationData;
    }

    public String getLicenceFile() {
        return licenceFile;
    }

    public void setLicenceFile(String licenceFile) {
        this.licenceFile = licenceFile;
    }

    public boolean isService() {
        return service;
    }

    public void setService(boolean service) {
        this.service = service;
    }

    public Integer getTypeId() {
        return typeId;
    }

    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }

    /**
     * @return the id of the product's category (0: none)
     */
    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }
}
