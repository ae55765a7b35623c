/*
 * Handles the dispatch actions of the security credentials page: showing the add form, loading a
 * credential for editing, updating, inserting, deleting, and choosing an endpoint's default
 * credential. The credentials type id in SecurityCredentialsForm picks one of three branches,
 * password, RSA or SNMP. Each branch copies fields between the form and the matching credentials
 * object, which is loaded or created through the use-case object from UCFactory. Before saving,
 * update and insert pass the credential through checkSearchKey so its search key is unique among
 * the endpoint's credentials, and uploaded key files go through readFileData to become Base64
 * text. After a save, delete or default change that does not throw, the endpoint id is stored in
 * the session under the ProtocolEndPoint class name; data-center errors are passed to log, and
 * those actions then return through forwardBack.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.datacentermodel.CredentialsType;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.PasswordCredentials;
import com.quasavio.kanaha.datacentermodel.ProtocolEndPoint;
import com.quasavio.kanaha.datacentermodel.RsaCredentials;
import com.quasavio.kanaha.datacentermodel.SNMPCredentials;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.datacentermodel.UserCredentials;
import com.quasavio.kanaha.datacentermodel.UserInterfaceUC;
import com.quasavio.kanaha.util.exception.KanahaSystemException;
import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.struts.BaseDispatchAction;
import com.quasavio.kanaha.webui.struts.BaseForm;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Iterator;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;

import java.util.Base64;

/**
 * This is the Action of the Security Credentials page
 */
public class SecurityCredentialsAction extends BaseDispatchAction {

    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of Example Vendor\n"
            + "5724-F75\n"
            + "(C) Copyright Example Vendor  2003\n"
            + "All Rights Reserved\n"
            + "US Government Users Restricted Rights -Use, duplication or \n"
            + "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

    /**
     * An instance of a BASE64Encoder use to encode the 
     * private and public key files.
     */
    private static Base64.Encoder base64Encoder = null;

    /**
     * helper method used to create the BASE64Encoder
     * if it doesn't already exist
     * @return BASE64Encoder instance of the BASE64Encoder
     */
    private static Base64.Encoder getBASE64Encoder() {
        // Created on first use and then shared by every call, since the field is static.
        if (base64Encoder == null) {
            // The MIME encoder breaks output into lines of 76 characters with a single '\n'
            // between them and none after the last. For example, a 100-byte key file gives 136
            // characters, split into a line of 76 and a line of 60.
            base64Encoder = Base64.getMimeEncoder(76, new byte[] {'\n'});
        }
        return base64Encoder;
    }

    /**
     * Shows the input page for adding new credentials.
     */
    public ActionForward addCredentials(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

        // No data is loaded here; the input page is shown with whatever the form already holds.
        return new ActionForward(mapping.getInput());
    }

    /**
     * Loads the selected credentials into the form and shows the input page.
     */
    public ActionForward editCredentials(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

        CommonUC uc = UCFactory.newUserInterfaceUC();
        SecurityCredentialsForm securityCredentialsForm = (SecurityCredentialsForm) form;

        // Stays null when the type id matches none of the three types, and then the search key
        // below is not copied into the form.
        Object userCredential = null;
        int     credentialId  = securityCredentialsForm.getId();
        int     credential = securityCredentialsForm.getCredentialsTypeId();

        if (credential == CredentialsType.PASSWORD.getId()) {
            // Only the username and fingerprint are loaded; the password and enable password are
            // not put in the form. They therefore come back empty to update, which then keeps the
            // stored values.
            PasswordCredentials obj = uc.findPasswordCredential(credentialId);
            securityCredentialsForm.setKeyFingerprint(obj.getKeyFingerPrint());
            securityCredentialsForm.setUsername(obj.getUsername());
            userCredential = obj;

        } else if (credential == CredentialsType.RSA.getId()) {
            // The pass phrase and key files are not loaded back. Update keeps the stored keys
            // unless a new file is uploaded.
            RsaCredentials obj = uc.findRsaCredential(credentialId);
            securityCredentialsForm.setUsername(obj.getUsername());
            userCredential = obj;

        } else if (credential == CredentialsType.SNMP.getId()) {
            SNMPCredentials obj = uc.findSNMPCredential(credentialId);
            securityCredentialsForm.setCommunity(obj.getCommunity());
            userCredential = obj;
        }

        if (userCredential != null) {
            // The search key is common to all three types through UserCredentials, so it is copied
            // once after the branch.
            securityCredentialsForm.setKeyString(((UserCredentials) userCredential).getSearchKey());
        }
        
        return new ActionForward(mapping.getInput());
    }

