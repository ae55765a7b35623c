/*
 * Serves the web pages that list, edit, create, delete and import driver types, on top of the
 * generic edit flow in BaseAction. objectToForm and formToObject copy fields between a DriverType
 * and its DriverForm. createObject, updateObject and deleteObject persist through DriverType and
 * wrap SQL and ObjectView failures in DataCenterException. perform handles the undo, deleteDriver
 * and import request parameters itself, checked in that order, and passes any other request on to
 * the base action. Import reads XML from a file or from posted text, and stores and compiles each
 * driver type it contains.
 */
package com.quasavio.kanaha.webui.de.struts;

import com.objectview.jdb.JDBPersistentObject;
import com.objectview.jdb.MappingException;
import com.objectview.util.ObjectViewApplicationException;
import com.objectview.util.XmlParsingException;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.de.command.DriverType;
import com.quasavio.kanaha.util.PathHelper;
import com.quasavio.kanaha.util.XmlSetting;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.UIException;
import com.quasavio.kanaha.webui.struts.BaseAction;
import com.quasavio.kanaha.webui.struts.BaseForm;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 
 * DriverAction is the Action class for UI pages that deal with driver types
 * 
 */
public class DriverAction extends BaseAction {
	public static final String IBM_COPYRIGHT =
		"Licensed Materials - Property of Examplesoft\n" + 
		"5724-F75\n" + 
		"(C) Copyright Examplesoft  2003\n" + 
		"All Rights Reserved\n" + 
		"US Government Users Restricted Rights -Use, duplication or \n" + 
		"disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";

	private static Logger log =
			Logger.getLogger(DriverAction.class.getName());
	
	/**
	 * Static, so the numbering continues across all requests and instances in the JVM;
	 * createObject reads it and then increments it, so the first new driver is named "[new driver
	 * 1]".
	 */
	protected static int driverCounter = 1;
		
	protected void initForm(Location location, BaseForm form) {
        super.initForm(location, form);
	}

	/**
	 * Both casts throw ClassCastException unless the object is a DriverType and the form a
	 * DriverForm; the id is written through the BaseForm as the form's string id.
	 */
	protected void objectToForm(Object o, BaseForm form) {
		DriverType driverType = (DriverType)o;
		DriverForm driverForm = (DriverForm)form;
		form.setStringId(driverType.getDriverTypeDeId());
		driverForm.setName( driverType.getName() );
        driverForm.setDescription( driverType.getDescription() );
        driverForm.setUndoable( driverType.isUndoable() );
        driverForm.setJavaClassName( driverType.getDriverJavaClassName() );
	}

	/**
	 * A non-null reason from either check marks the value invalid, and the session flag is then
	 * set to "yes" for the page to read. The save still goes on through the base class, and no
	 * flag is cleared here once set.
	 */
	protected void saveData(Location location, BaseForm form) throws DataCenterException {
	    // add the invalidName attribute if necessary.
        DriverForm rpForm = (DriverForm) form;
        String invalidName = DriverType.getReasonForInvalidName( rpForm.getName() );
        if (invalidName != null) {
            location.getRequest().getSession().setAttribute("invalidName", "yes");
        }
        String invalidDesc = DriverType.getReasonForInvalidDescription( rpForm.getDescription() );
        if (invalidDesc != null) {
            location.getRequest().getSession().setAttribute("invalidDescription", "yes");
        }
	    super.saveData(location, form);
	}

	protected void formToObject(BaseForm form, Object o) {
		DriverType driverType = (DriverType)o;
		DriverForm driverTypeForm = (DriverForm)form;
        driverType.setName( driverTypeForm.getName() );
        driverType.setDescription( driverTypeForm.getDescription() );
        // The undoable value on the form is ignored on the way back; the stored driver type is
        // always made undoable, while objectToForm still shows its current value.
        driverType.setUndoableB( true ); // ui will always set driver types to be undoable
        driverType.setDriverJavaClassName( driverTypeForm.getJavaClassName() );
	}

