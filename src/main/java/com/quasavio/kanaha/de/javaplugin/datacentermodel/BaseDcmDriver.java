/*
 * Shared conversion helpers for the data center model drivers. They turn the text values held in a
 * ParameterStack into booleans and nullable Integer ids, and turn ids back into text. Subclasses
 * parse incoming properties with stringBooleanToBoolean or stringIdToIntegerId, and write result
 * ids back through integerIdToStringId.
 */
package com.quasavio.kanaha.de.javaplugin.datacentermodel;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;

abstract class BaseDcmDriver extends CommandDriver {

    public static final String IBM_COPYRIGHT =
    "Licensed Materials - Property of IBM\n" +
        "5724-F75\n" +
        "(C) Copyright IBM Corp.  2003\n" +
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -Use, duplication or \n" +
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";


    // ----------------------------------------------------------------------
    //     Protected Methods
    // ----------------------------------------------------------------------

    /**
     * @param stringBoolean A String containing a boolean value
     * @return True if the trimmed input string equals "true" ignoring case, false otherwise
     */
    protected boolean stringBooleanToBoolean(String stringBoolean) throws DeploymentException {
        // A missing property counts as false instead of failing.
        if (stringBoolean == null) {
            return false;
        }
        // Surrounding whitespace is ignored, so " TRUE " gives true, while "yes", "1" or an empty
        // string give false.
        if (stringBoolean.trim().equalsIgnoreCase("true")) {
            return true;
        }
        return false;
    }

    /**
     * Every "no id" form maps to null: null, empty or all-whitespace text, and the text "null" in
     * any case. Any other text goes to stringToInt, so "17" becomes Integer 17.
     */
    protected Integer stringIdToIntegerId(String stringId) throws DeploymentException {
        if (stringId == null) {
            return null;
        }
        if (stringId.trim().length() == 0) {
            return null;
        }
        // The "null" match is made on the untrimmed text, so only the bare word matches.
        if (stringId.equalsIgnoreCase("null")) {
            return null;
        }
        return new Integer(stringToInt(stringId));
    }

    /**
     * Null in gives null out, so an absent id stays absent in the stack rather than becoming the
     * text "null"; 42 gives "42".
     */
    protected String integerIdToStringId(Integer integerId) throws DeploymentException {
        if (integerId == null) {
            return null;
        }
        return integerId + "";
    }

    /**
     * The primitive overload always yields text, so 0 gives "0" and never null.
     */
    protected String integerIdToStringId(int intId) throws DeploymentException {
        return intId + "";
    }


}
