/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.quasavio.kanaha.de.javaplugin.sap;

class GetSapConnectionPointsClosure {
}
