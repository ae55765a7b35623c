package com.quasavio.kanaha.report.scriptlets;

import com.quasavio.kanaha.util.XmlSetting;

import net.sf.jasperreports.engine.JRDefaultScriptlet;
import net.sf.jasperreports.engine.JRScriptletException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.jdom.Element;

/**
 * UtilizationScriptlet
 */

/**
 * 
 * This class is a report scriptlet, that establishes correct image name
 * to show server utilization curve graph
 */


public class UtilizationScriptlet extends JRDefaultScriptlet {

	public static final String IBM_COPYRIGHT =
		"Licensed Materials - Property of Examplesoft"
			+ "\n5724-F75" + "\n(C) Copyright Examplesoft  2003"
			+ "\nAll Rights Reserved"
			+ "\nUS Government Users Restricted Rights"
			+ " -Use, duplication or \ndisclosure restricted by GSA ADP"
			+ " Schedule Contract with Examplesoft.";

	// variables 

	
	static final String IMAGE_NAME_VARIABLE = "ImageName";	
	static final String REPORT_PERIOD_VARIABLE = "ReportPeriod";
	 

	// value of the server_id string
	static final String SERVER_ID_FIELD = "server_id";	
		 

	static final String NO_IMAGE = "tc_logo.jpg";
	
	// false - disables all debug output, true - enables debug output
	static final boolean debug = false;
	
	private static final int PERIOD_VALUE = 60*60*24; // 24 hrs
	private static final int BUFFER_SIZE=4096;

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
		
		// delete existing image 
		String image_name =
			(String) getVariableValue(IMAGE_NAME_VARIABLE);
		// The previous row's downloaded image is deleted before the next one is fetched; the
		// placeholder NO_IMAGE is never deleted.
		if (image_name != null) {
			if (!(image_name.equalsIgnoreCase(NO_IMAGE))) {
				try {
					File file = new File(image_name);
					file.delete();
				} catch (Exception e) {
					// ignore deletion failures
				}
			}
		}				
		
		//retrieve the image
		image_name = generateGraph();
		setVariableValue(IMAGE_NAME_VARIABLE, image_name);
	}

	/* (non-Javadoc)
	 * @see dori.jasper.engine.JRScriptletInterface#afterDetailEval()
	 */
	public void afterDetailEval() throws JRScriptletException {
		
		String imageName =
			(String) getVariableValue(IMAGE_NAME_VARIABLE);

	}

	public String generateGraph() {
		
		try {
			
			// select period for image
			Integer report_period =
				(Integer) getVariableValue(REPORT_PERIOD_VARIABLE);
			Integer server_id = 
				(Integer) getFieldValue(SERVER_ID_FIELD);
			
			// get expected graph period value
			if (report_period == null) {
				// With no ReportPeriod set, the graph covers 86,400 seconds (24 hours).
				report_period = new Integer(PERIOD_VALUE);				
			}
			// get base graphs URL
			Element graph_config=XmlSetting.getUserInterfaceConfig();
			graph_config=graph_config.getChild("monitoring");
			graph_config=graph_config.getChild("server-performance-graphs");

			graph_config=graph_config.getChild("graph");
			
			String newUrl = graph_config.getAttributeValue("url");
			// create a new StringBuffer to build the url
			StringBuffer buf = new StringBuffer(newUrl.length());
			// find index of good string to substitute
			int good_index = newUrl.lastIndexOf("st=");
			// Everything from the last "st=" onward in the configured URL is dropped and rebuilt
			// below, so parameters after it are replaced.
			if (good_index != -1) {
				// keep the part of url before the period parameter
				buf.append(newUrl.substring(0, good_index));				
			} else {
				buf.append(newUrl);	
			}
			
			//  append result period
			buf.append("st=-");
  		    buf.append(report_period);
 		    buf.append("&fi1=");
    		    buf.append(server_id);
    		    buf.append(".rrd&random=");
    		    // The current time makes each request URL unique, so every row fetches a fresh
    		    // image.
    		    buf.append(System.currentTimeMillis());
			
			
			URL url = new URL(buf.toString());
			URLConnection conn = url.openConnection();
			conn.connect();
			InputStream in = url.openStream();
			String image_name = 
					getRealPath("test"+server_id+".png");
			FileOutputStream fos = new FileOutputStream(image_name);

			//read the contents of url and write to image file
			byte[] buf6=new byte[BUFFER_SIZE];
			int total_bytes=0;
			while (true) {
				int len=in.read(buf6);
				if (len==-1) break;
				if (len > 0 ) {
					total_bytes +=len;
					fos.write(buf6,0,len);
				}
			}
			
			// flush the stream
			fos.flush();
			fos.close();
			in.close();
			
			// check if nothing was read
			if (total_bytes == 0) {
				// delete file
				File image_file = new File(image_name);
				// An empty download is removed, and the placeholder image is used instead.
				image_file.delete();
				image_name = NO_IMAGE;	
			}
			// return image name				
			return image_name; 
		}
		catch (Exception ex2) {
			// Any failure, whether configuration, network or file, yields the placeholder image
			// rather than failing the report.
			return NO_IMAGE;
		}
	}
	
	
	/**
	 * Get the full path to the given file name
	 */
	private String getRealPath(String name) {
		final String PREFIX = "file:///";

		String prefix = XmlSetting.getConfigPrefix();
		final int index = prefix.indexOf(PREFIX);		
 		if (index != -1) {
			prefix = prefix.substring(PREFIX.length());
		}

		// A leading slash on the name is dropped before it is appended to the prefix.
		if (name.startsWith("/")) {
			return prefix + name.substring(1);
		} else {
			return prefix + name;
		}
	}
}
