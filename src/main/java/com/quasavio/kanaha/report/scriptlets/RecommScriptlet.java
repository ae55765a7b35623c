package com.quasavio.kanaha.report.scriptlets;

import net.sf.jasperreports.engine.JRDefaultScriptlet;
import net.sf.jasperreports.engine.JRScriptletException;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * RecommScriptlet
 */

/**
 * 
 * This class is a report scriptlet, which parses recommendation XML for 
 * several report parameters
 */


public class RecommScriptlet extends JRDefaultScriptlet {

	public static final String IBM_COPYRIGHT =
		"Licensed Materials - Property of Examplesoft"
			+ "\n5724-F75" + "\n(C) Copyright Examplesoft  2003"
			+ "\nAll Rights Reserved"
			+ "\nUS Government Users Restricted Rights"
			+ " -Use, duplication or \ndisclosure restricted by GSA ADP"
			+ " Schedule Contract with Examplesoft.";

	// logger

	
	private static Logger log =
		Logger.getLogger(
			RecommScriptlet.class.getName());

	

	// variables 


	static final String RECOMMENDATION_VARIABLE = "RecommDescription";	
	 

	// value of the description string
	static final String DESCRIPTION_FIELD = "description";	

	// number of servers in a recommendation
	static final String NUMBER_OF_SERVERS_FIELD = "number_of_servers";
		
	// Breach Probability 
	static final String SLA_BP_BEFORE_VARIABLE = "SLA_BP_Before";
	static final String SLA_BP_AFTER_VARIABLE = "SLA_BP_After";
	static final String SERVERS_USED_VARIABLE = "ServersUsed";
	static final String CPU_UTILIZATION_VARIABLE = "CPUUtilization";
	static final String SERVERS_AVAILABLE_VARIABLE = "ServersAvailable";

	// false - disables all debug output, true - enables debug output
	static final boolean debug = false;
  
	private static final int SEED = 99999999;

	/* (non-Javadoc)
	 * @see dori.jasper.engine.JRScriptletInterface#beforeReportInit()
	 */
	public void beforeReportInit() throws JRScriptletException {

	}

	/* (non-Javadoc)
	 * @see dori.jasper.engine.JRScriptletInterface#afterReportInit()
	 */
	public void afterReportInit() throws JRScriptletException {

	}

	/* (non-Javadoc)
	 * @see dori.jasper.engine.JRScriptletInterface#beforePageInit()
	 */
	public void beforePageInit() throws JRScriptletException {

	}

	/* (non-Javadoc)
	 * @see dori.jasper.engine.JRScriptletInterface#afterPageInit()
	 */
	public void afterPageInit() throws JRScriptletException {

	}

	/* (non-Javadoc)
	 * @see dori.jasper.engine.JRScriptletInterface#beforeColumnInit()
	 */
	public void beforeColumnInit() throws JRScriptletException {

	}

	/* (non-Javadoc)
	 * @see dori.jasper.engine.JRScriptletInterface#afterColumnInit()
	 */
	public void afterColumnInit() throws JRScriptletException {

	}

	/* (non-Javadoc)
	 * @see dori.jasper.engine.JRScriptletInterface#beforeGroupInit(java.lang.String)
	 */
	public void beforeGroupInit(String groupName) throws JRScriptletException {


	}

	/* (non-Javadoc)
	 * @see dori.jasper.engine.JRScriptletInterface#afterGroupInit(java.lang.String)
	 */
	public void afterGroupInit(String groupName) throws JRScriptletException {


	}

