/*
 * Handles the add, edit, insert, update, delete and set-default requests for protocol end point
 * records through one dispatch action. The form carries the protocol type as a string. It is
 * either a plain numeric protocol type id or SUBTYPE_PREFIX followed by an application protocol
 * id. edit writes that string, and formToPEP and invokeDcmInteraction parse it back. insert and
 * update copy the form into a ProtocolEndPoint and reject a conflicting end point on the same
 * system before saving. When the form asks for a datacenter interaction, insert hands creation to
 * a device component proxy instead. Every handler logs DataCenterException and
 * KanahaSystemException against the request, and insert and update also log UIException; all of
 * them then return forwardBack.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.ejb.dcm.interaction.DcmInteractionException;
import com.quasavio.ejb.dcm.interaction.DeviceComponentProxy;
import com.quasavio.ejb.dcm.interaction.IDeviceComponentProxy;
import com.quasavio.kanaha.datacentermodel.ApplicationProtocol;
import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.DefaultProtocolEndPoint;
import com.quasavio.kanaha.datacentermodel.ProtocolEndPoint;
import com.quasavio.kanaha.datacentermodel.ProtocolType;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.datacentermodel.UserInterfaceUC;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaSystemException;
import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.UIException;
import com.quasavio.kanaha.webui.struts.BaseDispatchAction;
import com.quasavio.kanaha.webui.struts.BaseForm;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
* <pre>
* --------------------------------------------------------------------------------
*  SecurityProtocolsAction creates and updates ProtocolEndPoint data through an ActionForm
*  @see         ActionForm
* --------------------------------------------------------------------------------
* </pre>
*/ 

public class SecurityProtocolsAction extends BaseDispatchAction {
	  public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n5724-F75\n" +
      "(C) Copyright Example Corp.  2003\nAll Rights Reserved\n" +
      "US Government Users Restricted Rights -Use, duplication or \n" +
      "disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  /**
   * Marks a protocol-type value that names an application protocol rather than a protocol type;
   * for example "subtype12" stands for application protocol 12.
   */
  public static final String SUBTYPE_PREFIX = "subtype";

  /**
   * Saves nothing; it only preselects the host flag and reopens the input page, and the record is
   * created later by insert.
   */
  public ActionForward add(
      final ActionMapping mapping,
      final ActionForm form,
      final HttpServletRequest request,
      final HttpServletResponse response)
      throws IOException, ServletException {

    SecurityProtocolsForm f = (SecurityProtocolsForm) form;

    f.setHost(true);
    
    return new ActionForward(mapping.getInput());
  }

  
  public ActionForward edit(
      final ActionMapping mapping,
      final ActionForm form,
      final HttpServletRequest request,
      final HttpServletResponse response)
      throws IOException, ServletException {
    	

    SecurityProtocolsForm f = (SecurityProtocolsForm) form;
    Location location = getLocation(request);
    ProtocolEndPoint protocolEndPoint = (ProtocolEndPoint) location.getObject();
    
    // An application protocol id of 0 means the end point uses a plain protocol type; for example
    // type 3 gives "3", and application protocol 12 gives "subtype12", the same literal as
    // SUBTYPE_PREFIX.
    int appProtocolId = protocolEndPoint.getAppProtocolId();
    if (appProtocolId == 0) {
        f.setProtocolTypeId(String.valueOf(protocolEndPoint.getProtocolTypeId()));
    } else {
        f.setProtocolTypeId("subtype"+appProtocolId);
    }
    f.setId(protocolEndPoint.getId());
    f.setName(protocolEndPoint.getName());
    f.setAuthentication(protocolEndPoint.isAuthentication());
    f.setPort(protocolEndPoint.getPort());
    f.setDomain(protocolEndPoint.getDomain());
    f.setContext(protocolEndPoint.getContext());
    f.setOtherTypeDescription(protocolEndPoint.getOtherTypeDescription());
    f.setHost(protocolEndPoint.isHost());
    
    f.setCardPortId(protocolEndPoint.getIcPortId());
    return new ActionForward(mapping.getInput());
  }

  public ActionForward insert(
      final ActionMapping mapping,
      final ActionForm form,
      final HttpServletRequest request,
      final HttpServletResponse response)
      throws IOException, ServletException {

    UserInterfaceUC uc = UCFactory.newUserInterfaceUC();

    SecurityProtocolsForm f = (SecurityProtocolsForm) form;
    // The parent of the current location is the managed system that will own the new end point;
    // its id becomes the end point's managed system id.
    DcmObject location = (DcmObject)getLocation(request).getParentObject();

    // Invoke an interaction if dcm integration is enabled
    if (f.isDcmInteraction()) {
      // On this path no local record is built and no duplicate check is run; the proxy receives
      // the raw form values.
      invokeDcmInteraction(f, getLocation(request), location);
    } else {
      // Or just update the DB otherwise
      ProtocolEndPoint protocolEndPoint = new ProtocolEndPoint();
      // set ProtocolEndPoint data
      formToPEP(f, protocolEndPoint, uc);
      protocolEndPoint.setManagedSystemId(new Integer(location.getId()));

      // The conflict check runs before creation; if it throws UIException, nothing is created, the
      // error is logged, and the request still forwards back.
      try {
    	  // check if there is any existing end point with same type and port
    	  checkForExistingPEPs(protocolEndPoint, uc);
    	  uc.createProtocolEndPoint(protocolEndPoint);
          
      } catch (DataCenterException dc) {
          log(request, dc);
      } catch (UIException uiExp) {
          log(request, uiExp);
      } catch (KanahaSystemException kse) {
          log(request, kse);
      }
    }

    return forwardBack(request);
  }