    /**
     * Updates the selected credentials with the form data.
     * Empty passwords and missing key files leave the stored values unchanged.
     */
    public ActionForward update(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

        UserInterfaceUC uc = UCFactory.newUserInterfaceUC();
        SecurityCredentialsForm securityCredentialsForm = (SecurityCredentialsForm) form;

        Object userCredential = null;
        int     credentialId  = securityCredentialsForm.getId();
        int     credential = securityCredentialsForm.getCredentialsTypeId();

        // The stored credential is fetched and changed in place. Username, fingerprint and
        // community are always replaced by the form values, even empty ones, while secrets are
        // replaced only when the form gives a non-empty value.
        if (credential == CredentialsType.PASSWORD.getId()) {
            PasswordCredentials obj = ((CommonUC) uc).findPasswordCredential(credentialId);
            obj.setKeyFingerPrint(securityCredentialsForm.getKeyFingerprint());
            obj.setUsername(securityCredentialsForm.getUsername());

            String s = securityCredentialsForm.getEnablePwd();
            // A null or empty value means "leave unchanged", so the blank secret fields left by
            // editCredentials do not wipe the stored secrets.
            if (s != null && s.length() > 0) {
                obj.setEnablePassword(s);
            }

            s = securityCredentialsForm.getPassword();
            if (s != null && s.length() > 0) {
                obj.setPassword(securityCredentialsForm.getPassword());
            }

            userCredential = obj;

        } else if (credential == CredentialsType.RSA.getId()) {
            RsaCredentials obj = ((CommonUC) uc).findRsaCredential(credentialId);
            obj.setUsername(securityCredentialsForm.getUsername());

            String s = securityCredentialsForm.getPassword();
            if (s != null && s.length() > 0) {
                obj.setPassPhrase(s);
            }
            // readFileData returns null when no file was uploaded or it had size zero, and then
            // the stored key stays.
            s = readFileData(securityCredentialsForm.getPublicKey());
            if (s != null) {
                obj.setPublicKey(s);
            }
            s = readFileData(securityCredentialsForm.getPrivateKey());
            if (s != null) {
                obj.setPrivateKey(s);
            }

            userCredential = obj;

        } else if (credential == CredentialsType.SNMP.getId()) {
            SNMPCredentials obj = ((CommonUC) uc).findSNMPCredential(credentialId);
            obj.setCommunity(securityCredentialsForm.getCommunity());
            userCredential = obj;
        }

        // If the type id matched no branch, nothing is saved, but the request still forwards back.
        if (userCredential != null) {
            ((UserCredentials) userCredential).setSearchKey(securityCredentialsForm.getKeyString());
            // This must come after setSearchKey so that the key from the form is the one checked.
            // It may append a number to the key before updateUserCredentials writes it.
            checkSearchKey((UserCredentials) userCredential, uc);
            try {
                uc.updateUserCredentials((UserCredentials) userCredential);
                // update the session to force the page to reload the objects' data
                HttpSession session = request.getSession();
                // Reached only if the update did not throw, so the session attribute is not set
                // when saving fails.
                Integer pepId = new Integer(((UserCredentials) userCredential).getProtocolEndPointId());
                session.setAttribute(ProtocolEndPoint.class.getName(), pepId);
            } catch (DataCenterException e) {
                // The failure is logged and control falls through to forwardBack, so the user
                // returns to the previous page either way.
                log(request, e);
            } catch (KanahaSystemException e) {
                log(request, e);
            }
        }

        return forwardBack(request);
    }

