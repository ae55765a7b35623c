package com.quasavio.kanaha.tcdrivermanager;

import com.quasavio.kanaha.datacentermodel.DcmObjectProperty;
import com.quasavio.kanaha.datacentermodel.KanahaComponent;
import com.quasavio.kanaha.datacentermodel.SoftwareType;
import com.quasavio.kanaha.tcdrivermanager.action.DriverItemActions;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.jdom.Attribute;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * DriverAssembly assembles the TC Driver Format information for a TC driver.
 * 
 * Based on an XML definition for assembly information.
 */
public class DriverAssembly {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n5724-F75\n(C) Copyright Example Corp.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /** Logging instance. */
    static Logger log = Logger.getLogger(DriverAssembly.class);

    /** Name of the driver assembly file. */
    public static final String ASSEMBLY_FILE_NAME = "TC-INF/tc-driver.xml";

    /** Name of the jar file containing the assembly. */
    private String fileName = null;

    /** Map with the actions. */
    private HashMap hmActions = null;

    /** List of items for this driver. */
    private ArrayList driverItemList = null;

    /** List of dependencies for this driver (to other drivers). */
    private ArrayList dependencyList = null;

    /** List of device models supported by the driver. */
    private ArrayList deviceModelList = null;

    /** Properties for variable substitutions */
    private Properties substitutions = null;

    /** dc model properties and workflows associated with the driver. */
    private DeviceModelInfo defaultDeviceModelInfo = null;

    /** list of software element in approot node */
    private ArrayList softwareElementList = null;

    /** list of software category in approot node */
    private ArrayList softwareCategoryElementList = null;

    /** driver description */
    private String description = null;

    /** location of document */
    private String documentationLocation = null;

    private String driverName;

    private String version;

    private String format;

    /** Workflow to run after driver install. */
    private WorkflowInvocation postInstallWorkflow = null;

    /** Workflow to run before driver uninstall. */
    private WorkflowInvocation preUninstallWorkflow = null;

