package com.quasavio.kanaha.de.messagetranslator;

import java.io.Serializable;

/**
 * A DCM object to lock for a deployment request while it runs.
 */
public class DcmObjectLock implements Serializable {
}
