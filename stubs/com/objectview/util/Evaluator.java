/*
 * Stand-in for ObjectView's com.objectview.util.Evaluator (third-party, not served): calls a method by name
 * through reflection, as the product's own evaluator does.
 */
package com.objectview.util;

/**
 * Calls a method by name through reflection (see the product's evaluator).
 */
public class Evaluator extends com.quasavio.kanaha.util.Evaluator {
}