    /**
     * Constructs a DriverAssembly object for a driver.
     * 
     * @param fileName Name of the JAR file
     * @param input Input stream to read the assembly
     * @param configProperties Properties used for variable substitutions
     * @throws TCDriverManagerException
     */
    public DriverAssembly(String fileName, InputStream input, Properties configProperties) throws TCDriverManagerException {
        // The file name is stored first so it is available to the error message if parsing fails.
        this.fileName = fileName;
        Element root = null;
        try {
            SAXBuilder builder = new SAXBuilder();
            // Any DTD or external entity the XML names resolves to empty content, so the parser
            // never opens the referenced file or URL. A DOCTYPE declaration therefore adds no
            // defaults or entity values.
            builder.setEntityResolver(new EntityResolver() {
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            root = builder.build(input).getRootElement();

            // These four values are read without variable substitution and are null when the
            // element is missing.
            driverName = root.getChildText("driver-name");
            version = root.getChildText("version");
            format = root.getChildText("tc-driver-format");
            description = root.getChildText("description");

            // This must run before every parse step below, because getAttributeWithSubst reads the
            // substitutions table it fills.
            substitutions = TCPropertyHelper.parsePropertyElements(root, configProperties);
            parseDocumentation(root);
            parseDependencies(root);
            // Actions must be parsed before items, because parseDriverItems looks up each item's
            // action in hmActions and fails when it is absent.
            parseActions(root);
            parseDriverItems(root);
            parseDeviceModels(root);
            parseSoftwareCategory(root);
            parseSoftware(root);
            postInstallWorkflow = parseWorkflowInvocation(root, "post-install-workflow");
            preUninstallWorkflow = parseWorkflowInvocation(root, "pre-uninstall-workflow");
        } catch (JDOMException jde) {
            // Only XML-level parse failures are mapped here. Errors from the parse steps are
            // already TCDriverManagerException and propagate unchanged.
            throw new TCDriverManagerException(ErrorCode.tdmInvalidDriverItemFormat, new String[] { ASSEMBLY_FILE_NAME,
                    "Cannot create a JDOM document object for driver '" + fileName + "' item '" + ASSEMBLY_FILE_NAME + "'." }, jde);
        }
    }

    /**
     * Returns a attribute value, after variable references are replaced.
     * @param element
     * @param name
     * @return String attribute value
     * @throws TCDriverManagerException
     */
    public String getAttributeWithSubst(Element element, String name) throws TCDriverManagerException {
        // Only the value is substituted, never the attribute name. For a missing attribute,
        // getAttributeValue returns null before substitution.
        String value = element.getAttributeValue(name);
        return TCPropertyHelper.substituteProperties(substitutions, value);
    }

    /**
     * Parses the dependencies from a <dependency> element.
     * <!ELEMENT dependencies (dependency *) >
     * <!ELEMENT dependency EMPTY>
     * <!ATTLIST dependency  name CDATA #REQUIRED
     *                                     version   CDATA #IMPLIED >
     * 
     * @param root Root element
     * @throws TCDriverManagerException
     */
    private void parseDependencies(Element root) throws TCDriverManagerException {
        // The list is created before the early return, so getDependencies returns an empty array
        // rather than failing when <dependencies> is absent.
        dependencyList = new ArrayList();

        Element dependencyElements = root.getChild("dependencies");
        if (dependencyElements == null) {
            // Doesn't have dependency
            return;
        }

        Iterator iter = dependencyElements.getChildren("dependency").iterator();
        while (iter.hasNext()) {
            Element dependencyElement = (Element) iter.next();
            String dependencyName = dependencyElement.getAttributeValue("name");
            String dependencyVersion = dependencyElement.getAttributeValue("version");

            dependencyList.add(new DriverInfo(dependencyName, dependencyVersion));
        }
    }

    /**
     * Parses the actions from element <action>, create action objects, and stores them in
     * a list.
     * 
     * <!ELEMENT actions (action +) >
     * <!ELEMENT action (description?) >
     * <!ATTLIST  action 
     *    name	CDATA #REQUIRED
     *    class	CDATA #REQUIRED>
     * 
     * @param root Root element
     * @throws TCDriverManagerException
     */
    private void parseActions(Element root) throws TCDriverManagerException {
        hmActions = new HashMap();
        Element actionElements = root.getChild("actions");
        if (actionElements == null) {
            // Doesn't have actions
            return;
        }

        Iterator iter = actionElements.getChildren("action").iterator();
        while (iter.hasNext()) {
            Element actionElement = (Element) iter.next();
            // The map key is the raw name attribute, but items look it up by their substituted
            // action attribute, so the two match only when the name contains no variable
            // reference.
            String actionName = actionElement.getAttributeValue("name");
            String actionClass = getAttributeWithSubst(actionElement, "class");

            Exception exceptionCaught = null;
            try {
                // Only the three checked reflective failures below are caught and wrapped. A class
                // that does not implement DriverItemActions surfaces as a ClassCastException. A
                // repeated action name replaces the earlier instance in the map.
                DriverItemActions action = (DriverItemActions) Class.forName(actionClass).newInstance();
                hmActions.put(actionName, action);
            } catch (InstantiationException e) {
                exceptionCaught = e;
            } catch (IllegalAccessException e) {
                exceptionCaught = e;
            } catch (ClassNotFoundException e) {
                exceptionCaught = e;
            }

            if (exceptionCaught != null) {
                log.error("Cannot create action object'" + actionName + "'.", exceptionCaught);
                throw new TCDriverManagerException(ErrorCode.tdmInvalidDriverItemFormat, ASSEMBLY_FILE_NAME, exceptionCaught);
            }

        }
    }

    /**
     * Parses the driver items from a  <item> element.
     * <!ELEMENT items (item +) >
     * <!ELEMENT item (param  *, description ?) >
     * <!ATTLIST item 
     *       name             	CDATA #REQUIRED
     *       action      		CDATA #REQUIRED >
     * <!ELEMENT param EMPTY >
     * <!ATTLIST param 
     *     name          CDATA   #REQUIRED
     *     value         CDATA   #REQUIRED >
     * 
     * @param root Root element
     * @throws TCDriverManagerException
     */
    private void parseDriverItems(Element root) throws TCDriverManagerException {

        // The same rule applies here: the list exists even without <items>, so getDriverItems
        // never sees null after construction.
        driverItemList = new ArrayList();
        Element driverItems = root.getChild("items");
        if (driverItems == null) {
            return;
        }

        Iterator iter = driverItems.getChildren("item").iterator();
        while (iter.hasNext()) {
            Element itemElement = (Element) iter.next();
            String itemName = getAttributeWithSubst(itemElement, "name");
            String itemActionName = getAttributeWithSubst(itemElement, "action");

            // With no <actions> element the map is empty, so any declared item makes the
            // constructor throw.
            DriverItemActions action = (DriverItemActions) hmActions.get(itemActionName);
            if (action == null) {
                throw new TCDriverManagerException(ErrorCode.tdmInvalidDriverItemFormat, new String[] { ASSEMBLY_FILE_NAME,
                        "cannot find action '" + itemActionName + "' for item '" + itemName + "'." });
            }

            // parses the parameters for this action
            Properties params = new Properties();
            Iterator iterP = itemElement.getChildren("param").iterator();
            while (iterP.hasNext()) {
                Element paramElement = (Element) iterP.next();
                String paramName = getAttributeWithSubst(paramElement, "name");
                String paramValue = getAttributeWithSubst(paramElement, "value");
                // A repeated param name overwrites the earlier value, so the last one in document
                // order wins.
                params.put(paramName, paramValue);
            }

            // creates a Driver Item object and add to the list.
            DriverItem driverItem = new DriverItem(itemName, action, params);
            driverItemList.add(driverItem);
        }
    }

    /**
     * Parses the device model information from a  <device-models> element.
     * <pre>
     * <!ELEMENT device-models  (device-model +, default-device-model ?) >
     * <!ELEMENT default-device-model 
     *     (workflow   *, 
     *      dcm-property  *,
     *     description ?
     *      )>
     *
     * <!ELEMENT device-model 
     *     (workflow   *, 
     *      dcm-property  *, 
     *     description ?
     *      )>
     * <!ATTLIST device-model 
     *     name             CDATA   #REQUIRED
     *     category         CDATA   #REQUIRED   >
     *
     * <!ELEMENT workflow (workflow-param*, description ?) >
     * <!ATTLIST workflow 
     *     name             CDATA   #REQUIRED    >
     *
     * <!ELEMENT dcm-property EMPTY >
     * <!ATTLIST dcm-property 
     *     name             CDATA   #REQUIRED
     *     value            CDATA   #REQUIRED
     *     component        CDATA   #IMPLIED      >
     * </pre>
     * @param root Root element
     * @throws TCDriverManagerException
     */
    private void parseDeviceModels(Element root) throws TCDriverManagerException {
        
        deviceModelList = new ArrayList();
        Element deviceModelsElement = root.getChild("device-models");
        if (deviceModelsElement == null) {
            // Doesn't have device-models
            return;
        }

		// Parse default device model
        Element defaultDmElement = deviceModelsElement.getChild("default-device-model");
        if ( defaultDmElement != null) {
			// The default model is only read inside <device-models>. Without that element
			// getDefaultDeviceModel returns null.
			defaultDeviceModelInfo = new DeviceModelInfo("Default Device Model", 1);
			parseDeviceModelSubElements(defaultDmElement, defaultDeviceModelInfo);
        } 

		// Parse device models
        Collection deviceModels = deviceModelsElement.getChildren("device-model");

        Iterator iter = deviceModels.iterator();
        while (iter.hasNext()) {
            Element deviceModel = (Element) iter.next();
            String name = getAttributeWithSubst(deviceModel, "name");
            String category = getAttributeWithSubst(deviceModel, "category");

            // The model is added before its sub-elements are parsed, but a failure there aborts
            // the whole constructor, so no half-filled list escapes.
            DeviceModelInfo deviceModelInfo =  new DeviceModelInfo(name, category);
            deviceModelList.add(deviceModelInfo);
            parseDeviceModelSubElements(deviceModel,deviceModelInfo);    
        }
    }

    /**
     * Returns 0 when the element has no type attribute. Otherwise the id comes from the matching
     * SoftwareType.
     */
    private int getSoftwareTypeId(Element data) {
        String softwareType = data.getAttributeValue("type");
        int softwareTypeId = 0;
        if(softwareType != null) {
            softwareTypeId = SoftwareType.getSoftwareType(softwareType).getId();
        }
        return softwareTypeId;
    }


    /**
     * Rewrites attribute values of the element and all its descendants in place, so callers
     * holding the element see substituted values. Returns the same element, or null for null
     * input.
     */
    private Element substituteVariableReferences(Element ele) throws TCDriverManagerException{
    	if(ele == null) return null;
    	// check if ele has no attribute and no child
        if((ele.getAttributes() != null && ele.getAttributes().size() == 0) && (ele.getChildren() != null && ele.getChildren().size() == 0)  )
        	return ele;
        
        if (ele.getAttributes() != null) {
        	Iterator iter = ele.getAttributes().iterator();
	        while (iter.hasNext()) {
	            Attribute attr = (Attribute) iter.next(); 
	            String name = attr.getName();
	            // The value is re-read by name from the element, so the substituted text replaces
	            // the original in the attribute object itself.
	            String value = this.getAttributeWithSubst(ele,name);
	            attr.setValue(value);
	        }
        }
        if (ele.getChildren() != null) {
        	Iterator iter = ele.getChildren().iterator();
	        while (iter.hasNext()) {
	            substituteVariableReferences((Element)iter.next()); 
	        }
        }
        return ele;
    }


    /**
     * Parses the software category information from a  <software-category> element.
     * <!ELEMENT software-categories  (software-category +) >
     * <!ELEMENT software-category
     * (name, description ?) >
     *
     * @param root Root element
     * @throws TCDriverManagerException
     */
    private void parseSoftwareCategory(Element root)
        throws TCDriverManagerException
    {
    	// Without a <software-categories> wrapper, <software-category> elements directly under the
    	// root are collected instead. With the wrapper present, root-level ones are ignored.
    	Element headEle = root;
    	 softwareCategoryElementList  = new ArrayList();
        Element spcEle = root.getChild("software-categories");
        if (spcEle != null) {
        	headEle = spcEle;
        }

        if(headEle != null) {
	        List list = headEle.getChildren("software-category");
	        Iterator iter = list.iterator();
	        while(iter.hasNext()){
            	// The elements are stored as they are, without the variable substitution applied
            	// to software elements.
            	softwareCategoryElementList.add(iter.next());
	        }
        }
    }


    /**
     * Parses the software information from a  <software> element.
     * <!ELEMENT software-products (software +) >
     * <!ELEMENT software (description?) >
     * <!ATTLIST software
     *      name CDATA #REQUIRED
     *      version CDATA #IMPLIED
     * >
     *
     * @param root Root element
     * @throws TCDriverManagerException
     */
    private void parseSoftware(Element root) throws TCDriverManagerException {
    	// Like the categories, <software> elements are taken from <software-products> if present,
    	// else directly from the root, never both.
    	Element headEle = root;
        softwareElementList = new ArrayList();

        Element softwareProducts = root.getChild("software-products");
        if (softwareProducts != null) {
        	headEle = softwareProducts;
        }

        if(headEle != null) {
        	List softwareProductList = headEle.getChildren("software");
	    	if(softwareProductList != null) {
		        Iterator iter = softwareProductList.iterator();
		        while(iter.hasNext()){
		            Element spElement = (Element)iter.next();
		            if(spElement != null) {
		            	// Substitution happens before the element is stored, so every entry in
		            	// softwareElementList already has its variable references replaced.
		            	substituteVariableReferences(spElement);
		            	softwareElementList.add(spElement);
		            }
		        }
	    	}
        }
    }


    private void parseDeviceModelSubElements(Element deviceModel, DeviceModelInfo deviceModelInfo) throws TCDriverManagerException{
        Iterator iterP = deviceModel.getChildren("dcm-property").iterator();
        while (iterP.hasNext()) {
            Element paramElement = (Element) iterP.next();
            String paramName = getAttributeWithSubst(paramElement, "name");
            String paramValue = getAttributeWithSubst(paramElement, "value");
            String componentStr = getAttributeWithSubst(paramElement, "component");
            // An unrecognised component does not fail the install. It logs a warning and falls
            // back to KANAHA.
            KanahaComponent component = KanahaComponent.getKanahaComponent(componentStr);
            if(component == null){
                log.warn("TCDriver: "+this.getDriverName()+" Invalid dcm-property component'" + componentStr + "' . Using KANAHA component.");
                component = KanahaComponent.KANAHA;
            }
            deviceModelInfo.addDcmProperty(new DcmObjectProperty(0, component, paramName, paramValue));
        }

        // Workflow names keep document order, and duplicates are added again.
        Collection workflowNames = deviceModel.getChildren("workflow");

        Iterator iter2 = workflowNames.iterator();
        while (iter2.hasNext()) {
            Element workflowName = (Element) iter2.next();
            deviceModelInfo.addWorkflowName(getAttributeWithSubst(workflowName, "name"));
        }
	
    }

    /**
     * Handles the workflow invocations from workflow elements.
     *  
     * @param root Root element
     * @param elementName Name of the element to parse
     * @return a WorkflowInvocation object
     * @throws TCDriverManagerException
     */
    private WorkflowInvocation parseWorkflowInvocation(Element root, String elementName) throws TCDriverManagerException {
        // Only the first child with this name is used. An absent element yields null, which the
        // install and uninstall getters pass on.
        Element workflowInvocationElement = root.getChild(elementName);
        if (workflowInvocationElement == null) {
            return null;
        }

        // Unlike item params, this reads <param> children of the workflow element, and repeated
        // names keep the last value.
        String workflowName = getAttributeWithSubst(workflowInvocationElement, "name");
        Properties params = new Properties();
        Iterator iterP = workflowInvocationElement.getChildren("param").iterator();
        while (iterP.hasNext()) {
            Element paramElement = (Element) iterP.next();
            String paramName = getAttributeWithSubst(paramElement, "name");
            String paramValue = getAttributeWithSubst(paramElement, "value");
            params.put(paramName, paramValue);
        }
        return new WorkflowInvocation(workflowName, params);

    }

    /**
     * Handles documentation location
     *  
     * @param root Root element
     * @throws TCDriverManagerException
     */
    private void parseDocumentation(Element root) throws TCDriverManagerException {
        Element documentationElement = root.getChild("documentation");
        if (documentationElement == null) {
            return;
        }

        // Stays null when there is no <documentation> element.
        this.documentationLocation = getAttributeWithSubst(documentationElement, "location");
    }




    /**
     * Returns driver description.
     * 
     * @return String driver description
     */
    public String getDescription(){
    	return description;
    }

    /**
     * Returns driver documentation location
     * 
     * @return String location of documentation
     */
    public String getDocumentationLocation(){
    	return documentationLocation;
    }

    /**
     * Returns driver name.
     * 
     * @return String driver name
     */
    public String getDriverName(){
    	return driverName;
    }
    
    /**
     * Returns the driver format.
     *  
     * @return String driver format
     */
    public String getDriverFormat() {
        return format;
    }

    /**
     * Returns the driver version.
     *  
     * @return String driver version
     */
    public String getVersion() {
        return version;
    }
    /**
     * Returns a array with the driver items.
     *  
     * @return DriverItem[] array
     */
    public DriverItem[] getDriverItems() {
        // Each call returns a new array, so changing it does not affect this assembly.
        return (DriverItem[]) driverItemList.toArray(new DriverItem[driverItemList.size()]);
    }

    /**
     * Returns a list with the software-category ATTLIST.
     *  
     * @return list
     */
    public List getSoftwareCategoryElementList(){
    	// Returns the internal list itself, so changes by the caller are visible to later callers.
    	return softwareCategoryElementList;
    }
    /**
     * Returns a list with the software ATTLIST elements.
     *  
     * @return list
     */
    public List getSoftwareElementList(){
    	// Returns the internal list of already-substituted JDOM elements, not a copy.
    	return softwareElementList;
    }
    /**
     * Returns dependency array.
     * 
     * @return DriverInfo[]
     */
    public DriverInfo[] getDependencies() {
        return (DriverInfo[]) dependencyList.toArray(new DriverInfo[dependencyList.size()]);
    }

    
    /**
     * Returns array of device models.
     * 
     * @return DeviceModelInfo[], array of device models
     */
    public DeviceModelInfo[] getDeviceModels() {
        // Holds only the named models. The default model is kept separately in
        // defaultDeviceModelInfo.
        return (DeviceModelInfo[]) deviceModelList.toArray(new DeviceModelInfo[deviceModelList.size()]);
    }
    

    /**
     * Returns the device model information for the default device model.
     * 
     * @return DeviceModelInfo, the default device model
     */
    public DeviceModelInfo  getDefaultDeviceModel() {
        return defaultDeviceModelInfo;
    }


    /**
     * Returns the post install workflow object.
     * 
     * @return WorkflowInvocation object
     */
    public WorkflowInvocation  getPostInstallWorkflow() {
        return postInstallWorkflow;
    }
    
    /**
     * Returns the pre uninstall workflow object.
     * 
     * @return WorkflowInvocation object
     */
    public WorkflowInvocation  getPreUninstallWorkflow() {
        return preUninstallWorkflow;
    }


}
