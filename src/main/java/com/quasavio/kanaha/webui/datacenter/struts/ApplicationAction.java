/*
 * Supplies the application steps to BaseAction. These copy name and priority between an
 * Application and its form, create, update and delete applications through the data center, and
 * load and save external service level objective values. Percentage SLO values are kept as
 * fractions from 0 to 1 and shown as 0 to 100. initForm scales them up for display and saveData
 * scales them back. Creating an application needs a Customer as the parent object in Location.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.datacentermodel.Application;
import com.quasavio.kanaha.datacentermodel.Customer;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.ServiceLevelObjective;
import com.quasavio.kanaha.datacentermodel.ServiceLevelObjectiveType;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.UIException;
import com.quasavio.kanaha.webui.struts.BaseAction;
import com.quasavio.kanaha.webui.struts.BaseForm;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

public class ApplicationAction extends BaseAction {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n"
                                                + "5724-F75\n"
                                                + "(C) Copyright IBM Corp.  2003\n"
                                                + "All Rights Reserved\n"
                                                + "US Government Users Restricted Rights -"
                                                + "Use, duplication or \n"
                                                + "disclosure restricted by GSA ADP Schedule "
                                                + "Contract with IBM Corp.";

    private static Logger log = Logger.getLogger( ApplicationAction.class.getName() );

    /**
     * Factor between the stored fraction and the displayed percentage.
     */
    public static final double PERCENTAGE = 100.;

    protected void initForm( Location location, BaseForm baseForm ){

        super.initForm( location, baseForm );

        ApplicationForm form = (ApplicationForm)baseForm;
        HashMap slos = new HashMap();

        // External SLOs of the application whose id is on the form.
        Collection c = location.getContext().getDataCenter().findExternalSLOsByApplicationId( form.getId() );

        Iterator iter = c.iterator();

        while( iter.hasNext() ){
            ServiceLevelObjective slo = (ServiceLevelObjective)iter.next();
            Map sloTypeTable = new HashMap();
            // The SLO type table is fetched and rebuilt for every SLO, mapping each type name to
            // its type.
            Collection sloTypes = location.getContext().getDataCenter().findExternalSLOTypes();
            Iterator sloTypesIter = sloTypes.iterator();

            while( sloTypesIter.hasNext() ){
                ServiceLevelObjectiveType sloType = (ServiceLevelObjectiveType)sloTypesIter.next();
                sloTypeTable.put(sloType.getName(),sloType);
            }

            // An SLO whose name matches no type is tested by its own name instead of by a type
            // description.
            ServiceLevelObjectiveType type = (ServiceLevelObjectiveType)sloTypeTable.get(slo.getName());
            String typename = "";
            if ( type == null ) {
                typename = slo.getName();
            } else {
                typename = type.getDescription();
            }
            // percentages are stored as fractions and shown as percent
            if (typename.indexOf("percentage") >= 0 && slo.getValue() >= 0. && slo.getValue() <= 1.)
                slo.setValue( slo.getValue() * PERCENTAGE );
            // Values from 0 to 1 for a percentage type are scaled, so 0.95 becomes 95.0 while 1.5
            // stays 1.5. The map is keyed by SLO name, so a later SLO with the same name replaces
            // an earlier one.
            slos.put( slo.getName(), slo );
        }
        
        // The form gets the values by SLO name and the full type list, which is fetched once more
        // here.
        form.setSLOs(slos);
        form.setSLOTypes( location.getContext().getDataCenter().findExternalSLOTypes() );
    }

    protected void objectToForm( Object object, BaseForm baseForm ){

        Application application = (Application)object;
        ApplicationForm form = (ApplicationForm)baseForm;
        
        form.setId( application.getId() );
        form.setName( application.getName() );
        form.setPriority( application.getPriority() );
    }

    protected void saveData( Location location, BaseForm baseForm )
            throws DataCenterException
	{
   		 
        // Base data is saved first; SLO values are then stored one type at a time.
        super.saveData( location, baseForm );
        ApplicationForm form = (ApplicationForm)baseForm;
		 
   		 Collection c = location.getContext().getDataCenter().findExternalSLOTypes();
   		 Iterator iter = c.iterator();
   		 while( iter.hasNext() ){
   		 	ServiceLevelObjectiveType type = (ServiceLevelObjectiveType)iter.next();
   		 	// Each SLO type reads its own request parameter, "slo-" followed by the type name. A
   		 	// missing or empty value stores nothing for that type.
   		 	String input = location.getRequest().getParameter( new StringBuffer().append("slo-").append(type.getName()).toString() );
   		 	if( input != null && input.length() > 0 ){
   		 		double value = 0.0;
   		 		try {    	
					value = Double.parseDouble( input );
				} catch( NumberFormatException e ) {
					// An unparsable value is logged and skipped; the other types are still stored
					// and the user sees no message.
					UIException umex = new UIException( ErrorCode.uiUnexpectedUIError, "numberFormatException", e );
					log.error( umex.getLogString() );
					continue;
				}
				// Reverses the display scaling: 95 becomes 0.95, while 150 is stored as 150. Only
				// the type description is checked here, not the SLO name.
				if (type.getDescription().indexOf("percentage") >= 0 && value >= 0. && value <= PERCENTAGE) {	
                                    value /= PERCENTAGE;
				}
				// Stored against the application id from the form and the id of the type.
				location.getContext().getDataCenter().storeExternalSLO(form.getId(),
                                                                                                            type.getId(),
                                                                                                            value);
   		 	}
   		 }

	}
	
    protected void formToObject( BaseForm baseForm, Object object ){

        Application application = (Application)object;
        ApplicationForm form = (ApplicationForm)baseForm;
        
        // baseForm and form are the same object; only name and priority are copied back.
        application.setName( baseForm.getName() );
        application.setPriority( form.getPriority() );
    }

    protected Object createObject( Location location ) throws DataCenterException{

        // The parent object must be a Customer; with no parent, nothing is created and null is
        // returned.
        Customer customer = (Customer)location.getParentObject();

        if( customer != null ){
            // The new Application carries -1 as its id, the default name and the customer's id.
            // The id returned by the data center is boxed as the result.
            int id = location.getContext().getDataCenter().createApplication(
                     new Application( -1, DcmObjectType.APPLICATION , null,
                     getDefaultName(), 0.0, true, customer.getId() ) );
            return new Integer( id );
        }

        return null;
    }

    protected void updateObject( Location location, Object object ) throws DataCenterException{
        
        location.getContext().getDataCenter().updateApplication( (Application)object );
    }

    protected void deleteObject( Location location, int id ) throws DataCenterException{
        
        location.getContext().getDataCenter().deleteApplication( id );
    }

    /**
     * Type name of applications, taken from DcmObjectType.APPLICATION.
     */
    protected String getType(){
        return DcmObjectType.APPLICATION.getName();
    }

    /**
     * Placeholder name that createObject gives to every new application.
     */
    protected String getDefaultName(){
        return "[new application]";
    }
}