	/**
	 * Saves at once so the persistence layer assigns an id, and returns that id rather than the
	 * object. Example with driverCounter at 3: "[new driver " + 3 + ']' gives "[new driver 3]",
	 * and the counter becomes 4.
	 */
	protected Object createObject(Location location) throws DataCenterException {
		DriverType driverType = new DriverType();
        driverType.setName( getDefaultName() + driverCounter++ + ']' );
        driverType.setDescription( "UI created Driver Type" );
        driverType.setDriverCategoryDeId( new Integer(2) ); // category id set manually
        try {
            driverType.save();
        } catch ( SQLException e ) {
            throw new DataCenterException( ErrorCode.unexpectedDeploymentEngineError, e.getMessage(), e );
        } catch ( ObjectViewApplicationException e ) {
            throw new DataCenterException( ErrorCode.unexpectedDeploymentEngineError, e.getMessage(), e );
        }
        return driverType.getDriverTypeDeId();
    }

	/**
	 * The object is expected to already hold the form values copied by formToObject; this only
	 * writes it to the database.
	 */
	protected void updateObject(Location location, Object o) throws DataCenterException {
	    DriverType driverType = (DriverType) o;
        try {
            driverType.save();
        } catch ( ObjectViewApplicationException e ) {
            throw new DataCenterException( ErrorCode.unexpectedDeploymentEngineError, e.getMessage(), e );
        } catch ( SQLException e ) {
            throw new DataCenterException( ErrorCode.unexpectedDeploymentEngineError, e.getMessage(), e );
        }
    }

	/**
	 * An id that matches no stored driver type is ignored silently; only retrieval or delete
	 * failures are rethrown.
	 */
	protected void deleteObject(Location location, String objectId) throws DataCenterException {
        // delete from DB the Driver Type object with the provided objectId
	    try {
            JDBPersistentObject driverType = DriverType.retrieve( objectId );
            if ( driverType != null ) {
                driverType.delete();
            }
        } catch ( ObjectViewApplicationException e ) {
            throw new DataCenterException( ErrorCode.unexpectedDeploymentEngineError, e.getMessage(), e );
        } catch ( SQLException e ) {
            throw new DataCenterException( ErrorCode.unexpectedDeploymentEngineError, e.getMessage(), e );
        }
    }
	
