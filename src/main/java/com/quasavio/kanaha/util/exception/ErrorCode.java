/*
 * Defines a closed set of numbered error codes and turns them into readable messages and log
 * lines. Each constant pairs a number with the text of its own identifier. getMessage(String[])
 * splits that identifier into words where a lower-case letter meets a capital, then appends the
 * non-empty parameters. getLogString joins an exception's code number with that exception's own
 * message and its cause. The constructor is private and equals is not overridden, so only the
 * instances declared here exist and codes compare by identity.
 */
package com.quasavio.kanaha.util.exception;

/**
 * Type-safe enumeration of the product's error codes. The message of a code is
 * its name in words, followed by the message parameters of the exception.
 */
public final class ErrorCode {

    /**
     * Numeric code, shown by getLogString right after the COPKNH prefix. The constants below
     * number from 1001 upward by one, so each number identifies exactly one code in a log line.
     */
    private final int code;
    /**
     * Identifier text, the same as the field name in each constant below. getMessage(String[])
     * builds the message words from it, and toString answers it unchanged.
     */
    private final String name;

    /**
     * From here to webLogicCannotStart the names are in character-code order, which puts this
     * upper-case name first. Its message is "CLIServer set failure": a capital that follows a
     * capital is copied with no space, so the run C, L, I, S stays one word.
     */
    public static final ErrorCode CLIServerSetFailure = new ErrorCode(1001, "CLIServerSetFailure");
    public static final ErrorCode authenticationRequired = new ErrorCode(1002, "authenticationRequired");
    public static final ErrorCode cannotActivateServer = new ErrorCode(1003, "cannotActivateServer");
    public static final ErrorCode cannotAddInheritedStack = new ErrorCode(1004, "cannotAddInheritedStack");
    public static final ErrorCode cannotAddServerToLoadBalancer = new ErrorCode(1005, "cannotAddServerToLoadBalancer");
    public static final ErrorCode cannotAddStackEntry = new ErrorCode(1006, "cannotAddStackEntry");
    public static final ErrorCode cannotConnectToAdminServer = new ErrorCode(1007, "cannotConnectToAdminServer");
    public static final ErrorCode cannotCopyFile = new ErrorCode(1008, "cannotCopyFile");
    public static final ErrorCode cannotCreateDuplicateStackEntry = new ErrorCode(1009, "cannotCreateDuplicateStackEntry");
    public static final ErrorCode cannotCreateFile = new ErrorCode(1010, "cannotCreateFile");
    public static final ErrorCode cannotCreateStack = new ErrorCode(1011, "cannotCreateStack");
    public static final ErrorCode cannotCreateStackAssociation = new ErrorCode(1012, "cannotCreateStackAssociation");
    public static final ErrorCode cannotDeactivateServer = new ErrorCode(1013, "cannotDeactivateServer");
    public static final ErrorCode cannotFindDefaultProtocolEndPoint = new ErrorCode(1014, "cannotFindDefaultProtocolEndPoint");
    public static final ErrorCode cannotFindDeviceOperationType = new ErrorCode(1015, "cannotFindDeviceOperationType");
    public static final ErrorCode cannotFindInterfaceNIC = new ErrorCode(1016, "cannotFindInterfaceNIC");
    public static final ErrorCode cannotFindRealIP = new ErrorCode(1017, "cannotFindRealIP");
    public static final ErrorCode cannotFindSAP = new ErrorCode(1018, "cannotFindSAP");
    public static final ErrorCode cannotFindServerIP = new ErrorCode(1019, "cannotFindServerIP");
    public static final ErrorCode cannotFindSoftware = new ErrorCode(1020, "cannotFindSoftware");
    public static final ErrorCode cannotFindVirtualIP = new ErrorCode(1021, "cannotFindVirtualIP");
    public static final ErrorCode cannotInstallSoftware = new ErrorCode(1022, "cannotInstallSoftware");
    public static final ErrorCode cannotInstallSoftwareStack = new ErrorCode(1023, "cannotInstallSoftwareStack");
    public static final ErrorCode cannotOpenFile = new ErrorCode(1024, "cannotOpenFile");
    public static final ErrorCode cannotRemoveNetworkInterface = new ErrorCode(1025, "cannotRemoveNetworkInterface");
    public static final ErrorCode cannotRemoveServerFromLoadBalancer = new ErrorCode(1026, "cannotRemoveServerFromLoadBalancer");
    public static final ErrorCode cannotSaveChanges = new ErrorCode(1027, "cannotSaveChanges");
    public static final ErrorCode cannotSuspendServer = new ErrorCode(1028, "cannotSuspendServer");
    public static final ErrorCode cannotUninstallSoftware = new ErrorCode(1029, "cannotUninstallSoftware");
    public static final ErrorCode cannotUninstallSoftwareStack = new ErrorCode(1030, "cannotUninstallSoftwareStack");
    public static final ErrorCode cannotUpdateSoftwareStatus = new ErrorCode(1031, "cannotUpdateSoftwareStatus");
    public static final ErrorCode cltFailedToLoadXML = new ErrorCode(1032, "cltFailedToLoadXML");
    public static final ErrorCode clusterDoesNotExist = new ErrorCode(1033, "clusterDoesNotExist");
    public static final ErrorCode daeInvalidIPAddress = new ErrorCode(1034, "daeInvalidIPAddress");
    public static final ErrorCode databaseConnectionError = new ErrorCode(1035, "databaseConnectionError");
    public static final ErrorCode dcmCannotAddNewSubnet = new ErrorCode(1036, "dcmCannotAddNewSubnet");
    public static final ErrorCode dcmNotInMaintenance = new ErrorCode(1037, "dcmNotInMaintenance");
    public static final ErrorCode dcmSqlException = new ErrorCode(1038, "dcmSqlException");
    public static final ErrorCode dcmUnknownDatabaseType = new ErrorCode(1039, "dcmUnknownDatabaseType");
    public static final ErrorCode deCannotDetermineLayer1InterfaceType = new ErrorCode(1040, "deCannotDetermineLayer1InterfaceType");
    public static final ErrorCode deCannotFindAclByNetInterface = new ErrorCode(1041, "deCannotFindAclByNetInterface");
    public static final ErrorCode deCannotFindDeviceAppProtocolSAP = new ErrorCode(1042, "deCannotFindDeviceAppProtocolSAP");
    public static final ErrorCode deCannotFindDeviceAppProtocolSAPWithCredentials = new ErrorCode(1043, "deCannotFindDeviceAppProtocolSAPWithCredentials");
    public static final ErrorCode deCannotFindDeviceProtocolSAP = new ErrorCode(1044, "deCannotFindDeviceProtocolSAP");
    public static final ErrorCode deCannotFindEntityParameter = new ErrorCode(1045, "deCannotFindEntityParameter");
    public static final ErrorCode deCannotFindManagementIPAddress = new ErrorCode(1046, "deCannotFindManagementIPAddress");
    public static final ErrorCode deCannotFindMatchingClientCredentials = new ErrorCode(1047, "deCannotFindMatchingClientCredentials");
    public static final ErrorCode deCannotFindNetbootNic = new ErrorCode(1048, "deCannotFindNetbootNic");
    public static final ErrorCode deCannotFindNetworkInterfaceName = new ErrorCode(1049, "deCannotFindNetworkInterfaceName");
    public static final ErrorCode deCannotFindPasswordCredentials = new ErrorCode(1050, "deCannotFindPasswordCredentials");
    public static final ErrorCode deCannotFindProductParameter = new ErrorCode(1051, "deCannotFindProductParameter");
    public static final ErrorCode deCannotFindRSACredentials = new ErrorCode(1052, "deCannotFindRSACredentials");
    public static final ErrorCode deCannotFindSCPCredentials = new ErrorCode(1053, "deCannotFindSCPCredentials");
    public static final ErrorCode deCannotFindSNMPCredentials = new ErrorCode(1054, "deCannotFindSNMPCredentials");
    public static final ErrorCode deCannotFindSapWithCredentialsKey = new ErrorCode(1055, "deCannotFindSapWithCredentialsKey");
    public static final ErrorCode deCannotFindServer = new ErrorCode(1056, "deCannotFindServer");
    public static final ErrorCode deCannotFindSoftwareProduct = new ErrorCode(1057, "deCannotFindSoftwareProduct");
    public static final ErrorCode deCannotFindSubnetworkId = new ErrorCode(1058, "deCannotFindSubnetworkId");
    public static final ErrorCode deCannotFindSwitchPort = new ErrorCode(1059, "deCannotFindSwitchPort");
    public static final ErrorCode deCannotFindUserCredentials = new ErrorCode(1060, "deCannotFindUserCredentials");
    public static final ErrorCode deCannotInstallApp = new ErrorCode(1061, "deCannotInstallApp");
    public static final ErrorCode deCannotInstallUnapprovedPatch = new ErrorCode(1062, "deCannotInstallUnapprovedPatch");
    public static final ErrorCode deCannotLiveUpgradeConflictingPatch = new ErrorCode(1063, "deCannotLiveUpgradeConflictingPatch");
    public static final ErrorCode deCannotLocateSoftwareProductInStack = new ErrorCode(1064, "deCannotLocateSoftwareProductInStack");
    public static final ErrorCode deCannotMoveSwitchPort = new ErrorCode(1065, "deCannotMoveSwitchPort");
    public static final ErrorCode deCannotRebootDevice = new ErrorCode(1066, "deCannotRebootDevice");
    public static final ErrorCode deCannotUninstallApp = new ErrorCode(1067, "deCannotUninstallApp");
    public static final ErrorCode deDynamicMethodInvocationError = new ErrorCode(1068, "deDynamicMethodInvocationError");
    public static final ErrorCode deErrorInEmbeddedWorkflowExecution = new ErrorCode(1069, "deErrorInEmbeddedWorkflowExecution");
    public static final ErrorCode deIncompatibleSapConnection = new ErrorCode(1070, "deIncompatibleSapConnection");
    public static final ErrorCode deInvalidArgument = new ErrorCode(1071, "deInvalidArgument");
    public static final ErrorCode deInvalidIntValue = new ErrorCode(1072, "deInvalidIntValue");
    public static final ErrorCode deInvalidLoadBalancingAlgorithm = new ErrorCode(1073, "deInvalidLoadBalancingAlgorithm");
    public static final ErrorCode deInvalidSNMPValue = new ErrorCode(1074, "deInvalidSNMPValue");
    public static final ErrorCode deInvalidSSHPath = new ErrorCode(1075, "deInvalidSSHPath");
    public static final ErrorCode deInvalidSSHUserName = new ErrorCode(1076, "deInvalidSSHUserName");
    public static final ErrorCode deInvalidVariableValue = new ErrorCode(1077, "deInvalidVariableValue");
    public static final ErrorCode deNestedLock = new ErrorCode(1078, "deNestedLock");
    public static final ErrorCode deNoPowerSupplyForDevice = new ErrorCode(1079, "deNoPowerSupplyForDevice");
    public static final ErrorCode deObjectNotLocked = new ErrorCode(1080, "deObjectNotLocked");
    public static final ErrorCode deSAPNoDevice = new ErrorCode(1081, "deSAPNoDevice");
    public static final ErrorCode deSNMPCannotReachIPAddress = new ErrorCode(1082, "deSNMPCannotReachIPAddress");
    public static final ErrorCode deUnexpectedDriverError = new ErrorCode(1083, "deUnexpectedDriverError");
    /**
     * ShellCommandException always uses this code. For a non-zero exit, ShellCommandHelper passes
     * the command, "exit code n" and the trimmed error output. getMessage(String[]) leaves out
     * that last parameter when the error output was empty.
     */
    public static final ErrorCode deUnexpectedShellError = new ErrorCode(1084, "deUnexpectedShellError");
    public static final ErrorCode deUnknownSNMPType = new ErrorCode(1085, "deUnknownSNMPType");
    public static final ErrorCode deploymentEngineDriverError = new ErrorCode(1086, "deploymentEngineDriverError");
    public static final ErrorCode ejbRemoteException = new ErrorCode(1087, "ejbRemoteException");
    public static final ErrorCode hpovwNoMaintenancePoolSubmap = new ErrorCode(1088, "hpovwNoMaintenancePoolSubmap");
    /**
     * XmlSetting.read uses this code, with the file's path, when a configuration file exists but
     * JDOM cannot build a document from it.
     */
    public static final ErrorCode invalidConfigFile = new ErrorCode(1089, "invalidConfigFile");
    public static final ErrorCode invalidPasswordCredentials = new ErrorCode(1090, "invalidPasswordCredentials");
    public static final ErrorCode invalidPoolId = new ErrorCode(1091, "invalidPoolId");
    public static final ErrorCode invalidProtocolType = new ErrorCode(1092, "invalidProtocolType");
    public static final ErrorCode invalidRSACredentials = new ErrorCode(1093, "invalidRSACredentials");
    public static final ErrorCode invalidSNMPCredentials = new ErrorCode(1094, "invalidSNMPCredentials");
    public static final ErrorCode invalidSSHConfig = new ErrorCode(1095, "invalidSSHConfig");
    public static final ErrorCode invalidSSHCredentials = new ErrorCode(1096, "invalidSSHCredentials");
    public static final ErrorCode invalidTimeoutValue = new ErrorCode(1097, "invalidTimeoutValue");
    public static final ErrorCode invalidVLAN = new ErrorCode(1098, "invalidVLAN");
    public static final ErrorCode invalidXMLFile = new ErrorCode(1099, "invalidXMLFile");
    public static final ErrorCode loadBalancerMaxCapacity = new ErrorCode(1100, "loadBalancerMaxCapacity");
    public static final ErrorCode missingRequestParameter = new ErrorCode(1101, "missingRequestParameter");
    public static final ErrorCode noDestinationDefaultRoute = new ErrorCode(1102, "noDestinationDefaultRoute");
    public static final ErrorCode notEnoughData = new ErrorCode(1103, "notEnoughData");
    public static final ErrorCode pingError = new ErrorCode(1104, "pingError");
    /**
     * CryptoException passes only the cause, with no parameters, so the words alone are "Sec
     * crypto exception".
     */
    public static final ErrorCode secCryptoException = new ErrorCode(1105, "secCryptoException");
    public static final ErrorCode serverAlreadyExists = new ErrorCode(1106, "serverAlreadyExists");
    public static final ErrorCode serverAlreadyInCluster = new ErrorCode(1107, "serverAlreadyInCluster");
    public static final ErrorCode serverDoesNotExist = new ErrorCode(1108, "serverDoesNotExist");
    public static final ErrorCode softwareStackError = new ErrorCode(1109, "softwareStackError");
    public static final ErrorCode tdmCircularDriverDependency = new ErrorCode(1110, "tdmCircularDriverDependency");
    public static final ErrorCode tdmDeviceModelDuplicate = new ErrorCode(1111, "tdmDeviceModelDuplicate");
    public static final ErrorCode tdmDriverNotFound = new ErrorCode(1112, "tdmDriverNotFound");
    public static final ErrorCode tdmInstallError = new ErrorCode(1113, "tdmInstallError");
    public static final ErrorCode tdmInvalidDriverItemFormat = new ErrorCode(1114, "tdmInvalidDriverItemFormat");
    public static final ErrorCode tdmMissingDatabaseItem = new ErrorCode(1115, "tdmMissingDatabaseItem");
    public static final ErrorCode tdmMissingDriverItem = new ErrorCode(1116, "tdmMissingDriverItem");
    public static final ErrorCode tdmMissingDriverItemParameter = new ErrorCode(1117, "tdmMissingDriverItemParameter");
    public static final ErrorCode tdmUninstallError = new ErrorCode(1118, "tdmUninstallError");
    public static final ErrorCode tdmWorkflowExecutionError = new ErrorCode(1119, "tdmWorkflowExecutionError");
    public static final ErrorCode telnetError = new ErrorCode(1120, "telnetError");
    public static final ErrorCode uiCannotHaveNoRoles = new ErrorCode(1121, "uiCannotHaveNoRoles");
    public static final ErrorCode uiCantDeleteCategoryChildrenExist = new ErrorCode(1122, "uiCantDeleteCategoryChildrenExist");
    public static final ErrorCode uiCantDeleteCategoryModelsExist = new ErrorCode(1123, "uiCantDeleteCategoryModelsExist");
    public static final ErrorCode uiCantDeleteIterfaceRealIPExists = new ErrorCode(1124, "uiCantDeleteIterfaceRealIPExists");
    public static final ErrorCode uiCantDeleteIterfaceRoutesExist = new ErrorCode(1125, "uiCantDeleteIterfaceRoutesExist");
    public static final ErrorCode uiCantDeleteModelReferencesExist = new ErrorCode(1126, "uiCantDeleteModelReferencesExist");
    public static final ErrorCode uiDataCenterError = new ErrorCode(1127, "uiDataCenterError");
    public static final ErrorCode uiDuplicateName = new ErrorCode(1128, "uiDuplicateName");
    public static final ErrorCode uiDuplicateUser = new ErrorCode(1129, "uiDuplicateUser");
    public static final ErrorCode uiErrorInvokingEJB = new ErrorCode(1130, "uiErrorInvokingEJB");
    public static final ErrorCode uiErrorLoadingDatasource = new ErrorCode(1131, "uiErrorLoadingDatasource");
    public static final ErrorCode uiInvalidCharacters = new ErrorCode(1132, "uiInvalidCharacters");
    public static final ErrorCode uiInvalidPosition = new ErrorCode(1133, "uiInvalidPosition");
    public static final ErrorCode uiLdapError = new ErrorCode(1134, "uiLdapError");
    public static final ErrorCode uiManagedSystemNotFound = new ErrorCode(1135, "uiManagedSystemNotFound");
    public static final ErrorCode uiNotClearWhichPort = new ErrorCode(1136, "uiNotClearWhichPort");
    public static final ErrorCode uiNotConnectedToAnyPorts = new ErrorCode(1137, "uiNotConnectedToAnyPorts");
    public static final ErrorCode uiNullorEmptyPassword = new ErrorCode(1138, "uiNullorEmptyPassword");
    public static final ErrorCode uiNullorEmptyUserName = new ErrorCode(1139, "uiNullorEmptyUserName");
    public static final ErrorCode uiPEPWithSameTypeAndPort = new ErrorCode(1140, "uiPEPWithSameTypeAndPort");
    public static final ErrorCode uiPositionTaken = new ErrorCode(1141, "uiPositionTaken");
    public static final ErrorCode uiServersInChassis = new ErrorCode(1142, "uiServersInChassis");
    public static final ErrorCode uiSoftwareProductInStack = new ErrorCode(1143, "uiSoftwareProductInStack");
    public static final ErrorCode uiSoftwareProductInstalled = new ErrorCode(1144, "uiSoftwareProductInstalled");
    public static final ErrorCode uiSwitchPortAlreadyOccupied = new ErrorCode(1145, "uiSwitchPortAlreadyOccupied");
    public static final ErrorCode uiUnableToPerformLiveUpgrade = new ErrorCode(1146, "uiUnableToPerformLiveUpgrade");
    public static final ErrorCode uiUnexpectedUIError = new ErrorCode(1147, "uiUnexpectedUIError");
    public static final ErrorCode uiUnsupportedObjectType = new ErrorCode(1148, "uiUnsupportedObjectType");
    public static final ErrorCode uiUserGeneric = new ErrorCode(1149, "uiUserGeneric");
    /**
     * XmlSetting uses this code when the kanaha.config system property is missing, with
     * "-Dkanaha.config is not set" as the text.
     */
    public static final ErrorCode unexpectedConfigError = new ErrorCode(1150, "unexpectedConfigError");
    public static final ErrorCode unexpectedDeploymentEngineError = new ErrorCode(1151, "unexpectedDeploymentEngineError");
    public static final ErrorCode unexpectedDeploymentError = new ErrorCode(1152, "unexpectedDeploymentError");
    public static final ErrorCode unexpectedKanahaException = new ErrorCode(1153, "unexpectedKanahaException");
    public static final ErrorCode vlanDoesNotExist = new ErrorCode(1154, "vlanDoesNotExist");
    public static final ErrorCode webLogicCannotStart = new ErrorCode(1155, "webLogicCannotStart");
    /**
     * From here the names no longer follow character-code order, but the numbers go on from 1156.
     * The highest number in use is 1163, so a further constant needs a number above it to stay
     * unique.
     */
    public static final ErrorCode objectNotFound = new ErrorCode(1156, "objectNotFound");
    /**
     * Renders as "Time out", because the capital O follows a lower-case letter and starts a new
     * word.
     */
    public static final ErrorCode timeOut = new ErrorCode(1157, "timeOut");
    /**
     * FileNameException uses this code with the file name that could not be built.
     */
    public static final ErrorCode invalidFileName = new ErrorCode(1158, "invalidFileName");
    public static final ErrorCode objectLocked = new ErrorCode(1159, "objectLocked");
    public static final ErrorCode insufficientResources = new ErrorCode(1160, "insufficientResources");
    public static final ErrorCode invalidOperatingMode = new ErrorCode(1161, "invalidOperatingMode");
    public static final ErrorCode unsupportedObjectType = new ErrorCode(1162, "unsupportedObjectType");
    public static final ErrorCode obsoleteRecommendation = new ErrorCode(1163, "obsoleteRecommendation");

