package com.quasavio.ejb.dcm.interaction;

/**
 * Bean of the ApplicationComponent EJB: rolls a software patch out to an
 * application, disrupting its service or not.
 */
public class ApplicationComponentBean extends DcmInteractionBean {

    public ApplicationComponentBean() {
    }

    /**
     * Starts Application.DisruptiveUpgrade on the application.
     *
     * @return the id of the deployment request
     */
    public Integer disruptiveUpgrade(int applicationId, Integer softwareStackPatchId) throws DcmInteractionException {
        return start("Application.DisruptiveUpgrade", new Object[] {new Integer(applicationId), softwareStackPatchId});
    }

    /**
     * Starts Application.NonDisruptiveUpgrade on the application.
     *
     * @return the id of the deployment request
     */
    public Integer nonDisruptiveUpgrade(int applicationId, Integer softwareStackPatchId)
            throws DcmInteractionException {
        return start("Application.NonDisruptiveUpgrade", new Object[] {new Integer(applicationId),
                softwareStackPatchId});
    }
}
