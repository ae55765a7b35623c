/*
 * Form bean shared by the object edit pages: it carries the object id, page and tree node ids,
 * name, description and the redirect target after an action. An id of -1 marks a form for a new
 * object. validate() clears empty-string properties to null by reflection before the actions read
 * them.
 */
package com.quasavio.kanaha.webui.struts;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * Base class of the KANAHA forms.
 */
public class BaseForm extends ActionForm {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5724-F75\n(C) Copyright Example Vendor  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor."; 
    private static Logger log = Logger.getLogger(BaseForm.class);
    protected String pageId = null;
    protected String nodeId = null;
    protected String parentNodeId = null;
    protected String forward = null;
    /**
     * -1 is the "new object" sentinel tested by isNew(); setId(Integer) also maps null to it.
     */
    protected int id = -1;
    protected int parentId = -1;
    protected String stringId = null;
    protected String name = null;
    protected String description = null;

    public String getPageId() {
        return pageId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getParentNodeId() {
        return parentNodeId;
    }

    public String getForward() {
        return forward;
    }

    public int getId() {
        return id;
    }

    public String getStringId() {
        return stringId;
    }

    /**
     * Same as {@link #getId()}.
     */
    public int getObjectId() {
        return id;
    }

    public int getParentId() {
        return parentId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public void setParentNodeId(String parentNodeId) {
        this.parentNodeId = parentNodeId;
    }

    /**
     * A blank forward becomes null, so callers that check getForward() for null treat an empty
     * request parameter as no forward.
     */
    public void setForward(String forward) {
        this.forward =
            (forward == null || forward.length() == 0) ? null : forward;
    }

    public void setId(int id) {
        this.id = id;
    }
    
    /**
     * Forces id to 1 so the form never counts as new and getId() is non-negative. BaseAction then
     * deletes by this string id instead of the int id whenever it is non-null.
     */
    public void setStringId(String id) {
        this.stringId = id;
        this.id = 1;
    }

    /**
     * Same as {@link #setId(int)}.
     * @param id
     */
    public void setObjectId(int id) {
        this.id = id;
    }

    /**
     * Overload for a nullable Integer; null restores the new-object sentinel.
     */
    public void setId(Integer id) {
        setId(id == null ? -1 : id.intValue());
    }

    public void setParentId(int id) {
        this.parentId = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isNew() {
        return id == -1;
    }
    
    private boolean dcmInteraction;

    public boolean isDcmInteraction() {
        return dcmInteraction;
    }

    public void setDcmInteraction(boolean dcmInteraction) {
        this.dcmInteraction = dcmInteraction;
    }
    
    /**
     * {@inheritDoc}
     * <p>
     * Normalizes all empty String fields to null
     */
    public ActionErrors validate(ActionMapping mapping,
        HttpServletRequest request) {
        // getDeclaredFields covers only fields declared by the runtime class itself, so a subclass
        // instance does not normalize the inherited fields declared here.
        Field[] fields = getClass().getDeclaredFields();
        for (int i=fields.length-1; i>=0; i--) {
            Field field = fields[i];
            // Only mutable instance String fields are handled; constants such as IBM_COPYRIGHT and
            // the static logger are skipped.
            if (field.getType().equals(String.class) 
                    && !Modifier.isFinal(field.getModifiers()) 
                    && !Modifier.isStatic(field.getModifiers())) {
                try {
                    // Derives the bean accessor names from the field name, e.g. "nodeId" gives
                    // getNodeId() and setNodeId(String).
                    String capitalizedFieldName = new StringBuffer()
                        .append(Character.toUpperCase(field.getName().charAt(0)))
                        .append(field.getName().substring(1)).toString();
                    // getMethod finds only public methods, inherited ones included. A field
                    // without a public getter or String setter raises NoSuchMethodException, which
                    // is logged, and the field is left as it is.
                    Method getMethod = getClass().getMethod("get"+capitalizedFieldName);
                    Method setMethod = getClass().getMethod("set"+capitalizedFieldName, String.class);
                    if (getMethod!=null && setMethod!=null) {
                        Object value = getMethod.invoke(this, null);
                        // Only an exact empty string is cleared; whitespace-only values stay.
                        if ("".equals(value)) {
                            setMethod.invoke(this, new Object[] { null });
                        }
                    }
                } catch (NoSuchMethodException e) {
                    log.error(e);
                } catch (InvocationTargetException e) {
                    log.error(e);
                } catch (IllegalAccessException e) {
                    log.error(e);
                }
            }
        }
        // Returning null tells Struts there are no validation errors.
        return null;
    }
}