    /**
     * Private, so the constants declared above are the only instances. Comparing two codes with ==
     * is therefore enough.
     */
    private ErrorCode(int code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * The number that getLogString prints after COPKNH, for example 1084 for
     * deUnexpectedShellError.
     */
    public int getCode() {
        return code;
    }

    /**
     * Builds the message of this code: the words of its name, then the
     * non-empty parameters, separated by commas.
     */
    public String getMessage(String[] params) {
        // Worked example: for "cannotConnectToAdminServer", the first c becomes C. Each capital
        // that follows a lower-case letter (C, T, A, S) becomes a space and that letter in lower
        // case. The result is "Cannot connect to admin server".
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            // The first character is always upper-cased, whatever it is. So a name that starts in
            // lower case, like authenticationRequired, still gives a capitalised sentence:
            // "Authentication required".
            if (i == 0) {
                sb.append(Character.toUpperCase(c));
            } else if (Character.isUpperCase(c) && !Character.isUpperCase(name.charAt(i - 1))) {
                // Only a capital that directly follows a non-capital starts a new word. In
                // deNestedLock this turns N and L into " n" and " l", giving "De nested lock".
                sb.append(' ').append(Character.toLowerCase(c));
            } else {
                // Lower-case letters, and any capital that directly follows another capital, are
                // copied unchanged. Such runs of capitals are therefore never split into words.
                sb.append(c);
            }
        }
        // The first parameter that is kept follows ": ", and every later one follows ", ". With
        // parameters {"a", null, "", "b"} the tail is ": a, b". Skipped parameters therefore never
        // leave a stray comma, even at the front.
        String separator = ": ";
        for (int i = 0; params != null && i < params.length; i++) {
            // Null and zero-length parameters are left out. A parameter made only of spaces has a
            // length above zero, so it is kept.
            if (params[i] != null && params[i].length() > 0) {
                sb.append(separator).append(params[i]);
                separator = ", ";
            }
        }
        // With no parameters, or only null and empty ones, the answer is the words alone with no
        // colon.
        return sb.toString();
    }

    /**
     * @return the message of this code without parameters
     */
    public String getMessage() {
        // Passes null, which the parameter loop's guard treats like an empty array, so only the
        // words come back.
        return getMessage(null);
    }

    /**
     * @return "COPKNH&lt;code&gt;E &lt;message&gt;", followed by the nested exception
     */
    public static String getLogString(KanahaException exception) {
        // For an exception with code 1007 the line starts "COPKNH1007E ", followed by whatever
        // that exception's getMessage answers.
        StringBuffer sb = new StringBuffer("COPKNH").append(exception.getErrorCode().getCode())
            .append("E ").append(exception.getMessage());
        // With no nested exception the line ends after the message. Otherwise the cause's class
        // name and message are added in parentheses.
        Throwable nested = exception.getNestedException();
        if (nested != null) {
            // If the cause has no message, StringBuffer.append writes the text "null" in its
            // place.
            sb.append(" (caused by ").append(nested.getClass().getName()).append(": ").append(nested.getMessage()).append(")");
        }
        return sb.toString();
    }

    /**
     * Answers the identifier, not the spaced words. Concatenating or logging a code directly
     * shows, for example, "cannotConnectToAdminServer" and not "Cannot connect to admin server".
     */
    public String toString() {
        return name;
    }
}
