package com.quasavio.phoenix;

import com.quasavio.kanaha.util.exception.KanahaException;

import java.lang.reflect.Method;

import org.apache.avalon.framework.context.Context;
import org.apache.avalon.framework.context.ContextException;
import org.apache.avalon.framework.context.Contextualizable;
import org.apache.avalon.phoenix.AstractChainedInvocable;
import org.apache.avalon.phoenix.metadata.BlockMetaData;
import org.apache.log4j.Logger;

/**
 * Block that can be used as an interceptor that logs any methods invoked and the returned values.
 * This makes heavy use of the log4j toolkit. The logger used is named after the
 * implementation key of the block.
 *
 */

public class LoggingInterceptor extends AstractChainedInvocable implements Contextualizable
{
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" +
	"5724-F75\n" +
	"(C) Copyright IBM Corp.  2003\n" +
	"All Rights Reserved\n" +
	"US Government Users Restricted Rights -" +
	"Use, duplication or \n" +
	"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	/** the category to log in. */
    private Logger category;

    /**
	 * This is the method that does the loggin. It loggs the
	 * method that is called along with the parameters
	 * and the return value
	 *
	 * @param proxy A dynamic proxy that invokes this method.
	 * @param method The metho that is being invoked.
     * @param args The arguments that are passwed in the invocation.
	 * @return The returned value.
	 * @exception Throwable If the invoked object or the chained object throw a Throwable then
	 * the exception is re-thrown.
	 */
	public Object invoke( final Object proxy,
                          final Method method,
                          final Object[] args ) throws Throwable
    {
		// Any Throwable from the chained call is logged at warn and then rethrown unchanged, so
		// callers see the original exception.
		try
		{
			// Code for intercepting the call (before invoking it)
			if ( category.isDebugEnabled() )
			{
				StringBuffer sb = new StringBuffer( "Entering " );
				sb.append( method.toString() );
				sb.append( "(" );

				// A proxy passes null args for a method with no parameters; that case logs as
				// "Entering <method>()".
				if( null != args )
				{
					for( int i = 0; i < args.length; i++ )
					{
						// String.valueOf writes "null" for a null argument instead of throwing.
						sb.append( String.valueOf( args[i] ) );

						if( i < args.length-1 )
							sb.append( ", " );
					}
				}

				sb.append( ")" );
				category.debug( sb.toString() );
			}
			// invoke the chained call
			Object o = super.invoke( proxy, method, args);

			// Code for intercepting the return (after doing the invoke)
			if ( category.isDebugEnabled() )
			{
				StringBuffer sb = new StringBuffer( "Returned " );
				sb.append( method.toString() );

				// A null result, which includes every void method, is logged without the "=" part.
				if( null!=o )
				{
					sb.append( "=" );
					sb.append( o.toString() );
				}

				category.debug( sb.toString() );
			}

			return o;
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			// A KanahaException is logged with its getLogString() text rather than getMessage().
			if (t instanceof KanahaException) {
				category.warn( ((KanahaException)t).getLogString(), t);
			} else {
				category.warn(t.getMessage(), t);
			}
			throw t;
		}
	}
    
    /**
     * Must run before invoke: category is null until this sets it to a logger named after the
     * block's implementation key.
     */
    public void contextualize(Context context) throws ContextException {
        BlockMetaData blockMetaData = (BlockMetaData)context.get( "block.meta_data" );
        category = Logger.getLogger( blockMetaData.getBlockInfo().getBlockDescriptor().getImplementationKey() );
    }

}
