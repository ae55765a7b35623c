/*
 * Runs the method invocation broker on a named class and static method. The method's arguments are
 * the values of the variables listed, comma-separated, under the parameter-list variable.
 */
package com.quasavio.kanaha.de.javaplugin.broker;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.quasavio.kanaha.de.ParameterStack;

public class MethodInvocationVariableBrokerTest {

    @Test
    public void theStaticMethodGetsTheValuesOfTheListedVariables() throws Exception {
        ParameterStack parameters = new ParameterStack();
        parameters.setVariableNewValue("Text", "a-b-c");
        parameters.setVariableNewValue("Separator", "-");
        parameters.setVariableNewValue("Joiner", "+");
        parameters.setVariableNewValue(MethodInvocationVariableBroker.EVAL_CLASS_NAME, "com.quasavio.kanaha.util.StringOperations");
        parameters.setVariableNewValue(MethodInvocationVariableBroker.EVAL_DO_METHOD_NAME, "replaceAll");
        // Text, Separator and Joiner are passed in that order as a-b-c, - and +, so replacing each
        // - with + gives a+b+c.
        parameters.setVariableNewValue(MethodInvocationVariableBroker.EVAL_PARAMETER_LIST, "Text,Separator,Joiner");
        new MethodInvocationVariableBroker().doIt(parameters);
        assertEquals("a+b+c", parameters.getVariableNewValue(VariableBrokerDriver.EVAL_RESULT));
    }
}
