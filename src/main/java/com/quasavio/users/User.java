package com.quasavio.users;

import java.util.ArrayList;
import java.util.List;

/**
 * A user of the console: its log-in name, personal data and the ids of the
 * roles it has (the role ids of the user interface configuration).
 */
public class User {

    private String name;
    private String firstName;
    private String lastName;
    private String homePhone;
    private String businessPhone;
    private String mobilePhone;
    private String email;
    private String address;
    private String password;
    private int customerId;
    private String firstLogin;
    private List roles = new ArrayList();

    /**
     * @param name the log-in name
     */
    public User(String name) {
        this.name = name;
    }

    /** @return the log-in name */
    public String getName() {
        return name;
    }

    /**
     * @return the first and the last name, separated by a blank; the log-in
     *         name when the user has neither
     */
    public String getFullName() {
        StringBuffer sb = new StringBuffer();
        if (firstName != null && firstName.length() > 0) {
            sb.append(firstName);
        }
        if (lastName != null && lastName.length() > 0) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(lastName);
        }
        return sb.length() > 0 ? sb.toString() : name;
    }

    /**
     * @return the ids of the user's roles; the list may be changed
     */
    public List getRoles() {
        return roles;
    }

    /**
     * @param role a role id
     * @return whether the user has the role
     */
    public boolean isInRole(String role) {
        return roles.contains(role);
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getHomePhone() {
        return homePhone;
    }

    public void setHomePhone(String homePhone) {
        this.homePhone = homePhone;
    }

    public String getBusinessPhone() {
        return businessPhone;
    }

    public void setBusinessPhone(String businessPhone) {
        this.businessPhone = businessPhone;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /** @return the password set for a create or an update; never the stored one */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /** @return the id of the customer the user belongs to, 0 for none */
    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    /** @return "true" when the user has not yet logged in, "false" after */
    public String getFirstLogin() {
        return firstLogin;
    }

    public void setFirstLogin(String firstLogin) {
        this.firstLogin = firstLogin;
    }
}