    /** the following method is used to read the file data
     * @param formFile to be read
     * @return string representation of the file data
     * @throws IOException on error reading uploaded file
     */
    private String readFileData(FormFile formFile) throws IOException {
        String fileData = null;
        // A size of zero, as when no file was chosen, skips reading and returns null.
        int    size     = formFile.getFileSize();

        if (size > 0) {
            byte[]      content  = new byte[size];
            InputStream stream   = formFile.getInputStream();

            // A single read fills the buffer, which is sized to the upload. The buffer is encoded
            // only if that read returned at least one byte; otherwise null is returned.
            if (stream.read(content) > 0) {
                fileData = getBASE64Encoder().encodeToString(content);
            }
            // The stream is closed whether or not encoding happened, but only inside the size
            // check, since no stream is opened otherwise.
            stream.close();
        }
        return fileData;
    }

    /**
     * Creates new credentials from the form data for the current endpoint.
     */
    public ActionForward insert(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

        UserInterfaceUC uc = UCFactory.newUserInterfaceUC();
        SecurityCredentialsForm securityCredentialsForm = (SecurityCredentialsForm) form;

        // obtain the endpoint to add the credentials to
        Location location = getLocation(request);
        // The node id from the form is applied to the location before the endpoint object is read
        // from it.
        location.setNodeId(((BaseForm) securityCredentialsForm).getNodeId());
        ProtocolEndPoint pep = (ProtocolEndPoint) location.getObject();

        Object userCredential = null;
        int     credential = securityCredentialsForm.getCredentialsTypeId();

        // Unlike update, every field is copied as given, including empty passwords. A key with no
        // uploaded file is stored as the null returned by readFileData.
        if (credential == CredentialsType.PASSWORD.getId()) {
            PasswordCredentials obj = new PasswordCredentials();
            obj.setEnablePassword(securityCredentialsForm.getEnablePwd());
            obj.setKeyFingerPrint(securityCredentialsForm.getKeyFingerprint());
            obj.setPassword(securityCredentialsForm.getPassword());
            obj.setUsername(securityCredentialsForm.getUsername());
            userCredential = obj;

        } else if (credential == CredentialsType.RSA.getId()) {
            RsaCredentials obj = new RsaCredentials();

            obj.setUsername(securityCredentialsForm.getUsername());
            obj.setPassPhrase(securityCredentialsForm.getPassword());
            obj.setPublicKey(readFileData(securityCredentialsForm.getPublicKey()));
            obj.setPrivateKey(readFileData(securityCredentialsForm.getPrivateKey()));
            userCredential = obj;

        } else if (credential == CredentialsType.SNMP.getId()) {
            SNMPCredentials obj = new SNMPCredentials();
            obj.setCommunity(securityCredentialsForm.getCommunity());
            userCredential = obj;
        }

        if (userCredential != null) {
            ((UserCredentials) userCredential).setSearchKey(securityCredentialsForm.getKeyString());
            ((UserCredentials) userCredential).setProtocolEndPointId(pep.getId());
            // This runs only after the endpoint id is set, because checkSearchKey lists the other
            // credentials by that id.
            checkSearchKey((UserCredentials) userCredential, uc);
            try {
                uc.createUserCredentials((UserCredentials) userCredential);
                // update the session to force the page to reload the objects' data
                HttpSession session = request.getSession();
                // The id is read back from the credential and is the same value as pep.getId() set
                // above.
                Integer pepId = new Integer(((UserCredentials) userCredential).getProtocolEndPointId());
                session.setAttribute(ProtocolEndPoint.class.getName(), pepId);
            } catch (DataCenterException e) {
                log(request, e);
            } catch (KanahaSystemException e) {
                log(request, e);
            }
        }

        return forwardBack(request);
    }

