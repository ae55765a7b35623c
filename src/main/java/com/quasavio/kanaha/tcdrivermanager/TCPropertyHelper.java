package com.quasavio.kanaha.tcdrivermanager;

import com.quasavio.kanaha.util.exception.ErrorCode;

import java.io.InputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Utility class containing functions for operating on {@link java.util.Properties}.
 * 
 * Properties are read from "property" elements of an XML document, each having
 * a name and a location. A location may refer to properties defined before it
 * using ${property.name}; such references are replaced by the property values.
 * A property that is already defined is not overwritten.
 *
 */
public class TCPropertyHelper {
    
    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of Acme Software\n" +
        "5724-F75\n" +
        "(C) Copyright Acme Software  2003\n" +
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -" + 
        "Use, duplication or \n" + 
        "disclosure restricted by GSA ADP Schedule " +
        "Contract with Acme Software.";
    
    /**
     * Obtains properties defined under root element into a newly created 
     * java.util.Properties instance, which starts as a copy of the provided one.
     * For example:
     * <module>
     *      <property name="config.dir" location="${install.dir}/conf"/>
     *      ...
     * </module>     
     * 
     * @param root root element containing properties
     * @param start start instance of java.util.Properties, may be null. 
     * @return properties instance
     * @throws TCDriverManagerException if input cannot be parsed
     */
    public static Properties parsePropertyElements(Element root, Properties start) throws TCDriverManagerException {
        // A new instance is always returned, so the caller's start properties are never modified.
        // putAll copies only the entries of start, not any defaults chained inside it.
        Properties dest = new Properties();
        if(start != null)
            dest.putAll(start);
        
        // Only direct children named "property" are read, in document order. The order matters
        // because a location can only refer to names from start or from earlier elements.
        Collection /*<Element>*/ properties = root.getChildren("property");
        Iterator iter = properties.iterator();
        while(iter.hasNext()) {
            Element property = (Element)iter.next();
            String name = property.getAttributeValue("name");
            String location = property.getAttributeValue("location");
            
            // substitute with starting properties
            location = substituteProperties(dest, location);
            
            // add property unless an existing entry with the same name.
            if(dest.getProperty(name) == null) {
                // The first definition wins. A name already in start, or set by an earlier
                // element, keeps its value. For example, with start install.dir=/opt, an element
                // install.dir=/tmp leaves /opt.
                dest.setProperty(name, location);
            }
        }
        
        return dest;
    }

    
    
    // states for the DFA to substitute properties
    private static final int LOOKING_FOR_DOLLAR_SIGN    = 1;
    private static final int LOOKING_FOR_OPENING_BRACE  = 2;
    private static final int LOOKING_FOR_CLOSING_BRACE  = 3;
    
    /**
     * Substitutes property names with their values.
     * @param properties properties containing mapping from property name to property value.
     * @param input input string
     * @return modified string
     * @throws TCDriverManagerException  if input cannot be parsed.
     */
    public static String substituteProperties(Properties properties, String input) throws TCDriverManagerException {
        // Null input is passed through as null.
        if(input == null)
            return null;
        // Without a property table nothing is substituted, and a new string equal to the input is
        // returned.
        if(properties == null)
            return new String(input);
        
        int state = LOOKING_FOR_DOLLAR_SIGN;
        
        // Delimiters are returned as tokens, so '$', '{' and '}' each arrive as a one-character
        // token and the text between them as one token. For example, "${a}/x" gives $, {, a, },
        // /x.
        StringTokenizer tok = new StringTokenizer(input, "${}", true);
        StringBuffer buf = new StringBuffer();
         
        while (tok.hasMoreTokens()) {
            String token = tok.nextToken();
            if (state == LOOKING_FOR_DOLLAR_SIGN) {
                if (token.equals("$"))
                    state = LOOKING_FOR_OPENING_BRACE;
                else
                    buf.append(token);
            } else if (state == LOOKING_FOR_OPENING_BRACE) {
                if (token.equals("{"))
                    state = LOOKING_FOR_CLOSING_BRACE;
                else {
                    // A '$' not followed by '{' is kept as literal text together with the token
                    // after it, so "a$b" stays "a$b".
                    buf.append("$");
                    buf.append(token);
                    state = LOOKING_FOR_DOLLAR_SIGN;
                }
            } else if (state == LOOKING_FOR_CLOSING_BRACE) {
                // The token between '{' and '}' is looked up as a property name, and an undefined
                // name becomes the empty string. With a=/opt, "${a}/conf" gives "/opt/conf" and
                // "${b}/conf" gives "/conf".
                if (token.equals("}")) {
                    state = LOOKING_FOR_DOLLAR_SIGN;
                } else {
                	// token contains the property name
                    String key = token;
                    if (key == null || "".equals(key))
            	        throw new TCDriverManagerException(ErrorCode.tdmInvalidDriverItemFormat, new String[] { "property substitution", "Input String='" + input + "'" });
                    // append property value to buffer
                    buf.append(properties.getProperty(key, ""));
                }
            }
        }
        return buf.toString();
    }
    
    /**
     * Obtains a new instance of java.util.Properties with defined properties from provided input stream
     * which contains xml data for device driver properties.
     * @param input input stream
     * @return properties instance initialized with the data from the input stream
     * @throws TCDriverManagerException if input cannot be parsed
     */
    public static Properties getPropertiesFromXml(InputStream input) throws TCDriverManagerException {
        // Starts from no properties, so only definitions from the document itself are used.
        return getPropertiesFromXml(input, null);
    }
    
    /**
     * Obtains a new instance of java.util.Properties, starting as a copy of the provided one,
     * with properties defined in the provided xml stream which contains xml data for device driver properties.
     * @param input  input stream
     * @param prop  an existing properties, may be null
     * @return initialized properties instance
     * @throws TCDriverManagerException if input cannot be parsed
     */
    public static Properties getPropertiesFromXml(InputStream input, Properties prop) throws TCDriverManagerException {
        Element root = null;
        
        try {
            SAXBuilder builder = new SAXBuilder();
            // do not resolve external entities
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // The root element's own name is not checked; only its "property" children are read.
            root = builder.build(input).getRootElement();
        } catch (JDOMException e) {
            // Only parse errors are translated here. The message is kept and the original
            // exception is chained as the cause.
            throw new TCDriverManagerException(ErrorCode.unexpectedKanahaException, e.getMessage(), e);
        }
        
        return parsePropertyElements(root, prop);    
    }

}