  /**
   * Loads the stored end point by the form id and overwrites its fields; formToPEP does not touch
   * the managed system id, so the conflict check searches the record's own system.
   */
  public ActionForward update(
      final ActionMapping mapping,
      final ActionForm form,
      final HttpServletRequest request,
      final HttpServletResponse response)
      throws IOException, ServletException {

    SecurityProtocolsForm f = (SecurityProtocolsForm) form;

    UserInterfaceUC uc = UCFactory.newUserInterfaceUC();

    // retrieve requested ProtocolEndPoint entity
    ProtocolEndPoint protocolEndPoint = uc.findProtocolEndPoint(f.getId());

    // set ProtocolEndPoint data
    formToPEP(f, protocolEndPoint, uc);

    try {
  	  // check if there is any existing end point with same type and port
  	  checkForExistingPEPs(protocolEndPoint, uc);
      // This is reached only when checkForExistingPEPs found no other end point with the same
      // port, application protocol and context.
      uc.updateProtocolEndPoint(protocolEndPoint);
        
    } catch (DataCenterException dc) {
        log(request, dc);
    } catch (UIException uiExp) {
        log(request, uiExp);
    } catch (KanahaSystemException kse) {
        log(request, kse);
    }

    return forwardBack(request);
  }

  /**
   * Check for other ProtocolEndPoint entities of the same type and system
   * with the same port, application protocol and context.
   */
  private void checkForExistingPEPs(ProtocolEndPoint protocolEndPoint, UserInterfaceUC uc) throws UIException {
      // Only end points with the same protocol type on the same managed system are candidates.
      Collection c = uc.findProtocolEndPointsByTypeAndSystemId(
          protocolEndPoint.getProtocolTypeId(),
          protocolEndPoint.getManagedSystemId());

      	for (Iterator i = c.iterator(); i.hasNext(); ) {
      		ProtocolEndPoint peep = (ProtocolEndPoint)i.next();
      		// A conflict needs a different id plus an equal port, an equal application protocol id
      		// and an equal non-null context. Comparing ids lets an update of an unchanged record
      		// pass, and a null context never conflicts. Example: a stored record with id 5, port
      		// 443, app protocol 0 and context "/a" blocks a new one with port 443, app protocol 0
      		// and context "/a".
      		if ((protocolEndPoint.getId() != peep.getId())
      				&& (protocolEndPoint.getPort() == peep.getPort()
      						&& protocolEndPoint.getAppProtocolId() == peep.getAppProtocolId()
							&& protocolEndPoint.getContext() != null
							&& protocolEndPoint.getContext().equals(peep.getContext()))) {
        	  	// The message arguments are the protocol type's name and the port.
        	  	throw new UIException(ErrorCode.uiPEPWithSameTypeAndPort,	
        	  			new String[] {ProtocolType.getProtocolType(protocolEndPoint.getProtocolTypeId()).getName(), String.valueOf(protocolEndPoint.getPort())});
      		}
    	}
	      return;
  }

  public ActionForward delete(
      final ActionMapping mapping,
      final ActionForm form,
      final HttpServletRequest request,
      final HttpServletResponse response)
      throws IOException, ServletException {

    // retrieve protocol end point from request
    Location location = getLocation(request);
    // Only the id is used, so the object is held as a plain DcmObject after the cast.
    DcmObject protocolEndPoint = (ProtocolEndPoint) location.getObject();

    try {      
        CommonUC uc = UCFactory.newUserInterfaceUC();
        uc.deleteProtocolEndPoint(protocolEndPoint.getId());

    } catch (DataCenterException dc) {
        log(request, dc);
    } catch (KanahaSystemException kse) {
        log(request, kse);
    }

    return forwardBack(request);
  }