    public ActionForward perform(
            ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)
            throws IOException, ServletException {
        Location location = (Location) request.getAttribute(Location.LOCATION);

        // Undo only reloads the form from the driver type held by the location, without saving;
        // control then falls through to the base perform with the restored values.
        if ( request.getParameter("undo") != null ) {
        // user pressed undo: reload the form from the stored driver type
            DriverForm rpForm = (DriverForm) form;
            objectToForm( (DriverType)location.getObject(), rpForm );
        // delete driver request from ui    
        } else if ( request.getParameter("deleteDriver") != null ) {
        	// Errors from deleteDriver are posted to the page rather than thrown, so the tree is
        	// flagged and the redirect to the Referer header happens either way.
        	String driverIdToDelete =  request.getParameter( "driverId" );
        	deleteDriver( location, driverIdToDelete );
        	location.getContext().setTreeUpdated(true);
            return new ActionForward(request.getHeader("referer"), true);
        // import request	
        } else if (request.getParameter("import") != null) {
        	try {
        		Collection objects = null;
        		String sourceType = request.getParameter("sourceType");
        		String source = null;
        		// if file, read from the given file
        		if ( "file".equalsIgnoreCase( sourceType ) ) {
					source = request.getParameter("fileName");
					String importDirectory = XmlSetting.getUserInterfaceConfig().getChildText("export-directory");
					if (importDirectory != null) {
						source = PathHelper.getFileInDirectory(source, importDirectory);
					}
					objects = JDBPersistentObject.fromXmlFile(source);					
        		// if import xml from screen
        		} else {
					// "screen" only labels the source in the invalid-XML error message.
					source = "screen";
					String xmlString = request.getParameter("xmlContent");
					objects = JDBPersistentObject.fromXml(xmlString);
				}
				// Objects are checked and saved one by one, so if a later object is not a
				// DriverType or already exists, the ones before it stay saved.
				Iterator it = objects.iterator();
				while (it.hasNext()) {
					Object o = it.next();
					if (!(o instanceof DriverType)) {
						throw new UIException(ErrorCode.invalidXMLFile, new String[] {source, "The imported XML does not contain a driver."});
					}
					DriverType driver = (DriverType)o;
					// check that the driver to be imported doesn't already exist in the database
					if ( DriverType.retrieve(driver.getDriverTypeDeId()) != null ) {
						throw new UIException(ErrorCode.unexpectedConfigError, "Cannot import existing driver. Delete existing driver first or create a new one. Driver Id: " + driver.getDriverTypeDeId());
					}
					// saveAll persists the driver type before compile is called on it with a null
					// argument.
					driver.saveAll();
					driver.compile(null);
				}
				location.postMessage("Import successful.");					
        	} catch (FileNotFoundException fex) {
                // File, parse and mapping failures post a short hint for the user and log the
                // details; database and UI errors are posted as exceptions.
                location.postMessage( "Please specify a valid file to be imported (xml format) and a correct path." );
                UIException uiex = new UIException(ErrorCode.uiUnexpectedUIError, fex.getMessage(), fex);
                log.error(uiex.getLogString());
			} catch (XmlParsingException xpe) {
                location.postMessage( "Please specify a valid \"xml format\" to be imported." );
                UIException uiex = new UIException(ErrorCode.unexpectedDeploymentEngineError, xpe.getMessage(), xpe);
                log.error(uiex.getLogString());
			} catch (MappingException me) {
                location.postMessage( "Please specify a valid \"xml format\" to be imported." );
                UIException uiex = new UIException(ErrorCode.unexpectedDeploymentEngineError, me.getMessage(), me);
                log.error(uiex.getLogString());
            } catch (SQLException sex) {
                UIException uie = new UIException(ErrorCode.unexpectedDeploymentEngineError, sex.getMessage(), sex);
                location.postException( log, uie.getErrorCode(), uie);
            } catch (ObjectViewApplicationException ex) {
                UIException uie = new UIException(ErrorCode.unexpectedDeploymentEngineError, ex.getMessage(), ex);
                location.postException( log, uie.getErrorCode(), uie);
            } catch (UIException ue) {
                location.postException( log, ue.getErrorCode(), ue);
        	}
        	// Reached after success or any caught failure, so the tree is marked for refresh and
        	// the user is redirected back in both cases.
        	location.getContext().setTreeUpdated(true);
            return new ActionForward(request.getHeader("referer"), true);
        }
        
        return super.perform(mapping, form, request, response);
    }

	protected String getType() {
		return "driver";
	}
	
	/**
	 * The closing bracket is added by createObject after the counter value.
	 */
	protected String getDefaultName() {
	    return "[new driver ";
	}
	
	/** utility methods **/
	
	private void deleteDriver( Location location, String stringId ) {
		// Same lookup and delete as deleteObject, but failures are wrapped in UIException and
		// posted to the location instead of being thrown.
		try {
            JDBPersistentObject driverType = DriverType.retrieve( stringId );
            if ( driverType != null ) {
                driverType.delete();
            }
		} catch ( SQLException e ) {
			UIException uie = new UIException( ErrorCode.unexpectedDeploymentEngineError, e.getMessage(), e );
	        location.postException( log, uie.getErrorCode(), uie );
		} catch ( ObjectViewApplicationException e ) {
			UIException uie = new UIException( ErrorCode.unexpectedDeploymentEngineError, e.getMessage(), e );
	        location.postException( log, uie.getErrorCode(), uie );
		}
	}
}