	/* (non-Javadoc)
	 * @see dori.jasper.engine.JRScriptletInterface#beforeDetailEval()
	 */
	public void beforeDetailEval() throws JRScriptletException {
		  
		// get description string
		String recomm =
			(String) getFieldValue(DESCRIPTION_FIELD);
		
		// A positive number_of_servers yields "Add Server"; zero or a negative count yields
		// "Remove Server".
		Integer num_servers = (Integer)getFieldValue(NUMBER_OF_SERVERS_FIELD);
		
		// get number of servers to set description
		if (num_servers.intValue() > 0) {
			setVariableValue(RECOMMENDATION_VARIABLE,
					"Add Server");
		} else {
			setVariableValue(RECOMMENDATION_VARIABLE,
					"Remove Server");
		}	 
		

		// parse recomm XML
		parseRecomm(recomm);
		

	}

	/* (non-Javadoc)
	 * @see dori.jasper.engine.JRScriptletInterface#afterDetailEval()
	 */
	public void afterDetailEval() throws JRScriptletException {

	}

	
	
	
	/**
	 * Parse recomm tags
	 */

	private void parseRecomm(String recomm) {

		// Any failure here, including writing the temporary file, is only logged, so the report
		// variables are left as they were.
		try {
			// Store recommendation in temp XML file
			Random rand = new Random();
			int r;  
			String filename;
			File temp_file;
			// Loop until random integer file name is provided
			do {
				// get random number up to seed
				r = rand.nextInt(SEED);
				// The file goes in the current working directory; r ranges from 0 to 99999998, and
				// the loop retries until the name is not taken.
				filename = r + ".tmp";
			   temp_file = new File(filename);
			   // check if we have non-unique file name
			} while (temp_file.exists());
		    
			// open output stream
			FileOutputStream os = new FileOutputStream(temp_file); 
			// The bytes use the platform default charset.
			byte[] buffer = recomm.getBytes(); 
			os.write(buffer, 0, buffer.length);
			os.close();
			Element rootElement = null;
			// parse XML
			try {
				SAXBuilder saxBuilder = new SAXBuilder();
				// do not resolve external entities
				saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
				saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				// The relative name is resolved against the working directory, where the file was
				// just written.
				Document document = saxBuilder.build(filename);
				rootElement = document.getRootElement();			

				Element e;
				Double d;
				Integer i;
				// missing or malformed values fall back to defaults

				e = rootElement.getChild("cluster");
                // try to get double
				try {
					// If the cluster element is absent, e is null and the resulting exception also
					// selects the default.
					d = Double.valueOf(e.getAttributeValue("cpuUtilization"));
				} catch (Exception ex) {
					d = new Double(0.0);
				}
		        
				setVariableValue(CPU_UTILIZATION_VARIABLE, d);
				try { 
					i = Integer.valueOf(e.getAttributeValue("numServers"));
				} catch (Exception ex) {
					// A server count of -1 marks a missing or unreadable value; missing doubles
					// default to 0.0.
					i = new Integer(-1);
				}
				setVariableValue(SERVERS_USED_VARIABLE, i);

				e = rootElement.getChild("spare-pool");
				try {
					i = Integer.valueOf(e.getAttributeValue("numServers"));
				} catch (Exception ex) {
					i = new Integer(-1);
				}
				setVariableValue(SERVERS_AVAILABLE_VARIABLE, i);
				
				e = rootElement.getChild("sla-breach-probability-estimate");
				try {
					d = Double.valueOf(e.getAttributeValue("before"));
				} catch (Exception ex) {
					d = new Double(0.0);
				}
				setVariableValue(SLA_BP_BEFORE_VARIABLE, d);
				try {
					d = Double.valueOf(e.getAttributeValue("after"));
				} catch (Exception ex) {
					d = new Double(0.0);
				}
				setVariableValue(SLA_BP_AFTER_VARIABLE, d);
				
			} catch (JDOMException jde) {
				// Only XML parse errors are reported here; the finally block still deletes the
				// file.
				log.error("Invalid XML formatted string: " + recomm);
                    
			} finally {

				log.debug("XML formatted string: " + recomm);
				// The temporary file is removed whether or not parsing succeeded.
				temp_file.delete();
			}
		} catch (Exception e) {
			log.error("Recommendation parsing error: ", e);
           
		}
	}
}
