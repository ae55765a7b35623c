package com.quasavio.kanaha.de.javaplugin.broker;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.util.Evaluator;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.lang.reflect.InvocationTargetException;
import java.util.StringTokenizer;

/**
 * This dynamic variable broker fetches its value from the result of a static (class)
 * method call.   Developers (users) can create a class that
 * has several methods which they can invoke from the deployment engine.
 * <br>
 * The parameters that are passed in the method invocation are self-explanatory:
 * <ul>
 * <li>EVAL_CLASS_NAME is the fully-qualified fully-packaged name of the class whose method will be invoked.
 * <li>EVAL_DO_METHOD_NAME is the name of the method that is used by the doIt method.
 * <li>EVAL_UNDO_METHOD_NAME is the name of the method that is used for an undo call.
 * <li>EVAL_PARAMETER_LIST is a list of variables, comma separated, that is used as the value of the arguments.
 * The list of arguments are formed with the given order of each variable in the list.  Each argument is formed
 * from the value that can be extracted from the given variable name.  Thus all arguments are string-based.
 * <li>EVAL_RESULT is the value that will be returned from the method.  This will always be string-based since
 * there is no type builder.
 * </ul>
 * 
 */
public class MethodInvocationVariableBroker extends
        VariableBrokerDriver {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM" + "\n5724-F75\n(C) Copyright IBM Corp.  2003"
            + "\nAll Rights Reserved" + "\nUS Government Users Restricted Rights -" + "Use, duplication or \ndisclosure restricted by GSA ADP Schedule "
            + "Contract with IBM Corp.";

    public static final String EVAL_CLASS_NAME = "Eval Class Name";

    public static final String EVAL_DO_METHOD_NAME = "Eval Do Method Name";

    public static final String EVAL_UNDO_METHOD_NAME = "Eval Undo Method Name";

    public static final String EVAL_PARAMETER_LIST = "Eval Parameter List";
    
    public static final String LIST_SEPARATOR = ",";
    
    /**
     * Turns the comma-separated Eval Parameter List into method arguments in list order, each the
     * value of the named variable. "host,port" gives {value of host, value of port}. Returns null
     * when the list is absent and an empty array for "".
     */
    protected String[] getMethodArgumentList(ParameterStack runtimeParameters) throws DeploymentException {
        String[] args = null;
        int i = 0;
        String paramList = (String)runtimeParameters.getVariableNewValue(EVAL_PARAMETER_LIST);
        if (paramList != null) {
            // StringTokenizer skips empty tokens, so "a,,b" gives two arguments. It does not trim,
            // so "a, b" looks up the variable " b".
            StringTokenizer st = new StringTokenizer(paramList, LIST_SEPARATOR);
            // Sized from countTokens before the loop, so i stays within bounds.
            args = new String[st.countTokens()];
            while (st.hasMoreTokens()) {
                // Get the variable name
                String varName = st.nextToken();
                
                // Get the current variable's value
                String val = (String)runtimeParameters.getVariableNewValue(varName);
                
                // Use the variable's value as the argument
                args[i++] = val;
            }
            return args;
        }
        return args;
    }
    
    /*
     * (non-Javadoc)
     * @see com.quasavio.kanaha.de.CommandDriver#doIt(com.quasavio.kanaha.de.ParameterStack)
     */
    public void doIt(ParameterStack runtimeParameters) throws DeploymentException {
        
        // doIt always selects the do method name.
        callMethod(runtimeParameters, true);
            
    }


	/**
	 * Helper that fetches the values that will invoke the method in the target class
	 * @param runtimeParameters
	 * @param isDoCall - true if we're invoking the do method, false if the undo
	 * @throws DeploymentException if there is a reflection error, an argument error
	 * or an error in the invoked method 
	 */
	private void callMethod(ParameterStack runtimeParameters, boolean isDoCall) 
		throws DeploymentException {
		if (runtimeParameters == null) {
			throw new DeploymentException(ErrorCode.deInvalidArgument, "RuntimeParameters cannot be null");
		}

		String className = (String) runtimeParameters.getVariableNewValue(EVAL_CLASS_NAME);
		if (className == null) {
			throw new DeploymentException(ErrorCode.deInvalidVariableValue, className);
		}

		String methodName = null;
		// The do method name is required. A missing undo method name makes the call a no-op, and
		// nothing is invoked.
		if (isDoCall) {
			methodName = (String) runtimeParameters.getVariableNewValue(EVAL_DO_METHOD_NAME);
			if (methodName == null) {
				throw new DeploymentException(ErrorCode.deInvalidVariableValue, methodName);
			}
		} else {
			methodName = (String) runtimeParameters.getVariableNewValue(EVAL_UNDO_METHOD_NAME);
			if (methodName == null) {
				return;
			}
		}
		// args is null when there is no parameter list.
		String[] args = getMethodArgumentList(runtimeParameters);
        try {
	        Object publishValue = Evaluator.eval(null, methodName, args, className);
	        // A null result leaves EVAL_RESULT unset; anything else is stored through toString().
	        if (publishValue != null) {
	            runtimeParameters.setVariableNewValue(EVAL_RESULT, publishValue.toString());
	        }
        } catch (java.lang.IllegalArgumentException ex) {
            // All reflection failures share one error code and keep the original exception as
            // cause.
            throw new DeploymentException(ErrorCode.deDynamicMethodInvocationError, ex.getMessage(), ex);
        } catch (java.lang.IllegalAccessException ex) {
            throw new DeploymentException(ErrorCode.deDynamicMethodInvocationError, ex.getMessage(), ex);
        } catch (InvocationTargetException ex) {
            // The invoked method's own exception message is preferred. The wrapper's message is
            // used only when the target or its message is missing.
            String errorMessage = null;
            if ((ex.getTargetException() != null) && (ex.getTargetException().getMessage() != null)) {
        		errorMessage = ex.getTargetException().getMessage();
	        } else {
	        	errorMessage = ex.getMessage();
	        }
            throw new DeploymentException(ErrorCode.deDynamicMethodInvocationError, errorMessage, ex);
        } catch (java.lang.NoSuchMethodException ex) {
            throw new DeploymentException(ErrorCode.deDynamicMethodInvocationError, ex.getMessage(), ex);
        } catch (java.lang.ClassNotFoundException ex) {
            throw new DeploymentException(ErrorCode.deDynamicMethodInvocationError, ex.getMessage(), ex);
        }
	}
    
}