  /**
   * Copies the editable fields but leaves the id and managed system id alone. The protocol-type
   * string is decoded last. A non-numeric value makes Integer.parseInt throw
   * NumberFormatException, and insert and update do not catch it.
   */
  private void formToPEP(final SecurityProtocolsForm form, final ProtocolEndPoint pep, UserInterfaceUC uc) {
    pep.setName(form.getName());
    pep.setAuthentication(form.isAuthentication());
    pep.setPort(form.getPort());
    pep.setDomain(form.getDomain());
    pep.setContext(form.getContext());
    pep.setOtherTypeDescription(form.getOtherTypeDescription());
    pep.setHost(form.isHost());
    
    pep.setIcPortId(form.getCardPortId());
      
    String protocolType = form.getProtocolTypeId();
    // For example, "subtype12" loses its seven-character prefix, leaving "12". Application
    // protocol 12 is looked up, and its own protocol type id becomes the end point's type.
    if (protocolType.startsWith(SUBTYPE_PREFIX)) {
        ApplicationProtocol appProtocol = uc.findApplicationProtocol(
        		Integer.parseInt(protocolType.substring(SUBTYPE_PREFIX.length()))
        		);
    	
    	// If no application protocol is found, the type id and application protocol id keep
    	// whatever values the end point already had.
    	if (appProtocol != null) {
	        pep.setProtocolTypeId(appProtocol.getTypeId());
	        pep.setAppProtocolId(appProtocol.getId());
    	}
    } else {
        pep.setProtocolTypeId(Integer.parseInt(protocolType));
        // Resetting the value to 0 makes a later edit read this end point back as a plain type.
        pep.setAppProtocolId(0);
    }
  }

  /**
   * The location object is the end point to make default and may be null. Its parent is the
   * system, and the form id is the protocol key. Null end point with an existing default: the
   * default is deleted. Null end point with no default: nothing happens. End point with no
   * default: a default is created. End point with a default: the default is repointed.
   */
  public ActionForward setDefault(
          final ActionMapping mapping,
          final ActionForm form,
          final HttpServletRequest request,
          final HttpServletResponse response)
          throws IOException, ServletException {

      CommonUC uc = UCFactory.newUserInterfaceUC();
      SecurityProtocolsForm f = (SecurityProtocolsForm) form;
      
      ProtocolEndPoint pep= (ProtocolEndPoint) getLocation(request).getObject();
      DefaultProtocolEndPoint dep;
      DcmObject system = (DcmObject)getLocation(request).getParentObject();
      int protocolId = f.getId();
      
      try {
          dep = uc.findDefaultProtocolEndPoint(system.getId(), protocolId);
          if (pep == null) {
              if (dep != null) {
                  uc.deleteDefaultProtocolEndPoint(system.getId(), protocolId);
              }
          } else {
              if (dep == null) {
                  dep = new DefaultProtocolEndPoint(system.getId(), protocolId, pep.getId());
                  uc.createDefaultProtocolEndPoint(dep);					
              } else {
                  dep.setDefaultEndPointId(pep.getId());
                  uc.updateDefaultProtocolEndPoint(dep);
              }
          }
      
      } catch (DataCenterException dc) {
          log(request, dc);
      } catch (KanahaSystemException kse) {
          log(request, kse);
      }

      return forwardBack(request);
  }
  
  /**
   * Decodes the protocol type like formToPEP, but through the location's data center. The ids
   * start at -1, so a plain type sends application protocol -1, and an unknown subtype sends -1
   * for both.
   */
  private void invokeDcmInteraction(final SecurityProtocolsForm form, final Location location, final DcmObject object) {
    IDeviceComponentProxy proxy = new DeviceComponentProxy();

    int protocolTypeId = -1;
    int appProtocolId = -1;
    
    String protocolType = form.getProtocolTypeId();
    if (protocolType.startsWith(SUBTYPE_PREFIX)) {
        ApplicationProtocol appProtocol = location.getContext().getDataCenter().findApplicationProtocol(
        		Integer.parseInt(protocolType.substring(SUBTYPE_PREFIX.length()))
        		);
    	
    	if (appProtocol != null) {
    		protocolTypeId = appProtocol.getTypeId();
    		appProtocolId = appProtocol.getId();
    	}
    } else {
    	protocolTypeId = new Integer(protocolType).intValue();
    }
    
    try {
      Integer interactionId = proxy.createServiceAccessPoint(object.getId(),
                                                             form.getName(),
                                                             protocolTypeId,
                                                             appProtocolId,
                                                             form.isAuthentication(),
                                                             form.getPort(),
                                                             form.getDomain(),
                                                             form.getContext(),
                                                             form.getOtherTypeDescription(),
                                                             null,
                                                             form.isHost());
      // The returned interaction id is shown to the user as a message on the location.
      location.postMessage("A datacenter interaction #" + interactionId.toString() + " was initiated successfully.");
    } catch (DcmInteractionException e) {
      // A proxy failure is wrapped as an unexpected UI error and logged against the location's
      // request; no exception leaves this method.
      UIException uiE = new UIException(ErrorCode.uiUnexpectedUIError, e.getMessage(), e);
      log(location.getRequest(), uiE);
    }
  }
  
}