    /* This method makes sure the search key for the credential is unique in the list of credentials */
    private void checkSearchKey(UserCredentials cred, UserInterfaceUC uc) {
        // Fetches all credentials of the same endpoint, which can include the one being edited.
        Collection credentials = ((CommonUC) uc).findUserCredentialsByProtocolEndPointId(cred.getProtocolEndPointId());
        String searchKey = cred.getSearchKey();
        // The suffix starts at 2, grows by one after each clash, and is always appended to the
        // original key rather than to the previous candidate.
        int ext = 2;

        boolean isDupKey;
        // Each pass rescans the whole list with the current candidate, and the loop ends on the
        // first pass with no clash. For example, the key "ssh" with others named "ssh" and "ssh2"
        // becomes "ssh2" on the first pass, "ssh3" on the second, and the third pass finds no
        // clash.
        do {
            isDupKey = false;
            Iterator it = credentials.iterator();
            while(it.hasNext()) {
                UserCredentials node = (UserCredentials) it.next();
                // dont compare with the credential we are modifying
                if (node.getId() != cred.getId()) {
                    // An exact, case-sensitive match through equals; "SSH" does not clash with
                    // "ssh".
                    if (node.getSearchKey().equals(searchKey)) {
                        // duplicate, find a new name
                        isDupKey = true;
                        searchKey = cred.getSearchKey() + (ext++);
                        break;
                    }
                }
            }
        } while (isDupKey);

        // The setter is called only when the key was actually renamed.
        if (!searchKey.equals(cred.getSearchKey())) {
            cred.setSearchKey(searchKey);
        }
    }

    /**
     * Deletes the user credentials with the given id.
     * @return ActionForward - a new action forward is returned
     */
    public ActionForward deleteCredentials(
        ActionMapping mapping,
        ActionForm form,
        HttpServletRequest request,
        HttpServletResponse response)
        throws IOException, ServletException {

        SecurityCredentialsForm securityCredentialsForm = (SecurityCredentialsForm) form;
        try {
            UserInterfaceUC uc = UCFactory.newUserInterfaceUC();
            ((CommonUC) uc).deleteUserCredentials(securityCredentialsForm.getId());
            // update the session to force the page to reload the objects' data
            HttpSession session = request.getSession();
            // The endpoint for the session attribute comes from the request's location, because
            // this action never loads the deleted credential itself.
            ProtocolEndPoint pep = (ProtocolEndPoint) getLocation(request).getObject();
            Integer pepId = pep.getIntegerId();
            session.setAttribute(ProtocolEndPoint.class.getName(), pepId);
        } catch (DataCenterException e) {
            log(request, e);
        } catch (KanahaSystemException e) {
            log(request, e);
        }

        return forwardBack(request);
    }

    /**
     * Method used to set the default credentials for the endpoint.
     * An id of -1 clears the default credentials.
     * @return ActionForward - a new action forward is returned
     */
    public ActionForward setDefaultCredentials(
        ActionMapping mapping,
        ActionForm form,
        HttpServletRequest request,
        HttpServletResponse response)
        throws IOException, ServletException {

        SecurityCredentialsForm securityCredentialsForm = (SecurityCredentialsForm) form;
        ProtocolEndPoint pep = (ProtocolEndPoint) getLocation(request).getObject();

        // The id -1 maps to null rather than being stored, so the endpoint carries no default id
        // at all.
        Integer credsId = securityCredentialsForm.getId() == -1 ? null : new Integer(securityCredentialsForm.getId()); 
        // The change is made on the endpoint object first; updateProtocolEndPoint below then saves
        // it.
        pep.setDefaultCredentialsId(credsId);

        try {
            CommonUC uc = UCFactory.newUserInterfaceUC();
            uc.updateProtocolEndPoint(pep);
            // update the session to force the page to reload the objects' data
            HttpSession session = request.getSession();
            Integer pepId = pep.getIntegerId();
            session.setAttribute(ProtocolEndPoint.class.getName(), pepId);
        } catch (DataCenterException e) {
            log(request, e);
        } catch (KanahaSystemException e) {
            log(request, e);
        }

        return forwardBack(request);
    }

}
