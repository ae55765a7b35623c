/*
 * Carries a console user's personal data, password, customer id and role ids as a bean, with one
 * getter per field and setters for all but the roles. The fields are protected, so subclasses may
 * read or set them directly instead of through the accessors.
 */
package com.quasavio.kanaha.webui.users.struts;

import com.quasavio.kanaha.webui.struts.BaseForm;

import java.util.ArrayList;
import java.util.List;

/**
 * The form of a console user (UserAction): the log-in name (name), the
 * personal data, the password and the ids of the roles.
 */
public class UserForm extends BaseForm {

    protected String firstName = null;
    protected String lastName = null;
    protected String homePhone = null;
    protected String businessPhone = null;
    protected String mobilePhone = null;
    protected String email = null;
    protected String address = null;
    /**
     * Plain text as set; nothing here hashes or checks it.
     */
    protected String password = null;
    /**
     * 0 until set, the value left when no customer is given.
     */
    protected int customerId = 0;
    /**
     * Created empty with the form and never replaced, since no setter exists; callers fill or
     * clear it through getRoles, so entries persist for as long as this instance is used.
     */
    protected List roles = new ArrayList();

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getHomePhone() {
        return homePhone;
    }

    public String getBusinessPhone() {
        return businessPhone;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }

    public String getPassword() {
        return password;
    }

    public int getCustomerId() {
        return customerId;
    }

    /**
     * @return the ids of the chosen roles; the list may be changed
     */
    public List getRoles() {
        return roles;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setHomePhone(String homePhone) {
        this.homePhone = homePhone;
    }

    public void setBusinessPhone(String businessPhone) {
        this.businessPhone = businessPhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }
}
